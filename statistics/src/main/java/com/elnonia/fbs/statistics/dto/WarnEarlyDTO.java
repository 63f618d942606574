/*
 * Filter object read by WarnEarlyProvider.selectList for the warn_early table. It has the same
 * fields as WarnDTO without abnormal_id and abnormal_state. Property names match the provider's
 * #{...} placeholders, so MyBatis binds them by name, and renaming one breaks its filter. A null
 * field adds no condition.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class WarnEarlyDTO {
  @ApiModelProperty("企业id")
  private Integer company_id;
  @ApiModelProperty("预警类型，000100001")
  private String warn_type;
  /**
   * When set, the provider matches this exactly and ignores query_start_time and query_end_time.
   */
  @ApiModelProperty("预警开始时间yyyyMMddHHmmss")
  private Long warn_starttime;
  @ApiModelProperty("预警结束时间yyyyMMddHHmmss")
  private Long warn_endtime;
  @ApiModelProperty("预警状态：0未恢复：1已恢复")
  private Integer warn_state;
  /**
   * Applied alongside company_id when both are set, as two ANDed conditions. An empty list adds
   * nothing.
   */
  @ApiModelProperty("企业ids")
  private List<Integer> cids;
  /**
   * Ids are written into the SQL text comma-joined, so [12, 15] becomes device_id in (12,15).
   */
  @ApiModelProperty("设备ids")
  private List<Integer> device_ids;
  /**
   * Used only as a pair: a single bound adds no condition.
   */
  @ApiModelProperty("查询区间-开始时间")
  private Long query_start_time;
  @ApiModelProperty("查询区间-结束时间")
  private Long query_end_time;


  public Integer getCompany_id() {
    return company_id;
  }

  public void setCompany_id(Integer company_id) {
    this.company_id = company_id;
  }

  public String getWarn_type() {
    return warn_type;
  }

  public void setWarn_type(String warn_type) {
    this.warn_type = warn_type;
  }
  
  public Long getWarn_starttime() {
    return warn_starttime;
  }

  public void setWarn_starttime(Long warn_starttime) {
    this.warn_starttime = warn_starttime;
  }

  public Long getWarn_endtime() {
    return warn_endtime;
  }

  public void setWarn_endtime(Long warn_endtime) {
    this.warn_endtime = warn_endtime;
  }

  public Integer getWarn_state() {
    return warn_state;
  }

  public void setWarn_state(Integer warn_state) {
    this.warn_state = warn_state;
  }

  public List<Integer> getCids() {
    return cids;
  }

  public void setCids(List<Integer> cids) {
    this.cids = cids;
  }

  public List<Integer> getDevice_ids() {
    return device_ids;
  }

  public void setDevice_ids(List<Integer> device_ids) {
    this.device_ids = device_ids;
  }

  public Long getQuery_start_time() {
    return query_start_time;
  }

  public void setQuery_start_time(Long query_start_time) {
    this.query_start_time = query_start_time;
  }

  public Long getQuery_end_time() {
    return query_end_time;
  }

  public void setQuery_end_time(Long query_end_time) {
    this.query_end_time = query_end_time;
  }
}

/*
 * Filter object read by WarnProvider.selectList to query the warn table. Each property name
 * matches a #{...} placeholder or a getter the provider reads, so renaming a field or getter
 * breaks that filter. A null field leaves its condition out. cids and device_ids become in-lists
 * only when non-empty. query_start_time and query_end_time form a range on warn_starttime, used
 * only when warn_starttime itself is null.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class WarnDTO {
  @ApiModelProperty("企业id")
  private Integer company_id;
  @ApiModelProperty("报警类型，000100001")
  private String warn_type;
  @ApiModelProperty("异常申报id")
  private Integer abnormal_id;
  /**
   * A String code compared with = in the query, so it must match the stored text exactly.
   */
  @ApiModelProperty("处理状态，000170001：未申报；000170002：未审核；000170003；审核通过；000170004：审核未通过")
  private String abnormal_state;
  /**
   * Setting this gives an exact match and makes the provider ignore the query range.
   */
  @ApiModelProperty("报警开始时间yyyyMMddHHmmss")
  private Long warn_starttime;
  @ApiModelProperty("报警结束时间yyyyMMddHHmmss")
  private Long warn_endtime;
  @ApiModelProperty("告警状态：0未恢复：1已恢复")
  private Integer warn_state;
  @ApiModelProperty("企业ids")
  private List<Integer> cids;
  @ApiModelProperty("设备ids")
  private List<Integer> device_ids;
  /**
   * Both bounds must be set for the range to apply, and one alone adds no condition.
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

  public Integer getAbnormal_id() {
    return abnormal_id;
  }

  public void setAbnormal_id(Integer abnormal_id) {
    this.abnormal_id = abnormal_id;
  }

  public String getAbnormal_state() {
    return abnormal_state;
  }

  public void setAbnormal_state(String abnormal_state) {
    this.abnormal_state = abnormal_state;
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

/*
 * Filter object for cleaning records of purifier devices. It holds a single device or company, a
 * list of company ids, and a window on the next cleaning time. Every field is a nullable wrapper
 * or list, and null means the filter is not set.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class CleanRecordDTO {
  @ApiModelProperty("净化器设备id")
  private Integer device_id;
  @ApiModelProperty("企业id")
  private Integer company_id;
  /**
   * The setter stores the caller's list reference without copying it, so later changes to that
   * list show through getCids.
   */
  @ApiModelProperty("企业ids")
  private List<Integer> cids;
  /**
   * Both bounds are 14-digit yyyyMMddHHmmss longs, so comparing them as numbers orders them by
   * time.
   */
  @ApiModelProperty("下次清洗时间 查询区间-开始时间yyyyMMddHHmmss")
  private Long next_clean_query_start;
  @ApiModelProperty("下次清洗时间 查询区间-结束时间yyyyMMddHHmmss")
  private Long next_clean_query_end;
  
  public Integer getDevice_id() {
    return device_id;
  }
  public void setDevice_id(Integer device_id) {
    this.device_id = device_id;
  }
  public Integer getCompany_id() {
    return company_id;
  }
  public void setCompany_id(Integer company_id) {
    this.company_id = company_id;
  }
  public List<Integer> getCids() {
    return cids;
  }
  public void setCids(List<Integer> cids) {
    this.cids = cids;
  }
  public Long getNext_clean_query_start() {
    return next_clean_query_start;
  }
  public void setNext_clean_query_start(Long next_clean_query_start) {
    this.next_clean_query_start = next_clean_query_start;
  }
  public Long getNext_clean_query_end() {
    return next_clean_query_end;
  }
  public void setNext_clean_query_end(Long next_clean_query_end) {
    this.next_clean_query_end = next_clean_query_end;
  }
}

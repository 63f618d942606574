/*
 * Filter and data object for online monitoring uploads, keyed by a terminal id string, an
 * organisation and a company. It carries one upload time and a start and an end bound. Times are
 * Longs in 14-digit yyyyMMddHHmmss form, so they sort numerically in time order. Null means a
 * field is unset.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class OnlineDataDTO {
  /**
   * Held as a String, so identifiers with letters or leading zeros are kept exactly.
   */
  @ApiModelProperty("监测点编号")
  private String terminal_id;

  @ApiModelProperty("所属机构id")
  private Integer org_id;
 
  @ApiModelProperty("所属企业id")
  private Integer company_id;

  @ApiModelProperty("上传时间yyyyMMddHHmmss")
  private Long upload_date;
  
  /**
   * Stored as given: nothing checks that start_time is not after end_time.
   */
  @ApiModelProperty("查询区间-开始时间yyyyMMddHHmmss")
  private Long start_time;
  
  @ApiModelProperty("查询区间-开始时间yyyyMMddHHmmss")
  private Long end_time;

  public String getTerminal_id() {
    return terminal_id;
  }

  public void setTerminal_id(String terminal_id) {
    this.terminal_id = terminal_id;
  }

  public Integer getOrg_id() {
    return org_id;
  }

  public void setOrg_id(Integer org_id) {
    this.org_id = org_id;
  }

  public Integer getCompany_id() {
    return company_id;
  }

  public void setCompany_id(Integer company_id) {
    this.company_id = company_id;
  }

  public Long getUpload_date() {
    return upload_date;
  }

  public void setUpload_date(Long upload_date) {
    this.upload_date = upload_date;
  }

  public Long getStart_time() {
    return start_time;
  }

  public void setStart_time(Long start_time) {
    this.start_time = start_time;
  }

  public Long getEnd_time() {
    return end_time;
  }

  public void setEnd_time(Long end_time) {
    this.end_time = end_time;
  }
}

/*
 * Query and row object for device runtime statistics, keyed by device and company, with one
 * statistics day and a day range. Dates are Longs in yyyyMMdd form: eight digits with the year
 * first, so numeric order matches calendar order.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("设备运行时间统计表")
public class AnalDeviceRuntimeDTO {
  
  /**
   * These fields are package-private, so code in the same package can read and write them without
   * the accessors.
   */
  @ApiModelProperty("设备id")
  Integer device_id;
  
  @ApiModelProperty("所属企业id")
  Integer company_id;
  
  @ApiModelProperty("统计时间yyyyMMdd")
  Long upload_date;
  
  @ApiModelProperty("查询区间开始日期yyyyMMdd")
  Long query_start_date;
  
  @ApiModelProperty("查询区间结束日期yyyyMMdd")
  Long query_end_date;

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

  public Long getQuery_start_date() {
    return query_start_date;
  }

  public void setQuery_start_date(Long query_start_date) {
    this.query_start_date = query_start_date;
  }

  public Long getQuery_end_date() {
    return query_end_date;
  }

  public void setQuery_end_date(Long query_end_date) {
    this.query_end_date = query_end_date;
  }

  public Long getUpload_date() {
    return upload_date;
  }

  public void setUpload_date(Long upload_date) {
    this.upload_date = upload_date;
  }
  
}

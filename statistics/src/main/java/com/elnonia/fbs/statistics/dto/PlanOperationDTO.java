/*
 * Swagger-documented query for plan operations. It filters by device sn, plan id, plan type and
 * expiry flag, plus a query date that must fall between a plan's begin and end dates.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class PlanOperationDTO {
  @ApiModelProperty("设备sn")
  private String sn;
  @ApiModelProperty("计划id")
  private Integer id;
  /**
   * A plain integer such as 20240301, not a date type, so it compares in date order only while
   * every side uses the same yyyyMMdd form.
   */
  @ApiModelProperty("查询日期yyyyMMdd，落在begin_date与end_date之间")
  private Integer query_date;
  @ApiModelProperty("计划类型，见PlanOperationTypeEnum")
  private Integer type;
  @ApiModelProperty("0：未过期；1：过期")
  private Integer valid;

  public String getSn() {
    return sn;
  }

  public Integer getId() {
    return id;
  }

  public Integer getQuery_date() {
    return query_date;
  }

  public void setQuery_date(Integer query_date) {
    this.query_date = query_date;
  }

  public Integer getType() {
    return type;
  }

  public Integer getValid() {
    return valid;
  }

  public void setValid(Integer valid) {
    this.valid = valid;
  }
}

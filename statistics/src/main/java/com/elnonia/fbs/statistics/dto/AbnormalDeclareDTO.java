/*
 * Carries the declaration type, the audit state and a maintenance time for abnormal declarations.
 * Each is a nullable wrapper exposed through a plain getter and setter, with null meaning unset.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModelProperty;

public class AbnormalDeclareDTO {
  @ApiModelProperty("申报类型；0：异常申报；1：维护申报；")
  private Integer declare_type;
  @ApiModelProperty("审核状态，0：未审核:1：审核通过:2：审核未通过")
  private Integer audit_state;
  /**
   * Held as a Long, but unlike other time fields here its annotation gives no digit format.
   */
  @ApiModelProperty("维护时间")
  private Long maintain_time;
  
  public Integer getDeclare_type() {
    return declare_type;
  }
  public void setDeclare_type(Integer declare_type) {
    this.declare_type = declare_type;
  }
  public Integer getAudit_state() {
    return audit_state;
  }
  public void setAudit_state(Integer audit_state) {
    this.audit_state = audit_state;
  }
  public Long getMaintain_time() {
    return maintain_time;
  }
  public void setMaintain_time(Long maintain_time) {
    this.maintain_time = maintain_time;
  }
}

/*
 * Swagger-documented filter for monitor queries. It filters by one company or a list of companies,
 * a parent monitor (−1 at the top level) and the monitor type, given either as one value or as a
 * list with the same coding. Only type and types have setters; the other fields are exposed
 * through getters alone.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class MonitorDTO {
  @ApiModelProperty("企业id")
  private Integer company_id;
  @ApiModelProperty("上级id，顶级为-1")
  private Integer parent_id;
  @ApiModelProperty("0：净化设施；1：净化器；2：风机")
  private Integer type;
  @ApiModelProperty("0：净化设施；1：净化器；2：风机")
  private List<Integer> types;
  @ApiModelProperty("所属企业ids")
  private List<Integer> company_ids;

  public Integer getCompany_id() {
    return company_id;
  }

  public Integer getParent_id() {
    return parent_id;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public List<Integer> getTypes() {
    return types;
  }

  public void setTypes(List<Integer> types) {
    this.types = types;
  }

  public List<Integer> getCompany_ids() {
    return company_ids;
  }
}

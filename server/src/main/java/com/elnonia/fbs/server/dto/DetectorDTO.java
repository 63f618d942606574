/*
 * Data holder for a detector record or query, carrying a company id, a parent id, a single type
 * code and a manufacturer code, plus list forms of company ids and types. All of these are exposed
 * through plain accessors with no validation or defaults.
 */
package com.elnonia.fbs.server.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class DetectorDTO {

    @ApiModelProperty(value = "企业id")
    private Integer company_id;

    /**
     * Per the annotation, -1 marks a top-level item that has no parent.
     */
    @ApiModelProperty(value = "上级id，顶级为-1")
    private Integer parent_id;

    /**
     * Per the annotation the type codes are 0 for a purification facility, 1 for a purifier and 2
     * for a fan, and the types list uses the same codes.
     */
    @ApiModelProperty(value = "0：净化设施；1：净化器；2：风机")
    private Integer type;

    @ApiModelProperty(value = "监测设备厂家，0：厂家1；1：大贞")
    private Integer device_manufacturer;

    @ApiModelProperty(value = "所属机构ids")
    private List<Integer> company_ids;

    @ApiModelProperty(value = "0：净化设施；1：净化器；2：风机")
    private List<Integer> types;

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getDevice_manufacturer() {
        return device_manufacturer;
    }

    public void setDevice_manufacturer(Integer device_manufacturer) {
        this.device_manufacturer = device_manufacturer;
    }

    public List<Integer> getCompany_ids() {
        return company_ids;
    }

    public void setCompany_ids(List<Integer> company_ids) {
        this.company_ids = company_ids;
    }

    /**
     * Returns the held list itself rather than a copy.
     */
    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }
}

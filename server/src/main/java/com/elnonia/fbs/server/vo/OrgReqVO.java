/*
 * Request body for an organisation: its id, name, parent, region fields, short name, deletion flag
 * and a list of org ids. is_del is the only field with a setter.
 */
package com.elnonia.fbs.server.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class OrgReqVO {

    @ApiModelProperty(value = "组织id")
    private Integer org_id;
    @ApiModelProperty(value = "组织名称")
    private String name;
    /**
     * In the tests' org table, top-level organisations have parent_id 0.
     */
    @ApiModelProperty(value = "上级组织id")
    private Integer parent_id;
    @ApiModelProperty(value = "描述")
    private String description;
    /**
     * Tests treat an org with is_del 1 as deleted and expect it missing from trees.
     */
    @ApiModelProperty(value = "是否删除，0：未删除")
    private Integer is_del;
    @ApiModelProperty(value = "省")
    private String province;
    @ApiModelProperty(value = "市")
    private String city;
    @ApiModelProperty(value = "区")
    private String district;
    @ApiModelProperty(value = "简称")
    private String simple_name;
    /**
     * orgIds is a list of ids kept beside the single org_id.
     */
    @ApiModelProperty(value = "组织ids")
    private List<Integer> orgIds;

    public Integer getOrg_id() {
        return org_id;
    }

    public String getName() {
        return name;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public String getDescription() {
        return description;
    }

    public Integer getIs_del() {
        return is_del;
    }

    public void setIs_del(Integer is_del) {
        this.is_del = is_del;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getSimple_name() {
        return simple_name;
    }

    public List<Integer> getOrgIds() {
        return orgIds;
    }
}

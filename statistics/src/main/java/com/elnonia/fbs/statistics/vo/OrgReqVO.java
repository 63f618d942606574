/*
 * Swagger-documented request body for an organisation: its id, name, parent, region (province,
 * city, district), short name, description and delete flag, plus a list of organisation ids. Every
 * field is exposed through a getter, and only is_del can also be set.
 */
package com.elnonia.fbs.statistics.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class OrgReqVO {

    @ApiModelProperty("组织id")
    private Integer org_id;
    @ApiModelProperty("组织名称")
    private String name;
    @ApiModelProperty("上级组织id")
    private Integer parent_id;
    @ApiModelProperty("描述")
    private String description;
    /**
     * 0 means not deleted. This is the only field with a setter, so code holding the object can
     * overwrite the flag before passing it on.
     */
    @ApiModelProperty("是否删除，0：未删除")
    private Integer is_del;
    @ApiModelProperty("省")
    private String province;
    @ApiModelProperty("市")
    private String city;
    @ApiModelProperty("区")
    private String district;
    @ApiModelProperty("简称")
    private String simple_name;
    /**
     * Named in camel case, unlike the snake-case fields around it, so the property name differs in
     * style from the others.
     */
    @ApiModelProperty("组织ids")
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

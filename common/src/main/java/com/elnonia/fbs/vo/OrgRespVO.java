/*
 * Org row with its parent link. A tree can be rebuilt by grouping on parent_id, where a parent_id
 * of 0 marks a root.
 */
package com.elnonia.fbs.vo;

/**
 * 机构（表 org）
 */
public class OrgRespVO {

    /** 机构id */
    private Integer org_id;
    /** 上级机构id，根的上级为 0 */
    private Integer parent_id;
    /** 机构名称 */
    private String name;

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    /**
     * Nothing stops an org from naming itself or a descendant as parent. Tree building must guard
     * against cycles.
     */
    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

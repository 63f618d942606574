/*
 * Org-owned electric reading: the shared electric columns plus the owning org's id.
 */
package com.elnonia.fbs.model;

/**
 * 机构电流在线数据（表 online_data_electric_org）
 */
public class OnlineDataElectricOrg extends OnlineDataElectric {

    /** 机构id */
    private Integer org_id;

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }
}

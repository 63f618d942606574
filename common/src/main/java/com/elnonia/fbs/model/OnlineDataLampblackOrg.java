/*
 * Org-owned lampblack row, adding only org_id to LampblackData. It has no terminal, totals or
 * coordinate fields.
 */
package com.elnonia.fbs.model;

/**
 * 机构油烟在线数据（表 online_data_lampblack_org）
 */
public class OnlineDataLampblackOrg extends LampblackData {

    /** 机构id */
    private Integer org_id;

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }
}

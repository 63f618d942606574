/*
 * Company-owned electric reading: the shared electric columns plus the id of the owning company.
 */
package com.elnonia.fbs.model;

/**
 * 企业电流在线数据（表 online_data_electric_company）
 */
public class OnlineDataElectricCompany extends OnlineDataElectric {

    /** 企业id */
    private Integer company_id;

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }
}

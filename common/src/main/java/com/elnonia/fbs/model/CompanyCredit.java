/*
 * Holds one company's monthly credit score together with its organisation id. It is a plain bean,
 * and no range is enforced on the Integer score here.
 */
package com.elnonia.fbs.model;

/**
 * 企业月信用评分（表 company_credit）
 */
public class CompanyCredit {

    /** 企业id */
    private Integer company_id;
    /** 机构id */
    private Integer org_id;
    /** 统计月份yyyyMM */
    private Long upload_date;
    /** 信用分 */
    private Integer score;

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }

    /**
     * Unlike the daily rows, the period here is yyyyMM digits in a Long, six places rather than
     * eight.
     */
    public Long getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(Long upload_date) {
        this.upload_date = upload_date;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}

/*
 * Holds one monitoring point's daily emission totals, keyed by point number, company and day, with
 * separate totals for oil fume, non-methane hydrocarbons and particulates. All fields are boxed or
 * BigDecimal and stay null until a setter runs, so readers must handle null.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 监测点日排放统计（表 anal_monitor_date）
 */
public class AnalMonitorDate {

    /** 监测点编号 */
    private String mn;
    /** 企业id */
    private Integer company_id;
    /** 统计日期yyyyMMdd */
    private Long upload_date;
    /** 油烟排放总量 */
    private BigDecimal smoke_total;
    /** 非甲烷总烃排放总量 */
    private BigDecimal voc_total;
    /** 颗粒物排放总量 */
    private BigDecimal pm25_total;

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    /**
     * The day is yyyyMMdd digits stored in a Long; the fixed width keeps numeric order equal to
     * date order.
     */
    public Long getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(Long upload_date) {
        this.upload_date = upload_date;
    }

    /**
     * Totals are BigDecimal, so adding them keeps exact decimal places.
     */
    public BigDecimal getSmoke_total() {
        return smoke_total;
    }

    public void setSmoke_total(BigDecimal smoke_total) {
        this.smoke_total = smoke_total;
    }

    public BigDecimal getVoc_total() {
        return voc_total;
    }

    public void setVoc_total(BigDecimal voc_total) {
        this.voc_total = voc_total;
    }

    public BigDecimal getPm25_total() {
        return pm25_total;
    }

    public void setPm25_total(BigDecimal pm25_total) {
        this.pm25_total = pm25_total;
    }
}

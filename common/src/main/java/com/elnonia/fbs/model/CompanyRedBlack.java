/*
 * Holds one company's daily figures for red and black list ranking: the number of over-limit
 * readings, summed oil-fume, non-methane hydrocarbon and particulate densities, and how many
 * readings those sums cover. Because it stores sums and a count rather than averages, daily rows
 * can be added together before any averaging.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 企业红黑榜日统计（表 company_red_black）
 */
public class CompanyRedBlack {

    /** 企业id */
    private Integer company_id;
    /** 机构id */
    private Integer org_id;
    /** 统计日期yyyyMMdd */
    private Long upload_date;
    /** 超标次数 */
    private Integer exceed_total;
    /** 油烟浓度之和 */
    private BigDecimal smoke_density;
    /** 非甲烷总烃浓度之和 */
    private BigDecimal voc_density;
    /** 颗粒物浓度之和 */
    private BigDecimal pm25;
    /** 数据条数 */
    private Integer smoke_sum;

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

    public Long getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(Long upload_date) {
        this.upload_date = upload_date;
    }

    public Integer getExceed_total() {
        return exceed_total;
    }

    public void setExceed_total(Integer exceed_total) {
        this.exceed_total = exceed_total;
    }

    /**
     * These are sums, not means; the pm25 field below is likewise a sum despite its bare name.
     */
    public BigDecimal getSmoke_density() {
        return smoke_density;
    }

    public void setSmoke_density(BigDecimal smoke_density) {
        this.smoke_density = smoke_density;
    }

    public BigDecimal getVoc_density() {
        return voc_density;
    }

    public void setVoc_density(BigDecimal voc_density) {
        this.voc_density = voc_density;
    }

    public BigDecimal getPm25() {
        return pm25;
    }

    public void setPm25(BigDecimal pm25) {
        this.pm25 = pm25;
    }

    /**
     * This counts the readings behind the three sums; dividing a sum by it gives the mean, and a
     * zero count must be guarded because BigDecimal division by zero throws ArithmeticException.
     */
    public Integer getSmoke_sum() {
        return smoke_sum;
    }

    public void setSmoke_sum(Integer smoke_sum) {
        this.smoke_sum = smoke_sum;
    }
}

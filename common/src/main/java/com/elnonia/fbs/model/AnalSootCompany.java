/*
 * Holds one company's daily oil-fume emission figure, together with the hours its equipment ran
 * and how many devices ran that day. Fields start null, and the getters return the stored
 * references unchanged.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 企业油烟排放量日统计（表 anal_soot_company）
 */
public class AnalSootCompany {

    /** 企业id */
    private Integer company_id;
    /** 统计日期yyyyMMdd */
    private Long upload_date;
    /** 油烟排放量 */
    private BigDecimal soot;
    /** 运行时长（小时） */
    private BigDecimal run_time;
    /** 运行设备数 */
    private Integer run_total;

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public Long getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(Long upload_date) {
        this.upload_date = upload_date;
    }

    public BigDecimal getSoot() {
        return soot;
    }

    public void setSoot(BigDecimal soot) {
        this.soot = soot;
    }

    /**
     * Running time here is hours held as a BigDecimal, unlike the Integer minutes kept per device
     * in the daily runtime row.
     */
    public BigDecimal getRun_time() {
        return run_time;
    }

    public void setRun_time(BigDecimal run_time) {
        this.run_time = run_time;
    }

    public Integer getRun_total() {
        return run_total;
    }

    public void setRun_total(Integer run_total) {
        this.run_total = run_total;
    }
}

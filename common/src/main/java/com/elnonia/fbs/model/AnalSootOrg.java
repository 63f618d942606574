/*
 * Holds an organisation's daily oil-fume emission total and its count of running devices. It is
 * the organisation-level counterpart of the per-company daily row, without running hours.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 机构油烟排放量日统计（表 anal_soot_org）
 */
public class AnalSootOrg {

    /** 机构id */
    private Integer org_id;
    /** 统计日期yyyyMMdd */
    private Long upload_date;
    /** 油烟排放量 */
    private BigDecimal soot;
    /** 运行设备数 */
    private Integer run_total;

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }

    /**
     * The day is packed as yyyyMMdd digits in a Long.
     */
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

    public Integer getRun_total() {
        return run_total;
    }

    public void setRun_total(Integer run_total) {
        this.run_total = run_total;
    }
}

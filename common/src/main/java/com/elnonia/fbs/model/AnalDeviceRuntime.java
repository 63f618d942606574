/*
 * Holds one daily running-time row per device: the device, its company, the day and the minutes it
 * ran. It has plain getters and setters only, and every field is a boxed type left null until set.
 */
package com.elnonia.fbs.model;

/**
 * 设备日运行时长（表 anal_device_runtime）
 */
public class AnalDeviceRuntime {

    /** 设备id */
    private Integer device_id;
    /** 所属企业id */
    private Integer company_id;
    /** 统计日期yyyyMMdd */
    private Long upload_date;
    /** 运行时长（分钟） */
    private Integer run_time;

    public Integer getDevice_id() {
        return device_id;
    }

    public void setDevice_id(Integer device_id) {
        this.device_id = device_id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    /**
     * The day is packed as yyyyMMdd digits in a Long; the fixed width keeps numeric order the same
     * as date order.
     */
    public Long getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(Long upload_date) {
        this.upload_date = upload_date;
    }

    public Integer getRun_time() {
        return run_time;
    }

    public void setRun_time(Integer run_time) {
        this.run_time = run_time;
    }
}

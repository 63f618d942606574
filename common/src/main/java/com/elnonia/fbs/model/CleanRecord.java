/*
 * Holds a purifier's cleaning schedule: the two cycle limits, in days and in running hours, the
 * last and next cleaning times, and how far the purifier has run and how much is left against each
 * limit. The bean only stores values. None of the run or remaining figures are derived or checked
 * against each other here, so whoever sets them must keep them consistent.
 */
package com.elnonia.fbs.model;

/**
 * 净化器清洗记录（表 clean_record）
 */
public class CleanRecord {

    /** 净化器设备id */
    private Integer device_id;
    /** 企业id */
    private Integer company_id;
    /** 清洗周期（天） */
    private Integer day_condition;
    /** 清洗周期（运行小时） */
    private Integer hour_condition;
    /** 上次清洗时间yyyyMMddHHmmss */
    private Long last_clean_time;
    /** 下次清洗时间yyyyMMddHHmmss */
    private Long next_clean_time;
    /** 已运行天数 */
    private Integer run_day;
    /** 已运行小时数 */
    private Integer run_hour;
    /** 剩余天数 */
    private Integer surplus_day;
    /** 剩余小时数 */
    private Integer surplus_hour;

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
     * The day and hour cycles are separate Integer limits, and either stays null if it is never
     * set.
     */
    public Integer getDay_condition() {
        return day_condition;
    }

    public void setDay_condition(Integer day_condition) {
        this.day_condition = day_condition;
    }

    public Integer getHour_condition() {
        return hour_condition;
    }

    public void setHour_condition(Integer hour_condition) {
        this.hour_condition = hour_condition;
    }

    /**
     * Times are yyyyMMddHHmmss digits, fourteen places, which exceeds the int range, hence Long.
     */
    public Long getLast_clean_time() {
        return last_clean_time;
    }

    public void setLast_clean_time(Long last_clean_time) {
        this.last_clean_time = last_clean_time;
    }

    public Long getNext_clean_time() {
        return next_clean_time;
    }

    public void setNext_clean_time(Long next_clean_time) {
        this.next_clean_time = next_clean_time;
    }

    public Integer getRun_day() {
        return run_day;
    }

    public void setRun_day(Integer run_day) {
        this.run_day = run_day;
    }

    public Integer getRun_hour() {
        return run_hour;
    }

    public void setRun_hour(Integer run_hour) {
        this.run_hour = run_hour;
    }

    /**
     * Remaining counts are stored as given; this class does not clamp them at zero or recompute
     * them from the cycle and run values.
     */
    public Integer getSurplus_day() {
        return surplus_day;
    }

    public void setSurplus_day(Integer surplus_day) {
        this.surplus_day = surplus_day;
    }

    public Integer getSurplus_hour() {
        return surplus_hour;
    }

    public void setSurplus_hour(Integer surplus_hour) {
        this.surplus_hour = surplus_hour;
    }
}

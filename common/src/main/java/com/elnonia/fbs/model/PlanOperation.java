/*
 * One scheduled on/off plan for a device: a date range, a daily time window, a plan type code and
 * a validity flag. Dates are Integer yyyyMMdd, while the clock times are four-character Strings.
 * The bean holds state only and performs no checks on ranges or order.
 */
package com.elnonia.fbs.model;

/**
 * 设备开关计划（表 plan_operation）
 */
public class PlanOperation {

    /** id */
    private Integer id;
    /** 设备地址 */
    private String sn;
    /** 开始日期yyyyMMdd */
    private Integer begin_date;
    /** 结束日期yyyyMMdd */
    private Integer end_date;
    /** 开始时刻HHmm */
    private String begin_time;
    /** 结束时刻HHmm */
    private String end_time;
    /** 计划类型（PlanOperationTypeEnum） */
    private Integer type;
    /** 是否有效 */
    private Integer valid;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Integer getBegin_date() {
        return begin_date;
    }

    /**
     * An Integer keeps the eight-digit date numerically comparable. Nothing here enforces
     * begin_date at or before end_date.
     */
    public void setBegin_date(Integer begin_date) {
        this.begin_date = begin_date;
    }

    public Integer getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Integer end_date) {
        this.end_date = end_date;
    }

    public String getBegin_time() {
        return begin_time;
    }

    /**
     * As a String, a time such as "0930" keeps its leading zero, which an Integer would drop.
     * Callers should pass four digits so lexicographic and numeric order agree.
     */
    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getValid() {
        return valid;
    }

    /**
     * Stored as an Integer flag rather than a Boolean, so null, 0 and 1 are all distinct states.
     */
    public void setValid(Integer valid) {
        this.valid = valid;
    }
}

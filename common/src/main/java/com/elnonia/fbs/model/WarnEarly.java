/*
 * Early-warning row, also the base of Warn, which adds only work order fields. It ties a warn to
 * an org, company, facility and device, and records a warn type and catering style as
 * dictionary-style code strings. It carries open/recovered state, start and end times as 14-digit
 * Longs, and process_info. WarnRecordInfoVO's comment names this process_info column as the target
 * for its JSON. The abnormal fields track a declaration and its review state through the listed
 * codes.
 */
package com.elnonia.fbs.model;

/**
 * 预警（表 warn_early）
 */
public class WarnEarly {

    /** id */
    private Long id;
    /** 机构id */
    private Integer org_id;
    /** 企业id */
    private Integer company_id;
    /** 餐饮风格，菜系，000010001 */
    private String catering_style;
    /** 报警类型，000100001 */
    private String warn_type;
    /** 告警状态：0未恢复：1已恢复 */
    private Integer warn_state;
    /** 净化设施id */
    private Integer facilities_id;
    /** 设备id，净化器/风机 */
    private Integer device_id;
    /** 报警开始时间yyyyMMddHHmmss */
    private Long warn_starttime;
    /** 报警结束时间yyyyMMddHHmmss */
    private Long warn_endtime;
    /** 报警过程信息 */
    private String process_info;
    /** 异常申报id */
    private Integer abnormal_id;
    /** 申报时间yyyyMMddHHmmss */
    private Long abnormal_date;
    /** 处理状态，000170001：未申报；000170002：未审核；000170003；审核通过；000170004：审核未通过 */
    private String abnormal_state;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public String getCatering_style() {
        return catering_style;
    }

    public void setCatering_style(String catering_style) {
        this.catering_style = catering_style;
    }

    public String getWarn_type() {
        return warn_type;
    }

    /**
     * Warn type codes are nine-digit strings, the same form PushEvent.event_code and the
     * PushSettings lists carry.
     */
    public void setWarn_type(String warn_type) {
        this.warn_type = warn_type;
    }

    public Integer getWarn_state() {
        return warn_state;
    }

    public void setWarn_state(Integer warn_state) {
        this.warn_state = warn_state;
    }

    public Integer getFacilities_id() {
        return facilities_id;
    }

    public void setFacilities_id(Integer facilities_id) {
        this.facilities_id = facilities_id;
    }

    public Integer getDevice_id() {
        return device_id;
    }

    public void setDevice_id(Integer device_id) {
        this.device_id = device_id;
    }

    public Long getWarn_starttime() {
        return warn_starttime;
    }

    /**
     * Times here can be fed to EppUtil.getDaysBetweenTimes. A null start or end yields 0 days
     * there rather than an error.
     */
    public void setWarn_starttime(Long warn_starttime) {
        this.warn_starttime = warn_starttime;
    }

    public Long getWarn_endtime() {
        return warn_endtime;
    }

    /**
     * Stays null while the warn is open, if callers set it only on recovery; the bean itself does
     * not tie it to warn_state.
     */
    public void setWarn_endtime(Long warn_endtime) {
        this.warn_endtime = warn_endtime;
    }

    public String getProcess_info() {
        return process_info;
    }

    /**
     * Stored as raw text. Parsing it back into WarnRecordInfoVO happens outside this class.
     */
    public void setProcess_info(String process_info) {
        this.process_info = process_info;
    }

    public Integer getAbnormal_id() {
        return abnormal_id;
    }

    public void setAbnormal_id(Integer abnormal_id) {
        this.abnormal_id = abnormal_id;
    }

    public Long getAbnormal_date() {
        return abnormal_date;
    }

    public void setAbnormal_date(Long abnormal_date) {
        this.abnormal_date = abnormal_date;
    }

    public String getAbnormal_state() {
        return abnormal_state;
    }

    public void setAbnormal_state(String abnormal_state) {
        // Takes one of the listed 00017 codes as a String; no check stops other values.
        this.abnormal_state = abnormal_state;
    }
}

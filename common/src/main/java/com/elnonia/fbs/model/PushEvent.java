/*
 * One push notification row: who receives it, which company and monitor it concerns, the JSON
 * content, its time, read state, delivery channel, the warn type code and the warn it came from.
 * The type codes 0 to 3 match the four channel lists in PushSettings: web, app, wechat and
 * message. warn_id is a Long like WarnEarly.id, and event_code takes the same code form as
 * WarnEarly.warn_type.
 */
package com.elnonia.fbs.model;

/**
 * 推送事件（表 push_events）
 */
public class PushEvent {

    /** 用户id */
    private Integer user_id;
    /** 企业id */
    private Integer company_id;
    /** 设备id */
    private Integer monitor_id;
    /** 事件内容JSON */
    private String event_content;
    /** 事件时间yyyyMMddHHmmss */
    private Long event_time;
    /** 是否已读 */
    private Boolean read_flag;
    /** 0：web；1：app；2：微信；3：短信 */
    private Integer type;
    /** 事件类型（报警类型code） */
    private String event_code;
    /** 报警id */
    private Long warn_id;

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public Integer getMonitor_id() {
        return monitor_id;
    }

    public void setMonitor_id(Integer monitor_id) {
        this.monitor_id = monitor_id;
    }

    public String getEvent_content() {
        return event_content;
    }

    public void setEvent_content(String event_content) {
        this.event_content = event_content;
    }

    public Long getEvent_time() {
        return event_time;
    }

    /**
     * Uses the 14-digit yyyyMMddHHmmss Long form shared with the warn tables and EppUtil.
     */
    public void setEvent_time(Long event_time) {
        this.event_time = event_time;
    }

    public Boolean getRead_flag() {
        return read_flag;
    }

    /**
     * A Boolean object, so it can be null as well as true or false. Callers should check for null
     * before unboxing.
     */
    public void setRead_flag(Boolean read_flag) {
        this.read_flag = read_flag;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        // The channel code selects which PushSettings list this event matches: 0 web, 1 app, 2
        // wechat, 3 message.
        this.type = type;
    }

    public String getEvent_code() {
        return event_code;
    }

    public void setEvent_code(String event_code) {
        this.event_code = event_code;
    }

    public Long getWarn_id() {
        return warn_id;
    }

    public void setWarn_id(Long warn_id) {
        this.warn_id = warn_id;
    }
}

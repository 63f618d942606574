/*
 * Carries the three display strings of a push event: company name, device name and event type
 * name. Under bean-based JSON serialisation the getters set the keys, e.g. getCompany_name yields
 * company_name, so renaming a getter changes the stored JSON.
 */
package com.elnonia.fbs.model;

/**
 * 推送事件内容（转成JSON存入 push_events.event_content）
 */
public class EventDetailContent {

    /** 企业名称 */
    private String company_name;
    /** 设备名称 */
    private String monitor_name;
    /** 事件类型名称 */
    private String event_type_name;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getMonitor_name() {
        return monitor_name;
    }

    public void setMonitor_name(String monitor_name) {
        this.monitor_name = monitor_name;
    }

    public String getEvent_type_name() {
        return event_type_name;
    }

    public void setEvent_type_name(String event_type_name) {
        this.event_type_name = event_type_name;
    }
}

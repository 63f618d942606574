/*
 * Records a power-state change for one monitor point: its mn and the new state code.
 */
package com.elnonia.fbs.model;

/**
 * 监测点上下电事件（表 online_monitor_event）
 */
public class OnlineMonitorEvent {

    /** 监测点编号 */
    private String mn;
    /** 上下电状态（OnlineRunEnum） */
    private Integer power_off;

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public Integer getPower_off() {
        return power_off;
    }

    /**
     * Takes any Integer; values outside the enum's codes are not rejected here.
     */
    public void setPower_off(Integer power_off) {
        this.power_off = power_off;
    }
}

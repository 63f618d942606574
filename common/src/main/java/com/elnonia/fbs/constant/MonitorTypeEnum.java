/*
 * Maps each kind of monitoring point to the int stored as its type, so facilities and their
 * purifier, fan and condition devices share one type field.
 */
package com.elnonia.fbs.constant;

/**
 * 监测点类型（monitor.type）：0净化设施，1净化器，2风机，3净化器工况
 */
public enum MonitorTypeEnum {
    /** 净化设施（治理设施，带 mn） */
    FACILITIES(0),
    /** 净化器 */
    PURIFIER(1),
    /** 风机 */
    FAN(2),
    /** 净化器工况（设备在线状态传感器） */
    PURIFIER_CONDITION(3);

    private int type;

    MonitorTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

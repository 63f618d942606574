/*
 * Maps a facility's powered-on or powered-off event to the int stored for it.
 */
package com.elnonia.fbs.constant;

/**
 * 设施上下电状态（online_monitor_event.power_off）：0上电，1断电
 */
public enum OnlineRunEnum {
    /** 上电 */
    RUN(0),
    /** 断电 */
    NORUN(1);

    private int code;

    OnlineRunEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Maps each cleanliness grade to the int stored for a monitor, ordered from clean at 0 to the
 * worst grade at 2.
 */
package com.elnonia.fbs.constant;

/**
 * 清洁状态（monitor.clean_status），取值为最朴素的 0/1/2
 */
public enum CleanStausEnum {
    /** 清洁 */
    CLEANING(0),
    /** 脏污 */
    DIRTY(1),
    /** 严重脏污 */
    TOODIRTY(2);

    private int type;

    CleanStausEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

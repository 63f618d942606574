package com.elnonia.fbs.constant;

/**
 * 计划类型（plan_operation.type），取值为最朴素的 0/1
 */
public enum PlanOperationTypeEnum {
    /** 固定周期：日期范围内每天 begin_time 开、end_time 关 */
    FIXED_PERIOD(0),
    /** 自定义时间：begin_date+begin_time 开、end_date+end_time 关 */
    CUSTOM_TIME(1);

    /**
     * Stored in plan_operation.type; a value other than 0 or 1 matches neither constant.
     */
    private int code;

    PlanOperationTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

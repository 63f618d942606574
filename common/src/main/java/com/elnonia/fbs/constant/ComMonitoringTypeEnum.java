/*
 * Gives the Integer value that marks a company as monitored for cooking oil fumes, read through
 * getCode.
 */
package com.elnonia.fbs.constant;

/**
 * 企业监测类型（company.monitoring_type）：0油烟监测，1配电工况
 */
public enum ComMonitoringTypeEnum {
    /** 油烟监测 */
    LAMPBLACK(0);

    private Integer code;

    ComMonitoringTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}

/*
 * Holds one on/off operation record for a device, with its minute-precision time and the result
 * text. It carries state only, filled and read through the accessors.
 */
package com.elnonia.fbs.model;

/**
 * 设备开关操作记录（表 monitor_operation）
 */
public class MonitorOperation {

    /** 设备地址 */
    private String sn;
    /** 操作时间yyyyMMddHHmm */
    private Long time;
    /** 0：开；1：关 */
    private Integer operation;
    /** 执行结果 */
    private String results;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getOperation() {
        return operation;
    }

    /**
     * Only 0 and 1 have a meaning here. The setter stores any Integer as given, including null or
     * other values.
     */
    public void setOperation(Integer operation) {
        this.operation = operation;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }
}

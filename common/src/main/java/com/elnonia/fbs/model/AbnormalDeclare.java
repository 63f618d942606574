/*
 * Carries the id of the device that an abnormal-situation declaration is filed for, as a plain
 * bean.
 */
package com.elnonia.fbs.model;

/**
 * 异常申报（表 abnormal_declare）
 */
public class AbnormalDeclare {

    /** 申报设备id */
    private Integer device_id;

    public Integer getDevice_id() {
        return device_id;
    }

    public void setDevice_id(Integer device_id) {
        this.device_id = device_id;
    }
}

/*
 * Lists the numeric result codes and Chinese messages that an interface reply carries; 0 marks
 * success and each of the other four codes marks a failure.
 */
package com.elnonia.fbs.constant;

/**
 * 接口返回码
 */
public enum ErrorCodeEnum {
    SUCESS(0, "成功"),
    ERROR_OPERAT(1, "操作失败"),
    ERROR_MN(2, "设备编号已存在"),
    NOT_LOGGED(3, "设备未登录"),
    BG_GETDATA_ERROR(4, "获取数据失败");

    private Integer code;
    private String msg;

    ErrorCodeEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

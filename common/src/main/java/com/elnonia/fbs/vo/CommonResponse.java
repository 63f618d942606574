/*
 * Immutable base response holding a result code and message.
 */
package com.elnonia.fbs.vo;

/**
 * 接口通用返回
 */
public class CommonResponse {

    /** 返回码，见 ErrorCodeEnum */
    private Integer code;
    /** 返回信息 */
    private String msg;

    /**
     * There are no setters, so code and msg are fixed at construction.
     */
    public CommonResponse(Integer code, String msg) {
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

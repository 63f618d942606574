/*
 * Holds the code and message returned by a third-party HTTP call, and toString prints both.
 */
package com.elnonia.fbs.statistics.vo;

/**
 * 第三方接口返回结果
 */
public class RestRespVO {
    //返回码，"0"为成功
    private String code;
    //返回信息
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "RestRespVO{code='" + code + "', msg='" + msg + "'}";
    }
}

package com.elnonia.fbs.vo;

/**
 * 登录校验结果，msg 为登录用户（ExposeUser）的 JSON
 */
public class Result<T> {

    /** 登录用户 JSON */
    private String msg;

    /**
     * Returns the raw JSON string unparsed. Turning it into a user object is left to the caller.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

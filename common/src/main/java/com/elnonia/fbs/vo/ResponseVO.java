/*
 * Response body that adds a payload of any type to the code and message passed to CommonResponse;
 * the two-argument constructor leaves data null.
 */
package com.elnonia.fbs.vo;

/**
 * 带数据的接口返回
 */
public class ResponseVO<T> extends CommonResponse {

    /** 数据 */
    private T data;

    public ResponseVO(Integer code, String msg) {
        super(code, msg);
    }

    public ResponseVO(Integer code, String msg, T data) {
        super(code, msg);
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

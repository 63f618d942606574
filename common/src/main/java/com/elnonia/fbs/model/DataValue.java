package com.elnonia.fbs.model;

/**
 * 设备应答值：发送方在此对象上 wait，收到应答的执行器 setData 后 notify
 */
public class DataValue {

    /** 应答内容 */
    private String data;

    public String getData() {
        return data;
    }

    /**
     * The thread that sets data and calls notify must hold the same monitor the sender waits on,
     * or notify throws.
     */
    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Mutable request message holding the fields taken from one client frame, plus the raw body and
 * its length. Each setter returns this, so the fields can be filled in a single chained
 * expression.
 */
package com.elnonia.fbs.server.message;

import com.common.plugin.socket.driver.IMessage;

/**
 * Description: modbus客户端通用请求消息
 */
public class ModbusC2SCommonMessage implements IMessage {
    @Override
    public Integer getLength() {
		return length;
	}

	public ModbusC2SCommonMessage setLength(Integer length) {
		this.length = length;
		return this;
	}

	private String mn;
    private String monitor_type;
    private String fn;
    private String addr;
    private byte[] body;
    private Integer length;

	/**
	 * Returns fn, so the key is null until setFn is called, and any two messages with equal fn
	 * values share the same interest key.
	 */
	@Override
    public String interestKey() {
        return fn;
    }

    public String getMn() {
        return mn;
    }

    public String getMonitor_type() {
        return monitor_type;
    }

    public String getFn() {
        return fn;
    }

    public String getAddr() {
        return addr;
    }

    public byte[] getBody() {
        return body;
    }

    public ModbusC2SCommonMessage setMn(final String mn) {
        this.mn = mn;
        return this;
    }

    public ModbusC2SCommonMessage setMonitor_type(final String monitor_type) {
        this.monitor_type = monitor_type;
        return this;
    }

    public ModbusC2SCommonMessage setFn(final String fn) {
        this.fn = fn;
        return this;
    }

    public ModbusC2SCommonMessage setAddr(final String addr) {
        this.addr = addr;
        return this;
    }

    /**
     * Stores the array reference as given, and getBody hands back that same array, so later
     * changes by either side show through.
     */
    public ModbusC2SCommonMessage setBody(final byte[] body) {
        this.body = body;
        return this;
    }
}

/*
 * Defines Netty AttributeKey constants that tag per-connection state on a channel, such as device
 * identity and type, heartbeat time, and the data and start address of the current call.
 */
package com.elnonia.fbs.server.utils;

import com.elnonia.fbs.model.DataValue;

import io.netty.util.AttributeKey;

/**
 * AttributeKey.valueOf returns the same key for the same name, so any other code that uses one of
 * these names reads and writes the same channel attribute.
 */
public class ModbusConstants {
    /**
     * 设备类型
     */
    public static final AttributeKey<String> MONITOR_TYPE_KEY = AttributeKey.valueOf("monitor_type");
    /**
     * 心跳
     */
    public static final AttributeKey<Long> HEARTBEAT_TIMESTAMP_KEY = AttributeKey.valueOf("heartbeat_timestamp");
    /**
     * Session ID.
     */
    public static final AttributeKey<String> SESSION_ID = AttributeKey.valueOf("session_id");
    /**
     * 返回值
     */
    public static final AttributeKey<DataValue> DATA_VALUE = AttributeKey.valueOf("data_value");
    /**
     * 数据的开始位置地址
     */
    public static final AttributeKey<Integer> CALL_START_ADDR_KEY = AttributeKey.valueOf("call_start_addr");
    /**
     * modbus请求地址
     */
    public static final AttributeKey<String> MONITOR_ADDR_KEY = AttributeKey.valueOf("addr");
    /**
     * MN
     */
    public static final AttributeKey<String> MONITOR_MN_KEY = AttributeKey.valueOf("monitorId");
    /**
     * 返回值
     */
    public static final AttributeKey<String> MONITOR_CALLDATA_KEY = AttributeKey.valueOf("callData");
}

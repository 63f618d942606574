/*
 * Lists each alarm type with its stored dictionary code and display name, and parse turns a stored
 * code back into the matching constant.
 */
package com.elnonia.fbs.constant;

/**
 * 报警类型（warn.warn_type，字典编码 00010 + 4 位序号）
 */
public enum WarnTypeEnum {
    EXCEEDING_STANDARD_SMOKE("000100001", "油烟浓度超标"),
    EXCEEDING_STANDARD_VOC("000100002", "VOCs浓度超标"),
    EXCEEDING_STANDARD_PM25("000100003", "颗粒物浓度超标"),
    DEVICE_OFFLINE("000100004", "设备离线"),
    DEVICE_STOP("000100005", "设备停运"),
    OVERDUE_CLEANING("000100006", "清洗超期");

    private String code;
    private String name;

    WarnTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static WarnTypeEnum parse(String code) {
        // Scans all six constants in declaration order; a null or unknown code matches none and
        // returns null, so callers must check the result, e.g. "000100004" returns DEVICE_OFFLINE.
        for (WarnTypeEnum entity : WarnTypeEnum.values()) {
            if (entity.getCode().equals(code))
                return entity;
        }
        return null;
    }
}

package com.elnonia.fbs.constant;

/**
 * 传感器编码，拼在设施 mn 后即终端编号；S3 为油烟，S1/S2 为两路电流（哪路是风机无从得知，按代码出现顺序取）
 */
public enum SensorTypeEnum {
    /** 风机电流 */
    FAN_CURRENT_SENSOR("S1"),
    /** 净化器电流 */
    PURIFIER_CURRENT_SENSOR("S2"),
    /** 油烟 */
    LAMPBLACK_SENSOR("S3");

    /**
     * Appended to the facility mn to form a terminal id, e.g. mn + "S3" for oil fume.
     */
    private String code;

    SensorTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

package com.elnonia.fbs.constant;

/**
 * 设备在线状态（monitor.online）
 * RUN=1、NORUN=2 是定死的：设施状态按子设备 online 之和判定（和 == 个数 为全部运行，和 == 2×个数 为全部未运行）；
 * NORMAL=0：计划开关机下发 "0" 为开、"1" 为关（WriterDataVO "0打开，1关闭"）。
 * ERROR、POWER_OFF 取 10、11：取大值使 8 台以内子设备的组合不会凑成上面的和而误判。
 */
public enum DeviceStatusEnum {
    /** 正常 */
    NORMAL(0),
    /** 运行 */
    RUN(1),
    /** 未运行 */
    NORUN(2),
    /** 故障（离线） */
    ERROR(10),
    /** 停机（断电） */
    POWER_OFF(11);

    /**
     * Do not renumber RUN or NORUN, because facility status is derived from sums of these codes.
     */
    private Integer code;

    DeviceStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}

/*
 * Maps each facility running state to the Integer stored as a monitor's run status, from normal at
 * 0 through stopped and over-limit to fault at 3.
 */
package com.elnonia.fbs.constant;

/**
 * 设施运行状态（monitor.run_status）--超标、正常、停机、故障，取值为最朴素的 0..3
 */
public enum FacilitiesStatusEnum {
    /** 正常 */
    NORMAL(0),
    /** 停运 */
    REST(1),
    /** 超标 */
    OVER_ERROR(2),
    /** 故障 */
    DEVICE_ERROR(3);

    private Integer code;

    FacilitiesStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}

/*
 * Maps a company's normal or alarm state to the Integer stored for it, read through getType.
 */
package com.elnonia.fbs.constant;

/**
 * 企业运行状态（company.run_state），取值为最朴素的 0/1
 */
public enum CompanyRunState {
    /** 正常 */
    NORMAL(0),
    /** 报警（超标） */
    ALARM(1);

    private Integer type;

    CompanyRunState(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}

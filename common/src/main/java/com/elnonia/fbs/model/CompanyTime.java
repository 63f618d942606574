/*
 * Collects a company's current-terminal numbers in a list that starts empty and is filled through
 * getTids, plus their running time.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业的电流终端及运行时长（油烟排放量统计用）
 */
public class CompanyTime {

    /** 电流终端编号 */
    private List<String> tids = new ArrayList<>();
    /** 运行时长 */
    private BigDecimal time;

    public List<String> getTids() {
        return tids;
    }

    public void setTime(BigDecimal time) {
        this.time = time;
    }
}

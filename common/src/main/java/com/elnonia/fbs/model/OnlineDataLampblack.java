/*
 * Lampblack reading for one terminal, extending LampblackData with a terminal number, three
 * cumulative totals and coordinates. The company and org lampblack classes extend LampblackData
 * directly, not this class. Those rows therefore carry none of the fields declared here. All
 * fields are nullable and only set through the accessors.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 油烟在线数据（表 online_data_lampblack）
 */
public class OnlineDataLampblack extends LampblackData {

    /** 终端编号 */
    private String terminal_id;
    /** 油烟累计量 */
    private BigDecimal smoke_total;
    /** 非甲烷总烃累计量 */
    private BigDecimal voc_total;
    /** 颗粒物累计量 */
    private BigDecimal pm25_total;
    /** 纬度 */
    private String latitude;
    /** 经度 */
    private String longitude;

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public BigDecimal getSmoke_total() {
        return smoke_total;
    }

    /**
     * Totals are cumulative amounts, distinct from any per-reading values LampblackData may hold.
     * The setter does no arithmetic on them.
     */
    public void setSmoke_total(BigDecimal smoke_total) {
        this.smoke_total = smoke_total;
    }

    public BigDecimal getVoc_total() {
        return voc_total;
    }

    public void setVoc_total(BigDecimal voc_total) {
        this.voc_total = voc_total;
    }

    public BigDecimal getPm25_total() {
        return pm25_total;
    }

    public void setPm25_total(BigDecimal pm25_total) {
        this.pm25_total = pm25_total;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Coordinates are kept as String, so no numeric range check happens here.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}

/*
 * Holds the columns that every oil-fume data table shares: upload time, flue temperature and
 * humidity, and oil-fume, non-methane hydrocarbon and particulate densities. One class maps a row
 * from any of those tables alike, and each field stays null until set.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 油烟监测数据（各油烟数据表共有的列）
 */
public class LampblackData {

    /** 上传时间yyyyMMddHHmmss */
    private Long upload_date;
    /** 烟道温度 */
    private BigDecimal flue_temp;
    /** 烟道湿度 */
    private BigDecimal flue_humidity;
    /** 油烟浓度 */
    private BigDecimal smoke_density;
    /** 非甲烷总烃 */
    private BigDecimal voc_density;
    /** 颗粒物 */
    private BigDecimal pm25;

    /**
     * Upload time is yyyyMMddHHmmss, fourteen digits, too large for int, hence Long.
     */
    public Long getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(Long upload_date) {
        this.upload_date = upload_date;
    }

    public BigDecimal getFlue_temp() {
        return flue_temp;
    }

    public void setFlue_temp(BigDecimal flue_temp) {
        this.flue_temp = flue_temp;
    }

    public BigDecimal getFlue_humidity() {
        return flue_humidity;
    }

    public void setFlue_humidity(BigDecimal flue_humidity) {
        this.flue_humidity = flue_humidity;
    }

    /**
     * Densities are BigDecimal, so compare them against limits with compareTo; equals also checks
     * scale, and 2.0 and 2.00 are not equal under it.
     */
    public BigDecimal getSmoke_density() {
        return smoke_density;
    }

    public void setSmoke_density(BigDecimal smoke_density) {
        this.smoke_density = smoke_density;
    }

    public BigDecimal getVoc_density() {
        return voc_density;
    }

    public void setVoc_density(BigDecimal voc_density) {
        this.voc_density = voc_density;
    }

    public BigDecimal getPm25() {
        return pm25;
    }

    public void setPm25(BigDecimal pm25) {
        this.pm25 = pm25;
    }
}

/*
 * Holds one terminal's upload record: BigDecimal readings plus two timestamps kept as Long numbers
 * in yyyyMMddHHmmss form, each behind a plain getter and setter with no checks. Accessor names
 * keep the fields' underscores, as in getFlue_temp.
 */
package com.elnonia.fbs.server.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * Swagger reads this and the ApiModelProperty values to describe the type in generated API docs;
 * they document the fields but do not change storage.
 */
@ApiModel
public class LampblackDataAll {

    private String terminal_id;
    /**
     * The pattern is fixed width and runs from year down to second, so two such 14-digit values
     * compare in time order as plain numbers and fit easily in a Long.
     */
    @ApiModelProperty(value = "上传时间yyyyMMddHHmmss")
    private Long upload_date;
    @ApiModelProperty(value = "烟道温度")
    private BigDecimal flue_temp;
    @ApiModelProperty(value = "烟道湿度")
    private BigDecimal flue_humidity;
    @ApiModelProperty(value = "油烟浓度")
    private BigDecimal smoke_density;
    @ApiModelProperty(value = "非甲烷总经")
    private BigDecimal voc_density;
    @ApiModelProperty(value = "颗粒物")
    private BigDecimal pm25;
    @ApiModelProperty(value = "数据插入时间yyyyMMddHHmmss")
    private Long insert_time;

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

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

    public Long getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(Long insert_time) {
        this.insert_time = insert_time;
    }
}

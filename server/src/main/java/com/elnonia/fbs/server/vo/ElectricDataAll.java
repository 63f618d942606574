/*
 * Electric-current online row extended with its insert time, a Long whose decimal digits read
 * yyyyMMddHHmmss, for example 20240102101000.
 */
package com.elnonia.fbs.server.vo;

import com.elnonia.fbs.model.OnlineDataElectric;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 电流在线数据（表 online_data_electric 的整行）
 */
@ApiModel
public class ElectricDataAll extends OnlineDataElectric {

    @ApiModelProperty(value = "数据插入时间yyyyMMddHHmmss")
    private Long insert_time;

    public Long getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(Long insert_time) {
        this.insert_time = insert_time;
    }
}

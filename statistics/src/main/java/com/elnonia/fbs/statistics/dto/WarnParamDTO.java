/*
 * Holds two string filters, a catering style and a catering scale, as a Swagger-documented
 * parameter object. The accessor names keep the fields' underscores.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class WarnParamDTO {

    @ApiModelProperty("餐饮风格，菜系，000010001")
    private String catering_style;

    @ApiModelProperty("餐饮企业规模，000090001")
    private String catering_scale;

    public String getCatering_style() {
        return catering_style;
    }

    public void setCatering_style(String catering_style) {
        this.catering_style = catering_style;
    }

    public String getCatering_scale() {
        return catering_scale;
    }

    public void setCatering_scale(String catering_scale) {
        this.catering_scale = catering_scale;
    }
}

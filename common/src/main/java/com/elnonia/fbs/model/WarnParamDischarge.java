/*
 * Emission limits for one catering scale: non-methane hydrocarbon, smoke density and particulate
 * values as BigDecimal. WarnRecordInfoVO.WarnInfo.tv holds the limit that applied when an
 * exceedance is recorded. No units or comparisons live in this class.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 排放超标报警参数（表 warn_param_discharge）
 */
public class WarnParamDischarge {

    /** 餐饮企业规模，000090001 */
    private String catering_scale;
    /** 非甲烷总烃限值 */
    private BigDecimal voc_density;
    /** 油烟浓度限值 */
    private BigDecimal smoke_density;
    /** 颗粒物限值 */
    private BigDecimal pm25;

    public String getCatering_scale() {
        return catering_scale;
    }

    public void setCatering_scale(String catering_scale) {
        this.catering_scale = catering_scale;
    }

    public BigDecimal getVoc_density() {
        return voc_density;
    }

    public void setVoc_density(BigDecimal voc_density) {
        this.voc_density = voc_density;
    }

    public BigDecimal getSmoke_density() {
        return smoke_density;
    }

    public void setSmoke_density(BigDecimal smoke_density) {
        this.smoke_density = smoke_density;
    }

    /**
     * All three limits are nullable; a caller comparing readings must handle a null limit itself.
     */
    public BigDecimal getPm25() {
        return pm25;
    }

    public void setPm25(BigDecimal pm25) {
        this.pm25 = pm25;
    }
}

/*
 * Cleaning-overdue thresholds for a catering style and scale: a cycle in days and a cycle in
 * running hours. WarnRecordInfoVO.WarnCleanInfo carries the same pair as d_con and h_con when an
 * overdue warn is recorded.
 */
package com.elnonia.fbs.model;

/**
 * 清洗报警参数（表 warn_param_clean）
 */
public class WarnParamClean {

    /** 餐饮风格，菜系，000010001 */
    private String catering_style;
    /** 餐饮企业规模，000090001 */
    private String catering_scale;
    /** 清洗周期（天） */
    private Integer clean_cycle_day;
    /** 清洗周期（运行小时） */
    private Integer clean_cycle_hour;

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

    public Integer getClean_cycle_day() {
        return clean_cycle_day;
    }

    public void setClean_cycle_day(Integer clean_cycle_day) {
        // A day cycle can be compared against EppUtil.getDaysBetweenTimes from the last cleaning
        // time. That gives whole days, so a partial day does not count.
        this.clean_cycle_day = clean_cycle_day;
    }

    public Integer getClean_cycle_hour() {
        return clean_cycle_hour;
    }

    public void setClean_cycle_hour(Integer clean_cycle_hour) {
        // The hour-based cycle is a second limit independent of the day count; the bean does not
        // combine the two.
        this.clean_cycle_hour = clean_cycle_hour;
    }
}

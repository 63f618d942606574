/*
 * Builds the structure saved as JSON in a warn's process_info. It has one optional section per
 * cause: three emission exceedances, each a WarnInfo with limit, average, peak and peak time, and
 * one WarnCleanInfo for overdue cleaning. A section left null means that cause is absent from the
 * record. The nested classes use short property names, so with a getter-based JSON mapper those
 * names are the stored keys. Renaming an accessor would change the format of rows already written.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 报警过程信息（转成JSON存入 warn.process_info）
 */
public class WarnRecordInfoVO {

    /** 非甲烷总烃超标 */
    private WarnInfo voc;
    /** 油烟超标 */
    private WarnInfo smoke;
    /** 颗粒物超标 */
    private WarnInfo pm25;
    /** 清洗逾期 */
    private WarnCleanInfo clean;

    public WarnInfo getVoc() {
        return voc;
    }

    public void setVoc(WarnInfo voc) {
        this.voc = voc;
    }

    public WarnInfo getSmoke() {
        return smoke;
    }

    public void setSmoke(WarnInfo smoke) {
        this.smoke = smoke;
    }

    public WarnInfo getPm25() {
        return pm25;
    }

    public void setPm25(WarnInfo pm25) {
        this.pm25 = pm25;
    }

    public WarnCleanInfo getClean() {
        return clean;
    }

    /**
     * Cleaning data sits in its own type, since it compares elapsed days and hours with cycles
     * instead of readings with a limit.
     */
    public void setClean(WarnCleanInfo clean) {
        this.clean = clean;
    }

    /** 超标信息 */
    public static class WarnInfo {

        /** 油烟终端编号 */
        private String lid;
        /** 限值 */
        private BigDecimal tv;
        /** 均值 */
        private BigDecimal v;
        /** 最大值 */
        private BigDecimal max_v;
        /** 最大值时间yyyyMMddHHmmss */
        private Long max_time;

        /**
         * Short names such as lid, tv and max_v become the JSON keys under getter-based mapping.
         * Keep them stable so stored process_info stays readable.
         */
        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public BigDecimal getTv() {
            return tv;
        }

        public void setTv(BigDecimal tv) {
            this.tv = tv;
        }

        public BigDecimal getV() {
            return v;
        }

        /**
         * v is the average compared against tv. For example, an average of 2.5 against a limit of
         * 2.0 is the exceedance being recorded.
         */
        public void setV(BigDecimal v) {
            this.v = v;
        }

        public BigDecimal getMax_v() {
            return max_v;
        }

        public void setMax_v(BigDecimal max_v) {
            this.max_v = max_v;
        }

        public Long getMax_time() {
            return max_time;
        }

        /**
         * The peak time uses the 14-digit yyyyMMddHHmmss Long form.
         */
        public void setMax_time(Long max_time) {
            this.max_time = max_time;
        }
    }

    /** 清洗信息 */
    public static class WarnCleanInfo {

        /** 设备id */
        private Integer m_id;
        /** 上次清洗时间yyyyMMddHHmmss */
        private Long cl_time;
        /** 清洗周期（天） */
        private Integer d_con;
        /** 清洗周期（运行小时） */
        private Integer h_con;
        /** 已运行天数 */
        private Integer r_d;
        /** 已运行小时数 */
        private Integer r_h;

        public Integer getM_id() {
            return m_id;
        }

        public void setM_id(Integer m_id) {
            this.m_id = m_id;
        }

        /**
         * cl_time is the start point from which r_d and r_h count. With EppUtil, days elapsed
         * equal getDaysBetweenTimes(cl_time, now).
         */
        public Long getCl_time() {
            return cl_time;
        }

        public void setCl_time(Long cl_time) {
            this.cl_time = cl_time;
        }

        public Integer getD_con() {
            return d_con;
        }

        public void setD_con(Integer d_con) {
            this.d_con = d_con;
        }

        public Integer getH_con() {
            return h_con;
        }

        public void setH_con(Integer h_con) {
            this.h_con = h_con;
        }

        public Integer getR_d() {
            return r_d;
        }

        /**
         * r_d is compared against d_con and r_h against h_con, mirroring WarnParamClean's two
         * cycle limits.
         */
        public void setR_d(Integer r_d) {
            this.r_d = r_d;
        }

        public Integer getR_h() {
            return r_h;
        }

        public void setR_h(Integer r_h) {
            this.r_h = r_h;
        }
    }
}

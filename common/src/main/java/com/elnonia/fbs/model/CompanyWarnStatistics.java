/*
 * Holds one company's daily alarm tallies, keyed by company, organisation and day, in three
 * groups. The groups are over-limit alarms (also split by pollutant and by device), offline alarms
 * and overdue-cleaning alarms, each with declared and undeclared counts. The company's monitoring
 * type is carried on the row as well. Every field is a boxed type or String that stays null until
 * set, so sums over these rows must treat null as absent.
 */
package com.elnonia.fbs.model;

/**
 * 企业报警日统计（表 company_warn_statistics）
 */
public class CompanyWarnStatistics {

    /** 企业id */
    private Integer company_id;
    /** 机构id */
    private Integer org_id;
    /** 统计日期yyyyMMdd */
    private Long upload_date;
    /** 超标报警数 */
    private Integer exceed_total;
    /** 超标已申报数 */
    private Integer exceed_declare_total;
    /** 超标未申报数 */
    private Integer exceed_undeclare_total;
    /** 油烟超标数 */
    private Integer exceed_smoke_num;
    /** 非甲烷总烃超标数 */
    private Integer exceed_voc_num;
    /** 颗粒物超标数 */
    private Integer exceed_pm25_num;
    /** 超标设备数 */
    private Integer exceed_device_num;
    /** 超标设备ids，逗号分隔 */
    private String exceed_device_ids;
    /** 离线报警数 */
    private Integer offline_total;
    /** 离线已申报数 */
    private Integer offline_declare_total;
    /** 离线未申报数 */
    private Integer offline_undeclare_total;
    /** 清洗逾期报警数 */
    private Integer overdue_total;
    /** 逾期已申报数 */
    private Integer overdue_declare_total;
    /** 逾期未申报数 */
    private Integer overdue_undeclare_total;
    /** 监测类型，0：油烟监测；1：配电工况 */
    private Integer monitoring_type;

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }

    public Long getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(Long upload_date) {
        this.upload_date = upload_date;
    }

    /**
     * This counts alarms, while exceed_device_num counts devices, so the two values can differ for
     * the same day.
     */
    public Integer getExceed_total() {
        return exceed_total;
    }

    public void setExceed_total(Integer exceed_total) {
        this.exceed_total = exceed_total;
    }

    public Integer getExceed_declare_total() {
        return exceed_declare_total;
    }

    /**
     * Declared and undeclared counts are set independently; nothing in this class keeps them
     * summing to exceed_total.
     */
    public void setExceed_declare_total(Integer exceed_declare_total) {
        this.exceed_declare_total = exceed_declare_total;
    }

    public Integer getExceed_undeclare_total() {
        return exceed_undeclare_total;
    }

    public void setExceed_undeclare_total(Integer exceed_undeclare_total) {
        this.exceed_undeclare_total = exceed_undeclare_total;
    }

    /**
     * The per-pollutant over-limit counts correspond by name to the smoke, VOC and particulate
     * over-limit warning types in WarnTypeEnum.
     */
    public Integer getExceed_smoke_num() {
        return exceed_smoke_num;
    }

    public void setExceed_smoke_num(Integer exceed_smoke_num) {
        this.exceed_smoke_num = exceed_smoke_num;
    }

    public Integer getExceed_voc_num() {
        return exceed_voc_num;
    }

    public void setExceed_voc_num(Integer exceed_voc_num) {
        this.exceed_voc_num = exceed_voc_num;
    }

    public Integer getExceed_pm25_num() {
        return exceed_pm25_num;
    }

    public void setExceed_pm25_num(Integer exceed_pm25_num) {
        this.exceed_pm25_num = exceed_pm25_num;
    }

    public Integer getExceed_device_num() {
        return exceed_device_num;
    }

    public void setExceed_device_num(Integer exceed_device_num) {
        this.exceed_device_num = exceed_device_num;
    }

    /**
     * Device ids are joined by commas, e.g. "12,15"; exceed_device_num is stored separately and is
     * not derived from this string here.
     */
    public String getExceed_device_ids() {
        return exceed_device_ids;
    }

    public void setExceed_device_ids(String exceed_device_ids) {
        this.exceed_device_ids = exceed_device_ids;
    }

    /**
     * The offline group has the same total, declared and undeclared layout as the over-limit
     * group, without a per-pollutant split.
     */
    public Integer getOffline_total() {
        return offline_total;
    }

    public void setOffline_total(Integer offline_total) {
        this.offline_total = offline_total;
    }

    public Integer getOffline_declare_total() {
        return offline_declare_total;
    }

    public void setOffline_declare_total(Integer offline_declare_total) {
        this.offline_declare_total = offline_declare_total;
    }

    public Integer getOffline_undeclare_total() {
        return offline_undeclare_total;
    }

    public void setOffline_undeclare_total(Integer offline_undeclare_total) {
        this.offline_undeclare_total = offline_undeclare_total;
    }

    /**
     * The overdue-cleaning group repeats the same total, declared and undeclared layout, and its
     * counts are likewise set independently of each other.
     */
    public Integer getOverdue_total() {
        return overdue_total;
    }

    public void setOverdue_total(Integer overdue_total) {
        this.overdue_total = overdue_total;
    }

    public Integer getOverdue_declare_total() {
        return overdue_declare_total;
    }

    public void setOverdue_declare_total(Integer overdue_declare_total) {
        this.overdue_declare_total = overdue_declare_total;
    }

    public Integer getOverdue_undeclare_total() {
        return overdue_undeclare_total;
    }

    public void setOverdue_undeclare_total(Integer overdue_undeclare_total) {
        this.overdue_undeclare_total = overdue_undeclare_total;
    }

    /**
     * This uses the company monitoring-type values, with 0 for oil-fume monitoring as in
     * ComMonitoringTypeEnum.LAMPBLACK.
     */
    public Integer getMonitoring_type() {
        return monitoring_type;
    }

    public void setMonitoring_type(Integer monitoring_type) {
        this.monitoring_type = monitoring_type;
    }
}

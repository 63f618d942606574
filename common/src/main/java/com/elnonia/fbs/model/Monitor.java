/*
 * Holds one monitor row, which may be a treatment facility or one of its child devices (purifier,
 * fan or condition sensor), told apart by type and linked upward through parent_id. Electrical
 * fields hold terminal numbers, transformer ratio, running threshold and rated current. The
 * online, clean_status and run_status fields take the codes of DeviceStatusEnum, CleanStausEnum
 * and FacilitiesStatusEnum. Coordinates are strings, and every field stays null until set.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 监测设备（表 monitor）
 */
public class Monitor {

    /** id */
    private Integer id;
    /** 企业id */
    private Integer company_id;
    /** 上级id（净化设施id），顶级为-1 */
    private Integer parent_id;
    /** 类型（MonitorTypeEnum） */
    private Integer type;
    /** 名称 */
    private String name;
    /** 监测点编号 */
    private String mn;
    /** 电流采集终端编号 */
    private String electric_id;
    /** 油烟采集终端编号 */
    private String lampblack_id;
    /** 风量m³/h */
    private BigDecimal air_volume;
    /** 电流互感器变比 */
    private BigDecimal ct;
    /** 运行电流阈值 */
    private BigDecimal current_threshold;
    /** 额定电流 */
    private BigDecimal rated_current;
    /** 在线状态（DeviceStatusEnum） */
    private Integer online;
    /** 最近在线时间yyyyMMddHHmmss */
    private Long online_time;
    /** 运行信息JSON */
    private String oper_info;
    /** 清洗状态（CleanStausEnum） */
    private Integer clean_status;
    /** 设施运行状态（FacilitiesStatusEnum） */
    private Integer run_status;
    /** 纬度 */
    private String latitude;
    /** 经度 */
    private String longitude;
    /** 油烟浓度 */
    private BigDecimal smoke_density;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * The type field is an Integer while MonitorTypeEnum.getType() returns int, so comparing them
     * with == unboxes and throws NullPointerException when type is null.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getElectric_id() {
        return electric_id;
    }

    public void setElectric_id(String electric_id) {
        this.electric_id = electric_id;
    }

    public String getLampblack_id() {
        return lampblack_id;
    }

    public void setLampblack_id(String lampblack_id) {
        this.lampblack_id = lampblack_id;
    }

    /**
     * Air volume is in m³ per hour; a mg/m³ density times this volume, divided by
     * SysConstants.MEASUREMENT, gives grams, e.g. 2.0 × 3000 ÷ 1000 = 6 g for one hour of flow.
     */
    public BigDecimal getAir_volume() {
        return air_volume;
    }

    public void setAir_volume(BigDecimal air_volume) {
        this.air_volume = air_volume;
    }

    public BigDecimal getCt() {
        return ct;
    }

    public void setCt(BigDecimal ct) {
        this.ct = ct;
    }

    public BigDecimal getCurrent_threshold() {
        return current_threshold;
    }

    public void setCurrent_threshold(BigDecimal current_threshold) {
        this.current_threshold = current_threshold;
    }

    /**
     * Rated current is read together with the clean-status thresholds in SysConstants; a zero or
     * null value leaves nothing to divide by.
     */
    public BigDecimal getRated_current() {
        return rated_current;
    }

    public void setRated_current(BigDecimal rated_current) {
        this.rated_current = rated_current;
    }

    /**
     * Online holds DeviceStatusEnum codes; summed over children, three running devices give 3 and
     * three stopped give 6, while a fault code of 10 pushes the sum past both.
     */
    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    /**
     * Last-online time is yyyyMMddHHmmss digits in a Long.
     */
    public Long getOnline_time() {
        return online_time;
    }

    public void setOnline_time(Long online_time) {
        this.online_time = online_time;
    }

    /**
     * Running information is a JSON string that this class neither parses nor checks.
     */
    public String getOper_info() {
        return oper_info;
    }

    public void setOper_info(String oper_info) {
        this.oper_info = oper_info;
    }

    public Integer getClean_status() {
        return clean_status;
    }

    public void setClean_status(Integer clean_status) {
        this.clean_status = clean_status;
    }

    public Integer getRun_status() {
        return run_status;
    }

    public void setRun_status(Integer run_status) {
        this.run_status = run_status;
    }

    /**
     * Latitude and longitude are strings, so they must be parsed before any distance or range
     * arithmetic.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * This is the monitor's latest oil-fume density, in the same BigDecimal form as the
     * company-level field.
     */
    public BigDecimal getSmoke_density() {
        return smoke_density;
    }

    public void setSmoke_density(BigDecimal smoke_density) {
        this.smoke_density = smoke_density;
    }
}

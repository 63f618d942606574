/*
 * Data holder for one alarm record returned to API callers. It combines the alarm's ids, codes,
 * state and times with display names for the organization, company and device. The Swagger
 * annotations give each property its description in the generated API documentation. No field is
 * validated or derived; each getter returns what its setter stored, and every field may stay null.
 */
package com.elnonia.fbs.statistics.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class WarnRespVO {
    /**
     * This id is a Long, while the other ids in this class are Integer.
     */
    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("机构id")
    private Integer org_id;
    @ApiModelProperty("企业id")
    private Integer company_id;
    /**
     * Category codes are kept as strings because their leading zeros would be lost if they were
     * stored as numbers.
     */
    @ApiModelProperty("餐饮风格，菜系，000010001")
    private String catering_style;
    @ApiModelProperty("报警类型，000100001")
    private String warn_type;
    @ApiModelProperty("告警状态：0未恢复：1已恢复")
    private Integer warn_state;
    @ApiModelProperty("净化设施id")
    private Integer facilities_id;
    @ApiModelProperty("设备id，净化器/风机")
    private Integer device_id;
    /**
     * Start and end times use the same 14-digit encoding that WarnXxlJob builds, for example
     * 05:30:00 ends in 053000.
     */
    @ApiModelProperty("报警开始时间yyyyMMddHHmmss")
    private Long warn_starttime;
    @ApiModelProperty("报警结束时间yyyyMMddHHmmss")
    private Long warn_endtime;
    @ApiModelProperty("报警过程信息")
    private String process_info;
    @ApiModelProperty("异常申报id")
    private Integer abnormal_id;
    @ApiModelProperty("申报时间yyyyMMddHHmmss")
    private Long abnormal_date;
    /**
     * The state is a code string and must be compared as text, not parsed as a number, for the
     * same leading-zero reason.
     */
    @ApiModelProperty("处理状态，000170001：未申报；000170002：未审核；000170003；审核通过；000170004：审核未通过")
    private String abnormal_state;

    /**
     * These names are display values that sit alongside the ids above; nothing in this class keeps
     * the names and ids consistent.
     */
    @ApiModelProperty("机构名称")
    private String org_name;
    @ApiModelProperty("企业名称")
    private String company_name;
    @ApiModelProperty("设备名称")
    private String device_name;

    /**
     * The accessors keep the underscore field names, so bean introspection sees properties such as
     * org_id and warn_starttime, not camel-case names.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public String getCatering_style() {
        return catering_style;
    }

    public void setCatering_style(String catering_style) {
        this.catering_style = catering_style;
    }

    public String getWarn_type() {
        return warn_type;
    }

    public void setWarn_type(String warn_type) {
        this.warn_type = warn_type;
    }

    public Integer getWarn_state() {
        return warn_state;
    }

    public void setWarn_state(Integer warn_state) {
        this.warn_state = warn_state;
    }

    public Integer getFacilities_id() {
        return facilities_id;
    }

    public void setFacilities_id(Integer facilities_id) {
        this.facilities_id = facilities_id;
    }

    public Integer getDevice_id() {
        return device_id;
    }

    public void setDevice_id(Integer device_id) {
        this.device_id = device_id;
    }

    public Long getWarn_starttime() {
        return warn_starttime;
    }

    public void setWarn_starttime(Long warn_starttime) {
        this.warn_starttime = warn_starttime;
    }

    public Long getWarn_endtime() {
        return warn_endtime;
    }

    public void setWarn_endtime(Long warn_endtime) {
        this.warn_endtime = warn_endtime;
    }

    public String getProcess_info() {
        return process_info;
    }

    public void setProcess_info(String process_info) {
        this.process_info = process_info;
    }

    public Integer getAbnormal_id() {
        return abnormal_id;
    }

    public void setAbnormal_id(Integer abnormal_id) {
        this.abnormal_id = abnormal_id;
    }

    public Long getAbnormal_date() {
        return abnormal_date;
    }

    public void setAbnormal_date(Long abnormal_date) {
        this.abnormal_date = abnormal_date;
    }

    public String getAbnormal_state() {
        return abnormal_state;
    }

    public void setAbnormal_state(String abnormal_state) {
        this.abnormal_state = abnormal_state;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}

/*
 * Holds one company row: identity, owning organisation, cuisine and scale dictionary codes,
 * monitoring type, business state, alarm state and latest oil-fume density. The Integer status
 * fields take the values of the matching constant enums. The scale code has the same form as the
 * value EmissionFactorEnum.getType returns, so a coefficient can be matched to a company's size.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 企业（表 company）
 */
public class Company {

    /** 企业id */
    private Integer company_id;
    /** 企业名称 */
    private String name;
    /** 所属机构id */
    private Integer org_id;
    /** 餐饮风格，菜系，000010001 */
    private String catering_style;
    /** 餐饮企业规模，000090001 */
    private String catering_scale;
    /** 监测类型，0：油烟监测；1：配电工况 */
    private Integer monitoring_type;
    /** 0营业、1间休、2停业 */
    private Integer operate_status;
    /** 运行状态（CompanyRunState） */
    private Integer run_state;
    /** 油烟浓度 */
    private BigDecimal smoke_density;

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }

    public String getCatering_style() {
        return catering_style;
    }

    public void setCatering_style(String catering_style) {
        this.catering_style = catering_style;
    }

    /**
     * Scale is a nine-character dictionary code, e.g. "000090002" for a medium company, which
     * EmissionFactorEnum.getType("000200002") returns.
     */
    public String getCatering_scale() {
        return catering_scale;
    }

    public void setCatering_scale(String catering_scale) {
        this.catering_scale = catering_scale;
    }

    /**
     * Monitoring type 0 equals ComMonitoringTypeEnum.LAMPBLACK.getCode().
     */
    public Integer getMonitoring_type() {
        return monitoring_type;
    }

    public void setMonitoring_type(Integer monitoring_type) {
        this.monitoring_type = monitoring_type;
    }

    /**
     * Values follow CompanyOperateStatusEnum, with 0 for open, 1 for a break and 2 for closed;
     * both sides are Integer, so compare with equals.
     */
    public Integer getOperate_status() {
        return operate_status;
    }

    public void setOperate_status(Integer operate_status) {
        this.operate_status = operate_status;
    }

    public Integer getRun_state() {
        return run_state;
    }

    public void setRun_state(Integer run_state) {
        this.run_state = run_state;
    }

    public BigDecimal getSmoke_density() {
        return smoke_density;
    }

    public void setSmoke_density(BigDecimal smoke_density) {
        this.smoke_density = smoke_density;
    }
}

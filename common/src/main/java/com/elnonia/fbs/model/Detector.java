/*
 * Holds one oil-fume detector: its own id and name, the company it is assigned to, its monitoring
 * point number, its device address and its link to a parent detector.
 */
package com.elnonia.fbs.model;

/**
 * 油烟检测仪（表 detector）
 */
public class Detector {

    /** id */
    private Integer id;
    /** 企业id，0：未分配 */
    private Integer company_id;
    /** 企业名称（非表字段） */
    private String company_name;
    /** 0：未分配；1：已分配企业 */
    private String company_type;
    /** 监测点编号 */
    private String mn;
    /** 名称 */
    private String name;
    /** 上级id，顶级为-1 */
    private Integer parent_id;
    /** 设备地址 */
    private String sn;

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

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    /**
     * The assignment flag is a String holding "0" or "1", so test it with String equals; it is
     * kept apart from company_id and is not derived from it here.
     */
    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Top-level detectors carry -1, so code that climbs parent links must treat -1 as the end
     * rather than null.
     */
    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}

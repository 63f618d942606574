/*
 * Mutable row of electrical readings for one terminal at one upload time: current, voltage, active
 * power and power factor for phases A, B and C, plus totals. Company and org data share these
 * columns, so OnlineDataElectricCompany and OnlineDataElectricOrg extend it with just an owner id.
 * MonitorUtil.multiRate rewrites the current and active-power fields in place by the monitor's ct
 * ratio and leaves voltage and power-factor fields alone. Every value is a nullable BigDecimal,
 * and MonitorUtil passes nulls through unchanged.
 */
package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 电流在线数据（表 online_data_electric；企业、机构数据同列）
 */
public class OnlineDataElectric {

    /** 终端id（mn + S1/S2） */
    private String terminal_id;
    /** 上传时间yyyyMMddHHmmss */
    private Long upload_date;
    /** A相电流 */
    private BigDecimal ia;
    /** B相电流 */
    private BigDecimal ib;
    /** C相电流 */
    private BigDecimal ic;
    /** A相电压 */
    private BigDecimal ua;
    /** B相电压 */
    private BigDecimal ub;
    /** C相电压 */
    private BigDecimal uc;
    /** A相有功功率 */
    private BigDecimal pa;
    /** B相有功功率 */
    private BigDecimal pb;
    /** C相有功功率 */
    private BigDecimal pc;
    /** 总有功功率 */
    private BigDecimal p;
    /** A相功率因数 */
    private BigDecimal thea;
    /** B相功率因数 */
    private BigDecimal theb;
    /** C相功率因数 */
    private BigDecimal thec;
    /** 总功率因数 */
    private BigDecimal the;

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public Long getUpload_date() {
        return upload_date;
    }

    /**
     * Stored as a 14-digit Long, the same form EppUtil parses. A value with another digit count
     * makes EppUtil throw.
     */
    public void setUpload_date(Long upload_date) {
        this.upload_date = upload_date;
    }

    public BigDecimal getIa() {
        return ia;
    }

    /**
     * After MonitorUtil.multiRate with ct above zero, this holds the raw value times ct. Reading
     * it again gives the scaled figure, and calling multiRate twice scales it twice.
     */
    public void setIa(BigDecimal ia) {
        this.ia = ia;
    }

    public BigDecimal getIb() {
        return ib;
    }

    public void setIb(BigDecimal ib) {
        this.ib = ib;
    }

    public BigDecimal getIc() {
        return ic;
    }

    public void setIc(BigDecimal ic) {
        this.ic = ic;
    }

    public BigDecimal getUa() {
        return ua;
    }

    public void setUa(BigDecimal ua) {
        this.ua = ua;
    }

    public BigDecimal getUb() {
        return ub;
    }

    public void setUb(BigDecimal ub) {
        this.ub = ub;
    }

    public BigDecimal getUc() {
        return uc;
    }

    /**
     * Voltages are never multiplied by ct in MonitorUtil, so they stay as uploaded.
     */
    public void setUc(BigDecimal uc) {
        this.uc = uc;
    }

    public BigDecimal getPa() {
        return pa;
    }

    public void setPa(BigDecimal pa) {
        this.pa = pa;
    }

    public BigDecimal getPb() {
        return pb;
    }

    public void setPb(BigDecimal pb) {
        this.pb = pb;
    }

    public BigDecimal getPc() {
        return pc;
    }

    public void setPc(BigDecimal pc) {
        this.pc = pc;
    }

    public BigDecimal getP() {
        return p;
    }

    /**
     * The total is scaled by ct on its own in multiRate, not recomputed from pa, pb and pc. It
     * stays consistent with them only if it already was.
     */
    public void setP(BigDecimal p) {
        this.p = p;
    }

    public BigDecimal getThea() {
        return thea;
    }

    public void setThea(BigDecimal thea) {
        this.thea = thea;
    }

    public BigDecimal getTheb() {
        return theb;
    }

    public void setTheb(BigDecimal theb) {
        this.theb = theb;
    }

    public BigDecimal getThec() {
        return thec;
    }

    public void setThec(BigDecimal thec) {
        this.thec = thec;
    }

    public BigDecimal getThe() {
        return the;
    }

    /**
     * Power factors, per phase and total, are left untouched by the ct conversion.
     */
    public void setThe(BigDecimal the) {
        this.the = the;
    }
}

package com.elnonia.fbs.model;

import java.math.BigDecimal;

/**
 * 电流在线数据（表 online_data_electric）
 */
public class OnlineDataElectric {

    /** 终端编号 */
    private String terminal_id;
    /** A相电流 */
    private BigDecimal ia;
    /** B相电流 */
    private BigDecimal ib;
    /** C相电流 */
    private BigDecimal ic;
    /** A相有功功率 */
    private BigDecimal pa;
    /** B相有功功率 */
    private BigDecimal pb;
    /** C相有功功率 */
    private BigDecimal pc;
    /** 总有功功率 */
    private BigDecimal p;

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public BigDecimal getIa() {
        return ia;
    }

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

    public void setP(BigDecimal p) {
        this.p = p;
    }
}

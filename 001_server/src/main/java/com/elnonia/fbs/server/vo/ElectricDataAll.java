package com.elnonia.fbs.server.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel
public class ElectricDataAll {

    private String terminal_id;
    @ApiModelProperty(value = "上传时间yyyyMMddHHmmss")
    private Long upload_date;
    @ApiModelProperty(value = "A相电流")
    private BigDecimal ia;
    @ApiModelProperty(value = "B相电流")
    private BigDecimal ib;
    @ApiModelProperty(value = "C相电流")
    private BigDecimal ic;
    @ApiModelProperty(value = "A相电压")
    private BigDecimal ua;
    @ApiModelProperty(value = "B相电压")
    private BigDecimal ub;
    @ApiModelProperty(value = "C相电压")
    private BigDecimal uc;
    @ApiModelProperty(value = "A相有功功率")
    private BigDecimal pa;
    @ApiModelProperty(value = "B相有功功率")
    private BigDecimal pb;
    @ApiModelProperty(value = "C相有功功率")
    private BigDecimal pc;
    @ApiModelProperty(value = "总有功功率")
    private BigDecimal p;
    @ApiModelProperty(value = "A相相角")
    private BigDecimal thea;
    @ApiModelProperty(value = "B相相角")
    private BigDecimal theb;
    @ApiModelProperty(value = "C相相角")
    private BigDecimal thec;
    @ApiModelProperty(value = "总相角")
    private BigDecimal the;
    @ApiModelProperty(value = "数据插入时间yyyyMMddHHmmss")
    private Long insert_time;

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public Long getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(Long upload_date) {
        this.upload_date = upload_date;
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

    public void setThe(BigDecimal the) {
        this.the = the;
    }

    public Long getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(Long insert_time) {
        this.insert_time = insert_time;
    }
}

/*
 * Data holder for one write command sent to a device: the command code, device identifier, factor
 * and operation value, all kept as strings without validation.
 */
package com.elnonia.fbs.statistics.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class WriterDataVO {

    @ApiModelProperty("操作命令cn")
    private String cn;
    /**
     * This class does not trim the last two characters from the value, so the caller must set the
     * value already shortened.
     */
    @ApiModelProperty("设备mn，去掉最后2位获取sn")
    private String sn;
    @ApiModelProperty("因子10001")
    private String factor;
    @ApiModelProperty("操作的内容，0打开，1关闭")
    private String num;

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

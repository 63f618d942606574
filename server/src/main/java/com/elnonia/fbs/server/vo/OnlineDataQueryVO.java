/*
 * Query parameters for online data, bound from the params object of a page request; tests send
 * addr as 0_ plus a detector id and getTime as one day such as 20240102.
 */
package com.elnonia.fbs.server.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class OnlineDataQueryVO {

    @ApiModelProperty(value = "监测仪节点，形如xxx_监测仪id")
    private String addr;
    @ApiModelProperty(value = "查询日期yyyyMMdd")
    private String getTime;
    /**
     * As numbers, start and end sort in time order because every value has the same fourteen
     * digits, e.g. 20240102101000 before 20240102102000.
     */
    @ApiModelProperty(value = "开始时间yyyyMMddHHmmss")
    private Long start;
    @ApiModelProperty(value = "结束时间yyyyMMddHHmmss")
    private Long end;
    /**
     * In the test data a terminal id is an MN followed by S1, S2 or S3.
     */
    @ApiModelProperty(value = "终端编号")
    private String terminal_id;
    /**
     * terminal_ids has a getter but no setter.
     */
    @ApiModelProperty(value = "终端编号列表")
    private List<String> terminal_ids;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public List<String> getTerminal_ids() {
        return terminal_ids;
    }
}

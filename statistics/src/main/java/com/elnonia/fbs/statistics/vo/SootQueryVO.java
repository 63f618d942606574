/*
 * Swagger-documented soot query. The enum decides whether id and ids name companies or
 * organisations. getTime, start and end are Long time values, for either one upload time or a
 * start–end range. Only getters are present.
 */
package com.elnonia.fbs.statistics.vo;

import com.elnonia.fbs.constant.CompanyOrgSootEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class SootQueryVO {
    @ApiModelProperty("企业/机构")
    private CompanyOrgSootEnum orgSootEnum;
    @ApiModelProperty("企业id或机构id")
    private Integer id;
    @ApiModelProperty("企业ids或机构ids")
    private List<Integer> ids;
    @ApiModelProperty("上传时间")
    private Long getTime;
    @ApiModelProperty("开始时间")
    private Long start;
    @ApiModelProperty("结束时间")
    private Long end;

    public CompanyOrgSootEnum getOrgSootEnum() {
        return orgSootEnum;
    }

    public Integer getId() {
        return id;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public Long getGetTime() {
        return getTime;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }
}

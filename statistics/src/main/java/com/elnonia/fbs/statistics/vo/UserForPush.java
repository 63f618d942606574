/*
 * Swagger-documented user record for pushing messages. It holds the user id, the company or
 * organisation the user belongs to, and the user type, all exposed through getters only.
 */
package com.elnonia.fbs.statistics.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserForPush {
    @ApiModelProperty("用户id")
    private Integer id;
    @ApiModelProperty("所属企业/机构id")
    private Integer enterprise_id;
    @ApiModelProperty("用户类型")
    private Integer user_type;

    public Integer getId() {
        return id;
    }

    public Integer getEnterprise_id() {
        return enterprise_id;
    }

    public Integer getUser_type() {
        return user_type;
    }
}

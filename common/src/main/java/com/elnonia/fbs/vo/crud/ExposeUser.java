/*
 * Signed-in user read from JSON. enterprise_id is the org or company id as a string, and user_type
 * says which kind of user it is; tests send 0 for an admin of org 7001 and 1 for an org user.
 */
package com.elnonia.fbs.vo.crud;

/**
 * 登录用户
 */
public class ExposeUser {

    /** 所属单位id：机构用户为 org_id，企业用户为 company_id */
    private String enterprise_id;
    /** 用户类型，见 UserTypeEnum */
    private Integer user_type;

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public Integer getUser_type() {
        return user_type;
    }

    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }
}

/*
 * Maps each business-hours state of a company to its stored Integer code; getCode returns a boxed
 * Integer, so comparisons with another Integer need equals.
 */
package com.elnonia.fbs.constant;

/**
 * 企业营业状态（company.operate_status）：0营业、1间休、2停业
 */
public enum CompanyOperateStatusEnum {
    /** 营业 */
    BUSINESS(0),
    /** 间休 */
    INTERMISSION(1),
    /** 停业 */
    CLOSE(2);

    private Integer code;

    CompanyOperateStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}

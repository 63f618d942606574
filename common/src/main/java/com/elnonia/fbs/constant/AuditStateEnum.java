/*
 * Maps the approved outcome of a declaration audit to the Integer value stored for it, read
 * through getCode.
 */
package com.elnonia.fbs.constant;

/**
 * 审核状态（abnormal_declare.audit_state）：0未审核，1审核通过，2审核未通过
 */
public enum AuditStateEnum {
    /** 审核通过 */
    AUDIT_PAST(1);

    private Integer code;

    AuditStateEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}

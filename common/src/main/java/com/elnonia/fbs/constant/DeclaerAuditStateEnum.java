/*
 * Holds the text code stored as a warning's handling state for an alarm not yet declared; the code
 * is a String, so compare it with equals.
 */
package com.elnonia.fbs.constant;

/**
 * 报警处理状态（warn.abnormal_state）：000170001未申报，000170002未审核，000170003审核通过，000170004审核未通过
 */
public enum DeclaerAuditStateEnum {
    /** 未申报 */
    UN_DECLARE("000170001");

    private String code;

    DeclaerAuditStateEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Gives the Integer type value stored for a maintenance declaration, read through getType.
 */
package com.elnonia.fbs.constant;

/**
 * 申报类型（abnormal_declare.declare_type）：0异常申报，1维护申报
 */
public enum DeclareTypeEnum {
    /** 维护申报 */
    MAINTAIN(1);

    private Integer type;

    DeclareTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}

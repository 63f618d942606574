/*
 * Holds the five-digit parent code under which emission coefficients are filed; a full dictionary
 * code appends a four-digit child code to it.
 */
package com.elnonia.fbs.constant;

/**
 * 数据字典父编码（sys_dictionary.parent_code，字典编码为 5 位父码 + 4 位子码）
 */
public enum SysDictEnum {
    /** 排放系数（00001菜系、00008企业性质、00009企业规模、00010报警类型、00017处理状态已占用，取未用的 00020） */
    EMISSION_COEFFICIENT("00020");

    private String code;

    SysDictEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

/*
 * A dictionary entry pairing a code with its code value, both kept as Strings.
 */
package com.elnonia.fbs.model;

/**
 * 数据字典（表 sys_dictionary）
 */
public class SysDictionary {

    /** 编码 */
    private String code;
    /** 编码值 */
    private String code_no;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode_no() {
        return code_no;
    }

    public void setCode_no(String code_no) {
        this.code_no = code_no;
    }
}

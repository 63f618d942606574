/*
 * Pairs each emission-coefficient dictionary code with the catering-scale code of the same size,
 * so a coefficient entry can be tied to a company's scale.
 */
package com.elnonia.fbs.constant;

/**
 * 排放系数字典编码（父码 SysDictEnum.EMISSION_COEFFICIENT）与餐饮企业规模编码（company.catering_scale）的对应
 * 编码为最朴素的取法：子码 0001..0003 依次对应小型、中型、大型
 */
public enum EmissionFactorEnum {
    /** 小型 */
    SMALL("000200001", "000090001"),
    /** 中型 */
    MEDIUM("000200002", "000090002"),
    /** 大型 */
    LARGE("000200003", "000090003");

    private String code;
    private String type;

    EmissionFactorEnum(String code, String type) {
        this.code = code;
        this.type = type;
    }

    //排放系数编码 -> 企业规模编码
    public static String getType(String code) {
        // Scans the three constants in order; a null or unknown code matches none and yields null,
        // e.g. "000200002" gives "000090002".
        for (EmissionFactorEnum entity : EmissionFactorEnum.values()) {
            if (entity.code.equals(code))
                return entity.type;
        }
        return null;
    }
}

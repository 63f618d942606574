package com.elnonia.fbs.constant;

import java.math.BigDecimal;

/**
 * 统计用常量
 */
public class SysConstants {

    /** 0 */
    public static final BigDecimal INVARIANT_ZERO = BigDecimal.ZERO;
    /** 10（分钟） */
    public static final BigDecimal INVARIANT_10 = new BigDecimal(10);
    /** 排放量单位换算：mg/m³ × m³ ÷ 1000 = 克 */
    public static final BigDecimal MEASUREMENT = new BigDecimal(1000);

    /** 默认油烟排放限值 mg/m³：GB 18483-2001《饮食业油烟排放标准》最高允许排放浓度 2.0 */
    public static final BigDecimal DEFAULT_DISCHARGE_PARAM_SMOKE = new BigDecimal("2.0");
    /** 默认非甲烷总烃（VOCs）排放限值 mg/m³：DB11/1488-2018《餐饮业大气污染物排放标准》10.0 */
    public static final BigDecimal DEFAULT_DISCHARGE_PARAM_VOC = new BigDecimal("10.0");
    /** 默认颗粒物排放限值 mg/m³：DB11/1488-2018《餐饮业大气污染物排放标准》5.0 */
    public static final BigDecimal DEFAULT_DISCHARGE_PARAM_PM25 = new BigDecimal("5.0");
    /** 排放预警比例：限值×0.8 ~ 限值 为预警区间（无公开依据，常用取法） */
    public static final BigDecimal DISCHARGE_WARN_EARLY_RATIO = new BigDecimal("0.8");

    /** 清洁状态谷值电流：0，即以额定电流为分母（最朴素的取法；额定电流为 0 时不判定） */
    public static final BigDecimal CLEAN_STATUS_VALLEY_VALUE = BigDecimal.ZERO;
    /** 清洁状态阈值（%）：电流波动比例大于此为清洁（无公开依据，取朴素的分档） */
    public static final BigDecimal CLEAN_STATUS_CLEANING_VALUE = new BigDecimal(60);
    /** 脏污阈值（%）：大于此为脏污，否则为严重脏污（无公开依据，取朴素的分档） */
    public static final BigDecimal CLEAN_STATUS_DIRTY_VALUE = new BigDecimal(30);
}

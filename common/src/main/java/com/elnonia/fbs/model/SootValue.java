package com.elnonia.fbs.model;

/**
 * 油烟排放量查询结果（SootDataMapper.queryData，无调用方，代码不读其属性）
 */
public class SootValue {
}

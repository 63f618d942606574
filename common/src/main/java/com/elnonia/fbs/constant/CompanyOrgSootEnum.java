package com.elnonia.fbs.constant;

/**
 * 油烟排放量统计对象：企业 / 机构（对应表见 RouteTable）
 */
public enum CompanyOrgSootEnum {
    /** 企业 */
    COMPANY,
    /** 机构 */
    ORG
}

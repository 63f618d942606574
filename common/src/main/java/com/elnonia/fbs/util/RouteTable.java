package com.elnonia.fbs.util;

import com.elnonia.fbs.constant.CompanyOrgSootEnum;

/**
 * 油烟排放量统计的表名
 */
public class RouteTable {

    /**
     * Any value other than COMPANY, null included, maps to the org table.
     */
    public static String getSootTable(CompanyOrgSootEnum e) {
        return e == CompanyOrgSootEnum.COMPANY ? "anal_soot_company" : "anal_soot_org";
    }
}

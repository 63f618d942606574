/*
 * Builds MyBatis SELECT and DELETE statements over six online-data tables: electric and lampblack
 * data, each kept per terminal, per company and per org. The query methods share one shape: they
 * filter by that level's key if set, then by one day or by a date range, joined with AND. The
 * delete methods pick rows of the company and org tables by key and upload_date. MyBatis binds
 * each #{...} from the OnlineDataDTO's properties.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.statistics.dto.OnlineDataDTO;

import org.apache.ibatis.jdbc.SQL;

public class OnlineDataProvider {
    //查询烟气单个数据
    public String queryElectricData(final OnlineDataDTO dto) {
        // upload_date takes precedence over start_time and end_time. The range is applied only
        // when both are set, and BETWEEN includes both ends. With no date given, every day for the
        // terminal is returned.
        return new SQL() {{
            SELECT("*");
            FROM("online_data_electric");
            if (null != dto) {
                if (null != dto.getTerminal_id()) {
                    WHERE("terminal_id = #{terminal_id}");
                }
                if (null != dto.getUpload_date()) {
                    WHERE("upload_date = #{upload_date}");
                } else if (null != dto.getStart_time() && null != dto.getEnd_time()) {
                    WHERE("upload_date between #{start_time} and #{end_time}");
                }
            }
        }}.toString();
    }

    //查询烟气单个单位数据
    public String queryElectricCompanyData(final OnlineDataDTO dto) {
        // This uses the same date rules as the terminal query, but picks rows by company_id.
        return new SQL() {{
            SELECT("*");
            FROM("online_data_electric_company");
            if (null != dto) {
                if (null != dto.getCompany_id()) {
                    WHERE("company_id = #{company_id}");
                }
                if (null != dto.getUpload_date()) {
                    WHERE("upload_date = #{upload_date}");
                } else if (null != dto.getStart_time() && null != dto.getEnd_time()) {
                    WHERE("upload_date between #{start_time} and #{end_time}");
                }
            }
        }}.toString();
    }

    //查询烟气单个机构数据
    public String queryElectricOrgData(final OnlineDataDTO dto) {
        // Reads the per-org electric table, with org_id and the dates filtering as in the other
        // queries. With all fields null, the whole table is returned.
        return new SQL() {{
            SELECT("*");
            FROM("online_data_electric_org");
            if (null != dto) {
                if (null != dto.getOrg_id()) {
                    WHERE("org_id = #{org_id}");
                }
                if (null != dto.getUpload_date()) {
                    WHERE("upload_date = #{upload_date}");
                } else if (null != dto.getStart_time() && null != dto.getEnd_time()) {
                    WHERE("upload_date between #{start_time} and #{end_time}");
                }
            }
        }}.toString();
    }

    //查询油烟单个在线监测设备数据
    public String queryLampblackData(final OnlineDataDTO dto) {
        // This is the lampblack version of the terminal query: terminal_id, then an exact day
        // before a range.
        return new SQL() {{
            SELECT("*");
            FROM("online_data_lampblack");
            if (null != dto) {
                if (dto.getTerminal_id() != null) {
                    WHERE("terminal_id = #{terminal_id}");
                }
                if (null != dto.getUpload_date()) {
                    WHERE("upload_date = #{upload_date}");
                } else if (null != dto.getStart_time() && null != dto.getEnd_time()) {
                    WHERE("upload_date between #{start_time} and #{end_time}");
                }
            }
        }}.toString();
    }

    //查询油烟单个商户数据
    public String queryLampblackCompanyData(final OnlineDataDTO dto) {
        // Reads lampblack per-company rows. A start_time without an end_time adds no date filter.
        return new SQL() {{
            SELECT("*");
            FROM("online_data_lampblack_company");
            if (null != dto) {
                if (null != dto.getCompany_id()) {
                    WHERE("company_id = #{company_id}");
                }
                if (null != dto.getUpload_date()) {
                    WHERE("upload_date = #{upload_date}");
                } else if (null != dto.getStart_time() && null != dto.getEnd_time()) {
                    WHERE("upload_date between #{start_time} and #{end_time}");
                }
            }
        }}.toString();
    }

    //查询油烟单个组织机构数据
    public String queryLampblackOrgData(final OnlineDataDTO dto) {
        // Reads lampblack per-org rows, using the same filters as the electric org query.
        return new SQL() {{
            SELECT("*");
            FROM("online_data_lampblack_org");
            if (null != dto) {
                if (null != dto.getOrg_id()) {
                    WHERE("org_id = #{org_id}");
                }
                if (null != dto.getUpload_date()) {
                    WHERE("upload_date = #{upload_date}");
                } else if (null != dto.getStart_time() && null != dto.getEnd_time()) {
                    WHERE("upload_date between #{start_time} and #{end_time}");
                }
            }
        }}.toString();
    }

    // 删除指定日期的电烟单位在线数据
    public String delElecCompanyData(final OnlineDataDTO dto) {
        // Both fields are optional. company_id alone removes that company's rows for every date,
        // upload_date alone removes every company's rows for that day, and neither removes the
        // whole table.
        return new SQL() {{
            DELETE_FROM("online_data_electric_company");
            if (dto != null) {
                if (dto.getCompany_id() != null) {
                    WHERE("company_id = #{company_id}");
                }
                if (dto.getUpload_date() != null) {
                    WHERE("upload_date = #{upload_date}");
                }
            }
        }}.toString();
    }

    // 删除指定日期的电烟机构在线数据
    public String delElecOrgData(final OnlineDataDTO dto) {
        // Follows the same pattern for the electric org table, keyed by org_id and upload_date.
        return new SQL() {{
            DELETE_FROM("online_data_electric_org");
            if (dto != null) {
                if (dto.getOrg_id() != null) {
                    WHERE("org_id = #{org_id}");
                }
                if (dto.getUpload_date() != null) {
                    WHERE("upload_date = #{upload_date}");
                }
            }
        }}.toString();
    }

    // 删除指定日期的油烟单位在线数据
    public String delLampCompanyData(final OnlineDataDTO dto) {
        // Deletes from the lampblack company table. Unlike the queries, it accepts no date range,
        // only one upload_date.
        return new SQL() {{
            DELETE_FROM("online_data_lampblack_company");
            if (dto != null) {
                if (dto.getCompany_id() != null) {
                    WHERE("company_id = #{company_id}");
                }
                if (dto.getUpload_date() != null) {
                    WHERE("upload_date = #{upload_date}");
                }
            }
        }}.toString();
    }

    // 删除指定日期的油烟机构在线数据
    public String delLampOrgData(final OnlineDataDTO dto) {
        // Deletes from the lampblack org table. A null dto or null fields leave no WHERE, so all
        // rows are removed.
        return new SQL() {{
            DELETE_FROM("online_data_lampblack_org");
            if (dto != null) {
                if (dto.getOrg_id() != null) {
                    WHERE("org_id = #{org_id}");
                }
                if (dto.getUpload_date() != null) {
                    WHERE("upload_date = #{upload_date}");
                }
            }
        }}.toString();
    }
    
    
}

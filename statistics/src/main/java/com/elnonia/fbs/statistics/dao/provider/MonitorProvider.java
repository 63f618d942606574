/*
 * Builds MyBatis SQL for the monitor table: a SELECT filtered by whichever MonitorDTO fields are
 * set, joined with AND, and an UPDATE that writes only the non-null fields of a Monitor to the row
 * with its id. Type and company id lists are written into the SQL as literals, while other values
 * are bound from #{...} placeholders.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.statistics.dto.MonitorDTO;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.SQL;

public class MonitorProvider {

    public String selectList(final MonitorDTO monitor) {
        return new SQL() {{
            SELECT("*");
            FROM("monitor");
            if (monitor != null) {
                if (monitor.getCompany_id() != null) {
                    WHERE("company_id = #{company_id}");
                }
                if (monitor.getParent_id() != null) {
                    WHERE("parent_id = #{parent_id}");
                }
                if (monitor.getType() != null) {
                    WHERE("type = #{type}");
                }
                // type and types can both apply, and they are joined with AND. A row must then
                // equal type and also be in the list, so type 2 with types [1, 3] matches nothing.
                if (monitor.getTypes() != null && monitor.getTypes().size() > 0) {
                    WHERE("type in ("+ StringUtils.join(monitor.getTypes(), ",")+")");
                }

                if (monitor.getCompany_ids() != null && monitor.getCompany_ids().size() > 0) {
                    // For example, [10, 11] gives company_id in (10,11). A null or empty list adds
                    // no condition.
                    WHERE("company_id in ("+ StringUtils.join(monitor.getCompany_ids(), ",")+")");
                }

            }
        }}.toString();
    }

    public String update(final Monitor monitor) {
        return new SQL() {{
            UPDATE("monitor");
            if (monitor != null) {
                // Each non-null field becomes one SET item, and fields left null keep their stored
                // value.
                if (monitor.getOnline() != null) {
                    SET("online = #{online}");
                }
                if (monitor.getOnline_time() != null) {
                    SET("online_time = #{online_time}");
                }
                if (monitor.getClean_status() != null) {
                    SET("clean_status = #{clean_status}");
                }
                if (monitor.getRun_status() != null) {
                    SET("run_status = #{run_status}");
                }
                if (monitor.getLatitude() != null) {
                    SET("latitude = #{latitude}");
                }
                if (monitor.getLongitude() != null) {
                    SET("longitude = #{longitude}");
                }
                if (monitor.getOper_info() != null) {
                    SET("oper_info = #{oper_info}");
                }
                if (monitor.getSmoke_density() != null) {
                    SET("smoke_density = #{smoke_density}");
                }

            }
            // This is added outside the null check, so the update only reaches the row whose id
            // matches #{id}.
            WHERE("id = #{id}");
        }}.toString();
    }
}

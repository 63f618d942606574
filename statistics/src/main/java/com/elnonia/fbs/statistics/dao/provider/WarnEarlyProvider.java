/*
 * Builds the MyBatis SELECT that lists warn_early rows, adding one condition for each filter set
 * on a WarnEarlyDTO. The SQL builder joins each WHERE call to the one before it with AND. MyBatis
 * binds each #{...} name from the DTO property of the same name.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.statistics.dto.WarnEarlyDTO;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.SQL;

public class WarnEarlyProvider {
  public String selectList(final WarnEarlyDTO warnEarly) {
    return new SQL() {{
      SELECT("*");
      FROM("warn_early");
      // A null DTO adds no conditions, so every row of warn_early is selected.
      if(warnEarly != null) {
        if(warnEarly.getCompany_id() != null) {
          WHERE("company_id = #{company_id}");
        }
        if(warnEarly.getWarn_type() != null) {
          WHERE("warn_type = #{warn_type}");
        }
        // An exact start time takes precedence. The between range is used only when both query
        // bounds are set, and a single bound adds nothing.
        if(null != warnEarly.getWarn_starttime()) {
          WHERE("warn_starttime = #{warn_starttime}");
        } else if(warnEarly.getQuery_start_time() != null && warnEarly.getQuery_end_time() != null) {
          WHERE("warn_starttime between #{query_start_time} and #{query_end_time}");
        }
        if(null != warnEarly.getWarn_endtime()) {
          WHERE("warn_endtime = #{warn_endtime}");
        }
        if(null != warnEarly.getWarn_state()) {
          WHERE("warn_state = #{warn_state}");
        }
        if(null != warnEarly.getCids() && !warnEarly.getCids().isEmpty()) {
          // Ids are joined into the SQL text, so [3, 7] gives company_id in (3,7). Empty lists are
          // skipped, so an empty in () is never emitted.
          WHERE("company_id in (" + StringUtils.join(warnEarly.getCids(), ",") + ")");
        }
        if(null != warnEarly.getDevice_ids() && !warnEarly.getDevice_ids().isEmpty()) {
          WHERE("device_id in (" + StringUtils.join(warnEarly.getDevice_ids(), ",") + ")");
        }
      }
    }}.toString();
  }
}

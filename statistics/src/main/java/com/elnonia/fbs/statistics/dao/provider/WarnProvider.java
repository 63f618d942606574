/*
 * Builds two MyBatis statements for the warn table: a filtered list query from a WarnDTO and a
 * partial update from a Warn. Conditions and SET items are added only for non-null values, and the
 * builder ANDs consecutive WHERE calls. Each #{...} name binds to the argument's property of the
 * same name.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.statistics.dto.WarnDTO;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.SQL;

public class WarnProvider {
  public String selectList(final WarnDTO warn) {
    return new SQL() {{
      SELECT("*");
      FROM("warn");
      // With a null DTO no WHERE clause is added, so all rows are returned.
      if(warn != null) {
        if(warn.getCompany_id() != null) {
          WHERE("company_id = #{company_id}");
        }
        if(warn.getWarn_type() != null) {
          WHERE("warn_type = #{warn_type}");
        }
        if(warn.getAbnormal_id() != null) {
          WHERE("abnormal_id = #{abnormal_id}");
        }
        if(warn.getAbnormal_state() != null) {
          WHERE("abnormal_state = #{abnormal_state}");
        }
        // An exact warn_starttime match takes precedence. The between range needs both query
        // bounds, and one bound alone is ignored.
        if(null != warn.getWarn_starttime()) {
          WHERE("warn_starttime = #{warn_starttime}");
        } else if(warn.getQuery_start_time() != null && warn.getQuery_end_time() != null) {
          WHERE("warn_starttime between #{query_start_time} and #{query_end_time}");
        }
        if(null != warn.getWarn_endtime()) {
          WHERE("warn_endtime = #{warn_endtime}");
        }
        if(null != warn.getWarn_state()) {
          WHERE("warn_state = #{warn_state}");
        }
        if(null != warn.getCids() && !warn.getCids().isEmpty()) {
          // company_id and cids can both apply, as two ANDed conditions. For example, cids [3, 7]
          // appends company_id in (3,7).
          WHERE("company_id in (" + StringUtils.join(warn.getCids(), ",") + ")");
        }
        if(null != warn.getDevice_ids() && !warn.getDevice_ids().isEmpty()) {
          WHERE("device_id in (" + StringUtils.join(warn.getDevice_ids(), ",") + ")");
        }
      }
    }}.toString();
  }
  
  /**
   * Sets only the abnormal columns whose values are non-null, so a null field leaves its column
   * unchanged.
   */
  public String update(final Warn warn) {
    return new SQL() {{
      UPDATE("warn");
      if(warn != null) {
        if(warn.getAbnormal_id() != null) {
          SET("abnormal_id = #{abnormal_id}");
        }
        if(warn.getAbnormal_date() != null) {
          SET("abnormal_date = #{abnormal_date}");
        }
        if(warn.getAbnormal_state() != null) {
          SET("abnormal_state = #{abnormal_state}");
        }
      }
      // This sits outside the null check, so the id condition is always present. A Warn whose
      // three abnormal fields are all null produces no SET items.
      WHERE("id = #{id}");
    }}.toString();
  }
}

/*
 * Builds a MyBatis SELECT over warn_param_clean that filters by catering style and by catering
 * scale, each only when non-null. When both are set they are ANDed, and a null WarnParamDTO
 * returns every row.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.statistics.dto.WarnParamDTO;

import org.apache.ibatis.jdbc.SQL;

public class WarnParamCleanProvider {
  public String selectList(final WarnParamDTO warnParam) {
    return new SQL() {{
      SELECT("*");
      FROM("warn_param_clean");
      if(warnParam != null) {
        if(warnParam.getCatering_style() != null) {
          WHERE("catering_style = #{catering_style}");
        }
        if(warnParam.getCatering_scale() != null) {
          WHERE("catering_scale = #{catering_scale}");
        }
      }
    }}.toString();
  }
}

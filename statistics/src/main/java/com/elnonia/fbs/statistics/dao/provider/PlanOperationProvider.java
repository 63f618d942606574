/*
 * Builds a MyBatis SELECT over plan_operation, adding one condition for each non-null DTO field,
 * joined with AND.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.statistics.dto.PlanOperationDTO;

import org.apache.ibatis.jdbc.SQL;

public class PlanOperationProvider {

    public String selectList(final PlanOperationDTO dto) {
        return new SQL(){{
            SELECT("*");
            FROM("plan_operation");
            if(dto != null){
                if(dto.getSn() != null){
                    WHERE("sn = #{sn}");
                }
                if(dto.getId() != null){
                    WHERE("id = #{id}");
                }
                if(dto.getQuery_date() != null){
                    // Keeps plans whose begin_date..end_date window contains query_date, with both
                    // ends included.
                    WHERE("#{query_date} BETWEEN begin_date AND end_date");
                }
                if(dto.getType() != null){
                    WHERE("type = #{type}");
                }
                if(dto.getValid() != null){//0 为 未过期 ，1 为 过期
                    WHERE("valid = #{valid}");
                }
            }
        }}.toString();
    }

}

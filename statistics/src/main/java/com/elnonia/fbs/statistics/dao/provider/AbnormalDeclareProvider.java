/*
 * Builds a filtered SELECT over abnormal_declare with MyBatis's SQL builder, using an anonymous
 * SQL subclass whose initializer block adds the clauses. Each non-null DTO field adds one
 * condition, and the builder joins them with AND. MyBatis later binds the #{...} placeholders from
 * the same DTO's properties.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.statistics.dto.AbnormalDeclareDTO;

import org.apache.ibatis.jdbc.SQL;

public class AbnormalDeclareProvider {

    public String seniorQuery(final AbnormalDeclareDTO abnormalDeclare) {
        return new SQL() {{
            SELECT("*");
            FROM("abnormal_declare");
            if(abnormalDeclare != null){
                if(abnormalDeclare.getDeclare_type() != null){
                    WHERE("declare_type = #{declare_type}");
                }
                if(abnormalDeclare.getAudit_state() != null){
                    WHERE("audit_state = #{audit_state}");
                }
                if(abnormalDeclare.getMaintain_time() != null){
                    // Matches declarations whose begin_date..end_date range covers the given time,
                    // with both ends included. A null DTO or all-null fields add no WHERE, so
                    // every row is returned.
                    WHERE("#{maintain_time} between begin_date and end_date");
                }
            }
        }}.toString();
    }

}

/*
 * Builds MyBatis SQL for clean_record: a SELECT that joins with AND whichever filters the DTO
 * carries, and an UPDATE that writes only the non-null fields of a CleanRecord to the rows of one
 * device. Placeholders #{...} are bound from the argument's properties, while the cids list is
 * written into the SQL text itself.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.model.CleanRecord;
import com.elnonia.fbs.statistics.dto.CleanRecordDTO;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.SQL;

public class CleanRecordProvider {

    public String selectList(final CleanRecordDTO dto) {
        return new SQL(){{
            SELECT("*");
            FROM("clean_record");
            if(dto != null){
                if(dto.getCompany_id() != null){
                    WHERE("company_id = #{company_id}");
                }
                if(null != dto.getDevice_id()){
                    WHERE("device_id = #{device_id}");
                }
                // Both ends are needed. BETWEEN includes them, so a record due exactly at the end
                // bound still matches.
                if(null != dto.getNext_clean_query_start() && null != dto.getNext_clean_query_end()){
                    WHERE("next_clean_time BETWEEN #{next_clean_query_start} and #{next_clean_query_end}");
                }
                // Ids are joined as literal text, so [3, 8] gives company_id in (3,8). This is
                // joined with AND to the company_id test above when both are set, so the single id
                // must also be in the list.
                if(dto.getCids() != null && dto.getCids().size()>0){
                    WHERE("company_id in ("+StringUtils.join(dto.getCids(),",")+")");
                }
            }
        }}.toString();
    }



    public String update(final CleanRecord cleanRecord){
        // Each non-null field adds one SET item, and the builder joins them with commas. Null
        // fields keep their stored value rather than being cleared.
        return new SQL(){{
            UPDATE("clean_record");
            if(cleanRecord != null){
                if(cleanRecord.getDay_condition() != null){
                    SET("day_condition = #{day_condition}");
                }
                if(cleanRecord.getHour_condition() != null){
                    SET("hour_condition = #{hour_condition}");
                }
                if(cleanRecord.getLast_clean_time() != null){
                    SET("last_clean_time = #{last_clean_time}");
                }
                if(cleanRecord.getNext_clean_time() != null){
                    SET("next_clean_time = #{next_clean_time}");
                }
                if(cleanRecord.getRun_day() != null){
                    SET("run_day = #{run_day}");
                }
                if(cleanRecord.getRun_hour() != null){
                    SET("run_hour = #{run_hour}");
                }
                if(cleanRecord.getSurplus_day() != null){
                    SET("surplus_day = #{surplus_day}");
                }
                if(cleanRecord.getSurplus_hour() != null){
                    SET("surplus_hour = #{surplus_hour}");
                }
            }
            // Rows are matched by device_id, so every clean_record row for that device receives
            // the same values.
            WHERE("device_id = #{device_id}");
        }}.toString();
    }

}

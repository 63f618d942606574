/*
 * Builds a MyBatis SELECT of mn and power_off from online_monitor_event, filtered by one mn or a
 * list of them and by a day or a date range, with the newest upload first.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.statistics.dto.OnlineMonitorEventDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.SQL;

public class OnlineMonitorEventProvider {
    public String getListOrderByDesc(final OnlineMonitorEventDTO dto){
        return new SQL(){{
            SELECT("mn,power_off");
            FROM("online_monitor_event");
            if(dto != null){
                if(dto.getMn() != null){
                    // A single mn takes precedence, and the list is read only when mn is null.
                    WHERE("mn = #{mn}");
                }else if(null != dto.getMns() && !dto.getMns().isEmpty()){
                	// mn 直接拼入 SQL 字符串，需转义反斜杠和单引号
                	List<String> escapedMns = new ArrayList<>();
                	for (String mn : dto.getMns()) {
                		// A null entry becomes the empty literal ''. For example, [A1, O'K] gives
                		// mn in('A1','O''K').
                		escapedMns.add(mn == null ? "" : mn.replace("\\", "\\\\").replace("'", "''"));
                	}
                	WHERE("mn in('"+ StringUtils.join(escapedMns,"','")+"')");
                }
                if(dto.getUpload_date() != null){
                    WHERE("upload_date = #{upload_date}");
                }else if(dto.getQuery_start_time() != null && dto.getQuery_end_time() != null){
                    WHERE("upload_date between #{query_start_time} and #{query_end_time}");
                }

                // This sits inside the null check, so a null DTO gives unordered rows.
                ORDER_BY("upload_date DESC");
            }
        }}.toString();
    }
}

/*
 * Builds the read queries over the lampblack and electric online data tables from one
 * OnlineDataQueryVO, filtering on upload time and terminal and ordering newest first. The
 * argument's getters are called without a null check, so callers must pass an object.
 */
package com.elnonia.fbs.server.dao.provider;

import com.elnonia.fbs.server.vo.OnlineDataQueryVO;

import org.apache.ibatis.jdbc.SQL;

public class OnlineDataProvider {

    public String queryLampblackData(final OnlineDataQueryVO queryVO){

        return new SQL(){{
            SELECT("terminal_id,upload_date,flue_temp,flue_humidity,smoke_density,voc_density,pm25,insert_time");
            FROM("online_data_lampblack");
            // An exact getTime takes precedence over a range. The range applies only when both
            // start and end are set, and between includes both ends; with neither, all times are
            // returned.
            if (queryVO.getGetTime() != null) {
                WHERE("upload_date = #{getTime}");
            }else if(queryVO.getStart() != null && queryVO.getEnd() != null){
                WHERE("upload_date between #{start} and #{end}");
            }
            // A single terminal_id takes precedence over the list. The list is expanded to one
            // indexed placeholder per element, so two ids give terminal_id in
            // (#{terminal_ids[0]},#{terminal_ids[1]}).
            if(queryVO.getTerminal_id()!=null){
                WHERE("terminal_id = #{terminal_id}");
            }else if(queryVO.getTerminal_ids() != null&&queryVO.getTerminal_ids().size()>0){
                // bind each terminal id as a parameter
                StringBuilder sb = new StringBuilder("terminal_id in (");
                for (int i = 0; i < queryVO.getTerminal_ids().size(); i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append("#{terminal_ids[").append(i).append("]}");
                }
                WHERE(sb.append(")").toString());
            }
            ORDER_BY("upload_date desc");
        }}.toString();
    }

    public String queryElectricData(final OnlineDataQueryVO queryVO){

        return new SQL(){{
            SELECT("terminal_id,upload_date,ia,ib,ic,ua,ub,uc,pa,pb,pc,p,thea,theb,thec,the,insert_time");
            FROM("online_data_electric");
            // The filters come in the reverse order of queryLampblackData, but since the builder
            // joins them with AND, the same arguments return the same rows.
            if(queryVO.getTerminal_id()!=null){
                WHERE("terminal_id = #{terminal_id}");
            }else if(queryVO.getTerminal_ids() != null&&queryVO.getTerminal_ids().size()>0){
                // bind each terminal id as a parameter
                StringBuilder sb = new StringBuilder("terminal_id in (");
                for (int i = 0; i < queryVO.getTerminal_ids().size(); i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append("#{terminal_ids[").append(i).append("]}");
                }
                WHERE(sb.append(")").toString());
            }
            if (queryVO.getGetTime() != null) {
                WHERE("upload_date = #{getTime}");
            }else if(queryVO.getStart() != null && queryVO.getEnd() != null){
                WHERE("upload_date between #{start} and #{end}");
            }
            ORDER_BY("upload_date desc");
        }}.toString();
    }

}

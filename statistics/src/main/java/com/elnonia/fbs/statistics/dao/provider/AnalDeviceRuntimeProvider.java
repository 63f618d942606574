/*
 * Builds two MyBatis statements over anal_device_runtime from one DTO: a filtered SELECT and a
 * DELETE keyed by company and day. In both, each non-null field adds a condition joined with AND,
 * and the #{...} names are bound from the DTO's properties.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.statistics.dto.AnalDeviceRuntimeDTO;

import org.apache.ibatis.jdbc.SQL;

public class AnalDeviceRuntimeProvider {

    // 列出单位下 不同设备的 运行时长
    public String getList(final AnalDeviceRuntimeDTO dto){
        return new SQL(){{
            SELECT("*");
            FROM("anal_device_runtime");
            if(dto != null){
                if(dto.getDevice_id() != null){
                    WHERE("device_id = #{device_id}");
                }
                if(dto.getCompany_id() != null){
                    WHERE("company_id = #{company_id}");
                }
                // An exact upload_date takes precedence over the range. The range is used only
                // when both ends are set, so with only a start date given no date condition is
                // added at all.
                if(null != dto.getUpload_date()){
                    WHERE("upload_date = #{upload_date}");
                }else if(dto.getQuery_start_date() != null && null != dto.getQuery_end_date()){
                    WHERE("upload_date between #{query_start_date} and #{query_end_date}");
                }
            }
        }}.toString();
    }

    // 删除指定的分析数据。
    public String delAnalDeviceRuntime(final AnalDeviceRuntimeDTO dto){
        // With a null DTO or both fields null, the DELETE has no WHERE and covers the whole table.
        // With only company_id set, it removes that company's rows for every date.
        return new SQL(){{
            DELETE_FROM("anal_device_runtime");
            if(dto != null){
                if(dto.getCompany_id() != null){
                    WHERE("company_id = #{company_id}");
                }
                if(dto.getUpload_date() != null){
                    WHERE("upload_date = #{upload_date}");
                }

            }
        }}.toString();
    }

}

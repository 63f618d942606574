/*
 * Writes daily monitor totals to anal_monitor_date one row or a whole list at a time, and clears
 * all rows for an upload date.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.AnalMonitorDate;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;

public interface AnalMonitorDateMapper {

    @Insert("insert into anal_monitor_date(mn,company_id,upload_date,smoke_total,voc_total,pm25_total)" +
            " values (#{analMonitorDate.mn},#{analMonitorDate.company_id},#{analMonitorDate.upload_date},#{analMonitorDate.smoke_total},#{analMonitorDate.voc_total},#{analMonitorDate.pm25_total})")
    int insert(@Param("analMonitorDate") AnalMonitorDate analMonitorDate);

    /**
     * Builds a single multi-row INSERT from the list, and an empty list leaves nothing after
     * "values", so the statement fails. These are plain inserts, not IGNORE, so any unique-key
     * clash fails the whole statement.
     */
    @Insert({"<script>"+
            "insert into anal_monitor_date( mn, company_id, upload_date, smoke_total, voc_total, pm25_total) values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.mn},#{item.company_id},#{item.upload_date},#{item.smoke_total},#{item.voc_total},#{item.pm25_total}" +
            "</foreach>"+
            "</script>"})
    int insertBatch(@Param("list") List<AnalMonitorDate> list);

    /**
     * Matches upload_date exactly, so running it before insertBatch for the same date lets that
     * day's rows be rebuilt without duplicates.
     */
    @Delete("delete from anal_monitor_date where upload_date =#{upload_date} ")
    int delByDate(@Param("upload_date")Long upload_date);
}

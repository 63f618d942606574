/*
 * Bulk-writes per-company warning statistics for an upload date into company_warn_statistics and
 * deletes all rows for a date.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.CompanyWarnStatistics;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;

public interface CompanyWarnStatisticMapper {

    /**
     * Writes eighteen columns per item in one multi-row statement. These are exceed counts split
     * into declared and undeclared and by pollutant, the exceeding device count and
     * exceed_device_ids, offline and overdue totals each split the same way, and monitoring_type.
     * The column list and the foreach tuple must stay in the same order, and the list must be
     * non-empty.
     */
    @Insert({"<script>"+
            "insert into " +
            "company_warn_statistics(company_id,org_id,upload_date,exceed_total, exceed_declare_total, exceed_undeclare_total, exceed_smoke_num, exceed_voc_num, exceed_pm25_num, exceed_device_num, exceed_device_ids, offline_total, offline_declare_total, offline_undeclare_total, overdue_total, overdue_declare_total, overdue_undeclare_total, monitoring_type) " +
            "values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.company_id},#{item.org_id},#{item.upload_date},#{item.exceed_total},#{item.exceed_declare_total},#{item.exceed_undeclare_total},#{item.exceed_smoke_num},#{item.exceed_voc_num},#{item.exceed_pm25_num},#{item.exceed_device_num},#{item.exceed_device_ids},#{item.offline_total},#{item.offline_declare_total},#{item.offline_undeclare_total},#{item.overdue_total},#{item.overdue_declare_total},#{item.overdue_undeclare_total},#{item.monitoring_type}" +
            "</foreach>"+
            "</script>"})
    int insertBatch(@Param("list") List<CompanyWarnStatistics> list);

    @Delete("delete from company_warn_statistics where upload_date =#{upload_date} ")
    int delByDate(@Param("upload_date")Long upload_date);
}

/*
 * Persists per-company ranking figures for an upload date: exceed total, smoke, VOC and PM2.5
 * densities, and smoke sum. It also removes all rows for a date.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.CompanyRedBlack;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;

public interface CompanyRedBlackMapper {

    /**
     * A single multi-row INSERT built by foreach. An empty list produces an invalid statement, and
     * a unique-key clash fails the whole batch.
     */
    @Insert({"<script>"+
            "insert into company_red_black( company_id, org_id, upload_date, exceed_total, smoke_density, voc_density, pm25, smoke_sum) values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.company_id},#{item.org_id},#{item.upload_date},#{item.exceed_total},#{item.smoke_density},#{item.voc_density},#{item.pm25},#{item.smoke_sum}" +
            "</foreach>"+
            "</script>"})
    int insertBatch(@Param("list") List<CompanyRedBlack> list);

    @Delete("delete from company_red_black where upload_date =#{upload_date} ")
    int delByDate(@Param("upload_date")Long upload_date);
}

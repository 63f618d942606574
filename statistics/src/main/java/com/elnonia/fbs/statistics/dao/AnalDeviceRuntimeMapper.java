/*
 * Reads, deletes and bulk-loads device runtime rows in anal_device_runtime. The read and the
 * delete get their SQL from AnalDeviceRuntimeProvider using a DTO filter, while the insert is a
 * fixed dynamic script.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.AnalDeviceRuntime;
import com.elnonia.fbs.statistics.dao.provider.AnalDeviceRuntimeProvider;
import com.elnonia.fbs.statistics.dto.AnalDeviceRuntimeDTO;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;

public interface AnalDeviceRuntimeMapper {

    @SelectProvider(type= AnalDeviceRuntimeProvider.class, method="getList")
    List<AnalDeviceRuntime> getList(AnalDeviceRuntimeDTO analDeviceRuntimeDTO);

    @DeleteProvider(type= AnalDeviceRuntimeProvider.class, method="delAnalDeviceRuntime")
    int delAnalDeviceRuntime(AnalDeviceRuntimeDTO analDeviceRuntimeDTO);

    /**
     * Expands to one multi-row INSERT IGNORE with one parenthesised tuple per item, so the list
     * must be non-empty because nothing would follow "values". Under MySQL a row that clashes with
     * a unique key is skipped, so the returned count can be lower than the list size.
     */
    @Insert({"<script>"+
            "insert ignore into anal_device_runtime" +
            "(device_id,upload_date,company_id,run_time) " +
            "values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.device_id},#{item.upload_date},#{item.company_id},#{item.run_time}" +
            "</foreach>"+
            "</script>"})
    int insertBatchAnalDeviceRuntime(@Param("list") List<AnalDeviceRuntime> list);
}

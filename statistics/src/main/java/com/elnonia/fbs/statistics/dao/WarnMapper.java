/*
 * Reads and writes the warn table, which has the warn_early columns plus work_order_id and
 * work_order_time. WarnProvider builds the SQL for the list query and for update, while inserts
 * and deletion by id are fixed statements. Inserts use insert ignore, so rows that would break a
 * unique key are skipped and not counted. Batch inserts come in two forms: one lets the database
 * assign ids, the other writes the ids held by the objects.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.statistics.dao.provider.WarnProvider;
import com.elnonia.fbs.statistics.dto.WarnDTO;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface WarnMapper {
    /**
     * WarnProvider.selectList receives the DTO and builds the filter SQL from it.
     */
    @SelectProvider(type = WarnProvider.class, method = "selectList")
    List<Warn> selectList(WarnDTO param);

    /**
     * WarnProvider.update takes the Warn itself as its argument. The int is the number of rows the
     * statement changed.
     */
    @UpdateProvider(type = WarnProvider.class, method = "update")
    int update(Warn param);

    /**
     * On success the generated key is written back to warn.id through Options. A return of 0 means
     * the row was ignored.
     */
    @Insert("insert ignore into warn(org_id,company_id,catering_style,warn_type,warn_state,facilities_id," +
        "device_id,warn_starttime,warn_endtime,process_info,abnormal_id,abnormal_date,abnormal_state,work_order_id,work_order_time) values " +
        "(#{warn.org_id},#{warn.company_id},#{warn.catering_style},#{warn.warn_type}," +
        "#{warn.warn_state},#{warn.facilities_id},#{warn.device_id},#{warn.warn_starttime}," +
        "#{warn.warn_endtime},#{warn.process_info},#{warn.abnormal_id},#{warn.abnormal_date}," +
        "#{warn.abnormal_state},#{warn.work_order_id},#{warn.work_order_time})")
    @Options(keyProperty = "warn.id", useGeneratedKeys = true)
    int insertWarn(@Param("warn") Warn warn);

    /**
     * id is left out so the database assigns it, and Options requests a generated key for each
     * element's id property. N items give N tuples (...),(...) in one statement. An empty list
     * writes no tuple after values.
     */
    @Insert("<script>insert ignore into warn(org_id,company_id,catering_style,warn_type,warn_state," +
            "facilities_id,device_id,warn_starttime,warn_endtime," +
            "process_info,abnormal_id,abnormal_date,abnormal_state,work_order_id,work_order_time) values " +
            "<foreach collection='list' item='warn' open='(' separator='),(' close=')'>" +
            "#{warn.org_id},#{warn.company_id},#{warn.catering_style},#{warn.warn_type}," +
            "#{warn.warn_state},#{warn.facilities_id},#{warn.device_id},#{warn.warn_starttime}," +
            "#{warn.warn_endtime},#{warn.process_info},#{warn.abnormal_id},#{warn.abnormal_date}," +
            "#{warn.abnormal_state},#{warn.work_order_id},#{warn.work_order_time}" +
            "</foreach></script>")
    @Options(keyProperty = "id", useGeneratedKeys = true)
    int insertBatch(@Param("list") List<Warn> list);

    /**
     * Inserts each object's own id, so keys are not generated. A row whose id is already taken is
     * skipped.
     */
    @Insert("<script>insert ignore into warn(id,org_id,company_id,catering_style,warn_type,warn_state," +
            "facilities_id,device_id,warn_starttime,warn_endtime,process_info,abnormal_id,abnormal_date," +
            "abnormal_state,work_order_id,work_order_time) values " +
            "<foreach collection='list' item='warn' open='(' separator='),(' close=')'>" +
            "#{warn.id},#{warn.org_id},#{warn.company_id},#{warn.catering_style},#{warn.warn_type}," +
            "#{warn.warn_state},#{warn.facilities_id},#{warn.device_id},#{warn.warn_starttime}," +
            "#{warn.warn_endtime},#{warn.process_info},#{warn.abnormal_id},#{warn.abnormal_date}," +
            "#{warn.abnormal_state},#{warn.work_order_id},#{warn.work_order_time}" +
            "</foreach></script>")
    int insertBatchWithId(@Param("list") List<Warn> list);

    /**
     * The list [5,9] yields id in (5,9). The count returned covers only ids that matched a row,
     * and the list must be non-empty.
     */
    @Delete("<script>delete from warn where id in " +
            "<foreach collection='list' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    int delByIds(@Param("list") List<Long> list);
}

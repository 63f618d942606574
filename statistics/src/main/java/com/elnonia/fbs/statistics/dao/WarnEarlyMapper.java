/*
 * Reads and writes the warn_early table: a filtered list query built by WarnEarlyProvider,
 * single-row and multi-row inserts, and deletion by id. Every insert uses insert ignore, so a row
 * that would break a unique key is skipped and left out of the returned count instead of failing
 * the statement. The two batch inserts differ only in whether id is written from the objects or
 * left for the database to assign.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.WarnEarly;
import com.elnonia.fbs.statistics.dao.provider.WarnEarlyProvider;
import com.elnonia.fbs.statistics.dto.WarnEarlyDTO;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;

public interface WarnEarlyMapper {
    /**
     * WarnEarlyProvider.selectList receives the DTO and builds the SQL from it at call time.
     */
    @SelectProvider(type = WarnEarlyProvider.class, method = "selectList")
    List<WarnEarly> selectList(WarnEarlyDTO param);

    /**
     * Binds each column by name from the warnEarly parameter, and Options writes the generated key
     * back into warnEarly.id. A return of 0 means the row was ignored rather than inserted.
     */
    @Insert("insert ignore into warn_early(org_id,company_id,catering_style,warn_type,warn_state,facilities_id," +
            "device_id,warn_starttime,warn_endtime,process_info,abnormal_id,abnormal_date,abnormal_state) values " +
            "(#{warnEarly.org_id},#{warnEarly.company_id},#{warnEarly.catering_style},#{warnEarly.warn_type}," +
            "#{warnEarly.warn_state},#{warnEarly.facilities_id},#{warnEarly.device_id},#{warnEarly.warn_starttime}," +
            "#{warnEarly.warn_endtime},#{warnEarly.process_info},#{warnEarly.abnormal_id},#{warnEarly.abnormal_date},#{warnEarly.abnormal_state})")
    @Options(keyProperty = "warnEarly.id", useGeneratedKeys = true)
    int insertWarn(@Param("warnEarly") WarnEarly warnEarly);

    /**
     * The id column is left out so the database assigns it, and Options asks for each element's id
     * property to receive its key. Three items give values (...),(...),(...) in one statement. An
     * empty list leaves nothing after values.
     */
    @Insert("<script>insert ignore into warn_early(org_id,company_id,catering_style,warn_type,warn_state," +
            "facilities_id,device_id,warn_starttime,warn_endtime,process_info,abnormal_id,abnormal_date,abnormal_state) values " +
            "<foreach collection='list' item='warnEarly' open='(' separator='),(' close=')'>" +
            "#{warnEarly.org_id},#{warnEarly.company_id},#{warnEarly.catering_style},#{warnEarly.warn_type}," +
            "#{warnEarly.warn_state},#{warnEarly.facilities_id},#{warnEarly.device_id},#{warnEarly.warn_starttime}," +
            "#{warnEarly.warn_endtime},#{warnEarly.process_info},#{warnEarly.abnormal_id},#{warnEarly.abnormal_date},#{warnEarly.abnormal_state}" +
            "</foreach></script>")
    @Options(keyProperty = "id", useGeneratedKeys = true)
    int insertBatch(@Param("list") List<WarnEarly> list);

    /**
     * Writes each object's own id, so no keys are generated. An item whose id already exists in
     * warn_early is skipped by insert ignore.
     */
    @Insert("<script>insert ignore into warn_early(id,org_id,company_id,catering_style,warn_type,warn_state," +
            "facilities_id,device_id,warn_starttime,warn_endtime,process_info,abnormal_id,abnormal_date,abnormal_state) values " +
            "<foreach collection='list' item='warnEarly' open='(' separator='),(' close=')'>" +
            "#{warnEarly.id},#{warnEarly.org_id},#{warnEarly.company_id},#{warnEarly.catering_style},#{warnEarly.warn_type}," +
            "#{warnEarly.warn_state},#{warnEarly.facilities_id},#{warnEarly.device_id},#{warnEarly.warn_starttime}," +
            "#{warnEarly.warn_endtime},#{warnEarly.process_info},#{warnEarly.abnormal_id},#{warnEarly.abnormal_date},#{warnEarly.abnormal_state}" +
            "</foreach></script>")
    int insertBatchWithId(@Param("list") List<WarnEarly> list);

    /**
     * The list [1,2,3] becomes id in (1,2,3). The returned count covers only ids that matched a
     * row, and the list must be non-empty.
     */
    @Delete("<script>delete from warn_early where id in " +
            "<foreach collection='list' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    int delByIds(@Param("list") List<Long> list);
}

/*
 * Reads, inserts, updates and deletes cleaning records in clean_record. Records can be looked up
 * by device id or by a DTO filter whose SQL CleanRecordProvider builds. The rest are a full-row
 * insert, an update built by the provider from the entity, and a bulk delete by id list.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.CleanRecord;
import com.elnonia.fbs.statistics.dao.provider.CleanRecordProvider;
import com.elnonia.fbs.statistics.dto.CleanRecordDTO;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface CleanRecordMapper {

    /**
     * Returns null when no row has that device_id, and MyBatis throws TooManyResultsException if
     * more than one does, so the table must hold at most one record per device.
     */
    @Select("select * from clean_record where device_id = #{device_id}")
    CleanRecord selectByDeviceId(@Param("device_id")Integer device_id);

    @SelectProvider(type= CleanRecordProvider.class, method="selectList")
    List<CleanRecord> selectList(CleanRecordDTO cleanRecordDTO);

    /**
     * Writes all ten tracked columns from the entity, including the day and hour counters and the
     * last and next clean times. The id is not set here.
     */
    @Insert({"insert into " +
            "clean_record(device_id,company_id,day_condition,hour_condition,last_clean_time,next_clean_time,run_day,run_hour,surplus_day,surplus_hour) " +
            "values " +
            "(#{cleanRecord.device_id},#{cleanRecord.company_id},#{cleanRecord.day_condition},#{cleanRecord.hour_condition},#{cleanRecord.last_clean_time},#{cleanRecord.next_clean_time},#{cleanRecord.run_day},#{cleanRecord.run_hour},#{cleanRecord.surplus_day},#{cleanRecord.surplus_hour})"
    })
    int insertCleanRecord(@Param("cleanRecord") CleanRecord cleanRecord);

    @UpdateProvider(type= CleanRecordProvider.class, method="update")
    int updateCleanRecord(CleanRecord cleanRecord);

    /**
     * Expands to "id in (a,b,…)". With an empty list the IN clause is left empty and the statement
     * fails, so pass at least one id.
     */
    @Delete({"<script>"+
            "delete from clean_record "+
            "where "+
            "id in "+
            "<foreach collection='list' item='id' open='(' separator=',' close=')'>"+
            "#{id}"+
            "</foreach>"+
            "</script>"})
    int delByIds(@Param("list") List<Integer> list);
}

/*
 * Manages operation plans in plan_operation: a provider-built filtered list, a lookup of plans
 * still open for an sn, an insert that returns the new key, and a switch of a plan's valid flag.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.PlanOperation;
import com.elnonia.fbs.statistics.dao.provider.PlanOperationProvider;
import com.elnonia.fbs.statistics.dto.PlanOperationDTO;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;

public interface PlanOperationMapper {

    @SelectProvider(type = PlanOperationProvider.class, method = "selectList")
    List<PlanOperation> selectList(PlanOperationDTO planOperationDTO);

    /**
     * Keeps plans whose end_date is on or after date for the given sn and valid value. begin_date
     * is not checked, so plans not yet started are included.
     */
    @Select("select * from plan_operation where end_date >= #{date} and sn = #{sn} and valid = #{valid}")
    List<PlanOperation> getValidUndoPlanList(@Param("date") Integer date, @Param("sn") String sn,@Param("valid") Integer valid);

    /**
     * useGeneratedKeys writes the database-assigned id back to planOperation.id. The caller reads
     * the new key from the passed object, because the return value is the row count.
     */
    @Insert({"insert into " +
            "plan_operation(sn,begin_date,end_date,begin_time,end_time,type,valid) " +
            "values " +
            "(#{plan.sn},#{plan.begin_date},#{plan.end_date},#{plan.begin_time},#{plan.end_time},#{plan.type},#{plan.valid})"
    })
    @Options(useGeneratedKeys=true,keyProperty="plan.id")
    int insertPlan(@Param("plan") PlanOperation planOperation);

    @Update("UPDATE plan_operation SET valid = #{valid} WHERE id = #{id}")
    int updatePlan(@Param("id")Integer id, @Param("valid")Integer valid);
}

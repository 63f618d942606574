/*
 * Maps soot analysis storage: a filtered read, a delete of one upload date from a chosen table,
 * and multi-row inserts into anal_soot_org and anal_soot_company. SootDataProvider builds the
 * read's SQL from the SootQueryVO at call time.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.AnalSootCompany;
import com.elnonia.fbs.model.AnalSootOrg;
import com.elnonia.fbs.model.SootValue;
import com.elnonia.fbs.statistics.dao.provider.SootDataProvider;
import com.elnonia.fbs.statistics.vo.SootQueryVO;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;

public interface SootDataMapper {

    @SelectProvider(type = SootDataProvider.class, method = "queryData")
    List<SootValue> queryData(SootQueryVO vo);

    /**
     * tableName is spliced into the statement text through ${}, while upload_date is bound as a
     * parameter. Every row with that exact upload_date in the named table is removed.
     */
    @Delete("delete from ${tableName} where upload_date = #{upload_date};")
    void delete(@Param("upload_date") Long uploadDate,
                @Param("tableName") String tableName);

    /**
     * For items a and b the foreach writes values (a...),(b...) as one statement. The list must
     * hold at least one item, or nothing follows values.
     */
    @Insert("<script>insert into anal_soot_org( org_id, upload_date, soot,run_total) values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>#{item.org_id},#{item.upload_date},#{item.soot},#{item.run_total}</foreach></script>")
    int insertBatchOrg(@Param("list") List<AnalSootOrg> list);

    @Insert("<script>insert into anal_soot_company( company_id, upload_date, soot,run_time,run_total) values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>#{item.company_id},#{item.upload_date},#{item.soot},#{item.run_time},#{item.run_total}</foreach></script>")
    int insertBatchCompany(@Param("list") List<AnalSootCompany> list);

}

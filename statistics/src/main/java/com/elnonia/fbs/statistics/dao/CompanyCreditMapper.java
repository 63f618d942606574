/*
 * Stores company credit scores for an upload date in bulk and removes every score row for a given
 * date. Deleting and then inserting replaces a date's scores.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.CompanyCredit;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;

public interface CompanyCreditMapper {

    /**
     * One multi-row INSERT with one tuple per item, which needs a non-empty list.
     */
    @Insert({"<script>"+
            "insert into company_credit( company_id, org_id, upload_date, score) values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.company_id},#{item.org_id},#{item.upload_date},#{item.score}" +
            "</foreach>"+
            "</script>"})
    int insertBatch(@Param("list") List<CompanyCredit> list);

    @Delete("delete from company_credit where upload_date =#{upload_date} ")
    int delByDate(@Param("upload_date")Long upload_date);
}

/*
 * Reads raw and aggregated online electric and lampblack data, deletes aggregated company and org
 * rows, bulk-loads new aggregates, and runs three fixed queries over one electric terminal's
 * readings. The provider-backed queries and deletes take an OnlineDataDTO and get their SQL from
 * OnlineDataProvider. The four batch inserts write company-level and org-level tables for both
 * electric and lampblack data.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.OnlineDataElectric;
import com.elnonia.fbs.model.OnlineDataElectricCompany;
import com.elnonia.fbs.model.OnlineDataElectricOrg;
import com.elnonia.fbs.model.OnlineDataLampblack;
import com.elnonia.fbs.model.OnlineDataLampblackCompany;
import com.elnonia.fbs.model.OnlineDataLampblackOrg;
import com.elnonia.fbs.statistics.dao.provider.OnlineDataProvider;
import com.elnonia.fbs.statistics.dto.OnlineDataDTO;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;

public interface OnlineDataMapper {

    @SelectProvider(type= OnlineDataProvider.class,method = "queryElectricData")
    List<OnlineDataElectric> queryElectricData(OnlineDataDTO onlineDataDTO);

    @SelectProvider(type= OnlineDataProvider.class,method = "queryElectricCompanyData")
    List<OnlineDataElectricCompany> queryElectricCompanyData(OnlineDataDTO onlineDataDTO);

    @SelectProvider(type= OnlineDataProvider.class,method = "queryElectricOrgData")
    List<OnlineDataElectricOrg> queryElectricOrgData(OnlineDataDTO onlineDataDTO);

    @SelectProvider(type= OnlineDataProvider.class,method = "queryLampblackData")
    List<OnlineDataLampblack> queryLampblackData(OnlineDataDTO onlineDataDTO);

    @SelectProvider(type= OnlineDataProvider.class,method = "queryLampblackCompanyData")
    List<OnlineDataLampblackCompany> queryLampblackCompanyData(OnlineDataDTO onlineDataDTO);

    @SelectProvider(type= OnlineDataProvider.class,method = "queryLampblackOrgData")
    List<OnlineDataLampblackOrg> queryLampblackOrgData(OnlineDataDTO onlineDataDTO);

    /**
     * The four deletes return the affected row count, and their WHERE clause comes wholly from the
     * provider and the DTO fields.
     */
    @DeleteProvider(type= OnlineDataProvider.class,method = "delElecCompanyData")
    int delElecCompanyData(OnlineDataDTO onlineDataDTO);

    @DeleteProvider(type= OnlineDataProvider.class,method = "delElecOrgData")
    int delElecOrgData(OnlineDataDTO onlineDataDTO);

    @DeleteProvider(type= OnlineDataProvider.class,method = "delLampCompanyData")
    int delLampCompanyData(OnlineDataDTO onlineDataDTO);

    @DeleteProvider(type= OnlineDataProvider.class,method = "delLampOrgData")
    int delLampOrgData(OnlineDataDTO onlineDataDTO);

    /**
     * One multi-row INSERT IGNORE of sixteen columns per item. Under MySQL a row that clashes with
     * a unique key is skipped rather than failing the batch, so the return value counts only rows
     * actually added. The list must be non-empty.
     */
    @Insert({"<script>"+
            "insert ignore into online_data_electric_company" +
            "(company_id,upload_date,ia,ib,ic,ua,ub,uc,pa,pb,pc,p,thea,theb,thec,the) " +
            "values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.company_id},#{item.upload_date},#{item.ia},#{item.ib},#{item.ic},#{item.ua},#{item.ub},#{item.uc},#{item.pa},#{item.pb},#{item.pc},#{item.p},#{item.thea},#{item.theb},#{item.thec},#{item.the}" +
            "</foreach>"+
            "</script>"})
    int insertBatchElecCompany(@Param("list") List<OnlineDataElectricCompany> list);

    /**
     * Same shape as the company insert but keyed by org_id instead of company_id.
     */
    @Insert({"<script>"+
            "insert ignore into online_data_electric_org" +
            "(org_id,upload_date,ia,ib,ic,ua,ub,uc,pa,pb,pc,p,thea,theb,thec,the) " +
            "values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.org_id},#{item.upload_date},#{item.ia},#{item.ib},#{item.ic},#{item.ua},#{item.ub},#{item.uc},#{item.pa},#{item.pb},#{item.pc},#{item.p},#{item.thea},#{item.theb},#{item.thec},#{item.the}" +
            "</foreach>"+
            "</script>"})
    int insertBatchElecOrg(@Param("list") List<OnlineDataElectricOrg> list);

    /**
     * Seven columns per item: company_id, upload_date and five lampblack readings. The same IGNORE
     * and non-empty rules apply.
     */
    @Insert({"<script>"+
            "insert ignore into online_data_lampblack_company" +
            "(company_id,upload_date,flue_temp,flue_humidity,smoke_density,voc_density,pm25) " +
            "values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.company_id},#{item.upload_date},#{item.flue_temp},#{item.flue_humidity},#{item.smoke_density},#{item.voc_density},#{item.pm25}" +
            "</foreach>"+
            "</script>"})
    int insertBatchLampCompany(@Param("list") List<OnlineDataLampblackCompany> list);

    /**
     * Org-level counterpart of the lampblack company insert, keyed by org_id.
     */
    @Insert({"<script>"+
            "insert ignore into online_data_lampblack_org" +
            "(org_id,upload_date,flue_temp,flue_humidity,smoke_density,voc_density,pm25) " +
            "values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.org_id},#{item.upload_date},#{item.flue_temp},#{item.flue_humidity},#{item.smoke_density},#{item.voc_density},#{item.pm25}" +
            "</foreach>"+
            "</script>"})
    int insertBatchLampOrg(@Param("list") List<OnlineDataLampblackOrg> list);

    /**
     * Counts readings of one terminal (the electric_id parameter is matched against terminal_id)
     * whose upload_date lies in the inclusive range, falls on a multiple of period, and has ia
     * above the threshold. Example: start 0, end 300 and period 60 consider only timestamps 0, 60,
     * …, 300, so at most six rows. A period of 0 makes MySQL's MOD return NULL, so nothing is
     * counted.
     */
    @Select("SELECT COUNT(1) FROM online_data_electric WHERE terminal_id =#{electric_id} AND upload_date BETWEEN #{start_time} AND #{end_time} AND MOD(upload_date,#{period})=0 AND ia >#{ia}")
    int getCountByElecId(@Param("electric_id")String electric_id, @Param("start_time")Long start_time, @Param("end_time")Long end_time, @Param("period")Integer period, @Param("ia")BigDecimal ia);

    /**
     * When no reading of that terminal falls in the inclusive range, MAX gives NULL and this
     * returns a null BigDecimal, so callers must check before doing arithmetic.
     */
    @Select("SELECT MAX(ia) FROM online_data_electric WHERE terminal_id =#{electric_id} AND upload_date BETWEEN #{start_time} AND #{end_time}")
    BigDecimal getMaxIaByElecId(@Param("electric_id")String electric_id, @Param("start_time")Long start_time, @Param("end_time")Long end_time);

    /**
     * Same range and null rule as the maximum query, but returns the smallest ia.
     */
    @Select("SELECT MIN(ia) FROM online_data_electric WHERE terminal_id =#{electric_id} AND upload_date BETWEEN #{start_time} AND #{end_time}")
    BigDecimal getMinIaByElecId(@Param("electric_id")String electric_id, @Param("start_time")Long start_time, @Param("end_time")Long end_time);
}

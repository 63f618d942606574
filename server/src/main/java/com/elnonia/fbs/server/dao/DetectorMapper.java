/*
 * Declares the MyBatis data access for the detector table. Fixed statements are written directly
 * in the annotations. Filters that depend on which fields are set come from DetectorProvider,
 * which builds the SQL string at call time, and the company and org lookups also go through that
 * provider. Each method that returns an int gives the number of rows the statement affected.
 */
package com.elnonia.fbs.server.dao;

import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.Detector;
import com.elnonia.fbs.server.dao.provider.DetectorProvider;
import com.elnonia.fbs.server.dto.CompanyDTO;
import com.elnonia.fbs.server.dto.DetectorDTO;
import com.elnonia.fbs.server.vo.OrgReqVO;
import com.elnonia.fbs.vo.OrgRespVO;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface DetectorMapper {

    @Select("select * from detector where id = #{id}")
    Detector selectById(@Param("id") Integer id);

    @SelectProvider(type = DetectorProvider.class, method = "selectList")
    List<Detector> selectList(Detector detector);

    @SelectProvider(type = DetectorProvider.class, method = "selectDetectorList")
    List<Detector> selectDetectorList(DetectorDTO detector);

    @Insert("insert into detector(company_id,name,parent_id,mn,company_type,sn) values " +
            "(#{detector.company_id},#{detector.name},#{detector.parent_id},#{detector.mn},#{detector.company_type},#{detector.sn})")
    int insert(@Param("detector") Detector detector);

    /**
     * The foreach writes one parenthesised row per item. For two detectors, the open, separator
     * and close attributes give values (#{item...}),(#{item...}), so all the rows go in as a
     * single statement.
     */
    @Insert("<script>insert into detector( company_id, name, parent_id,mn,company_type,sn) values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.company_id},#{item.name},#{item.parent_id},#{item.mn},#{item.company_type},#{item.sn}" +
            "</foreach></script>")
    int insertBatch(@Param("list") List<Detector> list);

    @UpdateProvider(type = DetectorProvider.class, method = "update")
    int update(Detector detector);

    @DeleteProvider(type = DetectorProvider.class, method = "delete")
    int delete(Detector detector);

    @Delete("delete from detector where id = #{id}")
    int deleteById(@Param("id") Integer id);

    /**
     * Expands to id in (#{id},#{id},...) with one bound parameter per element of the list.
     */
    @Delete("<script>delete from detector where id in <foreach collection='list' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    int delByIds(@Param("list")List<Integer> ids);

    @SelectProvider(type = DetectorProvider.class, method = "selectCompany")
    List<Company> selectCompany(CompanyDTO company);

    @SelectProvider(type = DetectorProvider.class, method = "selectOrgList")
    List<OrgRespVO> selectOrgList(OrgReqVO organizational);
}

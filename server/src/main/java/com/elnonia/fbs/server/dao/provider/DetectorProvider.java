/*
 * Builds the dynamic SQL strings that DetectorMapper's provider annotations ask for, using
 * MyBatis's SQL builder, which joins every added WHERE with AND. Each method checks which fields
 * of its argument are set and adds one bound #{} condition per field, so an argument with nothing
 * set yields no filter. List filters go through inClause, which refers to each element by index
 * instead of pasting values into the SQL. The text searches rewrite the argument's own field
 * before binding, so the caller's object holds the escaped value afterwards.
 */
package com.elnonia.fbs.server.dao.provider;

import com.elnonia.fbs.model.Detector;
import com.elnonia.fbs.server.dto.CompanyDTO;
import com.elnonia.fbs.server.dto.DetectorDTO;
import com.elnonia.fbs.server.vo.OrgReqVO;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.SQL;

public class DetectorProvider {

    /**
     * Builds an IN condition with one indexed placeholder per element: column org_id, property
     * orgIds and size 3 give org_id in (#{orgIds[0]},#{orgIds[1]},#{orgIds[2]}). Every caller
     * checks that the size is above zero, because zero would leave in () empty.
     */
    private static String inClause(String column, String property, int size) {
        StringBuilder sb = new StringBuilder(column).append(" in (");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("#{").append(property).append("[").append(i).append("]}");
        }
        return sb.append(")").toString();
    }

    /**
     * Queries the org table with an equality test for each non-null field of the request; a null
     * request returns every row.
     */
    public String selectOrgList(final OrgReqVO organizational){

        return new SQL() {{
            SELECT("*");
            FROM("org");
            if (organizational != null) {
                if (organizational.getOrg_id() != null) {
                    WHERE("org_id = #{org_id}");
                }
                if (organizational.getName() != null) {
                    WHERE("name = #{name}");
                }
                if (organizational.getParent_id() != null) {
                    WHERE("parent_id = #{parent_id}");
                }
                if (organizational.getDescription() != null) {
                    WHERE("description = #{description}");
                }
                if (organizational.getIs_del() != null) {
                    WHERE("is_del = #{is_del}");
                }
                if (organizational.getProvince() != null) {
                    WHERE("province = #{province}");
                }
                if (organizational.getCity() != null) {
                    WHERE("city = #{city}");
                }
                if (organizational.getDistrict() != null) {
                    WHERE("district = #{district}");
                }
                if (organizational.getSimple_name() != null) {
                    WHERE("simple_name = #{simple_name}");
                }

                // The size check keeps inClause from being called with zero. The placeholders name
                // orgIds by index, so MyBatis binds each element from the request.
                if (organizational.getOrgIds() != null && organizational.getOrgIds().size() > 0) {

                    WHERE(inClause("org_id", "orgIds", organizational.getOrgIds().size()));
                }
            }
        }}.toString();
    }

    public String selectList(final Detector detector){
        return new SQL() {{
            SELECT("*");
            FROM("detector");
            if (detector != null) {
                if (detector.getId() != null) {
                    WHERE("id = #{id}");
                }
                if (detector.getCompany_id() != null) {
                    WHERE("company_id = #{company_id}");
                }
                // Slashes are doubled first so that the slashes added before % and _ are not
                // doubled again: 5%/x becomes 5/%//x, which escape '/' then matches literally.
                if (StringUtils.isNotBlank(detector.getName())) {
                    // escape LIKE wildcards % and _, and the escape character / itself
                    detector.setName(detector.getName().replace("/", "//"));
                    detector.setName(detector.getName().replace("%", "/%"));
                    detector.setName(detector.getName().replace("_", "/_"));
                    WHERE("name like CONCAT('%',#{name},'%') escape '/'");
                }
                if (detector.getParent_id() != null) {
                    WHERE("parent_id = #{parent_id}");
                }
                if (detector.getCompany_type() != null) {
                    WHERE("company_type = #{company_type}");
                }
                if (StringUtils.isNotBlank(detector.getSn())) {
                    // escape LIKE wildcards % and _, and the escape character / itself
                    detector.setSn(detector.getSn().replace("/", "//"));
                    detector.setSn(detector.getSn().replace("%", "/%"));
                    detector.setSn(detector.getSn().replace("_", "/_"));
                    WHERE("sn like  CONCAT('%',#{sn},'%') escape '/'");
                }
            }
        }}.toString();
    }
    /**
     * Selects detectors whose company_id is in the DTO's company_ids. With a null DTO or a null or
     * empty list, no WHERE is added and every detector is returned.
     */
    public String selectDetectorList(final DetectorDTO detector){
        return new SQL() {{
            SELECT("*");
            FROM("detector");
            if (detector != null) {
                if (detector.getCompany_ids() != null&&detector.getCompany_ids().size()>0) {
                    WHERE(inClause("company_id", "company_ids", detector.getCompany_ids().size()));

                }


            }
        }}.toString();
    }
    /**
     * Writes only the non-null fields, so a null field leaves its column unchanged. When id is
     * set, it is assigned the value it already has, because rows are picked by that same id.
     */
    public String update(final Detector detector){
        return new SQL() {{
            UPDATE("detector");
            if (detector != null) {
                if (detector.getId() != null) {
                    SET("id = #{id}");
                }
                if (detector.getCompany_id() != null) {
                    SET("company_id = #{company_id}");
                }
                if (detector.getName() != null) {
                    SET("name = #{name}");
                }
                if (detector.getParent_id() != null) {
                    SET("parent_id = #{parent_id}");
                }
                if (detector.getMn() != null) {
                    SET("mn = #{mn}");
                }
                if (detector.getCompany_type() != null) {
                    SET("company_type = #{company_type}");
                }
                if (detector.getSn() != null) {
                    SET("sn = #{sn}");
                }

            }
            // Added outside the null checks, so every update is restricted to rows matching the
            // bound id.
            WHERE("id = #{id}");
        }}.toString();
    }

    /**
     * Deletes rows that match every non-null field at once; a detector with only sn and mn set
     * deletes only rows equal on both sn and mn.
     */
    public String delete(final Detector detector){
        return new SQL() {{
            DELETE_FROM("detector");
            if (detector != null) {
                if (detector.getId() != null) {
                    WHERE("id = #{id}");
                }
                if (detector.getCompany_id() != null) {
                    WHERE("company_id = #{company_id}");
                }
                if (detector.getName() != null) {
                    WHERE("name = #{name}");
                }
                if (detector.getParent_id() != null) {
                    WHERE("parent_id = #{parent_id}");
                }
                if (detector.getSn() != null) {
                    WHERE("sn = #{sn}");
                }
                if (detector.getMn() != null) {
                    WHERE("mn = #{mn}");
                }
                if (detector.getCompany_type() != null) {
                    WHERE("company_type = #{company_type}");
                }
            }
            //没有任何条件时不删除
            if (detector == null || (detector.getId() == null && detector.getCompany_id() == null && detector.getName() == null
                    && detector.getParent_id() == null && detector.getSn() == null && detector.getMn() == null && detector.getCompany_type() == null)) {
                // The seven fields tested here must stay the same as the seven WHERE branches
                // above. A field filtered above but missing here would add 1 = 0 and delete
                // nothing. A field listed here but not above would leave the delete with no filter
                // when it is the only one set.
                WHERE("1 = 0");
            }
        }}.toString();
    }

    /**
     * Searches the company table: name is a partial match, the other set fields are exact matches,
     * and blank strings are skipped just like nulls.
     */
    public String selectCompany(final CompanyDTO company){
        return new SQL() {{
            SELECT("*");
            FROM("company");
            if (company != null) {
                if (StringUtils.isNotBlank(company.getName())) {
                    // Same order as in selectList, slashes first, so a_b/ becomes a/_b//.
                    company.setName(company.getName().replace("/", "//"));
                    company.setName(company.getName().replace("%", "/%"));
                    company.setName(company.getName().replace("_", "/_"));
                    WHERE("name like CONCAT('%',#{name},'%') escape '/'");
                }
                if (company.getOrg_id() != null) {
                    WHERE("org_id = #{org_id}");
                }
                if (StringUtils.isNotBlank(company.getCatering_style())) {
                    WHERE("catering_style = #{catering_style}");
                }
                if (StringUtils.isNotBlank(company.getCatering_scale())) {
                    WHERE("catering_scale = #{catering_scale}");
                }
                if (StringUtils.isNotBlank(company.getProperty_code())) {
                    WHERE("property_code = #{property_code}");
                }
                if (null!= company.getMonitoring_type()) {
                    WHERE("monitoring_type = #{monitoring_type}");
                }
                if (company.getIs_del() != null) {
                    WHERE("is_del = #{is_del}");
                }
                // org_ids and company_ids each narrow the result on their own, so when both are
                // given a row must fall in both lists.
                if(company.getOrg_ids() != null&&company.getOrg_ids().size()>0){
                    WHERE(inClause("org_id", "org_ids", company.getOrg_ids().size()));

                }
                if(company.getCompany_ids() != null&&company.getCompany_ids().size()>0){
                    WHERE(inClause("company_id", "company_ids", company.getCompany_ids().size()));

                }
            }
        }}.toString();
    }
}

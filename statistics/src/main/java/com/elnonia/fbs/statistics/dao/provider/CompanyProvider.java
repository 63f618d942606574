/*
 * Builds MyBatis SQL for the company table: a search whose conditions come from whichever
 * CompanyDTO fields are set, joined with AND, and a partial UPDATE of status fields keyed by
 * company_id. The search escapes LIKE wildcards by rewriting the DTO's name in place. MyBatis then
 * binds #{name} from that same object, so it sees the escaped value.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.statistics.dto.CompanyDTO;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.SQL;

public class CompanyProvider {
    public String selectList(final CompanyDTO company) {
        return new SQL() {{
            SELECT("*");
            FROM("company");
            if (company != null) {
                if (company.getName() != null) {
                    // '/' 作为 LIKE 的转义符，需先转义其自身
                    company.setName(company.getName().replace("/", "//"));
                    // The order matters because the later replacements add new slashes. For
                    // example, 50%_a/b becomes 50%_a//b, then 50/%_a//b, then 50/%/_a//b. The
                    // caller's DTO keeps the escaped name, so passing the same object through here
                    // again escapes it a second time.
                    company.setName(company.getName().replace("%", "/%"));
                    company.setName(company.getName().replace("_", "/_"));
                    // Matches the name as a substring anywhere. With escape '/', a literal % or _
                    // in the input no longer acts as a wildcard.
                    WHERE("name like CONCAT('%',#{name},'%') escape '/'");
                }
                if (company.getOrg_id() != null) {
                    WHERE("org_id = #{org_id}");
                }
                if (company.getCatering_style() != null) {
                    WHERE("catering_style = #{catering_style}");
                }
                if (company.getCatering_scale() != null) {
                    WHERE("catering_scale = #{catering_scale}");
                }
                if (company.getProperty_code() != null) {
                    WHERE("property_code = #{property_code}");
                }
                if (company.getMonitoring_type() != null) {
                    WHERE("monitoring_type = #{monitoring_type}");
                }
                if (company.getIs_del() != null) {
                    WHERE("is_del = #{is_del}");
                }
                if (company.getOrg_ids() != null && company.getOrg_ids().size() > 0) {
                    // Ids are inlined as literal text, so [2, 5] gives org_id in (2,5). An empty
                    // list adds no condition, so it does not narrow the result to zero rows.
                    WHERE("org_id in ("+StringUtils.join(company.getOrg_ids(),",")+")");
                }

                if (company.getCompany_ids() != null && company.getCompany_ids().size() > 0) {
                    WHERE("company_id in ("+StringUtils.join(company.getCompany_ids(),",")+")");
                }
		                // A single operate_status takes precedence. The ops list is used only when
		                // operate_status is null.
		                if (company.getOperate_status() != null){
			                WHERE("operate_status = #{operate_status}");
			            }else if(null != company.getOps() && !company.getOps().isEmpty()){
			            	WHERE("operate_status in ("+StringUtils.join(company.getOps(),",")+")");
			            }
            }
        }}.toString();
    }

    public String updateCompany(final Company company) {
        return new SQL() {{
            UPDATE("company");
            // Without a company or a company_id, no SET or WHERE is added. Otherwise only the
            // non-null status fields are written, and only to that one company.
            if (null != company && company.getCompany_id() != null) {
                if (company.getSmoke_density() != null) {
                    SET("smoke_density = #{smoke_density}");
                }
                if (company.getRun_state() != null) {
                    SET("run_state = #{run_state}");
                }
                if (company.getOperate_status() != null) {
                    SET("operate_status = #{operate_status}");
                }
                WHERE("company_id =#{company_id}");
            }

        }}.toString();
    }
}

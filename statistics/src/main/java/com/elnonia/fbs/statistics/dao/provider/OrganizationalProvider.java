/*
 * Builds a MyBatis SELECT over org, adding one equality test per non-null field of the OrgReqVO
 * and an IN list for orgIds, all joined with AND.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.statistics.vo.OrgReqVO;

import org.apache.ibatis.jdbc.SQL;

public class OrganizationalProvider {
	public String selectList(final OrgReqVO organizational) {
		return new SQL(){{
			SELECT("*");
			FROM("org");
			if(organizational != null){
				if(organizational.getOrg_id() != null){
					WHERE("org_id = #{org_id}");
				}
				if(organizational.getName() != null){
					// This is an exact match, not LIKE, so a partial name finds nothing.
					WHERE("name = #{name}");
				}

				if(organizational.getParent_id() != null){
					WHERE("parent_id = #{parent_id}");
				}
				if(organizational.getDescription() != null){
					WHERE("description = #{description}");
				}

		        if(organizational.getIs_del() != null){
		        	WHERE("is_del = #{is_del}");
		        }
		        if(organizational.getProvince() != null){
		        	WHERE("province = #{province}");
		        }
		        if(organizational.getCity() != null){
					WHERE("city = #{city}");
				}
				if(organizational.getDistrict() != null){
					WHERE("district = #{district}");
				}

				if (organizational.getSimple_name() != null) {
					WHERE("simple_name = #{simple_name}");
				}
				if(organizational.getOrgIds() != null && organizational.getOrgIds().size()>0){
					StringBuilder sb = new StringBuilder("org_id in (");
					// Writes the ids as literal text with commas between them and none after the
					// last, so [4, 9, 12] gives org_id in (4,9,12). A null or empty list adds no
					// condition.
					for(int i = 0; i< organizational.getOrgIds().size(); i++){
						sb.append(organizational.getOrgIds().get(i));
						if(i!= organizational.getOrgIds().size()-1){
							sb.append(",");
						}
					}
					sb.append(")");
					WHERE(sb.toString());
				}


			}
		}}.toString();
	}
}

/*
 * Builds a MyBatis SELECT of soot values per company or per org. The query's CompanyOrgSootEnum
 * decides the id column, the table taken from RouteTable, and the key used in WHERE. Both id
 * columns are aliased to id, so results have the same shape for either level.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.constant.CompanyOrgSootEnum;
import com.elnonia.fbs.statistics.vo.SootQueryVO;
import com.elnonia.fbs.util.RouteTable;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.SQL;

public class SootDataProvider {

    public String queryData(final SootQueryVO queryVO){
        return new SQL(){{
           // queryVO and its enum must be non-null, because both are dereferenced here and a
           // switch on a null enum throws NullPointerException.
           CompanyOrgSootEnum dataEnum = queryVO.getOrgSootEnum();
           switch (dataEnum){
               case COMPANY:
                   SELECT("upload_date,company_id as id,soot");
                   break;
               case ORG:
                   SELECT("upload_date,org_id as id,soot");
                   break;
           }
           FROM(RouteTable.getSootTable(dataEnum));
           // A single id takes precedence over the list. The list is inlined, so ORG with [5, 6]
           // gives org_id in (5,6).
           if (queryVO.getId() != null){
               switch (dataEnum){
                   case COMPANY:
                       WHERE("company_id = #{id}");
                       break;
                   case ORG:
                       WHERE("org_id = #{id}");
                       break;
               }
           }else if(queryVO.getIds() != null && queryVO.getIds().size() > 0){
               switch (dataEnum){
                   case COMPANY:
                       WHERE("company_id in ("+ StringUtils.join(queryVO.getIds(),",")+")");
                       break;
                   case ORG:
                       WHERE("org_id in ("+ StringUtils.join(queryVO.getIds(),",")+")");
                       break;
               }
           }
           // getTime is an exact day and takes precedence over start and end. The range needs both
           // ends and includes them.
           if (queryVO.getGetTime() != null){
               WHERE("upload_date = #{getTime}");
           }else if(queryVO.getStart() != null && queryVO.getEnd() != null){
               WHERE("upload_date between #{start} and #{end}");
           }

        }}.toString();
    }


}

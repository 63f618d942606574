/*
 * Lists organizations, mapping each row straight to the shared OrgRespVO, with SQL that
 * OrganizationalProvider builds from an OrgReqVO.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.statistics.dao.provider.OrganizationalProvider;
import com.elnonia.fbs.statistics.vo.OrgReqVO;
import com.elnonia.fbs.vo.OrgRespVO;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;

public interface OrganizationalMapper {

    @SelectProvider(type = OrganizationalProvider.class,method = "selectList")
    List<OrgRespVO> selectList(OrgReqVO orgReqVO);

}

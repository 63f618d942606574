/*
 * Fetches WarnParamClean rows filtered by a WarnParamDTO. WarnParamCleanProvider.selectList builds
 * the SQL at call time.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.WarnParamClean;
import com.elnonia.fbs.statistics.dao.provider.WarnParamCleanProvider;
import com.elnonia.fbs.statistics.dto.WarnParamDTO;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;

public interface WarnParamCleanMapper {
    @SelectProvider(type = WarnParamCleanProvider.class, method = "selectList")
    List<WarnParamClean> selectList(WarnParamDTO param);
}

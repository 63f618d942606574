/*
 * Fetches WarnParamDischarge rows filtered by a WarnParamDTO.
 * WarnParamDischargeProvider.selectList builds the SQL at call time.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.WarnParamDischarge;
import com.elnonia.fbs.statistics.dao.provider.WarnParamDischargeProvider;
import com.elnonia.fbs.statistics.dto.WarnParamDTO;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;

public interface WarnParamDischargeMapper {
    @SelectProvider(type = WarnParamDischargeProvider.class, method = "selectList")
    List<WarnParamDischarge> selectList(WarnParamDTO param);
}

/*
 * Exposes the lampblack and electric online measurement queries. Their SQL is built per call by
 * OnlineDataProvider from the filters set on one OnlineDataQueryVO, and rows come back newest
 * first.
 */
package com.elnonia.fbs.server.dao;

import com.elnonia.fbs.server.dao.provider.OnlineDataProvider;
import com.elnonia.fbs.server.vo.ElectricDataAll;
import com.elnonia.fbs.server.vo.LampblackDataAll;
import com.elnonia.fbs.server.vo.OnlineDataQueryVO;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;

public interface OnlinedataMapper {

    @SelectProvider(type = OnlineDataProvider.class, method = "queryLampblackData")
    List<LampblackDataAll> queryLampblackData(OnlineDataQueryVO vo);

    @SelectProvider(type = OnlineDataProvider.class, method = "queryElectricData")
    List<ElectricDataAll> queryElectricData(OnlineDataQueryVO vo);

}

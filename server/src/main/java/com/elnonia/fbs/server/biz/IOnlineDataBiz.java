/*
 * Defines the service that builds organization–company–detector trees for the monitoring view,
 * lists companies, and returns paged lampblack and electric-meter readings for a query.
 */
package com.elnonia.fbs.server.biz;

import com.github.pagehelper.PageInfo;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.server.dto.CompanyDTO;
import com.elnonia.fbs.server.vo.ElectricDataAll;
import com.elnonia.fbs.server.vo.LampblackDataAll;
import com.elnonia.fbs.server.vo.OnlineDataQueryVO;
import com.elnonia.fbs.vo.TreeVO;

import java.util.List;

public interface IOnlineDataBiz {

    /**
     * user_type decides whether the simulated company is appended to the tree.
     */
    public List<TreeVO> getOrgMonitorTree(Integer org_id, String type, String name, Integer monitoring_type,
        Integer user_type);

    public List<TreeVO> getXNMonitorTree(Integer monitoring_type);

    public List<Company> selectList(CompanyDTO entity);

    // 获取油烟数据
    PageInfo<LampblackDataAll> queryLampblackData(OnlineDataQueryVO onlinedata, Integer pageNum, Integer pageSize);

    // 获取电表数据
    PageInfo<ElectricDataAll> queryElectricData(OnlineDataQueryVO onlinedata, Integer pageNum, Integer pageSize);

}

/*
 * Builds monitoring trees by loading organizations, companies and detectors through DetectorMapper
 * and nesting them in memory. Detectors are grouped by company_id into a map, companies become
 * tree nodes that hold their detectors, and those nodes are grouped by org_id and attached under
 * the organization tree. A simulated company is built the same way and added for admin users, or
 * returned alone by getXNMonitorTree. Paged reading queries go to OnlinedataMapper.
 */
package com.elnonia.fbs.server.biz.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.elnonia.fbs.constant.TreeTypeEnum;
import com.elnonia.fbs.constant.UserTypeEnum;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.Detector;
import com.elnonia.fbs.server.biz.IOnlineDataBiz;
import com.elnonia.fbs.server.dao.DetectorMapper;
import com.elnonia.fbs.server.dao.OnlinedataMapper;
import com.elnonia.fbs.server.dto.CompanyDTO;
import com.elnonia.fbs.server.dto.DetectorDTO;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.OrgMonitorUtil;
import com.elnonia.fbs.server.utils.TreeMonitorUtil;
import com.elnonia.fbs.server.vo.ElectricDataAll;
import com.elnonia.fbs.server.vo.LampblackDataAll;
import com.elnonia.fbs.server.vo.OnlineDataQueryVO;
import com.elnonia.fbs.server.vo.OrgReqVO;
import com.elnonia.fbs.vo.OrgRespVO;
import com.elnonia.fbs.vo.TreeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OnlineDataBizImpl implements IOnlineDataBiz {

    @Autowired
    private DetectorMapper mapper;
    @Autowired
    private OnlinedataMapper onlinedataMapper;

    @Override
    public List<TreeVO> getOrgMonitorTree(Integer org_id, String type, String name, Integer monitoring_type,
        Integer user_type) {
        // step 1:获取本部门组织树
        OrgReqVO orgQuery = new OrgReqVO();
        orgQuery.setIs_del(0);
        // The organization list is loaded once and reused, both to collect descendant ids and to
        // build the tree of org_id.
        List<OrgRespVO> orgRespVOList = mapper.selectOrgList(orgQuery);
        List<Integer> org_ids = new ArrayList<Integer>();
        OrgMonitorUtil.getOrgChildTreeNoSelf(org_ids, orgRespVOList, org_id);
        org_ids.add(org_id); // 获取本部门和所有子部门id
        List<TreeVO> orgTree = TreeMonitorUtil.getSelfChildren(orgRespVOList, org_id);
        // step 2:获取组织下所有公司节点
        CompanyDTO companyDTO = new CompanyDTO();
        companyDTO.setOrg_ids(org_ids);
        companyDTO.setMonitoring_type(monitoring_type);
        // Passing null loads every detector, so cid holds the company_id of each detector,
        // repeated once per detector. Only companies that own at least one detector can therefore
        // match.
        List<Detector> detectors = mapper.selectList(null);
        List<Integer> cid = new ArrayList<>();
        for (Detector de : detectors) {
            cid.add(de.getCompany_id());
        }
        companyDTO.setCompany_ids(cid);
        companyDTO.setName(name);
        List<Company> companies = mapper.selectCompany(companyDTO);
        // step 3:获取组织下所有监测仪节点
        List<Integer> company_ids = new ArrayList<Integer>();
        DetectorDTO detectorDTO = new DetectorDTO();
        for (Company entity : companies) {
            company_ids.add(entity.getCompany_id());
        }
        // The simulated company's id is added after the real ones, so its detectors come back in
        // the same query.
        company_ids.add(BootStrapConstants.XNCOMPANY);// 获取模拟企业公司
        detectorDTO.setCompany_ids(company_ids);
        List<Detector> monitors = mapper.selectDetectorList(detectorDTO);
        // step 4:获取公司下的监测仪map结构
        Map<Integer, List<Detector>> monitorMap = new HashMap<Integer, List<Detector>>();
        // Groups detectors by company_id, for example company ids 5, 5, 7 give {5: [d1, d2], 7:
        // [d3]}.
        for (Detector entity : monitors) {
            Integer key = entity.getCompany_id();
            if (monitorMap.containsKey(key)) {
                monitorMap.get(key).add(entity);
            } else {
                List<Detector> respVOS = new ArrayList<Detector>();
                respVOS.add(entity);
                monitorMap.put(entity.getCompany_id(), respVOS);
            }
        }

        // step 5:构造公司下的监测仪数据树结构map
        Map<String, List<TreeVO>> companyMonitorMap = new HashMap<String, List<TreeVO>>();
        // When orgTree is null, no company nodes are built and companyMonitorMap stays empty.
        if (orgTree != null) {
            for (Company entity : companies) {
                // 构造公司树的节点
                TreeVO nodeVO = new TreeVO(entity.getName(),
                        TreeTypeEnum.COMPANY.getType() + "_" + entity.getCompany_id().toString(),
                        TreeTypeEnum.COMPANY.getType() + "");
                // 设置公司下监测仪节点
                Integer company_id = entity.getCompany_id();
                if (monitorMap.containsKey(company_id)) {
                    List<Detector> companyMonitors = monitorMap.get(company_id);
                    // A company with no detectors in monitorMap keeps a node with no children set.
                    List<TreeVO> monitorTree = TreeMonitorUtil.getMonitorChildren(companyMonitors, -1);
                    nodeVO.setChildren(monitorTree);
                }
                // 拼接公司树到组织下
                String company_org_id = entity.getOrg_id().toString();
                if (companyMonitorMap.containsKey(company_org_id)) {
                    companyMonitorMap.get(company_org_id).add(nodeVO);
                } else {
                    List<TreeVO> list = new ArrayList<TreeVO>();
                    list.add(nodeVO);
                    companyMonitorMap.put(company_org_id, list);
                }
            }
        }
        // step 6:拼接获取模拟企业
        TreeVO xnTree = new TreeVO(BootStrapConstants.XNCOMPANYNAME, TreeTypeEnum.COMPANY.getType() + "_" + BootStrapConstants.XNCOMPANY.toString(),
                TreeTypeEnum.COMPANY.getType() + "");
        // The simulated company's node is built even if it has no detectors. It is used only for
        // admin users.
        Integer company_id = BootStrapConstants.XNCOMPANY;
        if (monitorMap.containsKey(company_id)) {
            List<Detector> companyMonitors = monitorMap.get(company_id);
            List<TreeVO> monitorTree = TreeMonitorUtil.getMonitorChildren(companyMonitors, -1);
            xnTree.setChildren(monitorTree);
        }

        // step 7:拼接组织节点
        TreeMonitorUtil.setChild(orgTree, companyMonitorMap);
        // user_type must not be null, since intValue() is called on it. The simulated node is
        // appended at the top level of the tree, next to the root organization nodes.
        if (user_type.intValue() == UserTypeEnum.admin.getType()) {
            orgTree.add(xnTree);
        }
        return orgTree;
    }

    @Override
    public List<TreeVO> getXNMonitorTree(Integer monitoring_type) {
        // step 1:获取模拟监测仪
        DetectorDTO detectorDTO = new DetectorDTO();
        // Only detectors of the simulated company are requested. monitoring_type plays no part in
        // the query.
        detectorDTO.setCompany_id(BootStrapConstants.XNCOMPANY);
        List<Detector> monitors = mapper.selectDetectorList(detectorDTO);
        // step 2:获取模拟公司下的监测仪map结构
        Map<Integer, List<Detector>> monitorMap = new HashMap<Integer, List<Detector>>();
        for (Detector entity : monitors) {
            Integer key = entity.getCompany_id();
            if (monitorMap.containsKey(key)) {
                monitorMap.get(key).add(entity);
            } else {
                List<Detector> respVOS = new ArrayList<Detector>();
                respVOS.add(entity);
                monitorMap.put(entity.getCompany_id(), respVOS);
            }
        }
        // step 3:拼接获取模拟企业
        TreeVO nodeVO = new TreeVO(BootStrapConstants.XNCOMPANYNAME, TreeTypeEnum.COMPANY.getType() + "_" + BootStrapConstants.XNCOMPANY.toString(),
                TreeTypeEnum.COMPANY.getType() + "");
        Integer company_id = BootStrapConstants.XNCOMPANY;
        // Only the map entry under XNCOMPANY is read, so detectors under any other company_id are
        // dropped.
        if (monitorMap.containsKey(company_id)) {
            List<Detector> companyMonitors = monitorMap.get(company_id);
            List<TreeVO> monitorTree = TreeMonitorUtil.getMonitorChildren(companyMonitors, -1);
            nodeVO.setChildren(monitorTree);
        }
        // The result is always a one-element list holding the simulated company node.
        List<TreeVO> orgTree = new ArrayList<TreeVO>();
        orgTree.add(nodeVO);
        return orgTree;
    }

    @Override
    public List<Company> selectList(CompanyDTO entity) {
        return mapper.selectCompany(entity);
    }

    // 获取油烟数据
    @Override
    public PageInfo<LampblackDataAll> queryLampblackData(OnlineDataQueryVO onlinedata, Integer pageNum, Integer pageSize) {
        // startPage applies to the next mapper query on this thread, with a count query for the
        // total. The same pattern is used in queryElectricData.
        PageHelper.startPage(pageNum, pageSize, true);
        return new PageInfo<>(onlinedataMapper.queryLampblackData(onlinedata));
    }

    // 获取电表数据
    @Override
    public PageInfo<ElectricDataAll> queryElectricData(OnlineDataQueryVO onlinedata, Integer pageNum, Integer pageSize) {
        PageHelper.startPage(pageNum, pageSize, true);
        return new PageInfo<>(onlinedataMapper.queryElectricData(onlinedata));
    }

}

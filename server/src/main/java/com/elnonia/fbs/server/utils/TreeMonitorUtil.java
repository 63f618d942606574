/*
 * Builds TreeVO trees from flat lists: org nodes from OrgRespVO and detector nodes from Detector,
 * each linked by parent id. Every node is keyed as its tree type, an underscore and its id, and is
 * also tagged with that type. setChild can then attach monitor lists to org leaves. Detector nodes
 * also record whether BootStrapConstants.channelMap holds their serial number.
 */
package com.elnonia.fbs.server.utils;

import com.elnonia.fbs.constant.TreeTypeEnum;
import com.elnonia.fbs.model.Detector;
import com.elnonia.fbs.vo.OrgRespVO;
import com.elnonia.fbs.vo.TreeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TreeMonitorUtil {


    /**
     * Uses the same leaf rule as the cascade version: null children marks an org leaf, whose key
     * part after the first underscore looks up its list. A key without an underscore throws.
     */
    public static void setChild(List<TreeVO> orgList, Map<String, List<TreeVO>> companyMonitorMap) {
        if (orgList == null || orgList.isEmpty())
            return;
        for (TreeVO entity : orgList) {
            if (entity.getChildren() == null) {//机构类型
                String key = entity.getKey();
                String[] str = key.split("_");
                String org_id = str[1];
                if (companyMonitorMap.containsKey(org_id)) {
                    entity.setChildren(companyMonitorMap.get(org_id));
                }
            } else {
                setChild(entity.getChildren(), companyMonitorMap);
            }
        }
    }

    /**
     * Collects each descendant id after that descendant's own descendants and never adds parent_id
     * itself. A cycle in the parent links recurses without end.
     */
    public static void getOrgChildTreeNoSelf(List<Integer> childs, List<OrgRespVO> orgList, Integer parent_id) {
        if (orgList == null || orgList.isEmpty())
            return;
        for (OrgRespVO org : orgList) {
            if (parent_id.equals(org.getParent_id())) {
                getOrgChildTreeNoSelf(childs, orgList, org.getOrg_id());
                childs.add(org.getOrg_id());//本机构
            }
        }
    }

    //地区机构树 根节点
    public static List<TreeVO> getSelfChildren(List<OrgRespVO> areaNodes, Integer org_id) {
        // Returns one root for each entry whose id equals org_id, or an empty list when none
        // matches.
        List<TreeVO> list = new ArrayList<>();
        if (areaNodes == null || areaNodes.isEmpty())
            return list;

        for (OrgRespVO org : areaNodes) {
            if (org_id.equals(org.getOrg_id())) {
                TreeVO nodeVO = new TreeVO(org.getName(), TreeTypeEnum.ORG.getType() + "_" + org.getOrg_id(), TreeTypeEnum.ORG.getType() + "");
                nodeVO.setChildren(getOrgChildren(areaNodes, org_id));
                list.add(nodeVO);
            }
        }
        return list;
    }
    //地区机构树
    public static List<TreeVO> getOrgChildren(List<OrgRespVO> list, Integer parent_id) {
        // Returns null instead of an empty list for a node without children, so the leaves it
        // builds keep null children for setChild.
        List<TreeVO> childs = null;
        if (list == null || list.isEmpty())
            return childs;
        for (OrgRespVO org : list) {
            if (parent_id.equals(org.getParent_id())) {
                TreeVO nodeVO = new TreeVO(org.getName(), TreeTypeEnum.ORG.getType() + "_" + org.getOrg_id(), TreeTypeEnum.ORG.getType() + "");
                nodeVO.setChildren(getOrgChildren(list, org.getOrg_id()));
                if (null == childs)
                    childs = new ArrayList<>();
                childs.add(nodeVO);
            }
        }
        return childs;
    }
    //监测点树形
    public static List<TreeVO> getMonitorChildren(List<Detector> list, Integer parent_id) {
        // Each call rescans the whole list, so the work grows with list size times tree depth, and
        // parent links must not form a cycle.
        List<TreeVO> childs = null;
        if (list == null || list.isEmpty())
            return childs;
        for (Detector detector : list) {
            if (parent_id.equals(detector.getParent_id())) {
                TreeVO nodeVO = new TreeVO(detector.getName(), TreeTypeEnum.FACILITIES.getType() + "_" + detector.getId(), TreeTypeEnum.FACILITIES.getType() + "");
                String key = detector.getSn();
                // Online state is read once, when the node is built: "1" if channelMap has the
                // serial number as a key and "0" otherwise. Later changes to the map do not update
                // the node.
                if (BootStrapConstants.channelMap.containsKey(key)) {
                    nodeVO.setAttr("1");
                } else {
                    nodeVO.setAttr("0");//不在线
                }
                nodeVO.setChildren(getMonitorChildren(list, detector.getId()));
                if (null == childs)
                    childs = new ArrayList<>();
                childs.add(nodeVO);
            }

        }
        return childs;
    }
}

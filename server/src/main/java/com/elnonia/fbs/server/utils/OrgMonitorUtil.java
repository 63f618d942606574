/*
 * Builds org cascade trees from a flat OrgRespVO list that is linked by parent id, with node keys
 * of the form ORG type, underscore, org id. After getSelfChildren builds a tree, setChild hangs
 * monitor lists under its leaves by the id part of each key.
 */
package com.elnonia.fbs.server.utils;

import com.elnonia.fbs.constant.TreeTypeEnum;
import com.elnonia.fbs.vo.CascadeNode;
import com.elnonia.fbs.vo.OrgRespVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgMonitorUtil {

    /**
     * A node with null children counts as a leaf org, and split("_")[1] gives its id: key "1_15"
     * yields "15", and a key with no underscore throws. A node with a non-null list, even an empty
     * one, is only descended into.
     */
    public static void setChild(List<CascadeNode> orgList, Map<String, List<CascadeNode>> companyMonitorMap) {
        if (orgList == null || orgList.isEmpty())
            return;
        for (CascadeNode entity : orgList) {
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
     * Adds descendant ids post-order and never adds parent_id itself. With 2 under 1 and 3 under
     * 2, a call for 1 adds 3 and then 2. Parent links must form no cycle, or the recursion never
     * ends.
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
    public static List<CascadeNode> getSelfChildren(List<OrgRespVO> areaNodes, Integer org_id) {
        // Each entry whose id equals org_id yields one root, so duplicate entries give duplicate
        // roots, and no match gives an empty list.
        List<CascadeNode> list = new ArrayList<>();
        if (areaNodes == null || areaNodes.isEmpty())
            return list;
        for (OrgRespVO org : areaNodes) {
            if (org_id.equals(org.getOrg_id())) {
                CascadeNode nodeVO = new CascadeNode(org.getName(), TreeTypeEnum.ORG.getType() + "_" + org.getOrg_id());
                nodeVO.setChildren(getOrgChildren(areaNodes, org_id));
                list.add(nodeVO);
            }
        }
        return list;
    }
    //地区机构树
    public static List<CascadeNode> getOrgChildren(List<OrgRespVO> list, Integer parent_id) {
        // Returns null rather than an empty list when nothing has this parent, so leaf nodes keep
        // null children, which is how setChild recognises them.
        List<CascadeNode> childs = null;
        if (list == null || list.isEmpty())
            return childs;
        for (OrgRespVO org : list) {
            if (parent_id.equals(org.getParent_id())) {
                CascadeNode nodeVO = new CascadeNode(org.getName(), TreeTypeEnum.ORG.getType() + "_" + org.getOrg_id());
                nodeVO.setChildren(getOrgChildren(list, org.getOrg_id()));
                if (null == childs)
                    childs = new ArrayList<>();
                childs.add(nodeVO);
            }
        }
        return childs;
    }
}

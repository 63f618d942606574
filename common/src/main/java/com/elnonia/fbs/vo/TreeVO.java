/*
 * Tree node that nests through children. Name, key and type are fixed when the node is built,
 * while attr and children stay null until set, and the tests read a null children list as a leaf.
 */
package com.elnonia.fbs.vo;

import java.util.List;

/**
 * 树节点（机构、企业、监测仪）
 */
public class TreeVO {

    /** 名称 */
    private String name;
    /** 节点 key：类型_id */
    private String key;
    /** 节点类型，见 TreeTypeEnum */
    private String type;
    /** 附加属性：机构为下属企业数，监测仪为是否在线 */
    private String attr;
    /** 子节点 */
    private List<TreeVO> children;

    /**
     * Keys combine a type prefix and an id; tests see 1_0 for the test company node and 0_ plus
     * the id for a detector.
     */
    public TreeVO(String name, String key, String type) {
        this.name = name;
        this.key = key;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public List<TreeVO> getChildren() {
        return children;
    }

    public void setChildren(List<TreeVO> children) {
        this.children = children;
    }
}

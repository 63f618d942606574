/*
 * Node of a name/key tree, built by attaching child lists.
 */
package com.elnonia.fbs.vo;

import java.util.List;

/**
 * 级联下拉节点
 */
public class CascadeNode {

    /** 名称 */
    private String name;
    /** 节点 key */
    private String key;
    /** 子节点 */
    private List<CascadeNode> children;

    public CascadeNode(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public List<CascadeNode> getChildren() {
        return children;
    }

    /**
     * children stays null until this is called, so a leaf has null rather than an empty list.
     */
    public void setChildren(List<CascadeNode> children) {
        this.children = children;
    }
}

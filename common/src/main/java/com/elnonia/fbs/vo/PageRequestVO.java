/*
 * Generic paging request: a typed filter object plus page number and size. No bounds are applied
 * here, so zero, negative or null paging values pass through to whatever consumes them.
 */
package com.elnonia.fbs.vo;

/**
 * 分页查询请求
 */
public class PageRequestVO<T> {

    /** 查询条件 */
    private T params;
    /** 页码 */
    private Integer pageIndex;
    /** 每页条数 */
    private Integer pageSize;

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * Nullable Integer; a consumer should check for null before unboxing.
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}

/*
 * Paged response: the base code and message plus one page of rows and the overall count.
 */
package com.elnonia.fbs.vo;

import java.util.List;

/**
 * 分页查询的接口返回
 */
public class PageResponseVO<T> extends CommonResponse {

    /** 当前页数据 */
    private List<T> rows;
    /** 总条数 */
    private long total;

    public PageResponseVO(Integer code, String msg) {
        super(code, msg);
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public long getTotal() {
        return total;
    }

    /**
     * total counts all matching records, not the size of rows. It defaults to 0 when never set.
     */
    public void setTotal(long total) {
        this.total = total;
    }
}

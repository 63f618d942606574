/*
 * Warn row: every WarnEarly column, plus the linked work order id and work order time.
 */
package com.elnonia.fbs.model;

/**
 * 报警（表 warn，列同 warn_early，另有工单）
 */
public class Warn extends WarnEarly {

    /** 工单id */
    private Integer work_order_id;
    /** 工单时间yyyyMMddHHmmss */
    private Long work_order_time;

    public Integer getWork_order_id() {
        return work_order_id;
    }

    public void setWork_order_id(Integer work_order_id) {
        this.work_order_id = work_order_id;
    }

    public Long getWork_order_time() {
        return work_order_time;
    }

    /**
     * The work order time uses the same 14-digit Long form as the warn times.
     */
    public void setWork_order_time(Long work_order_time) {
        this.work_order_time = work_order_time;
    }
}

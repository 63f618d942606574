/*
 * Declares a single handler with no parameters and no result.
 */
package com.elnonia.fbs.statistics.biz;

public interface IPlanOperationBiz {

    void handlePlan();
}

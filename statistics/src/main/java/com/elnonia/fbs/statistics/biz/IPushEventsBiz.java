/*
 * Declares bulk insertion from warning response objects, and deletion driven by a PushEvent that
 * returns an int.
 */
package com.elnonia.fbs.statistics.biz;

import com.elnonia.fbs.model.PushEvent;
import com.elnonia.fbs.statistics.vo.WarnRespVO;

import java.util.List;

public interface IPushEventsBiz {
    void insertEvent(List<WarnRespVO> warnRespVOList);

    int deleteByTime(PushEvent pushEvent);
}

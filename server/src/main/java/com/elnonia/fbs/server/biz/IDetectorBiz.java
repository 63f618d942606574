/*
 * Defines the detector service contract: lookup, list, paged list, single and batch insert,
 * update, and delete by entity, id or id list.
 */
package com.elnonia.fbs.server.biz;

import com.github.pagehelper.PageInfo;
import com.elnonia.fbs.model.Detector;

import java.util.List;

public interface IDetectorBiz {

    public Detector selectById(Integer id);

    public List<Detector> selectList(Detector entity);

    /**
     * pageNum and pageSize select one page of the same result that selectList returns for that
     * entity.
     */
    public PageInfo<Detector> selectForPage(Detector entity, Integer pageNum, Integer pageSize);

    public int insert(Detector entity);

    public int insertBatch(List<Detector> entityList);

    public int update(Detector entity);

    public int delete(Detector entity);

    public int deleteById(Integer id);

    public int delByIds(List<Integer> ids);

}

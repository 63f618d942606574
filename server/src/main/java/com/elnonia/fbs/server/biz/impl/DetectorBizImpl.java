/*
 * Implements the detector service by delegating each call straight to DetectorMapper and returning
 * its result unchanged. The only added logic is paging, which sets up PageHelper just before the
 * mapper's list query and wraps the result in PageInfo.
 */
package com.elnonia.fbs.server.biz.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.elnonia.fbs.model.Detector;
import com.elnonia.fbs.server.biz.IDetectorBiz;
import com.elnonia.fbs.server.dao.DetectorMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DetectorBizImpl implements IDetectorBiz{

    @Autowired
    private DetectorMapper detectorMapper;


    @Override
    public Detector selectById(Integer id) {
        return detectorMapper.selectById(id);
    }

    @Override
    public List<Detector> selectList(Detector entity){
        return detectorMapper.selectList(entity);
    }

    @Override
    public PageInfo<Detector> selectForPage(Detector entity, Integer pageNum, Integer pageSize) {
        // PageHelper pages the next query run on this thread, so startPage must come directly
        // before selectList. Passing true also runs a count query, which gives PageInfo its total.
        PageHelper.startPage(pageNum, pageSize, true);
        return new PageInfo<>(detectorMapper.selectList(entity));
    }

    @Override
    public int insert(Detector entity) {
        return detectorMapper.insert(entity);
    }

    @Override
    public int insertBatch(List<Detector> entityList) {
        return detectorMapper.insertBatch(entityList);
    }

    @Override
    public int update(Detector entity) {
        return detectorMapper.update(entity);
    }

    @Override
    public int delete(Detector entity){
        return detectorMapper.delete(entity);
    }

    @Override
    public int deleteById(Integer id){
        return detectorMapper.deleteById(id);
    }

    @Override
    public int delByIds(List<Integer> ids){
        return detectorMapper.delByIds(ids);
    }
}

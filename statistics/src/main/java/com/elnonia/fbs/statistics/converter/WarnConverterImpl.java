/*
 * Converts a WarnRespVO into a new Warn entity by copying fields one getter-setter pair at a time,
 * and is registered as a Spring component implementing WarnConverter.
 */
package com.elnonia.fbs.statistics.converter;

import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.statistics.vo.WarnRespVO;

import org.springframework.stereotype.Component;

@Component
public class WarnConverterImpl implements  WarnConverter {

    @Override
    public Warn Vo2entity(WarnRespVO vo) {
        // A null view object yields null rather than an empty Warn, so callers must check the
        // result.
        if ( vo == null ) {
            return null;
        }
        // Values pass through unchanged, so nulls in the view object stay null in the entity, and
        // any property not listed below is not copied.
        Warn warn=new Warn();
        warn.setId(vo.getId());
        warn.setOrg_id(vo.getOrg_id());
        warn.setCompany_id(vo.getCompany_id());
        warn.setCatering_style(vo.getCatering_style());
        warn.setWarn_type(vo.getWarn_type());
        warn.setWarn_state(vo.getWarn_state());
        warn.setFacilities_id(vo.getFacilities_id());
        warn.setDevice_id(vo.getDevice_id());
        warn.setWarn_starttime(vo.getWarn_starttime());
        warn.setWarn_endtime(vo.getWarn_endtime());
        warn.setProcess_info(vo.getProcess_info());
        warn.setAbnormal_id(vo.getAbnormal_id());
        warn.setAbnormal_date(vo.getAbnormal_date());
        warn.setAbnormal_state(vo.getAbnormal_state());
        return warn;
    }
}

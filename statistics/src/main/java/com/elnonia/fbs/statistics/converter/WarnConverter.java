/*
 * Declares the mapping from a warning response view object to the Warn entity, for Spring
 * injection.
 */
package com.elnonia.fbs.statistics.converter;

import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.statistics.vo.WarnRespVO;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface WarnConverter {

    Warn Vo2entity(WarnRespVO warnRespVO);
}

/*
 * Reads the whole push_settings table as PushSettings objects, with no filter.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.PushSettings;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface PushSettingsMapper {

    @Select("select * from push_settings")
    List<PushSettings> getAll();
}

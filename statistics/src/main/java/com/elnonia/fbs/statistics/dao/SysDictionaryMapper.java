/*
 * MyBatis mapper that returns all columns of every sys_dictionary row with the given parent_code,
 * as an empty list when none match.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.SysDictionary;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface SysDictionaryMapper {
    @Select("select * from sys_dictionary where parent_code = #{parentCode}")
    List<SysDictionary> getByParentCode(String parentCode);
}

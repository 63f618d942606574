/*
 * Loads id, enterprise_id and user_type for every user, with no filter, into UserForPush objects.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.statistics.vo.UserForPush;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface UserMapper {
    @Select("select id,enterprise_id,user_type from user")
    List<UserForPush> getAll();
}

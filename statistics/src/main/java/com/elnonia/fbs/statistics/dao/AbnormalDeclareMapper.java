/*
 * Exposes one MyBatis query whose SQL AbnormalDeclareProvider.seniorQuery generates at call time
 * from the fields of the AbnormalDeclareDTO, mapping each result row to an AbnormalDeclare.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.AbnormalDeclare;
import com.elnonia.fbs.statistics.dao.provider.AbnormalDeclareProvider;
import com.elnonia.fbs.statistics.dto.AbnormalDeclareDTO;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;
import org.springframework.stereotype.Component;

@Component
public interface AbnormalDeclareMapper {

    @SelectProvider(type = AbnormalDeclareProvider.class, method = "seniorQuery")
    List<AbnormalDeclare> seniorQuery(AbnormalDeclareDTO abnormalDeclareDTO);
}

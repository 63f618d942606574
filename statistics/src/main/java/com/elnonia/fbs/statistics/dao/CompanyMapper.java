/*
 * Lists companies through SQL that CompanyProvider builds from a CompanyDTO filter. It also
 * updates a company through a provider-built statement and returns the affected row count.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.statistics.dao.provider.CompanyProvider;
import com.elnonia.fbs.statistics.dto.CompanyDTO;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface CompanyMapper {

    @SelectProvider(type = CompanyProvider.class, method = "selectList")
    List<Company> selectList(CompanyDTO companyDTO);

    @UpdateProvider(type= CompanyProvider.class, method="updateCompany")
    int updateCompany(Company company);
}

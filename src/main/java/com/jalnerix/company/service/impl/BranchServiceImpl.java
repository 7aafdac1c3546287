/*
 * Spring service that implements the branch query by passing the parameter map straight to
 * IBranchDao and returning its result.
 */
package com.jalnerix.company.service.impl;

import com.jalnerix.company.dao.IBranchDao;
import com.jalnerix.company.service.IBranchService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 机构Service实现类
 *
 */
@Service
public class BranchServiceImpl implements IBranchService {

    @Autowired
    private IBranchDao branchDao;

    @Override
    public Map<String, Object> queryProductOrganByOrgan(Map<String, Object> param) {
        // There is no validation or copying here, so null input or missing keys behave however the
        // DAO handles them.
        return branchDao.productOragnQueryByOrgan(param);
    }

}

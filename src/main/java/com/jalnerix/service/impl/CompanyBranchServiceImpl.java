/*
 * Passes branch and organ queries straight through to IBranchDao. List results are wrapped in a
 * Return message as its data list, while the map and boolean results come back from the DAO
 * unchanged.
 */
package com.jalnerix.service.impl;

import com.jalnerix.dao.IBranchDao;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.service.IBranchService;
import com.jalnerix.util.string.StrUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CompanyBranchServiceImpl implements IBranchService{
    @Autowired
    private IBranchDao branchDao;

    @Override
    public ReturnMsg queryProductOragn(Map<String, Object> param) {
        Return msg = new Return();
        List<Map<String,Object>>productOragnQuery = branchDao.productOragnQuery(param);
        msg.setDataList(productOragnQuery);
        return msg.msg();
    }

    @Override
    public Map<String, Object> queryProductOrganByOrgan(Map<String, Object> param) {
        return branchDao.productOragnQueryByOrgan(param);
    }
    @Override
    public boolean queryProductBranch(Map<String, Object> param) {
        // The DAO receives the whole map, the fixed flag "1", and organ_id trimmed to a string.
        return branchDao.queryProductRedisBranch(param,"1",StrUtil.trimStr(param.get("organ_id")));
    }

    @Override
    public ReturnMsg queryOrganData(Map<String, Object> param) {
        // The param argument is not used here, so this gives the same result as the no-argument
        // overload below.
        Return msg = new Return();
        List<Map<String,Object>> organTree = branchDao.querOrganData();
        msg.setDataList(organTree);
        return msg.msg();
    }

    @Override
    public ReturnMsg queryOrganData() {
        Return msg = new Return();
        List<Map<String,Object>> organTree = branchDao.querOrganData();
        msg.setDataList(organTree);
        return msg.msg();
    }
}

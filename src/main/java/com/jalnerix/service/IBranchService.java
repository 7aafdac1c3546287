package com.jalnerix.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * Lookups of branches and organisations used when relating general products to branches.
 */
public interface IBranchService {
    /**
     *  查询通用产品机构关系表
     * @param param
     * @return
     */
    ReturnMsg queryProductOragn(Map<String,Object> param);

    /**
     * 根据分公司机构名查询机构及险种列表
     * @param params
     * @return
     */
    Map<String,Object>queryProductOrganByOrgan(Map<String,Object> params);

    /**
     * 查询分公司旗下是否有通用产品
     * @param param
     * @return
     */
    boolean queryProductBranch(Map<String,Object> param);

    /**
     * 查询部门和机构
     * @param param
     * @return
     */
    ReturnMsg queryOrganData(Map<String,Object> param);

    /**
     * 查询机构列表和树状结构
     * @return
     */
    ReturnMsg queryOrganData();
}

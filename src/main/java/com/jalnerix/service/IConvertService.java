package com.jalnerix.service;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.jalnerix.entity.bo.DetailBo;
import com.jalnerix.entity.bo.PolFactorsListBo;

import java.util.List;
import java.util.Map;

/**
 * 转换服务层接口
 *
 */
public interface IConvertService {

    /**
     * 3方数据转换为标准数据结构
     *
     * @param detailBo
     * @return
     */
    Map<String, Object> transReqMap(DetailBo detailBo) throws PinyinException;

    /**
     * 保单风险点信息转换
     *
     * @param riskList
     * @return
     */
    List<Map<String, Object>> getRiskList(List<PolFactorsListBo> riskList, String organNo, Map<String, Object> req);

}

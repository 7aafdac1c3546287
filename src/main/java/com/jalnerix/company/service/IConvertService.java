/*
 * Declares conversion of a DetailBo into a request map, and a way to build risk maps from
 * policy-factor lists.
 */
package com.jalnerix.company.service;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.jalnerix.entity.bo.DetailBo;
import com.jalnerix.entity.bo.PolFactorsListBo;

import java.util.List;
import java.util.Map;

public interface IConvertService {
	
	/**
	 * The checked PinyinException from the jpinyin library surfaces here, so callers must catch it
	 * or declare it.
	 */
	public Map<String,Object> transReqMap(DetailBo dbo) throws PinyinException;

	public List<Map<String, Object>> getRiskList(
			List<PolFactorsListBo> polFactorsList, String tempType,
			Map<String, Object> data);
	

}

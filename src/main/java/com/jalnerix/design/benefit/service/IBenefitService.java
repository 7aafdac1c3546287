/*
 * Service contract for benefit demonstration: querying, detail lookup, Excel export, attribute
 * import, and attribute add, edit and delete.
 */
package com.jalnerix.design.benefit.service;

import com.jalnerix.msg.ReturnMsg;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 利益演示服务
 */
public interface IBenefitService {

	ReturnMsg queryBenefitInfo(Map<String, Object> param);

	/**
	 * Looks up detail by node sequence and node number; database errors surface as SQLException.
	 */
	Map<String, Object> benefitDetailQuery(String nodeSeq,String nodeNo) throws SQLException;

	ReturnMsg exportExcel(Map<String, Object> paramMap);

	ReturnMsg importAttribute(Map<String, Object> paramMap) throws Exception;

	List<Map<String, Object>> queryBenefitDetail(Map<String, Object> paramMap) throws SQLException;

	ReturnMsg delAttr(Map<String, Object> paramMap);

	Map<String, Object> mdfAttr(Map<String, Object> paramMap);

	ReturnMsg addAttr(Map<String, Object> paramMap);
}

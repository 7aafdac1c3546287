package com.jalnerix.design.rate.service;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;

import java.sql.SQLException;
import java.util.Map;

/**
 * Service contract for rate nodes. The query methods declare SQLException, while the add, modify
 * and delete methods declare no checked exceptions.
 */
public interface IRateService {

	 /**
     * 费率
     * @param nodeSeq
     * @param nodeNo
     * @return
     * @throws SQLException 
     */
    public ReturnMsg rateDetailQuery(String nodeSeq, String nodeNo) throws SQLException;

    /**
     * 费率属性明细查询
     * @param paramMap
     * @return
     * @throws SQLException 
     */
	public ReturnMsg queryRateDetail(Map<String, Object> paramMap) throws SQLException;

	/**
	 * 导出excel
	 * @param map
	 * @return
	 */
	public ReturnMsg exportExcel(Map<String, Object>map);
	
	/**
	 *  导入属性
	 * @param map
	 * @return
	 */
	public ReturnMsg importAttribute(Map<String, Object> map) throws Exception;

	/**
	 * 当前费率修改
	 * @param node_no
	 * @return
	 */
	public Map<String, Object> goRateModify(String node_no);

	/**
     * 产品添加费率
     * @return
     */
    public ReturnMsg doRateSelfAdd(String nodeNo, String rateCode, String rateName, String rateOrder, String rateIndex, String bizType);

	/**
	 * 当前属性删除 
	 * @param map
	 * @return
	 */
	public ReturnMsg delRate(Map<String, Object> map);
	
	 /**
     * 删除费率
     */
    public Return doDelRateNode(Dsn_Structure param, boolean isAddApplyin);

    /**
	 * 删除对应的表
	 * @param map
	 * @return
	 */
	public Return goDropTargTable(Map<String, Object> map);
}

package com.jalnerix.design.risk.service;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.model.Sys_Tree_Menu;
import com.jalnerix.msg.ReturnMsg;

import java.util.List;
import java.util.Map;

public interface IRiskService {
	/**
	 * 新增险种
	 * @param paramMap
	 * @return
	 */
	public ReturnMsg addRisk(Map<String, Object> paramMap);

	/**
	 * ajaxapi获取树所有节点
	 * 
	 * @param paramMap
	 * @return
	 */
	public ReturnMsg queryRisk4Ajax(Map<String, Object> paramMap);

	/**
	 * zTree根节点查询
	 * 
	 * @param dsn_Structure
	 * @param sys_tree_menu
	 * @return
	 */
	public ReturnMsg queryRootMenu(Dsn_Structure dsn_Structure, Sys_Tree_Menu sys_tree_menu);

	/**
	 * 查询大险种风险页面信息
	 * @param node_no
	 * @return
	 */
	public ReturnMsg queryMainRisk(String node_no);
	
	/**
	 * 硬编码查询责任信息，（先根据节点编号查询dsn_structure，再根据dsn_structure查询sip_risks）
	 * @param dsn_Structure
	 * @return
	 */
	public ReturnMsg queryRiskInfo(Dsn_Structure dsn_Structure);
	
	/**
	 * 保存险种风险信息
	 * @param paramMap
	 * @param sip_Risks
	 * @return
	 */
	public ReturnMsg saveRiskInfo(Map<String, Object> paramMap, Sip_Risks sip_Risks) throws Exception;
	
	/**
	 * Stores upload information for a request.
	 */
	public ReturnMsg saveFile(Map<String, Object> paramMap);
	
	/**
	 * Returns file entries selected by key from the list.
	 */
	public List<Map<String,Object>> getFileInfo(List<Map<String,Object>> file_List,String key);
	
	/**
	 * Rewrites the file information under key in the map.
	 */
	public void exchangFileInfo(String key,Map<String, Object> paramMap);
	
	/**
	 * Stores markdown content given in the map.
	 */
	public void saveMarkDown(Map<String, Object> paramMap);

}

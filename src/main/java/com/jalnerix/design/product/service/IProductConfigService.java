/*
 * Contract for the product configuration service, taking part in copying product detail trees
 * between node numbers, querying and releasing products by channel, and adding, copying, deleting,
 * putting away and selling products. It also covers organ, risk name, relation and liability
 * lookups. Most operations take a Sip_Products, Sip_Products_Channel or parameter map and report
 * through ReturnMsg. A few return Return, a plain list of row maps, or nothing.
 */
package com.jalnerix.design.product.service;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Products_Channel;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;

import java.util.List;
import java.util.Map;

public interface IProductConfigService {

	/**
	 * Takes the new, current and reference node numbers plus a parent node number and returns a
	 * list of strings.
	 */
	List<String> changeChildNodeNoAndSeriNoAndAttributes(String new_node_no,String current_node_no, String node_no,String parentNodeNo);

	/**
	 * Receives the request parameter map together with the node number the copied detail should be
	 * written under.
	 */
	ReturnMsg newCopyProductDetailHandle(Map<String, Object> parmaMap, String new_node_no);
	
	public ReturnMsg queryProductConfig(Sip_Products paramSip_Products);
	
	public ReturnMsg queryProductConfigRelease(Sip_Products_Channel paramSip_Products_Channel);
	
	public ReturnMsg addProductConfigRelease(Sip_Products_Channel paramSip_Products_Channel);
	
	public ReturnMsg queryParentProduct();
	
	public ReturnMsg queryProductChannel(Map<String, Object> paramMap);
	
	public ReturnMsg addProductParent(Map<String, Object> paramMap);
	
	public ReturnMsg addProduct(Map<String, Object> paramMap);
	
	public ReturnMsg executeProductNotRelease(Sip_Products_Channel paramSip_Products_Channel);
	
	public ReturnMsg delProduct(Map<String, Object> paramMap);
	
	public ReturnMsg copyProduct(Map<String, Object> paramMap);
	
	public ReturnMsg queryFindOrgan();
	
	public ReturnMsg queryFindAllOrgan(Map<String, Object> paramMap);
	
	public ReturnMsg putawayProduct(Map<String, Object> paramMap);
	
	public ReturnMsg queryPutawayMessage(Map<String, Object> paramMap);
	
	public ReturnMsg soldProduct(Map<String, Object> paramMap);
	
	public ReturnMsg queryRisksName(Map<String, Object> paramMap);
	
	public ReturnMsg queryChannel(Map<String, Object> paramMap);
	
	public ReturnMsg doClient(Map<String, Object> paramMap);
	
	public ReturnMsg queryProductName(Map<String, Object> paramMap);
	
	/**
	 * Unlike most members this returns Return, not ReturnMsg, and takes a structure node plus one
	 * string.
	 */
	public Return deleteRiskDetail(Dsn_Structure paramDsn_Structure,
			String paramString);
	
	public ReturnMsg queryRelation(Map<String, Object> paramMap);
	
	public Return searchSql(String paramString1, String paramString2,
			String paramString3);
	
	public void deleteSubRisk(Dsn_Structure paramDsn_Structure);
	
	/**
	 * The only member declared to throw a checked Exception, so callers must handle or rethrow it.
	 */
	public void getProductfrom3rdChinaLife(Map<String, Object> paramMap)
			throws Exception;
	
	public ReturnMsg mdfOpenState(Map<String, Object> paramMap);
	
	public List<Map<String, Object>> queryProduct(String paramString1,
			String paramString2);
	
	public ReturnMsg addLiability(Map<String, Object> paramMap);
}

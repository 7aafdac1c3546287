/*
 * Reads risk trees stored as dsn_structure nodes and turns them into nested result maps, and it
 * also builds new risk trees for a product by copying configured template risks. On the read side,
 * queryRiskRelation loads a main risk and calls queryAdditionalRisk, which calls
 * queryAccyExemptRisk and querySubRisk for each additional risk. The request's source value
 * decides which of detail, attributes, rules and relation flags are included. On the write side,
 * riskDeal and mainRiskDetail call each other to copy, attach, save and set attributes on main,
 * additional, waiver and sub risks in the nesting the request gives. Each delegated service
 * response is serialized to JSON and must carry flag "success", or a BusinessException is thrown.
 */
package com.jalnerix.company.service.impl;

import com.jalnerix.company.dao.IProductDao;
import com.jalnerix.company.dao.IRiskNewDao;
import com.jalnerix.company.dao.IStructureNewService;
import com.jalnerix.entity.vo.AttributeDetailVo;
import com.jalnerix.entity.vo.MdfAttrDetailVo;
import com.jalnerix.company.service.IRiskService;
import com.jalnerix.company.service.IRulesService;
import com.jalnerix.company.util.ReturnUtil;
import com.jalnerix.config.ProductConfig;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.design.attribute.service.IAttributeService;
import com.jalnerix.design.risk.service.IRiskCopyService;
import com.jalnerix.design.tree.service.IPublicTreeService;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Rules_Const;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Risk_Relation;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;
import com.jalnerix.web.pojo.RequestParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class RiskServiceImpl extends BaseService implements IRiskService {

	/**
	 * Injected lazily, so Spring resolves this DAO through a proxy on first use rather than while
	 * this bean is being built.
	 */
	@Autowired
	@Lazy
	private IRiskNewDao riskDao;
	@Autowired
	private AbsModelRepository dao;
	@Autowired
	private IRulesService rules;
	@Autowired
	private IProductDao product;
	@Autowired
	private IStructureNewService nodeDao;
	@Autowired
	private ProductConfig prdConf;
	/**
	 * Value field names whose numeric constants are put into rule text by a plain literal replace
	 * of the fact, instead of the JSON-serialized replace that getRuleInfo uses for other numbers.
	 */
	private static final List<String> ruleAttr = new ArrayList<String>();
	/**
	 * Shared log prefixes, and the message thrown whenever a delegated service response serializes
	 * to a null result.
	 */
	private String info01 = "请求数据："+"||";
	private String info02	="请求路径：";
	private String info03 = "响应数据：[";
	private String errMsg01 = "产品配置服务【module-product-engine】异常，请联系管理员。";
	@Autowired
	private IAttributeService attrservice;
	@Autowired
	private IPublicTreeService pubTree;
	@Autowired
	private com.jalnerix.design.risk.service.IRiskService riskServiceImp;
	@Autowired
	private IRiskCopyService riskCopyServiceImp;
	
	static {
		ruleAttr.add("payment_duration");
		ruleAttr.add("period_duration");
	}

	/**
	 * Looks up the organ product for product_uuid and writes its uuid into the caller's param map,
	 * so every later query that receives param sees it. It then flattens the main risk's detail
	 * and adds that risk's additional risks.
	 */
	public ReturnMsg queryRiskRelation(Map<String, Object> param) {
		List<Map<String, Object>> list = riskDao.getOrganPrdUuid((String) param.get("product_uuid"));
		String Organ_prd_uuid = "";
		if (list.isEmpty()) {
			param.put("organ_prd_uuid", "");
		} else {
			// Only the first row is used when the product has several organ products; with no rows
			// the uuid stays an empty string.
			Organ_prd_uuid = (String) list.get(0).get("organ_prd_uuid");
		}
		param.put("organ_prd_uuid", Organ_prd_uuid);
		String nodeNo = (String) param.get("risk_uuid");
		//主附加险信息
		Return msg = new Return();
		List<Map<String, Object>> queryRiskDetail = riskDao.queryRiskDetail(param, nodeNo, "n_risk_detail");
		Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(queryRiskDetail);
		// The risk_uuid in the flattened detail is overwritten with the node number of the
		// n_risk_detail node found for the requested risk.
		String mainRisk = queryRiskInfoRoot(nodeNo, "n_risk_detail");
		fieldValueApp.put("risk_uuid", mainRisk);
		msg.getDataTable().put("riskDetail", fieldValueApp);// 主险信息详情
		
		//附加险信息
		List<Map<String, Object>> queryAdditionalRisk = queryAdditionalRisk(param,"0",null);
		msg.getDataTable().put("additional_risk", queryAdditionalRisk);// 主险下附加险
		
		return msg.msg();
	}
	
	/**
	 * Processes the four rule groups initRule, insureRule, linkageRule and underwriteRule in the
	 * same way. Each group's headRuleInfo and organRuleInfo lists go through switchConst, and the
	 * rewritten group maps replace the originals in riskRule, so the caller's map is changed in
	 * place.
	 */
	private void dealProductRule(Map<String, Object> product, Map<String, Object> riskDetail, Map<String, Object> riskRule) {
		//initRule
		String init = JsonUtil.toJson(riskRule.get("initRule"));
		Map<String, Object> initMap = JsonUtil.json2Map(init);
		
		String headRule = JsonUtil.toJson(initMap.get("headRuleInfo"));
		String organRule = JsonUtil.toJson(initMap.get("organRuleInfo"));
		List<Map<String, Object>> ruleList = switchConst(headRule, product, riskDetail);
		List<Map<String, Object>> rulesList = switchConst(organRule, product, riskDetail);
		
		//insureRule
		String insure = JsonUtil.toJson(riskRule.get("insureRule"));
		Map<String, Object> insureMap = JsonUtil.json2Map(insure);
		
		String headRule1 = JsonUtil.toJson(insureMap.get("headRuleInfo"));
		String organRule1 = JsonUtil.toJson(insureMap.get("organRuleInfo"));
		List<Map<String, Object>> ruleList1 = switchConst(headRule1, product, riskDetail);
		List<Map<String, Object>> rulesList1 = switchConst(organRule1, product, riskDetail);
		
		//linkageRule
		String linkage = JsonUtil.toJson(riskRule.get("linkageRule"));
		Map<String, Object> linkageMap = JsonUtil.json2Map(linkage);
		
		String headRule2 = JsonUtil.toJson(linkageMap.get("headRuleInfo"));
		String organRule2 = JsonUtil.toJson(linkageMap.get("organRuleInfo"));
		List<Map<String, Object>> ruleList2 = switchConst(headRule2, product, riskDetail);
		List<Map<String, Object>> rulesList2 = switchConst(organRule2, product, riskDetail);
		
		//underwriteRule
		String underwrite = JsonUtil.toJson(riskRule.get("underwriteRule"));
		Map<String, Object> underwriteMap = JsonUtil.json2Map(underwrite);
		
		String headRule3 = JsonUtil.toJson(underwriteMap.get("headRuleInfo"));
		String organRule3 = JsonUtil.toJson(underwriteMap.get("organRuleInfo"));
		List<Map<String, Object>> ruleList3 = switchConst(headRule3, product, riskDetail);
		List<Map<String, Object>> rulesList3 = switchConst(organRule3, product, riskDetail);
		
		// Write-back happens only after all eight lists are converted, so a failure in any
		// switchConst call leaves riskRule unchanged.
		initMap.put("headRuleInfo", ruleList);
		insureMap.put("headRuleInfo", ruleList1);
		underwriteMap.put("headRuleInfo", ruleList3);
		linkageMap.put("headRuleInfo", ruleList2);
		
		initMap.put("organRuleInfo", rulesList);
		insureMap.put("organRuleInfo", rulesList1);
		linkageMap.put("organRuleInfo", rulesList2);
		underwriteMap.put("organRuleInfo", rulesList3);
		
		riskRule.put("linkageRule", linkageMap);
		riskRule.put("initRule", initMap);
		riskRule.put("insureRule", insureMap);
		riskRule.put("underwriteRule", underwriteMap);
	}

	/**
	 * Parses a JSON rule list and rewrites rule_info in every rule whose rule_no has constant
	 * rows. The list is returned with those entries changed and the others left as they were.
	 */
	private List<Map<String, Object>> switchConst(String rule, Map<String, Object> product, Map<String, Object> riskDetail) {
		List<Map<String, Object>> ruleList2 = JsonUtil.json2List(rule);
		for (Map<String, Object> ruleMap : ruleList2) {
			String ruleNo = (String) ruleMap.get("rule_no");
			// Each constant rule costs two queries on the constant table, one here and one inside
			// switchRule.
			if (getIsConst(ruleNo)) {
				switchRule(product, riskDetail, ruleMap);
			}
		}
		return ruleList2;
	}

	/**
	 * Returns true when at least one Dsn_Rules_Const row exists for the rule number, and false
	 * otherwise.
	 */
	private boolean getIsConst(String ruleNo) {
		boolean flag = false;
		Dsn_Rules_Const dsnRuleConst = new Dsn_Rules_Const();
		dsnRuleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, ruleNo);
		List<Dsn_Rules_Const> findRuleInfo = dao.findAll(dsnRuleConst);
		if (!findRuleInfo.isEmpty()) {
			flag = true;
		}
		return flag;
	}
	/**
	 * For every constant row of the rule, the const_no is split on dots. Segment 1 picks the
	 * source map and segment 2 names the field. For example, "c.prd_details.max_age" reads max_age
	 * from the product map. A const_no with fewer than three segments makes the array access
	 * throw.
	 */
	private void switchRule(Map<String, Object> product, Map<String, Object> riskDetail, Map<String, Object> rule) {
		String ruleInfo = (String) rule.get("rule_info");
		String ruleNo = (String) rule.get("rule_no");
		Dsn_Rules_Const dsnRuleConst = new Dsn_Rules_Const();
		dsnRuleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, ruleNo);
		List<Dsn_Rules_Const> findRuleInfo = dao.findAll(dsnRuleConst);
		
		for (Dsn_Rules_Const factInfo : findRuleInfo) {
			String fact = factInfo.getConstNo();
			String[] factSplit = fact.split("\\.");
			String key = factSplit[1];
			String value = factSplit[2];
			boolean isNumber = false;
			// Replacements build on each other: each constant is applied to the text produced by
			// the previous one, and the running result is stored back into the rule each time.
			ruleInfo = getRuleInfo(product, riskDetail, ruleInfo, fact, key, value, isNumber);
			rule.put("rule_info", ruleInfo);
		}
	}

	/**
	 * Takes the value from the product map when key is prd_details, and from the risk detail
	 * otherwise. Only Double.parseDouble decides the number case, because every caller passes
	 * isNumber as false.
	 */
	private String getRuleInfo(Map<String, Object> product, Map<String, Object> riskDetail, String ruleInfo,
			String fact, String key, String value, boolean isNumber) {
		Object data = null;
		if ("prd_details".equals(key)) {
			String valueIndex = StrUtil.trimStr(product.get(value));
			try {
				Double.parseDouble(valueIndex);
				isNumber = true;
			} catch (Exception e) {
				Ulog.info("常量为字符串类型");
			}
			data = valueIndex;
		} else {
			String valueIndex = StrUtil.trimStr(riskDetail.get(value));
			try {
				Double.parseDouble(valueIndex);
				isNumber = true;
			} catch (Exception e) {
				Ulog.info("常量为字符串类型");
			}
			data = valueIndex;
		}
		
		// For a number whose field is in ruleAttr, e.g. payment_duration "10", the bare fact text
		// becomes 10. For other numbers, replaceAll uses the JSON-serialized fact as a regular
		// expression and swaps its matches for the number.
		if (isNumber) {
			if (ruleAttr.contains(value)) {
				ruleInfo = ruleInfo.replace(fact, data.toString());
			}else {
				ruleInfo = ruleInfo.replaceAll(JsonUtil.toJson(fact), data.toString());
			}
		} else {
			// A value that fails parsing is quoted. For example, a value M makes the fact text
			// become 'M'.
			ruleInfo = ruleInfo.replace(fact, "'" + data.toString() + "'");
		}
		return ruleInfo;
	}
	
	

	
	// 主附加险处理
	public List<String> mainRiskDetail(String productUUid, List<Map<String, Object>> riskList,Dsn_Structure templateRiskRootNode,Dsn_Structure riskParentNode,String riskType ,String parentRiskUuid){
		List<String> riskNewUuidList = new ArrayList<String>();
		riskList.stream().forEach(mainRiskMap -> {
			//产品下新建主险树和子树节点
			Dsn_Structure  mainRiskNode =	copyRiskTemp(mainRiskMap,productUUid, templateRiskRootNode, riskType,riskParentNode,parentRiskUuid);
			if("M".equals(riskType) || "A".equals(riskType)) {
				// This uuid becomes parentRiskUuid for the three child calls below, linking their
				// saved details to this risk.
				String riskUuid = riskDao.getRiskUuidByNode(mainRiskNode);
				riskNewUuidList.add(riskUuid);
				
				String mainRiskNodeNo = mainRiskNode.getNodeNo();
				//新建主险下的附加险最外层节点
				Dsn_Structure addRiskListNode	= nodeDao.getSubNodeByNodeType(mainRiskNodeNo,"n_accy_risks");
				//处理附加险
				riskDeal(productUUid,prdConf.getAdd_risk_no(),"A",mainRiskMap,addRiskListNode,riskUuid);
				//豁免险
				
				Dsn_Structure waireRiskListNode	= nodeDao.getSubNodeByNodeType(mainRiskNodeNo,"main_exempt");
				//处理豁免险
				riskDeal(productUUid,prdConf.getWaire_risk_no(),"W",mainRiskMap,waireRiskListNode,riskUuid);
				
				//新建附加险下的从附加险最外层节点
				Dsn_Structure subRiskListNode	= nodeDao.getSubNodeByNodeType(mainRiskNodeNo,"n_sub_risks");
				//处理从附加险
				riskDeal(productUUid,prdConf.getSub_risk_no(),"S",mainRiskMap,subRiskListNode,riskUuid);
			}
		});
		
		return riskNewUuidList;
	}
	
	/**
	 * Resolves the template risk, reads the request list for the risk type and copies each entry
	 * through mainRiskDetail. For example, type "W" reads pol_waiver_risk. The template number is
	 * checked before the request key, so a missing template throws 2016010 even when the request
	 * has no entries of this type.
	 */
	@Override
	public List<String> riskDeal(String productUUID,String templateRiskNo,String riskType,Map<String, Object> upRiskReqMap,Dsn_Structure riskParentNode,String parentRiskUuid){
		//产品配置服务的险种模板分类为：主险、附加险、豁免险、从附加险(重大疾病轻症的附加险配置为产品配置服务的模板)
		//获取主险在险种库的险种ID
		String templateRiskUUID = riskDao.getRiskUUIDByRiskNo(templateRiskNo);
		if(StrUtil.isNull(templateRiskUUID)) {
			throw new BusinessException(new Message("2016010","请联系管理员，需要配置模板的risk_no。"));
		}
		//获取主险种下的附加险列表树的最外层节点
		Dsn_Structure templateRiskNode   = riskDao.getRiskNodeNoByRiskUUID(templateRiskUUID);
		
		//获取主险种下的附加险集合
		String reqKey = getReqKeyByriskType(riskType);
		if(StrUtil.isNull(reqKey)) {
			throw new BusinessException("riskDeal方法中["+riskType+"]类型节点调用异常。");
		}
		// A missing entry returns an empty list without copying anything, and a value that is not
		// a List throws.
		Object riskReq = upRiskReqMap.get(reqKey);
		if(StrUtil.isNull(riskReq)) {
			return new ArrayList<String>();
		}
		if (!(riskReq instanceof List<?>)) {
			throw new BusinessException("["+reqKey+"]"+"节点只能是List格式。");
		}
		List<Map<String, Object>> riskList = (List<Map<String, Object>>) riskReq;
		
		return mainRiskDetail(productUUID, riskList, templateRiskNode, riskParentNode, riskType, parentRiskUuid);
	}

	@Override
	public void commonAddRiskDeal() {
		
		List<String> addNodeSernoList  = getCommonRiskNodeSernoList();
		
		Ulog.info("全部通用附加险"+JsonUtil.toJson(addNodeSernoList));
		//把当前的如通用附加险附到所有主险上
		List<String> riskParentNodeNos = getAllMainRiskAddRiskNodeList();
		Ulog.info("全部主险查询"+JsonUtil.toJson(riskParentNodeNos));
		riskParentNodeNos.forEach(mainRiskNodeNo ->{
			addNodeSernoList.forEach(addNodeSerno ->{
					// 校验附加险和主险的关系规则
					if (validRisk(addNodeSerno, mainRiskNodeNo)) {
						//附加通用附加险
						addRiskToRiskUpNode(addNodeSerno, mainRiskNodeNo,"A");
					}
			});
		});
	}
	//获取全部主险下的新建数列表节点
	private List<String> getAllMainRiskAddRiskNodeList() {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		StringBuilder sqlSB = new StringBuilder();
		sqlSB.append(" SELECT sub.node_no FROM dsn_structure sub ,dsn_structure m   ");
		sqlSB.append(" WHERE m.node_type =? AND m.node_no= sub.up_node AND  sub.node_type = ? ");
		querySql.add("main_risks");
		querySql.add("n_accy_risks");
		querySql.setSql(sqlSB.toString());
		List<Map<String, Object>> riskParentNodeNos = dbHandle().queryList(querySql);
		// Capacity is at least 1 so the list can be built even when the query returns no rows.
		List<String> riskParentNodeNoList = new ArrayList<String>(riskParentNodeNos.isEmpty()?1:riskParentNodeNos.size());
		riskParentNodeNos.forEach(node ->{
		 String nodeNo = StrUtil.trimStr(node.get("node_no"));
		 riskParentNodeNoList.add(nodeNo);
		});
		return riskParentNodeNoList;
	}

	//获取所有配置的通用附加险节点列表
	private List<String> getCommonRiskNodeSernoList() {
		 
		String templateRiskUUID = riskDao.getRiskUUIDByRiskNo(prdConf.getCommon_add_parent_risk_no());
		if(StrUtil.isNull(templateRiskUUID)) {
			throw new BusinessException(new Message("2016005","请联系管理员，需要配置通用附加险模板的risk_no。"));
		}
		//获取主险种下的附加险列表树的最外层节点
		Dsn_Structure templateRiskNode     = riskDao.getRiskNodeNoByRiskUUID(templateRiskUUID);
		//查询套餐附加险列表节点
		Dsn_Structure riskListNode                 = nodeDao.getSubNodeByNodeType(templateRiskNode.getNodeNo(), "n_accy_risks");
		//获取某节点下的所有通用附加险的节点
		List<Dsn_Structure> commonRiskNodes = nodeDao.getSubNode(riskListNode.getNodeNo());
		List<String> sernoList = new ArrayList<String>(commonRiskNodes.isEmpty()?1:commonRiskNodes.size());
		commonRiskNodes.forEach(commonAddRisk ->{
			sernoList.add(commonAddRisk.getSerno());
		});
		return sernoList;
		
	}

	/**
	 * Maps a risk type code to the request key holding that type's list. Any other code gives an
	 * empty string.
	 */
	private String getReqKeyByriskType(String riskType) {
		String reqKey= "";
		switch (riskType) {
		case "M":
			reqKey = "risk_detail";
			break;
		case "A":
			reqKey = "additional_risk";
			break;
		case "W":
			reqKey = "pol_waiver_risk";
			break;
		case "S":
			reqKey = "pol_sub_risk";
			break;
		default:
			break;
		}
		
		
		return reqKey;
	}

	/**
	 * Order matters: the template is copied to get a serno, the copy is attached under the parent
	 * list node, its detail is saved, its attributes are set, and the node is then reloaded by
	 * serno. saveRiskDetail reads the parent's child count, so it has to run after the copy is
	 * attached.
	 */
	private Dsn_Structure  copyRiskTemp(Map<String, Object> mainRiskMap, String productUUid,Dsn_Structure templateRiskRootNode, String riskType,Dsn_Structure riskParentNode, String parentRiskUuid) {
		String newRiskSerno = "";
		
		// newRiskSerno starts empty, so a template copy is made on every call.
		if(StrUtil.isNull(newRiskSerno)) {
			newRiskSerno = newRisk(templateRiskRootNode,riskType);
		}
		//主险下附加数据最外层节点
		Dsn_Structure  structure = new Dsn_Structure();
		structure.where().addEq(Dsn_Structure.Field.node_no, riskParentNode.getNodeNo());
		
		//把主险附加复制
		
		addRiskToRiskUpNode(newRiskSerno,riskParentNode.getNodeNo(),riskType);
		//复制险种内容
		saveRiskDetail(productUUid, newRiskSerno, mainRiskMap,riskType,parentRiskUuid,riskParentNode.getNodeNo());
		
		//处理险种属性
		Object attrDetail =mainRiskMap.get("attr_detail");
		attrDeal(newRiskSerno,attrDetail);
		
		//获取当前新建的险种
		return nodeDao.getOneDsnBySerno(newRiskSerno);
	}
	//处理险种属性
	private void  attrDeal(String newRiskSerno,Object attrDetail) {
		
		if(StrUtil.isNull(attrDetail)) {
			return;
		}
		if (!(attrDetail instanceof List<?>)) {
			throw new BusinessException(new Message("2016014","[险种属性]节点只能是List格式。"));
		}
		
		Dsn_Structure   riskNode  = nodeDao.getOneDsnBySerno(newRiskSerno);
		//由属性根节点获取下级节点数量
		Dsn_Structure   riskAttrNode       = riskDao.queryRiskAttrByRiskRootNode(riskNode.getNodeNo());
		String attrNodeNodeSeq 	= riskAttrNode.getNodeSeq();
		String attrNodeNodeNo 	= riskAttrNode.getNodeNo();
		
		List<Map<String, Object>> attrList =  (List<Map<String, Object>>) attrDetail;
		//获取当前险种下所有的属性节点
		List<Dsn_Structure> subAttrNodes = nodeDao.getSubNode(attrNodeNodeNo);
		attrList.stream().forEach(attrMap ->{
			//判搭配险种中否重复属性的节点
			Dsn_Structure attrNode 		   = newAttrNode(attrNodeNodeNo,attrNodeNodeSeq,subAttrNodes,attrMap);
			//修改属性
			mdfAttrDetail(attrNode,attrMap);
		});
		
		
	}
	//修改属性
	@SuppressWarnings("unchecked")
	private void mdfAttrDetail(Dsn_Structure attrNode, Map<String, Object> attrMap) {
		
		Map<String, Object> reqMap = new HashMap<>();
		getAttrBaseData(reqMap, attrNode);
		
		AttributeDetailVo attributeOptionVo = JsonUtil.map2Class(attrMap, AttributeDetailVo.class);
		attributeOptionVo.addBase(attrNode);
		//处理节点属性选项
		List<MdfAttrDetailVo> attrOptionVoList = new LinkedList<MdfAttrDetailVo>();
		// An option value that is not a List is ignored, and an empty option list is set instead.
		if(attrMap.get("dsn_biz_attribute_option") instanceof List<?>) {
			List<Map<String, Object>> attrOptions =(List<Map<String, Object>>) attrMap.get("dsn_biz_attribute_option"); 
			attrOptions.stream().forEach(attrOptionMap -> {
				MdfAttrDetailVo optionVo = JsonUtil.map2Class(attrOptionMap, MdfAttrDetailVo.class);
				optionVo.addBase();
				attrOptionVoList.add(optionVo);
			});
			
		}
		
		attributeOptionVo.setOptions(attrOptionVoList);
		String reqJson = JsonUtil.toJson(attributeOptionVo);
		
		Ulog.info(info01+reqJson);
		
		Map<String, Object> requestMap = JsonUtil.json2Map(reqJson);
		// The same JSON is parsed into each entity class. Indexes 0, 1 and 2 follow the order of
		// the class arguments.
		RequestParam requestParam = getRequestMap(requestMap, Dsn_Structure.class,Dsn_Biz_Attribute.class,Dsn_Attribute.class);
		
		Dsn_Structure structure = requestParam.getParam(0,Dsn_Structure.class);
		Dsn_Biz_Attribute attribute = requestParam.getParam(1, Dsn_Biz_Attribute.class);
		Dsn_Attribute allattribute = requestParam.getParam(2, Dsn_Attribute.class); 
		ReturnMsg msg = attrservice.mdfAttribute(structure, attribute, allattribute, requestMap);
		
		String reqStr = ReturnUtil.return2Json(msg);
		Ulog.info(info03 + reqStr + "]");
		if (StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		if (!"success".equals(flag)) {
			throw new BusinessException(new Message("2016015","修改属性详情失败。"));
		}
	}

	/**
	 * Parses the one serialized map once for each requested class and adds the results in argument
	 * order, so getParam(i) returns the i-th class.
	 */
	public final RequestParam getRequestMap(Map<String, Object> requestMap, Class... requiredType) {
		String json = JsonUtil.toJson(requestMap);
		RequestParam param = new RequestParam();
		for (Class clazz : requiredType) {
			param.addParam(JsonUtil.json2Class(json, clazz));
		}
		return param;
	}
	//属性处理： 1、判当前需要复制的属性是否存在下级，属性节点中的属性信息不能重复
	//新增属性节点
	private Dsn_Structure newAttrNode(String riskAttrNodeNodeNo, String riskAttrNodeNodeSeq,
			List<Dsn_Structure> subAttrNodes, Map<String, Object> attrMap) {
		String attrName = StrUtil.trimStr(attrMap.get("attr_name"));
		if(StrUtil.isNull(attrName)) {
			throw new BusinessException(new Message("2016016","attr_name属性名称不能为空。"));
		}
		//删除重复属性
		delOldAttr(attrName,subAttrNodes);
		return addAttrNode(riskAttrNodeNodeNo,riskAttrNodeNodeSeq,attrName);
		
		
	}
	//新增属性节点
	private  Dsn_Structure  addAttrNode(String riskAttrNodeNodeNo, String riskAttrNodeNodeSeq, String attrName) {
		
		Map<String, Object> reqMap = new HashMap<>();
		
		reqMap.put("node_no", riskAttrNodeNodeNo);
		reqMap.put("node_seq", riskAttrNodeNodeSeq);
		reqMap.put("node_name", attrName);
		reqMap.put("node_type", "attr");
		
		ReturnMsg msg = pubTree.addTreeNode(reqMap);
		
		String reqStr = ReturnUtil.return2Json(msg);
		Ulog.info(info03 + reqStr + "]");
		if (StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		
		if (!"success".equals(flag)) {
			throw new BusinessException(new Message("2016017","添加属性节点失败。"));
		}
		Map<String, Object> result = (Map<String, Object>) json2Map.get("defmap");
		return JsonUtil.map2Class(result, Dsn_Structure.class);
	}
	//删除重复属性处理
	private void delOldAttr(String attrName,List<Dsn_Structure> subAttrNodes) {
		if( subAttrNodes !=null &&  !subAttrNodes.isEmpty()) {
			Dsn_Structure oldAttr = null;;
			for (Dsn_Structure subAttrNode : subAttrNodes) {
			  if(attrName.equals(subAttrNode.getNodeName())) {
				  oldAttr = subAttrNode;
				  break;
			  }
			}
			if(oldAttr == null) {
				return;
			}
				Map<String, Object> reqMap = new HashMap<>();
				reqMap.put("node_no", oldAttr.getNodeNo());
				reqMap.put("node_seq", oldAttr.getNodeSeq());
				
				ReturnMsg msg = attrservice.bizAttrInfoDel(reqMap);
				String reqStr = JsonUtil.toJson(msg);
				Ulog.info(info03 + reqStr + "]");
				if (StrUtil.isNull(reqStr)) {
					throw new BusinessException(errMsg01);
				}
				Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
				String flag = StrUtil.trimStr(json2Map.get("flag"));
				
				if (!"success".equals(flag)) {
					throw new BusinessException("删除已有属性节点["+oldAttr.getNodeName()+"]失败。");
				}
			}
		
		
		
		
	}
	
	/**
	 * 获取属性数据
	 * @param reqMap
	 * @param attrNode
	 */
	private void getAttrBaseData(Map<String, Object> reqMap, Dsn_Structure attrNode) {
		// Fills the map with the node's parent, number and display order and with fixed storage
		// settings; biz_uuid reuses the node number.
		reqMap.put("up_node", attrNode.getUpNode());
		reqMap.put("node_no", attrNode.getNodeNo());
		reqMap.put("biz_uuid", attrNode.getNodeNo());
		reqMap.put("not_null", "Y");
		reqMap.put("display_order",attrNode.getDisplayOrder());
		reqMap.put("stored_tab", "db_database");
		reqMap.put("stored_field", "serno");
		reqMap.put("row_clm", "ROW");
		reqMap.put("attr_uuid", "");
		reqMap.put("node_type", "attr");
	}

	@SuppressWarnings("unchecked")
	private void saveRiskDetail(String productUUid, String newRiskSerno, Map<String, Object> riskMap, String riskType,String parentRiskUuid,String mainParentNodeNoSeq) {
		Map<String, String> reqMap = new HashMap<>();
		String detailNodeNo = riskDao.getRiskDetailNodeBySerno(newRiskSerno);
		riskMap.forEach((k,v)->{
	 	  if(v instanceof String) { 
		   reqMap.put(k, (String) v);
			}
	 	});
		 
		reqMap.put("temp", riskType);
		reqMap.put("current_node_no", detailNodeNo);
		reqMap.put("product_uuid", productUUid);
		reqMap.put("no_channel", "no-excuse");
		reqMap.put("parent_risk_uuid", parentRiskUuid);
		// root_node_no and parent_risk_uuid both carry the parent risk uuid received from the
		// caller.
		reqMap.put("root_node_no", parentRiskUuid);
		// The order value is taken from nodeDao.getSubNodeCount on the parent list node. That
		// count is read after copyRiskTemp has already attached the new risk there.
		reqMap.put("risk_order_relation", String.valueOf(nodeDao.getSubNodeCount(mainParentNodeNoSeq)));
		//修改险种详情信息
		modifyRiskDetail(reqMap);
	}
	
	//修改险种详情信息
	private void modifyRiskDetail(Map<String, String> riskDetailMap) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		riskDetailMap.put("flag", "1");
		riskDetailMap.forEach((k,v)->{
			requestParams.put(k, v);
		});
		String current_node_no = StrUtil.trimStr(riskDetailMap.get("current_node_no"));
		Sip_Risks sip_risks = JsonUtil.map2Class(requestParams, Sip_Risks.class);
		sip_risks.setRiskUuid(current_node_no);
		ReturnMsg msg = null;
		String reqStr = null;
		try {
			msg = riskServiceImp.saveRiskInfo(requestParams, sip_risks);
			reqStr = ReturnUtil.return2Json(msg);
		}catch(Exception e) {
			Ulog.info(e.getMessage());
		}
		
		riskDetailMap.put("flag", "1");
		Ulog.info(info03 + reqStr + "]");
		if (StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		
		if (!"success".equals(flag)) {
			// The service's own msg is appended so the caller sees why the save was refused.
			throw new BusinessException("保存险种详情接口失败。"+json2Map.get("msg"));
		}
	}

	//附加险加入主险下
	private void addRiskToRiskUpNode(String newRiskserno,String riskParentNodeNo,String riskType) {
		 
		Map<String, Object> reqMap = new HashMap<>();
		reqMap.put("node_no", riskParentNodeNo);
		reqMap.put("node_type", getRiskNodeType(riskType));
		
		List<Map<String, String>> addRiaklist = new ArrayList<Map<String, String>>();
		reqMap.put("rigthSelect", addRiaklist);
		
		Map<String, String> riskMap = new HashMap<>();
		riskMap.put("rigthSelect", newRiskserno);
		addRiaklist.add(riskMap);
		
		String reqStr = ReturnUtil.return2Json(riskServiceImp.addRisk(reqMap));
		Ulog.info(info03 + reqStr + "]");
		if (StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		if (!"success".equals(flag)) {
			throw new BusinessException(new Message("2016019","添加已复制险种失败。"));
		}
		
	}
	//判断所配置的标准附加险，是否适配当前的主险
	private boolean validRisk(String addSerno,String riskNodeNo) {
		//查询序列号为serno的附加险代码
		String  addCommonCode  = riskDao.queryPolicyCodeBySerno(addSerno);
		//查询nodeNo下主险的保险公司代码
		String  riskPolicyCode = riskDao.queryPolicyCodeByAdd(riskNodeNo);
		//校验两者是否匹配
		return riskDao.validRiskCommon(addCommonCode,riskPolicyCode);
		 
	}
	// 复制模板
	private String newRisk(Dsn_Structure templateRiskRootNode,String riskType) {
		//组装主险复制参数
		Map<String, Object> reqMap = new HashMap<>();
		reqMap.put("node_name", "新复制险种");
		reqMap.put("node_seq", templateRiskRootNode.getNodeSeq());
		reqMap.put("node_no", templateRiskRootNode.getNodeNo());
		String nodeType =  getRiskNodeType(riskType);
		reqMap.put("node_type", nodeType);
		ReturnMsg msg = riskCopyServiceImp.doRiskCopy(reqMap);
		
		String reqStr = ReturnUtil.return2Json(msg);
		Ulog.info(info03 + reqStr + "]");
		if (StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		
		if (!"success".equals(flag)) {
			throw new BusinessException(new Message("2016018","复制险种模板失败。"));
		}
		
		Map<String, Object> result = (Map<String, Object>) json2Map.get("defmap");
		return StrUtil.trimStr(result.get("serno"));
	}
	
	//获取附加险数据列表Node节点类型
	private String getRiskNodeType(String riskType) {
		
		String nodeType="";
		switch (riskType) {
		case "M":
			nodeType="main_risks";
			break;
		case "A":
			nodeType="accy_risks";
			break;
		case "W":
			nodeType="n_main_exempt";
			break;
		case "S":
			nodeType="sub_risks";
			break;

		default:
			break;
		}
		return nodeType;
	}
	/**
	 * Lists the waiver risks under the given risk's main_exempt node. Each entry holds the detail
	 * (flattened unless source is organ), the attributes, and the rules of its n_rule child node.
	 */
	private List<Map<String, Object>> queryExemptRisk(Map<String, Object> param) {
		List<Map<String, Object>> exemptList = new ArrayList<Map<String, Object>>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		String riskUuid = (String) param.get("risk_uuid");
		String source = (String) param.get("source");
		String organRiskUuid = (String)param.get("organ_prd_uuid");
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, riskUuid);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "main_exempt");
		Dsn_Structure exemptRisk = dao.findOne(dsnStruct);
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, exemptRisk.getNodeNo());
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_main_exempt");
		List<Dsn_Structure> exemptInfo = dao.findAll(dsnStruct);
		for (Dsn_Structure exempt:exemptInfo) {
			Map<String, Object> exemptResult = new HashMap<String,Object>();
			// 豁免险默认信息
			List<Map<String, Object>> exemptRiskDetail = riskDao.queryRiskDetail(param,exempt.getNodeNo(),"main_exempt");
			if(!"organ".equals(source)) {
				Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(exemptRiskDetail);// 小程序
				exemptResult.put("riskDetail", fieldValueApp);
			}else {
				exemptResult.put("riskDetail", exemptRiskDetail);
			}
			// 豁免险属性
			List<Map<String, Object>> queryRiskAttr = riskDao.queryRiskAttr(param,exempt.getNodeNo());
			// 匹配豁免险附加险规则
			dsnStruct.where().addEq(Dsn_Structure.Field.up_node, exempt.getNodeNo());
			dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_rule");
			Dsn_Structure rule = dao.findOne(dsnStruct);
			String ruleNo = rule.getNodeNo();
			Map<String, Object> riskRule = rules.queryRiskRule(ruleNo,organRiskUuid,param,"");
			exemptResult.put("riskAttr",queryRiskAttr);
			exemptResult.put("riskRule", riskRule);
			exemptList.add(exemptResult);
		}
		return exemptList;
	}

	/**
	 * 查询主险附属信息
	 * 
	 * @param param
	 * @return
	 */
	private List<Map<String, Object>> queryAdditionalRisk(Map<String, Object> param, String flag, Map<String, Object> product) {
		// source selects the content. organ returns raw detail rows; relation and app add relation
		// flags; app and rule add rules; every source except relation adds attributes, waivers and
		// sub risks. Flag "1" with a product also substitutes product constants into the rules.
		List<Map<String, Object>> additionList = new ArrayList<Map<String, Object>>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		String riskUuid = (String) param.get("risk_uuid");
		String source = (String) param.get("source");
		String organRiskUuid = (String)param.get("organ_prd_uuid");
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, riskUuid);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_accy_risks");
		Dsn_Structure additionalRisk = dao.findOne(dsnStruct);
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, additionalRisk.getNodeNo());
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "accy_risks");
		List<Dsn_Structure> additionalInfo = dao.findAll(dsnStruct);
		for (Dsn_Structure addition : additionalInfo) {
			Map<String, Object> additional = new HashMap<String,Object>();
			// 附加险默认信息
			List<Map<String, Object>> additionalRiskDetail = riskDao.queryRiskDetail(param,addition.getNodeNo(),"n_accy_risks");
			dsnStruct.where().addEq(Dsn_Structure.Field.up_node, addition.getNodeNo());
			dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_accy_detail");
			Dsn_Structure addRiskUuid = dao.findOne(dsnStruct);
			String addUuid = addRiskUuid.getNodeNo();
			// The detail node number is written into the shared param before the later calls that
			// receive it. It is overwritten on each pass, and the last one stays in the caller's
			// map.
			param.put("addRiskUuid", addUuid);
			Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(additionalRiskDetail);
           if(!"organ".equals(source)) {
                // Non-organ sources get the flattened map, with risk_uuid replaced by the node the
                // DAO finds for this additional risk.
                String mainRisk = queryRiskInfoRoot(addition.getNodeNo(), "n_accy_risks");
                fieldValueApp.put("risk_uuid", mainRisk);
				additional.put("riskDetail", fieldValueApp);// 小程序
			}else {
				additional.put("riskDetail", additionalRiskDetail);
			}
			
			//流程图
			if("relation".equals(source) || "app".equals(source)) {
				Map<String, Object> request = new HashMap<String,Object>();
				request.put("organ_prd_uuid", organRiskUuid);
				String mainRisk = queryRiskInfoRoot(riskUuid, "n_risk_detail");
	             String riskId = queryRiskInfoRoot(addition.getNodeNo(), "n_accy_risks");
	             request.put("main_risk", mainRisk);
				request.put("risk_uuid", riskId);
				// The relation is looked up by organ product, the main risk detail node and this
				// additional risk's node.
				Sip_Organ_Risk_Relation queryRiskReational = queryRiskReational(request);
				additional.put("riskRelation", queryRiskReational);
			}
			// 附加险属性放在根节点riskInfo/属性/
			List<Map<String, Object>> queryRiskAttr = riskDao.queryRiskAttr(param,addition.getNodeNo());
			//匹配附加险规则与附录 与平台相同
			if("app".equals(source) || "rule".equals(source)) {
				dsnStruct.where().addEq(Dsn_Structure.Field.up_node, addition.getNodeNo());
				dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_rule");
				Dsn_Structure rule = dao.findOne(dsnStruct);
				String ruleNo = rule.getNodeNo();
				Map<String, Object> riskRule = rules.queryRiskRule(ruleNo,organRiskUuid,param,"addRiskAge");
				additional.put("riskRule", riskRule);
				//接口处理前台回显规则
				if("1".equals(flag)) {
					// Only flag "1" rewrites the rules, and it relies on the product map passed by
					// the caller.
					dealProductRule(product, fieldValueApp, riskRule);
				}
			}
			//查询附加险的豁免险信息
			if(!"relation".equals(source)) {
			List<Map<String, Object>> queryAccyExemptRisk = queryAccyExemptRisk(param, addition.getNodeNo());
			//查询附加险的从附加险
			List<Map<String, Object>> querySubRisk = querySubRisk(param,addition.getNodeNo(), product);
			
			additional.put("riskAttr",queryRiskAttr);
			additional.put("pol_waiver_risk", queryAccyExemptRisk);
			additional.put("sub_risk", querySubRisk);
			}
			additionList.add(additional);
		}
		return additionList;
	}

	/**
	 * Lists the waiver risks under the additional risk node addNodeNo. For the rule source, the
	 * detail is skipped and only attributes and rules are returned.
	 */
	private List<Map<String, Object>> queryAccyExemptRisk(Map<String, Object> param, String addNodeNo) {
		List<Map<String, Object>> additionList = new ArrayList<Map<String, Object>>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		String source = (String) param.get("source");
		String organRiskUuid = (String)param.get("organ_prd_uuid");
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, addNodeNo);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "main_exempt");
		Dsn_Structure additionalRisk = dao.findOne(dsnStruct);
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, additionalRisk.getNodeNo());
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_main_exempt");
		List<Dsn_Structure> additionalInfo = dao.findAll(dsnStruct);
		for (Dsn_Structure addition : additionalInfo) {
			Map<String, Object> additional = new HashMap<String,Object>();
			if(!"rule".equals(source)) {
				List<Map<String, Object>> additionalRiskDetail = riskDao.queryRiskDetail(param,addition.getNodeNo(),"main_exempt");
				// The app source gets a flattened map with risk_uuid set to the waiver's root
				// node. Every other non-rule source gets the raw detail rows.
				if("app".equals(source)) {
					Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(additionalRiskDetail);
					String mainRisk = queryRiskInfoRoot(addition.getNodeNo(), "main_exempt");
					fieldValueApp.put("risk_uuid", mainRisk);
					additional.put("riskDetail", fieldValueApp);
				}else {
					additional.put("riskDetail", additionalRiskDetail);
				}
			}
			List<Map<String, Object>> queryRiskAttr = riskDao.queryRiskAttr(param,addition.getNodeNo());
			dsnStruct.where().addEq(Dsn_Structure.Field.up_node, addition.getNodeNo());
			dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_rule");
			Dsn_Structure rule = dao.findOne(dsnStruct);
			String ruleNo = rule.getNodeNo();
			Map<String, Object> riskRule = rules.queryRiskRule(ruleNo,organRiskUuid,param,"");
			additional.put("riskAttr",queryRiskAttr);
			additional.put("riskRule", riskRule);
			additionList.add(additional);
		}
		return additionList;
	}

	@Override
	public Sip_Organ_Risk_Relation queryRiskReational(Map<String, Object> param) {
		String organPrdUuid = (String) param.get("organ_prd_uuid");
		String mainRisk = (String) param.get("main_risk");// 主险
		String riskUuid = (String)param.get("risk_uuid");

		Sip_Risk_Relation sipRelation = new Sip_Risk_Relation();
		sipRelation.where().addEq(Sip_Risk_Relation.Field.main_risk, mainRisk);
		sipRelation.where().addEq(Sip_Risk_Relation.Field.risk_uuid, riskUuid);
		Sip_Risk_Relation sipRiskRelation = dao.findOne(sipRelation);
		Sip_Organ_Risk_Relation relation = new Sip_Organ_Risk_Relation();
		relation.where().addEq(Sip_Organ_Risk_Relation.Field.organ_prd_uuid, organPrdUuid);
		relation.where().addEq(Sip_Organ_Risk_Relation.Field.risk_uuid, riskUuid);
		relation.where().addEq(Sip_Organ_Risk_Relation.Field.main_risk, mainRisk);
		Sip_Organ_Risk_Relation organRiskRelation = dao.findOne(relation);
		organRiskRelation.setRiskUuid(riskUuid);
		organRiskRelation.setMainRisk(mainRisk);
		if(StrUtil.isNull(organRiskRelation.getIsRecommend())) {
			organRiskRelation.setIsRecommend(sipRiskRelation.getIsRecommend());
		}
		if(StrUtil.isNull(organRiskRelation.getIsRequired())) {
			organRiskRelation.setIsRequired(sipRiskRelation.getIsRequired());
		}
		
		return organRiskRelation;
	}

	/**
	 * Here riskUuid is the node number of the additional risk that owns these sub risks. For each
	 * sub risk, its detail node number is written into param under subRiskUuid before the detail
	 * query.
	 */
	private List<Map<String, Object>> querySubRisk(Map<String, Object> param, String riskUuid,Map<String, Object> product) {
		List<Map<String, Object>> subList = new ArrayList<Map<String, Object>>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		
		String source = (String) param.get("source");
		String organRiskUuid = (String)param.get("organ_prd_uuid");
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, riskUuid);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_sub_risks");
		Dsn_Structure subRisk = dao.findOne(dsnStruct);
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, subRisk.getNodeNo());
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "sub_risks");
		List<Dsn_Structure> subInfo = dao.findAll(dsnStruct);
		for (Dsn_Structure sub:subInfo) {
			Map<String, Object> subResult = new HashMap<String,Object>();
			
			dsnStruct.where().addEq(Dsn_Structure.Field.up_node, sub.getNodeNo());
			dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_sub_risks_detail");
			Dsn_Structure subRiskUuid = dao.findOne(dsnStruct);
			param.put("subRiskUuid", subRiskUuid.getNodeNo());
			// 从附加险默认信息
			List<Map<String, Object>> subRiskDetail = riskDao.queryRiskDetail(param,sub.getNodeNo(),"n_sub_risks_detail");
			Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(subRiskDetail);
			if(!"organ".equals(source)) {
				String mainRisk = queryRiskInfoRoot(sub.getNodeNo(), "n_sub_risks_detail");
				fieldValueApp.put("risk_uuid", mainRisk);
				subResult.put("riskDetail", fieldValueApp);// 小程序
			}else {
				subResult.put("riskDetail", subRiskDetail);
			}
			// 从附加险属性放在根节点riskInfo/属性/
			List<Map<String, Object>> querySubAttr = riskDao.queryRiskAttr(param,sub.getNodeNo());
			//key-value替换并去掉常量相关
			for (Map<String, Object> attrRule : querySubAttr) {
				String json = JsonUtil.toJson(attrRule.get("ruleOption"));
				Map<String, Object> rule = JsonUtil.json2Map(json);
				if(product!=null) {
					dealProductRule(product, fieldValueApp, rule);
					attrRule.put("ruleOption", rule);
				}
			}
			// 匹配从附加险规则
			if("app".equals(source) || "rule".equals(source)) {
				dsnStruct.where().addEq(Dsn_Structure.Field.up_node, sub.getNodeNo());
				dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_rule");
				Dsn_Structure rule = dao.findOne(dsnStruct);
				String ruleNo = rule.getNodeNo();
				Map<String, Object> riskRule = rules.queryRiskRule(ruleNo,organRiskUuid,param,"");
				//接口处理前台回显规则
				if(product!=null) {
					dealProductRule(product, fieldValueApp, riskRule);
				}
				subResult.put("riskRule", riskRule);
				
			}
			//流程图
			if("relation".equals(source) || "app".equals(source)) {
				Map<String, Object> request = new HashMap<String,Object>();
				// The main risk for the relation lookup is the n_risk_detail node found from the
				// owning additional risk's node.
				String mainRisk = queryRiskInfoRoot(riskUuid, "n_risk_detail");
				String riskId = queryRiskInfoRoot(sub.getNodeNo(), "n_sub_risks_detail");
				request.put("organ_prd_uuid", organRiskUuid);
				request.put("main_risk", mainRisk);
				request.put("risk_uuid", riskId);
				Sip_Organ_Risk_Relation queryRiskReational = queryRiskReational(request);
				subResult.put("riskRelation", queryRiskReational);
			}
			subResult.put("riskAttr", querySubAttr);
			subList.add(subResult);
		}
		return subList;
	}

	/**
	 * Returns the node number of the structure node that riskDao.getDsnStructureInfo resolves for
	 * a node number and type.
	 */
	private String queryRiskInfoRoot(String riskUuid,String type) {
		Dsn_Structure riskVo= riskDao.getDsnStructureInfo(riskUuid,type);
		return riskVo.getNodeNo();
	}

	@Override
	public Map<String, Object> saveOrganRule(Map<String, Object> request, String key, Map<String, Object> parmer) {
		
		String riskUuid = request.get("risk_uuid").toString();
		String ruleNo = "";
		if("min_amount".equals(key) || "min_premium".equals(key)) {
			 ruleNo = riskDao.ruleNodeNo(riskUuid,"underwrite_rule");
		}else {
			 ruleNo = riskDao.ruleNodeNo(riskUuid,"insure_rule");
		}
		
		Map<String, Object> result = new HashMap<String,Object>();
		List<Map<String,Object>> ruleList = new ArrayList<Map<String,Object>>();
		Dsn_Rules dsnRule = new Dsn_Rules();
		dsnRule.where().addEq(Dsn_Rules.Field.node_no, key);
		List<Dsn_Rules> findAll = dao.findAll(dsnRule);
		
		Dsn_Rules_Const ruleConst = new Dsn_Rules_Const();
		ruleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, key);
		// One constant row is read for the key. It is used only inside the loop, so a key with no
		// template rules never touches it.
		Dsn_Rules_Const constRules = dao.findOne(ruleConst);
		
		Map<String, Object> constMap = new HashMap<String, Object>();
		
		for (Dsn_Rules rule : findAll) {
			Map<String, Object> ruleInfo = new HashMap<String,Object>();
			String ruleInfo1 = rule.getRuleInfo();
			String switchRule = rules.switchRule(parmer, ruleInfo1);
			Map<String, Object> json2Map = JsonUtil.json2Map(switchRule);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Creation and modification dates share one timestamp string per rule.
			String format = df.format(new Date());
			ruleInfo.put("rule_info", json2Map);
			ruleInfo.put("organ_prd_uuid", parmer.get("organ_prd_uuid"));
			ruleInfo.put("crt_date", format);
			ruleInfo.put("mdf_date", format);
			ruleInfo.put("crt_user", rule.getCrtUser());
			ruleInfo.put("data_flag", rule.getDataFlag());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// The validity range is fixed, 2019-01-01 to 2099-12-31, stored as epoch
				// milliseconds at midnight in the JVM's default time zone.
				Date date = sdf.parse("2019-01-01");
				long ts = date.getTime();
				ruleInfo.put("start_date", ts);
				Date date1 = sdf.parse("2099-12-31");
				long ts1 = date1.getTime();
				ruleInfo.put("end_date", ts1);
			} catch (ParseException e) {
				Ulog.info("时间转换异常："+e.getMessage());
			}
			ruleInfo.put("memo", rule.getMemo());
			ruleInfo.put("node_no", ruleNo);
			ruleInfo.put("rule_name", rule.getRuleName());
			// Fresh rule_no and serno values from shortUUID make every call produce new records,
			// even for the same key.
			ruleInfo.put("rule_no", UniqueSeq.shortUUID());
			ruleInfo.put("schedule_order", 1);
			ruleInfo.put("serno", UniqueSeq.shortUUID());
			ruleInfo.put("status",rule.getStatus());
			
			ruleList.add(ruleInfo);
			
			// constMap is overwritten on each pass, so it ends up linking the constant to the last
			// rule's new rule_no. It stays empty when no template rules exist.
			constMap.put("rule_no", ruleInfo.get("rule_no"));
			constMap.put("const_no", constRules.getConstNo());
			constMap.put("const_mapping", constRules.getConstMapping());
		}
		result.put("rules",ruleList);
		result.put("node_no", ruleNo);
		result.put("organ_prd_uuid", parmer.get("organ_prd_uuid"));
		result.put("constMap", constMap);
		return result;
	}
}

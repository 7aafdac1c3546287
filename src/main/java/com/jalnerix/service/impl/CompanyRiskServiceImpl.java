/*
 * Reads and writes insurance risk configuration stored as a node tree in dsn_structure. Each risk
 * hangs off a chain node (n_accy_risks, main_exempt, n_sub_risks) and has detail, attribute and
 * rule children. The query methods walk this tree from a risk node and build a Return data table
 * of details, attributes, rules, and additional, waiver and sub risks, shaped by the request's
 * source value; they can also substitute product and risk values into rule text. The copy methods
 * clone configured template risks through HTTP calls to the product engine and recurse through the
 * additional, waiver and sub risk lists in the request. The request map passed in is shared and
 * mutated, carrying keys such as mainRiskUuid, addRiskUuid and subRiskUuid to later calls.
 */
package com.jalnerix.service.impl;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IProductDao;
import com.jalnerix.dao.IRiskDao;
import com.jalnerix.dao.IStructureService;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.entity.vo.AttributeDetailVo;
import com.jalnerix.entity.vo.MdfAttrDetailVo;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Rules_Const;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Risk_Relation;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.service.ICompanyRiskService;
import com.jalnerix.service.IRulesService;
import com.jalnerix.test.http.HttpClient;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 保险公司产品险种service
 */
@Service
public class CompanyRiskServiceImpl extends BaseService implements ICompanyRiskService {
	
	/**
	 * Lazy injection defers resolving the risk DAO until its first use; it serves nearly every
	 * query and copy path below.
	 */
	@Autowired
	@Lazy
	private IRiskDao riskDao;
	
	@Autowired
	private AbsModelRepository dao;
	
	@Autowired
	private IRulesService rules;
	
	@Autowired
	private IProductDao product;
	
	@Autowired
	private IStructureService nodeDao;
	
	/**
	 * Risk numbers of the templates that copied additional (A), waiver (W) and sub (S) risks are
	 * cloned from; riskDeal throws when a number resolves to no risk.
	 */
	@Value("${template.add_risk_no}")
	private String addRiskNo;
	@Value("${template.waire_risk_no}")
	private String waireRiskNo;
	@Value("${template.sub_risk_no}")
	private String subRiskNo;
	/**
	 * Risk number of the template whose additional-risk chain lists the common additional risks
	 * that commonAddRiskDeal mounts onto main risks.
	 */
	@Value("${template.common_add_parent_risk_no}")
	private String commonAddRiskParentRiskNo;
	
	/**
	 * Base URL of the product engine; each write path appends a controller path and treats any
	 * reply whose flag is not success as a failure.
	 */
	@Value("${module_product_engine_url}")
	private String engineUrl;
	
	/**
	 * Constant value names whose numeric values replace the bare constant reference in rule text;
	 * other numeric values replace the JSON form of the reference instead (see getRuleInfo).
	 */
	private static final List<String> ruleAttr = new ArrayList<String>();
	
	static {
		ruleAttr.add("payment_duration");
		ruleAttr.add("period_duration");
	}
	
	/**
	 * Log prefixes for engine requests and responses, plus the message thrown when the engine
	 * sends back an empty reply.
	 */
	private String info01 = "请求数据：||";
	private String info02 = "请求路径：";
	private String info03 = "响应数据：[";
	private String errMsg01 = "产品配置服务【module-product-engine】异常，请联系管理员。";
	/**
	 * 保险公司配置险种详情_查询
	 */
	@Override
	public ReturnMsg queryRiskDetail(Map<String, Object> param) throws Exception{
		String source = (String) param.get("source");
		String organRiskUuid = (String) param.get("organ_prd_uuid");
		param.put("organ_prd_uuid", organRiskUuid);
		String nodeNo = (String) param.get("risk_uuid");
		Return msg = new Return();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		// The rule node is the n_rule child of the risk node, and its node number is the key
		// passed to queryRiskRule.
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_rule");
		Dsn_Structure rule = dao.findOne(dsnStruct);
		String ruleNo = rule.getNodeNo();
		List<Map<String, Object>> queryRiskDetail = riskDao.queryRiskDetail(param, nodeNo, "n_risk_detail");
		// For source organ the raw detail rows are returned; any other source gets them flattened
		// into one field-value map, with risk_uuid set to the detail root node.
		if(!"organ".equals(source)) {
			Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(queryRiskDetail);
			String mainRisk=queryRiskInfoRoot(nodeNo,"n_risk_detail");
			fieldValueApp.put("risk_uuid", mainRisk);
			msg.getDataTable().put("riskDetail", fieldValueApp);
		}else {
			msg.getDataTable().put("riskDetail", queryRiskDetail);
		}
		List<Map<String, Object>> queryRiskAttr = riskDao.queryRiskAttr(param, nodeNo);
		// Rules are attached only for the app and rule sources.
		if("app".equals(source)||"rule".equals(source)) {
			Map<String, Object> riskRule = rules.queryRiskRule(ruleNo,organRiskUuid,param,"");
			msg.getDataTable().put("riskRule", riskRule);
		}
		// Flag 0 with a null product means no product values are substituted into the
		// additional-risk rules on this path.
		List<Map<String, Object>> queryAdditionalRisk = queryAdditionalRisk(param,"0",null);
		List<Map<String, Object>> querySubRisk = querySubRisk(param,nodeNo,null);
		List<Map<String, Object>> queryExemptRisk = queryExemptRisk(param);
		msg.getDataTable().put("riskAttr", queryRiskAttr);
		msg.getDataTable().put("additional_risk", queryAdditionalRisk);
		msg.getDataTable().put("pol_waiver_risk", queryExemptRisk);
		msg.getDataTable().put("sub_risk", querySubRisk);
		return msg.msg();
	}
	
	/**
	 * 保险公司险种关联信息配置_查询
	 */
	public ReturnMsg queryRiskRelation(Map<String, Object> param) throws Exception{
		// trimStr normalises organ_prd_uuid before it is written back for the DAO calls below.
		String organRiskUuid = StrUtil.trimStr(param.get("organ_prd_uuid"));
		param.put("organ_prd_uuid", organRiskUuid);
		String nodeNo = (String) param.get("risk_uuid");
		Return msg = new Return();
		// Unlike queryRiskDetail, the detail here is always flattened and only additional risks
		// are attached, whatever the source.
		List<Map<String, Object>> queryRiskDetail = riskDao.queryRiskDetail(param, nodeNo, "n_risk_detail");
		Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(queryRiskDetail);
		String mainRisk=queryRiskInfoRoot(nodeNo,"n_risk_detail");
		fieldValueApp.put("risk_uuid", mainRisk);
		msg.getDataTable().put("riskDetail", fieldValueApp);
		List<Map<String, Object>> queryAdditionalRisk = queryAdditionalRisk(param,"0",null);
		msg.getDataTable().put("additional_risk", queryAdditionalRisk);
		return msg.msg();
	}
	
	/**
	 * 
	 * 险种详情查询 过滤逻辑（原始）
	 *
	 */
	@Override
	public ReturnMsg queryRiskDetail(Map<String, Object> param,Map<String, Object> product)
			throws Exception {
		String source = (String) param.get("source");
		String organRiskUuid = (String) param.get("organ_prd_uuid");
		String nodeNo = (String) param.get("risk_uuid");
		String useScene= StrUtil.trimStr(param.get("use_scene"));
		Return msg = new Return();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_rule");
		Dsn_Structure rule = dao.findOne(dsnStruct);
		String ruleNo = rule.getNodeNo();
		
		// The flattened detail map is fetched once up front; it feeds both the response and the
		// product-rule substitution below.
		Map<String, Object> fieldValueApp = riskDao.queryRiskDetailInfo(param, nodeNo, "n_risk_detail");
		
		// Liabilities and rates are loaded only for the propose and insure scenes.
		if("propose".equals(useScene)||"insure".equals(useScene)) {
			List<Map<String, Object>> queryLibiaity = riskDao.queryRiskLiability(nodeNo,"n_liability");
			List<Map<String, Object>> riskRate = riskDao.queryRiskRate(nodeNo,"n_rate");
			msg.getDataTable().put("n_liability", queryLibiaity);
			msg.getDataTable().put("n_rate", riskRate);
		}
		
		
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_risk_detail");
		Dsn_Structure mainRiskUuid = dao.findOne(dsnStruct);
		String mainUuid = mainRiskUuid.getNodeNo();
		// Stored in the shared param map so the later DAO and rule queries that receive param can
		// see the main risk's detail node.
		param.put("mainRiskUuid", mainUuid);
		if(!"organ".equals(source)) {
			msg.getDataTable().put("riskDetail", fieldValueApp);
		}else {
			List<Map<String, Object>> queryRiskDetail = riskDao.queryRiskDetail(param, nodeNo, "n_risk_detail");
			msg.getDataTable().put("riskDetail", queryRiskDetail);
		}
		List<Map<String, Object>> queryRiskAttr = riskDao.queryRiskAttr(param, nodeNo);
		if("app".equals(source)||"rule".equals(source)) {
			// mainRiskAge is passed through to queryRiskRule, and dealProductRule then rewrites
			// the returned rule map in place before it is put in the result.
			Map<String, Object> riskRule = rules.queryRiskRule(ruleNo,organRiskUuid,param,"mainRiskAge");
			dealProductRule(product,fieldValueApp,riskRule);
			msg.getDataTable().put("riskRule", riskRule);
		}
		
		// Flag 1 turns on product substitution for each additional risk's rules, and the product
		// map is also passed to the sub-risk query so sub-risk rules are rewritten too.
		List<Map<String, Object>> queryAdditionalRisk = queryAdditionalRisk(param,"1",product);
		List<Map<String, Object>> querySubRisk = querySubRisk(param,nodeNo,product);
		List<Map<String, Object>> queryExemptRisk = queryExemptRisk(param);
		msg.getDataTable().put("riskAttr", queryRiskAttr);
		msg.getDataTable().put("additional_risk", queryAdditionalRisk);
		msg.getDataTable().put("pol_waiver_risk", queryExemptRisk);
		msg.getDataTable().put("sub_risk", querySubRisk);
		return msg.msg();
	}

	/**
	 * Rewrites riskRule in place. For each of the four rule groups (initRule, insureRule,
	 * linkageRule, underwriteRule), the headRuleInfo and organRuleInfo lists are re-parsed through
	 * JSON, run through switchConst, and stored back. Each group ends up as a map holding the
	 * substituted lists.
	 */
	private void dealProductRule(Map<String, Object> product, Map<String, Object> riskDetail,
			Map<String, Object> riskRule) {
		String init = JsonUtil.toJson(riskRule.get("initRule"));
		Map<String, Object> initMap = JsonUtil.json2Map(init);
		String headRule = JsonUtil.toJson(initMap.get("headRuleInfo"));
		String organRule = JsonUtil.toJson(initMap.get("organRuleInfo"));
		List<Map<String, Object>> ruleList = switchConst(headRule,product,riskDetail);
		List<Map<String, Object>> rulesList = switchConst(organRule,product,riskDetail);
		
		String insure = JsonUtil.toJson(riskRule.get("insureRule"));
		Map<String, Object> insureMap = JsonUtil.json2Map(insure);
		String headRule1 = JsonUtil.toJson(insureMap.get("headRuleInfo"));
		String organRule1 = JsonUtil.toJson(insureMap.get("organRuleInfo"));
		List<Map<String, Object>> ruleList1 = switchConst(headRule1,product,riskDetail);
		List<Map<String, Object>> rulesList1 = switchConst(organRule1,product,riskDetail);
		
		String linkage = JsonUtil.toJson(riskRule.get("linkageRule"));
		Map<String, Object> linkageMap = JsonUtil.json2Map(linkage);
		String headRule2 = JsonUtil.toJson(linkageMap.get("headRuleInfo"));
		String organRule2 = JsonUtil.toJson(linkageMap.get("organRuleInfo"));
		List<Map<String, Object>> ruleList2 = switchConst(headRule2,product,riskDetail);
		List<Map<String, Object>> rulesList2 = switchConst(organRule2,product,riskDetail);

		String underwrite = JsonUtil.toJson(riskRule.get("underwriteRule"));
		Map<String, Object> underwriteMap = JsonUtil.json2Map(underwrite);
		String headRule3 = JsonUtil.toJson(underwriteMap.get("headRuleInfo"));
		String organRule3 = JsonUtil.toJson(underwriteMap.get("organRuleInfo"));
		List<Map<String, Object>> ruleList3 = switchConst(headRule3,product,riskDetail);
		List<Map<String, Object>> rulesList3 = switchConst(organRule3,product,riskDetail);
		
		
		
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
	 * Parses a rule list and substitutes product or risk values into the rule_info of each rule
	 * that has at least one row in the rule constants table. Rules without constants pass through
	 * unchanged. Each rule costs one constants query here and, when it has constants, another in
	 * switchRule.
	 */
	private List<Map<String, Object>> switchConst(String rule,Map<String, Object> product,Map<String, Object> riskDetail) {
		List<Map<String, Object>> ruleList2 = JsonUtil.json2List(rule);
		for(Map<String, Object> ruleMap:ruleList2) {
			String ruleNo = (String) ruleMap.get("rule_no");
			boolean isConst= getIsConst(ruleNo);
			if(isConst) {
				switchRule(product,riskDetail,ruleMap);
			}
		}
		return ruleList2;
	}
	/**
	 * True when the constants table has any row for the rule number; how many rows there are does
	 * not matter.
	 */
	private boolean getIsConst(String ruleNo) {
		boolean flag=false;
		Dsn_Rules_Const dsnRuleConst = new Dsn_Rules_Const();
		dsnRuleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, ruleNo);
		List<Dsn_Rules_Const> findRuleInfo = dao.findAll(dsnRuleConst);
		if(!findRuleInfo.isEmpty()) {
			flag=true;
		}
		return flag;
	}

	/**
	 * Applies the rule's constants one after another, feeding each substitution's output into the
	 * next, so rule_info ends up with all of its references replaced.
	 */
	private void switchRule(Map<String, Object> product, Map<String, Object> riskDetail,Map<String, Object> rule) {
		
		String ruleInfo = (String) rule.get("rule_info");
		String ruleNo = (String) rule.get("rule_no");
		
		Dsn_Rules_Const dsnRuleConst = new Dsn_Rules_Const();
		dsnRuleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, ruleNo);
		List<Dsn_Rules_Const> findRuleInfo = dao.findAll(dsnRuleConst);
		for(Dsn_Rules_Const factInfo:findRuleInfo) {
			String fact = factInfo.getConstNo();
			// const_no is split on dots: the second part selects the source map and the third part
			// is the key looked up in it. For example, a.prd_details.amount gives key prd_details
			// and value amount. A const_no with fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			String[] factSplit = fact.split("\\.");
			String key = factSplit[1];
			String value = factSplit[2];
			
			// Always starts false; getRuleInfo decides between numeric and text handling from the
			// looked-up value.
			boolean isNumber=false;
			
			
			ruleInfo=getRuleInfo(product, riskDetail, ruleInfo, fact, key, value, isNumber);
			rule.put("rule_info", ruleInfo);
		}
	}

	/**
	 * Reads the value from the product map when key is prd_details and from the risk detail map
	 * otherwise, then chooses how to splice it into ruleInfo.
	 */
	private String getRuleInfo(Map<String, Object> product, Map<String, Object> riskDetail, String ruleInfo,
			String fact, String key, String value, boolean isNumber) {
		Object data=null;
		if("prd_details".equals(key)) {
			String valueIndex = StrUtil.trimStr(product.get(value));
			try {
				// A value that parses as a double counts as numeric; an empty string or text fails
				// to parse and is logged as a string constant.
				Double.parseDouble(valueIndex);
				isNumber=true;
			} catch (Exception e) {
				Ulog.info("常量为字符串类型");
			}
			data=valueIndex;
		}else {
			String valueIndex = StrUtil.trimStr(riskDetail.get(value));
			try {
				Double.parseDouble(valueIndex);
				isNumber=true;
			} catch (Exception e) {
				Ulog.info("常量为字符串类型");
			}
			data=valueIndex;
		}
		// Example: fact a.b.payment_duration with value 20 is replaced as plain text by 20. A
		// numeric value outside ruleAttr, such as amount 1000, replaces the JSON form of fact
		// through replaceAll, whose first argument is a regular expression. A text value such as
		// abc replaces fact with 'abc' in single quotes.
		if(isNumber) {
			if(ruleAttr.contains(value)) {
				ruleInfo = ruleInfo.replace(fact, data.toString());
			}else {
				ruleInfo = ruleInfo.replaceAll(JsonUtil.toJson(fact), data.toString());
			}
		}else {
			ruleInfo = ruleInfo.replace(fact,"'"+data.toString()+"'");
		}
		return ruleInfo;
	}
	
	/**
	 * 保险公司配置主险种复制
	 */
	@SuppressWarnings("unchecked")
	public List<String> mainRiskDetail(String productUUid,List<Map<String,Object>> riskList,Dsn_Structure templateRiskRootNode
			,Dsn_Structure riskParentNode,String riskType,String parentRiskUuid){
		// Collects the uuids of the M and A risks copied at this level only; the lists returned by
		// the nested riskDeal calls are not merged in.
		List<String> riskNewUuidList = new ArrayList<>();
		riskList.stream().forEach(mainRiskMap->{
			//1 根据主险复制模板险种,挂载到险种链节点上。
			Dsn_Structure mainRiskNode=copyRiskTemp(mainRiskMap,productUUid,templateRiskRootNode,riskType,riskParentNode,parentRiskUuid);
			// Only main and additional risks have their own additional, waiver and sub chains
			// processed, which recurses through riskDeal back into this method. Waiver and sub
			// copies stop once they are copied. Recursion ends when a request map lacks the list
			// key for a type.
			if("M".equals(riskType) || "A".equals(riskType)) {
				String riskUuid = riskDao.getRiskUuidByNode(mainRiskNode);
				riskNewUuidList.add(riskUuid);
				String mainRiskNodeNo = mainRiskNode.getNodeNo();
				//获取主险的附加险链节点。
				Dsn_Structure addRiskListNode = nodeDao.getSubNodeByNodeType(mainRiskNodeNo, "n_accy_risks");
				//主险下附加险处理
				riskDeal(productUUid, addRiskNo, "A", mainRiskMap, addRiskListNode, riskUuid);
				//主险下豁免险处理
				Dsn_Structure waireRiskListNode = nodeDao.getSubNodeByNodeType(mainRiskNodeNo, "main_exempt");
				riskDeal(productUUid, waireRiskNo, "W", mainRiskMap, waireRiskListNode, riskUuid);
				//主险下的从险处理
				Dsn_Structure subRiskListNode = nodeDao.getSubNodeByNodeType(mainRiskNodeNo, "n_sub_risks");
				riskDeal(productUUid, subRiskNo, "S", mainRiskMap, subRiskListNode, riskUuid);
			}
		});
		return riskNewUuidList;
	}

	/**
	 * Resolves the template risk for templateRiskNo, picks the request key for riskType, and
	 * copies each entry of that list under riskParentNode via mainRiskDetail. An unconfigured
	 * template throws before the request is read. A missing or null list gives an empty result,
	 * while a non-list value or an unknown type throws BusinessException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<String> riskDeal(String productUUID,String templateRiskNo,String riskType,Map<String, Object> upRiskReqMap,Dsn_Structure riskParentNode,String parentRiskUuid){
		String templateRiskUUID = riskDao.getRiskUUIDByRiskNo(templateRiskNo);
		if(StrUtil.isNull(templateRiskUUID)) {
			throw new BusinessException(new Message("2016010","请联系管理员，需要配置模板的risk_no。"));
		}
		Dsn_Structure templateRiskNode = riskDao.getRiskNodeNoByRiskUUID(templateRiskUUID);
		String reqKey=getReqKeyByriskType(riskType);
		if(StrUtil.isNull(reqKey)) {
			throw new BusinessException("riskDeal方法中["+riskType+"]类型节点调用异常。");
		}
		Object riskReq = upRiskReqMap.get(reqKey);
		if(StrUtil.isNull(riskReq)) {
			return new ArrayList<>();
		}
		if(!(riskReq instanceof List)) {
			throw new BusinessException("["+reqKey+"]节点只能是List格式。");
		}
		List<Map<String,Object>> riskList = (List<Map<String, Object>>) riskReq;
		return mainRiskDetail(productUUID,riskList,templateRiskNode,riskParentNode,riskType,parentRiskUuid);
	}

	/**
	 * Tries every common additional risk against every main risk's additional-risk chain node and
	 * mounts each pair that validRisk accepts. The work therefore grows with the product of the
	 * two counts: each pair makes three DAO calls, plus one engine request when it is valid.
	 */
	@Override
	public void commonAddRiskDeal(){
		
		//1 查询出全部通用附加险code
		List<String> addNodeSernoList=getCommonRiskNodeSernoList();
		Ulog.info("全部通用附加险"+JsonUtil.toJson(addNodeSernoList));
		//2 查询出全部可附加险种节点
		List<String> riskParentNodeNos = getAllMainRiskAddRiskNodeList();
		Ulog.info("全部主险查询"+JsonUtil.toJson(riskParentNodeNos));
		//3 判断验证通用险种是否可以挂载到对应的父节点险种。
		riskParentNodeNos.forEach(mainRiskNodeNo->{
			addNodeSernoList.forEach(addNodeSerno->{
				if(validRisk(addNodeSerno,mainRiskNodeNo)) {
					addRiskToRiskUpNode(addNodeSerno, mainRiskNodeNo, "A");
				}		
			});
		});
	}
	
	/**
	 * Returns the node numbers of n_accy_risks nodes whose parent is a main_risks node. The two
	 * parameters are added in the same order as the placeholders.
	 */
	private List<String> getAllMainRiskAddRiskNodeList() {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		StringBuilder sqlSB=new StringBuilder();
		sqlSB.append(" SELECT SUB.node_no FROM dsn_structure  SUB ,dsn_structure  M    ");
		sqlSB.append(" WHERE M.node_type =? AND M.node_no= SUB.up_node AND  SUB.node_type= ? ");
		querySql.add("main_risks");
		querySql.add("n_accy_risks");
		querySql.setSql(sqlSB.toString());
		List<Map<String, Object>> riskParentNodeNos = dbHandle().queryList(querySql);
		// Capacity is the row count, or 1 when there are no rows.
		List<String> riskParentNodeNoList = new ArrayList<>(riskParentNodeNos.isEmpty()?1:riskParentNodeNos.size());
		riskParentNodeNos.forEach( node->{
			riskParentNodeNoList.add(StrUtil.trimStr(node.get("node_no")));
		} );
		return riskParentNodeNoList;
	}

	/**
	 * Returns the serno of each child of the common template's n_accy_risks chain;
	 * addRiskToRiskUpNode mounts nodes by these sernos.
	 */
	private List<String> getCommonRiskNodeSernoList() {
		String templateRiskUUID = riskDao.getRiskUUIDByRiskNo(commonAddRiskParentRiskNo);
		if(StrUtil.isNull(templateRiskUUID)) {
			throw new BusinessException(new Message("2016005","请联系管理员，需要配置通用附加险模板的risk_no。"));
		}
		Dsn_Structure templateRiskNode = riskDao.getRiskNodeNoByRiskUUID(templateRiskUUID);
		Dsn_Structure riskListNode = nodeDao.getSubNodeByNodeType(templateRiskNode.getNodeNo(), "n_accy_risks");
		List<Dsn_Structure> commonRiskNodes = nodeDao.getSubNode(riskListNode.getNodeNo());
		List<String> sernoList = new ArrayList<>(commonRiskNodes.isEmpty()?1:commonRiskNodes.size());
		commonRiskNodes.forEach(commonAddRisk->{sernoList.add(commonAddRisk.getSerno());});
		return sernoList;
	}
	
	 

	/**
	 * Maps a risk type letter to the request key holding its list; any other letter yields an
	 * empty string, which riskDeal rejects.
	 */
	private String getReqKeyByriskType(String riskType) {
		String reqKey= "";
		switch (riskType) {
		case "M":
			reqKey="risk_detail";
			break;
		case "A":
			reqKey="additional_risk";
			break;
		case "W":
			reqKey="pol_waiver_risk";
			break;
		case "S":
			reqKey="pol_sub_risk";
			break;
		default:
			break;
		}
		return reqKey;
	}
	
	/**
	 * The steps run in order. The engine copies the template and returns the new serno, and the
	 * copy is mounted on the parent chain. Only then does saveRiskDetail read the chain's child
	 * count, so the count includes the copy. Details are saved next and attributes replaced last,
	 * and the node is re-read by serno to return its stored state.
	 */
	private Dsn_Structure copyRiskTemp(Map<String, Object> mainRiskMap,String productUUid, Dsn_Structure templateRiskRootNode, String riskType,
			Dsn_Structure riskParentNode,String parentRiskUuid) {
		//1 复制模板险种节点，返回新险种信息
		String newRiskSerno = "";
		if(StrUtil.isNull(newRiskSerno)) {
			newRiskSerno=newRisk(templateRiskRootNode,riskType);
		}
		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addEq(Dsn_Structure.Field.node_no, riskParentNode.getNodeNo());
		//2 将新复制的险种节点挂载到父险种链节点上。
		addRiskToRiskUpNode(newRiskSerno,riskParentNode.getNodeNo(),riskType);
		//3 信息更新
		saveRiskDetail(productUUid,newRiskSerno,mainRiskMap,riskType,parentRiskUuid,riskParentNode.getNodeNo());
		//4 其他节点处理
		//4.1 险种属性
		Object attrDetail=mainRiskMap.get("attr_detail");
		// Attribute entries in the request replace the copied template's same-named attributes; a
		// null attr_detail leaves them all as copied.
		attrDeal(newRiskSerno,attrDetail);
		//险种规则（险种规则和新模板默认挂载的规则保持一致，没必要修改。）
		return nodeDao.getOneDsnBySerno(newRiskSerno);
	}

	/**
	 * The existing attribute children are read once, before the loop, and the same list is used
	 * for every entry's name check.
	 */
	@SuppressWarnings("unchecked")
	private void attrDeal(String newRiskSerno, Object attrDetail) {
		if(StrUtil.isNull(attrDetail)) {
			return ;
		}
		if(!(attrDetail instanceof List)) {
			throw new BusinessException(new Message("2016014","[险种属性]节点只能是List格式。"));
		}
		Dsn_Structure riskNode = nodeDao.getOneDsnBySerno(newRiskSerno);
		Dsn_Structure riskAttrNode = riskDao.queryRiskAttrByRiskRootNode(riskNode.getNodeNo());
		String attrNodeNodeSeq = riskAttrNode.getNodeSeq();
		String attrNodeNodeNo = riskAttrNode.getNodeNo();
		 
		List<Map<String,Object>> attrList = (List<Map<String, Object>>) attrDetail;
		List<Dsn_Structure> subAttrNodes = nodeDao.getSubNode(attrNodeNodeNo);
		attrList.stream().forEach(attrMap->{
			//1 生成新的属性节点。（如果属性已经存在，则删除掉已存在属性。）
			Dsn_Structure attrNode = newAttrNode(attrNodeNodeNo, attrNodeNodeSeq, subAttrNodes, attrMap);
			
			//2 将对应的属性明细数据信息，录入到新生成的节点。
			mdfAttrDetail(attrNode,attrMap);
		});
		
		
	}

	/**
	 * Builds an AttributeDetailVo from the request entry plus the new node's base data and
	 * attaches options from dsn_biz_attribute_option. The options list is empty when that key is
	 * absent or not a list. It then posts the value as JSON to the engine, and any reply without
	 * flag success throws.
	 */
	private void mdfAttrDetail(Dsn_Structure attrNode, Map<String, Object> attrMap) {
		Map<String,Object> reqMap=new HashMap<>();
		getAttrBaseData(reqMap,attrNode);
		AttributeDetailVo attributeOptionVo = JsonUtil.map2Class(attrMap, AttributeDetailVo.class);
		attributeOptionVo.addBase(attrNode);
		List<MdfAttrDetailVo> attrOptionVoList=new LinkedList<>();
		if(attrMap.get("dsn_biz_attribute_option") instanceof List) {
			List<Map<String,Object>> attrOptions = (List<Map<String, Object>>) attrMap.get("dsn_biz_attribute_option");
			attrOptions.stream().forEach(attrOptionMap->{
				MdfAttrDetailVo optionVo = JsonUtil.map2Class(attrOptionMap, MdfAttrDetailVo.class);
				optionVo.addBase();
				attrOptionVoList.add(optionVo);
			});
		}
		attributeOptionVo.setOptions(attrOptionVoList);
		String url = engineUrl+"/attr/doAttrbuteMdf.controller";
		HttpClient http = HttpClient.getInstance();
		String reqJson = JsonUtil.toJson(attributeOptionVo);
		Ulog.info(info01+reqJson);
		String reqStr = http.sendHttpPost(url, reqJson,"application/json");
		Ulog.info(info02+url);
		Ulog.info(info03+reqStr+"]");
		if(StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		if(!"success".equals(flag)) {
			throw new BusinessException(new Message("2016015","修改属性详情失败。"));
		}
	}

	/**
	 * attr_name is required; a blank name throws before any existing attribute is deleted.
	 */
	private Dsn_Structure newAttrNode(String riskAttrNodeNodeNo, String riskAttrNodeNodeSeq,
			List<Dsn_Structure> subAttrNodes, Map<String, Object> attrMap) {
		String attrName = StrUtil.trimStr(attrMap.get("attr_name"));
		if(StrUtil.isNull(attrName)) {
			throw new BusinessException(new Message("2016016","attr_name属性名称不能为空。"));
		}
		//1验证属性名称是否重复，重复则删除已存在的节点。
		delOldAttr(attrName,subAttrNodes);
		//2添加新的属性节点
		return addAttrNode(riskAttrNodeNodeNo, riskAttrNodeNodeSeq, attrName);
		
	}

	/**
	 * Creates an attr child under the risk's attribute node and returns the node the engine sends
	 * back in defmap, which mdfAttrDetail then fills in.
	 */
	private Dsn_Structure addAttrNode(String riskAttrNodeNodeNo, String riskAttrNodeNodeSeq, String attrName) {
		Map<String,String> reqMap = new HashMap<>();
		reqMap.put("node_no", riskAttrNodeNodeNo);
		reqMap.put("node_seq", riskAttrNodeNodeSeq);
		reqMap.put("node_name", attrName);
		reqMap.put("node_type", "attr");
		String url = engineUrl+"/tree/doDefNodeAdd.controller";
		HttpClient http = HttpClient.getInstance();
		String reqStr = http.sendHttpPost(url, reqMap);
		Ulog.info(info02+url);
		Ulog.info(info03+reqStr+"]");
		if(StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		if(!"success".equals(flag)) {
			throw new BusinessException(new Message("2016017", "添加属性节点失败。"));
		}
		Map<String, Object> result = (Map<String, Object>) json2Map.get("defmap");
		return JsonUtil.map2Class(result, Dsn_Structure.class);
	}

	/**
	 * Deletes only the first child whose node name equals attrName; with no children or no match,
	 * nothing is sent to the engine.
	 */
	private void delOldAttr(String attrName, List<Dsn_Structure> subAttrNodes) {
		if(subAttrNodes== null || subAttrNodes.isEmpty()) {
			return;
		}
		Dsn_Structure oldAttr=null;
		for(Dsn_Structure subAttrNode:subAttrNodes) {
			if(attrName.equals(subAttrNode.getNodeName())) {
				oldAttr=subAttrNode;
				break;
			}
		}
		if(oldAttr==null) {
			return ;
		}
		Map<String,String> reqMap = new HashMap<>();
		reqMap.put("node_no", oldAttr.getNodeNo());
		reqMap.put("node_seq", oldAttr.getNodeSeq());
		String url = engineUrl+"/doDelAttrDetail.controller";
		HttpClient http = HttpClient.getInstance();
		String reqStr = http.sendHttpPost(url, reqMap);
		Ulog.info(info02+url);
		Ulog.info(info03+reqStr+"]");
		if(StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		if(!"success".equals(flag)) {
			throw new BusinessException("删除已有属性节点["+oldAttr.getNodeName()+"]失败。" );
		}
	}

	/**
	 * Fills reqMap with fixed storage settings for an attr node, using the node's own number as
	 * biz_uuid.
	 */
	private void getAttrBaseData(Map<String, Object> reqMap, Dsn_Structure attrNode) {
		reqMap.put("up_node", attrNode.getUpNode());
		reqMap.put("node_no", attrNode.getNodeNo());
		reqMap.put("biz_uuid", attrNode.getNodeNo());
		reqMap.put("not_null", "Y");
		reqMap.put("display_order", attrNode.getDisplayOrder());
		reqMap.put("stored_tab", "db_database");
		reqMap.put("stored_field", "serno");
		reqMap.put("row_clm", "ROW");
		reqMap.put("attr_uuid", "");
		reqMap.put("node_type", "attr");
		
	}

	/**
	 * Forwards only the String-valued entries of the request map, so nested lists such as
	 * attr_detail or the child risk lists are dropped. The fixed keys put afterwards override any
	 * request entries with the same names.
	 */
	private void saveRiskDetail(String productUUid,String newRiskSerno, Map<String, Object> riskMap,String riskType,
			String parentRiskUuid,String mainParentNodeNoSeq) {
		Map<String,String> reqMap = new HashMap<>();
		String detailNodeNo = riskDao.getRiskDetailNodeBySerno(newRiskSerno);
		riskMap.forEach((k,v)->{
			if(v instanceof String) {
				reqMap.put(k, (String)v);
			}
		});
		reqMap.put("temp", riskType);
		reqMap.put("current_node_no", detailNodeNo);
		reqMap.put("product_uuid", productUUid);
		reqMap.put("no_channel", "no-excuse");
		reqMap.put("parent_risk_uuid", parentRiskUuid);
		reqMap.put("root_node_no", parentRiskUuid);
		// Read after copyRiskTemp has mounted the copy on this chain node, so the order value
		// reflects the chain including the new risk.
		reqMap.put("risk_order_relation", String.valueOf(nodeDao.getSubNodeCount(mainParentNodeNoSeq)));
		
		modifyRiskDetail(reqMap);
	}

	/**
	 * Adds flag 1 to the request before posting; when the reply is not success, the engine's own
	 * msg is appended to the exception.
	 */
	private void modifyRiskDetail(Map<String, String> riskDetailMap) {
		String url = engineUrl+"/saveRiskInfo.controller";
		HttpClient http = HttpClient.getInstance();
		riskDetailMap.put("flag", "1");
		String reqStr = http.sendHttpPost(url, riskDetailMap);
		Ulog.info(info02+url);
		Ulog.info(info03+reqStr+"]");
		if(StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		if(!"success".equals(flag)) {
			throw new BusinessException("保存险种详情接口失败。"+json2Map.get("msg"));
		}
	}

	/**
	 * Sends a JSON body whose rigthSelect list holds one entry mapping rigthSelect to the serno
	 * being mounted, with node_type derived from the risk type letter.
	 */
	private void addRiskToRiskUpNode(String newRiskserno, String riskParentNodeNo,String riskType) {
		Map<String,Object> reqMap = new HashMap<>();
		//riskParentNodeNo一般为上级险种的“链条节点”，而非上级险种本身
		reqMap.put("node_no", riskParentNodeNo);
		String nodeType = getRiskNodeType(riskType);
		reqMap.put("node_type", nodeType);
		
		List<Map<String,String>> addRiaklist = new ArrayList<Map<String,String>>();
		reqMap.put("rigthSelect", addRiaklist);
		Map<String,String> riskMap = new HashMap<>();
		//需要新增（复制）的险种
		riskMap.put("rigthSelect", newRiskserno);
		addRiaklist.add(riskMap);
		
		//添加模板节点险种到规则链节点。
		String url = engineUrl+"/doRiskAdd.controller";
		HttpClient http = HttpClient.getInstance();
		// rest风格用字符串格式传参
		String reqStr = http.sendHttpPost(url, JsonUtil.toJson(reqMap),"application/json");
		Ulog.info(info02+url);
		Ulog.info(info03+reqStr+"]");
		if(StrUtil.isNull(reqStr)) {
			throw new BusinessException(errMsg01);
		}
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		if(!"success".equals(flag)) {
			throw new BusinessException(new Message("2016019","添加已复制险种失败。"));
		}
	}

	private boolean validRisk(String addSerno, String riskNodeNo) {
		String addCommonCode = riskDao.queryPolicyCodeBySerno(addSerno);
		String riskPolicyCode = riskDao.queryPolicyCodeByAdd(riskNodeNo);
		return riskDao.validRiskCommon(addCommonCode,riskPolicyCode);
	}

	/**
	 * Asks the engine to copy the template risk node under a fixed placeholder name and returns
	 * the serno read from the reply's defmap.
	 */
	private String newRisk(Dsn_Structure templateRiskRootNode,String riskType) {
		 Map<String,String> reqMap = new HashMap<>();
		 reqMap.put("node_name", "新复制险种");
		 reqMap.put("node_seq", templateRiskRootNode.getNodeSeq());
		 reqMap.put("node_no", templateRiskRootNode.getNodeNo());
		 String nodeType = getRiskNodeType(riskType);
		 reqMap.put("node_type", nodeType);
		 String url = engineUrl+"/doRiskCopy.controller";
		 HttpClient http = HttpClient.getInstance();
		 String reqStr = http.sendHttpPost(url, reqMap);
		 Ulog.info(info02+url);
		 Ulog.info(info03+reqStr+"]");
		 if(StrUtil.isNull(reqStr)) {
			 throw new BusinessException(errMsg01);
		 }
		 Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		 String flag = StrUtil.trimStr(json2Map.get("flag"));
		 if(!"success".equals(flag)) {
			 throw new BusinessException(new Message("2016018","复制险种模板失败。"));
		 }
		 Map<String, Object> result = (Map<String, Object>) json2Map.get("defmap");
		 String serno =  StrUtil.trimStr(result.get("serno"));
		 return serno;
	}

	/**
	 * Maps a risk type letter to the node type that a risk of that kind carries in the tree;
	 * unknown letters give an empty string.
	 */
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
	 * 查询豁免险种+豁免险种属性
	 * @param param
	 * @return
	 */
	private List<Map<String, Object>> queryExemptRisk(Map<String, Object> param) {
		// Walks from risk_uuid to its main_exempt chain and then to each n_main_exempt child.
		// Unlike the additional and sub queries, rules are attached here for every source.
		List<Map<String, Object>> exemptList = new ArrayList<>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		String riskUuid= (String) param.get("risk_uuid");
		String source = (String) param.get("source");
		String organRiskUuid = (String) param.get("organ_prd_uuid");
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, riskUuid);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "main_exempt");
		Dsn_Structure exemptRisk = dao.findOne(dsnStruct);
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, exemptRisk.getNodeNo());
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_main_exempt");
		List<Dsn_Structure> exemptInfo = dao.findAll(dsnStruct);
		for(Dsn_Structure exempt:exemptInfo) {
			Map<String, Object> exemptResult = new HashMap<>();
			List<Map<String, Object>> exemptRiskDetail = riskDao.queryRiskDetail(param, exempt.getNodeNo(), "main_exempt");
			if(!"organ".equals(source)) {
				Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(exemptRiskDetail);
				exemptResult.put("riskDetail", fieldValueApp);
			}else {
				exemptResult.put("riskDetail", exemptRiskDetail);
			}
			List<Map<String, Object>> queryRiskAttr = riskDao.queryRiskAttr(param,exempt.getNodeNo());
			dsnStruct.where().addEq(Dsn_Structure.Field.up_node, exempt.getNodeNo());
			dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_rule");
			Dsn_Structure rule = dao.findOne(dsnStruct);
			String ruleNo = rule.getNodeNo();
			Map<String, Object> riskRule = rules.queryRiskRule(ruleNo,organRiskUuid,param,"");
			exemptResult.put("riskAttr", queryRiskAttr);
			exemptResult.put("riskRule", riskRule);
			exemptList.add(exemptResult);
		}
		return exemptList;
	}

	/**
	 * 查询附加险种+附加险种属性+附加险种规则+ 附加险种豁免+ 
	 *@param param 请求参数
	 * @param flag 标识
	 * @param product 产品规则
	 * @return
	 * @throws Exception
	 */
	private List<Map<String, Object>> queryAdditionalRisk(Map<String, Object> param,String flag,Map<String,Object> product) throws Exception {
		// The source value sets the shape of each entry. Organ keeps raw detail rows; relation and
		// app add organ and company relations; app and rule add rules. Every source except
		// relation adds attributes, waiver and sub risks, liabilities and rates, so relation
		// returns only detail and relations.
		List<Map<String, Object>> additionList = new ArrayList<>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		String riskUuid= (String) param.get("risk_uuid");
		String source = (String) param.get("source");
		String organRiskUuid = (String) param.get("organ_prd_uuid");
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, riskUuid);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_accy_risks");
		Dsn_Structure additionalRisk = dao.findOne(dsnStruct);
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, additionalRisk.getNodeNo());
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "accy_risks");
		List<Dsn_Structure> additionalInfo = dao.findAll(dsnStruct);
		for(Dsn_Structure addition:additionalInfo) {
			Map<String, Object> additional = new HashMap<>();
			Map<String, Object> fieldValueApp = riskDao.queryRiskDetailInfo(param, addition.getNodeNo(), "n_accy_risks");
			List<Map<String, Object>> queryLibiaity = riskDao.queryRiskLiability(addition.getNodeNo(),"n_liability");
			List<Map<String, Object>> riskRate = riskDao.queryRiskRate(addition.getNodeNo(),"n_rate");
			
			dsnStruct.where().addEq(Dsn_Structure.Field.up_node, addition.getNodeNo());
			dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_accy_detail");
			Dsn_Structure addRiskUuid = dao.findOne(dsnStruct);
			String addUuid = addRiskUuid.getNodeNo();
			// Overwritten for each additional risk, so param ends up holding the last one's detail
			// node.
			param.put("addRiskUuid", addUuid);
			if(!"organ".equals(source)) {
				String mainRisk=queryRiskInfoRoot(addition.getNodeNo(),"n_accy_risks");
				fieldValueApp.put("risk_uuid", mainRisk);
				additional.put("riskDetail", fieldValueApp);
			}else {
				List<Map<String, Object>> queryRiskDetail = riskDao.queryRiskDetail(param, addition.getNodeNo(), "n_accy_risks");
				additional.put("riskDetail", queryRiskDetail);
			}
			if("relation".equals(source)||"app".equals(source)) {
				Map<String,Object> request= new HashMap<>();
				request.put("organ_prd_uuid", organRiskUuid);
				// The relation key pairs the main risk's detail root with this additional risk's
				// root.
				String mainRisk=queryRiskInfoRoot(riskUuid,"n_risk_detail");
				String riskId=queryRiskInfoRoot(addition.getNodeNo(),"n_accy_risks");
				request.put("main_risk", mainRisk);
				request.put("risk_uuid", riskId);
				Sip_Organ_Risk_Relation queryRiskReational = queryRiskReational(request);
				Sip_Risk_Relation companyReational = queryReational(request);
				additional.put("riskRelation", queryRiskReational);
				additional.put("companyRelation", companyReational);
			}
			List<Map<String, Object>> queryRiskAttr = riskDao.queryRiskAttr(param,addition.getNodeNo());
			if("app".equals(source)||"rule".equals(source)) {
				dsnStruct.where().addEq(Dsn_Structure.Field.up_node, addition.getNodeNo());
				dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_rule");
				Dsn_Structure rule = dao.findOne(dsnStruct);
				String ruleNo = rule.getNodeNo();
				Map<String, Object> riskRule = rules.queryRiskRule(ruleNo,organRiskUuid,param,"addRiskAge");
				additional.put("riskRule", riskRule);
				// Only the flag 1 path substitutes product values into the additional risk's rule.
				if("1".equals(flag)) {
					dealProductRule(product,fieldValueApp,riskRule);
				}
			}
			if(!"relation".equals(source)) {
				List<Map<String, Object>> queryAccyExemptRisk = queryAccyExemptRisk(param, addition.getNodeNo());
				// Passes product so the sub risks under this additional risk get the same
				// substitution.
				List<Map<String, Object>> querySubRisk = querySubRisk(param,addition.getNodeNo(),product);
				additional.put("riskAttr", queryRiskAttr);
				additional.put("pol_waiver_risk", queryAccyExemptRisk);
				additional.put("sub_risk", querySubRisk);
				additional.put("n_liability", queryLibiaity);
				additional.put("n_rate", riskRate);
			}
			additionList.add(additional);
		}
		return additionList;
	}

	/**
	 * 查询附加险豁免险种+属性+规则
	 * @param param 请求参数
	 * @param addNodeNo 附加险节点
	 * @return
	 */
	private List<Map<String, Object>> queryAccyExemptRisk(Map<String, Object> param, String addNodeNo) {
		// Source rule omits riskDetail entirely, app flattens it, and every other source keeps the
		// raw rows.
		List<Map<String, Object>> additionList = new ArrayList<>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		String source = (String) param.get("source");
		String organRiskUuid = (String) param.get("organ_prd_uuid");
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, addNodeNo);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "main_exempt");
		Dsn_Structure additionalRisk = dao.findOne(dsnStruct);
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, additionalRisk.getNodeNo());
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_main_exempt");
		List<Dsn_Structure> additionalInfo = dao.findAll(dsnStruct);
		for(Dsn_Structure addition:additionalInfo) {
			Map<String, Object> additional = new HashMap<>();
			if(!"rule".equals(source)) {
				List<Map<String, Object>> additionalRiskDetail = riskDao.queryRiskDetail(param, addition.getNodeNo(), "main_exempt");
				if("app".equals(source)) {
					Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(additionalRiskDetail);
					String mainRisk=queryRiskInfoRoot(addition.getNodeNo(),"main_exempt");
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
			additional.put("riskAttr", queryRiskAttr);
			additional.put("riskRule", riskRule);
			additionList.add(additional);
		}
		return additionList;
	}

	/**
	 * 查询公司险种关联关系
	 * @param param
	 * @return
	 */
	public  Sip_Risk_Relation queryReational(Map<String, Object> param) {
		// Looks up the company-level relation by main_risk and risk_uuid only.
		String organPrdUuid = (String) param.get("organ_prd_uuid");
		String mainRisk = (String) param.get("main_risk");
		String riskUuid= (String) param.get("risk_uuid");
		Sip_Risk_Relation sipRelation = new Sip_Risk_Relation();
		sipRelation.where().addEq(Sip_Risk_Relation.Field.main_risk, mainRisk);
		sipRelation.where().addEq(Sip_Risk_Relation.Field.risk_uuid, riskUuid);
		Sip_Risk_Relation sipRiskRelation = dao.findOne(sipRelation);
		return sipRiskRelation;
	}
	/**
	 * 查询险种关联关系
	 *@param param 请求参数
	 * @return
	 */
	@Override
	public Sip_Organ_Risk_Relation queryRiskReational(Map<String, Object> param) {
		// Merges two levels of relation: the organ relation for this organ product is returned,
		// and its is_recommend or is_required falls back to the company-level value only when
		// blank. Both lookups use the same main_risk and risk_uuid, which are also set on the
		// returned object.
		String organPrdUuid = (String) param.get("organ_prd_uuid");
		String mainRisk = (String) param.get("main_risk");
		String riskUuid= (String) param.get("risk_uuid");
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
	 * 查询从险种编码+从险种属性+从险种规则
	 * @param param 请求参数
	 * @param riskUuid 险种root
	 * @param product 产品规则
	 * @return
	 */
	private List<Map<String, Object>> querySubRisk(Map<String, Object> param, String riskUuid,Map<String,Object> product) {
		// The flattened detail is built for every source because it is the risk-side value map for
		// product substitution, even when organ returns the raw rows.
		List<Map<String, Object>> subList = new ArrayList<>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		String source = (String) param.get("source");
		String organRiskUuid = (String) param.get("organ_prd_uuid");
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, riskUuid);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_sub_risks");
		Dsn_Structure subRisk = dao.findOne(dsnStruct);
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, subRisk.getNodeNo());
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "sub_risks");
		List<Dsn_Structure> subInfo = dao.findAll(dsnStruct);
		for(Dsn_Structure sub:subInfo) {
			Map<String, Object> subResult = new HashMap<>();
			dsnStruct.where().addEq(Dsn_Structure.Field.up_node, sub.getNodeNo());
			dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_sub_risks_detail");
			Dsn_Structure subRiskUuid = dao.findOne(dsnStruct);
			// Overwritten for each sub risk, so param keeps the last one's detail node.
			param.put("subRiskUuid", subRiskUuid.getNodeNo());
			List<Map<String, Object>> subRiskDetail = riskDao.queryRiskDetail(param, sub.getNodeNo(), "n_sub_risks_detail");
			Map<String, Object> fieldValueApp = riskDao.getFieldValueApp(subRiskDetail);
			if(!"organ".equals(source)) {
				String mainRisk=queryRiskInfoRoot(sub.getNodeNo(),"n_sub_risks_detail");
				fieldValueApp.put("risk_uuid", mainRisk);
				subResult.put("riskDetail", fieldValueApp);
			}else {
				subResult.put("riskDetail", subRiskDetail);
			}
			
			List<Map<String, Object>> querySubAttr = riskDao.queryRiskAttr(param, sub.getNodeNo());
			// Each attribute's ruleOption is re-parsed and, when a product map is given, rewritten
			// with the same four-group substitution as risk rules; without a product, the original
			// ruleOption stays.
			for(Map<String, Object> attrRule:querySubAttr) {
				String json = JsonUtil.toJson(attrRule.get("ruleOption"));
				Map<String, Object> rule = JsonUtil.json2Map(json);
				if(product!=null) {
					dealProductRule(product,fieldValueApp,rule);
					attrRule.put("ruleOption", rule);
				}
			}
			
			if("app".equals(source)||"rule".equals(source)) {
				dsnStruct.where().addEq(Dsn_Structure.Field.up_node, sub.getNodeNo());
				dsnStruct.where().addEq(Dsn_Structure.Field.node_type, "n_rule");
				Dsn_Structure rule = dao.findOne(dsnStruct);
				String ruleNo = rule.getNodeNo();
				Map<String, Object> riskRule = rules.queryRiskRule(ruleNo,organRiskUuid,param,"");
				if(product!=null) {
					dealProductRule(product,fieldValueApp,riskRule);
				}
				subResult.put("riskRule", riskRule);
			}
			if("relation".equals(source)||"app".equals(source)) {
				Map<String,Object> request= new HashMap<>();
				// The relation lookup keys on the parent risk's detail root and this sub risk's
				// root.
				String mainRisk=queryRiskInfoRoot(riskUuid,"n_risk_detail");
				String riskId=queryRiskInfoRoot(sub.getNodeNo(),"n_sub_risks_detail");
				request.put("organ_prd_uuid",organRiskUuid);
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
	 * 险种关联信息数据保存
	 */
	@Override
	public void saveRiskReational(Map<String, Object> param) {
		// Replaces relations for each organ product found for the product, channel and organ. For
		// every pair of product and relation entry, the row matching organ product, risk and main
		// risk is deleted, then re-inserted only when the entry's flag is 1, so any other flag
		// removes it. The same entity, with its where clause, serves both the delete and the save.
		String object = JsonUtil.toJson(param.get("riskRelation"));
		String productUuid = (String) param.get("product_uuid");
		String channelNo = StrUtil.trimStr(param.get("channel_type"));
		String organId = StrUtil.trimStr(param.get("organ_id"));
		List<Map<String, Object>> productList = riskDao.getOrganPrdUuidByChannel(productUuid,channelNo,organId);
		List<Map<String, Object>> ruleList = JsonUtil.json2List(object);
		for(Map<String, Object> productMap:productList) {
			for(Map<String, Object> riskRelation:ruleList) {
				Sip_Organ_Risk_Relation sipOrganRelation = new Sip_Organ_Risk_Relation();
				sipOrganRelation.setOrganPrdUuid(StrUtil.trimStr(productMap.get("organ_prd_uuid")));
				sipOrganRelation.setRiskUuid(StrUtil.trimStr(riskRelation.get("risk_uuid")));
				sipOrganRelation.setPolStartDate(DateUtil.string2Date(riskRelation.get("pol_start_date")));
				sipOrganRelation.setPolEndDate(DateUtil.string2Date(riskRelation.get("pol_end_date")));
				sipOrganRelation.setPrpStartDate(DateUtil.string2Date(riskRelation.get("prp_start_date")));
				sipOrganRelation.setPrpEndDate(DateUtil.string2Date(riskRelation.get("prp_end_date")));
				sipOrganRelation.setIsRecommend(StrUtil.trimStr(riskRelation.get("is_recommend")));
				sipOrganRelation.setIsRequired(StrUtil.trimStr(riskRelation.get("is_required")));
				sipOrganRelation.setMainRisk(StrUtil.trimStr(riskRelation.get("main_risk")));
				sipOrganRelation.where().addEq(Sip_Organ_Risk_Relation.Field.organ_prd_uuid, StrUtil.trimStr(productMap.get("organ_prd_uuid")));
				sipOrganRelation.where().addEq(Sip_Organ_Risk_Relation.Field.risk_uuid, StrUtil.trimStr(riskRelation.get("risk_uuid")));
				sipOrganRelation.where().addEq(Sip_Organ_Risk_Relation.Field.main_risk, StrUtil.trimStr(riskRelation.get("main_risk")));
				dao.delete(sipOrganRelation);
				if("1".equals(StrUtil.trimStr(riskRelation.get("flag")))) {
					dao.save(sipOrganRelation);
				}
			}
		}
	}

	/**
	 * 根据渠道和险种查询险种关联信息
	 */
	@Override
	public ReturnMsg queryRelationDetail(Map<String, Object> requestMap) throws Exception {
		// For each risk node returned for the request, risk_uuid in requestMap is overwritten
		// before queryRiskRelation is called, so the map is shared across iterations and holds the
		// last risk afterwards.
		Return result = new Return();
		List<Dsn_Structure> queryRiskInfo = product.queryRiskInfo(requestMap);
		List<Map<String, Object>> listRiskRelation = new ArrayList<Map<String,Object>>();
		for(Dsn_Structure risk:queryRiskInfo) {
			String riskUuid = risk.getNodeNo();
			requestMap.put("risk_uuid", riskUuid);
			ReturnMsg queryRiskDetail = queryRiskRelation(requestMap);
			Map<String, Object> riskDetail = queryRiskDetail.getDataTable();
			listRiskRelation.add(riskDetail);
		}
		result.getDataTable().put("riskRelation", listRiskRelation);
		return result.msg();
	}

	/**
	 * 险种配置
	 */
	@Override
	public ReturnMsg queryRiskOption(Map<String, Object> param) {
		Return result = new Return();
		// params is a comma-separated list whose positions depend on fun_name. Counting from zero,
		// smc reads the sub uuid and attribute key from positions 2 and 3, smac from 3 and 4, and
		// nsmac from 1 and 5. For params a,b,c,d,e,f, nsmac gives sub uuid b and key f. Any other
		// fun_name returns no data, and too few parts throw ArrayIndexOutOfBoundsException.
		String type = StrUtil.trimStr(param.get("fun_name"));
		String data = StrUtil.trimStr(param.get("params"));
		String[] split1 = data.split(",");
		if("smc".equals(type)||"smac".equals(type)) {
			if("smc".equals(type)) {
				String subUuid = split1[2];
				String key = split1[3];
				List<Map<String, Object>> queryRiskAttrOption = riskDao.queryRiskAttrOption(subUuid,key);
				result.setDataList(queryRiskAttrOption);
			}else {
				String subUuid = split1[3];
				String key = split1[4];
				List<Map<String, Object>> queryRiskAttrOption = riskDao.queryRiskAttrOption(subUuid,key);
				result.setDataList(queryRiskAttrOption);
			}
		}
		if("nsmac".equals(type)) {
			String subUuid = split1[1];
			String key = split1[5];
			// Finds attributes with the given attr_no under the n_risk_attr node that shares a
			// parent with the given node; placeholders bind in the order key, sub uuid, node type.
			String sql = "SELECT *\n" + 
					"FROM dsn_structure,\n" + 
					"  dsn_biz_attribute\n" + 
					"WHERE biz_uuid = node_no\n" + 
					"AND attr_no    = ?\n" + 
					"AND up_node    =\n" + 
					"  (SELECT node_no\n" + 
					"  FROM dsn_structure\n" + 
					"  WHERE up_node =\n" + 
					"    (SELECT up_node FROM dsn_structure WHERE node_no = ?\n" + 
					"    )\n" + 
					"  AND node_type = ?\n" + 
					"  )";
			QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
			query.setSql(sql);
			query.setPaginate(false);
			query.add(key);
			query.add(subUuid);
			query.add("n_risk_attr");
			// Takes the first match; an empty result throws IndexOutOfBoundsException.
			Dsn_Structure structure = dao.findAll(query,Dsn_Structure.class).get(0);
			// Parameters are cleared so the option query binds only the attribute node number;
			// options come back ordered by option_order.
			query.clearParam();
			String attrOption = "select * from dsn_biz_attribute_option where biz_uuid = ? order by option_order";
			query.add(structure.getNodeNo());
			query.setSql(attrOption);
			
			List<Map<String, Object>> optionList = dao.findAll(query);
			result.setDataList(optionList);
		}
		return result.msg();
	}

	/**
	 * 根据险种查询险种root
	 * @param riskUuid
	 * @return
	 */
	private String queryRiskInfoRoot(String riskUuid,String type) {
		// Returns the number of the node the DAO resolves for this node and type; it is exposed as
		// risk_uuid to the app and relation callers.
		Dsn_Structure riskVo = riskDao.getDsnStructureInfo(riskUuid,type);
		return riskVo.getNodeNo();
	}

	/**
	 * 根据规则查询出对应的保险公司产品规则信息
	 * @param request
	 * @param parmer
	 * @return
	 */
	@Override
	public Map<String, Object> saveOrganRule(Map<String, Object> request,String key,Map<String, Object> parmer) {
		// A missing risk_uuid throws NullPointerException here. min_amount and min_premium go
		// under the underwrite rule node and every other key under the insure rule node. The
		// chosen node number becomes node_no of each built rule and of the result.
		String riskUuid = request.get("risk_uuid").toString();
		String ruleNo="";
		if("min_amount".equals(key)||"min_premium".equals(key)){
			ruleNo = riskDao.ruleNodeNo(riskUuid,"underwrite_rule");
		}else{
			ruleNo = riskDao.ruleNodeNo(riskUuid,"insure_rule");
		}
		 
		Map<String, Object> result = new HashMap<>();
		List<Map<String,Object>> ruleList = new ArrayList<Map<String,Object>>();
		Dsn_Rules dsnRule = new Dsn_Rules();
		// Both the template rules and the constant row are looked up by key itself.
		dsnRule.where().addEq(Dsn_Rules.Field.node_no, key);
		List<Dsn_Rules> findAll = dao.findAll(dsnRule);
		Dsn_Rules_Const ruleConst = new Dsn_Rules_Const();
		ruleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, key);
		Dsn_Rules_Const constRules = dao.findOne(ruleConst);
		Map<String, Object> constMap = new HashMap<>();
		for(Dsn_Rules rule:findAll) {
			Map<String, Object> ruleInfo = new HashMap<>();
			String ruleInfo1 = rule.getRuleInfo();
			// Each template rule's text is run through rules.switchRule with parmer, then parsed
			// into a map for rule_info.
			String switchRule = rules.switchRule(parmer, ruleInfo1);
			Map<String, Object> json2Map = JsonUtil.json2Map(switchRule);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String format = df.format(new Date());
			ruleInfo.put("rule_info", json2Map);
			ruleInfo.put("organ_prd_uuid", parmer.get("organ_prd_uuid"));
			ruleInfo.put("crt_date", format);
			ruleInfo.put("mdf_date", format);
			ruleInfo.put("crt_user", rule.getCrtUser());
			ruleInfo.put("data_flag", rule.getDataFlag());
			// Fixed start and end bounds are parsed to epoch milliseconds in the JVM default time
			// zone; a ParseException is logged and those keys are left out.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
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
			// Each built rule gets a fresh short uuid for both rule_no and serno.
			ruleInfo.put("rule_no", UniqueSeq.shortUUID());
			ruleInfo.put("schedule_order", 1);
			ruleInfo.put("serno", UniqueSeq.shortUUID());
			ruleInfo.put("status", rule.getStatus());
			
			ruleList.add(ruleInfo);
			// constMap is rewritten on every pass, so it carries the rule_no of the last rule
			// only; with no rules it stays empty and the constant row is never read.
			constMap.put("rule_no", ruleInfo.get("rule_no"));
			constMap.put("const_no", constRules.getConstNo());
			constMap.put("const_mapping", constRules.getConstMapping());
		}
		result.put("rules", ruleList);
		result.put("node_no", ruleNo);
		result.put("organ_prd_uuid", parmer.get("organ_prd_uuid"));
		result.put("constMap", constMap);
		return result;
	}
}

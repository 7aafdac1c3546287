/*
 * Serves the rules screens: it builds the rule-configuration menu tree for a dropdown, reads
 * head-office and branch rules per node, assembles per-product rule bundles, and replaces
 * head-office or branch rules from request maps. Read paths turn flat rows into nested objects:
 * dsn_rules_config rows become Menu objects linked by upConfig, and structure nodes lead to
 * Dsn_Rules with status 1 plus matching Sip_Organ_Rules. Save paths delete existing rows by key
 * and then save one entity per incoming rule map, writing related rule constants along the way.
 * Most public methods return a ReturnMsg and turn validation failures into fail messages, while
 * the private save helpers report bad input by throwing.
 */
package com.jalnerix.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnerix.company.model.Menu;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IProductDao;
import com.jalnerix.dao.IRulesDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Rules_Const;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Rules;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.service.ICompanyRiskService;
import com.jalnerix.service.IRulesService;
import com.jalnerix.util.ProductDetailDealJsonUtil;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CompanyRulesServiceImpl implements IRulesService{
	
	@Autowired
	private IRulesDao rulesDao;
	@Autowired
	private ICompanyRiskService riskService;
	@Autowired
	private IProductDao product;
	@Autowired
	private AbsModelRepository dao;
	
	@Value("${module_product_engine_url}")
	private String engineUrl;

	/**
	 * Builds the dropdown tree for one group type: the roots are the dsn_rules_config rows whose
	 * config_uuid is registered for groupType, sorted by display order, and each root gets its
	 * descendants from getChild. Any exception, including a non-numeric display order during
	 * sorting, becomes the 2016020 fail message instead of propagating.
	 */
	@Override
	public ReturnMsg queryRulesDropDownInfo(String groupType) {
		final Return msg=new Return();
		try {
			List<String> rootConfigUuidList=getRootByGroupType(groupType);
			List<Menu> allMenu=getMenuTree();
			List<Menu> rootMenu=new ArrayList<>();
			for (Menu nav : allMenu) {
				// Roots are picked from the full row list, which is loaded once, so getChild can
				// later search that same list without further menu queries.
				if (rootConfigUuidList.contains(nav.getConfigUuid())) {  
					rootMenu.add(nav);
				}
			}
			Collections.sort(rootMenu, orderByDisplayOrder());
			for (Menu nav : rootMenu) {
				// Only roots whose upConfig is "0" get their parameters here; getChild loads
				// parameters for every child itself.
				if("0".equals(nav.getUpConfig())){
					List<Map<String, Object>> paramList = getParam(nav.getConfigUuid());
					nav.setParamList(paramList);
				}
				List<Menu> childList=getChild(nav.getConfigUuid(),allMenu);
				nav.setChildren(childList);
			}
			msg.setSuccessMsg(new Message("2016000","成功"));
			msg.getDataTable().put("rulesConfig", rootMenu);
			return msg.msg();
		} catch (final Exception e) {
			msg.setFailMsg(new Message("2016020","规则下拉选初始化发生异常"));
			return msg.msg();
		}
	}

	/**
	 * Compares trimmed display orders as integers, e.g. "3" against "10" gives 3 - 10 = -7, so 3
	 * sorts first. A blank or non-numeric value makes Integer.valueOf throw NumberFormatException.
	 */
	public Comparator<Menu> orderByDisplayOrder(){
		return (Menu o1,Menu o2)->{
                if(o1.getDisplayOrder() != o2.getDisplayOrder()){
                    return Integer.valueOf(StrUtil.trimStr(o1.getDisplayOrder())) - Integer.valueOf(StrUtil.trimStr(o2.getDisplayOrder()));
                }else{
                    return 0;
                }
            };
	}
	
	/**
	 * Recursively collects each menu in allMenu whose upConfig equals configUuid, loads its
	 * parameters and then its own children, and returns the list sorted by display order. Each
	 * node costs one getParam query. The recursion ends only if no menu is its own ancestor, and a
	 * menu with a null upConfig makes equals throw.
	 */
	public List<Menu> getChild(String configUuid,List<Menu> allMenu){
		List<Menu> childList=new ArrayList<>();
		for(Menu nav : allMenu) {
			if(nav.getUpConfig().equals(configUuid)) {
				List<Map<String, Object>> paramList = getParam(nav.getConfigUuid());
				nav.setParamList(paramList);
				childList.add(nav);
			}
		}
		for (Menu nav : childList) {  
			// Nodes with a blank configUuid are not searched for children, so their children stay
			// unset.
			if(!StrUtil.isNull(nav.getConfigUuid())){
				nav.setChildren(getChild(nav.getConfigUuid(),allMenu));  
			}
		}  
		Collections.sort(childList, orderByDisplayOrder());
		if (childList.isEmpty()) {
			return new ArrayList<>();
		}
		return childList;
	}
	
	/**
	 * Loads every dsn_rules_config row with its columns aliased to Menu property names. The row
	 * maps are then turned into Menu objects by a round trip through JSON, so a column is
	 * populated only if its alias matches a Menu property.
	 */
	public List<Menu> getMenuTree(){
		QuerySqlable query =DBHandleCreator.getInstance().getQuerySql();
		StringBuilder sql=new StringBuilder();
		sql.append("select config.config_uuid   configUuid, ");
		sql.append("       config.config_no     value, ");
		sql.append("       config.config_name   label, ");
		sql.append("       config.show_level    showLevel, ");
		sql.append("       config.up_config     upConfig, ");
		sql.append("       config.display_order displayOrder, ");
		sql.append("       config.value_type    valueType, ");
		sql.append("       config.option_init   optionInit, ");
		// service_entry is exposed under the alias serverParam.
		sql.append("       config.service_entry  serverParam, ");
		sql.append("       config.is_show_choose  isShowChoose, ");
		sql.append("       config.actual_level  actualLevel ");
		sql.append("  from dsn_rules_config config");
		
		query.setSql(sql.toString());
		List<Map<String,Object>> listMap=dao.findAll(query);
		String json = JsonUtil.toJson(listMap);
		return JSONObject.parseArray(json, Menu.class);
	}
	
	/**
	 * Returns one config's parameter rows, ordered by display_order, as raw column maps.
	 */
	public List<Map<String, Object>> getParam(String configUuid){
		QuerySqlable query =DBHandleCreator.getInstance().getQuerySql();
		StringBuilder sql=new StringBuilder();
		sql.append(" select p.config_uuid,p.param_no,p.param_name,p.display_order,p.param_type ");
		sql.append("   from dsn_rules_config_param p");
		sql.append("  where p.config_uuid = ? ");
		sql.append("  ORDER BY p.display_order ");
		query.add(configUuid);
		query.setSql(sql.toString());
		return dao.findAll(query);
	}
	
	/**
	 * Returns the config_uuid of each group row for groupType. JdbcTemplate maps the single column
	 * straight to String, and an unknown group yields an empty list, which leaves the dropdown
	 * with no roots.
	 */
	public List<String> getRootByGroupType(String groupType){
		StringBuilder sql=new StringBuilder();
		sql.append(" select config_uuid ");
		sql.append("   from dsn_rules_config_group ");
		sql.append("  where group_type = ? ");
		
		return dao.getJdbcTemplate().queryForList(sql.toString(),String.class,new Object[]{groupType});
	}

	/**
	 * Trims node_no and flag from the request. A blank node_no is rejected before any query;
	 * otherwise the rules from queryRuleInfoList are returned as the data list.
	 */
	@Override
	public ReturnMsg queryAllRulesInfoByNodeNo(final Map<String, Object> requestMap) {
		final Return result = new Return();
		final String nodeNo = StrUtil.trimStr(requestMap.get("node_no"));
		final String flag = StrUtil.trimStr(requestMap.get("flag"));
		if (StrUtil.isNull(nodeNo)) {
			result.setFailMsg("节点编码不能为空。");
			return result.msg();
		}
		final List<Dsn_Rules> ruleInfoList = this.rulesDao.queryRuleInfoList(nodeNo, flag);
		result.setDataList(ruleInfoList, Dsn_Rules.class);
		return result.msg();
	}

	@Override
	public ReturnMsg saveRulesInfo(Map<String, Object> requestMap) {
		Return result=new Return();
		final String nodeNo = StrUtil.trimStr(requestMap.get("node_no"));
		final String flag = StrUtil.trimStr(requestMap.get("flag"));
		if (StrUtil.isNull(nodeNo)) {
			result.setFailMsg("节点编码不能为空。");
			return result.msg();
		}
		// headCompanySave replaces the node's rules. Only BusinessException is caught here, so
		// other runtime exceptions, such as an unparsable date or schedule order, leave this
		// method.
		try{
			headCompanySave(requestMap);
		}catch(BusinessException e){
			e.printStackTrace();
			// A BusinessException whose message starts with 2016033 gets its own fail message, any
			// other one its message. The failed reply rolls back the rules deleted or saved before
			// the throw.
			if(e.getMessage().startsWith("2016033")){
				result.setFailMsg(new Message("2016033", "使用场景不能为空，请选择。"));
			}else{
				result.setFailMsg(e.getMessage());
			}
			return result.msg();
		}
		// On success the node's rules are read again, so the reply holds what is now stored.
		final List<Dsn_Rules> ruleInfoList = this.rulesDao.queryRuleInfoList(nodeNo, flag);
		result.setDataList(ruleInfoList, Dsn_Rules.class);
		return result.msg();
	}

	/**
	 * Passes the whole request map to queryOrganRuleInfo once node_no is known to be non-blank.
	 */
	@Override
	public ReturnMsg queryOrganRulesInfoByNodeNo(final Map<String, Object> requestMap) {
		Return result=new Return();
		final String nodeNo = StrUtil.trimStr(requestMap.get("node_no"));
		if (StrUtil.isNull(nodeNo)) {
			result.setFailMsg("节点编码不能为空。");
			return result.msg();
		}
		List<Sip_Organ_Rules> organRuleInfo = rulesDao.queryOrganRuleInfo(requestMap);
		result.setDataList(organRuleInfo, Sip_Organ_Rules.class);
		return result.msg();
	}

	/**
	 * Runs queryRule once for each of six rule node types below ruleNo and files each result under
	 * its own key, e.g. node type fee_rule under the key insuranceRule. source and use_scene are
	 * read from parm and passed to every lookup.
	 */
	@Override
	public Map<String, Object> queryRiskRule(String ruleNo,String orgProduct, Map<String, Object> parm,String attrNo) {
		Map<String, Object> riskRule = new HashMap<>();
		String source = StrUtil.trimStr(parm.get("source"));
		String useSence = StrUtil.trimStr(parm.get("use_scene"));
		// 1.险种初始化规则查询
		String initRule="init_rule";
		String initKey="initRule";
		Map<String, Object> initRuleInfo = queryRule(ruleNo,initRule,orgProduct,source,useSence);
		riskRule.put(initKey, initRuleInfo);
		
		// 2.险种投保规则查询
		String insureRule="insure_rule";
		String insureKey="insureRule";
		Map<String, Object> insureRuleInfo = queryRule(ruleNo,insureRule,orgProduct,source,useSence);
		riskRule.put(insureKey, insureRuleInfo);
		
		// 3.险种费率规则查询
		String insuranceRule="fee_rule";
		String insuranceKey="insuranceRule";
		Map<String, Object> insuranceRuleInfo = queryRule(ruleNo,insuranceRule,orgProduct,source,useSence);
		riskRule.put(insuranceKey, insuranceRuleInfo);
		
		// 4.险种核保规则查询
		String underwriteRule="underwrite_rule";
		String underwriteKey="underwriteRule";
		Map<String, Object> underwriteRuleInfo = queryRule(ruleNo,underwriteRule,orgProduct,source,useSence);
		riskRule.put(underwriteKey, underwriteRuleInfo);
		
		// 5.险种险种联动规则查询
		String linkageRule="linkage_rule";
		String linkageKey="linkageRule";
		Map<String, Object> linkageRuleInfo = queryRule(ruleNo,linkageRule,orgProduct,source,useSence);
		riskRule.put(linkageKey, linkageRuleInfo);
		
		// 6.险种险种责任规则查询
		String liabilityRule="liability_rule";
		String liabilityKey="liabilityRule";
		Map<String, Object> liabilityRuleInfo = queryRule(ruleNo,liabilityRule,orgProduct,source,useSence);
		riskRule.put(liabilityKey, liabilityRuleInfo);
		return riskRule;
	}
	
	/**
	 * Replaces every occurrence of three fixed literals in ruleInfo with the request's product
	 * code, main risk uuid and sub risk uuid, in that order. The sub-risk step is skipped when
	 * subRiskUuid is blank, which leaves its literal in place.
	 */
	@Override
	public String switchRule(Map<String, Object> parmer,String ruleInfo){
		String productNo = StrUtil.trimStr(parmer.get("product_code"));
		String riskUuid = StrUtil.trimStr(parmer.get("mainRiskUuid"));
		String subUuid = StrUtil.trimStr(parmer.get("subRiskUuid"));
		String rulePrd = ruleInfo.replace("P110000010962", productNo);
		String ruleMain = rulePrd.replace("v7H5aucw", riskUuid);
		if(!StrUtil.isNull(subUuid)){
			return ruleMain.replace("OrhlpfRq",subUuid);
		}
		return ruleMain;
	}
	
	/**
	 * 根据节点获取下级具体的规则
	 * @param ruleNo
	 * @param nodeType
	 * @param orgProduct
	 * @return
	 */
	private Map<String, Object> queryRule(String ruleNo,String nodeType,
		String orgProduct,String source,String useSence){

		Ulog.info("根据规则节点查询下级具体规则信息："+"orgProduct:"+orgProduct+"source:"+source);
		Map<String,Object> result = new HashMap<String,Object>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		// First finds the single structure node below ruleNo with the given nodeType. The result
		// of findOne is used directly, so that node must exist.
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, ruleNo);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, nodeType);
		Dsn_Structure rule = dao.findOne(dsnStruct);
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, rule.getNodeNo());
		List<Dsn_Structure> allRule = dao.findAll(dsnStruct);
		List<Dsn_Rules>queryRuleInfoList = new ArrayList<Dsn_Rules>();
		List<Sip_Organ_Rules>queryOrganRuleInfo = new ArrayList<Sip_Organ_Rules>();
		for(Dsn_Structure dsnRule:allRule){
			Dsn_Rules sipRules = new Dsn_Rules();
			sipRules.where().addEq(Dsn_Rules.Field.node_no, dsnRule.getNodeNo());
			sipRules.where().addEq(Dsn_Rules.Field.status, "1");
			// Only rules with status 1 are read. A use_scene of "propose" admits the scenes all
			// and propose; any other value, including blank, admits all and insure.
			if("propose".equals(useSence)){
				sipRules.where().addIn(Dsn_Rules.Field.use_scene,new String[]{"all","propose"});
			}else{
				sipRules.where().addIn(Dsn_Rules.Field.use_scene,new String[]{"all","insure"});
			}
			List<Dsn_Rules> findAll = dao.findAll(sipRules);
			if(null!=findAll&&!findAll.isEmpty()){
				for(Dsn_Rules one:findAll){
					String ruleInfo = one.getRuleInfo();
					// Each rule's rule_info JSON is reshaped by ProductDetailDealJsonUtil into a
					// new map and written back into the entity as JSON. The changed entity is only
					// returned, not saved here.
					JSONObject jsonObj = JSON.parseObject(one.getRuleInfo());
					Map map = new HashMap();
					ProductDetailDealJsonUtil.getRuleInfoNewJson(jsonObj ,map);
					one.setRuleInfo(JsonUtil.toJson(map));
					queryRuleInfoList.add(one);
				}
			}
		}
		// Branch rules are looked up on the node found first and filtered by orgProduct. They are
		// returned under organRuleInfo, beside the head-office list under headRuleInfo.
		Sip_Organ_Rules organRules = new Sip_Organ_Rules();
		organRules.where().addEq(Sip_Organ_Rules.Field.node_no, rule.getNodeNo());
		organRules.where().addEq(Sip_Organ_Rules.Field.organ_prd_uuid, orgProduct);
		List<Sip_Organ_Rules> findOrganRule = dao.findAll(organRules);
		if(null!=findOrganRule&&!findOrganRule.isEmpty()){
			for(Sip_Organ_Rules one:findOrganRule){
				queryOrganRuleInfo.add(one);
			}
		}
		result.put("headRuleInfo", queryRuleInfoList);
		result.put("organRuleInfo", queryOrganRuleInfo);
		
		return result;
	}
	
	/**
	 * Combines the product's rule bundle, read with product_uuid as the rule node, with one risk
	 * detail table for each risk that queryRiskInfo returns.
	 */
	@Override
	public ReturnMsg queryProductRulesInfo(Map<String, Object> requestMap) throws Exception {
		Return result=new Return();
		final String nodeNo = StrUtil.trimStr(requestMap.get("product_uuid"));
		String organPrdUuid = StrUtil.trimStr(requestMap.get("organ_prd_uuid"));
		Map<String, Object> queryRiskRule = queryRiskRule(nodeNo, organPrdUuid, requestMap,"");
		// 1.查询所有险种
		List<Dsn_Structure> queryRiskInfo = product.queryRiskInfo(requestMap);
		List<Map<String, Object>> listRisk = new ArrayList<>();
		for (Dsn_Structure risk : queryRiskInfo) {
			//2.查询险种基本信息
			String riskUuid = risk.getNodeNo();
			// risk_uuid is written into the caller's map for each risk, so after the loop the map
			// still holds the last risk's uuid.
			requestMap.put("risk_uuid", riskUuid);
			ReturnMsg queryRiskDetail = riskService.queryRiskDetail(requestMap);
			Map<String, Object> riskDetail = queryRiskDetail.getDataTable();
			listRisk.add(riskDetail);
		}
		result.getDataTable().put("productRules", queryRiskRule);
		result.getDataTable().put("riskRules", listRisk);
		return result.msg();
	}

	/**
	 * Rejects a blank organ_prd_uuid with code 2016021. Any exception from organCompanySave
	 * becomes a fail message carrying its text.
	 */
	@Override
	public ReturnMsg saveOrganRulesInfoByNodeNo(final Map<String, Object> requestMap) {
		final Return result = new Return();
		final String organPrdUuid = StrUtil.trimStr(requestMap.get("organ_prd_uuid"));
		if (StrUtil.isNull(organPrdUuid)) {
			result.setFailMsg(new Message("2016021", "分公司节点编码不能为空。"));
			return result.msg();
		}
		try{
			organCompanySave(requestMap);
		}catch(final Exception e){
			result.setFailMsg(e.getMessage());
			return result.msg();
			
		}
		
		return result.msg();
	}
	
	/**
	 * Replaces all head-office rules of node_no with the request's rules list. The delete runs
	 * only when the list is non-empty, so an empty or missing list leaves the existing rules
	 * untouched. Each rule map then has its constants replaced and is saved in list order, and the
	 * first invalid map throws after the earlier rows have been written.
	 */
	private void headCompanySave(Map<String, Object> requestMap) {
		String object = JsonUtil.toJson(requestMap.get("rules"));
		final String nodeNo = StrUtil.trimStr(requestMap.get("node_no"));
		final String userNo = StrUtil.trimStr(requestMap.get("user_no"));
		final List<Map<String, Object>> organRules = JsonUtil.json2List(object);
		Dsn_Rules sipOrganRule = new Dsn_Rules();
		if (null != organRules && !organRules.isEmpty()) {
			sipOrganRule.where().addEq(Dsn_Rules.Field.node_no, nodeNo);
			this.dao.delete(sipOrganRule);
			for (final Map<String, Object> organRule : organRules) {
				// One Dsn_Rules instance is reused for every row, so each field must be set on
				// every iteration or it carries over from the previous row; a blank serno makes
				// save generate a new one.
				sipOrganRule.setSerno("");
				sipOrganRule.setNodeNo(nodeNo);
				final String ruleNo = StrUtil.trimStr(organRule.get("rule_no"));
				sipOrganRule.setRuleNo(ruleNo);
				final String constMap = JsonUtil.toJson(organRule.get("constMap"));
				final Map<String, Object> json2Map = JsonUtil.json2Map(constMap);
				Dsn_Rules_Const ruleConst = new Dsn_Rules_Const();
				if (null != json2Map && !json2Map.isEmpty()) {
					// Constants are replaced per rule_no: all stored constants of the rule are
					// deleted, then one row is saved for each constMap entry, with the key as
					// const_no and the value as const_mapping. An empty constMap leaves the rule's
					// stored constants in place.
					ruleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, ruleNo);
					this.dao.delete(ruleConst);
					for (Map.Entry<String, Object> entry : json2Map.entrySet()) {
						// A key of "####" aborts the whole save with a BusinessException after the
						// deletes above have already run.
						if("####".equals(entry.getKey())){
							throw new BusinessException(new Message("常量规则保存入参错误"));
						}
						ruleConst.setSerno("");
						ruleConst.setConstNo(entry.getKey());
						ruleConst.setConstMapping(StrUtil.trimStr(entry.getValue()));
						ruleConst.setRuleNo(ruleNo);
						this.dao.save(ruleConst);
					}
				}
				sipOrganRule.setRuleName(StrUtil.trimStr(organRule.get("rule_name")));
				// Dates arrive as epoch milliseconds. They are formatted to yyyy-MM-dd in the
				// default time zone and parsed back, which drops the time of day, e.g. 0 becomes
				// 1970-01-01 where the default zone is UTC. A non-numeric value throws
				// NumberFormatException.
				long endDate1 = Long.parseLong(JsonUtil.toJson(organRule.get("end_date")));
				String endDate = new SimpleDateFormat("yyyy-MM-dd").format(endDate1);
				sipOrganRule.setEndDate(DateUtil.string2Date(endDate));
				long startDate = Long.parseLong(JsonUtil.toJson(organRule.get("start_date")));
				String startDate1 = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
				sipOrganRule.setStartDate(DateUtil.string2Date(startDate1));
				sipOrganRule.setStatus(StrUtil.trimStr(organRule.get("status")));
				String useScene = StrUtil.trimStr(organRule.get("use_scene"));
				// A blank use_scene stops the save before this rule is stored.
				if(StrUtil.isNull(useScene)){
					throw new BusinessException(new Message("2016033", "使用场景不能为空，请选择。"));
				}
				sipOrganRule.setUseScene(useScene);
				sipOrganRule.setMemo(StrUtil.trimStr(organRule.get("memo")));
				String scheduleOrder1 = StrUtil.trimStr(organRule.get("schedule_order"));
				// schedule_order must be an integer string. A blank value makes parseInt throw
				// NumberFormatException, which saveRulesInfo does not catch.
				sipOrganRule.setScheduleOrder(Integer.parseInt(scheduleOrder1));
				final String ruleInfo = JsonUtil.toJson(organRule.get("rule_info"));
				sipOrganRule.setRuleInfo(ruleInfo);
				// checkValue runs on the fully filled entity before save, so its checks see every
				// field of this row.
				sipOrganRule.checkValue();
				this.dao.save(sipOrganRule);
			}
		}
	
	}
	
	/**
	 * 节点下尚无总公司规则时返回true
	 */
	private boolean isSaveRule(String userNo, String nodeNo) {
		boolean flag=true;
		Dsn_Rules sipOrganRule = new Dsn_Rules();
		sipOrganRule.where().addEq(Dsn_Rules.Field.node_no, nodeNo);
		// Spring's CollectionUtils.isEmpty treats null as empty, so a null result from findAll
		// also yields true. userNo plays no part in the query.
		if(!CollectionUtils.isEmpty(this.dao.findAll(sipOrganRule))){
			flag=false;
		}
		 return flag;
	}

	/**
	 * Saves each branch rule of the request for organ_prd_uuid. A blank node_no in any rule throws
	 * 2016022 and stops at that rule. Each valid rule replaces the stored rule that has the same
	 * node_no, rule_name and organ_prd_uuid.
	 */
	private void organCompanySave(final Map<String, Object> requestMap) {
		final String object = JsonUtil.toJson(requestMap.get("rules"));
		List<Map<String, Object>> ruleList = JsonUtil.json2List(object);
		final String organPrdUuid = StrUtil.trimStr(requestMap.get("organ_prd_uuid"));
		for (Map<String, Object> rule:ruleList) {
			final String nodeNo = StrUtil.trimStr(rule.get("node_no"));
			if (StrUtil.isNull(nodeNo)) {
				throw new BusinessException(new Message("2016022", "该规则节点编码不存在"));
			}
			Sip_Organ_Rules sipOrganRule = new Sip_Organ_Rules();
			sipOrganRule.setOrganPrdUuid(organPrdUuid);
			sipOrganRule.setNodeNo(nodeNo);
			sipOrganRule.setRuleNo(StrUtil.trimStr(rule.get("rule_no")));
			// constMap is read from the request, not from the rule, so the same const_no and
			// const_mapping pair is deleted and saved again under each rule's rule_no. The delete
			// matches both rule_no and const_mapping.
			final String constMap = JsonUtil.toJson(requestMap.get("constMap"));
			final Map<String, Object> json2Map = JsonUtil.json2Map(constMap);
			Dsn_Rules_Const ruleConst = new Dsn_Rules_Const();
			if (null != json2Map && !json2Map.isEmpty()) {
				ruleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, StrUtil.trimStr(rule.get("rule_no")));
				ruleConst.where().addEq(Dsn_Rules_Const.Field.const_mapping, StrUtil.trimStr(json2Map.get("const_mapping")));
				this.dao.delete(ruleConst);
				ruleConst.setConstNo(StrUtil.trimStr(json2Map.get("const_no")));
				ruleConst.setConstMapping(StrUtil.trimStr(json2Map.get("const_mapping")));
				ruleConst.setRuleNo(StrUtil.trimStr(rule.get("rule_no")));
				this.dao.save(ruleConst);
			}
			sipOrganRule.setRuleName(StrUtil.trimStr(rule.get("rule_name")));
			// Same epoch-millisecond handling as in headCompanySave: the value is formatted to
			// yyyy-MM-dd and parsed back, so only the date survives.
			long endDate1 = Long.parseLong(JsonUtil.toJson(rule.get("end_date")));
			String endDate = new SimpleDateFormat("yyyy-MM-dd").format(endDate1);
			sipOrganRule.setEndDate(DateUtil.string2Date(endDate));
			long startDate1 = Long.parseLong(JsonUtil.toJson(rule.get("start_date")));
			String startDate = new SimpleDateFormat("yyyy-MM-dd").format(startDate1);
			sipOrganRule.setStartDate(DateUtil.string2Date(startDate));
			sipOrganRule.setStatus(StrUtil.trimStr(rule.get("status")));
			sipOrganRule.setMemo(StrUtil.trimStr(rule.get("memo")));
			final String ruleInfo = JsonUtil.toJson(rule.get("rule_info"));
			sipOrganRule.setRuleInfo(ruleInfo);
			sipOrganRule.checkValue();
			// 先删除后保存
			sipOrganRule.where().addEq(Sip_Organ_Rules.Field.node_no, nodeNo);
			sipOrganRule.where().addEq(Sip_Organ_Rules.Field.rule_name, StrUtil.trimStr(rule.get("rule_name")));
			sipOrganRule.where().addEq(Sip_Organ_Rules.Field.organ_prd_uuid, organPrdUuid);
			this.dao.delete(sipOrganRule);
			this.dao.save(sipOrganRule);
		}

	}


}

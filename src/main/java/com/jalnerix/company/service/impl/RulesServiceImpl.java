/*
 * Loads and saves insurance-product rule configuration. It builds a parameter-annotated menu tree
 * from dsn_rules_config rows, and gathers head-office rules (Dsn_Rules) and branch rules
 * (Sip_Organ_Rules) for six rule types under a rule node. It also saves branch rules by deleting
 * the matching rows and then saving new ones. Every read and write goes through the injected
 * AbsModelRepository, and getChild expects the flat row list that getMenuTree returns.
 */
package com.jalnerix.company.service.impl;

import static com.jalnerix.util.string.StrUtil.trimStr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnerix.company.dao.IProductDao;
import com.jalnerix.company.model.Menu;
import com.jalnerix.company.service.IRiskService;
import com.jalnerix.company.service.IRulesService;
import com.jalnerix.company.util.ProductDetailDealJsonUtil;
import com.jalnerix.dao.DBHandleCreator;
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
import org.springframework.stereotype.Service;

/**
 * 规则服务接口实现类
 *
 */
@Service
public class RulesServiceImpl implements IRulesService {
	@Autowired
	private IRiskService riskService;
	@Autowired
	private IProductDao product;
	@Autowired
	private AbsModelRepository dao;
	

	/**
	 * Sorts menus by display order parsed as an integer, not as text: "3" against "10" gives 3 -
	 * 10 = -7, so "3" sorts first. A display order that is not numeric makes Integer.valueOf throw
	 * NumberFormatException during the sort.
	 */
	public Comparator<Menu> orderByDisplayOrder() {
		return (o1, o2) -> {
			if (o1.getDisplayOrder() != o2.getDisplayOrder()) {
				return Integer.valueOf(trimStr(o1.getDisplayOrder()))- Integer.valueOf(trimStr(o2.getDisplayOrder()));
			} else {
				return 0;
			}
		};
	}

	/**
	 * Builds the subtree under configUuid by scanning the whole flat list at each level. It
	 * attaches each direct child's parameter rows (one query per child) and recurses only into
	 * children that have a config UUID. The up_config links must form a tree, since a cycle would
	 * recurse without end.
	 */
	public List<Menu> getChild(String configUuid, List<Menu> allMenu) {
		List<Menu> childList = new ArrayList<Menu>();
		// 遍历全部菜单
		for (Menu nav : allMenu) {
			// 遍历所有节点，查询up_config等于传进来的config_uuid
			if (nav.getUpConfig().equals(configUuid)) {
				// 给节点树加参数
				List<Map<String, Object>> paramList = getParam(nav.getConfigUuid());
				nav.setParamList(paramList);
				childList.add(nav);
			}
		}
		// 递归
		for (Menu nav : childList) {
			if (!StrUtil.isNull(nav.getConfigUuid())) {
				nav.setChildren(getChild(nav.getConfigUuid(), allMenu));
			}
		}
		// Sorting after the recursion orders each level separately, and every deeper level was
		// already sorted by its own call.
		Collections.sort(childList, orderByDisplayOrder());
		// A childless node gets a new empty list rather than null.
		if (childList.isEmpty()) {
			return new ArrayList<Menu>();
		}
		return childList;
	}

	/**
	 * Returns every config row as a flat list, with no parent links resolved; getChild assembles
	 * the hierarchy from it.
	 */
	public List<Menu> getMenuTree() {
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		StringBuilder sql = new StringBuilder();

		// The column aliases match Menu property names, so the JSON round trip below fills each
		// Menu by name.
		sql.append("select config.config_uuid   configUuid, ");
		sql.append("       config.config_no     value, ");
		sql.append("       config.config_name   label, ");
		sql.append("       config.show_level    showLevel, ");
		sql.append("       config.up_config     upConfig, ");
		sql.append("       config.display_order displayOrder, ");
		sql.append("       config.value_type    valueType, ");
		sql.append("       config.option_init   optionInit, ");
		sql.append("       config.service_entry  serverParam, ");
		sql.append("       config.is_show_choose  isShowChoose, ");
		sql.append("       config.actual_level  actualLevel ");
		sql.append("  from dsn_rules_config config");

		query.setSql(sql.toString());

		List<Map<String, Object>> listMap = dao.findAll(query);
		String json = JsonUtil.toJson(listMap);
		return JSONObject.parseArray(json, Menu.class);

	}

	/**
	 * Parameter rows for one config node, ordered by display_order, with the raw column names as
	 * map keys.
	 */
	public List<Map<String, Object>> getParam(String configUuid) {
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		StringBuilder sql = new StringBuilder();
		sql.append(" select p.config_uuid,p.param_no,p.param_name,p.display_order,p.param_type ");
		sql.append("   from dsn_rules_config_param p");
		sql.append("  where p.config_uuid = ? ");
		sql.append("  order by p.display_order ");
		// The UUID is bound to the single placeholder in the where clause.
		query.add(configUuid);

		query.setSql(sql.toString());
		return dao.findAll(query);
	}

	/**
	 * Reads through JdbcTemplate directly; a group type with no rows yields an empty list.
	 */
	public List<String> getRootByGroupType(String groupType) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select config_uuid ");
		sql.append("   from dsn_rules_config_group ");
		sql.append("  where group_type = ? ");
		return dao.getJdbcTemplate().queryForList(sql.toString(), String.class, groupType);// JDBC查询
	}

	/**
	 * 查询规则信息
	 *
	 * @param ruleNo
	 *            规则节点
	 * @param orgProduct
	 *            主险规则机构产品编码
	 * @param parm
	 *            参数
	 * @param attrNo
	 *            算费公式
	 * @return 规则信息
	 */

	@Override
	public Map<String, Object> queryRiskRule(String ruleNo, String orgProduct, Map<String, Object> parm,
			String attrNo) {
		Map<String, Object> RiskRule = new HashMap<String, Object>();
		// source is passed on to queryRule, which only writes it to the log.
		String source = trimStr(parm.get("source"));

		String initRule = "init_rule";
		String initKey = "initRule";
		// Each of the six rule types runs the same two-level lookup under ruleNo and is stored
		// under a camelCase key, e.g. "fee_rule" under insuranceRule.
		Map<String, Object> initRuleInfo = queryRule(ruleNo, initRule, orgProduct, source);
		RiskRule.put(initKey, initRuleInfo);

		String insureRule = "insure_rule";
		String insureKey = "insureRule";
		Map<String, Object> insureRuleInfo = queryRule(ruleNo, insureRule, orgProduct, source);
		RiskRule.put(insureKey, insureRuleInfo);

		String insuranceRule = "fee_rule";
		String insuranceKey = "insuranceRule";
		Map<String, Object> insuranceRuleInfo = queryRule(ruleNo, insuranceRule, orgProduct, source);
		RiskRule.put(insuranceKey, insuranceRuleInfo);

		String underwriteRule = "underwrite_rule";
		String underwriteKey = "underwriteRule";
		Map<String, Object> underwriteRuleInfo = queryRule(ruleNo, underwriteRule, orgProduct, source);
		RiskRule.put(underwriteKey, underwriteRuleInfo);

		String linkageRule = "linkage_rule";
		String linkageKey = "linkageRule";
		Map<String, Object> linkageRuleInfo = queryRule(ruleNo, linkageRule, orgProduct, source);
		RiskRule.put(linkageKey, linkageRuleInfo);

		String liabilityRule = "liability_rule";
		String liabilityKey = "liabilityRule";
		Map<String, Object> liabilityRuleInfo = queryRule(ruleNo, liabilityRule, orgProduct, source);
		RiskRule.put(liabilityKey, liabilityRuleInfo);

		return RiskRule;
	}

	@Override
	public String switchRule(Map<String, Object> parmer, String ruleInfo) {
		String rulePrd;
		String ruleMain;
		String ruleSub;
		String productNo = trimStr(parmer.get("product_code"));
		String riskUuid = trimStr(parmer.get("mainRiskUuid"));
		String subUuid = trimStr(parmer.get("subRiskUuid"));
		rulePrd = ruleInfo.replace("P110000010962", productNo);
		ruleMain = rulePrd.replace("v7H5aucw", riskUuid);
		if(!StrUtil.isNull(subUuid)){
			ruleSub = ruleMain.replace("OrhlpfRq", subUuid);
	    }else{
	    	return ruleMain;
	    }
		return ruleSub;
	}

	/**
	 * 根据节点规则类型、源数据、机构撞口查询下级具体规则
	 *
	 * @param ruleNo
	 *            规则节点
	 * @param nodeType
	 *            节点类型
	 * @param orgProduct
	 *            机构编码
	 * @param source
	 *            源数据
	 * @return 规则信息
	 */

	private Map<String, Object> queryRule(String ruleNo, String nodeType, String orgProduct, String source) {
		// Finds the one structure node of nodeType under ruleNo and the rule nodes beneath it. It
		// collects their head-office rules with rule_info rewritten into the form
		// ProductDetailDealJsonUtil produces, plus the branch rules saved against the type node
		// for orgProduct.
		Ulog.info("根据规则节点查询下级具体规则信息：" + "orgProduct:" + orgProduct + "source:" + source);
		Map<String, Object> result = new HashMap<>();
		Dsn_Structure dsnStruct = new Dsn_Structure();
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, ruleNo);
		dsnStruct.where().addEq(Dsn_Structure.Field.node_type, nodeType);
		Dsn_Structure rule = dao.findOne(dsnStruct);// 查询下级规则节点
		// The first query cleared the query object, so the second search has only the new parent.
		dsnStruct.where().addEq(Dsn_Structure.Field.up_node, rule.getNodeNo());
		// All structure nodes whose parent is the type node found above; each is looked up as a
		// rule node.
		List<Dsn_Structure> allRule = dao.findAll(dsnStruct);           // 当前节点下的所有规则

		List<Dsn_Rules> queryRuleInfoList = new ArrayList<Dsn_Rules>();
		List<Sip_Organ_Rules> queryOrganRuleInfo = new ArrayList<Sip_Organ_Rules>();

		for (Dsn_Structure dsnRule : allRule) {
			Dsn_Rules sipRules = new Dsn_Rules();
			sipRules.where().addEq(Dsn_Rules.Field.node_no, dsnRule.getNodeNo());
			List<Dsn_Rules> findAll = dao.findAll(sipRules);
			if(null!=findAll && !findAll.isEmpty()){
				for (Dsn_Rules one : findAll) {
					// 转map  封装成规则所需的格式
					one.getRuleInfo();
					// rule_info is parsed, reshaped into a map and serialized back, so callers see
					// the reshaped JSON, not the stored text.
					JSONObject jsonObj = JSON.parseObject(one.getRuleInfo());
					Map<String, Object> map = new HashMap<String, Object>();
					ProductDetailDealJsonUtil.getRuleInfoNewJson(jsonObj, map);
					//map转json 更新ruleInfo
					String ruleJson = JsonUtil.toJson(map);
					one.setRuleInfo(ruleJson);
					queryRuleInfoList.add(one);
				}
			}
		}

		//查询分公司已保存的规则信息
		Sip_Organ_Rules organRules = new Sip_Organ_Rules();
		// Branch rules are keyed by the intermediate type node, not by the leaf rule nodes
		// searched for head-office rules.
		organRules.where().addEq(Sip_Organ_Rules.Field.node_no,rule.getNodeNo());	
		organRules.where().addEq(Sip_Organ_Rules.Field.organ_prd_uuid,orgProduct);		
		List<Sip_Organ_Rules> findOrganRule = dao.findAll(organRules);
		if(null!=findOrganRule && !findOrganRule.isEmpty()){
			for (Sip_Organ_Rules one : findOrganRule) {
				queryOrganRuleInfo.add(one);
			}
		}
		
		// Both lists are always present, and they are empty when nothing matches.
		result.put("headRuleInfo", queryRuleInfoList);
		result.put("organRuleInfo", queryOrganRuleInfo);
		return result;
	}

	
	/**
	 * 保存分公司规则
	 */
	@Override
	public ReturnMsg saveOrganRulesInfoByNodeNo(Map<String, Object> requestMap) {
		Return result = new Return();
		//判断请求参数中是否有机构产品uuid
		String organPrdUuid = trimStr(requestMap.get("organ_prd_uuid"));
		// A blank organ_prd_uuid is rejected before anything is written.
		if(StrUtil.isNull(organPrdUuid)){
			result.setFailMsg(new Message("2016021","分公司节点编码不能为空。"));
			return result.msg();
		}
		try {
			// Any exception from the save, including BusinessException and NumberFormatException
			// from bad dates, becomes a fail message carrying the exception text.
			organCompanySave(requestMap);           //分公司版信息配置保存至分公司规则版配置表
		} catch (Exception e) {
			result.setFailMsg(e.getMessage());
			return result.msg();
		}
		return result.msg();
	}

	/*
	 * 总公司规则配置保存
	 */
	private void headCompanySave(Map<String, Object> requestMap) {
		// Replaces all head-office rules of node_no with the posted list. An empty or missing list
		// leaves the existing rules untouched, because the delete only runs when there is
		// something to save.
		String object = JsonUtil.toJson(requestMap.get("rules"));
		String nodeNo = trimStr(requestMap.get("node_no"));
		List<Map<String, Object>> organRules = JsonUtil.json2List(object);

		Dsn_Rules sipOrganRule = new Dsn_Rules();
		Dsn_Rules_Const ruleConst;
		if(null!=organRules && !organRules.isEmpty()){        //判断参数中是否有规则配置
			sipOrganRule.where().addEq(Dsn_Rules.Field.node_no, nodeNo);  //删除原有配置信息
			// One Dsn_Rules instance is refilled and saved on each pass, so every field is set
			// again on each pass before save.
			dao.delete(sipOrganRule);
			for (Map<String, Object> organRule : organRules) {   //遍历现在配置的规则信息
				sipOrganRule.setNodeNo(nodeNo);
				String ruleNo = trimStr(organRule.get("rule_no"));
				sipOrganRule.setRuleNo(ruleNo);
				String constMap = JsonUtil.toJson(organRule.get("constMap"));//判断是否用到常量规则
				Map<String,Object> json2Map = JsonUtil.json2Map(constMap);
				ruleConst = new Dsn_Rules_Const();
				if(null!=json2Map && !json2Map.isEmpty()){//规则保存
					// The rule's old constants are deleted before the new ones are written. A
					// "####" key throws after that delete, with earlier entries of the same map
					// already saved.
					ruleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, ruleNo);//若已有该规则则先删除
					dao.delete(ruleConst);
					for (Map.Entry<String, Object> entry : json2Map.entrySet()) {
						if("####".equals(entry.getKey())){
							throw new BusinessException(new Message("常量规则保存入参错误"));
						}
						ruleConst.setConstNo(entry.getKey());
						ruleConst.setConstMapping(trimStr(entry.getValue()));
						ruleConst.setRuleNo(ruleNo);
						dao.save(ruleConst);
					}
				}
				sipOrganRule.setRuleName(trimStr(organRule.get("rule_name")));
				// end_date and start_date must serialize to a bare millisecond count, or
				// Long.parseLong throws. Formatting to yyyy-MM-dd and parsing back drops the time
				// of day.
				long endDate1 = Long.parseLong(JsonUtil.toJson(organRule.get("end_date")));
				String endDate = (new SimpleDateFormat("yyyy-MM-dd")).format(endDate1);
				sipOrganRule.setEndDate(DateUtil.string2Date(endDate));
				long startDate = Long.parseLong(JsonUtil.toJson(organRule.get("start_date")));
				String startDate1 = (new SimpleDateFormat("yyyy-MM-dd")).format(startDate);
				sipOrganRule.setStartDate(DateUtil.string2Date(startDate1));
				sipOrganRule.setStatus(trimStr(organRule.get("status")));
				sipOrganRule.setMemo(trimStr(organRule.get("memo")));
				String scheduleOrder1 = trimStr(organRule.get("schedule_order"));
				// A blank schedule_order makes parseInt throw NumberFormatException.
				sipOrganRule.setScheduleOrder(Integer.parseInt(scheduleOrder1));
				String ruleInfo = JsonUtil.toJson(organRule.get("rule_info"));
				sipOrganRule.setRuleInfo(ruleInfo);
				sipOrganRule.checkValue();
				dao.save(sipOrganRule);
			}
		}
	}

	
	/**
	 * Saves each posted branch rule for one organ product. A rule without node_no aborts with
	 * BusinessException, and an empty list saves nothing.
	 */
	private void organCompanySave(Map<String, Object> requestMap) {
		String object = JsonUtil.toJson(requestMap.get("rules"));
		List<Map<String, Object>> ruleList = JsonUtil.json2List(object);
		String organPrdUuid = trimStr(requestMap.get("organ_prd_uuid"));
        for (Map<String, Object> rule : ruleList) {
        	String nodeNo = trimStr(rule.get("node_no"));
			if(StrUtil.isNull(nodeNo)){
				throw new BusinessException(new Message("2016022","该规则节点编码不存在"));
			}
			Sip_Organ_Rules sipOrganRule = new Sip_Organ_Rules();
			sipOrganRule.setOrganPrdUuid(organPrdUuid);
			sipOrganRule.setNodeNo(nodeNo);
			sipOrganRule.setRuleNo(trimStr(rule.get("rule_no")));
			// constMap is read from the request top level, not from each rule, so the same
			// constant entry is written once per rule under that rule's rule_no.
			String constMap = JsonUtil.toJson(requestMap.get("constMap")); //判断是否用到常量规则
			Map<String,Object> json2Map = JsonUtil.json2Map(constMap);
			Dsn_Rules_Const ruleConst = new Dsn_Rules_Const();
			if(null!=json2Map && !json2Map.isEmpty()){
				ruleConst.where().addEq(Dsn_Rules_Const.Field.rule_no, trimStr(rule.get("rule_no")));
				// Only the constant with the same rule_no and const_mapping is deleted, so other
				// constants of the rule survive.
				ruleConst.where().addEq(Dsn_Rules_Const.Field.const_mapping, trimStr(json2Map.get("const_mapping")));
				dao.delete(ruleConst);//若规则更新则先删除该规则相关则的常量配置
				ruleConst.setConstNo(trimStr(json2Map.get("const_no")));
				ruleConst.setConstMapping(trimStr(json2Map.get("const_mapping")));
				ruleConst.setRuleNo(trimStr(rule.get("rule_no")));
				dao.save(ruleConst);      
			}
			sipOrganRule.setRuleName(trimStr(rule.get("rule_name")));
			// The same millisecond-to-date conversion as in headCompanySave, with the same
			// NumberFormatException on a value that is not a bare integer.
			long endDate1 = Long.parseLong(JsonUtil.toJson(rule.get("end_date")));
			String endDate = (new SimpleDateFormat("yyyy-MM-dd")).format(endDate1);
			sipOrganRule.setEndDate(DateUtil.string2Date(endDate));
			long startDate1 = Long.parseLong(JsonUtil.toJson(rule.get("start_date")));
			String startDate = (new SimpleDateFormat("yyyy-MM-dd")).format(startDate1);
			sipOrganRule.setStartDate(DateUtil.string2Date(startDate));
			sipOrganRule.setStatus(trimStr(rule.get("status")));
			sipOrganRule.setMemo(trimStr(rule.get("memo")));
			String ruleInfo = JsonUtil.toJson(rule.get("rule_info"));
			sipOrganRule.setRuleInfo(ruleInfo);
			sipOrganRule.checkValue();
			//先删除同节点、同名称、同机构产品的规则再保存
			sipOrganRule.where().addEq(Sip_Organ_Rules.Field.node_no, nodeNo);
			sipOrganRule.where().addEq(Sip_Organ_Rules.Field.rule_name, trimStr(rule.get("rule_name")));
			sipOrganRule.where().addEq(Sip_Organ_Rules.Field.organ_prd_uuid, organPrdUuid);
			// Deleting rows with the same node, rule name and organ product before saving makes a
			// resubmitted rule replace its earlier row instead of adding a duplicate.
			dao.delete(sipOrganRule);
			dao.save(sipOrganRule);
		}
	}

   
}

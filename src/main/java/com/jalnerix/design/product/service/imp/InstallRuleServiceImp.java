/*
 * Serves a rule-maintenance screen where each rule tree node leads to either an attribute-rule row
 * or a risk-rule row, and the impact-data values for a rule are stored as dynamic-data rows keyed
 * by that rule row's serno, channel and district. getNodeType climbs three levels up the structure
 * tree, and its node_type ("attr" or anything else) picks which rule table each read and write
 * goes through. Single-value parameters are read by getRuleDynamicData and written by
 * saveInputParam, with field_2/field_3 as code and value and field_5/field_6 as channel and
 * district. Inside-group rows instead use field_1 to field_3 for group, channel and district and
 * the parameters' stored_field columns for values; they are listed, added, edited, deleted,
 * imported and exported by the remaining methods. Parameter definitions come from reg_rules_param
 * rows selected by group_no.
 */
package com.jalnerix.design.product.service.imp;

import static com.jalnerix.util.string.StrUtil.isNull;
import static com.jalnerix.util.string.StrUtil.trimStr;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.design.product.service.IInstallRuleService;
import com.jalnerix.design.util.ExcelUtil;
import com.jalnerix.excel.pojo.Excel;
import com.jalnerix.excel.pojo.Sheet;
import com.jalnerix.model.Dsn_Biz_Attribute_Rules;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Reg_Rules;
import com.jalnerix.model.Reg_Rules_Param;
import com.jalnerix.model.Reg_Rules_Param_Group;
import com.jalnerix.model.Sip_Risk_Rules;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.repository.util.RepEnum;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.web.BaseService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service; dao handles model-object queries, while dbHandle() inherited from BaseService
 * runs the raw SQL in getNodeType and getParamExcel.
 */
@Service
public class InstallRuleServiceImp extends BaseService implements IInstallRuleService {
	@Autowired
	private AbsModelRepository dao;

	/**
	 * @Title: queryRuleParam
	 * @Description: 查询影响数据规则产品配置参数维护数据
	 */
	@Override
	public ReturnMsg queryRuleParam(Map<String, Object> param) {
		
		Return msg = new Return();
		// Resolves the rule in two hops: the structure node's relate_fk is the serno of a
		// reg_rules row, whose rule_no then drives initMdfRegRuleData.
		String node_no = trimStr(param.get("node_no"));
		Dsn_Structure ds = new Dsn_Structure();
		ds.where().addEq(Dsn_Structure.Field.node_no, node_no);
		Map<String, Object> sernos = JsonUtilOld.objToMap(dao.findOne(ds));
		String serno = trimStr(sernos.get("relate_fk"));
		Reg_Rules rule = new Reg_Rules();
		rule.where().addEq(Reg_Rules.Field.serno, serno);
		Map<String, Object> rules = JsonUtilOld.objToMap(dao.findOne(rule));
		String rule_no = trimStr(rules.get("rule_no"));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("rule_no", rule_no);
		// uuid carries node_no through so the parameter table returned to the page names its node.
		map.put("uuid", param.get("node_no"));
		msg.getDataTable().put("paramMap", initMdfRegRuleData(map));
		// The caller's map gains rule_no as a side effect before it is handed to
		// getRuleDynamicData.
		param.put("rule_no", rule_no);
		msg.getDataTable().put("channelCode", param.get("channelCode"));
		msg.getDataTable().put("districtName", param.get("districtName"));
		msg.getDataTable().put("channelsName", param.get("channelsName"));
		ReturnMsg dynamicMsg = getRuleDynamicData(param);
		// The failure paths of getRuleDynamicData put no dataMap; such a reply is returned as is.
		Map<String, Object> defmap = (Map<String, Object>) dynamicMsg.getDataTable().get("dataMap");
		if (defmap == null) {
			return dynamicMsg;
		}
		defmap.put("district", param.get("district"));
		// The reply carries paramMap (rule and parameter layout) and defmap (current values) side
		// by side.
		msg.getDataTable().put("defmap", defmap);
		return msg.msg();
	}


	/**
	 * @Title: initMdfRegRuleData
	 * @Description: 修改规则初始化数据
	 * @param map
	 * @return
	 */
	public Map<String, Object> initMdfRegRuleData(Map<String, Object> map) {
		// LinkedHashMap keeps insertion order: reg_rules columns first, then one list per group
		// key, then assy_mode and uuid; a group key equal to a rule column name would replace that
		// column.
		Map<String, Object> paramTable = new LinkedHashMap<String, Object>();
		String rule_no = trimStr(map.get("rule_no"));
		Reg_Rules rule = new Reg_Rules();
		rule.where().addEq(Reg_Rules.Field.rule_no, rule_no);
		paramTable.putAll(JsonUtilOld.objToMap(dao.findOne(rule)));
		Reg_Rules_Param_Group group = new Reg_Rules_Param_Group();
		// Groups are selected with the raw rule_no value from the map, while the rule row above
		// uses the trimmed one.
		group.where().addEq(Reg_Rules_Param_Group.Field.rule_no, map.get("rule_no"));
		group.setOrderBy(new Sort.Order[] { Reg_Rules_Param_Group.Field.crt_date.asc() });
		group.setOrderBy(new Sort.Order[] { Reg_Rules_Param_Group.Field.group_name.asc() });
		List<Reg_Rules_Param_Group> groupList = dao.findAll(group, false);
		List<Map<String, Object>> paramGrpList = new ArrayList<>();
		for (Reg_Rules_Param_Group g : groupList) {
			paramGrpList.add(JsonUtilOld.objToMap(g));
		}
		// i is the number suffix of the current group's key; j counts INSIDE groups only, starting
		// at 1.
		int i = 1;
		int j = 1;
		Map<String, Object> assy_mode = new HashMap<String, Object>(); // 规则组assmode
		List<Map<String, Object>> listMap = null;
		for (Map<String, Object> aGrp : paramGrpList) {
			listMap = new ArrayList<Map<String, Object>>(); // 每换一个规则组将listMap重新new一次。先j判段这个grouo是内部还是外部根据内外部确定i的值，i为1即为第一个、2为第二个规则组，一次类推
			// Non-INSIDE groups always get suffix 1, so all such groups of one group_type share
			// one key.
			i = 1;
			// Example with groups in sort order INSIDE g1, X g2, INSIDE g3, X g4: keys become
			// param_INSIDE_list_1, param_X_list_1, param_INSIDE_list_2, and g4 again
			// param_X_list_1.
			if ("INSIDE".equals(aGrp.get("group_type"))) {
				i = j;
				j++;
			}
			Reg_Rules_Param param = new Reg_Rules_Param();
			param.where().addEq(Reg_Rules_Param.Field.group_no, aGrp.get("group_no"));
			param.setOrderBy(new Sort.Order[] { Reg_Rules_Param.Field.param_order.asc() });
			String map_key = "param_" + aGrp.get("group_type") + "_list_" + i;
			// assy_mode is keyed the same way, so when two groups share a key the later group's
			// mode wins.
			assy_mode.put(map_key, aGrp.get("assy_mode")); // 存入组匹配方式
			// Both branches load this group's parameters by param_order into a fresh list and
			// store it, so for a shared key the last group in sort order replaces the earlier list
			// instead of appending to it.
			if (paramTable.get(map_key) == null) { // 该key尚未存入时，将该组的参数存入
				List<Reg_Rules_Param> paramList = dao.findAll(param, false);
				for (Reg_Rules_Param p : paramList) {
					listMap.add(JsonUtilOld.objToMap(p));
				}
				paramTable.put(map_key, listMap);
			} else { // 该key已存在时，用该组的参数覆盖
				List<Reg_Rules_Param> paramList = dao.findAll(param, false);
				for (Reg_Rules_Param p : paramList) {
					listMap.add(JsonUtilOld.objToMap(p));
				}
				paramTable.put(map_key, listMap);
			}
		}

		/*
		 * 外部参数组匹配方式 内部参数组匹配方式
		 */
		paramTable.put("assy_mode", assy_mode);
		// uuid is put last and so overrides any rule column of the same name.
		paramTable.put("uuid", map.get("uuid"));
		return paramTable;
	}

	/**
	 * @Title: getRuleDynamicData
	 * @Description: 获取影响数据规则维护卡数据(表单上方)
	 * @param param
	 * @return
	 */
	public ReturnMsg getRuleDynamicData(Map<String, Object> param) {
		Return msg = new Return();

		// getNodeType runs for each of these two lines, so the three-level tree query executes
		// twice.
		String node_type = trimStr(getNodeType(param).get("node_type")); // 节点类型：属性规则 or 风险类别规则
		String node_no_up = trimStr(getNodeType(param).get("node_no")); // 影响数据规则节点编号,即上上上节点的编号
		// node_no is the rule row's uuid in both rule tables; with channel and district it selects
		// the rule row whose serno keys the dynamic data.
		String node_no = trimStr(param.get("node_no")); // 影响数据规则节点编号,即上节点的编号
		String channelCode = trimStr(param.get("channelCode")); // 渠道

		String district = trimStr(param.get("district"));
		List<Map<String, Object>> ddataList = new ArrayList<Map<String, Object>>();
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// "attr" selects the attribute-rule table; every other node_type goes to the risk-rule
		// table.
		if ("attr".equals(node_type)) { // 属性规则
			Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, node_no);
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.rule_channels, channelCode);
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.district, district);
			attr_rule = dao.findOne(attr_rule);
			String serno = attr_rule.getSerno();
			// An empty serno ends the call with a failure reply carrying no dataMap, which
			// queryRuleParam checks for.
			if (isNull(serno)) {
				msg.setFailMsg("属性规则表serno为空！");
				return msg.msg();
			}
			Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
			data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, serno);
			data.where().addEq(Dsn_Dynamic_Data.Field.field_5, channelCode);
			data.where().addEq(Dsn_Dynamic_Data.Field.field_6, district);
			// Rows written by saveInputParam hold the parameter code in field_2, its value in
			// field_3, channel in field_5 and district in field_6, which this filter and the loop
			// below rely on.
			List<Dsn_Dynamic_Data> ddata = dao.findAll(data);
			for (Dsn_Dynamic_Data d : ddata) {
				ddataList.add(JsonUtilOld.objToMap(d));
			}
			String key = "";
			String value = "";
			// Each row becomes one code-to-value entry; if two rows share a code, the later one in
			// result order wins.
			for (int i = 0; i < ddataList.size(); i++) {
				key = trimStr((ddataList.get(i).get("field_2"))); // 参数编码
				value = trimStr((ddataList.get(i).get("field_3"))); // 参数值
				dataMap.put(key, value);
			}
			// serno is added after the parameter entries, so a parameter coded "serno" would be
			// replaced; the page posts this serno back to saveInputParam.
			dataMap.put("serno", serno);

		} else {
			// Mirrors the attribute branch, differing only in table and failure text.
			Sip_Risk_Rules risk_rule = new Sip_Risk_Rules();
			risk_rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid, node_no);
			risk_rule.where().addEq(Sip_Risk_Rules.Field.rule_channels, channelCode);
			risk_rule.where().addEq(Sip_Risk_Rules.Field.district, district);
			risk_rule = dao.findOne(risk_rule);
			String serno = risk_rule.getSerno();
			if (isNull(serno)) {
				msg.setFailMsg("险种规则表serno为空！");
				return msg.msg();
			}
			Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
			data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, serno);
			data.where().addEq(Dsn_Dynamic_Data.Field.field_5, channelCode);
			data.where().addEq(Dsn_Dynamic_Data.Field.field_6, district);
			List<Dsn_Dynamic_Data> ddata = dao.findAll(data);
			for (Dsn_Dynamic_Data d : ddata) {
				ddataList.add(JsonUtilOld.objToMap(d));
			}
			String key = "";
			String value = "";
			for (int i = 0; i < ddataList.size(); i++) {
				key = trimStr((ddataList.get(i).get("field_2"))); // 参数编码
				value = trimStr((ddataList.get(i).get("field_3"))); // 参数值
				dataMap.put(key, value);
			}
			dataMap.put("serno", serno);
		}

		// district likewise overrides any parameter coded "district".
		dataMap.put("district", param.get("district")); // 谁的影响数据

		msg.getDataTable().put("dataMap", dataMap);
		return msg.msg();
	}
	

	/**
	 * @Title: getNodeType
	 * @Description: 查询节点往上第三级节点的类型、关联主键等信息
	 * @param param
	 * @return
	 */
	private Map<String, Object> getNodeType(Map<String, Object> param) {
		// The nested subqueries climb from node_no to parent, grandparent and great-grandparent
		// and return that third ancestor's node_type, relate_fk, node_no and up_node; for a chain
		// D over C over B over A, passing A returns D's columns.
		String sql = "SELECT node_type, relate_fk,node_no,up_node FROM dsn_structure WHERE\t"
				+ "node_no = ( SELECT up_node FROM dsn_structure WHERE node_no = ( SELECT up_node FROM dsn_structure WHERE node_no = ( "
				+ "SELECT up_node FROM dsn_structure WHERE node_no =? ) ) )";
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		// The single bound value is node_no, so callers must put node_no into param first, as
		// daoRuColParam does from uuid.
		query.add(param.get("node_no"));
		query.setSql(sql);
		return dbHandle().query(query);
	}


	/**
	 * @Title: saveInputParam
	 * @Description: 点击保存
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg saveInputParam(Map<String, Object> param) {
		Return msg = new Return();
		String group_no = trimStr(param.get("group_no"));
		String serno = trimStr(param.get("serno"));
		String node_no = trimStr(param.get("node_no"));
		String channelCode = trimStr(param.get("channelCode")); // 渠道
		String district = trimStr(param.get("district"));
		// Group, serno and channel are required; district and node_no are not checked.
		if (isNull(group_no)) {
			msg.setFailMsg("规则组编码不能为空！");
			return msg.msg();
		}
		if(isNull(serno)) {
			msg.setFailMsg("参数唯一标识不能为空！");
			return msg.msg();
		}
		if(isNull(channelCode)) {
			msg.setFailMsg("渠道不能为空！");
			return msg.msg();
		}
		// Looked up once before the loop, so every parameter of the group is written against the
		// same rule table.
		String node_type = trimStr(getNodeType(param).get("node_type")); // 节点类型：属性规则 or 风险类别规则
		// 获取参数信息
		List<Map<String, Object>> paramMap = new ArrayList<Map<String, Object>>();
		Reg_Rules_Param paramQuery = new Reg_Rules_Param();
		paramQuery.where().addEq(Reg_Rules_Param.Field.group_no, group_no);
		// Every parameter of the group is rewritten, including any the request does not carry,
		// which get whatever trimStr returns for a missing value.
		List<Reg_Rules_Param> paramList = dao.findAll(paramQuery);
		for (Reg_Rules_Param p : paramList) {
			paramMap.add(JsonUtilOld.objToMap(p));
		}
		String param_no = "";
		String param_order = "";
		for (int i = 0; i < paramMap.size(); i++) {
			param_no = trimStr(paramMap.get(i).get("param_no")); // 参数编码
			param_order = trimStr(paramMap.get(i).get("param_order")); // 参数顺序
			// Layout matches what getRuleDynamicData reads: group in field_1, code field_2, value
			// field_3, order field_4, channel field_5, district field_6.
			Dsn_Dynamic_Data data = new Dsn_Dynamic_Data(); // 动态数据维护表的数据（影响数据）
			data.setField1(group_no);
			data.setField2(param_no);
			// The value is read from the request under the parameter's own param_no.
			data.setField3(trimStr(param.get(param_no)));
			data.setField4(param_order);
			data.setField5(channelCode);
			data.setField6(district);
			if ("attr".equals(node_type)) { // 属性
				
				// Delete before save keeps one row per group, code, rule, channel and district;
				// the delete filters on the request's serno while the new row's relate_fk comes
				// from the rule row found below, and they agree when the page sends back the serno
				// getRuleDynamicData returned.
				Dsn_Dynamic_Data oldData = new Dsn_Dynamic_Data();
				oldData.where().addEq(Dsn_Dynamic_Data.Field.field_1,group_no);
				oldData.where().addEq(Dsn_Dynamic_Data.Field.field_2,param_no);
				oldData.where().addEq(Dsn_Dynamic_Data.Field.relate_tab,"dsn_biz_attribute_rules");
				oldData.where().addEq(Dsn_Dynamic_Data.Field.relate_fk,serno);
				oldData.where().addEq(Dsn_Dynamic_Data.Field.field_5,channelCode);
				oldData.where().addEq(Dsn_Dynamic_Data.Field.field_6,district);
				dao.delete(oldData);
				
				Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules(); // 属性规则表数据
				attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, node_no);
				attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.rule_channels, channelCode);
				attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.district, district);
				// The rule row lookup is repeated for every parameter.
				attr_rule = dao.findOne(attr_rule);
				String relate_fk = attr_rule.getSerno();
				data.setRelateTab("dsn_biz_attribute_rules");
				data.setRelateFk(relate_fk);
				data.setRelateField(trimStr(param.get("relate_field"))); // 查询关联字段
				dao.save(data);
			} else { // 险种
				
				// Same delete-then-save, with sip_risk_rules as relate_tab.
				Dsn_Dynamic_Data oldData = new Dsn_Dynamic_Data();
				oldData.where().addEq(Dsn_Dynamic_Data.Field.field_1,group_no);
				oldData.where().addEq(Dsn_Dynamic_Data.Field.field_2,param_no);
				oldData.where().addEq(Dsn_Dynamic_Data.Field.relate_tab,"sip_risk_rules");
				oldData.where().addEq(Dsn_Dynamic_Data.Field.relate_fk,serno);
				oldData.where().addEq(Dsn_Dynamic_Data.Field.field_5,channelCode);
				oldData.where().addEq(Dsn_Dynamic_Data.Field.field_6,district);
				dao.delete(oldData);
				
				Sip_Risk_Rules risk_rule = new Sip_Risk_Rules();
				risk_rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid, node_no);
				risk_rule.where().addEq(Sip_Risk_Rules.Field.rule_channels, channelCode);
				risk_rule.where().addEq(Sip_Risk_Rules.Field.district, district);
				risk_rule = dao.findOne(risk_rule);
				String relate_fk = risk_rule.getSerno();
				data.setRelateTab("sip_risk_rules");
				data.setRelateFk(relate_fk);
				data.setRelateField(trimStr(param.get("relate_field"))); // 查询关联字段
				dao.save(data);
			}

		}

		return msg.msg();
	}


	/**
	 * @Title: queryInsideQueryData
	 * @Description: 查询内部规则组的查询数据
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg queryInsideQueryData(Map<String, Object> param) {
		Return msg = new Return();
		// Criteria arrive in two places: group, channel and district inside queryTerms, node_no
		// and the per-parameter values at the top level of param.
		Map<String, Object> queryTerms = (Map<String, Object>) param.get("queryTerms");
		String group_no = trimStr(queryTerms.get("group_no"));
		String node_no = trimStr(param.get("node_no"));
		String channelCode = trimStr(queryTerms.get("channelCode")); // 渠道
		String district = trimStr(queryTerms.get("district"));

		Reg_Rules_Param paramQuery = new Reg_Rules_Param();
		paramQuery.where().addEq(Reg_Rules_Param.Field.group_no, group_no);
		List<Reg_Rules_Param> paramRows = dao.findAll(paramQuery, false);
		List<Map<String, Object>> paramList = new ArrayList<>();
		for (Reg_Rules_Param p : paramRows) {
			paramList.add(JsonUtilOld.objToMap(p));
		}
		String stored_field = ""; // 参数英文字段
		String value = null; // 内部规则组值
		Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
		// Each parameter whose stored_field has a non-empty value in the request adds an equality
		// filter on that column; e.g. stored_field field_4 with value 10 adds field_4 = 10, and
		// empty values add none.
		for (int i = 0; i < paramList.size(); i++) {
			stored_field = trimStr(paramList.get(i).get("stored_field"));
			value = trimStr(param.get(stored_field));
			if (!isNull(value)) {
				// Field.valueOf is given the stored_field text, so each stored_field must name a
				// Field of the dynamic-data model.
				data.where().addEq(Dsn_Dynamic_Data.Field.valueOf(stored_field), value);
			}
		}

		// Inside-group rows keep group, channel and district in field_1 to field_3, unlike the
		// field_5/field_6 layout used by saveInputParam.
		data.where().addEq(Dsn_Dynamic_Data.Field.field_1, group_no);
		data.where().addEq(Dsn_Dynamic_Data.Field.field_2, channelCode);
		data.where().addEq(Dsn_Dynamic_Data.Field.field_3, district);

		// getNodeType reads node_no from the top level of param, not from queryTerms.
		String node_type = trimStr(getNodeType(param).get("node_type")); // 节点类型：属性规则 or 风险类别规则
		String serno = "";
		String relate_tab = "";
		if ("attr".equals(node_type)) { // 属性规则

			relate_tab = "dsn_biz_attribute_rules";
			Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, node_no);
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.rule_channels, channelCode);
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.district, district);
			List<Dsn_Biz_Attribute_Rules> attrList = dao.findAll(attr_rule, false);
			// With no matching rule row, serno stays empty and is still added to the filter below.
			if (attrList == null || attrList.isEmpty()) {
				serno = "";
			} else {
				// Only the first row is used when several match.
				serno = attrList.get(0).getSerno();
			}

		} else { // 风险类别规则
			relate_tab = "sip_risk_rules";
			Sip_Risk_Rules risk_rule = new Sip_Risk_Rules();
			risk_rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid, node_no);
			risk_rule.where().addEq(Sip_Risk_Rules.Field.rule_channels, channelCode);
			risk_rule.where().addEq(Sip_Risk_Rules.Field.district, district);
			List<Sip_Risk_Rules> riskList = dao.findAll(risk_rule, false);
			if (riskList == null || riskList.isEmpty()) {
				serno = "";
			} else {
				serno = riskList.get(0).getSerno();
			}
		}

		data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, serno);
		data.where().addEq(Dsn_Dynamic_Data.Field.relate_tab, relate_tab);
		// Newest rows first by crt_date.
		data.setOrderBy(new Sort.Order[] { Dsn_Dynamic_Data.Field.crt_date.desc() });
		List<Dsn_Dynamic_Data> dataList = dao.findAll(data, true);

		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		for (Dsn_Dynamic_Data d : dataList) {
			listMap.add(JsonUtilOld.objToMap(d));
		}
		msg.setDataList(listMap);
		return msg.msg();
	}


	/**
	 * @Title: queryInsideColParam
	 * @Description: 查询内部规则组的参数列表
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg queryInsideColParam(Map<String, Object> param) {
		Return msg = new Return();
		String group_no = trimStr(param.get("group_no"));
		String rule_no = trimStr(param.get("rule_no"));
		String channelCode = trimStr(param.get("channelCode"));
		String district = trimStr(param.get("district"));
		// Only group_no is required; rule_no, channelCode and district are echoed back unchecked
		// so the page can carry them to the add and edit calls.
		if (isNull(group_no)) {
			msg.setFailMsg("规则组编码不能为空！");
			return msg.msg();
		}
		Reg_Rules_Param paramQuery = new Reg_Rules_Param();
		paramQuery.where().addEq(Reg_Rules_Param.Field.group_no, group_no);
		// param_order gives the column order of the inside-group table.
		paramQuery.setOrderBy(new Sort.Order[] { Reg_Rules_Param.Field.param_order.asc() });
		List<Reg_Rules_Param> paramList = dao.findAll(paramQuery);
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		for (Reg_Rules_Param p : paramList) {
			listMap.add(JsonUtilOld.objToMap(p));
		}
		msg.setDataList(listMap);
		msg.getDataTable().put("group_no", group_no);
		msg.getDataTable().put("rule_no", rule_no);
		msg.getDataTable().put("channelCode", channelCode);
		msg.getDataTable().put("district", district);
		
		return msg.msg();
	}

	/**
	 * @Title: addColParam
	 * @Description: 添加影响数据数据
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg addColParam(Map<String, Object> param) {
		Return msg = new Return();
		String group_no = trimStr(param.get("group_no"));
		String channelType = trimStr(param.get("channelCode"));
		// getNodeType reads node_no from param, the same entry read on the next line.
		String node_type = trimStr(getNodeType(param).get("node_type")); // 节点类型：属性规则 or 风险类别规则
		String node_no = trimStr(param.get("node_no"));
		String district =trimStr(param.get("district"));
		// field_1 to field_3 take group, channel and district, the columns queryInsideQueryData
		// and daoRuColParam filter on.
		Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
		data.setField1(group_no);
		data.setField2(channelType);
		data.setField3(district);
		if ("attr".equals(node_type)) { // 属性

			Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, node_no);
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.rule_channels, channelType);
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.district, district);
			// The rule row found by node, channel and district supplies the new row's relate_fk.
			attr_rule = dao.findOne(attr_rule);
			String serno = attr_rule.getSerno();
			data.setRelateTab("dsn_biz_attribute_rules");
			data.setRelateFk(serno);
			
		} else { // 险种

			Sip_Risk_Rules risk_rule = new Sip_Risk_Rules();
			risk_rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid, node_no);
			risk_rule.where().addEq(Sip_Risk_Rules.Field.rule_channels, channelType);
			risk_rule.where().addEq(Sip_Risk_Rules.Field.district, district);
			risk_rule = dao.findOne(risk_rule);
			String serno = risk_rule.getSerno();
			data.setRelateTab("sip_risk_rules");
			data.setRelateFk(serno);
		}

		Reg_Rules_Param paramQuery = new Reg_Rules_Param();
		paramQuery.where().addEq(Reg_Rules_Param.Field.group_no, group_no);
		List<Reg_Rules_Param> paramList = dao.findAll(paramQuery);

		for (Reg_Rules_Param p : paramList) {
			// stored_field names a column such as field_7; removing underscores gives the bean
			// property field7 that BeanUtils sets, matching setters like setField1.
			String stored_field = p.getStoredField();
			String value = trimStr(param.get(stored_field));
			// A property that cannot be set is printed and skipped; the row is still saved with
			// the other values.
			try {
				BeanUtils.setProperty(data, stored_field.replace("_", ""), value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dao.save(data);
		return msg.msg();
	}

	/**
	 * @Title: initColParamMdf
	 * @Description: 修改影响数据数据初始化
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg initColParamMdf(Map<String, Object> param) {
		Return msg = new Return();
		// group_no is read from field_1 because the page passes back a listed dynamic-data row,
		// where field_1 holds the group.
		String group_no = trimStr(param.get("field_1"));
		String rule_no = trimStr(param.get("rule_no"));
		String serno = trimStr(param.get("serno"));
		Reg_Rules_Param paramQuery = new Reg_Rules_Param();
		paramQuery.where().addEq(Reg_Rules_Param.Field.group_no, group_no);
		paramQuery.setOrderBy(new Sort.Order[] { Reg_Rules_Param.Field.param_order.asc() });
		List<Reg_Rules_Param> paramRows = dao.findAll(paramQuery);
		List<Map<String, Object>> paramList = new ArrayList<>();
		for (Reg_Rules_Param p : paramRows) {
			paramList.add(JsonUtilOld.objToMap(p));
		}
		Dsn_Dynamic_Data ddData = new Dsn_Dynamic_Data();
		// The row to edit is found by its own serno, not through the rule.
		ddData.where().addEq(Dsn_Dynamic_Data.Field.serno, serno);
		ddData =  dao.findOne(ddData);
		Map<String, Object> objData = JsonUtilOld.objToMap(ddData);
		// Each parameter's value is read from its stored_field column and returned under its
		// param_no; e.g. parameter P01 stored in field_4 yields dataTable P01 = the row's field_4
		// value.
		for (int i = 0; i < paramList.size(); i++) {
			String param_no = trimStr((paramList.get(i).get("param_no")));
			String stored_field = trimStr(paramList.get(i).get("stored_field"));
			String value = trimStr(objData.get(stored_field));
			msg.getDataTable().put(param_no, value);
		}
		msg.getDataTable().put("group_no", group_no);
		msg.getDataTable().put("rule_no", rule_no);
		msg.getDataTable().put("serno", serno);
		// The ordered parameter list comes back as the data list so the page can build the form
		// fields.
		msg.setDataList(paramList);
		return msg.msg();
	}

	/**
	 * @Title: colParamMdf
	 * @Description: 修改影响保存
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg colParamMdf(Map<String, Object> param) {
		Return msg = new Return();
		String group_no = trimStr(param.get("group_no"));
		String serno = trimStr(param.get("serno"));

		Reg_Rules_Param paramQuery = new Reg_Rules_Param();
		paramQuery.where().addEq(Reg_Rules_Param.Field.group_no, group_no);
		List<Reg_Rules_Param> paramRows = dao.findAll(paramQuery);
		List<Map<String, Object>> paramList = new ArrayList<>();
		for (Reg_Rules_Param p : paramRows) {
			paramList.add(JsonUtilOld.objToMap(p));
		}
		Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
		// data gathers one property per parameter as in addColParam, and the update runs inside
		// the loop, so each call sends the properties set so far and the last call carries all of
		// them.
		for(int i = 0;i<paramList.size();i++) {
			String stored_field = trimStr((paramList.get(i).get("stored_field")));
			String value = trimStr((param.get(stored_field)));
			try {
				BeanUtils.setProperty(data, stored_field.replace("_", ""), value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The row to change is addressed by the serno from the request.
			dao.update(serno, data);
		}
		return msg.msg();
	}

	/**
	 * @Title: delColParamData
	 * @Description: 删除影响数据数据
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg delColParamData(Map<String, Object> param) {
		Return msg = new Return();
		// checkbox must be a list of maps each carrying a serno; a missing list makes size() throw
		// a NullPointerException.
		List<Map<String, Object>> checked = (List) param.get("checkbox");
		for(int i = 0;i<checked.size();i++) {
			String serno = trimStr((checked.get(i).get("serno")));
			// Each selected row is deleted by its serno alone.
			Dsn_Dynamic_Data data = new Dsn_Dynamic_Data(); 
			data.where().addEq(Dsn_Dynamic_Data.Field.serno,serno);
			dao.delete(data);
			// The success message is set per row; an empty selection returns without one.
			Message m = new Message();
			m.setMsgRemark("删除成功!");
			msg.setSuccessMsg(m);
		}
		return msg.msg();
	}	


	/**
	 * Shared by getExcelTitle, getExcelTitleName and export2excel, so all three see parameters in
	 * the same param_order sequence and titles[i] and names[i] describe the same parameter.
	 */
	private List<Map<String, Object>> getParamExcel(Map<String, Object> paramMap) {
		String group_no = trimStr(paramMap.get("group_no"));
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		String sql = "select * from reg_rules_param rp where rp.group_no=? order by param_order";
		query.setSql(sql);
		query.add(group_no);
		List<Map<String, Object>> paramList = dbHandle().queryList(query);
		return paramList;
	}

	/**
	 * @Title: getExcelTitle
	 * @Description: 导入excel标题
	 * @param paramMap
	 * @return
	 */
	@Override
	public String[] getExcelTitle(Map<String, Object> paramMap) {
		List<Map<String, Object>> list = getParamExcel(paramMap);
		// Array length equals the parameter count; a group with no parameters gives an empty
		// array.
		String[] arrayTitle = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arrayTitle[i] = trimStr(list.get(i).get("stored_field"));
		}
		return arrayTitle;
	}

	/**
	 * @Title: getExcelTitleName
	 * @Description: 导入excel标题名称
	 * @param paramMap
	 * @return
	 */
	@Override
	public String[] getExcelTitleName(Map<String, Object> paramMap) {
		List<Map<String, Object>> list = getParamExcel(paramMap);
		String[] arrayTitle = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arrayTitle[i] = trimStr(list.get(i).get("param_name"));
		}
		return arrayTitle;
	}

	/**
	 * @Title: daoRuColParam
	 * @Description: 导入保存
	 * @param paramMap
	 * @return
	 * @throws IOException
	 */
	@Override
	public ReturnMsg daoRuColParam(Map<String, Object> paramMap) throws IOException {
		Return msg = new Return();
		ExcelUtil excel = new ExcelUtil();
		MultipartFile file = (MultipartFile) paramMap.get("file");
		// Titles and names come from two separate queries on the same group, both ordered by
		// param_order, so their indices line up.
		String[] titles = getExcelTitle(paramMap);
		String[] titlesName = getExcelTitleName(paramMap);
		// Parsing keys each row by stored_field; the sheet is then looked up as "sheet1", the name
		// export2excel gives its template.
		Map<String, List<Map<String, Object>>> excelMap = excel.initSheet4Stream(file.getInputStream(), titles,
				titlesName, file.getOriginalFilename());
		String group_no = trimStr(paramMap.get("group_no"));
		String district = trimStr(paramMap.get("district"));
		String channelCode = trimStr(paramMap.get("channelCode"));
		// The page sends the node as uuid; copying it to node_no lets getNodeType find it.
		String node_no = trimStr(paramMap.get("uuid"));
		paramMap.put("node_no", node_no);
		String node_type = trimStr(getNodeType(paramMap).get("node_type"));
		// Auto rollback is on for this reply, so the delete and any batches saved before an empty
		// cell is found are undone by the failure message.
		msg.setAutoRollback(true);
		Message m = new Message();
		Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
		// An empty sheet fails before anything is deleted.
		if (excelMap.get("sheet1").size() == 0) {
			m.setMsgRemark("导入信息为空，请导入数据！");
			msg.setFailMsg(m);
			return msg.msg();
		}
		List<Map<String, Object>> dataList = excelMap.get("sheet1");
		String serno = "";
		String relate_tab = "";
		if ("attr".equals(node_type)) { // 属性
			
			Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, node_no);
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.rule_channels, channelCode);
			attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.district, district);
			attr_rule = dao.findOne(attr_rule);
			 serno = attr_rule.getSerno();
			 relate_tab = "dsn_biz_attribute_rules";
		} else { // 风险类别

			Sip_Risk_Rules risk_rule = new Sip_Risk_Rules();
			risk_rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid, node_no);
			risk_rule.where().addEq(Sip_Risk_Rules.Field.rule_channels, channelCode);
			risk_rule.where().addEq(Sip_Risk_Rules.Field.district, district);
			risk_rule = dao.findOne(risk_rule);
			 serno = risk_rule.getSerno();
			 relate_tab = "sip_risk_rules";
		}
		// Every existing row for this group, channel, district and rule is deleted, so the import
		// replaces the previous data instead of adding to it.
		data.where().addEq(Dsn_Dynamic_Data.Field.field_1, group_no);
		data.where().addEq(Dsn_Dynamic_Data.Field.field_2, channelCode);
		data.where().addEq(Dsn_Dynamic_Data.Field.field_3, district);
		data.where().addEq(Dsn_Dynamic_Data.Field.relate_tab, relate_tab);
		data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, serno);
		dao.delete(data);
		List<Dsn_Dynamic_Data> insertList = new ArrayList<>();
		// row is 1-based over parsed rows, so the first parsed row is reported as 第1行.
		int row = 0; // 当前数据行号
		for (Object paramData1 : dataList) {
			row++;
			Map<String, Object> map = (Map<String, Object>) paramData1;
			// Every title column must be non-empty; the first empty cell ends the import with a
			// failure naming its row.
			for (int j = 0; j < titles.length; j++) {
				String code = titles[j];
				String value = trimStr(map.get(code));
				if (isNull(value)) {
					m.setMsgRemark("第" + row + "行导入数据存在空值");
					msg.setFailMsg(m);
					return msg.msg();
				}
			}
			// The row map is round-tripped through JSON so its stored_field keys fill matching
			// fields of a new Dsn_Dynamic_Data; the fixed columns are then set over it.
			String json = JsonUtilOld.formatObject(map);
			Dsn_Dynamic_Data importData = JsonUtilOld.json2Object(json, Dsn_Dynamic_Data.class);
			importData.setField1(group_no);
			importData.setField2(channelCode);
			importData.setField3(district);
			importData.setRelateTab(relate_tab);
			importData.setRelateFk(serno);
			insertList.add(importData);
			// Saved in batches of 5000: with 12000 rows, batches go out after rows 5000 and 10000
			// and the final save writes the last 2000; an exact multiple of 5000 leaves an empty
			// list for the final save.
			if (insertList.size() % 5000 == 0) {
				dao.save(insertList);
				insertList.clear();
			}
		}
		dao.save(insertList);
		return msg.msg();
	}

	/**
	 * @Title: export2excel
	 * @Description: 导出excel
	 * @param paramMap
	 * @return
	 */
	@Override
	public ReturnMsg export2excel(Map<String, Object> paramMap) {
		Return msg = new Return();
		List<Map<String, Object>> list = getParamExcel(paramMap);
		Sheet sheet = Sheet.getInstance();
		sheet.setSheetName("sheet1");
		// Each parameter becomes one column keyed by stored_field and titled param_name, the same
		// keys daoRuColParam reads back.
		for (Map<String, Object> head : list) {
			String stored_field = trimStr(head.get("stored_field"));
			String param_name = trimStr(head.get("param_name"));
			sheet.addHead(stored_field, param_name);
		}
		Excel excel = Excel.getInstance();
		excel.addSheets(sheet);
		// The sheet name and this file name make up the import template.
		excel.setExcelName("colParamDataDaoRu.xlsx");
		msg.getDataTable().put("excel", excel);
		return msg.msg();
	}
	
	
	/**
	 * @Title: queryRuleDetail
	 * @Description: 点击树的叶子节点加载该规则的详情信息
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg queryRuleDetail(final Map<String,Object> param) {
		Return r = new Return();
		// The clicked node arrives as uuid and its parent as up_uuid; relate_tab picks the rule
		// table.
		String node_no = trimStr(param.get("uuid"));
		String relate_tab = trimStr(param.get("relate_tab"));

		if("dsn_biz_attribute_rules".equals(relate_tab)) {//属性规则
			Dsn_Biz_Attribute_Rules rule = new Dsn_Biz_Attribute_Rules();
			rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid,node_no);
			// The per-row callback adds node_no, rule_channels, relate_tab and up_node as extra
			// properties, giving the page the same keys for both rule tables.
			rule.where().addCallback(new RowCallback<AbsModel>() {
				@Override
				public void callback(AbsModel row, List<? extends AbsModel> data, int index) {
					Dsn_Biz_Attribute_Rules r = (Dsn_Biz_Attribute_Rules)row;
					r.putOtherProperty("node_no", r.getAttrRuleUuid());
					r.putOtherProperty("rule_channels", r.getRuleChannels());
					r.putOtherProperty("relate_tab", "dsn_biz_attribute_rules");
					r.putOtherProperty("up_node", param.get("up_uuid"));
				}
			});
			// RepEnum callbacks keyed channel_type and district are attached to rule_channels and
			// district.
			rule.where().addCallback((RowCallback) new RepEnum("channel_type",Dsn_Biz_Attribute_Rules.Field.rule_channels));
			rule.where().addCallback((RowCallback) new RepEnum("district",Dsn_Biz_Attribute_Rules.Field.district));
			List<Dsn_Biz_Attribute_Rules> ruleList = dao.findAll(rule);
			r.setDataList(ruleList, Dsn_Biz_Attribute_Rules.class);
		}else if("sip_risk_rules".equals(relate_tab)) {//风险类别
			Sip_Risk_Rules rule = new Sip_Risk_Rules();
			rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid,node_no);
			rule.where().addCallback(new RowCallback<AbsModel>() {
				@Override
				public void callback(AbsModel row, List<? extends AbsModel> data, int index) {
					Sip_Risk_Rules r = (Sip_Risk_Rules)row;
					r.putOtherProperty("node_no", r.getRiskRuleUuid());
					r.putOtherProperty("rule_channels", r.getRuleChannels());
					r.putOtherProperty("relate_tab", "sip_risk_rules");
					r.putOtherProperty("up_node", param.get("up_uuid"));
				}
			});
			rule.where().addCallback((RowCallback) new RepEnum("channel_type",Sip_Risk_Rules.Field.rule_channels));
			rule.where().addCallback((RowCallback) new RepEnum("district",Sip_Risk_Rules.Field.district));
			List<Sip_Risk_Rules> ruleList = dao.findAll(rule);
			r.setDataList(ruleList, Sip_Risk_Rules.class);
		}
		// Whatever relate_tab is, rule_no is resolved from structure relate_fk to reg_rules serno,
		// the same two hops as queryRuleParam; an unmatched relate_tab returns only this data
		// table.
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.node_no,node_no);
		dsn = dao.findOne(dsn);
		Reg_Rules rule = new Reg_Rules();
		rule.where().addEq(Reg_Rules.Field.serno,dsn.getRelateFk());
		rule = dao.findOne(rule);
		r.getDataTable().put("node_no", node_no);
		r.getDataTable().put("rule_no", rule.getRuleNo());
		r.getDataTable().put("relate_tab", relate_tab);
		r.getDataTable().put("up_node", param.get("up_uuid"));
		return r.msg();
	}

}

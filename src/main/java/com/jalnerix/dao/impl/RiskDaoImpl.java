/*
 * Reads insurance risk configuration from a tree of dsn_structure nodes, linked by node_no and
 * up_node, and from the sip_risks and organ risk tables, returning rows as maps or model objects.
 * Most methods first find a child node by parent and node type, then run parameterised SQL through
 * a QuerySqlable and attach nested lists (options, rules, rate rows) to each row under new keys.
 * Organ-level values from sip_organ_risk_info, when an organ_prd_uuid is given, replace the base
 * values from sip_risks. A QuerySqlable reused within a method is cleared of parameters after each
 * query, because placeholders are filled in the order values are added.
 */
package com.jalnerix.dao.impl;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IRiskDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.service.IRulesService;
import com.jalnerix.util.DataBaseUtil;
import com.jalnerix.util.ModelUtil;
import com.jalnerix.util.PinYin4J;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Repository bean; it holds no per-request state, since every query object is created inside the
 * method that uses it.
 */
@Repository
public class RiskDaoImpl extends BaseService implements IRiskDao {
	/**
	 * Injected data access used for both model-based lookups (findOne/findAll on a model with
	 * where conditions) and raw SQL through QuerySqlable.
	 */
	@Autowired
	private AbsModelRepository dao;
	/**
	 * Rule service called by queryRiskAttr to build each attribute's rule options.
	 */
	@Autowired
	private IRulesService rule;

	@Override
	public List<Map<String, Object>> queryRiskDetail(Map<String, Object> param, String nodeNo, String type) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String organRiskUuid = StrUtil.trimStr(param.get("organ_prd_uuid"));
		Dsn_Structure riskVo = getDsnStructureInfo(nodeNo, type);
		List<Map<String, Object>> attrList = null;
		List<Map<String, Object>> optionList = null;
		// Only attribute nodes of this type under the resolved risk node are listed.
		String nodeType = "attr_detail";
		String queryAttr = "SELECT * FROM dsn_structure str  join dsn_biz_attribute attr on str.node_no = attr.biz_uuid WHERE str.up_node = ? and str.node_type =? ";
		// Values are added in placeholder order: up_node first, then node_type.
		querySql.add(riskVo.getNodeNo());
		querySql.add(nodeType);
		querySql.setSql(queryAttr);
		attrList = dao.findAll(querySql);
		// Parameters are cleared before the same query object is reused for the option lookups in
		// the loop.
		querySql.clearParam();
		for (Map<String, Object> attr : attrList) {
			optionList = queryAttrOption(querySql, attr);
			attr.put("attrOption", optionList);
		}
		// Runs after options are attached and fills each attribute's field_value, so the returned
		// rows carry options and current values together.
		getFieldValueOrgan(attrList, riskVo, organRiskUuid);
		return attrList;
	}

	@Override
	public Map<String, Object> queryRiskDetailInfo(Map<String, Object> param, String nodeNo, String type) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String organRiskUuid = StrUtil.trimStr(param.get("organ_prd_uuid"));
		// The type chooses which child node type is looked up under nodeNo; its node_no is used as
		// the risk_uuid in sip_risks.
		Dsn_Structure riskVo = getDsnStructureInfo(nodeNo, type);
		String queryRisk = "select * from sip_risks where risk_uuid = ?";
		querySql.add(riskVo.getNodeNo());
		querySql.setSql(queryRisk);
		List<Map<String, Object>> riskInfo = dao.findAll(querySql);
		querySql.clearParam();
		// With no sip_risks row the loop does nothing, and the result holds only risk_code set to
		// "".
		Map<String, Object> risk = riskInfo.isEmpty() ? new HashMap<String, Object>() : riskInfo.get(0);
		String riskCode = "";
		// Each column name of the risk row is used as an attr_no for an organ override, so one
		// extra query runs per column when an organ_prd_uuid is given.
		for (Iterator<Map.Entry<String, Object>> iterator = risk.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, Object> next = iterator.next();
			if (!StrUtil.isNull(organRiskUuid)) {
				String queryProduct = "select * from sip_organ_risk_info where organ_prd_uuid = ? and risk_uuid = ? and attr_no = ?";
				querySql.add(organRiskUuid);
				querySql.add(riskVo.getNodeNo());
				querySql.add(next.getKey());
				querySql.setSql(queryProduct);
				List<Map<String, Object>> riskOrganInfo = dao.findAll(querySql);
				querySql.clearParam();
				Map<String, Object> organRisk = riskOrganInfo.isEmpty() ? null : riskOrganInfo.get(0);
				if (null != organRisk) {
					// Only existing keys are overwritten, so the map gains no new keys inside the
					// loop.
					risk.put(next.getKey(), organRisk.get("attr_value"));
				}
			}
			if ("policy_code".equals(next.getKey())) {
				riskCode = StrUtil.trimStr(next.getValue());
			}
		}
		// risk_code is the trimmed policy_code, for example " A12 " becomes "A12"; without a
		// policy_code column it stays "".
		risk.put("risk_code", riskCode);
		return risk;
	}

	@Override
	public List<Map<String, Object>> queryRiskLiability(String nodeNo, String type) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		Dsn_Structure dsnStructure = new Dsn_Structure();
		/* 先查到责任结构树的uuid */
		dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		dsnStructure.where().addEq(Dsn_Structure.Field.node_type, type);
		// Finds the single child of the given type, such as the liability tree root, under nodeNo.
		Dsn_Structure dsnResult = dao.findOne(dsnStructure);
		dsnStructure.clear();
		/* 查询该风险树下所有子节点的信息 */
		String libiaity = "select * from dsn_structure where up_node=?";
		querySql.add(dsnResult.getNodeNo());
		querySql.setSql(libiaity);
		List<Map<String, Object>> result = dao.findAll(querySql);
		querySql.clearParam();
		// Reassigned for each child node; each child keeps its own list under indexList.
		List<Map<String, Object>> index = null;
		// 查询出对应的指标信息
		for (Map<String, Object> li : result) {
			/* 判断node_type是n_liability_table还是n_liability_detai，如果是n_liability_table,表头头的信息需要额外处理 */
			String nodeType = StrUtil.trimStr(li.get("node_type"));
			// Lists the grandchildren with their dynamic data renamed as name, code and sort; a
			// node without dynamic data still appears, with null fields, because of the left join.
			String indexSql = "select a.node_no,b.field_1 name,b.field_2 code,b.field_3 sort from dsn_structure a left join\n"
					+ "dsn_dynamic_data b\n" + "on a.node_no = b.relate_fk\n" + "where up_node=?";
			querySql.add(StrUtil.trimStr(li.get("node_no")));
			querySql.setSql(indexSql);
			index = dao.findAll(querySql);
			querySql.clearParam();
			// Table nodes get header columns from dynamic data, while other nodes get rules from
			// dsn_rules; both lists are stored under the same ruleList key.
			if (!"n_liability_table".equals(nodeType)) {
				// 查询出指标的规则
				for (Map<String, Object> rule : index) {
					String ruleSql = "select a.node_name,a.node_no,b.rule_name,b.rule_info from dsn_structure a  left join dsn_rules b\n"
							+ "on a.node_no=b.node_no\n" + "where a.up_node=?";
					querySql.add(StrUtil.trimStr(rule.get("node_no")));
					querySql.setSql(ruleSql);
					List<Map<String, Object>> ruleList = dao.findAll(querySql);
					querySql.clearParam();
					rule.put("ruleList", ruleList);
				}
			} else {
				for (Map<String, Object> rule : index) {
					String ruleSql = "SELECT a.node_name,\n" + "  a.node_no,\n" + "  b.field_1 name,\n"
							+ "  b.field_2 code,\n" + "  b.field_3 sort\n" + "FROM dsn_structure a\n"
							+ "LEFT JOIN dsn_dynamic_data b\n" + "ON a.node_no   =b.relate_fk\n"
							+ "WHERE a.up_node=?";
					querySql.add(StrUtil.trimStr(rule.get("node_no")));
					querySql.setSql(ruleSql);
					List<Map<String, Object>> ruleList = dao.findAll(querySql);
					querySql.clearParam();
					rule.put("ruleList", ruleList);
				}
			}

			li.put("indexList", index);
		}
		return result;
	}

	@Override
	public List<Map<String, Object>> queryRiskRate(String nodeNo, String type) throws Exception {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		/* 查询出费率表运行结构树的uuid */
		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		dsnStructure.where().addEq(Dsn_Structure.Field.node_type, type);
		// First lookup: the rate table structure node of the given type under nodeNo.
		Dsn_Structure dsnResult = dao.findOne(dsnStructure);
		dsnStructure.clear();
		/* 查询出该风险树得表名 */
		dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		dsnStructure.where().addEq(Dsn_Structure.Field.node_name, "险种信息");
		// Second lookup, on the same model after clear(): the sibling node with the fixed name,
		// whose node_no becomes part of every rate table name.
		Dsn_Structure riskResule = dao.findOne(dsnStructure);
		dsnStructure.clear();
		// 查询节点下得费率表
		String rate = "select a.node_no,b.field_1 name,b.field_2 code from dsn_structure a left join\n"
				+ "dsn_dynamic_data b\n" + "on a.node_no = b.relate_fk\n" + "where up_node=?";
		querySql.add(dsnResult.getNodeNo());
		querySql.setSql(rate);
		List<Map<String, Object>> result = dao.findAll(querySql);
		for (Map<String, Object> map : result) {
			// 表名
			String tableName = "dsn_rate_" + riskResule.getNodeNo().toLowerCase() + "_"
					+ StrUtil.trimStr(map.get("code")).toLowerCase();
			List<Map<String, Object>> rateDetail = null;
			// rateDetail stays null when no table of that name exists, so callers see a null list
			// rather than an empty one.
			if (DataBaseUtil.queryTableInDB(tableName)) {
				rateDetail = getRateDetail(tableName);
			}

			map.put("rateDetail", rateDetail);

			String node = StrUtil.trimStr(map.get("node_no"));
			// Input and output parameter lists are built the same way; each entry also gets a
			// derived column key.
			List<Map<String, Object>> input = getParmer(node, "input");
			switchParmer(input);
			map.put("input", input);
			List<Map<String, Object>> output = getParmer(node, "output");
			switchParmer(output);
			map.put("output", output);
		}
		return result;
	}

	/**
	 * Adds a column key to each row: the row's name passed through PinYin4J.converterToFirstSpell
	 * and then lowercased.
	 */
	private void switchParmer(List<Map<String, Object>> input) {
		for (Map<String, Object> map : input) {
			map.put("column", PinYin4J.converterToFirstSpell(StrUtil.trimStr(map.get("name"))).toLowerCase());
		}
	}

	/**
	 * The table name is concatenated into the SQL, not bound as a parameter; queryRiskRate calls
	 * this only after checking that the table exists.
	 */
	private List<Map<String, Object>> getRateDetail(String tableName) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String sql = "select * from " + tableName;
		querySql.setSql(sql);
		return dao.findAll(querySql);
	}

	/**
	 * Finds the child of the given type under nodeNo, then lists that child's children with the
	 * attribute name and number they link to through relate_fk.
	 */
	private List<Map<String, Object>> getParmer(String nodeNo, String type) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		dsn.where().addEq(Dsn_Structure.Field.node_type, type);
		Dsn_Structure structure = dao.findOne(dsn);
		dsn.clear();
		// 查询表头
		String rates = "select b.attr_name name,b.attr_no code from   dsn_structure a\n"
				+ "left join dsn_biz_attribute  b\n" + "on a.relate_fk=b.biz_uuid\n" + "where a.up_node=?";
		querySql.add(structure.getNodeNo());
		querySql.setSql(rates);
		return dao.findAll(querySql);
	}

	/**
	 * Uses the caller's query object and clears its parameters afterwards, so callers can go on
	 * using it; options come back sorted by option_order.
	 */
	private List<Map<String, Object>> queryAttrOption(QuerySqlable querySql, Map<String, Object> attr) {
		String attrOption = "select option_value,option_name,option_order from dsn_biz_attribute_option where biz_uuid = ? order by option_order";
		querySql.add(attr.get("biz_uuid"));
		querySql.setSql(attrOption);
		List<Map<String, Object>> optionList = dao.findAll(querySql);
		querySql.clearParam();
		return optionList;
	}

	@Override
	public Map<String, Object> getFieldValueApp(List<Map<String, Object>> attrList) {
		Map<String, Object> attrValueNew = new HashMap<String, Object>();
		for (Map<String, Object> attrValue : attrList) {
			String key = StrUtil.trimStr(attrValue.get("attr_no"));
			Object value = attrValue.get("field_value");
			attrValueNew.put(key, value);
			if ("risk_no".equals(key)) {
				attrValueNew.put("risk_code", value);
			}
		}
		return attrValueNew;
	}

	@Override
	public String getRiskUUIDByRiskNo(String riskNo) {
		Sip_Risks risk4Query = new Sip_Risks();
		// Only rows with data_flag "1" are matched.
		risk4Query.where().addEq(Sip_Risks.Field.risk_no, riskNo);
		risk4Query.where().addEq(Sip_Risks.Field.data_flag, "1");// 只取有效的1
		risk4Query = dao.findOne(risk4Query);
		return risk4Query.getRiskUuid();
	}

	@Override
	public Dsn_Structure getRiskNodeNoByRiskUUID(String riskUUID) {
		// Loads the node whose node_no is riskUUID, then queries by that node's up_node, so the
		// parent node is returned.
		Dsn_Structure dsn = getDsnStructure(riskUUID);
		dsn.where().addEq(Dsn_Structure.Field.node_no, dsn.getUpNode());
		dsn = dao.findOne(dsn);
		return dsn;
	}

	@Override
	public String getPrduuidByRiskUUID(String mainRiskUUID) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.node_no, mainRiskUUID);
		List<Dsn_Structure> mainRiskAll = dao.findAll(dsn);
		if (mainRiskAll.isEmpty()) {
			return "";
		}
		// The product uuid is the part of node_seq before its first dot, for example "P1.R7.A3"
		// gives "P1".
		String prsUuid = mainRiskAll.get(0).getNodeSeq();
		return prsUuid.substring(0, prsUuid.indexOf('.'));
	}

	@Override
	public Sip_Risks queryRiskByRiskNo(String riskNo) {
		Sip_Risks risk = new Sip_Risks();
		risk.where().addEq(Sip_Risks.Field.risk_no, riskNo);
		List<Sip_Risks> risks = dao.findAll(risk);
		// Returns the first match or null; unlike getRiskUUIDByRiskNo, data_flag is not filtered.
		return risks != null && !risks.isEmpty() ? risks.get(0) : null;
	}

	@Override
	public Dsn_Structure queryRiskRootNode(String upNodeSeq, String riskUuid) {
		// Looks for the parent of the risk node whose own parent is "root"; if none matches, a
		// second query on the parent node is tried.
		Dsn_Structure riskDetail = getDsnStructure(riskUuid);
		riskDetail.where().addEq(Dsn_Structure.Field.node_no, riskDetail.getUpNode());
		riskDetail.where().addEq(Dsn_Structure.Field.up_node, "root");
		List<Dsn_Structure> structures = dao.findAll(riskDetail);
		if (structures.isEmpty()) {
			riskDetail.where().addEq(Dsn_Structure.Field.node_no, riskDetail.getUpNode());
			structures = dao.findAll(riskDetail);
		}
		for (Dsn_Structure structure : structures) {
			// Returns the first entry that StrUtil.isNull does not reject, or null if there is
			// none.
			if (!StrUtil.isNull(structure)) {
				return structure;
			}
		}
		return null;
	}

	@Override
	public String getRiskDetailNodeBySerno(String newRiskSerno) {
		Dsn_Structure rootRiskNode = new Dsn_Structure();
		rootRiskNode.where().addEq(Dsn_Structure.Field.serno, newRiskSerno);
		rootRiskNode = dao.findOne(rootRiskNode);
		// Finds the node by serno and returns the node_no of its first detail child, or null
		// through getRiskUuidByNodeNo.
		return getRiskUuidByNodeNo(rootRiskNode.getNodeNo());
	}

	@Override
	public String getRiskUuidByNode(Dsn_Structure riskNode) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, riskNode.getNodeNo());
		// Any of the listed detail node types counts; the first match is used.
		dsn.where().addIn(Dsn_Structure.Field.node_type,
				new String[] { "n_risk_detail", "n_accy_detail", "n_sub_risks_detail", "n_exempt_detail","n_a_exempt_detai" });
		List<Dsn_Structure> queryList = dao.findAll(dsn);
		if (queryList == null || queryList.isEmpty()) {
			// No detail child raises a BusinessException with code 2016003 and the node name in
			// the message, whereas getRiskUuidByNodeNo returns null in that case.
			throw new BusinessException(new Message("2016003",
					riskNode.getNodeName() + "险种数据系统异常，请联系管理员"));
		}
		return queryList.get(0).getNodeNo();
	}

	@Override
	public String getRiskUuidByNodeNo(String upRiskNodeNo) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, upRiskNodeNo);
		dsn.where().addIn(Dsn_Structure.Field.node_type,
				new String[] { "n_risk_detail", "n_accy_detail", "n_sub_risks_detail", "n_exempt_detail","n_a_exempt_detai" });
		List<Dsn_Structure> queryList = dao.findAll(dsn);
		if (queryList == null || queryList.isEmpty()) {
			return null;
		}
		return queryList.get(0).getNodeNo();
	}

	@Override
	public Dsn_Structure queryRiskAttrByRiskRootNode(String riskNodeNo) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, riskNodeNo);
		// Returns the first attribute child of the listed types, or null when there is none.
		dsn.where().addIn(Dsn_Structure.Field.node_type, new String[] { "n_risk_attr", "n_a_exempt_attr","n_accy_attr","n_risk_attr"});
		List<Dsn_Structure> queryList = dao.findAll(dsn);
		if (queryList == null || queryList.isEmpty()) {
			return null;
		}
		return queryList.get(0);
	}

	private void getFieldValueOrgan(List<Map<String, Object>> attrList, Dsn_Structure riskVo, String organPrdUuid) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String queryRisk = "select * from sip_risks where risk_uuid = ?";
		querySql.add(riskVo.getNodeNo());
		querySql.setSql(queryRisk);
		List<Map<String, Object>> riskInfo = dao.findAll(querySql);
		querySql.clearParam();
		// A missing sip_risks row leaves risk null, so only organ values can be filled in.
		Map<String, Object> risk = riskInfo.isEmpty() ? null : riskInfo.get(0);
		for (Map<String, Object> attrValue : attrList) {
			detalFieldData(riskVo, organPrdUuid, querySql, risk, attrValue);
		}
	}

	private void detalFieldData(Dsn_Structure riskVo, String organPrdUuid, QuerySqlable querySql,
			Map<String, Object> risk, Map<String, Object> attrValue) {
		String storedTab = StrUtil.trimStr(attrValue.get("stored_tab"));// 所属表
		String storedField = StrUtil.trimStr(attrValue.get("stored_field"));// 字段名
		String attrUuid = StrUtil.trimStr(attrValue.get("attr_uuid"));// 字段uuid
		String attrNo = StrUtil.trimStr(attrValue.get("attr_no"));// 字段代码
		// 从表字段表种获取对应的值
		if ("sip_risks".equalsIgnoreCase(storedTab) && null != risk) {
			// 特殊处理，页面字段和表字段对应不上
			if ("risk_no".equals(attrNo)) {
				// The risk_no attribute takes the policy_code column instead of its stored field.
				String policyId = StrUtil.trimStr(risk.get("policy_code"));
				attrValue.put("field_value", policyId);
			} else {
				attrValue.put("field_value", risk.get(storedField));
			}
		}
		// 从机构险种种获取对应的值
		if (!StrUtil.isNull(organPrdUuid)) {
			String queryProduct = "select * from sip_organ_risk_info where organ_prd_uuid = ? and risk_uuid = ? and attr_uuid = ?";
			querySql.add(organPrdUuid);
			querySql.add(riskVo.getNodeNo());
			querySql.add(attrUuid);
			querySql.setSql(queryProduct);
			List<Map<String, Object>> riskOrganInfo = dao.findAll(querySql);
			querySql.clearParam();
			Map<String, Object> organRisk = riskOrganInfo.isEmpty() ? null : riskOrganInfo.get(0);
			if (null != organRisk) {
				attrValue.put("field_value", organRisk.get("attr_value"));
			}
		}
	}

	@Override
	public List<Map<String, Object>> queryRiskAttr(Map<String, Object> param, String nodeNo) {
		String organRiskUuid = StrUtil.trimStr(param.get("organ_prd_uuid"));
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		List<Map<String, Object>> optionList = null;
		Dsn_Structure dsnStructure = new Dsn_Structure();
		// The n_risk_attr child of nodeNo holds the attribute nodes listed below.
		Dsn_Structure riskAttr = this.getDsnStructureByUpNodeAndNodeType(nodeNo, "n_risk_attr");
		String attr = "attr";
		String queryProduct = "SELECT * FROM dsn_structure str  join dsn_biz_attribute attr on str.node_no = attr.biz_uuid WHERE str.up_node = ? and str.node_type = ?";
		querySql.add(riskAttr.getNodeNo());
		querySql.add(attr);
		querySql.setSql(queryProduct);
		List<Map<String, Object>> riskAttrInfo = dao.findAll(querySql);
		querySql.clearParam();
		for (Map<String, Object> attrVo : riskAttrInfo) {
			optionList = queryAttrOption(querySql, attrVo);
			Map<String, Object> ruleInfo = null;
			attrVo.put("attrOption", optionList);

			// The same model gets a fresh up_node condition for each attribute to find that
			// attribute's first child node, whose node_no is passed to the rule service.
			dsnStructure.where().addEq(Dsn_Structure.Field.up_node, StrUtil.trimStr(attrVo.get("node_no")));
			Dsn_Structure ruleNo = dao.findOne(dsnStructure);
			// The rule service receives that node_no, the organ uuid, the full param map and the
			// attribute's attr_no; its result is stored as ruleOption.
			ruleInfo = rule.queryRiskRule(ruleNo.getNodeNo(), organRiskUuid, param, StrUtil.trimStr(attrVo.get("attr_no")));
			attrVo.put("ruleOption", ruleInfo);
		}
		return riskAttrInfo;
	}

	@Override
	public List<Map<String, Object>> queryRiskAttrOption(String subUuid, String key) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		List<Map<String, Object>> result = null;
		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addEq(Dsn_Structure.Field.node_no, subUuid);
		Dsn_Structure riskAttr = dao.findOne(dsnStructure);
		// Goes from subUuid to its parent, then to the parent's n_risk_attr child.
		String riskNode = riskAttr.getUpNode();
		dsnStructure.where().addEq(Dsn_Structure.Field.up_node, riskNode);
		dsnStructure.where().addEq(Dsn_Structure.Field.node_type, "n_risk_attr");
		Dsn_Structure attrNode = dao.findOne(dsnStructure);
		String queryProduct = "SELECT * FROM dsn_structure str  join dsn_biz_attribute attr on str.node_no = attr.biz_uuid WHERE str.up_node = ? and str.node_type = ? and attr.attr_no=?";
		querySql.add(attrNode.getNodeNo());
		querySql.add("attr");
		querySql.add(key);
		querySql.setSql(queryProduct);
		List<Map<String, Object>> riskAttrInfo = dao.findAll(querySql);
		querySql.clearParam();
		// Returns null when no attribute matches key; otherwise the options of the first match
		// with ModelUtil.removeUnused applied to each.
		result = getMaps(querySql, riskAttrInfo, result);
		return result;
	}

	@Override
	public String getRiskUuid(String productUuid, String riskNo) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		// Matches the product's risks by policy_id, not by risk_no. The first row found is used;
		// with none the uuid is "".
		String sql = "select b.risk_uuid from sip_product_risks a left join sip_risks b on a.risk_uuid=b.risk_uuid where a.product_uuid=? and  b.policy_id=?";
		querySql.add(productUuid);
		querySql.add(riskNo);
		querySql.setSql(sql);
		List<Map<String, Object>> findAll = dao.findAll(querySql);
		Map<String, Object> map = findAll.isEmpty() ? new HashMap<String, Object>() : findAll.get(0);
		return StrUtil.trimStr(map.get("risk_uuid"));
	}

	@Override
	public List<Map<String, Object>> getOrganPrdUuid(String productUuid) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		// All organ product rows for the product, with no channel or organ filter.
		String sql = "SELECT *  from sip_organ_products where product_uuid = ?";
		querySql.add(productUuid);
		querySql.setSql(sql);
		return dao.findAll(querySql);
	}

	@Override
	public List<Map<String, Object>> getOrganPrdUuidByChannel(String productUuid, String channelNo, String organId) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		// Same as getOrganPrdUuid but narrowed by channel and organ; values are bound in that
		// order.
		String sql = "SELECT *  from sip_organ_products where product_uuid = ? and channel_no=? and organ_id=? ";
		querySql.add(productUuid);
		querySql.add(channelNo);
		querySql.add(organId);
		querySql.setSql(sql);
		return dao.findAll(querySql);
	}

	@Override
	public List<Map<String, Object>> queryOrganPrd(String orgPrdUuid) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String sql = "SELECT *  from sip_organ_products where organ_prd_uuid = ?";
		querySql.add(orgPrdUuid);
		querySql.setSql(sql);
		return dao.findAll(querySql);
	}

	/**
	 * The result argument is returned unchanged when riskAttrInfo is null or empty.
	 */
	private List<Map<String, Object>> getMaps(QuerySqlable querySql, List<Map<String, Object>> riskAttrInfo, List<Map<String, Object>> result) {
		if (null != riskAttrInfo && !riskAttrInfo.isEmpty()) {
			Map<String, Object> attrVo = riskAttrInfo.get(0);
			result = queryAttrOption(querySql, attrVo);
			for (Map<String, Object> map : result) {
				ModelUtil.removeUnused(map);
			}
		}
		return result;
	}

	/**
	 * Loads one node by its node_no.
	 */
	private Dsn_Structure getDsnStructure(String riskUuid) {
		Dsn_Structure riskDetail = new Dsn_Structure();
		riskDetail.where().addEq(Dsn_Structure.Field.node_no, riskUuid);
		riskDetail = dao.findOne(riskDetail);
		return riskDetail;
	}

	@Override
	public Dsn_Structure getDsnStructureInfo(String nodeNo, String type) {
		// Maps a caller type to the child node type to search; n_accy_exempt shares n_risk_detail,
		// and any other type takes the first child of any type.
		if ("n_risk_detail".equals(type) || "n_accy_exempt".equals(type)) {
			return getDsnStructureByUpNodeAndNodeType(nodeNo, "n_risk_detail");
		} else if ("main_exempt".equals(type)) {
			return getDsnStructureByUpNodeAndNodeType(nodeNo, "n_exempt_detail");
		} else if ("n_accy_risks".equals(type)) {
			return getDsnStructureByUpNodeAndNodeType(nodeNo, "n_accy_detail");
		} else if ("n_sub_risks_detail".equals(type)) {
			return getDsnStructureByUpNodeAndNodeType(nodeNo, "n_sub_risks_detail");
		} else {
			return getDsnStructureByUpNode(nodeNo);
		}
	}
	/**
	 * First child of nodeNo with the given node type.
	 */
	public Dsn_Structure getDsnStructureByUpNodeAndNodeType(String nodeNo, String type) {
		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		dsnStructure.where().addEq(Dsn_Structure.Field.node_type, type);
		return dao.findOne(dsnStructure);
	}
	/**
	 * All children of nodeNo with the given node type.
	 */
	public List<Dsn_Structure> getDsnStructureList(String nodeNo, String type) {
		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		dsnStructure.where().addEq(Dsn_Structure.Field.node_type, type);
		return dao.findAll(dsnStructure);
	}
	/**
	 * First child of nodeNo, whatever its type.
	 */
	public Dsn_Structure getDsnStructureByUpNode(String nodeNo) {
		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		return dao.findOne(dsnStructure);
	}
	/**
	 * Fixed lookup used by queryRiskStructure: keys are policy codes plus "common-add" (matched on
	 * risk_no), and values are used as risk_uuid.
	 */
	private static Map<String, String> riskCodeMap;
	static {
		riskCodeMap = new HashMap<>();
		riskCodeMap.put("D4R", "NLsUpu9q");
		riskCodeMap.put("982", "r7mmDkAl");
		riskCodeMap.put("983", "E96lIUMb");
		riskCodeMap.put("984", "OsxUBFZm");
		riskCodeMap.put("682", "y3nduygq");
		riskCodeMap.put("common-add", "7hPRKPZF");
	}

	@Override
	public List<Sip_Risks> queryRiskStructure(List<Map<String, Object>> riskList) {
		Sip_Risks sipRisks = new Sip_Risks();
		List<Map<String, Object>> risks = new ArrayList<>();
		// Conditions gather on this model as the loop runs; main-risk rows marked "S" are left out
		// of the fallback query.
		sipRisks.where().addNotEq(Sip_Risks.Field.is_main_risk, "S");
		risks.addAll(riskList);
		// Each entry's additional_risk list is merged in, so main and additional risks are handled
		// alike.
		riskList.forEach(e -> {
			risks.addAll((List<Map<String, Object>>) e.get("additional_risk"));
		});
		List<Sip_Risks> returnList = new ArrayList<>();
		risks.forEach(risk -> {
			String riskUuid = "";
			// For common-add the map key is risk_no; for every other risk it is policy_code.
			if ("common-add".equalsIgnoreCase(StrUtil.trimStr(risk.get("risk_no")))) {
				String riskNo = StrUtil.trimStr(risk.get("risk_no"));
				riskUuid = riskCodeMap.get(riskNo);
			} else {
				riskUuid = riskCodeMap.get(StrUtil.trimStr(risk.get("policy_code")));
			}
			Sip_Risks sip = new Sip_Risks();
			sip.where().addEq(Sip_Risks.Field.risk_uuid, riskUuid);
			Sip_Risks one = dao.findOne(sip);
			// A risk found through the fixed map with a serno is returned directly; otherwise its
			// code is added to the fallback IN condition.
			if (!StrUtil.isNull(one.getSerno())) {
				returnList.add(one);
			} else {
				if ("common-add".equalsIgnoreCase(StrUtil.trimStr(risk.get("risk_no")))) {
					sipRisks.where().addIn(Sip_Risks.Field.policy_code, StrUtil.trimStr(risk.get("risk_no")));
				} else {
					sipRisks.where().addIn(Sip_Risks.Field.policy_code, StrUtil.trimStr(risk.get("policy_code")));
				}
			}
		});
		List<Sip_Risks> risksList = new ArrayList<>();
		// The fallback query runs only when some risks were not found directly; for example, three
		// risks with two found gives 2 < 3.
		if (returnList.size() < risks.size()) {
			risksList = dao.findAll(sipRisks);
		}
		List<Sip_Risks> risksListNew = new ArrayList<>();
		risksList.forEach(e -> {
			Dsn_Structure riskNodeNoByRiskUUID = this.getRiskNodeNoByRiskUUID(e.getRiskUuid());
			// Risks whose parent node is of type root are dropped.
			if(!"root".equalsIgnoreCase(riskNodeNoByRiskUUID.getNodeType())){
				risksListNew.add(e);
			}
		});
		// Keeps one risk per policy_code, the first of each group, appended after the directly
		// found risks in no set order.
		Map<String, List<Sip_Risks>> collect = risksListNew.stream().collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));
		if(!collect.isEmpty()){
			collect.forEach((k,v)->{
				returnList.add(v.get(0));
				});
		}
		
		return returnList;
	}

	@Override
	public List<Dsn_Structure> queryNewRiskUuid(String upNode) {
		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addEq(Dsn_Structure.Field.up_node, upNode);
		structure.where().addEq(Dsn_Structure.Field.node_type, "n_accy_risks");
		Dsn_Structure nAccyRisks = dao.findOne(structure);
		// The same structure object is reused with new conditions (each query clears the last),
		// and the last findAll runs only when child nodes exist.
		structure.where().addEq(Dsn_Structure.Field.up_node,nAccyRisks.getNodeNo());
		List<Dsn_Structure> accyRisks = dao.findAll(structure);
		accyRisks.forEach(risk->{
			// Each accessory child's node_no is added as an up_node value, together with the
			// n_accy_detail type.
			structure.where().addIn(Dsn_Structure.Field.up_node,risk.getNodeNo());
			structure.where().addEq(Dsn_Structure.Field.node_type, "n_accy_detail");
		});
		if(!accyRisks.isEmpty()){
			return dao.findAll(structure);
		}
		return new ArrayList<>();
	}

	@Override
	public String ruleNodeNo(String productUuid, String type) {
		Dsn_Structure riskDsn = this.getDsnStructure(productUuid);
		// Goes from the product node's parent to its n_rule child, then to that rule node's child
		// of the given type.
		Dsn_Structure ruleDsn =  this.getDsnStructureByUpNodeAndNodeType(riskDsn.getUpNode(),"n_rule");
		Dsn_Structure insureRuleDsn =  this.getDsnStructureByUpNodeAndNodeType(ruleDsn.getNodeNo(),type);
		return insureRuleDsn.getNodeNo();
	}

	@Override
	public String queryPolicyCodeBySerno(String serno) {
		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addEq(Dsn_Structure.Field.serno, serno);
		Dsn_Structure addRiskNode = dao.findOne(dsnStructure);
		// Node by serno, then its n_accy_detail child, whose node_no is the risk_uuid looked up in
		// sip_risks.
		Dsn_Structure addRiskDetail = this.getDsnStructureByUpNodeAndNodeType(addRiskNode.getNodeNo(), "n_accy_detail");
		Sip_Risks risk = new Sip_Risks();
		risk.where().addEq(Sip_Risks.Field.risk_uuid,addRiskDetail.getNodeNo());
		Sip_Risks riskResult = dao.findOne(risk);
		return riskResult.getPolicyCode();
	}
	@Override
	public String queryPolicyCodeByAdd(String nodeNo) {
		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
		Dsn_Structure upNode = dao.findOne(dsnStructure);
		// From the node's parent, the n_risk_detail child gives the risk_uuid used to read the
		// policy code.
		Dsn_Structure addRiskDetail = this.getDsnStructureByUpNodeAndNodeType(upNode.getUpNode(), "n_risk_detail");
		Sip_Risks risk = new Sip_Risks();
		risk.where().addEq(Sip_Risks.Field.risk_uuid,addRiskDetail.getNodeNo());
		Sip_Risks riskResult = dao.findOne(risk);
		return riskResult.getPolicyCode();
	}

	@Override
	public boolean validRiskCommon(String addNodeNo, String mainNodeNo) {
		boolean flag = true;
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		// Returns true when at least one relation row links the main risk to the additional one;
		// the main value is bound first.
		String sql = "select * from sip_common_risk_relation where main_risk_no =? and add_risk_no=?";
		querySql.add(mainNodeNo);
		querySql.add(addNodeNo);
		querySql.setSql(sql);
		List<Map<String, Object>> result = dao.findAll(querySql);
		if(null == result || result.isEmpty()){
			flag = false;
		}
		return flag;
	}

	@Override
	public List<Sip_Risks> queryRiskByRiskClassify() {
		Sip_Risks sipRisks = new Sip_Risks();
		// Risks whose risk_classify matches the fixed value through addLike.
		sipRisks.where().addLike(Sip_Risks.Field.risk_classify, "904");
		return dao.findAll(sipRisks);
	}

	@Override
	public List<Sip_Risks> queryRiskByRiskClassify2() {
		Sip_Risks sipRisks = new Sip_Risks();
		// Same lookup as queryRiskByRiskClassify, with a different fixed value.
		sipRisks.where().addLike(Sip_Risks.Field.risk_classify, "903");
		return dao.findAll(sipRisks);
	}

	@Override
	public List<Map<String, Object>> queryRiskAttrForNodeNo(String nodeNo) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		List<Map<String, Object>> optionList = null;
		Dsn_Structure riskAttr = this.getDsnStructureByUpNodeAndNodeType(nodeNo, "n_risk_attr");
		String attr = "attr";
		// Lighter than queryRiskAttr: only four columns and the options are returned, with no rule
		// lookup and no organ values.
		String queryProduct = "SELECT attr.attr_no,attr.attr_name,str.display_order,attr.biz_uuid FROM dsn_structure str  join dsn_biz_attribute attr on str.node_no = attr.biz_uuid WHERE str.up_node = ? and str.node_type = ?";
		querySql.add(riskAttr.getNodeNo());
		querySql.add(attr);
		querySql.setSql(queryProduct);
		List<Map<String, Object>> riskAttrInfo = dao.findAll(querySql);
		querySql.clearParam();
		for (Map<String, Object> attrVo : riskAttrInfo) {
			optionList = queryAttrOption(querySql, attrVo);
			attrVo.put("attrOption", optionList);
		}
		return riskAttrInfo;
	
	}
}

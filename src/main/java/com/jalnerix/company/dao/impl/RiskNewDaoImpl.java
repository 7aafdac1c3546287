/*
 * Reads insurance-risk data kept as a tree of dsn_structure nodes plus the sip_risks and related
 * tables, all through the injected AbsModelRepository. Queries are built either as SQL strings
 * with positional parameters bound on a QuerySqlable, or as model objects whose where() conditions
 * are filled in before findOne or findAll. The tree is walked by matching up_node (the parent) and
 * node_type, and a detail node's node_no doubles as the risk_uuid key into sip_risks and
 * sip_organ_risk_info. queryRiskDetail and queryRiskAttr both find a directory node, load the
 * attributes below it, attach each attribute's options, and then add either field values or rule
 * data. Methods that reuse one QuerySqlable for several queries clear its parameters after each
 * query so the next one binds only its own values.
 */
package com.jalnerix.company.dao.impl;

import com.jalnerix.company.dao.IRiskNewDao;
import com.jalnerix.company.service.IRulesService;
import com.jalnerix.company.util.ModelUtil;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class RiskNewDaoImpl extends BaseService implements IRiskNewDao {
    /**
     * Repository behind every lookup in this class, for both SQL and model-object queries.
     */
    @Autowired
    private AbsModelRepository dao;
    /**
     * Rule service, called only from queryRiskAttr to attach rule data to each attribute.
     */
    @Autowired
    private IRulesService rule;

    /**
     * 新版查询产品中的险种信息,并组装属性
     *
     * @param param
     * @return
     */
    @Override
    public List<Map<String, Object>> queryRiskDetail(Map<String, Object> param, String nodeNo, String type) {
        // This one query object serves the attribute query and then, through queryAttrOption,
        // every option query, so its parameter list must be emptied between them.
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        //产品uuid
        String organRiskUuid = StrUtil.trimStr(param.get("organ_prd_uuid"));
        //查询险种主险树
        Dsn_Structure riskVo = getDsnStructureInfo(nodeNo, type);

        List<Map<String, Object>> attrList = null;
        List<Map<String, Object>> optionList = null;
        String nodeType = "attr_detail";
        //查询主险下险种属性
        String queryAttr = "SELECT * FROM dsn_structure str  join dsn_biz_attribute attr on str.node_no = attr.biz_uuid " +
                "WHERE str.node_seq LIKE ? and str.node_type =? ";
        // The LIKE pattern has wildcards on both sides, so it matches any node whose node_seq
        // contains the detail node number as a substring. This is how attributes anywhere below
        // the detail node are found.
        querySql.add("%" + riskVo.getNodeNo() + "%");
        querySql.add(nodeType);
        querySql.setSql(queryAttr);
        attrList = dao.findAll(querySql);
        // Without clearing, queryAttrOption would add its biz_uuid after these two values and its
        // one-placeholder query would get three parameters.
        querySql.clearParam();
        //查询险种属性的选项
        for (Map<String, Object> attr : attrList) {
            // One extra query per attribute; the option rows are stored on the attribute map
            // itself under attrOption.
            optionList = queryAttrOption(querySql, attr);
            attr.put("attrOption", optionList);
        }

        // Writes field_value into the same attribute maps in place before they are returned.
        getFieldValueOrgan(attrList, riskVo, organRiskUuid);
        return attrList;
    }

    /**
     * The attribute rows come from a join on str.node_no = attr.biz_uuid, so the biz_uuid bound
     * here is also the attribute's node number. Expects querySql to have no pending parameters,
     * and leaves it empty again after the query.
     */
    private List<Map<String, Object>> queryAttrOption(QuerySqlable querySql,
                                                      Map<String, Object> attr) {
        String attrOption = "select * from dsn_biz_attribute_option where biz_uuid = ? order by option_order";
        querySql.add(attr.get("biz_uuid"));
        querySql.setSql(attrOption);
        List<Map<String, Object>> optionList = dao.findAll(querySql);
        querySql.clearParam();
        return optionList;
    }

    /**
     * Flattens attribute rows into an attr_no to field_value map; if two rows share an attr_no,
     * the later row wins. The risk_no value is also copied under risk_code, e.g. rows
     * [{attr_no:"risk_no", field_value:"X1"}] give {risk_no:"X1", risk_code:"X1"}.
     */
    @Override
    public Map<String, Object> getFieldValueApp(List<Map<String, Object>> attrList) {
        //按属性编号组装字段值
        Map<String, Object> attrValueNew = new HashMap<>();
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

    /**
     * 通过主险代码获取险种uuid
     *
     * @param riskNo
     * @return
     */
    @Override
    public String getRiskUUIDByRiskNo(String riskNo) {
        // Matches on risk_no and on data_flag "1" together, and returns the risk_uuid of the
        // single row findOne yields.
        Sip_Risks risk4Query = new Sip_Risks();
        risk4Query.where().addEq(Sip_Risks.Field.risk_no, riskNo);
        risk4Query.where().addEq(Sip_Risks.Field.data_flag, "1");
        risk4Query = dao.findOne(risk4Query);
        return risk4Query.getRiskUuid();
    }

    /**
     * 通过险种uuid获取险种主险详情树节点
     *
     * @param riskUUID
     * @return
     */
    @Override
    public Dsn_Structure getRiskNodeNoByRiskUUID(String riskUUID) {
        // Loads the node whose node_no is the risk uuid, then uses the same object to query the
        // node whose node_no equals its up_node. The result is the parent of the risk detail node.
        Dsn_Structure dsn = getDsnStructure(riskUUID);
        //获取上级节点
        dsn.where().addEq(Dsn_Structure.Field.node_no, dsn.getUpNode());
        dsn = dao.findOne(dsn);
        return dsn;
    }

    /**
     * 根据序号获取险种详情节点编号
     *
     * @param newRiskSerno
     * @return
     */
    @Override
    public String getRiskDetailNodeBySerno(String newRiskSerno) {
        // Finds the node by serno and hands its number to getRiskUuidByNodeNo, so the result is
        // its first detail-type child number, or null when it has none.
        Dsn_Structure rootRiskNode = new Dsn_Structure();
        rootRiskNode.where().addEq(Dsn_Structure.Field.serno, newRiskSerno);
        rootRiskNode = dao.findOne(rootRiskNode);
        return getRiskUuidByNodeNo(rootRiskNode.getNodeNo());
    }

    /**
     * 根据险种节点获取险种详情节点编号
     *
     * @param riskNode
     * @return
     */
    @Override
    public String getRiskUuidByNode(Dsn_Structure riskNode) {
        Dsn_Structure dsn = new Dsn_Structure();
        dsn.where().addEq(Dsn_Structure.Field.up_node, riskNode.getNodeNo());
        // The five node types accepted here count as risk detail nodes; when several children
        // match, the first row findAll returns is used.
        dsn.where().addIn(Dsn_Structure.Field.node_type, new String[]{"n_risk_detail", "n_accy_detail", "n_sub_risks_detail", "n_exempt_detail", "n_a_exempt_detai"});
        List<Dsn_Structure> queryList = dao.findAll(dsn);
        if (queryList == null || queryList.isEmpty()) {
            // Unlike getRiskUuidByNodeNo, which returns null, a missing detail child here is
            // reported as business error 2016003, with the node name in the message.
            throw new BusinessException(new Message("2016003", riskNode.getNodeName() + "险种数据系统异常，请联系管理员"));
        } else {
            return queryList.get(0).getNodeNo();
        }
    }

    /**
     * 根据险种节点编号获取险种详情节点编号
     *
     * @param upRiskNodeNo
     * @return
     */
    @Override
    public String getRiskUuidByNodeNo(String upRiskNodeNo) {
        Dsn_Structure dsn = new Dsn_Structure();
        dsn.where().addEq(Dsn_Structure.Field.up_node, upRiskNodeNo);
        dsn.where().addIn(Dsn_Structure.Field.node_type, new String[]{"n_risk_detail", "n_accy_detail", "n_sub_risks_detail", "n_exempt_detail", "n_a_exempt_detai"});
        List<Dsn_Structure> queryList = dao.findAll(dsn);
        // A null result tells the caller the node has no detail child; no exception is raised.
        if (queryList == null || queryList.isEmpty()) {
            return null;
        } else {
            return queryList.get(0).getNodeNo();
        }
    }

    /**
     * 根据险种属性根节点查询险种属性信息
     *
     * @param riskNodeNo
     * @return
     */
    @Override
    public Dsn_Structure queryRiskAttrByRiskRootNode(String riskNodeNo) {
        Dsn_Structure dsn = new Dsn_Structure();
        dsn.where().addEq(Dsn_Structure.Field.up_node, riskNodeNo);
        // Looks for an attribute-directory child of the given node; the first matching row is
        // returned, or null when there is none.
        dsn.where().addIn(Dsn_Structure.Field.node_type, new String[]{"n_risk_attr", "n_a_exempt_attr", "n_accy_attr", "n_risk_attr"});
        List<Dsn_Structure> queryList = dao.findAll(dsn);
        if (queryList == null || queryList.isEmpty()) {
            return null;
        } else {
            return queryList.get(0);
        }
    }

    /**
     * 为险种属性回填字段值
     *
     * @param attrList
     * @param riskVo
     * @param organPrdUuid
     */
    private void getFieldValueOrgan(List<Map<String, Object>> attrList, Dsn_Structure riskVo, String organPrdUuid) {
        // Uses a fresh query object, runs one sip_risks lookup per call, and shares that row
        // across all attributes.
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        //根据险种uuid查询险种信息
        String queryRisk = "select * from sip_risks where risk_uuid = ?";
        // The detail node's number is bound as risk_uuid, relying on detail nodes being numbered
        // with their risk's uuid.
        querySql.add(riskVo.getNodeNo());
        querySql.setSql(queryRisk);
        List<Map<String, Object>> riskInfo = dao.findAll(querySql);
        querySql.clearParam();
        // With no sip_risks row, the risk stays null and only organisation values can set
        // field_value below.
        Map<String, Object> risk = riskInfo.isEmpty() ? null : riskInfo.get(0);

        for (Map<String, Object> attrValue : attrList) {
            detalFieldData(riskVo, organPrdUuid, querySql, risk, attrValue);
        }
    }


    /**
     * Sets field_value in two passes: first from the sip_risks row when the attribute is stored
     * there, then overridden by a matching sip_organ_risk_info row. For example, stored_field
     * premium with risk premium 5 and an organisation attr_value of 7 ends as 7. If neither source
     * applies, field_value is left untouched.
     */
    private void detalFieldData(Dsn_Structure riskVo, String organPrdUuid, QuerySqlable querySql, Map<String, Object> risk, Map<String, Object> attrValue) {
        //对应的存储表
        String storedTab = StrUtil.trimStr(attrValue.get("stored_tab"));
        //对应的存储字段
        String storedField = StrUtil.trimStr(attrValue.get("stored_field"));
        String attrUuid = StrUtil.trimStr(attrValue.get("attr_uuid"));
        String attrNo = StrUtil.trimStr(attrValue.get("attr_no"));
        // 先判断险种总表
        if ("sip_risks".equalsIgnoreCase(storedTab) && null != risk) {
            if ("risk_no".equals(attrNo)) {
                String policyId = StrUtil.trimStr(risk.get("policy_code"));
                attrValue.put("field_value", policyId);
            } else {
                attrValue.put("field_value", risk.get(storedField));
            }
        }
        //获取险种属性表数据,覆盖
        if (!StrUtil.isNull(organPrdUuid)) {
            String queryProduct = "select * from sip_organ_risk_info where organ_prd_uuid = ? and risk_uuid = ? and attr_uuid = ?";
            querySql.add(organPrdUuid);
            querySql.add(riskVo.getNodeNo());
            querySql.add(attrUuid);
            querySql.setSql(queryProduct);
            List<Map<String, Object>> riskOrganInfo = dao.findAll(querySql);
            // querySql is passed in and reused for every attribute in the loop, so it must be
            // emptied before the next call binds its three values.
            querySql.clearParam();
            //反写值到组装参数
            Map<String, Object> organRisk = riskOrganInfo.isEmpty() ? null : riskOrganInfo.get(0);
            if (null != organRisk) {
                attrValue.put("field_value", organRisk.get("attr_value"));
            }
        }
    }

    /**
     * 查询险种属性及其选项和规则
     *
     * @param param
     * @return
     */
    @Override
    public List<Map<String, Object>> queryRiskAttr(Map<String, Object> param, String nodeNo) {
        String organRiskUuid = StrUtil.trimStr(param.get("organ_prd_uuid"));
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        List<Map<String, Object>> optionList = null;
        Dsn_Structure dsnStructure = new Dsn_Structure();
        //查询险种属性目录
        Dsn_Structure riskAttr = getDsnStructureByUpNodeAndNodeType(nodeNo, "n_risk_attr");
        // Filters on node_type "attr", whereas queryRiskDetail filters on "attr_detail", so the
        // two methods return different attribute sets.
        String attr = "attr";
        String queryProduct = "SELECT * FROM dsn_structure str  join dsn_biz_attribute attr on str.node_no = attr.biz_uuid " +
                "WHERE str.node_seq LIKE ? and str.node_type = ?";
        querySql.add("%" + riskAttr.getNodeNo() + "%");
        querySql.add(attr);
        querySql.setSql(queryProduct);
        List<Map<String, Object>> riskAttrInfo = dao.findAll(querySql);
        querySql.clearParam();

        for (Map<String, Object> attrVo : riskAttrInfo) {
            optionList = queryAttrOption(querySql, attrVo);
            attrVo.put("attrOption", optionList);
            // The rule node is looked up as a child of the attribute's node, with no type filter.
            dsnStructure.where().addEq(Dsn_Structure.Field.up_node, StrUtil.trimStr(attrVo.get("node_no")));
            Dsn_Structure ruleNo = dao.findOne(dsnStructure);
            //给险种解析规则
            Map<String, Object> ruleInfo = rule.queryRiskRule(ruleNo.getNodeNo(), organRiskUuid, param, StrUtil.trimStr(attrVo.get("attr_no")));
            attrVo.put("ruleOption", ruleInfo);
        }
        return riskAttrInfo;
    }


    /**
     * 通过产品uuid和代码获取险种uuid
     *
     * @param productUuid
     * @param riskNo
     * @return
     */
    @Override
    public String getRiskUuid(String productUuid, String riskNo) {
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        // Because the WHERE clause tests b.policy_id, rows with no matching sip_risks entry are
        // excluded even though the join is a left join. The riskNo argument is compared with
        // policy_id.
        String sql = "select b.risk_uuid from sip_product_risks a left join sip_risks b on a.risk_uuid=b.risk_uuid where a.product_uuid=? and  b.policy_id=?";
        querySql.add(productUuid);
        querySql.add(riskNo);
        querySql.setSql(sql);
        List<Map<String, Object>> findAll = dao.findAll(querySql);
        // Only the first row is used. An empty result gives "".
        Map<String, Object> map = findAll.isEmpty() ? new HashMap<String, Object>() : findAll.get(0);
        return StrUtil.trimStr(map.get("risk_uuid"));
    }

    /**
     * 通过产品uuid查询机构产品信息
     *
     * @param productUuid
     * @return
     */
    @Override
    public List<Map<String, Object>> getOrganPrdUuid(String productUuid) {

        // Returns every sip_organ_products row for the product as full column maps, not only
        // uuids.
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        String sql = "SELECT * " +
                " from sip_organ_products where product_uuid = ?";
        querySql.add(productUuid);
        querySql.setSql(sql);
        return dao.findAll(querySql);
    }


    /**
     * Loads options for the first attribute only and passes each option map to
     * ModelUtil.removeUnused. When the list is null or empty, the result argument is returned as
     * given.
     */
    private List<Map<String, Object>> getMaps(QuerySqlable querySql,
                                              List<Map<String, Object>> riskAttrInfo, List<Map<String, Object>> result) {
        if (null != riskAttrInfo && !riskAttrInfo.isEmpty() ) {
            Map<String, Object> attrVo = riskAttrInfo.get(0);
            result = queryAttrOption(querySql, attrVo);
            for (Map<String, Object> map : result) {
                ModelUtil.removeUnused(map);
            }
        }
        return result;
    }


    /**
     * Looks up a node by its own node_no; callers pass risk or product uuids here because detail
     * nodes are numbered with those uuids.
     */
    private Dsn_Structure getDsnStructure(String riskUuid) {
        Dsn_Structure riskDetail = new Dsn_Structure();
        riskDetail.where().addEq(Dsn_Structure.Field.node_no, riskUuid);
        riskDetail = dao.findOne(riskDetail);
        return riskDetail;
    }

    /**
     * 根据type获取下级节点:
     * n_risk_detail、n_accy_exempt	-> n_risk_detail
     * main_exempt					-> n_exempt_detail
     * n_accy_risks					-> n_accy_detail
     * n_sub_risks_detail			-> n_sub_risks_detail
     * 其他							-> 任一下级节点
     *
     * @param nodeNo
     * @param type
     * @return
     */
    @Override
    public Dsn_Structure getDsnStructureInfo(String nodeNo, String type) {
        // The type comparisons are case-sensitive, so a differently cased type such as
        // "N_RISK_DETAIL" falls through to the untyped child lookup.
        if ("n_risk_detail".equals(type) || "n_accy_exempt".equals(type)) {
            //主险
            return getDsnStructureByUpNodeAndNodeType(nodeNo, "n_risk_detail");
        } else if("main_exempt".equals(type)){
            return getDsnStructureByUpNodeAndNodeType(nodeNo, "n_exempt_detail");
        } else if ("n_accy_risks".equals(type)) {
            //附加险
            return getDsnStructureByUpNodeAndNodeType(nodeNo, "n_accy_detail");
        } else if ("n_sub_risks_detail".equals(type)) {
            return getDsnStructureByUpNodeAndNodeType(nodeNo, "n_sub_risks_detail");
        } else {
            //其他类型取下级节点
            return getDsnStructureByUpNode(nodeNo);
        }
    }

    /**
     * Returns one child of nodeNo with the given node_type; the lookup is by parent and type,
     * never by the node's own number.
     */
    public Dsn_Structure getDsnStructureByUpNodeAndNodeType(String nodeNo, String type) {
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
        dsnStructure.where().addEq(Dsn_Structure.Field.node_type, type);
        return dao.findOne(dsnStructure);
    }

    /**
     * Same filter as getDsnStructureByUpNodeAndNodeType, but returns every matching child.
     */
    public List<Dsn_Structure> getDsnStructureList(String nodeNo, String type) {
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
        dsnStructure.where().addEq(Dsn_Structure.Field.node_type, type);
        return dao.findAll(dsnStructure);
    }

    /**
     * No type filter, so which child comes back depends on the row findOne picks.
     */
    public Dsn_Structure getDsnStructureByUpNode(String nodeNo) {
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
        return dao.findOne(dsnStructure);
    }

    /**
     * 险种代码与险种uuid的对应关系
     */
    private static Map<String, String> riskCodeMap = new HashMap<>();

    static {
        // Keys are policy codes, plus the literal "common-add" matched against risk_no; values are
        // used as risk_uuid in queryRiskStructure. The map is filled once when the class loads and
        // is only read afterwards.
        riskCodeMap.put("D4R", "NLsUpu9q");
        riskCodeMap.put("982", "r7mmDkAl");
        riskCodeMap.put("983", "E96lIUMb");
        riskCodeMap.put("984", "OsxUBFZm");
        riskCodeMap.put("682", "y3nduygq");
        riskCodeMap.put("R60", "FVEvgQZP");

        riskCodeMap.put("common-add", "7hPRKPZF");
    }

    /**
     * 险种获取根节点下险种主险节点
     *
     * @param riskList
     * @return
     */
    @Override
    public List<Sip_Risks> queryRiskStructure(List<Map<String, Object>> riskList) {
        // sipRisks collects the fallback filter: is_main_risk not equal to "S", plus one IN
        // condition for each entry that is not found directly.
        Sip_Risks sipRisks = new Sip_Risks();
        List<Map<String, Object>> risks = new ArrayList<>();
        //主险附加险主险过滤
        sipRisks.where().addNotEq(Sip_Risks.Field.is_main_risk, "S");
        //添加主险信息
        risks.addAll(riskList);
        //主险中的附加险信息集合添加
        riskList.forEach(e -> risks.addAll((List<Map<String, Object>>) e.get("additional_risk")));
        //定义返回险种信息集合
        List<Sip_Risks> returnList = new ArrayList<>();
        //集合中的险种信息遍历
        risks.forEach(risk -> {
            //需要查询的险种uuid
            String riskUuid = "";
            // Entries whose risk_no is "common-add" are mapped by risk_no; all others are mapped
            // by policy_code. A code missing from riskCodeMap yields a null uuid.
            if ("common-add".equalsIgnoreCase(StrUtil.trimStr(risk.get("risk_no")))) {
                String riskNo = StrUtil.trimStr(risk.get("risk_no"));
                riskUuid = riskCodeMap.get(riskNo);
            } else {
                //险种数据
                riskUuid = riskCodeMap.get(StrUtil.trimStr(risk.get("policy_code")));
            }
            //查询需要的险种信息
            Sip_Risks sip = new Sip_Risks();
            sip.where().addEq(Sip_Risks.Field.risk_uuid, riskUuid);
            Sip_Risks one = dao.findOne(sip);
            // A direct hit counts only when the loaded row has a non-empty serno; otherwise the
            // entry's code is added to the fallback filter.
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
        // The fallback query runs only when at least one entry missed; if every entry hit,
        // risksList stays empty.
        if (returnList.size() < risks.size()) {
            risksList = dao.findAll(sipRisks);
        }

        List<Sip_Risks> risksListNew = new ArrayList<>();
        risksList.forEach(e -> {
            // Drops fallback risks whose detail node's parent has node_type "root".
            Dsn_Structure riskNodeNoByRiskUUID = getRiskNodeNoByRiskUUID(e.getRiskUuid());
            if (!"root".equalsIgnoreCase(riskNodeNoByRiskUUID.getNodeType())) {
                risksListNew.add(e);
            }
        });
        //按险种代码分组
        Map<String, List<Sip_Risks>> collect = risksListNew.stream()
                .collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));
        //每组取第一条加入返回集合
        if (!collect.isEmpty()) {
            collect.forEach((k, v) -> returnList.add(v.get(0)));
        }
        return returnList;
    }

    /**
     * 获取险种指定类型的规则节点
     *
     * @param productUuid
     * @param type
     * @return
     */
    @Override
    public String ruleNodeNo(String productUuid, String type) {
        // Walks from the product's node to its parent, then to the parent's n_rule child, then to
        // that node's child of the requested type, and returns that node's number.
        Dsn_Structure riskDsn = getDsnStructure(productUuid);
        Dsn_Structure ruleDsn = getDsnStructureByUpNodeAndNodeType(riskDsn.getUpNode(), "n_rule");
        Dsn_Structure insureRuleDsn = getDsnStructureByUpNodeAndNodeType(ruleDsn.getNodeNo(), type);
        return insureRuleDsn.getNodeNo();
    }

    /**
     * 通过serno查询附加险的险种代码
     *
     * @param serno
     * @return
     */
    @Override
    public String queryPolicyCodeBySerno(String serno) {
        // Chain: serno to add-on risk node, to its n_accy_detail child, to the sip_risks row keyed
        // by that child's number, to its policy_code.
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addEq(Dsn_Structure.Field.serno, serno);
        Dsn_Structure addRiskNode = dao.findOne(dsnStructure);
        //险种节点
        Dsn_Structure addRiskDetail = getDsnStructureByUpNodeAndNodeType(addRiskNode.getNodeNo(), "n_accy_detail");
        //获取险种
        Sip_Risks risk = new Sip_Risks();
        risk.where().addEq(Sip_Risks.Field.risk_uuid, addRiskDetail.getNodeNo());
        Sip_Risks riskResult = dao.findOne(risk);
        return riskResult.getPolicyCode();
    }

    /**
     * 通过节点编号查询所属主险的险种代码
     *
     * @param nodeNo
     * @return
     */
    @Override
    public String queryPolicyCodeByAdd(String nodeNo) {
        // Goes from the given node to its parent, then to the parent's n_risk_detail child, a
        // sibling of the given node, and returns the policy_code of the risk keyed by that child's
        // number.
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
        Dsn_Structure upNode = dao.findOne(dsnStructure);
        //险种节点
        Dsn_Structure addRiskDetail = getDsnStructureByUpNodeAndNodeType(upNode.getUpNode(), "n_risk_detail");
        //获取险种
        Sip_Risks risk = new Sip_Risks();
        risk.where().addEq(Sip_Risks.Field.risk_uuid, addRiskDetail.getNodeNo());
        Sip_Risks riskResult = dao.findOne(risk);
        return riskResult.getPolicyCode();
    }

    /**
     * Returns true only when at least one sip_common_risk_relation row links the pair. The main
     * risk is bound first even though the parameter list names the add-on first.
     */
    @Override
    public boolean validRiskCommon(String addNodeNo, String mainNodeNo) {
        boolean flag = true;
        //校验主险与附加险是否存在通用关联关系
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        String sql = "select * from sip_common_risk_relation where main_risk_no =? and add_risk_no=?";
        querySql.add(mainNodeNo);
        querySql.add(addNodeNo);
        querySql.setSql(sql);
        List<Map<String, Object>> result = dao.findAll(querySql);
        if (null == result || result.isEmpty()) {
            flag = false;
        }
        return flag;
    }

    /**
     * Loads the risk's node, then queries with up_node equal to its parent and node_type
     * n_sub_risks, and lists the children of the node found.
     */
    @Override
    public List<Sip_Risks> getChildRisk(String riskUuid) {
        List<Sip_Risks> risksList = new ArrayList<>();
        Dsn_Structure dsn = new Dsn_Structure();
        dsn.where().addEq(Dsn_Structure.Field.node_no, riskUuid);
        Dsn_Structure on = dao.findOne(dsn);
        dsn.where().addEq(Dsn_Structure.Field.up_node, on.getUpNode());
        dsn.where().addEq(Dsn_Structure.Field.node_type, "n_sub_risks");
        Dsn_Structure dsnChild = dao.findOne(dsn);
        dsn.where().addEq(Dsn_Structure.Field.up_node, dsnChild.getNodeNo());
        List<Dsn_Structure> daoAll = dao.findAll(dsn);
        // For each child, looks up its n_sub_risks_detail child. The sip_risks row keyed by that
        // detail node's number is added only when the detail node has a non-empty serno.
        daoAll.forEach(d -> {
            dsn.where().addEq(Dsn_Structure.Field.up_node, d.getNodeNo());
            dsn.where().addEq(Dsn_Structure.Field.node_type, "n_sub_risks_detail");
            Dsn_Structure sub = dao.findOne(dsn);
            if (!StrUtil.isNull(sub.getSerno())) {
                Sip_Risks risks = new Sip_Risks();
                risks.where().addEq(Sip_Risks.Field.risk_uuid, sub.getNodeNo());
                Sip_Risks sipRisks = dao.findOne(risks);
                risksList.add(sipRisks);
            }
        });
        return risksList;
    }

}

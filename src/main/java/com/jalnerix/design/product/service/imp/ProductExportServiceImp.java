/*
 * Writes a SQL script that recreates one product's whole design tree. For each row it finds, it
 * writes a delete keyed on that row's identifying columns, then an insert of the row's current
 * values. exportProductSql wraps the output location in a StringBuilderFile, and
 * startExportProductsAndAttributeSQL fills it in a fixed order: the product and its root structure
 * node first, then a depth-first walk of child structure nodes that pulls in risks, attributes,
 * dynamic data and rules by node type, then product-risk links, then system enums. Every step
 * appends to the same StringBuilderFile, so the order of statements in the script is the order of
 * the calls.
 */
package com.jalnerix.design.product.service.imp;

import com.jalnerix.design.asyn.FileInfo;
import com.jalnerix.design.product.service.IExportProductSql;
import com.jalnerix.design.util.StructureConstant;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute_Rules;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Dynamic_Text_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Reg_Rules_Param;
import com.jalnerix.model.Reg_Rules_Param_Group;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Products_Channel;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risk_Rules;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.model.Sys_Enum;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.repository.util.SqlUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class ProductExportServiceImp extends BaseService implements IExportProductSql {

    /**
     * Every query here builds a model, puts equality conditions in its where(), and passes it to
     * findOne or findAll.
     */
    @Autowired
    private AbsModelRepository dao;


    /**
     * The product uuid is also used as the number of the root structure node. The method returns
     * the fileInfos that the writer collected once the whole export has run.
     */
    @Override
    public List<FileInfo> exportProductSql(String product_uuid, String fileNamePrefix, String newFilePath) throws Exception {
        // The path and prefix go to the writer, which records the files it produces in fileInfos.
        StringBuilderFile stringBuilderFile = new StringBuilderFile(newFilePath, fileNamePrefix);
        this.startExportProductsAndAttributeSQL(product_uuid, stringBuilderFile);
        return stringBuilderFile.fileInfos;
    }


    /**
     * 导出产品全结构的SQL
     *
     * @param fromPage_root_node_no 产品根节点
     * @param insertSQL             SQL输出
     */
    public void startExportProductsAndAttributeSQL(String fromPage_root_node_no, StringBuilderFile insertSQL) {
        // The product row loaded here is used only for its isMaster flag and its name in the log
        // line.
        Sip_Products product = new Sip_Products();
        product.where().addEq(Sip_Products.Field.product_uuid, fromPage_root_node_no);
        product = dao.findOne(product);

        // The root rows come first: the product row and the root Dsn_Structure node, ahead of
        // every child node that points to the root through up_node.
        handleProductRoot(fromPage_root_node_no, insertSQL);

        // 先处理子节点的关联关系
        changeChildNodeNoAndSeriNoAndAttributes(fromPage_root_node_no, insertSQL);
        // Product-risk links are written only after the whole structure tree has been walked.
        getSql_Sip_Products_all(fromPage_root_node_no, insertSQL);

        // Channel rows are considered only when isMaster is not "Y". A null flag also counts as
        // not master, because "Y".equals(null) is false.
        if (!"Y".equals(product.getIsMaster())) {
            addSipProductsChannelOrOrgan(fromPage_root_node_no, insertSQL);
        }
        // 处理系统基础信息
        systemBase(insertSQL);
        Ulog.info(product.getProductName() + "导出SQL脚本成功!!");
    }

    /**
     * System-wide reference data is appended after all product-specific statements.
     */
    private void systemBase(StringBuilderFile insertSQL) {
        this.findWs_life_t_company_organ(insertSQL);
        this.findSys_enum(insertSQL);
    }

    private void findWs_life_t_company_organ(StringBuilderFile stringBuilderFile) {
    }

    /**
     * Exports every Sys_Enum row. The query template has no conditions and its where check is
     * switched off. Each returned row then gets a serno condition, so its delete matches that
     * single row.
     */
    private void findSys_enum(StringBuilderFile stringBuilderFile) {
        Sys_Enum sys_enum = new Sys_Enum();
        sys_enum.where().setCheckWhere(false);
        List<Sys_Enum> sys_enums = dao.findAll(sys_enum, false);
        sys_enums.stream().forEach(x -> {
            x.where().setCheckWhere(false);
            x.where().addEq(Sys_Enum.Field.serno, x.getSerno());
            stringBuilderFile.append(this.getNeedSql(x));
        });
    }


    private void addSipProductsChannelOrOrgan(String node_no, StringBuilderFile insertSQL) {
        Sip_Products_Channel spc = new Sip_Products_Channel();
        spc.where().addEq(Sip_Products_Channel.Field.product_uuid, node_no);
        List<Sip_Products_Channel> spcList = dao.findAll(spc, false);
        if (spcList.size() > 0) {
            for (Sip_Products_Channel channel : spcList) {
            }
        }

    }

    /**
     * Pairs a delete with an insert for one model: the delete is built from the model's where
     * conditions and the insert from its field values. Callers must set the identifying condition
     * first. The delete comes first so that running the script again replaces rows instead of
     * duplicating them; each statement ends with "; \r\n ".
     */
    public <T extends AbsModel> String getNeedSql(T model) {
        StringBuilder insertSql = new StringBuilder();
        String insert_structure_SQl = SqlUtil.getInsertSql(model).getPrintSql();
        String deleteSQL = SqlUtil.getDeleteSql(model).getPrintSql();
        insertSql.append(deleteSQL).append("; \r\n ").append(insert_structure_SQl)
                .append("; \r\n ");
        return insertSql.toString();
    }

    /**
     * 根据old_parent_node_no 递归查询下面的所有节点数据
     *
     * @param old_parent_node_no
     */
    public void changeChildNodeNoAndSeriNoAndAttributes(String old_parent_node_no, StringBuilderFile insertSQL) {
        // 查询当前 节点Uuid 下有效的子节点
        Dsn_Structure structure = new Dsn_Structure();
        // Children are the structure rows whose up_node equals the parent's node number.
        structure.where().addEq(Dsn_Structure.Field.up_node, old_parent_node_no);
        List<Dsn_Structure> old_structureLists = dao.findAll(structure, false);

        // A node with no children ends this branch of the recursion.
        if (old_structureLists == null || (old_structureLists.size() < 1)) {
            return;
        }

        //循环数据并生成各子节点的SQL
        old_structureLists.stream().forEach(old_structure -> {
            String old_node_no = old_structure.getNodeNo();
            String nodeType = old_structure.getNodeType();
            String relate_tab = "";
            String relate_fk = "";
            // Only "rule" nodes carry relate_tab and relate_fk. For every other node both stay
            // empty, which makes getRule_sip_risk_ruleSQL write nothing.
            if (StringUtils.equals("rule", old_structure.getNodeType())) {
                relate_tab = old_structure.getRelateTab();
                relate_fk = old_structure.getRelateFk();
            }

            // The node's own delete is keyed on its serno.
            old_structure.where().addEq(Dsn_Structure.Field.serno, old_structure.getSerno());
            insertSQL.append(this.getNeedSql(old_structure));

            // These checks are separate ifs, not else-ifs. A node type that is in both constant
            // lists gets both its risk rows and its attribute rows.
            if (StructureConstant.RISK_DETAIL_LIST.contains(nodeType)) {
                handleRiskInfo(old_node_no, insertSQL);
            }

            if (StructureConstant.ATTR_ARR_LIST.contains(old_structure.getNodeType())) {
                handleAttributesTables(old_node_no, insertSQL);
            }

            if ("rate".equals(nodeType)) {
                handleDsn_Dynamic_Data(old_node_no, insertSQL);
            }

            if ("rule".equals(nodeType)) {
                getRule_sip_risk_ruleSQL(relate_tab, relate_fk, old_node_no, insertSQL);
            }
            // The recursion runs after the node's own rows, giving a depth-first, pre-order
            // script: a parent and its data always come before its children.
            changeChildNodeNoAndSeriNoAndAttributes(old_node_no, insertSQL);
        });
    }

    /**
     * 计算值的SQL
     *
     * @param old_node_no
     * @param stringBuilderFile
     */
    public void handleDsn_Dynamic_Data(String old_node_no, StringBuilderFile stringBuilderFile) {
        // Only one Dsn_Dynamic_Data row is taken here, through findOne on relate_fk equal to the
        // node number. Rule-linked data instead goes through getDsn_Dynamic_DataSQL, which writes
        // every matching row.
        Dsn_Dynamic_Data dsn_dynamic_data_old = new Dsn_Dynamic_Data();
        dsn_dynamic_data_old.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, old_node_no);
        dsn_dynamic_data_old = dao.findOne(dsn_dynamic_data_old);
        if (dsn_dynamic_data_old != null && StringUtils.isNotBlank(dsn_dynamic_data_old.getSerno())) {
            dsn_dynamic_data_old.where().addEq(Dsn_Dynamic_Data.Field.serno, dsn_dynamic_data_old.getSerno());
            stringBuilderFile.append(this.getNeedSql(dsn_dynamic_data_old));
        }
    }

    /**
     * Looks up the risk whose risk_uuid equals the node number. If no risk is found, or its serno
     * is null, nothing is written, not even the relation rows.
     */
    public void handleRiskInfo(String old_node_no, StringBuilderFile stringBuilderFile) {
        Sip_Risks sip_risks = new Sip_Risks();
        sip_risks.where().addEq(Sip_Risks.Field.risk_uuid, old_node_no);
        sip_risks = dao.findOne(sip_risks);
        if (sip_risks == null || StrUtil.isNull(sip_risks.getSerno())) {
            return;
        }
        // The risk's delete is keyed on risk_no, not serno.
        sip_risks.where().addEq(Sip_Risks.Field.risk_no, sip_risks.getRiskNo());
        stringBuilderFile.append(this.getNeedSql(sip_risks));

        sip_risks.getRiskUuid();
        // 处理险种 Sip_Risk_Relation
        Sip_Risk_Relation sip_risk_relation = new Sip_Risk_Relation();
        // Relation rows are the ones where this risk is risk_uuid. Each delete is keyed on the
        // risk_uuid and main_risk pair.
        sip_risk_relation.where().addEq(Sip_Risk_Relation.Field.risk_uuid, old_node_no);
        List<Sip_Risk_Relation> sip_risk_relations = dao.findAll(sip_risk_relation);
        if (sip_risk_relations != null && !sip_risk_relations.isEmpty()) {
            sip_risk_relations.stream().forEach(x -> {
                x.where().addEq(Sip_Risk_Relation.Field.risk_uuid, x.getRiskUuid());
                x.where().addEq(Sip_Risk_Relation.Field.main_risk, x.getMainRisk());
                stringBuilderFile.append(this.getNeedSql(x));
            });
        }
    }

    /**
     * Output order for an attribute node: the biz attribute row, its Dsn_Attribute row, the biz
     * options each followed by a derived attribute option, then the dynamic text row. The
     * attribute uuid is read from the biz attribute before anything is appended.
     */
    public void handleAttributesTables(String old_node_no, StringBuilderFile stringBuilderFile) {

        Dsn_Biz_Attribute biz_attr = new Dsn_Biz_Attribute();
        biz_attr.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, old_node_no);
        biz_attr = dao.findOne(biz_attr);
        // With no biz attribute for the node, every later step is skipped, options included.
        if (biz_attr == null || StringUtils.isBlank(biz_attr.getBizUuid())) {
            return;
        }

        String old_attr_uuid = biz_attr.getAttrUuid();
        biz_attr.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, biz_attr.getBizUuid());
        stringBuilderFile.append(this.getNeedSql(biz_attr));

        // copyDsn_Attribute returns "" when the attribute is missing, so this append then adds
        // nothing.
        stringBuilderFile.append(this.copyDsn_Attribute(old_attr_uuid));
        // The business options belong to the node, as the business attribute does.
        this.copyDsn_Biz_Attribute_Option(old_node_no, old_attr_uuid, stringBuilderFile);

        // 动态表，需要在根据表名知道
        String tableName = biz_attr.getStoredTab();
        // The stored table name decides which dynamic data table is searched. The biz uuid is that
        // table's key.
        String biz_uuid = biz_attr.getBizUuid();
        handleDynamicTable(tableName, biz_uuid, stringBuilderFile);
    }

    public void handleDynamicTable(String tableName, String biz_uuid, StringBuilderFile insertSQL) {
        // Only dsn_dynamic_text_data is handled; any other table name writes nothing. The text row
        // is found and deleted by text_key equal to the biz uuid.
        if (tableName.equals("dsn_dynamic_text_data")) {
            Dsn_Dynamic_Text_Data dsn_dynamic_text_data = new Dsn_Dynamic_Text_Data();
            dsn_dynamic_text_data.where().addEq(Dsn_Dynamic_Text_Data.Field.text_key, biz_uuid);
            dsn_dynamic_text_data = dao.findOne(dsn_dynamic_text_data);
            if (dsn_dynamic_text_data == null || StringUtils.isBlank(dsn_dynamic_text_data.getSerno())) {
                return;
            }
            dsn_dynamic_text_data.where().addEq(Dsn_Dynamic_Text_Data.Field.text_key, biz_uuid);
            insertSQL.append(this.getNeedSql(dsn_dynamic_text_data));
        }
    }


    /**
     * Options are matched by biz_uuid equal to the node number, not by attribute uuid. Options
     * with a blank biz uuid are skipped entirely.
     */
    public void copyDsn_Biz_Attribute_Option(String old_node_no, String attrUuid, StringBuilderFile insertSQL) {
        Dsn_Biz_Attribute_Option biz_attr_option = new Dsn_Biz_Attribute_Option();
        biz_attr_option.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, old_node_no);
        List<Dsn_Biz_Attribute_Option> dsn_biz_attribute_optionList = dao.findAll(biz_attr_option, false);
        if (dsn_biz_attribute_optionList == null || dsn_biz_attribute_optionList.isEmpty()) {
            return;
        }
        for (Dsn_Biz_Attribute_Option option : dsn_biz_attribute_optionList) {
            if (StringUtils.isNotBlank(option.getBizUuid())) {
                option.where().addEq(Dsn_Biz_Attribute_Option.Field.serno, option.getSerno());
                insertSQL.append(this.getNeedSql(option));
                // Each option also produces a Dsn_Attribute_Option row of the exported attribute.
                insertSQL.append(this.save_Dsn_Attribute_Option(option, attrUuid));
            }
        }
    }

    /**
     * Builds an attribute option from a biz option. String fields go through trimToEmpty, so null
     * becomes "". optionOrder and crtDate are copied unchanged, and attrUuid comes from the
     * caller. The serno is a fresh UniqueSeq.shortUUID on every call, so the delete keyed on it
     * matches only the row this insert creates.
     */
    private String save_Dsn_Attribute_Option(Dsn_Biz_Attribute_Option dsn_biz_attribute_option, String newAttr) {
        Dsn_Attribute_Option attr_option = new Dsn_Attribute_Option();
        attr_option.setOptionNo(StringUtils.trimToEmpty(dsn_biz_attribute_option.getOptionNo()));
        attr_option.setSerno(UniqueSeq.shortUUID());
        attr_option.setAttrUuid(StringUtils.trimToEmpty(newAttr));
        attr_option.setOptionOrder(dsn_biz_attribute_option.getOptionOrder());
        attr_option.setOptionName(StringUtils.trimToEmpty(dsn_biz_attribute_option.getOptionName()));
        attr_option.setOptionValue(StringUtils.trimToEmpty(dsn_biz_attribute_option.getOptionValue()));
        attr_option.setCrtDate(dsn_biz_attribute_option.getCrtDate());
        attr_option.setDataFlag(StringUtils.trimToEmpty(dsn_biz_attribute_option.getDataFlag()));
        attr_option.setPatchMemo(StringUtils.trimToEmpty(dsn_biz_attribute_option.getPatchMemo()));
        attr_option.setRn(StringUtils.trimToEmpty(dsn_biz_attribute_option.getRn()));
        attr_option.setCrtUser(StringUtils.trimToEmpty(dsn_biz_attribute_option.getCrtUser()));
        attr_option.setMdfUser(StringUtils.trimToEmpty(dsn_biz_attribute_option.getMdfUser()));
        attr_option.where().addEq(Dsn_Attribute_Option.Field.serno, attr_option.getSerno());
        return this.getNeedSql(attr_option);
    }

    /**
     * Returns "" when no attribute matches or its uuid is blank. Otherwise it returns the delete
     * and insert pair keyed on the attribute's serno.
     */
    public String copyDsn_Attribute(String old_attr_uuid) {
        Dsn_Attribute attr = new Dsn_Attribute();
        attr.where().addEq(Dsn_Attribute.Field.attr_uuid, old_attr_uuid);
        attr = dao.findOne(attr);
        if (attr == null || StringUtils.isBlank(attr.getAttrUuid())) {
            return "";
        }
        attr.where().addEq(Dsn_Attribute.Field.serno, attr.getSerno());
        return this.getNeedSql(attr);
    }


    private void getSql_Sip_Products_all(String fromPage_root_node_no, StringBuilderFile insertSql) {
        Sip_Product_Risks sip_product_risks = new Sip_Product_Risks();
        sip_product_risks.where().addEq(Sip_Product_Risks.Field.product_uuid, fromPage_root_node_no);
        // When the product has no risk links, nothing is written, not even the delete.
        List<Sip_Product_Risks> sip_product_risks1 = dao.findAll(sip_product_risks, false);
        if (sip_product_risks1 != null && sip_product_risks1.size() > 0) {
            for (Sip_Product_Risks sipProductRisks2 : sip_product_risks1) {
                String insert_structure_SQl = SqlUtil.getInsertSql(sipProductRisks2).getPrintSql();
                // The insert SQL is built before the where clause is set. The delete is keyed on
                // product_uuid only, so it removes all of the product's risk links, and it is
                // written once, before the first link's insert.
                sipProductRisks2.where().addEq(Sip_Product_Risks.Field.product_uuid, fromPage_root_node_no);
                String deleteSQL = SqlUtil.getDeleteSql(sipProductRisks2).getPrintSql();
                // This is a reference comparison with the first list element, which limits the
                // delete to the first pass through the loop.
                if (sipProductRisks2 == sip_product_risks1.get(0)) {
                    insertSql.append(deleteSQL).append("; \r\n ");
                }
                insertSql.append(insert_structure_SQl)
                        .append("; \r\n ");
            }
        }
    }

    /**
     * The product and the root node are written only when a structure node exists with this
     * number; otherwise both are skipped. The product row goes first, and its insert carries the
     * fixed redisDealInfo value "未缓存" instead of the stored one.
     */
    private void handleProductRoot(String fromPage_node_no, StringBuilderFile insertSql) {
        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addEq(Dsn_Structure.Field.node_no, fromPage_node_no);
        structure = dao.findOne(structure);
        if (structure == null || StringUtils.isBlank(structure.getNodeNo())) {
            return;
        }
        Sip_Products product = new Sip_Products();
        product.where().addEq(Sip_Products.Field.product_uuid, fromPage_node_no);
        product = dao.findOne(product);
        product.setRedisDealInfo("未缓存");
        product.where().addEq(Sip_Products.Field.product_uuid, fromPage_node_no);
        insertSql.append(this.getNeedSql(product));

        structure.where().addEq(Dsn_Structure.Field.serno, structure.getSerno());
        insertSql.append(this.getNeedSql(structure));
    }


    /**
     * Dispatches on relate_tab. Only sip_risk_rules and dsn_biz_attribute_rules produce output;
     * any other value, including the "" passed for non-rule nodes, writes nothing. In both
     * branches, rules are those whose rule uuid equals the node number. Each rule is followed by
     * its dynamic data (relate_fk equal to the rule's serno) and its parameter groups (by rule
     * number).
     */
    public void getRule_sip_risk_ruleSQL(String relate_tab, String relate_fk, String old_node_no, StringBuilderFile insertFile) {
        // relate_tab sip_risk_rules

        if (StringUtils.equals("sip_risk_rules", relate_tab)) {
            Sip_Risk_Rules sip_rule = new Sip_Risk_Rules();
            sip_rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid, old_node_no);
            List<Sip_Risk_Rules> sip_ruleList = dao.findAll(sip_rule, false);
            if (sip_ruleList.size() > 0) {
                for (Sip_Risk_Rules sipRule : sip_ruleList) {
                    String oldSerno = sipRule.getSerno();
                    sipRule.where().addEq(Sip_Risk_Rules.Field.serno, sipRule.getSerno());
                    insertFile.append(this.getNeedSql(sipRule));
                    this.getDsn_Dynamic_DataSQL(oldSerno, insertFile);
                    handleReg_param_group(sipRule.getRuleNo(), insertFile);
                }
            }
        } else if (StringUtils.equals("dsn_biz_attribute_rules", relate_tab)) {
            Dsn_Biz_Attribute_Rules dsn_biz_attribute_rule = new Dsn_Biz_Attribute_Rules();
            dsn_biz_attribute_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, old_node_no);
            List<Dsn_Biz_Attribute_Rules> dsn_biz_attribute_rulesList = dao.findAll(dsn_biz_attribute_rule, false);
            if (dsn_biz_attribute_rulesList != null && dsn_biz_attribute_rulesList.size() > 0) {
                for (Dsn_Biz_Attribute_Rules dsn_biz_attribute_rules : dsn_biz_attribute_rulesList) {
                    // isNoneBlank with a single argument acts like isNotBlank here, so rules with
                    // a blank serno and their data are skipped.
                    if (dsn_biz_attribute_rules != null && StringUtils.isNoneBlank(dsn_biz_attribute_rules.getSerno())) {
                        dsn_biz_attribute_rules.where().addEq(Dsn_Biz_Attribute_Rules.Field.serno, dsn_biz_attribute_rules.getSerno());
                        insertFile.append(this.getNeedSql(dsn_biz_attribute_rules));
                        this.getDsn_Dynamic_DataSQL(dsn_biz_attribute_rules.getSerno(), insertFile);
                        handleReg_param_group(dsn_biz_attribute_rules.getRuleNo(), insertFile);
                    }

                }
            }
        }
    }

    /**
     * Writes the rule's parameter groups. Each group is followed by its parameters, matched by
     * group_no and ordered by param_order.
     */
    private void handleReg_param_group(String ruleNo, StringBuilderFile stringBuilderFile) {
        Reg_Rules_Param_Group reg_rules_param_group = new Reg_Rules_Param_Group();
        reg_rules_param_group.where().addEq(Reg_Rules_Param_Group.Field.rule_no,ruleNo);
        reg_rules_param_group.setOrderBy(Reg_Rules_Param_Group.Field.crt_date.asc());
        reg_rules_param_group.setOrderBy(Reg_Rules_Param_Group.Field.group_name.asc());
        List<Reg_Rules_Param_Group> reg_rules_param_groups = dao.findAll(reg_rules_param_group,false);
        if(reg_rules_param_groups==null||reg_rules_param_groups.isEmpty()){
            return;
        }
        for (Reg_Rules_Param_Group reg_rules_param_group_new:reg_rules_param_groups){
            reg_rules_param_group_new.where().addEq(Reg_Rules_Param_Group.Field.serno,reg_rules_param_group_new.getSerno());
            stringBuilderFile.append(this.getNeedSql(reg_rules_param_group_new));

            Reg_Rules_Param reg_rules_param = new Reg_Rules_Param();
            reg_rules_param.where().addEq(Reg_Rules_Param.Field.group_no,reg_rules_param_group_new.getGroupNo());
            reg_rules_param.setOrderBy(Reg_Rules_Param.Field.param_order.asc());
            List<Reg_Rules_Param> reg_rules_param_db = dao.findAll(reg_rules_param,false);
            // The group row has already been appended, so a group with no parameters still appears
            // in the script.
            if(reg_rules_param_db==null||reg_rules_param_db.isEmpty()){
                continue;
            }

            reg_rules_param_db.stream().forEach(x->{
                x.where().addEq(Reg_Rules_Param.Field.serno,x.getSerno());
                stringBuilderFile.append(this.getNeedSql(x));

                // A parameter stored in dsn_dynamic_data brings along its dynamic rows, found by
                // relate_fk equal to the parameter's serno.
                if("dsn_dynamic_data".equals(x.getStoredTab())){
                    //如果是 dsn_dynamic_data 表 需要查找其绑定数据 与Sip_Risk_Rules 类似
                    String relate_fk = x.getSerno();
                    this.getDsn_Dynamic_DataSQL(relate_fk,stringBuilderFile);
                }
            });
        }
    }

    /**
     * Writes every Dsn_Dynamic_Data row whose relate_fk equals the given serno. Null rows and rows
     * with a blank serno are skipped, and each delete is keyed on serno.
     */
    private void getDsn_Dynamic_DataSQL(String oldSerno, StringBuilderFile insertFile) {
        // 从Dsn_Dynamic_Data 表里面获取数据， 根据Serno
        Dsn_Dynamic_Data dsn_dynamic_data_old = new Dsn_Dynamic_Data();
        dsn_dynamic_data_old.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, oldSerno);
        List<Dsn_Dynamic_Data> dsn_dynamic_data_new_list = dao.findAll(dsn_dynamic_data_old, false);
        if (dsn_dynamic_data_new_list != null && dsn_dynamic_data_new_list.size() > 0) {
            for (Dsn_Dynamic_Data dsn_dynamic_data_new : dsn_dynamic_data_new_list) {
                if (dsn_dynamic_data_new == null || StringUtils.isBlank(dsn_dynamic_data_new.getSerno())) {
                    continue;
                }
                dsn_dynamic_data_new.where().addEq(Dsn_Dynamic_Data.Field.serno, dsn_dynamic_data_new.getSerno());
                insertFile.append(this.getNeedSql(dsn_dynamic_data_new));
            }
        }
    }
}

/*
 * Manages attributes in a product-design tree. Structure nodes live in dsn_structure, business
 * attributes in dsn_biz_attribute keyed by the node number (biz_uuid), and global attributes in
 * dsn_attribute keyed by attr_uuid, each with its own option table. The creation paths
 * (addAttribute, selectAttrToSave, selectRuleToSave) all go through addNode, which inserts the
 * node with the next sibling display order and then builds two levels of child nodes from the
 * Sys_Tree_Menu template. Editing goes through mdfAttribute, which updates the node, validates,
 * and then rewrites the business attribute and its options in updateAttribute; bizAttrInfoMdf
 * instead deletes the node and adds it again. Deletion works on node_seq, a dot-terminated path of
 * node numbers, and the IDao fields take conditions through addEq or addGroupBy before query or
 * insert is called.
 */
package com.jalnerix.design.attribute.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.design.attribute.service.IAttributeService;
import com.jalnerix.design.product.service.ProductRuleCopyImp;
import com.jalnerix.design.util.StructureConstant;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute_Rules;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.model.Sys_Enum;
import com.jalnerix.model.Sys_Tree_Menu;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.repository.util.RepEnum;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 产品属性service实现类
 */
@Service
public class AttributeServiceImp extends BaseService implements IAttributeService {

    /**
     * Model-driven repository: findOne, findAll, update and delete take their filter from the
     * where() conditions that each model object carries, so conditions must be added before the
     * call.
     */
    @Autowired
    private AbsModelRepository dao;

    /**
     * Structure-table DAO used in addNode and bizAttrInfoMdf; after addEq and
     * addGroupBy("max(display_order)"), query() returns a map read under the key
     * max_display_order.
     */
    @Autowired
    @Qualifier("Dsn_StructureDao")
    private IDao structDao;
    /**
     * Global-attribute DAO; addAttribute inserts the attribute map through it.
     */
    @Autowired
    @Qualifier("Dsn_AttributeDao")
    private IDao attributeDao;
    @Autowired
    @Qualifier("Sys_Tree_MenuDao")
    private IDao menuConfig;
    /**
     * Global-option DAO; SaveDsnOptionChoice inserts each option here first.
     */
    @Autowired
    @Qualifier("Dsn_Attribute_OptionDao")
    private IDao allAttributeOption;
    /**
     * Business-option DAO; it receives the second insert of each option in SaveDsnOptionChoice and
     * the copied rows in attrOptionCopy, and it is queried in queryBizAttrInfo.
     */
    @Autowired
    @Qualifier("Dsn_Biz_Attribute_OptionDao")
    private IDao BizAttributeOption;
    /**
     * Business-attribute DAO; addAttribute takes the next display order from it, and
     * queryBizAttrInfo looks rows up by attr_uuid.
     */
    @Autowired
    @Qualifier("Dsn_Biz_AttributeDao")
    private IDao BizAttribute;

    /**
     * Used only by selectRuleToSave, which copies a rule's configuration and dynamic data onto a
     * new node.
     */
    @Autowired
    private ProductRuleCopyImp productRuleCopyImp;

    /**
     * checkColumnInTable looks up information_schema only when this equals MYSQL, ignoring case;
     * any other value uses the generated Field enums.
     */
    @Value("${spring.datasource.dialect}")
    private String dialect;

    /**
     * Parsed in checkColumnInTable for the schema name, which is the path segment after host:port,
     * with any query string removed.
     */
    @Value("${spring.datasource.druid.default.url}")
    private String url;

    /**
     * 查询结构设计表和业务属性表信息
     * @param node_no
     * @return
     */
    @Override
    public ReturnMsg mdfAttributeInit(String node_no) {
        // Validation failures are recorded on this object, and the method returns its msg() right
        // away.
        Return msg = new Return();
        if (StrUtil.isNull(node_no)) {
            msg.setFailMsg("节点编码不能为空");
            return msg.msg();
        }

        Dsn_Structure node = new Dsn_Structure();
        node.where().addEq(Dsn_Structure.Field.node_no, node_no);
        // Loads the attribute node itself; its up_node selects the parent loaded next.
        node = dao.findOne(node);

        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addEq(Dsn_Structure.Field.node_no, node.getUpNode());
        // The parent's node type is sent back as up_node_type so the page can tell what the
        // attribute hangs under.
        structure = dao.findOne(structure);

        Map<String, Object> up_node_type = new HashMap<>();
        up_node_type.put("up_node_type", structure.getNodeType());

        //查询页面业务属性表中的字段
        Dsn_Biz_Attribute biz_attr = new Dsn_Biz_Attribute();
        // The business attribute's biz_uuid is the node number, so the node key selects its row
        // directly.
        biz_attr.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, node_no);
        biz_attr = dao.findOne(biz_attr);

        //查询选项表中字段
        QuerySqlable dbquerySql = DBHandleCreator.getInstance().getQuerySql();
        String dbSql = "";
        List<Map<String, Object>> battrOptionList = null;
        //根据ui_type的不同来查询是否有选项
        if ("radio".equals(biz_attr.getUiType()) || "select".equals(biz_attr.getUiType())) {//单选和下拉选择框
            Dsn_Biz_Attribute_Option attr_option = new Dsn_Biz_Attribute_Option();
            dbSql = "select option_name,option_value,option_order from dsn_biz_attribute_option where biz_uuid =?";
            dbquerySql.add(node_no);
            dbquerySql.setSql(dbSql.toString());
            dbquerySql.setPaginate(false);
            battrOptionList = dao.findAll(dbquerySql);
        } else if ("checkbox".equals(biz_attr.getUiType())) {//多选
            Dsn_Attribute_Option attr_option = new Dsn_Attribute_Option();
            dbSql = "select option_name,option_value,option_order from dsn_biz_attribute_option where biz_uuid =?";
            dbquerySql.add(node_no);
            dbquerySql.setSql(dbSql.toString());
            dbquerySql.setPaginate(false);
            battrOptionList = dao.findAll(dbquerySql);
        } else if ("select".equals(biz_attr.getUiType())) {
        }
        // The key and name are copied from the structure node, so the form shows the node's
        // current name even if the attribute row holds an older one.
        biz_attr.setBizUuid(node.getNodeNo());
        biz_attr.setAttrName(node.getNodeName());
        // The response carries the parent-type map, the node and the attribute as data tables, and
        // the option rows as the data list.
        msg.setDataTable(up_node_type);
        msg.setDataTable(new Object[]{node});
        msg.setDataTable(new Object[]{biz_attr});
        msg.setDataList(battrOptionList);
        return msg.msg();
    }

    /**
     * 产品设计__属性修改
     */
    @Override
    public ReturnMsg mdfAttribute(Dsn_Structure structure, Dsn_Biz_Attribute attribute, Dsn_Attribute allAttribute, Map<String, Object> requestMap) {
        //校验信息
        Return msg = new Return();
        // Used only by the duplicate check below, which needs the attribute group's parent node.
        String upNode = StrUtil.trimStr(requestMap.get("up_node"));//属性组父节点no
        if (!msg.isSuccessflag()) {
            return msg.msg();
        }

        String node_no = structure.getNodeNo();
        // The node takes its name from the attribute, and relate_fk is set to the node's own
        // number, which is the biz_uuid the attribute row gets a few lines below.
        structure.setNodeName(attribute.getAttrName());
        structure.setRelateFk(node_no);

        //属性修改时 用于更新结构设计表 dsn_structure
        updateStructure(structure);
        //属性修改时 用于更新业务属性表 dsn_biz_attribute
        attribute.setBizUuid(node_no);
        // Validation only records failure messages in msg; it does not stop the method. The
        // structure has already been updated before it runs; a failure rolls back the saves.
        validateAttr(msg, attribute);
        //修改时不需要校验属性是否重复
        if (StrUtil.isNull(attribute.getAttrUuid())) {
            //添加属性组时需要校验属性是否重复
            if (!checkDupAttr(attribute, upNode)) {
                // checkDupAttr returns false when a sibling under upNode already has this attr_no;
                // the failure is recorded, but processing goes on.
                msg.setFailMsg("属性代码" + attribute.getAttrNo() + "已存在，不可重复录入，请修改");
            }
        }

        //属性修改时 如果没有主键，则生成主键
        String attr_uuid = UniqueSeq.shortUUID();
        if (StrUtil.isNull(attribute.getAttrUuid())) {
            attribute.setAttrUuid(attr_uuid);
        }
        if (StrUtil.isNull(allAttribute.getAttrUuid())) {
            allAttribute.setAttrUuid(attr_uuid);
        }

        //属性修改时的业务处理
        String biz_ui_type = StrUtil.trimStr(attribute.getUiType());//页面展现类型

        //判断单选、多选、下拉选择框是否至少添加一条信息
        if (("radio".equals(biz_ui_type) ||
                "checkbox".equals(biz_ui_type) ||
                "select".equals(biz_ui_type) || "radioSelect".equals(biz_ui_type))) {
            //前台未传值的情况下就判断数据库是否有值
            if (StrUtil.isNull(requestMap.get("dsn_biz_attribute_option"))) {
                // With no option JSON posted, the node must already have stored options; if it has
                // none, the method returns before updateAttribute, after the structure row has
                // already been updated.
                QuerySqlable dbquerySql = DBHandleCreator.getInstance().getQuerySql();
                String dbSql = "select * from dsn_biz_attribute_option where biz_uuid =?";
                dbquerySql.add(node_no);
                dbquerySql.setSql(dbSql);
                List<Dsn_Biz_Attribute_Option> options = dao.findAll(dbquerySql, Dsn_Biz_Attribute_Option.class);
                if (options.size() == 0) {
                    msg.setFailMsg("请添加单选/多选信息/下拉选信息");
                    return msg.msg();
                }
            }
        }
        // A failure inside updateAttribute returns its own message; otherwise msg is returned,
        // which still holds any validation or duplicate failures recorded above.
        Return updateResult = updateAttribute(attribute, allAttribute, requestMap);
        if (!updateResult.isSuccessflag()) {
            return updateResult.msg();
        }
        return msg.msg();
    }

    /**
     * Every check runs, even after an earlier one fails, and each failure is added through
     * setFailMsg, so one call can record several messages.
     */
    private void validateAttr(Return msg, Dsn_Biz_Attribute attribute) {
        if (StrUtil.isNull(attribute.getAttrName())) {
            msg.setFailMsg("属性名称不能为空");
        }
        if (StrUtil.isNull(attribute.getAttrNo())) {
            msg.setFailMsg("属性代码不能为空");
        }
        if (StrUtil.isNull(attribute.getDisplayOrder())) {
            msg.setFailMsg("显示顺序不能为空");
        }
        if (StrUtil.isNull(attribute.getUiType())) {
            msg.setFailMsg("显示类型不能为空");
        }
        String sotredTable = attribute.getStoredTab();
        if (StrUtil.isNull(sotredTable)) {
            msg.setFailMsg("存储表不能为空");
        }
        String storedField = attribute.getStoredField();
        if (StrUtil.isNull(storedField)) {
            msg.setFailMsg("存储字段不能为空");
        }

        String msg4CheckTableExist = checkStoredTableIsExist(sotredTable);
        if (!StrUtil.isNull(msg4CheckTableExist)) {
            msg.setFailMsg(msg4CheckTableExist);
        }
        // A non-empty result means the stored field could not be found in the stored table for the
        // current dialect.
        String msg4CheckColumnInTable = checkColumnInTable(sotredTable, storedField);
        if (!StrUtil.isNull(msg4CheckColumnInTable)) {
            msg.setFailMsg(msg4CheckColumnInTable);
        }
        // row_clm and not_null are required as well; only their presence is checked, not their
        // values.
        if (StrUtil.isNull(attribute.getRowClm())) {
            msg.setFailMsg("存储模式不能为空");
        }
        if (StrUtil.isNull(attribute.getNotNull())) {
            msg.setFailMsg("是否必填不能为空");
        }
    }

    /**
     * Joins each business attribute to its structure node through relate_fk = biz_uuid and keeps
     * the rows under upNode with the same attr_no. Returns true when none are found; for example,
     * a sibling under parent G1 with attr_no "age" makes a new "age" return false.
     */
    private boolean checkDupAttr(Dsn_Biz_Attribute attribute, String upNode) {
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
        boolean flag = true;
        String sql = "select a.* from dsn_biz_attribute a left join \n" +
                " dsn_structure b \n" +
                " on b.relate_fk=a.biz_uuid\n" +
                " where b.up_node=?  and a.attr_no=?";
        query.add(upNode);
        query.add(attribute.getAttrNo());
        query.setSql(sql);

        List<Map<String, Object>> result = dao.findAll(query);
        if (null != result && !result.isEmpty()) {
            flag = false;
        }
        return flag;
    }

    private String checkColumnInTable(String tableName, String column) {
        String msg = "";
        if (null != dialect && dialect.equalsIgnoreCase("MYSQL") && url != null) {
            String[] dbURL = url.split("/");
            // jdbc:mysql://host:port/<db>?params
            String dbName = dbURL[3].split("\\?")[0];

            String sql = "select column_name from information_schema.columns where table_name = ? and table_schema = ?";
            QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
            query.add(tableName);
            query.add(dbName);
            query.setSql(sql);

            List<Map<String, Object>> resultList = dao.findAll(query);

            // When information_schema returns no rows (for example, an unknown table name), no
            // message is produced and the column passes.
            if (null != resultList && !resultList.isEmpty()) {
                boolean columnExistFlag = false;
                for (Map<String, Object> tmpMap : resultList) {
                    String columnValue = StrUtil.trimStr(tmpMap.get("column_name"));
                    // The comparison ignores case; column must be non-null here, because it is the
                    // receiver of equalsIgnoreCase.
                    if (column.equalsIgnoreCase(columnValue)) {
                        columnExistFlag = true;
                        break;
                    }
                }
                if (!columnExistFlag) {
                    msg = "录入的存储字段[" + column + "]在存储表[" + tableName + "]中不存在，请检查表结构！";
                    return msg;
                }
            }
        } else {
            // Without MySQL, only sip_risks and sip_products are checked, by exact, case-sensitive
            // match against their generated Field enum column names.
            boolean riskFlag = false;
            if ("sip_risks".equals(tableName)) {
                Sip_Risks.Field[] risk = Sip_Risks.Field.values();
                for (Sip_Risks.Field r : risk) {
                    if (column.equals(r.column())) {
                        riskFlag = true;
                        break;
                    }
                }
            }

            if ("sip_products".equals(tableName)) {
                Sip_Products.Field[] product = Sip_Products.Field.values();
                for (Sip_Products.Field p : product) {
                    if (column.equals(p.column())) {
                        riskFlag = true;
                        break;
                    }
                }
            }
            // dsn_dynamic_data accepts any column; any other table fails. For example, table
            // "sip_x" with column "a" gets the not-found message.
            if (!riskFlag && !"dsn_dynamic_data".equals(tableName)) {
                msg = "录入的存储字段[" + column + "]在存储表[" + tableName + "]中不存在，请检查表结构！";
                return msg;
            }
        }

        return msg;
    }

    private String checkStoredTableIsExist(String tableName) {
        String msg = "";
        if (null != dialect && dialect.equalsIgnoreCase("MYSQL")) {
        }
        return msg;
    }


    /**
     * 属性修改时 用于更新结构设计表 dsn_structure
     *
     * @param structure
     * @return
     */
    private Dsn_Structure updateStructure(Dsn_Structure structure) {
        // The node is always pointed at dsn_biz_attribute.biz_uuid and marked "use" before the
        // update, whatever the caller set.
        structure.setRelateTab("dsn_biz_attribute");
        structure.setRelateField("biz_uuid");
        structure.setConfigType("use");

        // The update matches on node_no, so the caller's structure must already carry an existing
        // node number.
        structure.where().addEq(Dsn_Structure.Field.node_no, structure.getNodeNo());
        dao.update(structure);

        // The same condition is added again before the row is read back by node_no.
        structure.where().addEq(Dsn_Structure.Field.node_no, structure.getNodeNo());
        return dao.findOne(structure);
    }


    /**
     * Escaped because String.split takes a regex; a bare "|" would match the empty string and
     * split between every character.
     */
    private final String splitTag = "\\|";

    /**
     * 竖线分隔的名称转为驼峰格式
     *
     * @param value
     * @return
     */
    private String subName(String value) {
        // Each segment has its first letter upper-cased, and the whole result then has its first
        // letter lower-cased; for example, "risk|amt" becomes "Risk"+"Amt" and then "riskAmt".
        String[] valueChar = value.split(splitTag);
        String returnValue = "";
        for (String char_ : valueChar) {
            returnValue += StrUtil.uppFstChar(char_);
        }
        return StrUtil.lowFstChar(returnValue);
    }

    /**
     * 属性修改时 用于更新业务属性表 dsn_biz_attribute
     *
     * @param bizAttribute
     * @param allAttribute
     * @param requestMap
     * @return
     */
    private Return updateAttribute(Dsn_Biz_Attribute bizAttribute, Dsn_Attribute allAttribute, Map<String, Object> requestMap) {
        // r stays successful unless the hidden branch fails; it is the only result that
        // mdfAttribute checks.
        Return r = new Return();
        String biz_ui_type = StrUtil.trimStr(bizAttribute.getUiType());//展现类型,例如text、select...等
        String defValue = StrUtil.trimStr(requestMap.get("def_value"));//默认值
        //根据展现类型  判断页面属性表  业务属性表保存信息
        switch (biz_ui_type) {
            case "hidden"://隐藏
                // For hidden, the stored field is turned into a bean property name (for example,
                // "risk|amt" becomes "riskAmt") and set on the dynamic-data row linked to the
                // request's node_no.
                String column = StrUtil.trimStr(bizAttribute.getStoredField());
                column = subName(column);
                Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
                ((Where) data.where()).addEq(Dsn_Dynamic_Data.Field.relate_fk, requestMap.get("node_no"));
                data = dao.findOne(data);

                // Any exception from the reflective set returns the failure right away, before
                // anything in this method is saved.
                try {
                    BeanUtils.setProperty(data, column, defValue);
                } catch (Exception e) {
                    r.setDtildMsg("隐藏类型暂只支持存储dsn_dynamic_data表,如果其他需求请联系开发人员!");
                    r.setFailMsg("隐藏类型暂只支持存储dsn_dynamic_data表,如果其他需求请联系开发人员!");
                    return r;
                }

                String nodeNo = StrUtil.trimStr(requestMap.get("node_no"));
                // An empty serno means no dynamic-data row exists yet, so one is inserted with
                // relate_fk; otherwise the existing row is updated by relate_fk. Both paths copy
                // the default value onto both attribute objects.
                if (StrUtil.isNull(data.getSerno())) {
                    data.setRelateFk(nodeNo);
                    dao.save(data);
                    bizAttribute.setDefValue(defValue);
                    allAttribute.setDefaultValue(defValue);
                } else {
                    data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, nodeNo);
                    dao.update(data);
                    bizAttribute.setDefValue(defValue);
                    allAttribute.setDefaultValue(defValue);
                }
                break;
            case "text"://文本
                bizAttribute.setDefValue(defValue);
                allAttribute.setDefaultValue(defValue);
                break;
            case "date":
                //日期格式
                String dateFmt = StrUtil.trimStr(requestMap.get("date_fmt"));//日期格式
                bizAttribute.setDateFmt(dateFmt);
                allAttribute.setDateFmt(dateFmt);
                break;
            case "number":
                //数值类型字段
                bizAttribute.setInterger(Integer.parseInt(StrUtil.trimStr(requestMap.get("interger"))));
                bizAttribute.setAttrPrecision(Integer.parseInt(StrUtil.trimStr(requestMap.get("int_precision"))));
                bizAttribute.setThsRs(StrUtil.trimStr(requestMap.get("int_ths_rs")));

                allAttribute.setInterger(Integer.parseInt(StrUtil.trimStr(requestMap.get("interger"))));
                allAttribute.setAttrPrecision(Integer.parseInt(StrUtil.trimStr(requestMap.get("int_precision"))));
                allAttribute.setThsRs(StrUtil.trimStr(requestMap.get("int_ths_rs")));
                break;
            // The four choice types share one path: the same JSON is parsed twice, once for each
            // option model, and the global options are saved before the business options.
            case "select"://下拉选择框
            case "radio"://单选
            case "checkbox"://多选
            case "radioSelect"://单选框
                List<Dsn_Biz_Attribute_Option> attrOptions = new ArrayList<Dsn_Biz_Attribute_Option>();
                List<Dsn_Attribute_Option> allAttrOptions = new ArrayList<Dsn_Attribute_Option>();
                Object attributeOption = requestMap.get("dsn_biz_attribute_option");
                // With no posted JSON both lists stay empty; the global save then does nothing,
                // but the business save still removes the node's stored options.
                if (!StrUtil.isNull(attributeOption)) {
                    attrOptions = JsonUtilOld.json2List(attributeOption, Dsn_Biz_Attribute_Option.class);
                    allAttrOptions = JsonUtilOld.json2List(attributeOption, Dsn_Attribute_Option.class);
                }
                saveDsnAttrOption(allAttrOptions, allAttribute);
                saveDsnAttrOption(attrOptions, bizAttribute);
                break;
            default:
                break;
        }
        // biz_type is the type of the nearest ancestor that is not a grouping node, as found by
        // queryBizType.
        bizAttribute.setBizType(queryBizType(bizAttribute.getBizUuid()));//上级节点类型
        bizAttribute.setIsMapping("N");//是否映射
        // The business row is replaced by deleting every row with this biz_uuid and saving the
        // object again, rather than updated in place.
        bizAttribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, bizAttribute.getBizUuid());
        dao.delete(bizAttribute);
        dao.save(bizAttribute);

        // A missing integer-digit count defaults to 0 before the global row is checked or saved.
        if (StrUtil.isNull(allAttribute.getInterger())) {
            allAttribute.setInterger(0);
        }
        // The global attribute is saved only when no row with its attr_uuid has a name; an
        // existing global row is never changed here.
        allAttribute.where().addEq(Dsn_Attribute.Field.attr_uuid, allAttribute.getAttrUuid());
        Dsn_Attribute checkallattribute = dao.findOne(allAttribute);
        if (StrUtil.isNull(checkallattribute.getAttrName())) {//数据库中不存在时才保存
            dao.save(allAttribute);
        }
        return r;
    }

    /**
     * 保存属性信息表配置信息
     *
     * @param allAttrOptions
     * @param allAttribute
     */
    private void saveDsnAttrOption(List<Dsn_Attribute_Option> allAttrOptions, Dsn_Attribute allAttribute) {
        // Each option takes the attribute's attr_uuid; options already stored under the same
        // attr_uuid, option_no and option_name are skipped, and the rest get a fresh option_no and
        // serno, which replace any option_no that was posted.
        String attr_uuid = allAttribute.getAttrUuid();
        if (StrUtil.isNull(allAttrOptions) || allAttrOptions.isEmpty()) {
            return;
        }
        for (Dsn_Attribute_Option allAttrOption : allAttrOptions) {
            allAttrOption.setAttrUuid(attr_uuid);
            if (isExistAttrOption(attr_uuid, allAttrOption.getOptionNo(), allAttrOption.getOptionName())) {
                continue;
            }
            allAttrOption.setOptionNo(UniqueSeq.shortUUID());
            allAttrOption.setSerno(UniqueSeq.shortUUID());
            dao.save(allAttrOption);
        }
    }

    /**
     * 保存单选/多选选择配置信息
     *
     * @param attrOptions  单选/多选选择信息集合
     * @param bizAttribute 业务属性表实例
     */
    private void saveDsnAttrOption(List<Dsn_Biz_Attribute_Option> attrOptions, Dsn_Biz_Attribute bizAttribute) {
        // The attribute is re-read from the database to get its stored biz_type and attr_name. The
        // reassignment is local only, and the stored row still shows the state before this save,
        // since updateAttribute sets biz_type and saves after the switch.
        String biz_uuid = bizAttribute.getBizUuid();
        bizAttribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, biz_uuid);
        bizAttribute = dao.findOne(bizAttribute);//查询数据库中是否有值
        Dsn_Biz_Attribute_Option bizAttrOption = new Dsn_Biz_Attribute_Option();
        bizAttrOption.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, biz_uuid);
        // Existing options for biz_uuid are deleted before the empty check, so afterwards the
        // node's options are exactly the given list.
        dao.delete(bizAttrOption);
        if (StrUtil.isNull(attrOptions) || attrOptions.isEmpty()) {
            return;
        }
        for (Dsn_Biz_Attribute_Option attrOption : attrOptions) {
            // An option without option_no counts as new: it gets a key, and under a biz_type
            // ending in "_detail" it is also copied to attributes of the same name.
            if (StrUtil.isNull(attrOption.getOptionNo())) {
                attrOption.setOptionNo(UniqueSeq.shortUUID());
                //明细类属性的新选项同步到同名属性上
                if (StrUtil.trimStr(bizAttribute.getBizType()).endsWith("_detail")) {
                    saveOptionToOtherDetailAttr(bizAttribute.getAttrName(), biz_uuid, attrOption);
                }
            }
            // The option's biz_uuid is set again here because saveOptionToOtherDetailAttr changes
            // it to each target attribute's key on the same object.
            attrOption.setBizUuid(biz_uuid);
            dao.save(attrOption);
        }
    }

    /**
     * 保存选项并同步至其他同名属性上
     *
     * @param attrName   属性名称
     * @param notBizUuid 当前属性的UUID，不参与同步
     * @param option     要同步的选项
     */
    private void saveOptionToOtherDetailAttr(String attrName, String notBizUuid, Dsn_Biz_Attribute_Option option) {
        // Finds every business attribute with the same name but a different biz_uuid, and adds the
        // option to each one that has no option with the same option_value.
        Dsn_Biz_Attribute attr = new Dsn_Biz_Attribute();
        attr.where().addEq(Dsn_Biz_Attribute.Field.attr_name, attrName);
        attr.where().addNotEq(Dsn_Biz_Attribute.Field.biz_uuid, notBizUuid);
        List<Dsn_Biz_Attribute> otherAttrList = dao.findAll(attr);
        for (Dsn_Biz_Attribute temp : otherAttrList) {
            Dsn_Biz_Attribute_Option option1 = new Dsn_Biz_Attribute_Option();
            option1.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, temp.getBizUuid());
            option1.where().addEq(Dsn_Biz_Attribute_Option.Field.option_value, option.getOptionValue());
            List<Dsn_Biz_Attribute_Option> option1List = dao.findAll(option1);
            // The option is copied only when the target has no match; both sides of the negated
            // test check that the list is empty.
            if (!(option1List.isEmpty() || option1List.size() == 0)) {
                continue;
            }
            // The same option object is saved once per target, with its biz_uuid replaced each
            // time, so after the loop it holds the last target's key.
            option.setBizUuid(temp.getBizUuid());
            dao.save(option);
        }
    }

    /**
     * 属性下是否已存在相关配置信息
     *
     * @param attr_uuid   属性ID
     * @param option_no
     * @param option_name
     * @return
     */
    private Boolean isExistAttrOption(String attr_uuid, String option_no, String option_name) {
        // A missing attr_uuid logs an error and reports "not existing", so the caller goes on to
        // save the option.
        if (StrUtil.isNull(attr_uuid)) {
            Ulog.error("险种主键不能为空");
            return false;
        }
        Dsn_Attribute_Option dsnAttrOption = new Dsn_Attribute_Option();
        dsnAttrOption.where().addEq(Dsn_Attribute_Option.Field.attr_uuid, attr_uuid);
        // option_no and option_name are trimmed first, so values differing only by surrounding
        // spaces count as the same option.
        dsnAttrOption.where().addEq(Dsn_Attribute_Option.Field.option_no, StrUtil.trimStr(option_no));
        dsnAttrOption.where().addEq(Dsn_Attribute_Option.Field.option_name, StrUtil.trimStr(option_name));
        List<Dsn_Attribute_Option> attrOptionList = dao.findAll(dsnAttrOption);
        return attrOptionList != null && !attrOptionList.isEmpty();
    }

    /**
     * 方法说明: 查询最外层父节点节点类型
     *
     * @param node_no
     * @return
     */
    private String queryBizType(String node_no) {
        // The subquery finds the node's parent, and the outer query returns that parent's row;
        // get(0) throws when the node has no parent row.
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
        String sql = "select * from dsn_structure " +
                "where node_no=( " +
                " select up_node from dsn_structure " +
                "where node_no=?)";
        query.add(node_no);
        query.setSql(sql.toString());
        List<Map<String, Object>> listMap = dao.findAll(query);
        Map<String, Object> strt = listMap.get(0);
        String nodeType = StrUtil.trimStr(strt.get("node_type"));
        // Grouping types are skipped by recursing from the parent. For example, attr under
        // attr_group G under risk node R: the first pass returns G, recursion from G returns R's
        // type.
        if ("attr_group".equals(nodeType) || "input".equals(nodeType) || "output".equals(nodeType) || "n_liability".equals(nodeType)) {
            return queryBizType((String) strt.get("node_no"));
        }
        return nodeType;
    }

    /**
     * 修改页面查询已保存的配置信息
     *
     * @param attr_uuid 业务主键
     * @param biz_uuid
     * @return
     */
    @Override
    public ReturnMsg queryAttributeOption(String attr_uuid, String biz_uuid) {
        Return msg = new Return();
        // Both keys are required, but attr_uuid is only echoed onto each option through
        // putOtherProperty; the lookup uses biz_uuid.
        if (StrUtil.isNull(attr_uuid) || StrUtil.isNull(biz_uuid)) {
            msg.setFailMsg("属性主键[attr_uuid][biz_uuid]不能为空");
            return msg.msg();
        }
        Dsn_Biz_Attribute attr = new Dsn_Biz_Attribute();
        attr.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, biz_uuid);
        attr = dao.findOne(attr);
        Dsn_Biz_Attribute_Option attrOption = new Dsn_Biz_Attribute_Option();
        attrOption.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, attr.getBizUuid());
        // Options come back in ascending option_order.
        attrOption.setOrderBy(new Sort.Order[]{Dsn_Biz_Attribute_Option.Field.option_order.asc()});
        List<Dsn_Biz_Attribute_Option> attrOptionList = dao.findAll(attrOption);
        attrOptionList.forEach(option -> option.putOtherProperty("attr_uuid", attr_uuid));
        msg.getDataTable().put("dsn_biz_attribute_option", attrOptionList);
        return msg.msg();
    }

    @Override
    public ReturnMsg addAttribute(Map<String, Object> param) {

        // The structure node and the global attribute get separate keys. The node's relate_fk
        // points at attr_uuid; the business-attribute row takes the node's number as biz_uuid.
        String node_no = UniqueSeq.shortUUID();
        String attr_uuid = UniqueSeq.shortUUID();
        //在维度表中更新维度属性关系和基本信息
        param.put("up_node", StrUtil.trimStr(param.get("node_no")));
        param.put("node_no", node_no);
        param.put("relate_fk", attr_uuid);
        param.put("relate_tab", "dsn_biz_attribute");
        param.put("relate_field", "biz_uuid");
        // addNode inserts the structure row and its template children; param carries no node_type
        // here, so the templates are looked up with an empty type.
        addNode(param);

        //更新枚举属性维度下的基本信息
        Map<String, Object> allattr = new HashMap<>();
        String biz_uuid = node_no;  //业务属性主键即节点编号
        allattr.put("attr_uuid", attr_uuid);
        String attrno = StrUtil.trimStr(param.get("attr_no"));
        allattr.put("attr_no", attrno);
        allattr.put("attr_name", StrUtil.trimStr(param.get("attr_name")));

        attributeDao.addGroupBy("max(display_order)");
        allattr.put("stored_tab", StrUtil.trimStr(param.get("biz_stored_tab")));
        allattr.put("stored_field", StrUtil.trimStr(param.get("biz_stored_field")));
        String biz_ui_type = StrUtil.trimStr(param.get("biz_ui_type"));
        allattr.put("ui_type", biz_ui_type);
        List<Map<String, Object>> te = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        // Here ui_type is a numeric code rather than a name: codes 4 and 5 save options, 2 stores
        // a length, 6 a date format and 7 the integer, precision and thousands settings. Any other
        // code stores only the common fields.
        switch (biz_ui_type) {
            case "5":
            case "4":
                te = (List<Map<String, Object>>) param.get("dsn_attribute_option");
                SaveDsnOptionChoice(te, attrno, attr_uuid, biz_uuid);
                break;
            case "2":
                allattr.put("attr_length", StrUtil.trimStr(param.get("biz_length")));
                break;
            case "6":
                allattr.put("date_fmt", StrUtil.trimStr(param.get("biz_date_type")));
                break;
            case "7":
                allattr.put("attr_integer", StrUtil.trimStr(param.get("biz_interger_number")));
                allattr.put("attr_precision", StrUtil.trimStr(param.get("biz_precision_num")));
                allattr.put("ths_rs", StrUtil.trimStr(param.get("biz_is_display")));
                break;
        }
        allattr.put("row_clm", StrUtil.trimStr(param.get("biz_row_clm")));
        allattr.put("not_null", StrUtil.trimStr(param.get("biz_not_null")));

        // The global attribute is inserted before display_order, biz_uuid and biz_type are added
        // to the same map, which is then reused for the business row.
        attributeDao.insert(allattr);

        //属性组维度添加
        BizAttribute.addGroupBy("max(display_order)");
        // The next business display order is the stored maximum plus one, or 1 when there is none;
        // for example, a maximum of 7 gives 8.
        String attr_display_order = StrUtil.trimStr(BizAttribute.query().get("max_display_order"));
        allattr.put("display_order", StrUtil.isNull(attr_display_order) ? 1 : Integer.parseInt(attr_display_order) + 1);
        allattr.put("biz_uuid", biz_uuid);
        allattr.put("biz_type", "1");
        BizAttribute.insert(allattr);
        return new Return().msg();
    }

    /**
     * 将选项保存到属性选项表和业务属性选项表
     *
     * @param option_no 属性代码
     * @param param     选项信息集合
     */
    private void SaveDsnOptionChoice(List<Map<String, Object>> param, String option_no, String attr_uuid, String biz_uuid) {
        // One map is reused across all options, so keys from an earlier option stay unless a later
        // one overwrites them. option_no starts as the attribute's attr_no, but an option's own
        // option_no key replaces it.
        Map<String, Object> optionMap = new HashMap<>();
        optionMap.put("option_no", option_no);
        if (param != null && param.size() != 0) {
            for (Map<String, Object> map : param) {
                for (String k : map.keySet()) {
                    optionMap.put(k, map.get(k));
                }
                // Each option gets a random attr_no and a temporary random biz_uuid for the global
                // insert; biz_uuid is then changed to the real node key before the business
                // insert.
                optionMap.put("attr_no", UniqueSeq.shortUUID());
                optionMap.put("biz_uuid", UniqueSeq.shortUUID());
                optionMap.put("attr_uuid", attr_uuid);
                allAttributeOption.insert(optionMap);
                //属性组选项表
                optionMap.put("biz_uuid", biz_uuid);
                BizAttributeOption.insert(optionMap);
            }
        }
    }

    /**
     * 查询维度下添加已存在的维度属性
     *
     * @param param
     * @return
     */
    @Override
    public ReturnMsg queryExistAttr(Map<String, Object> param) {

        // The selected parent node is loaded; the method returns null rather than a message when
        // it has no name.
        String upNodeNo = StrUtil.trimStr(param.get("up_node_select"));
        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addEq(Dsn_Structure.Field.node_no, upNodeNo);
        Dsn_Structure dsnStrResult = dao.findOne(structure);

        if (StrUtil.isNull(dsnStrResult.getNodeName())) {
            Ulog.error("没取到当前节点的名称！！！");
            return null;
        }
        String searchAll = StrUtil.trimStr(param.get("checked"));  //N 仅在父节点下查询
        String queryKey = StrUtil.trimStr(param.get("attr_name_query")); //查询输入框
        boolean isNotSearchAll = "N".equals(searchAll);  //仅在父节点下查询
        // The input value "0" means no name filter.
        boolean isQueryByName = !queryKey.equals("0");  //输入框查询
        //查询当前节点父节点类型名称  本节点类型名称
        String parentNodeName = "liab_group".equals(dsnStrResult.getNodeType()) ? "利益演示" : dsnStrResult.getNodeName();
        //查询可选的维度属性
        List<Map<String, Object>> dsnList = queryAttrList(parentNodeName, queryKey, isNotSearchAll, isQueryByName);
        //已存在的维度属性
        List<Map<String, Object>> dsn4ExistList = getCurrentNodeSubAttribute(upNodeNo); //已存在的维度下属性
        // Existing children are keyed by ui_type followed by attr_name, for example "4"+"Age" as
        // "4Age"; candidates with the same key are left out.
        List<String> attrnameAndUiTypeList = new LinkedList<>();
        dsn4ExistList.forEach(map1 -> {
            attrnameAndUiTypeList.add(StrUtil.trimStr(map1.get("ui_type")) + StrUtil.trimStr(map1.get("attr_name")));
        });

        //查询枚举类中属性维度类型
        Sys_Enum sysEnum = new Sys_Enum();
        sysEnum.where().addEq(Sys_Enum.Field.up_enum, "ui_type");
        List<Sys_Enum> sysEnumList = dao.findAll(sysEnum);
        // Collectors.toMap throws IllegalStateException if two ui_type enum rows share an enum_no.
        Map<String, String> enumMap = sysEnumList.stream().collect(Collectors.toMap(Sys_Enum::getEnumNo, Sys_Enum::getEnumName));

        List<Map<String, Object>> result = new LinkedList<>();
        dsnList.stream().forEach(map2 -> {
            String uiType = StrUtil.trimStr(map2.get("ui_type"));
            String attr_name = StrUtil.trimStr(map2.get("attr_name"));
            if (!attrnameAndUiTypeList.contains(uiType + attr_name)) {
                // The label is the name followed by the enum name in brackets; an unknown ui_type
                // shows "null" inside the brackets.
                map2.put("ui_type_name", attr_name + "(" + enumMap.get(uiType) + ")");
                result.add(map2);
            }
        });

        Return msg = new Return();
        // An empty result is replaced by a single placeholder row that has only ui_type_name.
        if (result.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("ui_type_name", "未查询到信息,请不要添加此条记录!");
            result.add(map);
        }
        msg.setDataList(result);
        return msg.msg();
    }

    /**
     * Lists only the direct children of parentNodeNo, one row per attribute name and ui_type;
     * MAX(biz_uuid) picks one key for each group.
     */
    private List<Map<String, Object>> getCurrentNodeSubAttribute(String parentNodeNo) {

        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql(); //获取数据库操作类
        //查询当前节点下已有的维度属性
        StringBuilder sqlSB = new StringBuilder();
        sqlSB.append(" SELECT MAX(biz.biz_uuid) attr_uuid, biz.attr_name, biz.ui_type FROM dsn_structure  sub,dsn_biz_attribute biz   ");
        sqlSB.append(" WHERE sub.relate_tab = ? ");
        sqlSB.append(" AND sub.up_node =  ?");
        sqlSB.append(" AND  biz.biz_uuid=sub.node_no ");
        sqlSB.append(" group by  biz.attr_name, biz.ui_type order by biz.attr_name ");

        querySql.add("dsn_biz_attribute");
        querySql.add(parentNodeNo);
        querySql.setSql(sqlSB.toString());
        List<Map<String, Object>> dsnList = dbHandle().queryList(querySql);
        return dsnList;
    }

    /**
     * Parameters are added in the same order as their placeholders. With both flags set they are
     * "dsn_biz_attribute", parentNodeName and "%key%"; the join to p is added only when
     * restricting by parent name.
     */
    private List<Map<String, Object>> queryAttrList(String parentNodeName, String queryKey, boolean isNotSearchAll, boolean isQueryByName) {

        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();  //获取数据库操作类
        StringBuilder sqlSB = new StringBuilder();
        sqlSB.append(" SELECT MAX(biz.biz_uuid) attr_uuid , biz.attr_name, biz.ui_type FROM  dsn_structure  sub,dsn_biz_attribute biz   ");
        if (isNotSearchAll) {
            sqlSB.append(" ,dsn_structure  p  ");
        }
        sqlSB.append(" WHERE sub.relate_tab = ? ");
        querySql.add("dsn_biz_attribute");
        if (isNotSearchAll) {//如果是'N'仅在父节点下查询
            // This matches any parent that has the given name, so attributes under other nodes
            // with that name are included too.
            sqlSB.append(" AND p.node_no=sub.up_node   AND p.node_name=?  ");
            querySql.add(parentNodeName);
        }
        if (isQueryByName) {//名称查询
            sqlSB.append(" AND sub.node_name LIKE ?  ");
            querySql.add("%" + queryKey + "%");
        }
        sqlSB.append(" AND  biz.biz_uuid=sub.node_no ");
        sqlSB.append(" GROUP BY  biz.attr_name, biz.ui_type ORDER BY biz.attr_name ");
        querySql.setSql(sqlSB.toString());
        List<Map<String, Object>> dsnList = dbHandle().queryList(querySql);
        return dsnList;
    }


    /**
     * 调动将所有属性组的所有属性属性组名称下拉框联动查询下拉框的list数据
     */
    public ReturnMsg queryExistAttr22222222222222222222222(Map<String, Object> param) {

        Dsn_Structure structure = new Dsn_Structure();
        ((Where) structure.where()).addEq(Dsn_Structure.Field.node_no, param.get("up_node_select"));
        Dsn_Structure dsnStrResult = dao.findOne(structure);
        if (StrUtil.isNull(dsnStrResult.getNodeName())) {
            Ulog.error("没取到当前节点的名称！！！");
            return null;
        }
        //查询当前节点父节点类型名称  本节点类型名称
        String node_name = "liab_group".equals(dsnStrResult.getNodeType()) ? "利益演示" : dsnStrResult.getNodeName();
        Dsn_Structure dsnUp = new Dsn_Structure();
        dsnUp.where().addEq(Dsn_Structure.Field.node_name, node_name);
        //查询dsn_structure表下所有名称为node_name的数据
        List<Dsn_Structure> dsnUpList = dao.findAll(dsnUp);
        Dsn_Structure attrNode = new Dsn_Structure();
        //查询结构表属性设计子节点关联节点为dsn_biz_attribute
        attrNode.where().addEq(Dsn_Structure.Field.relate_tab, "dsn_biz_attribute");
        //查询节点
        if ("N".equals(StrUtil.trimStr(param.get("checked")))) {//仅在父节点下查询 否则底层都查询
            for (Dsn_Structure dsn : dsnUpList) {
                // With "N", one IN condition is added for each node that has the parent's name,
                // limiting results to children of those nodes.
                attrNode.where().addIn(Dsn_Structure.Field.up_node, dsn.getNodeNo());
            }
        }

        String attrNameQuery = StrUtil.trimStr(param.get("attr_name_query"));
        if (!attrNameQuery.equals("0")) {//规避字符串“0值查询”
            attrNode.where().addLike(Dsn_Structure.Field.node_name, attrNameQuery);
        }
        //添加"属性编号","属性名称","展现类型",回调字段
        attrNode.where().addCallback(new RowCallback<AbsModel>() {
            @Override
            public void callback(AbsModel row, List<? extends AbsModel> data, int index) {
                Dsn_Structure dsn = (Dsn_Structure) row;
                dsn.putOtherProperty("attr_uuid", dsn.getNodeNo());
                dsn.putOtherProperty("attr_name", dsn.getNodeName());

                //获取字段展现类型
                Dsn_Biz_Attribute attribute = new Dsn_Biz_Attribute();
                attribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, dsn.getNodeNo());
                //翻译展现类型的枚举名称
                attribute.where().addCallback((RowCallback) new RepEnum("ui_type", Dsn_Biz_Attribute.Field.ui_type));
                attribute = dao.findOne(attribute);
                dsn.putOtherProperty("ui_type_name", dsn.getNodeName() + "(" + attribute.getOtherProperty("ui_type_name") + ")");
            }
        });
        // Grouping by node_no and node_name leaves rows with the same name separate, so names are
        // deduplicated afterwards by their labels.
        attrNode.groupBy().by().add(Dsn_Structure.Field.node_no);
        attrNode.groupBy().by().add(Dsn_Structure.Field.node_name);
        List<Dsn_Structure> dsnList = dao.findAll(attrNode);
        //查询此叶子节点下含有的属性
        List<Dsn_Structure> dsn4ExistList = getCurrentNodeAttribute(StrUtil.trimStr(param.get("up_node_select")));

        List<Dsn_Structure> returnDsnList = new ArrayList<Dsn_Structure>(10);
        // Keeps the first row for each ui_type_name label, in the order returned.
        for (Dsn_Structure dsnName : dsnList) {
            if (!returnDsnList.isEmpty()) {
                //判断是否存在重复的属性名称
                boolean flag = false;
                for (Dsn_Structure returnDsn : returnDsnList) {
                    if (dsnName.getOtherProperty("ui_type_name").equals(returnDsn.getOtherProperty("ui_type_name"))) {
                        flag = true;
                        break;
                    }
                }
                //如果不存在,则将属性名称添加到新的list中
                if (!flag) {
                    returnDsnList.add(dsnName);
                }
            } else {
                returnDsnList.add(dsnName);
            }
        }
        List<Dsn_Structure> returnDsnList4Result = new ArrayList<Dsn_Structure>(10);
        // Drops labels that already exist under the selected node, comparing with the same label
        // format.
        for (Dsn_Structure dsnName : returnDsnList) {
            if (!dsn4ExistList.isEmpty()) {
                boolean flag = false;
                for (Dsn_Structure returnDsn : dsn4ExistList) {
                    if (dsnName.getOtherProperty("ui_type_name").equals(returnDsn.getOtherProperty("ui_type_name"))) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    returnDsnList4Result.add(dsnName);
                }
            } else {//没有属性，直接获取
                returnDsnList4Result.add(dsnName);
            }
        }

        Return msg = new Return();
        // The placeholder depends on the deduplicated list being empty, not on the final filtered
        // list.
        if (returnDsnList.isEmpty()) {
            Dsn_Structure dsnStructure = new Dsn_Structure();
            dsnStructure.putOtherProperty("ui_type_name", "未查询到信息,请不要添加此条记录!");
            returnDsnList4Result.add(dsnStructure);
        }
        msg.setDataList(returnDsnList4Result, Dsn_Structure.class);
        return msg.msg();
    }

    /**
     * 查询父节点下的子节点及其展现类型
     *
     * @param nodeNO 父节点编码
     * @return 结构表对象集合
     */
    private List<Dsn_Structure> getCurrentNodeAttribute(String nodeNO) {

        // Reads the direct children of nodeNO, labelling each with its name and translated ui_type
        // through one extra query per row.
        Dsn_Structure dsnStructure = new Dsn_Structure();
        //添加查询条件,父节点为nodeNO
        dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNO);
        //添加"属性编号","属性名称","展现类型",回调字段
        dsnStructure.where().addCallback(new RowCallback<AbsModel>() {
            @Override
            public void callback(AbsModel row, List<? extends AbsModel> data, int index) {
                Dsn_Structure dsn = (Dsn_Structure) row;
                dsn.putOtherProperty("attr_uuid", dsn.getNodeNo());
                dsn.putOtherProperty("attr_name", dsn.getNodeName());

                //获取字段展现类型
                Dsn_Biz_Attribute attribute = new Dsn_Biz_Attribute();
                attribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, dsn.getNodeNo());
                attribute.where().addCallback((RowCallback) new RepEnum("ui_type", Dsn_Biz_Attribute.Field.ui_type));
                attribute = dao.findOne(attribute);
                dsn.putOtherProperty("ui_type_name", dsn.getNodeName() + "(" + attribute.getOtherProperty("ui_type_name") + ")");
            }
        });
        List<Dsn_Structure> dsnStructureList = dao.findAll(dsnStructure);
        return null == dsnStructureList ? null : dsnStructureList;
    }

    /**
     * 根据页面属性显示类型具体查询数据添加维度下需要添加属性信息
     */
    @Override
    public ReturnMsg selectAttrToSave(Map<String, Object> param) {
        // A warning, not a failure, is returned when nothing is selected.
        Return msg = new Return();
        String right_select = StrUtil.trimStr(param.get("rightSelect"));
        if (StrUtil.isNull(right_select)) {
            msg.setWarnMsg("请选择要添加的属性！");
            return msg.msg();
        }
        String node_seq = StrUtil.trimStr(param.get("node_seq"));
        String attrNodeUpNode = StrUtil.trimStr(param.get("up_node_select"));//属性组父节点
        // Each entry is "biz_uuid|attr_name"; an entry without "|" throws
        // ArrayIndexOutOfBoundsException when st[1] is read.
        List<String> biz_uuidAndAttr_name = Arrays.asList(right_select.split(","));
        // Checked before any insert, so a duplicate name leaves nothing half-added.
        if (haveSameNode(attrNodeUpNode, biz_uuidAndAttr_name)) {
            msg.setFailMsg("不能添加两种相同属性");
            return msg.msg();
        }
        //查询属性组父节点
        Dsn_Structure dsn = new Dsn_Structure();
        dsn.where().addEq(Dsn_Structure.Field.node_no, attrNodeUpNode);
        dsn = dao.findOne(dsn);

        //获得属性节点类型
        String nodeType = getNodeType(dsn);
        for (String temp : biz_uuidAndAttr_name) {
            String[] st = temp.split("\\|");
            String biz_uuid = st[0];
            String attr_name = st[1];
            Map<String, Object> struct = new HashMap<>();
            // The new node's relate_fk is its own number, which is also the biz_uuid of the copied
            // business row.
            String node_no = UniqueSeq.shortUUID();  //生成主键

            struct.put("node_seq", node_seq);
            struct.put("up_node", attrNodeUpNode);
            struct.put("node_no", node_no);
            struct.put("relate_fk", node_no);
            struct.put("attr_name", attr_name);
            struct.put("node_type", nodeType);
            struct.put("relate_tab", "dsn_biz_attribute");
            struct.put("relate_field", "biz_uuid");
            // addNode returns the sibling display order given to the node, and the copied
            // attribute reuses it.
            String displayOrder = addNode(struct);
            attrCopy(biz_uuid, attr_name, node_no, displayOrder);
            attrOptionCopy(biz_uuid, node_no);
        }
        return msg.msg();
    }


    /**
     * 根据biz_uuid 复制dsn_biz_attribute_option
     *
     * @param biz_uuid "属性uuid"
     */
    private void attrOptionCopy(String biz_uuid, String newBiz_uuid) {
        // Each source option is pointed at the new biz_uuid with a fresh option_no, and serno and
        // the audit columns are removed so the insert does not reuse the source row's values.
        QuerySqlable query1 = DBHandleCreator.getInstance().getQuerySql();
        String sql1 = "select * from dsn_biz_attribute_option where biz_uuid = ? ";
        query1.add(biz_uuid);
        query1.setSql(sql1);
        List<Map<String, Object>> dsnOption = dbHandle().queryList(query1);
        if (dsnOption.size() > 0) {
            for (Map<String, Object> m1 : dsnOption) {
                m1.put("biz_uuid", newBiz_uuid);
                m1.put("option_no", UniqueSeq.shortUUID());
                removeKey(m1);
                BizAttributeOption.insert(m1);
            }
        }
    }

    /**
     * dsn_biz_attribute表复制
     *
     * @param biz_uuid
     * @param attr_name
     * @param node_no
     */
    private void attrCopy(String biz_uuid, String attr_name, String node_no, String display_order) {
        // The source business row is loaded by its biz_uuid and saved again with a fresh serno and
        // attr_uuid, the new node key and name, biz_type "1" and is_mapping "N".
        Dsn_Biz_Attribute bizAttr = new Dsn_Biz_Attribute();
        bizAttr.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, biz_uuid);
        Dsn_Biz_Attribute attr = dao.findOne(bizAttr);

        attr.setSerno(UniqueSeq.shortUUID());
        attr.setAttrUuid(UniqueSeq.shortUUID());
        attr.setAttrName(attr_name);
        attr.setBizUuid(node_no);
        attr.setBizType("1");
        attr.setIsMapping("N");
        attr.setDisplayOrder(Integer.valueOf(display_order));
        dao.save(attr);

    }

    /**
     * 判断选择的要添加的属性节点和当前节点下的属性节点是否同名
     *
     * @param up_node_select       当前节点
     * @param biz_uuidAndAttr_name 要添加的属性
     * @return
     */
    private boolean haveSameNode(String up_node_select, List<String> biz_uuidAndAttr_name) {

        // Collects the names of the current children, then checks each selected name against that
        // list, adding it as it goes, so a repeated name inside the selection also counts. For
        // example, children ["Age"] and selection ["x|Sex","y|Sex"] give true on the second Sex.
        List<String> attrNameList = new ArrayList<>();
        Dsn_Structure dsn_structure = new Dsn_Structure();
        dsn_structure.where().addEq(Dsn_Structure.Field.up_node, up_node_select);
        //查询当前子节点
        List<Dsn_Structure> subNodeList = dao.findAll(dsn_structure);
        subNodeList.stream().forEach(subNode -> {
            attrNameList.add(subNode.getNodeName());
        });

        for (String right : biz_uuidAndAttr_name) {
            String[] rightStr = right.split("\\|");
            String attr_name = rightStr[1];
            if (attrNameList.contains(attr_name)) {
                return true;
            } else {
                attrNameList.add(attr_name);
            }
        }
        return false;
    }

    /**
     * 根据父节点类型信息设置节点类型信息
     *
     * @param dsn 结构表实例
     * @return
     */
    private String getNodeType(Dsn_Structure dsn) {
        // Chooses the child node type from the parent's type; a parent type that matches no branch
        // gives "attr".
        String type = "attr";
        String nodeType = dsn.getNodeType();
        //父节点为output或input时，节点类型为attr4Rate
        if ("output".equals(nodeType) || "input".equals(nodeType)) {
            type = "attr4Rate";
        } else if ("n_liability".equals(nodeType) || "liab_group".equals(nodeType)) {  //判断保险责任节点类型
            type = "attr4Liability";
        } else if ("tbr".equals(nodeType)) {  //投保人节点类型
            type = "tbr_attr";
        } else if ("bbr".equals(nodeType)) {  //被保人节点类型
            type = "bbr_attr";
        } else if ("syr".equals(nodeType)) {  //受益人节点类型
            type = "syr_attr";
        } else if (StructureConstant.RISK_DETAIL_LIST.contains(nodeType)) {
            type = "attr_detail";
        }
        return type;
    }

    /**
     * 属性树节点插入
     *
     * @param param node_name("属性名称"),node_type(属性节点类型)
     * @return 新节点的显示顺序
     */
    private String addNode(Map<String, Object> param) {
        String node_no = StrUtil.trimStr(param.get("node_no"));
        Map<String, Object> map = new HashMap<>();
        map.put("node_no", node_no);
        map.put("node_name", StrUtil.trimStr(param.get("attr_name")));
        map.put("node_type", StrUtil.trimStr(param.get("node_type")));
        map.put("up_node", StrUtil.trimStr(param.get("up_node")));
        map.put("relate_tab", StrUtil.trimStr(param.get("relate_tab")));
        map.put("relate_field", StrUtil.trimStr(param.get("relate_field")));
        map.put("relate_fk", StrUtil.trimStr(param.get("relate_fk")));

        //维度路径加入
        String node_seq = StrUtil.trimStr(param.get("node_seq")) + node_no + ".";
        map.put("node_seq", node_seq);

        // The display order is the largest among siblings with the same up_node plus one, or "1"
        // when there are none; a maximum of "3" gives "4", and a non-numeric maximum throws.
        structDao.addEq("up_node", map.get("up_node"));
        structDao.addGroupBy("max(display_order)");
        String display_order = StrUtil.trimStr(structDao.query().get("max_display_order"));
        display_order = StrUtil.isNull(display_order) ? "1" : String.valueOf(Integer.parseInt(display_order) + 1);
        map.put("display_order", display_order);

        //父节点下添加属性
        structDao.insert(map);

        // Template children are built from the menu entries for this node type and saved, then
        // each child's own template children are saved; levels below that are not expanded.
        List<Dsn_Structure> nextNodeList = queryChildNode(StrUtil.trimStr(param.get("node_type")), node_no, node_seq);
        dao.save(nextNodeList);

        //添加子节点的下一级节点
        if (!nextNodeList.isEmpty()) {
            for (Dsn_Structure ds : nextNodeList) {
                List<Dsn_Structure> nextNextNodeList = queryChildNode(ds.getNodeType(), ds.getNodeNo(), ds.getNodeSeq());
                dao.save(nextNextNodeList);
            }
        }
        return display_order;
    }

    /**
     * 查询节点下的子节点
     *
     * @param node_type
     * @param node_no
     * @param node_seq
     * @return
     */
    private List<Dsn_Structure> queryChildNode(String node_type, String node_no, String node_seq) {
        // Takes the menu rows whose up_menu is node_type and menu_type is "node", in ascending
        // display_order, and turns each into a new unsaved structure node with a fresh number, the
        // menu's name, type and order, this node as parent, and an extended path.
        Sys_Tree_Menu queryMenu = new Sys_Tree_Menu();
        queryMenu.where().addEq(Sys_Tree_Menu.Field.up_menu, node_type);
        queryMenu.where().addEq(Sys_Tree_Menu.Field.menu_type, "node");
        queryMenu.setOrderBy(new Sort.Order[]{Sys_Tree_Menu.Field.display_order.asc()});
        List<Dsn_Structure> nextNodeList = dao.findAll(queryMenu, false).stream().map(menuNode -> {
            Dsn_Structure nextNode = new Dsn_Structure();
            nextNode.setNodeNo(UniqueSeq.shortUUID());
            nextNode.setNodeName(menuNode.getMenuName());
            nextNode.setNodeType(menuNode.getNodeType());
            nextNode.setUpNode(node_no);
            nextNode.setDisplayOrder(menuNode.getDisplayOrder());
            nextNode.setNodeSeq(node_seq + nextNode.getNodeNo() + ".");
            return nextNode;
        }).collect(Collectors.toList());
        return nextNodeList;
    }

    /**
     * Removes the key and audit columns from a copied row so the insert fills them again.
     */
    private void removeKey(Map<String, Object> param) {
        param.remove("serno");
        param.remove("crt_date");
        param.remove("mdf_date");
        param.remove("crt_user");
        param.remove("mdf_user");
        param.remove("data_flag");
    }

    /**
     * 封装重置自定义查询条件 not  in和like输入
     *
     * @param param
     * @return
     */
    public String NotInSql(Map<String, Object> param) {
        // Builds SQL text only; the relate_fk values of the children of up_node_pro are quoted
        // directly into the NOT IN list.
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
        StringBuffer str = new StringBuffer();
        str.append("select * from dsn_attribute where attr_uuid not in(");
        String query_name = StrUtil.trimStr(param.get("attr_name_query"));
        String sql = "select relate_fk from dsn_structure where up_node=?";
        query.add(param.get("up_node_pro"));
        query.setSql(sql);
        List<Map<String, Object>> list = dbHandle().queryList(query);
        // No children gives "not in('')"; otherwise each value is added with a trailing comma, and
        // the last comma becomes ")", for example "not in('a','b')".
        if (list.size() <= 0) {
            str.append("'')");
        } else {
            for (Map<String, Object> map : list) {
                str.append("'" + StrUtil.trimStr(map.get("relate_fk")) + "',");
            }
            str.replace(str.length() - 1, str.length(), ")");
        }
        if (!query_name.equals("0")) {
            str.append("and attr_name like ?");
        }
        return str.toString();
    }

    @Override
    public ReturnMsg queryBizAttrInfo(Map<String, Object> param) {
        Return msg = new Return();
        // The business attribute is looked up by attr_uuid, taken from the node's relate_fk.
        BizAttribute.addEq("attr_uuid", (String) param.get("relate_fk"));
        Map<String, Object> map = BizAttribute.query();
        msg.setDataTable(map);
        msg.getDataTable().put("node_no", param.get("node_no"));
        msg.getDataTable().put("node_type", param.get("node_type"));
        msg.getDataTable().put("node_seq", param.get("node_seq"));
        String biz_ui_type = StrUtil.trimStr(map.get("ui_type"));
        BizAttributeOption.addEq("biz_uuid", map.get("biz_uuid"));
        // Options are returned only for ui_type codes 4 and 5, the same codes that addAttribute
        // saves options for.
        if (biz_ui_type.equals("4") || biz_ui_type.equals("5")) {
            List<Map<String, Object>> list = BizAttributeOption.queryList(false);
            msg.getDataTable().put("dsn_attribute_option", list);
        }
        return msg.msg();
    }

    /**
     * 维度属性信息修改
     * 修改完成后先删除原有属性，然后更新，除属性节点类型不变外其他改动都视为新属性
     *
     * @param param
     */
    @Override
    public ReturnMsg bizAttrInfoMdf(Map<String, Object> param) {
        // The node is read before bizAttrInfoDel removes it, since its up_node and node_seq are
        // needed to add it again.
        structDao.addEq("node_no", param.get("node_no"));
        Map<String, Object> strcut = structDao.query();
        bizAttrInfoDel(param);
        String node_no = (String) strcut.get("up_node");
        String node_seq = (String) strcut.get("node_seq");
        // node_seq is a dot-terminated path of node numbers; the last piece (this node) is
        // dropped, so the parent's path remains. For "A.B.C." the rebuilt prefix is "A.B.".
        String[] seq = node_seq.split("\\.");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < seq.length - 1; i++) {
            sb.append(seq[i] + ".");
        }
        param.put("node_seq", sb.toString());
        param.put("node_no", node_no);
        // addAttribute generates a new node number and attr_uuid, so the edited attribute comes
        // back as a new node under the same parent.
        ReturnMsg msg1 = addAttribute(param);
        return msg1;
    }

    /**
     * 维度属性信息删除
     * 如果是属性组，则删除整体
     * 如果是维度属性信息，则删除独立属性
     *
     * @param param
     */
    @Override
    public ReturnMsg bizAttrInfoDel(Map<String, Object> param) {
        String node_no = StrUtil.trimStr(param.get("node_no"));
        String node_seq = StrUtil.trimStr(param.get("node_seq"));
        Dsn_Structure ds = new Dsn_Structure();
        // Selects the subtree rows through addLikeR on the node's path, so the rule data can be
        // found while those rows still exist.
        ds.where().addLikeR(Dsn_Structure.Field.node_seq, node_seq);
        List<Dsn_Structure> dsList = dao.findAll(ds);
        // For each rule node, the dynamic data whose relate_fk is the rule's serno is deleted;
        // this must happen before the structure rows are deleted below.
        for (Dsn_Structure d : dsList) {//删除规则节点数据
            if ("rule".equals(d.getNodeType())) {
                Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
                attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, d.getNodeNo());
                attr_rule = dao.findOne(attr_rule);
                Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
                data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, attr_rule.getSerno());
                dao.delete(data);
            }
        }
        Dsn_Structure structure4 = new Dsn_Structure();//删除子节点
        structure4.where().addLikeR(Dsn_Structure.Field.node_seq, node_seq);
        // The structure rows matched by the path are deleted first; the OR-combined delete below
        // then targets the node by node_no and its direct children by up_node.
        dao.delete(structure4);
        /**
         * 删除本节点
         */
        Dsn_Structure structure1 = new Dsn_Structure();
        structure1.where().addEq(Dsn_Structure.Field.node_no, node_no);
        /**
         * 删除子节点,子节点的子节点
         */
        Dsn_Structure structure2 = new Dsn_Structure();
        structure2.where().addEq(Dsn_Structure.Field.up_node, node_no);

        Dsn_Structure structure3 = new Dsn_Structure();
        structure3.where().addEq(Dsn_Structure.Field.up_node, structure4.getNodeNo());

        Dsn_Structure structure = new Dsn_Structure();
        structure.where().or(structure1);
        structure.where().or(structure2);
        structure.where().or(structure3);
        dao.delete(structure);
        /**
         * 通过属性主键删除属性相关表
         */
        Dsn_Biz_Attribute biz_attribute = new Dsn_Biz_Attribute();
        biz_attribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, node_no);
        // The business row is read before it is deleted, because its attr_uuid selects the global
        // attribute and options deleted below.
        biz_attribute = dao.findOne(biz_attribute);
        biz_attribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, node_no);
        dao.delete(biz_attribute);
        Dsn_Biz_Attribute_Option biz_attribute_option = new Dsn_Biz_Attribute_Option();
        biz_attribute_option.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, node_no);
        dao.delete(biz_attribute_option);
        Dsn_Attribute attr = new Dsn_Attribute();
        attr.where().addEq(Dsn_Attribute.Field.attr_uuid, biz_attribute.getAttrUuid());
        dao.delete(attr);
        Dsn_Attribute_Option attrOption = new Dsn_Attribute_Option();
        attrOption.where().addEq(Dsn_Attribute_Option.Field.attr_uuid, biz_attribute.getAttrUuid());
        dao.delete(attrOption);
        Return msg = new Return();
        return msg.msg();
    }

    /**
     * 方法说明:校验属性代码重复
     *
     * @param param
     * @return
     */
    @Override
    public ReturnMsg doValidateAttrNo(Map<String, Object> param) {
        // Returns every global attribute with the given attr_no as the data list; the caller
        // decides whether any match counts as a duplicate.
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
        String sql = "select * from dsn_attribute where attr_no=?";
        query.add(param.get("attr_no"));
        query.setSql(sql);
        Return msg = new Return();
        msg.setDataList(dbHandle().queryList(query));
        return msg.msg();
    }

    /**
     * 方法说明:校验属性名称重复
     *
     * @param param
     * @return
     */
    @Override
    public ReturnMsg doValidateAttrName(Map<String, Object> param) {
        // The name to check comes from the request's node_name and is matched against
        // dsn_attribute.attr_name.
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
        String sql = "select * from dsn_attribute where attr_name=?";
        query.add(param.get("node_name"));
        query.setSql(sql);
        Return msg = new Return();
        msg.setDataList(dbHandle().queryList(query));
        return msg.msg();
    }

    /**
     * 校验产品名字是否唯一
     *
     * @param param
     * @return
     */
    @Override
    public ReturnMsg doValidateProductName(Map<String, Object> param) {
        // Matches structure nodes by both node_type and node_name, so the same name under another
        // type is not returned.
        Return msg = new Return();
        Dsn_Structure dsn = new Dsn_Structure();
        ((Where) dsn.where()).addEq(Dsn_Structure.Field.node_type, param.get("node_type"));
        ((Where) dsn.where()).addEq(Dsn_Structure.Field.node_name, param.get("node_name"));
        msg.setDataList(dao.findAll(dsn), Dsn_Structure.class);
        return msg.msg();
    }

    /**
     * 方法说明:校验选项描述重复
     *
     * @param param
     * @return ReturnMsg
     */
    @Override
    public ReturnMsg validateOptionName(Map<String, Object> param) {
        // Checks global options, matching attr_uuid and option_name.
        Return msg = new Return();
        Dsn_Attribute_Option attrOption = new Dsn_Attribute_Option();
        ((Where) attrOption.where()).addEq(Dsn_Attribute_Option.Field.attr_uuid, param.get("attr_uuid"));
        ((Where) attrOption.where()).addEq(Dsn_Attribute_Option.Field.option_name, param.get("option_name"));
        msg.setDataList(dao.findAll(attrOption), Dsn_Attribute_Option.class);
        return msg.msg();
    }

    /**
     * 方法说明:校验选项值重复
     *
     * @param param
     * @return ReturnMsg
     */
    @Override
    public ReturnMsg validateOptionValue(Map<String, Object> param) {
        // Checks business options; the request's attr_uuid value is matched against biz_uuid.
        Return msg = new Return();
        Dsn_Biz_Attribute_Option attrOption = new Dsn_Biz_Attribute_Option();
        ((Where) attrOption.where()).addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, param.get("attr_uuid"));
        ((Where) attrOption.where()).addEq(Dsn_Biz_Attribute_Option.Field.option_value, param.get("option_value"));
        msg.setDataList(dao.findAll(attrOption), Dsn_Biz_Attribute_Option.class);
        return msg.msg();
    }

    /**
     * 方法说明:校验选项顺序重复
     *
     * @param param
     * @return ReturnMsg
     */
    @Override
    public ReturnMsg validateOptionOrder(Map<String, Object> param) {
        // Same lookup as the value check, but on option_order for one biz_uuid.
        Return msg = new Return();
        Dsn_Biz_Attribute_Option attrOption = new Dsn_Biz_Attribute_Option();
        ((Where) attrOption.where()).addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, param.get("attr_uuid"));
        ((Where) attrOption.where()).addEq(Dsn_Biz_Attribute_Option.Field.option_order, param.get("option_order"));
        msg.setDataList(dao.findAll(attrOption), Dsn_Biz_Attribute_Option.class);
        return msg.msg();
    }

    /**
     * 修改页面删除配置项信息
     *
     * @param param
     * @return
     */
    @Override
    public ReturnMsg attrOptionInfoDel(Map<String, Object> param) {
        // Both option_no and serno must be present, but only serno selects the row to delete.
        Return msg = new Return();
        if (StrUtil.isNull(param.get("option_no")) || StrUtil.isNull(param.get("serno"))) {
            msg.setFailMsg("选项编码不能为空");
            return msg.msg();
        }
        Dsn_Biz_Attribute_Option bizOption = new Dsn_Biz_Attribute_Option();
        ((Where) bizOption.where()).addEq(Dsn_Biz_Attribute_Option.Field.serno, param.get("serno"));
        dao.delete(bizOption);
        return msg.msg();
    }

    /**
     * 查询规则分组下可添加的已存在规则（同名规则只列一条，排除分组下已有的规则）
     *
     * @param param
     * @return
     */
    @Override
    public ReturnMsg queryExistRule(Map<String, Object> param) {

        String upNodeNo = StrUtil.trimStr(param.get("up_node_select"));
        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addEq(Dsn_Structure.Field.node_no, upNodeNo);
        Dsn_Structure dsnStrResult = dao.findOne(structure);

        if (StrUtil.isNull(dsnStrResult.getNodeName())) {
            Ulog.error("没取到当前节点的名称！！！");
            return null;
        }
        String searchAll = StrUtil.trimStr(param.get("checked"));  //N 仅在同名分组下查询
        String queryKey = StrUtil.trimStr(param.get("attr_name_query")); //查询输入框
        //查询可选的规则
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        StringBuilder sqlSB = new StringBuilder();
        // One row is returned per rule name, with MAX(node_no) picking the node to copy from.
        sqlSB.append(" SELECT MAX(sub.node_no) attr_uuid, sub.node_name attr_name FROM dsn_structure sub ");
        // With "N", only rules whose parent has the same name as the selected group are listed;
        // otherwise rules from the whole tree are listed.
        if ("N".equals(searchAll)) {
            sqlSB.append(" ,dsn_structure p WHERE p.node_no=sub.up_node AND p.node_name=? AND ");
            querySql.add(dsnStrResult.getNodeName());
        } else {
            sqlSB.append(" WHERE ");
        }
        sqlSB.append(" sub.node_type = ? ");
        querySql.add(StructureConstant.E_NODE_TYPE_RULE);
        // The name filter is skipped for "0" or an empty value.
        if (!queryKey.equals("0") && !StrUtil.isNull(queryKey)) {//名称查询
            sqlSB.append(" AND sub.node_name LIKE ? ");
            querySql.add("%" + queryKey + "%");
        }
        sqlSB.append(" GROUP BY sub.node_name ORDER BY sub.node_name ");
        querySql.setSql(sqlSB.toString());
        List<Map<String, Object>> ruleList = dbHandle().queryList(querySql);

        //分组下已有的规则名称
        Dsn_Structure exist = new Dsn_Structure();
        exist.where().addEq(Dsn_Structure.Field.up_node, upNodeNo);
        exist.where().addEq(Dsn_Structure.Field.node_type, StructureConstant.E_NODE_TYPE_RULE);
        // Rule names already under the selected group are excluded from the result.
        List<String> existNames = dao.findAll(exist).stream().map(Dsn_Structure::getNodeName).collect(Collectors.toList());

        List<Map<String, Object>> result = new LinkedList<>();
        for (Map<String, Object> rule : ruleList) {
            String ruleName = StrUtil.trimStr(rule.get("attr_name"));
            if (!existNames.contains(ruleName)) {
                rule.put("ui_type_name", ruleName + "(规则)");
                result.add(rule);
            }
        }

        Return msg = new Return();
        if (result.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("ui_type_name", "未查询到信息,请不要添加此条记录!");
            result.add(map);
        }
        msg.setDataList(result);
        return msg.msg();
    }

    /**
     * 将选中的已存在规则复制到规则分组下（节点及其规则配置）
     */
    @Override
    public ReturnMsg selectRuleToSave(Map<String, Object> param) {
        Return msg = new Return();
        String right_select = StrUtil.trimStr(param.get("rightSelect"));
        if (StrUtil.isNull(right_select)) {
            msg.setWarnMsg("请选择要添加的规则！");
            return msg.msg();
        }
        String node_seq = StrUtil.trimStr(param.get("node_seq"));
        String ruleNodeUpNode = StrUtil.trimStr(param.get("up_node_select"));//规则分组节点
        // Each selected entry has the form "node_no|rule_name".
        List<String> nodeNoAndRuleName = Arrays.asList(right_select.split(","));
        if (haveSameNode(ruleNodeUpNode, nodeNoAndRuleName)) {
            msg.setFailMsg("不能添加两种相同规则");
            return msg.msg();
        }
        for (String temp : nodeNoAndRuleName) {
            String[] st = temp.split("\\|");
            Dsn_Structure oldRule = new Dsn_Structure();
            oldRule.where().addEq(Dsn_Structure.Field.node_no, st[0]);
            // The source rule node provides the relation fields, so the new node points at the
            // same relate_tab, relate_field and relate_fk.
            oldRule = dao.findOne(oldRule);
            Map<String, Object> struct = new HashMap<>();
            String node_no = UniqueSeq.shortUUID();  //生成主键

            struct.put("node_seq", node_seq);
            struct.put("up_node", ruleNodeUpNode);
            struct.put("node_no", node_no);
            struct.put("relate_fk", oldRule.getRelateFk());
            struct.put("attr_name", st[1]);
            struct.put("node_type", StructureConstant.E_NODE_TYPE_RULE);
            struct.put("relate_tab", oldRule.getRelateTab());
            struct.put("relate_field", oldRule.getRelateField());
            // addNode also builds the template children for the rule type before the rule
            // configuration is copied from the old node number to the new one.
            addNode(struct);
            //复制规则配置及其动态数据
            productRuleCopyImp.handleRule_sip_risk_rule(oldRule.getRelateTab(), oldRule.getNodeNo(), node_no);
        }
        return msg.msg();
    }

    @Override
    public ReturnMsg delAttrGroup(Map<String, Object> param) {

        // Removes only structure rows matched through addLikeR on the given path; attribute and
        // option rows are left in place.
        String node_seq = StrUtil.trimStr(param.get("node_seq"));
        Dsn_Structure ds = new Dsn_Structure();
        ds.where().addLikeR(Dsn_Structure.Field.node_seq, node_seq);
        dao.delete(ds);
        Return r = new Return();
        return r.msg();
    }

}

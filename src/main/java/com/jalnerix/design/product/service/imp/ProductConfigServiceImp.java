/*
 * Backs the product-configuration screens: it lists products, records the sales channels a product
 * is released on, creates template products, copies products, deletes products with their tree and
 * attribute data, and puts products on or off the shelf per organ. Nearly every step goes through
 * the shared dao on the dsn_structure tree, where each node has a node_no, an up_node and a
 * dot-ended node_seq path listing its ancestors. That tree is tied to the sip_products,
 * sip_products_channel and sip_products_organ tables. Copying walks the tree recursively, giving
 * each node new keys and rebuilt paths, and hands risk, attribute, rate and rule rows to helper
 * services. Deleting removes attribute, rule and rate rows before the nodes that own them. Putting
 * a product on the shelf validates the request, saves organ rows level by level, and then starts a
 * background thread with the product, start date and a generated file number.
 */
package com.jalnerix.design.product.service.imp;

import com.jalnerix.company.service.IProductService;
import com.jalnerix.config.ProductConfig;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.DBHandleable;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.UpdateSqlable;
import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.dao.pojo.DBTypes;
import com.jalnerix.design.asyn.MyThread;
import com.jalnerix.design.data.service.StructureService;
import com.jalnerix.design.product.service.IExportProductSql;
import com.jalnerix.design.product.service.IProductConfigService;
import com.jalnerix.design.product.service.ProductRuleCopyImp;
import com.jalnerix.design.tree.dao.INodeService;
import com.jalnerix.design.tree.service.IPublicTreeService;
import com.jalnerix.design.util.StructureConstant;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute_Rules;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Prd_Organ_Risk_Relation;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Products_Channel;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risk_Rules;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.model.Sys_Enum;
import com.jalnerix.model.Sys_Tree_Menu;
import com.jalnerix.model.Ws_Life_T_Company_Organ;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.repository.util.RepEnum;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.JsonUtils;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.util.request.HttpUtils;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * @Description: 产品配置信息相关码表服务
 * @Package: com.jalnerix.design.product.service.imp.ProductConfigServiceImp.java
 *
 */
@Service
@DependsOn("springContext")
@SuppressWarnings("Duplicates")
public class ProductConfigServiceImp extends BaseService implements IProductConfigService {

    /** 查询Dao */
    @Autowired
    private AbsModelRepository dao;

    /**
     * Taken from the sqlPath property and used only by the MyThread that putawayProduct starts.
     */
    @Value("${sqlPath}")
    private String sqlPath;

    /**
     * Supplies the endpoint that doClient posts the selected product ids to.
     */
    @Autowired
    private ProductConfig prdConf;

    /**
     * Used by addProduct to list the main-risk nodes of the product it has just copied.
     */
    @Autowired
    private INodeService nodeService;

    /**
     * Copies the attribute tables for copied nodes of attribute types, and the dynamic data for
     * copied rate nodes, during a tree copy.
     */
    @Autowired
    private AttrbuteHandleService attrbuteHandleService;

    /**
     * Copies risk information for each copied node whose type is in the risk-detail list.
     */
    @Autowired
    private RiskCopyService riskCopyService;

    /**
     * Removes risk relations when a product is deleted, and adds the three child nodes under a new
     * liability node.
     */
    @Autowired
    private IPublicTreeService publicTreeService;

    /**
     * Copies the rule tables behind each rule node while a tree is copied.
     */
    @Autowired
    private ProductRuleCopyImp productRuleCopyImp;

    /**
     * Handed to every MyThread this class builds, both on putaway and in searchSql.
     */
    @Autowired
    private IExportProductSql iExportProductSql;

    /**
     * Looks up, lists and deletes dsn_structure nodes while products and risks are deleted.
     */
    @Autowired
    private StructureService structureService;

    /**
     * Receives the product code when a product is loaded from outside by
     * getProductfrom3rdChinaLife.
     */
    @Autowired
    private IProductService productService;

    /**
     * Read once when the bean is created. deleteRatesGroup picks the drop-table statement from it
     * and throws for any type other than Oracle or MySQL.
     */
    private final DBTypes DB_TYPE = DBHandleCreator.getInstance().getDbType();

    /**
     * Stored is_master values for template and non-template products. queryProductConfig shows
     * them as 是 and 否, and both copy entry points map those labels back to Y and N.
     */
    private String IS_TEMPLATE ="Y";
    private String NOT_TEMPLATE ="N";
    /**
     * Node types under a risk whose attr_detail descendants deleteRiskDetail removes. The list is
     * filled in the constructor and is the same for every call.
     */
    private List detailNodeTypeList = new ArrayList<>();
    /**
     * Keys of the internal parameter map that getInnerParm builds and the putaway steps read. Each
     * is set once in the constructor, so writer and readers always agree on the keys.
     */
    private String product_uuid_tag;
    private String organ_tag;
    private String start_date_tag;
    private String file_no_tag;
    private String riskRelationSernoList_tag;
    private String class_1_tag;
    private String class_2_tag;
    private String class_3_tag;
    private String class_4_tag;
    private String class_100_tag;

    /**
     * class_id given to agency organs listed under an agency node, which puts them in the
     * class_100 group when organizationSelectDeal sorts a putaway request.
     */
    private static final String AGENCY_ORGAN_FLAG = "100";
    private static final String AGENTCATENAME="团险中介";

    /**
     * Fills the detail node types and the parameter-map keys. Nothing else assigns these fields,
     * so after construction they act as constants.
     */
    public ProductConfigServiceImp() {
        detailNodeTypeList.add("n_risk_detail");
        detailNodeTypeList.add("n_accy_detail");
        detailNodeTypeList.add("n_exempt_detail");
        detailNodeTypeList.add("n_a_exempt_detai");
        product_uuid_tag = "product_uuid";
        organ_tag = "organ";
        start_date_tag = "date";
        file_no_tag = "file_no";
        riskRelationSernoList_tag = "riskRelationSernoList";
        class_1_tag = "class_1";
        class_2_tag = "class_2";
        class_3_tag = "class_3";
        class_4_tag = "class_4";
        class_100_tag = "class_100";
    }

    /**
     * Lists live products, meaning data_flag 1 and no product_catefory, filtered by optional name,
     * number and state, newest modification first. Each row is decorated through callbacks before
     * the list is returned.
     */
    @Override
    public ReturnMsg queryProductConfig(Sip_Products sip_Products) {
        //产品名称
        String productName = sip_Products.getProductName();
        //产品编码
        String productNo = sip_Products.getProductNo();
        //开放状态
        String state = sip_Products.getState();
        Sip_Products sipProducts4Query = new Sip_Products();
        sipProducts4Query.where().addEq(Sip_Products.Field.data_flag, "1");
        sipProducts4Query.where().addIsNull(Sip_Products.Field.product_catefory);
        // Name and number filters are LIKE matches and apply only when a value is given. State
        // must match exactly.
        if(!StrUtil.isNull(productName)){
            sipProducts4Query.where().addLike(Sip_Products.Field.product_name, productName);
        }
        if(!StrUtil.isNull(productNo)){
            sipProducts4Query.where().addLike(Sip_Products.Field.product_no, productNo);
        }
        if(!StrUtil.isNull(state)){
            sipProducts4Query.where().addEq(Sip_Products.Field.state, state);
        }
        sipProducts4Query.setOrderBy(Sip_Products.Field.mdf_date.desc());
        // Runs once per row. It turns Y and N into 是 and 否 for display, and copies the uuid into
        // true_product_uuid, which delProduct, doClient and queryPutawayMessage read back from the
        // client. It also adds a comma-joined channel list, which costs one extra query per
        // product.
        sipProducts4Query.where().addCallback(new RowCallback<AbsModel>() {
            @Override
            public void callback(AbsModel absModel, List<? extends AbsModel> list, int i) {
                Sip_Products sipProducts = (Sip_Products)absModel;
                //模板替换
                if(IS_TEMPLATE.equals(sipProducts.getIsMaster())){
                    sipProducts.setIsMaster("是");
                }else if(NOT_TEMPLATE.equals(sipProducts.getIsMaster())){
                    sipProducts.setIsMaster("否");
                }

                sipProducts.putOtherProperty("true_product_uuid", sipProducts.getProductUuid());
                sipProducts.putOtherProperty("node_no", sipProducts.getProductUuid());
                String channelStr = queryChannel4Callback(sipProducts.getProductUuid());
                sipProducts.putOtherProperty("channel_type",channelStr);
            }
        });
        // Registers enum-translation callbacks for the state and open_state columns, keyed by the
        // prdStatus and open_state enum groups.
        sipProducts4Query.where().addCallback(new RepEnum("prdStatus", Sip_Products.Field.state));
        sipProducts4Query.where().addCallback(new RepEnum("open_state", Sip_Products.Field.open_state));

        List<Sip_Products> resultList = dao.findAll(sipProducts4Query,true);
        Return msg = new Return();
        msg.setDataList(resultList, Sip_Products.class);
        return msg.msg();
    }

    /**
     * 为产品配置信息列表查询构造渠道信息并进行回调
     * @param productUUIDStr
     * @return
     */
    private String queryChannel4Callback(String productUUIDStr){
        Sip_Products_Channel sipProductsChannel4Query = new Sip_Products_Channel();
        sipProductsChannel4Query.where().addEq(Sip_Products_Channel.Field.product_uuid, productUUIDStr);
        sipProductsChannel4Query.where().addCallback(new RepEnum("channel_type", Sip_Products_Channel.Field.channel_type));
        List<Sip_Products_Channel> resultList = dao.findAll(sipProductsChannel4Query);
        // An empty string means the product has no channel rows. Otherwise the channel names are
        // joined with commas.
        if(resultList.isEmpty()){
            return "";
        }
        // Reads channel_type_name, the property looked up after the channel_type RepEnum callback
        // was registered. For names A and B the buffer holds "A,B," and the final comma is cut,
        // giving "A,B".
        StringBuffer resultBuffer = new StringBuffer();
        for(int i = 0;i < resultList.size(); i++){
            resultBuffer.append(resultList.get(i).getOtherProperty().get("channel_type_name")).append(",");
        }
        String resultStr = resultBuffer.toString();
        resultStr = resultStr.substring(0, resultStr.length() -1);
        return resultStr;
    }

    /**
     * Returns the channel rows of one product joined to the product's structure node for its name,
     * latest start_date first.
     */
    @Override
    public ReturnMsg queryProductConfigRelease(Sip_Products_Channel sip_Products_Channel) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT ")
                .append("     c.product_uuid AS product_uuid, ")
                .append("     c.channel_type AS channel_type, ")
                .append("     c.start_date AS start_date, c.end_date AS end_date, ")
                .append("\t  c.prd_chanl_uuid AS prd_uuid,")
                .append("     ds.node_name AS product_name ")
                .append(" FROM ")
                .append("     sip_products_channel c, ")
                .append("     dsn_structure ds ")
                .append(" WHERE ")
                .append("     c.product_uuid = ds.node_no ")
                .append(" AND c.product_uuid = ? ")
                .append(" order by c.start_date desc ");


        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        querySql.add(sip_Products_Channel.getProductUuid());
        querySql.setSql(sqlBuffer.toString());
        // Raw map rows need the RepEnum variant from the dao callback package rather than the
        // repository one used for entities.
        querySql.addRowCallback(new com.jalnerix.dao.util.callback.RepEnum("channel_type","channel_type"));
        List<Map<String, Object>> resultDBList = dao.findAll(querySql);
        Return msg = new Return();
        // With no channel rows, a single row holding only product_uuid is returned, so the list is
        // never empty and still carries the product key.
        if(resultDBList.isEmpty()){
            Map<String,Object> resultMap = new HashMap<>();
            resultMap.put("product_uuid", sip_Products_Channel.getProductUuid());
            resultDBList.add(resultMap);
        }
        msg.setDataList(resultDBList);
        return msg.msg();
    }

    private String getChannelValueByChannelType(String channel_type){
        Sys_Enum sys_enum4Query = new Sys_Enum();
        String up_enum = "channel_type";
        sys_enum4Query.where().addEq(Sys_Enum.Field.up_enum,up_enum);
        sys_enum4Query.where().addEq(Sys_Enum.Field.enum_code, channel_type);
        Sys_Enum sys_enumResult = dao.findOne(sys_enum4Query);
        if(StrUtil.isNull(sys_enumResult.getSerno())){
            Ulog.error("===>sys_enum表中未查到enum_code为"+channel_type+"，up_enum为"+up_enum+"的记录\n");
            return null;
        }
        return sys_enumResult.getEnumName();
    }

    /**
     * Validates the channel and start date, then saves one channel row per selected code. The
     * first release also moves the product to state putaway. Later releases are refused when any
     * channel code already stored for the product occurs in the requested string.
     */
    @Override
    public ReturnMsg addProductConfigRelease(Sip_Products_Channel sip_Products_Channel) {
        Return r = new Return();
        Map<String, Object> param = new HashMap<>();
        param.put("channel_type", sip_Products_Channel.getChannelType());
        param.put("start_date", sip_Products_Channel.getStartDate());
        Return check = checkParam(param);
        if(!check.isSuccessflag()){
            return check.msg();
        }

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT ")
                .append("  channel_type  ")
                .append(" FROM ")
                .append("     sip_products_channel ")
                .append(" WHERE ")
                .append("     product_uuid = ? ");
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        querySql.add(sip_Products_Channel.getProductUuid());
        querySql.setSql(sqlBuffer.toString());
        List<Map<String, Object>> resultList = dao.findAll(querySql);
        if(resultList.isEmpty()){
            //代表该产品还没存在过发布销售渠道信息
            Sip_Products sip_Products = new Sip_Products();
            // A product with no earlier channel rows is moved to state putaway before its channels
            // are saved.
            sip_Products.setState("putaway");
            sip_Products.where().addEq(Sip_Products.Field.product_uuid, sip_Products_Channel.getProductUuid());
            dao.update(sip_Products);
            r = saveChannelInfo(sip_Products_Channel);
        }else{
            for(Map<String,Object> map :resultList) {
                // contains is a substring test on the comma-joined request: with request "01,02"
                // and a stored "01", the save is refused. Stored values are trimmed before the
                // test, and the first clash returns before anything is saved.
                if (sip_Products_Channel.getChannelType().contains(StrUtil.trimStr(map.get("channel_type")))) {
                    r.setFailMsg("该产品已经在选择的渠道中发布,请重新选择!");
                    return r.msg();
                }
            }

            r = saveChannelInfo(sip_Products_Channel);

        }
        // The success message and the returned channel_type and node_no table are put on whichever
        // Return saveChannelInfo produced.
        r.setSuccessMsg("保存产品发布信息成功！");
            Map<String, Object> m = new HashMap<>();
            m.put("channel_type", sip_Products_Channel.getChannelType());
            m.put("node_no", sip_Products_Channel.getProductUuid());
            r.setDataTable(m);
        return r.msg();
    }

    /**
     * Builds a Return that carries a failure message when the channel is blank or the start date
     * lies in the past. A start date equal to today's formatted date skips the day comparison
     * entirely.
     */
    private Return checkParam(Map<String, Object> param) {
        Return msg = new Return();
        String channel_type = StrUtil.trimStr(param.get("channel_type"));
        String start_date = StrUtil.trimStr(param.get("start_date"));
        if(StrUtil.isNull(channel_type)){
            msg.setFailMsg("产品渠道不能为空！");
        }
        if(!start_date.equals(DateUtil.date2String(DateUtil.sysDate()))){
            // A negative day difference from dateBetween is treated as a start date before today,
            // such as yesterday's date.
            if(DateUtil.dateBetween(DateUtil.string2Date(start_date), DateUtil.sysDate(), DateUtil.DateType.DAY) < 0){
                msg.setFailMsg("发布日期不能小于当前日期！");
            }
        }
        return msg;
    }

    /**
     * This saves one channel row for each comma-separated code. It reuses and mutates the same
     * entity for every row, so each row gets a fresh serno and prd_chanl_uuid before it is saved.
     * Repeated codes are saved again.
     */
    private Return saveChannelInfo(Sip_Products_Channel sip_Products_Channel){
        Return msg = new Return();
        String channelStr = sip_Products_Channel.getChannelType();
        String[] channelContetnArray = channelStr.split(",");
        //----channelContetnArray 需要进行重复判断

        for(String channelType : channelContetnArray){
            sip_Products_Channel.setSerno(UniqueSeq.shortUUID());
            sip_Products_Channel.setPrdChanlUuid(UniqueSeq.shortUUID());
            sip_Products_Channel.setChannelType(channelType);
            // Each save writes the current state of the one shared entity. The caller's object
            // ends up holding the last code, serno and prd_chanl_uuid.
            dao.save(sip_Products_Channel);
        }

        return msg;
    }

    private void copyRelease(String product_uuid, String node_seq, String node_seq_new) {
        Dsn_Structure structure = new Dsn_Structure();
        String node_no = node_seq.substring(node_seq.length()-9, node_seq.length()-1);
        structure.where().addEq(Dsn_Structure.Field.up_node, node_no);
        List<Dsn_Structure> structureList = dao.findAll(structure);
        for (Dsn_Structure newStructure : structureList){
            String newNode_no = UniqueSeq.shortUUID();
            String serno = UniqueSeq.shortUUID();
            newStructure.setSerno(serno);
            newStructure.setNodeNo(newNode_no);
            newStructure.setUpNode(product_uuid);
            String node_seq_old = newStructure.getNodeSeq().substring(0,newStructure.getNodeSeq().length());
            if(StrUtil.isNull(node_seq_new)) {
                node_seq_new = product_uuid + ".";
            }
            newStructure.setNodeSeq(node_seq_new +newNode_no+ ".");
            newStructure.setIsMaster("");
            dao.save(newStructure);
        }
    }

    /**
     * Lists every product flagged as a template. An empty result is reported as a failure message,
     * not as an empty list.
     */
    @Override
    public ReturnMsg queryParentProduct() {
        Return r = new Return();
        Sip_Products sipProducts4Query = new Sip_Products();
        sipProducts4Query.where().addEq(Sip_Products.Field.is_master, IS_TEMPLATE);
        List<Sip_Products> sipProductsList = dao.findAll(sipProducts4Query);
        if (null != sipProductsList && !sipProductsList.isEmpty()) {
            r.setDataList(sipProductsList, Sip_Products.class);
        }else{
            r.setFailMsg("没有查到母版类产品！");
        }
        return r.msg();
    }

    /**
     * Creates a new template product: a prd node under prd_root with the next display order, a
     * matching sip_products row in state S, and then the default child nodes built from the
     * tree-menu configuration.
     */
    @Override
    public ReturnMsg addProductParent(Map<String, Object> param) {
        Return r = new Return();
        String product_name = StrUtil.trimStr(param.get("product_name"));
        Dsn_Structure structure = new Dsn_Structure();
        structure.setNodeName(product_name);
        String node_no = UniqueSeq.shortUUID();
        structure.setNodeNo(node_no);
        structure.setNodeType("prd");
        structure.setUpNode("prd_root");
        structure.setNodeSeq(node_no+".");
        //获取显示顺序
        Dsn_Structure newStructure = new Dsn_Structure();
        newStructure.where().addEq(Dsn_Structure.Field.node_type,"prd");
        newStructure.setOrderBy(Dsn_Structure.Field.display_order.desc());
        List<Dsn_Structure> dsnList = dao.findAll(newStructure);
        // Display order is one more than the highest existing prd node, or 1 when none exists. For
        // example, a highest order of 7 gives 8. Integer.parseInt throws if the stored order is
        // not a number.
        String display_order = "0";
        if(null != dsnList && !dsnList.isEmpty()) {
            display_order = StrUtil.trimStr(dsnList.get(0).getDisplayOrder());
        }
        int display = Integer.parseInt(display_order);
        display++;
        structure.setDisplayOrder(display);
        structure.setIsMaster(IS_TEMPLATE);

        dao.save(structure);

        Sip_Products product = new Sip_Products();
        // The new node number serves as both product_uuid and product_no, which is how other
        // methods in this class join sip_products to dsn_structure.
        product.setProductUuid(node_no);
        product.setProductNo(node_no);
        product.setProductName(product_name);
        product.setState("S");
        product.setIsMaster(IS_TEMPLATE);
        dao.save(product);

        // saveChildNode's Return replaces r, so the response carries whatever it returns plus the
        // node_no added below.
        r = saveChildNode(structure);

        param.put("node_no", node_no);

        r.setDataTable(param);

        return r.msg();
    }

    /**
     * Recursively builds the template tree. The children of a node come from the tree-menu rows
     * whose up_menu equals the node's type; they are saved and then expanded in turn. Recursion
     * stops only at node types that have no menu children.
     */
    private Return saveChildNode(Dsn_Structure ds) {
        Return r = new Return();
        List<Dsn_Structure> nextNodeList = queryChildNode(ds.getNodeType(), ds.getNodeNo(), ds.getNodeSeq());
        // The whole list is saved before recursing, so every sibling exists before any of its
        // children is created.
        dao.save(nextNodeList);
        if(!nextNodeList.isEmpty()) {
            for (Dsn_Structure dsNew : nextNodeList) {
                r = saveChildNode(dsNew);
            }
        }
        return r;
    }

    /**
     * Maps each tree-menu row of menu_type node under the given type to a new, unsaved structure
     * node. Each gets a fresh node_no, the menu's name, type and display order, and node_seq
     * extended by the new number: parent seq "P." and new number "C" give "P.C.".
     */
    private List<Dsn_Structure> queryChildNode(String node_type, String node_no, String node_seq) {
            Sys_Tree_Menu queryNode = new Sys_Tree_Menu();
            queryNode.where().addEq(Sys_Tree_Menu.Field.up_menu, node_type);
            queryNode.where().addEq(Sys_Tree_Menu.Field.menu_type, "node");
            queryNode.setOrderBy(Sys_Tree_Menu.Field.display_order.asc());
            List<Dsn_Structure> nextNodeList =  dao.findAll(queryNode,false).stream().map(node -> {
                Dsn_Structure nextNode = new Dsn_Structure();
                nextNode.setNodeNo(UniqueSeq.shortUUID());
                nextNode.setNodeName(node.getMenuName());
                nextNode.setNodeType(node.getNodeType());
                nextNode.setUpNode(node_no);
                nextNode.setDisplayOrder(node.getDisplayOrder());
                nextNode.setNodeSeq(node_seq + nextNode.getNodeNo() + ".");
                return nextNode;
            }).collect(Collectors.toList());
        return nextNodeList;
    }

    /**
     * Sets the end date of one channel release, after checking that the end date is neither before
     * the release's start date nor before today.
     */
    @Override
    public ReturnMsg executeProductNotRelease(Sip_Products_Channel sipProductsChannel) {
        Return r = new Return();
        // compareDate returning 1 is read as the first date being later, so an end date earlier
        // than the start date is refused.
        if(DateUtil.compareDate(DateUtil.string2Date(sipProductsChannel.getStartDate()),DateUtil.string2Date(sipProductsChannel.getEndDate())) == 1){
            r.setFailMsg("取消发布时间不能再发布时间之前");
            return r.msg();
        }
        if(DateUtil.compareDate(DateUtil.sysDate(),DateUtil.string2Date(sipProductsChannel.getEndDate())) == 1){
            r.setFailMsg("取消发布时间不能为当前日志之前");
            return r.msg();
        }

        String product_uuid = sipProductsChannel.getProductUuid();
        String prd_chanl_uuid = sipProductsChannel.getPrdChanlUuid();
        Sip_Products_Channel sipProductsChannel1 = new Sip_Products_Channel();
        sipProductsChannel1.where().addEq(Sip_Products_Channel.Field.prd_chanl_uuid,prd_chanl_uuid);
        sipProductsChannel1.setEndDate(sipProductsChannel.getEndDate());
        dao.update(sipProductsChannel1);

        // The product's channel rows are read again, and the product goes back to state effective
        // only when that query finds none.
        Sip_Products_Channel spc = new Sip_Products_Channel();
        spc.where().addEq(Sip_Products_Channel.Field.product_uuid, product_uuid);
        List<Sip_Products_Channel> spcList = dao.findAll(spc);

        if(spcList.isEmpty()) {
            String sql = "update sip_products set state = ? where product_uuid = ?";
            UpdateSqlable querySql = DBHandleCreator.getInstance().getUpdateSql();
            querySql.add("effective");
            querySql.add(product_uuid);
            querySql.setSql(sql);
            dao.update(querySql);
        }
        return r.msg();
    }

    /**
     * Copies the template product named by parent_node_no into a new product. It then renames the
     * copied main risks, their accessory risks and their exclusions from indexed request keys, and
     * finally gives the new product row state S and a fresh serno.
     */
    @Override
    public ReturnMsg addProduct(Map<String, Object> param) {
        Return r = new Return();
        String fromProductNo = StrUtil.trimStr(param.get("parent_node_no"));
        String product_name = StrUtil.trimStr(param.get("product_name"));
        String channel = StrUtil.trimStr(param.get("channel"));
        String product_uuid = UniqueSeq.shortUUID();

        copyProductsAndAttributes(fromProductNo, product_name, product_uuid, NOT_TEMPLATE);

        List<Dsn_Structure> dsList= nodeService.getMainRiskNodeListByProductUuid(product_uuid);

        // Four counters index the request keys main_risks_name0…, accy_risks_name0…,
        // exempt_risks_name1_0… and exempt_risks_name2_0…. Each counts across all main risks in
        // tree order, matching the comma lists queryRisksName returns.
        int idx = 0;
        int accyIdx = 0;
        int exemptIdx1 = 0;
        int exemptIdx2 = 0;
        for (Dsn_Structure mainRiskNode : dsList) {
            mainRiskNode.setNodeName(StrUtil.trimStr(param.get("main_risks_name" + (idx++))));
            dao.update(mainRiskNode.getSerno(), mainRiskNode);
            String no = mainRiskNode.getNodeNo();
            //附加险名称
            Dsn_Structure ds1 = new Dsn_Structure();
            // LIKE on node_seq with the main-risk number finds accessory risks anywhere below it,
            // because every node_seq contains the numbers of all its ancestors.
            ds1.where().addLike(Dsn_Structure.Field.node_seq, no);
            ds1.where().addEq(Dsn_Structure.Field.node_type, "accy_risks");
            ds1.setOrderBy(Dsn_Structure.Field.display_order.asc());
            List<Dsn_Structure> dsList1 = dao.findAll(ds1);
            for (int j = 0; j < dsList1.size(); j++) {
                dsList1.get(j).setNodeName(StrUtil.trimStr(param.get("accy_risks_name" + (accyIdx++))));
                dao.update(dsList1.get(j).getSerno(), dsList1.get(j));
                //第一层除外责任
                ds1.where().addLike(Dsn_Structure.Field.node_seq, dsList1.get(j).getNodeSeq());
                ds1.where().addEq(Dsn_Structure.Field.node_type, "n_main_exempt");
                ds1.setOrderBy(Dsn_Structure.Field.display_order.asc());
                List<Dsn_Structure> dsList2 = dao.findAll(ds1);
                for (int z = 0; z < dsList2.size(); z++) {
                     // The exclusion index counts across all accessory risks, in the order
                     // queryRisksName lists the names.
                     dsList2.get(z).setNodeName(StrUtil.trimStr(param.get("exempt_risks_name1_" + (exemptIdx1++))));
                     dao.update(dsList2.get(z).getSerno(), dsList2.get(z));
                }
            }
            //除外责任
            ds1.where().addLike(Dsn_Structure.Field.node_seq, no);
            ds1.where().addEq(Dsn_Structure.Field.node_type, "n_main_exempt");
            ds1.setOrderBy(Dsn_Structure.Field.display_order.asc());
            List<Dsn_Structure> dsList3 = dao.findAll(ds1);
           for(int j = 0; j < dsList3.size(); j++) {
               // Splitting node_seq on dots and requiring five parts selects exclusions at one
               // fixed depth. "A.B.C.D.E." splits into five parts, because String.split drops the
               // trailing empty string.
               String [] nodeSeqs = dsList3.get(j).getNodeSeq().split("\\.");
               if(nodeSeqs.length==5){
                   dsList3.get(j).setNodeName(StrUtil.trimStr(param.get("exempt_risks_name2_" + (exemptIdx2++))));
                   dao.update(dsList3.get(j).getSerno(), dsList3.get(j));
               }
           }

        }

        // The copied product row gets state S and a new serno through a direct SQL update keyed by
        // product_uuid.
        String sql = "update sip_products set state = ?,serno = ? where product_uuid = ?";
        UpdateSqlable querySql = DBHandleCreator.getInstance().getUpdateSql();
        querySql.add("S");
        querySql.add(UniqueSeq.shortUUID());
        querySql.add(product_uuid);
        querySql.setSql(sql);
        dao.update(querySql);
        param.put("node_no", product_uuid);
        r.setDataTable(param);
        return r.msg();
    }

    /**
     * Copy path behind the public copyProduct. It clones the source prd node under a new number,
     * re-keys the source's sub-tree recursively through replaceNodeNo, clones the sip_products
     * row, and for non-templates continues with channels and organs.
     */
    private Return copyProduct(String fromPage_node_no, String newProduct_name, String newgenProduct_uuid, String flag) {
        Return r = new Return();

        Dsn_Structure structure_dis = new Dsn_Structure();
        structure_dis.where().addEq(Dsn_Structure.Field.node_type, "prd");
        structure_dis.setOrderBy(Dsn_Structure.Field.display_order.desc());
        // The display order is one past the highest prd node. get(0) throws when no prd node
        // exists.
        String display_order = StrUtil.trimStr(dao.findAll(structure_dis).get(0).getDisplayOrder());
        int display = Integer.parseInt(display_order);
        display++;
        Dsn_Structure structure = new Dsn_Structure();
         structure.where().addEq(Dsn_Structure.Field.node_no, fromPage_node_no);
        // The source node found here is changed in place and saved as the new product root, with a
        // new serno, number, name, seq and the parent /prd_root.
        structure = dao.findOne(structure);
        structure.setSerno(UniqueSeq.shortUUID());
        structure.setNodeNo(newgenProduct_uuid);
        structure.setNodeName(newProduct_name);
        structure.setNodeSeq(newgenProduct_uuid + ".");
        structure.setUpNode("/prd_root");
        structure.setDisplayOrder(display);
        // Any flag other than Y or N, including an is_master label that copyProduct did not map,
        // stores an empty is_master.
        switch (flag) {
            case "Y":
                structure.setIsMaster(IS_TEMPLATE);
                break;
            case "N":
                structure.setIsMaster(NOT_TEMPLATE);
                break;
            default:
                structure.setIsMaster("");
                break;
        }
        dao.save(structure);

        //复制一份dsn_structure改变node_no
        replaceNodeNo(newgenProduct_uuid, fromPage_node_no+".", null, newgenProduct_uuid);

        //复制sip_product信息
        addSipProduct(fromPage_node_no, newgenProduct_uuid, newProduct_name, flag);

        //products_savechannel_and_organ
       if(!IS_TEMPLATE.equals(structure.getIsMaster())) {
           // Channel and organ data are handled only for non-template copies.
           addSipProductsChannelOrOrgan(fromPage_node_no, newgenProduct_uuid);
       }

        return r;
    }


    /**
     * Recursively copies the children of the node whose number ends node_seq, re-keying each copy
     * under the given parent number and seq. Main-risk nodes are not descended into: their copy
     * keeps the old node number and only a product-risk link to the main risk's n_risk_detail node
     * is saved. The risk detail is therefore shared with the source product. attr_detail copies
     * also get their attribute tables copied.
     */
    private void replaceNodeNo(String product_uuid, String node_seq, String node_seq_new, String sip_product_uuid) {
        Dsn_Structure structure = new Dsn_Structure();
        // Takes the eight characters before the final dot, so "ab12cd34." gives "ab12cd34". This
        // relies on node numbers being eight characters long.
        String node_no = node_seq.substring(node_seq.length()-9, node_seq.length()-1);
        structure.where().addEq(Dsn_Structure.Field.up_node, node_no);
        List<Dsn_Structure> structureList = dao.findAll(structure);
        for (Dsn_Structure newStructure : structureList){
            newStructure.setSerno(UniqueSeq.shortUUID());
            String newNode_no = UniqueSeq.shortUUID();
            String old_node_no = newStructure.getNodeNo();
            newStructure.setNodeNo(newNode_no);
            newStructure.setUpNode(product_uuid);
            String node_seq_old = newStructure.getNodeSeq().substring(0,newStructure.getNodeSeq().length());
            // node_seq_new is filled once, for the first child, with the parent number plus a dot,
            // and kept for the remaining siblings.
            if(StrUtil.isNull(node_seq_new)) {
                node_seq_new = product_uuid + ".";
            }
            newStructure.setNodeSeq(node_seq_new +newNode_no+ ".");
            newStructure.setIsMaster("");
            if(!"main_risks".equals(newStructure.getNodeType())) {
                // Children of this copy are looked up through its old seq and get the new seq as
                // their prefix.
                replaceNodeNo(newNode_no, node_seq_old, node_seq_new +newNode_no+ ".", sip_product_uuid);
            }else {
                Dsn_Structure dsn = new Dsn_Structure();
                dsn.where().addEq(Dsn_Structure.Field.up_node, old_node_no);
                dsn.where().addEq(Dsn_Structure.Field.node_type, "n_risk_detail");
                // Finds the main risk's n_risk_detail child under the old number. Its node number
                // is what the new product-risk row links to.
                dsn = dao.findOne(dsn);
                Sip_Product_Risks product_risk =  new Sip_Product_Risks();
                product_risk.setProductUuid(sip_product_uuid);
                product_risk.setRiskUuid(dsn.getNodeNo());
                dao.save(product_risk);
                newStructure.setNodeNo(old_node_no);
            }
            //跟新Biz_attribute
            if("attr_detail".equals(newStructure.getNodeType())){
                copyAttributeTable(old_node_no, newNode_no);
            }
            dao.save(newStructure);
        }

    }

    //复制dsn_biz，dsn_biz_opton，dsn_attr，dsn_attr_option 表内容
    private void copyAttributeTable(String oldNodeNo, String node_no) {
        // Copies the one business-attribute row of the old node, giving it the new node number and
        // a fresh attr_uuid. The attribute and attribute-option rows are then copied under that
        // same attr_uuid, so the copied rows link to each other the way the source rows do.
        Dsn_Biz_Attribute biz_attr = new Dsn_Biz_Attribute();
        biz_attr.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, oldNodeNo);
        biz_attr = dao.findOne(biz_attr);
        String attr_uuid = "";
        String old_attr_uuid = "";
        if(biz_attr != null) {
            attr_uuid = UniqueSeq.shortUUID();
            old_attr_uuid = biz_attr.getAttrUuid();
            if (!StrUtil.isNull(biz_attr.getBizUuid())) {
                //更新原数据
                biz_attr.setAttrUuid(attr_uuid);
                biz_attr.setBizUuid(node_no);
                biz_attr.setSerno(UniqueSeq.shortUUID());
                dao.save(biz_attr);
            }
        }

        Dsn_Biz_Attribute_Option biz_attr_option = new Dsn_Biz_Attribute_Option();
        biz_attr_option.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, oldNodeNo);
        biz_attr_option.setOrderBy(Dsn_Biz_Attribute_Option.Field.option_order.asc());
        List<Dsn_Biz_Attribute_Option> biz_attr_optionList = dao.findAll(biz_attr_option);
        if(biz_attr_optionList != null && !biz_attr_optionList.isEmpty()) {
            // Option rows get a fresh serno and option_no and point at the new node. option_order
            // is kept, and reading in ascending order keeps the save order.
            for (Dsn_Biz_Attribute_Option option : biz_attr_optionList) {
                option.setSerno(UniqueSeq.shortUUID());
                option.setBizUuid(node_no);
                option.setOptionNo(UniqueSeq.shortUUID());
                dao.save(option);
            }
        }

        Dsn_Attribute attr = new Dsn_Attribute();
        attr.where().addEq(Dsn_Attribute.Field.attr_uuid, old_attr_uuid);
        attr  = dao.findOne(attr);

            if(attr != null&& !StrUtil.isNull(attr.getAttrUuid())){
                attr.setSerno(UniqueSeq.shortUUID());
                attr.setAttrUuid(attr_uuid);
                dao.save(attr);
            }

        Dsn_Attribute_Option attr_option = new Dsn_Attribute_Option();
        attr_option.where().addEq(Dsn_Attribute_Option.Field.attr_uuid,old_attr_uuid);
        attr_option.setOrderBy(Dsn_Attribute_Option.Field.option_order.asc());
        List<Dsn_Attribute_Option> attr_optionList = dao.findAll(attr_option);
        if(attr_optionList !=null && !attr_optionList.isEmpty()) {
            // The lambda needs an effectively final copy of attr_uuid.
            String finalAttr_uuid = attr_uuid;
            attr_optionList.stream().forEach(x -> {
                x.setSerno(UniqueSeq.shortUUID());
                x.setAttrUuid(finalAttr_uuid);
                dao.save(x);
            });
        }
    }

    /**
     * Clones the first sip_products row of the source node under the new uuid, name and template
     * flag. Nothing is copied when the source has no row.
     */
    private void addSipProduct(String node_no, String product_uuid, String product_name, String flag){
        Sip_Products product = new Sip_Products();
        product.where().addEq(Sip_Products.Field.product_uuid, node_no);
        List<Sip_Products> productList = dao.findAll(product);
        if(productList.size()>0) {
            product = productList.get(0);
            product.setProductUuid(product_uuid);
            product.setProductName(product_name);
            product.setProductNo(product_uuid);
            product.setIsMaster(flag);
            dao.save(product);
        }
    }

    private void addSipProductsChannelOrOrgan(String node_no, String product_uuid){
        Sip_Products_Channel spc = new Sip_Products_Channel();
        spc.where().addEq(Sip_Products_Channel.Field.product_uuid, node_no);
        List<Sip_Products_Channel> spcList = dao.findAll(spc);
        if(spcList.size()>0) {
            for(Sip_Products_Channel channel:spcList){
            }
        }
    }

    /**
     * This deletes the products selected in "checkbox". Processing stops at the first one whose
     * open_state is ALL or PART; that failure rolls back the products deleted before it.
     */
    @Override
    public ReturnMsg delProduct(Map<String, Object> param) {
        Return r = new Return();
        // Each checkbox entry is a product row as listed by queryProductConfig, read through its
        // true_product_uuid and open_state.
        List<Map<String,Object>> newListParam = (List<Map<String,Object>>)param.get("checkbox");
        for(Map<String,Object> tempMap:newListParam){
            if("ALL".equals(StrUtil.trimStr(tempMap.get("open_state"))) || "PART".equals(StrUtil.trimStr(tempMap.get("open_state")))){
                r.setFailMsg("开放状态为部分销售和全部销售的产品不能删除");
                break;
            }
            String product_uuid = StrUtil.trimStr(tempMap.get("true_product_uuid"));
            // The product's root node supplies the seq and type used to remove its risk relations
            // before its rows are deleted.
            Dsn_Structure productNode = structureService.getOneDsnByNodeNo(product_uuid);

            //删减产品关系
            publicTreeService.delFromRiskRelation(productNode.getNodeSeq(),productNode.getNodeType());

            Sip_Products sp = new Sip_Products();
            sp.where().addEq(Sip_Products.Field.product_uuid, product_uuid);
            dao.delete(sp);

            Sip_Products_Channel channel1  = new Sip_Products_Channel();
            channel1.where().addEq(Sip_Products_Channel.Field.product_uuid,product_uuid);
            dao.delete(channel1);

            // Sub-nodes are handled by type: prd_detail removes attribute details, n_risk goes
            // through deleteRisk, and n_prd_rule goes through deleteRule. Every sub-node is then
            // removed with delNodeBySerno.
            List<Dsn_Structure> subNodes = structureService.getSubNode(product_uuid);
            for (Dsn_Structure subNode : subNodes) {
                String nodeType = subNode.getNodeType();
                //删除产品属性
                if ("prd_detail".equals(nodeType)) {
                    deleteAttrDetail(subNode.getNodeSeq(), "attr_detail");
                }
                //删除主险的所有节点、规则、完全除外责任、扩展库、动态表
                if ("n_risk".equals(nodeType)) {
                    deleteRisk(subNode);
                }
                if ("n_prd_rule".equals(nodeType)) {
                    deleteRule(subNode);
                }
                // 删除节点及子节点
                structureService.delNodeBySerno(subNode.getSerno());
            }

            // Last, the product's root node itself is deleted by node_no.
            Dsn_Structure dsn = new Dsn_Structure();
            dsn.where().addEq(Dsn_Structure.Field.node_no, product_uuid);
            dao.delete(dsn);
        }
        return r.msg();

    }

    /***
     * @Description:删除主险
     * @param subNode
     */
    private void deleteRisk(Dsn_Structure subNode) {
        // Runs deleteSubRisk on each child of the given node. Nothing happens when the node has no
        // children.
        List<Dsn_Structure> riskNodeList = structureService.getSubNode(subNode.getNodeNo());
        if (StrUtil.isNull(riskNodeList) || riskNodeList.isEmpty()) {
            return;
        }
        for (Dsn_Structure riskNode : riskNodeList) {
            //删除每个节点数据
            this.deleteSubRisk(riskNode);
        }
    }

    /***
     * @Description: 删除每个明细树节点
     * @param riskNode
     */
    @Override
    public void deleteSubRisk(Dsn_Structure riskNode) {
        // A node number can appear in more than one row, because replaceNodeNo keeps main-risk
        // numbers when copying. One row, or two rows where one has no up_node, means the number is
        // not shared, so the details are deleted with every row. Any other count, such as two
        // products sharing a main risk, removes only this row and leaves the shared detail data.
        Dsn_Structure main = new Dsn_Structure();
        main.where().addEq(Dsn_Structure.Field.node_no, riskNode.getNodeNo());
        List<Dsn_Structure> riskList = dao.findAll(main);
        boolean delSubflag = false;
        //判断需要删除子节点的type
        if (riskList.size() == 1) {
            delSubflag = true;
        } else if (riskList.size() == 2) {
            for (Dsn_Structure structureTemp : riskList) {
                if (StrUtil.isNull(structureTemp.getUpNode())) {
                    delSubflag = true;
                    break;
                }
            }
        }

        if (delSubflag) {
            deleteRiskDetail(riskNode, riskNode.getNodeType());
            riskList.stream().forEach(structureTemp -> structureService.delNodeBySerno(structureTemp.getSerno()));
        } else {
            structureService.delNodeBySerno(riskNode.getSerno());
        }
    }
    @Override
    public void getProductfrom3rdChinaLife(Map<String, Object> param) throws Exception {
        // Passes the trimmed prd_code to productService's save-by-product-number call.
        String prdCode = StrUtil.trimStr(param.get("prd_code"));
        productService.saveFrom3rdChinaLifeByProductNo( prdCode);
    }

    /**
     * Sets open_state on one product and, if the update succeeds, returns the refreshed product
     * list by calling queryProductConfig with blank filters.
     */
    @Override
    public ReturnMsg mdfOpenState(Map<String, Object> param) {
        Return _return = new Return();
        String openState = StrUtil.trimStr(param.get("open_state"));
        String productUuid = StrUtil.trimStr(param.get("product_uuid"));
        if(StrUtil.isNull(productUuid)){
            _return.setFailMsg("产品编码必须传入。");
            return _return.msg();
        }
        Sip_Products product = new Sip_Products();
        product.where().addEq(Sip_Products.Field.product_uuid,productUuid);
        // The row found by findOne is reused as the update entity, with the product_uuid condition
        // added to it again before the update.
        product  = dao.findOne(product);
        product.setOpenState(openState);
        product.where().addEq(Sip_Products.Field.product_uuid,productUuid);
        int update = dao.update(product);
        // An update count below one is reported as a failure and the list is not refreshed.
        if(update < 1){
            _return.setFailMsg("状态修改失败。");
            return _return.msg();
        }
        // Blank name, number and state leave queryProductConfig with only its fixed data_flag and
        // product_catefory conditions.
        Sip_Products siProducts = new Sip_Products();
        siProducts.setProductName("");
        siProducts.setProductNo("");
        siProducts.setState("");
        return queryProductConfig(siProducts);

    }

    /***
     * @Description: 删除主险、附加险的所有配置
     * @param deleteRisk
     * @param deleteRiskNodeType
     */
    @Override
    public Return deleteRiskDetail(Dsn_Structure deleteRisk, String deleteRiskNodeType) {
        // Deletes everything configured under a main or accessory risk node. Each direct child is
        // sent by type to the matching attribute, rule, rate or nested-risk deletion and then
        // removed, and finally the sip_risks row found for the node is deleted. With no children
        // the method returns before touching sip_risks.
        Return _return = new Return();
        String nodeSeq = deleteRisk.getNodeSeq();
        String riskNodeNo = deleteRisk.getNodeNo();

        // 主险、附加险下所有节点
        List<Dsn_Structure> subNodes = structureService.getSubNode(riskNodeNo);
        if (StrUtil.isNull(subNodes) || subNodes.isEmpty()) {
            return _return;
        }

        // Resolved once before the loop. Both the rate-group deletion and the final sip_risks
        // delete use it.
        String riskUUid = structureService.getRiskuuidByNode(deleteRisk);
        // 主险及附加险下所有子节点
        for (Dsn_Structure subNode : subNodes) {
            String nodeType = subNode.getNodeType();
            String subNodeSeq = subNode.getNodeSeq();

            // 删除节点的属性和属性值
            if (detailNodeTypeList.contains(nodeType)) {
                deleteAttrDetail(subNodeSeq, "attr_detail");
            }
            if ("n_risk_attr".equals(nodeType)) {
                deleteAttrDetail(subNodeSeq, "attr");
            }
            //附加险结构
            if ("n_accy_risks".equals(nodeType)) {
                // Nested accessory risks and exclusions go through deleteRisk, which calls
                // deleteSubRisk and so can call back into this method for each nested risk.
                deleteRisk(subNode);
            }
            //除外责任
            if ("main_exempt".equals(nodeType)) {
                deleteRisk(subNode);
            }
            if ("n_rule".equals(nodeType)) {
                deleteRule(subNode);
            }
            // deleteRatesGroup works on the risk node, not on this sub-node, so it deletes every
            // n_rate group under the risk.
            if ("n_rate".equals(nodeType)) {
                deleteRatesGroup(deleteRisk, riskUUid);
            }
            if ("n_liability".equals(nodeType)) {
                deleteAttrDetail(subNodeSeq, "attr4Liability");
            }
            // Only the Return from the tbr deletion becomes this method's result.
            if ("tbr".equals(nodeType)) {
                _return = deleteAttrDetail(subNodeSeq, "tbr_attr");
            }
            if ("bbr".equals(nodeType)) {
                deleteAttrDetail(subNodeSeq, "bbr_attr");
            }
            if ("syr".equals(nodeType)) {
                deleteAttrDetail(subNodeSeq, "syr_attr");
            }

            // 删除节点及子节点
            structureService.delNodeBySerno(subNode.getSerno());
        }
        //删除险种
        delSipRisk(riskUUid);
        return _return;
    }


    /**
     * Deletes the sip_risks row with the given risk uuid.
     */
    private void delSipRisk(String riskUUid) {
        Sip_Risks risks = new Sip_Risks();
        risks.where().addEq(Sip_Risks.Field.risk_uuid, riskUUid);
        dao.delete(risks);
    }


    private Return deleteRelation(String productUuid, String riskUUid) {
        Return _return = new Return();
        Sip_Risk_Relation sip_relation = new Sip_Risk_Relation();
        sip_relation.where().addEq(Sip_Risk_Relation.Field.main_risk, productUuid);
        sip_relation.where().addEq(Sip_Risk_Relation.Field.risk_uuid, riskUUid);
        dao.delete(sip_relation);
        Sip_Risks risk = new Sip_Risks();
        risk.where().addEq(Sip_Risks.Field.risk_uuid, riskUUid);
        dao.delete(risk);
        Sip_Product_Risks product_risk = new Sip_Product_Risks();
        product_risk.where().addEq(Sip_Product_Risks.Field.risk_uuid, riskUUid);
        product_risk.where().addEq(Sip_Product_Risks.Field.product_uuid, productUuid);
        dao.delete(product_risk);
        return _return;
    }

    /***
     * @Description: 删除费率
     * @param risk
     * @param riskUUid
     */
    private Return deleteRatesGroup(Dsn_Structure risk, String riskUUid) {
        // For every node under the risk's n_rate groups, deletes its attr4Rate attributes and
        // nodes and its dynamic-data row. When both the risk uuid and the row's field2 are set, it
        // also drops the per-rate table. The n_rate group nodes themselves are deleted last.
        Return _return = new Return();
        // Two-level SQL: it selects the rows whose parent is an n_rate child of the risk node.
        String sql = "select * from dsn_structure where up_node IN (select node_no from dsn_structure where up_node = ? and node_type = ?)";
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        querySql.add(risk.getNodeNo());
        querySql.add("n_rate");
        querySql.setSql(sql);
        List<Map<String, Object>> rateList = dao.findAll(querySql);
        for (Map<String, Object> rate : rateList) {
            Dsn_Structure attrRate = new Dsn_Structure();
            ((Where) attrRate.where()).addLikeR(Dsn_Structure.Field.node_seq, rate.get("node_seq"));
            attrRate.where().addEq(Dsn_Structure.Field.node_type, "attr4Rate");
            List<Dsn_Structure> attrRateList = dao.findAll(attrRate);
            _return = deleteAttribute(attrRateList, "attr4Rate");
            ((Where) attrRate.where()).addLikeR(Dsn_Structure.Field.node_seq, rate.get("node_seq"));
            dao.delete(attrRate);
            //动态表配置数据
            Dsn_Dynamic_Data dynamicData = new Dsn_Dynamic_Data();
            ((Where) dynamicData.where()).addEq(Dsn_Dynamic_Data.Field.relate_fk, rate.get("node_no"));
            dynamicData = dao.findOne(dynamicData);
            //动态表数据
            if (!StrUtil.isNull(riskUUid) && !StrUtil.isNull(dynamicData.getField2())) {
                // The table name joins the lower-cased risk uuid and field2: risk uuid "AbC" and
                // field2 "x1" give "dsn_rate_abc_x1".
                String rateTableName = "dsn_rate_" + riskUUid.toLowerCase() + "_" + dynamicData.getField2();
                String drop = "";
                // MySQL uses "drop table if exists". Oracle gets a plain drop, and a
                // RuntimeException from it is logged and ignored below, which covers a table that
                // is already gone. Any other database type throws.
                if(DBTypes.ORACLE.equals(DB_TYPE)){
                    try{
                        drop = "drop table " + rateTableName;
                    }catch (Exception e){
                        //oracle 没有 if exsit 语法故捕获该异常
                        Ulog.info("oracle 没有if exsit 语法故捕获该异常");
                    }
                }else if(DBTypes.MYSQL.equals(DB_TYPE)){
                    drop = "drop table if exists "+rateTableName;
                }else{
                    throw new BusinessException("当前数据类类型暂时没有匹配！");
                }
                QuerySqlable execute = DBHandleCreator.getInstance().getQuerySql();
                execute.setSql(drop);
                try{
                    // The drop statement is run directly on the JdbcTemplate.
                    dao.getJdbcTemplate().execute(drop);
                }catch (RuntimeException e){
                    // A failing drop is rethrown on every database except Oracle.
                    if(!DBTypes.ORACLE.equals(DB_TYPE)){
                        throw e;
                    }
                    //oracle 没有 if exsit 语法故捕获该异常
                    Ulog.info("oracle 没有if exsit 语法故捕获该异常");
                }
            }
            ((Where) dynamicData.where()).addEq(Dsn_Dynamic_Data.Field.relate_fk, rate.get("node_no"));
            dao.delete(dynamicData);
        }
        //删除费率组
        Dsn_Structure rateGroup = new Dsn_Structure();
        // Finally, the n_rate group nodes directly under the risk are deleted.
        rateGroup.where().addEq(Dsn_Structure.Field.up_node, risk.getNodeNo());
        rateGroup.where().addEq(Dsn_Structure.Field.node_type, "n_rate");
        dao.delete(rateGroup);
        return _return;
    }

    /**
     * 删除规则.
     *
     * @param rule
     */
    private Return deleteRule(Dsn_Structure rule) {
        // Deletes the rule nodes under the given node's seq together with their rule rows, then
        // deletes the matching structure rows. The passed entity is used as the query, so the
        // caller's object gains these conditions.
        Return r = new Return();
        rule.where().addLikeR(Dsn_Structure.Field.node_seq, rule.getNodeSeq());
        rule.where().addEq(Dsn_Structure.Field.node_type, "rule");
        List<Dsn_Structure> ruleList = dao.findAll(rule);
        r = deleeteRuleDetail(ruleList);
        rule.where().addLikeR(Dsn_Structure.Field.node_seq, rule.getNodeSeq());
        // The delete runs only when the node has a seq.
        if(!StrUtil.isNull(rule.getNodeSeq())){
            dao.delete(rule);
        }
        return r;
    }

    /**
     * 删除规则明细.
     *
     * @param ruleList
     */
    private Return deleeteRuleDetail(List<Dsn_Structure> ruleList) {
        // relate_tab chooses the table. Rows of sip_risk_rules or dsn_biz_attribute_rules keyed by
        // the rule node number are deleted, and then the dynamic data found through each deleted
        // row's serno. Other relate_tab values are skipped. The rows are read before the delete so
        // their sernos are still known.
        Return r = new Return();
        for (Dsn_Structure rule: ruleList) {
            String relate_tab = StrUtil.trimStr(rule.getRelateTab());
            if ("sip_risk_rules".equals(relate_tab)) {
                //删除险种规则表
                Sip_Risk_Rules sip_rule = new Sip_Risk_Rules();
                sip_rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid, rule.getNodeNo());
                List<Sip_Risk_Rules> sip_ruleList = dao.findAll(sip_rule);
                sip_rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid, rule.getNodeNo());
                dao.delete(sip_rule);
                //删除动态数据表
                if(sip_ruleList.size()>0) {
                    for (Sip_Risk_Rules sipRule : sip_ruleList) {
                        if (!StrUtil.isNull(sipRule.getSerno())) {
                            Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
                            data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, sipRule.getSerno());
                            dao.delete(data);
                        }
                    }
                }
            } else if ("dsn_biz_attribute_rules".equals(relate_tab)) {
                //删除属性规则表
                Dsn_Biz_Attribute_Rules biz_rule = new Dsn_Biz_Attribute_Rules();
                biz_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, rule.getNodeNo());
                List<Dsn_Biz_Attribute_Rules> biz_ruleList = dao.findAll(biz_rule);
                biz_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, rule.getNodeNo());
                dao.delete(biz_rule);
                //删除动态数据表
                if(biz_ruleList.size()>0){
                    for(Dsn_Biz_Attribute_Rules bizRule : biz_ruleList){
                        if(!StrUtil.isNull(bizRule.getSerno())){
                            Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
                            data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, bizRule.getSerno());
                            dao.delete(data);
                        }
                    }
                }
            }
        }
        return r;
    }

    /***
     * @Description: 删除明细配置数据
     * @param node_seq
     * @param node_type
     */
    private Return deleteAttrDetail(String node_seq, String node_type) {
        // Finds the nodes of the given type under node_seq, deletes their attribute data and rules
        // through deleteAttribute, and then deletes those nodes.
        Return r = new Return();
        Dsn_Structure attr_detail = new Dsn_Structure();
        attr_detail.where().addLikeR(Dsn_Structure.Field.node_seq, node_seq);
        attr_detail.where().addEq(Dsn_Structure.Field.node_type, node_type);
        List<Dsn_Structure> attr_detailList = dao.findAll(attr_detail);
        r = deleteAttribute(attr_detailList, node_type);
        // The conditions are added again before the delete, which uses the same entity as the
        // query above.
        attr_detail.where().addLikeR(Dsn_Structure.Field.node_seq, node_seq);
        attr_detail.where().addEq(Dsn_Structure.Field.node_type, node_type);
        dao.delete(attr_detail);
        return r;
    }

    /***
     * @Description: 删除属性数据
     * @param attrList
     */
    private Return deleteAttribute(List<Dsn_Structure> attrList, String node_type) {
        // For each node it removes the business attribute linked by node number and that
        // attribute's options, then the attribute and options linked by its attr_uuid. It then
        // removes the rules below the node, and finally the node row by node_seq. attr_biz and
        // attr are read before they are deleted, to follow the attr_uuid chain.
        Return r = new Return();
        for (Dsn_Structure detail : attrList) {
            Dsn_Biz_Attribute attr_biz = new Dsn_Biz_Attribute();
            attr_biz.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, detail.getNodeNo());
            attr_biz = dao.findOne(attr_biz);
            attr_biz.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, detail.getNodeNo());
            dao.delete(attr_biz);
            Dsn_Biz_Attribute_Option biz_option = new Dsn_Biz_Attribute_Option();
            biz_option.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, detail.getNodeNo());
            dao.delete(biz_option);
            Dsn_Attribute attr = new Dsn_Attribute();
            attr.where().addEq(Dsn_Attribute.Field.attr_uuid, attr_biz.getAttrUuid());
            attr = dao.findOne(attr);
            attr.where().addEq(Dsn_Attribute.Field.attr_uuid, attr_biz.getAttrUuid());
            dao.delete(attr);
            Dsn_Attribute_Option dsn_option = new Dsn_Attribute_Option();
            dsn_option.where().addEq(Dsn_Attribute_Option.Field.attr_uuid, attr.getAttrUuid());
            dao.delete(dsn_option);

            //删除规则
            Dsn_Structure rule = new Dsn_Structure();
            rule.where().addEq(Dsn_Structure.Field.up_node, detail.getNodeNo());
            //判断删除责任 || 利益属性的数据
            if (!"attr4Liability".equals(node_type)) {
                rule = dao.findOne(rule);
                if (!StrUtil.isNull(rule.getNodeNo())) {
                    r = deleteRule(rule);
                }
            } else {
                List<Dsn_Structure> ruleList = dao.findAll(rule);
                r = deleeteRuleDetail(ruleList);
            }
           Dsn_Structure dsn = new Dsn_Structure();
            dsn.where().addEq(Dsn_Structure.Field.node_seq,detail.getNodeSeq());
            dao.delete(dsn);
        }
        return r;
    }

    /**
     * Maps the 是/否 label from the product list back to Y or N and copies through the private
     * copyProduct under a fresh uuid. It returns the request map with node_no set to that uuid.
     */
    @Override
    public ReturnMsg copyProduct(Map<String, Object> param) {
        Return r = new Return();
        String fromPage_node_no = StrUtil.trimStr(param.get("product_uuid"));
        String newProduct_name = StrUtil.trimStr(param.get("product_name"));
        String is_master = StrUtil.trimStr(param.get("is_master"));
        if ("是".equals(is_master)) {
            is_master = IS_TEMPLATE;
        } else if ("否".equals(is_master)) {
            is_master = NOT_TEMPLATE;
        }
        String newgenProduct_uuid = UniqueSeq.shortUUID();
        r = copyProduct(fromPage_node_no, newProduct_name, newgenProduct_uuid, is_master);
        param.put("node_no", newgenProduct_uuid);
        r.setDataTable(param);
        return r.msg();
    }

    /***
     * @Description: 新的复制模板
     * @param param
     * @param new_product_no
     */
    @Override
    public ReturnMsg newCopyProductDetailHandle(Map<String, Object> param, String new_product_no) {
        // Uses the same label mapping as copyProduct but copies through copyProductsAndAttributes,
        // which also copies risk, attribute, rate and rule data under a freshly generated node
        // number.
        String fromPage_node_no = StrUtil.trimStr(param.get("product_uuid"));
        String newProduct_name = StrUtil.trimStr(param.get("product_name"));
        String is_master = StrUtil.trimStr(param.get("is_master"));
        if ("是".equals(is_master)) {
            is_master = IS_TEMPLATE;
        } else if ("否".equals(is_master)) {
            is_master = NOT_TEMPLATE;
        }
        String new_node_no = UniqueSeq.shortUUID();

        this.copyProductsAndAttributes(fromPage_node_no, newProduct_name, new_node_no, is_master);
        Return res = new Return();
        param.put("node_no", new_node_no);
        res.setDataTable(param);
        return res.msg();
    }

    /***
     * @Description: 复制产品和产品属性
     * @param oldPrdNo
     * @param newPrdName
     * @param newPrdNo
     * @param isModel
     */
    private void copyProductsAndAttributes(String oldPrdNo, String newPrdName, String newPrdNo, String isModel) {
        // The tree walk must run before the product clone, because copy_Sip_Products_all needs the
        // n_risk_detail numbers it returns to create the product-risk rows. The root node is
        // cloned before either.
        this.sipProducts(oldPrdNo, newPrdNo, newPrdName, isModel);//复制产品信息表
        // 级联更新所有子节点（改变node_no和子节点node_seq字段）、复制险种信息、风险集、修改规则相关表、动态表等
        List<String> mainRiskUUidList = changeChildNodeNoAndSeriNoAndAttributes("", oldPrdNo, newPrdNo + ".", newPrdNo);
        // The child copy starts from the old product number as parent, with the new number plus a
        // dot as seq prefix.
        this.copy_Sip_Products_all(mainRiskUUidList, oldPrdNo, newPrdNo, newPrdName, isModel);//复制sip_products信息
        //复制发布信息与机构信息
        if(!IS_TEMPLATE.equals(isModel)) {
            addSipProductsChannelOrOrgan(oldPrdNo, newPrdNo);
        }
    }

    /***
     * @Description:复制险种来自复制产品sip_products 表
     *
     * @param riskUuidList 复制后险种 唯一 主键 集合
     * @param oldProductRootNodeNo 旧的产品代码
     * @param newProductRootNodeNo  新的产品代码
     * @param newProductName 新的产品名字
     */
    private void copy_Sip_Products_all(List<String> riskUuidList, String oldProductRootNodeNo, String newProductRootNodeNo,
                                       String newProductName, String isMaster){
        Sip_Products product = new Sip_Products();
        product.where().addEq(Sip_Products.Field.product_uuid, oldProductRootNodeNo);
        List<Sip_Products> productList = dao.findAll(product);
        if(productList != null && !productList.isEmpty()){
            product = productList.get(0);
            product.setProductUuid(newProductRootNodeNo);
            product.setProductName(newProductName);
            product.setProductNo(newProductRootNodeNo);
            product.setIsMaster(isMaster);
            dao.save(product);
        }
        // A null list, which the tree walk returns for a source without children, links no risks.
        if(riskUuidList != null && !riskUuidList.isEmpty()){
            for(String mainRiskUUid : riskUuidList){
                Sip_Product_Risks sip_product_risks = new Sip_Product_Risks();
                sip_product_risks.setProductUuid(newProductRootNodeNo);
                sip_product_risks.setRiskUuid(mainRiskUUid);
                dao.save(sip_product_risks);
            }
        }
    }

    /**
     * Clones the source root node as the new product root. It gets a fresh serno, the new number
     * and name, seq "<new>.", parent /product_root and the next display order. isMaster defaults
     * to N when blank, and nothing is saved when the source node is missing.
     */
    private void sipProducts(String oldNodeNo, String newNodeNo, String newProductName, String isModel) {
        Dsn_Structure structure_dis = new Dsn_Structure();
        structure_dis.where().addEq(Dsn_Structure.Field.node_type, "prd");
        structure_dis.setOrderBy(Dsn_Structure.Field.display_order.desc());
        // get(0) throws when no prd node exists. A highest display order of 7 gives 8 for the new
        // root.
        String display_order = StrUtil.trimStr(dao.findAll(structure_dis).get(0).getDisplayOrder());
        int display = Integer.parseInt(display_order);
        display++;
        Dsn_Structure oldProductNo = new Dsn_Structure();
        oldProductNo.where().addEq(Dsn_Structure.Field.node_no, oldNodeNo);
        oldProductNo = dao.findOne(oldProductNo);
        if (oldProductNo != null && StringUtils.isNotBlank(oldProductNo.getNodeNo())) {
            oldProductNo.setSerno(UniqueSeq.shortUUID());
            oldProductNo.setNodeNo(newNodeNo);
            oldProductNo.setNodeName(newProductName);
            oldProductNo.setNodeSeq(newNodeNo + ".");
            oldProductNo.setUpNode("/product_root");
            oldProductNo.setDisplayOrder(display);
            oldProductNo.setIsMaster(!StrUtil.isNull(isModel) ? isModel : NOT_TEMPLATE);
            dao.save(oldProductNo);
        }
    }

    /***
     * 插入dsn_structure 表
     * @param old_parent_node_no
     * @param parent_new_node_seq
     * @param parent_new_node_no
     */
    @Override
    public List<String> changeChildNodeNoAndSeriNoAndAttributes(String new_risk_name, String old_parent_node_no, String parent_new_node_seq, String parent_new_node_no) {
        // Copies the children of old_parent_node_no in display order under the new parent,
        // depth-first. It returns the new numbers of every copied n_risk_detail node in the
        // sub-tree, or null when the old node has no children.
        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addEq(Dsn_Structure.Field.up_node, old_parent_node_no);
        structure.setOrderBy(Dsn_Structure.Field.display_order.asc());
        List<Dsn_Structure> oldStructList = dao.findAll(structure);
        if (oldStructList == null || oldStructList.isEmpty()) {
            return null;
        }
        List<String> mainRiskUUidList = new ArrayList<>();

        oldStructList.stream().forEach(oldStruct -> {
            String oldNodeNo = oldStruct.getNodeNo();
            String nodeType = oldStruct.getNodeType();
            //获取新的节点，赋值给当前子节点作为父节点，从而替换原子节点的up_node
            String newNodeNo = UniqueSeq.shortUUID();
            String newSubNodeSeq = parent_new_node_seq + newNodeNo + ".";
            oldStruct.setNodeNo(newNodeNo);
            oldStruct.setNodeSeq(newSubNodeSeq);
            oldStruct.setUpNode(parent_new_node_no);
            oldStruct.setSerno(UniqueSeq.shortUUID());
            // relate_fk, when set, is repointed to the copy's own new number.
            if(!StrUtil.isNull(oldStruct.getRelateFk())) {
                oldStruct.setRelateFk(newNodeNo);
            }
            dao.save(oldStruct);
            //险种相关
            if (StructureConstant.RISK_DETAIL_LIST.contains(nodeType)) {
                // Only n_risk_detail copies count as main risks for the product-risk rows. Other
                // risk-detail types still have their risk info copied.
                if ("n_risk_detail".equals(nodeType)) {//仅n_risk_detail算入新的险种主键集合
                    mainRiskUUidList.add(newNodeNo);
                }
                riskCopyService.handleRiskInfo(oldNodeNo, newNodeNo, new_risk_name);
            }
            //发现属性相关复制 Dsn_Biz_Attribute Dsn_Biz_Attribute_Option Dsn_Attribute Dsn_Attribute_Option
            if (StructureConstant.ATTR_ARR_LIST.contains(nodeType)) {
                // Side tables are copied after the node row is saved, keyed by the old and new
                // node numbers.
                attrbuteHandleService.handleAttributesTables(oldNodeNo, newNodeNo);
            }
            //动态表数据
            if("rate".equals(nodeType)){
                attrbuteHandleService.handleDsn_Dynamic_Data(oldNodeNo, newNodeNo);
            }
            //规则
            if ("rule".equals(nodeType)) {
                String relate_tab=oldStruct.getRelateTab();
                //复制规则表与动态表
                productRuleCopyImp.handleRule_sip_risk_rule(relate_tab, oldNodeNo, newNodeNo);
            }
            // 递归方法终止条件
            if (StringUtils.equals(nodeType, "main_exempt") || StringUtils.equals(nodeType, "output") || StringUtils.equals(nodeType, "input")) {
                // main_exempt, output and input nodes are copied, but their children are not.
                return;
            }
            //当前节点新的节点代码作为传入参数；子树中复制出的主险一并返回
            List<String> subRiskUUidList = this.changeChildNodeNoAndSeriNoAndAttributes(new_risk_name, oldNodeNo, newSubNodeSeq, newNodeNo);
            // Risk numbers found deeper in the tree are added to this level's list, so the top
            // call returns the whole sub-tree's main risks.
            if (subRiskUUidList != null) {
                mainRiskUUidList.addAll(subRiskUUidList);
            }

        });
        return mainRiskUUidList;
    }

    /***
     * @Description:查询产品发布信息
     * @param param
     */
    @Override
    public ReturnMsg queryProductChannel(Map<String, Object> param) {
        // Lists a product's channel rows with the channel type translated. An empty result leaves
        // the data list unset.
        String product_uuid = StrUtil.trimStr(param.get("product_uuid"));
        Sip_Products_Channel spc = new Sip_Products_Channel();
        spc.where().addEq(Sip_Products_Channel.Field.product_uuid,product_uuid);
        spc.where().addCallback(new RepEnum("channel_type",Sip_Products_Channel.Field.channel_type));
        List<Sip_Products_Channel> spcList = dao.findAll(spc);
        Return r = new Return();
        if(spcList.size()>0) {
            r.setDataList(spcList, Sip_Products_Channel.class);
        }
        return r.msg();
    }

    /***
     * @Description:查询机构
     * @param
     * @return com.jalnerix.msg.ReturnMsg
     */
    @Override
    public ReturnMsg queryFindOrgan() {
        // Returns the organ with the fixed id 1000000, marked isParent true.
        Ws_Life_T_Company_Organ org = new Ws_Life_T_Company_Organ();
        org.where().addEq(Ws_Life_T_Company_Organ.Field.organ_id,"1000000");
        org.where().addCallback(new RowCallback<Ws_Life_T_Company_Organ>() {
            @Override
            public void callback(Ws_Life_T_Company_Organ ws_organ,List<? extends Ws_Life_T_Company_Organ> data, int index) {
                ws_organ.putOtherProperty("isParent", "true");
            }
        });
          List<Ws_Life_T_Company_Organ> orgList = dao.findAll(org);
        Return r = new Return();
        r.setDataList(orgList, Ws_Life_T_Company_Organ.class);
        return r.msg();
    }

    /***
     * @Description:查询所有机构
     * @param
     * @return com.jalnerix.msg.ReturnMsg
     */
    @Override
    public ReturnMsg queryFindAllOrgan(Map<String, Object> param) {
        // Builds one level of the organ tree for the given parent organ_id. Ids of the form
        // "agency.<branch>" also list that branch's active agencies from the fmisDataSource Oracle
        // source as leaves with class 100. Ordinary children come from ws_life_t_company_organ.
        // For ids other than 1000000 that are not agency ids, a synthetic "agency.<id>" node is
        // appended below which those agencies can be listed.
        Return r = new Return();
        String organ_id = StrUtil.trimStr(param.get("organ_id"));
        List<Map<String, Object>> dataListNew = new ArrayList();
        if(organ_id.contains("agency")) {
            // The branch id is the text after the first dot: "agency.B1" gives "B1".
            String agencyOrganID = organ_id.split("\\.")[1];
            List<Map<String, Object>> dataList = null;
            DBHandleable db = DBHandleCreator.getInstance().getDBHandle("fmisDataSource", DBTypes.ORACLE);
            QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
            String sql = "select agency_id,agency_name from t01agencyinfo where stat = ? and branch_id = ? ";
            query.add("1");
            query.add(agencyOrganID);
            query.setSql(sql);
            query.addRowCallback(new RowCallback<Map<String, Object>>() {
                @Override
                public void callback(Map<String, Object> row, List<? extends Map<String, Object>> dataList, int index) {
                    // Agency names are shown as "<agency_id>-<agency_name>".
                    String agencyName = StrUtil.trimStr(row.get("agency_id"))+"-"+StrUtil.trimStr(row.get("agency_name"));
                    row.put("agency_name", agencyName);
                }
            });
            dataList = db.queryList(query);

            Map<String, Object> dataMap = null;
            for (Map<String, Object> tmpMap : dataList) {
                dataMap = new HashMap<>();
                dataMap.put("organ_id", StrUtil.trimStr(tmpMap.get("agency_id")));
                dataMap.put("company_name", StrUtil.trimStr(tmpMap.get("agency_name")));
                dataMap.put("leaf", "Y");
                dataMap.put("parent_id", "agency" + organ_id);
                dataMap.put("class_id", AGENCY_ORGAN_FLAG);
                dataListNew.add(dataMap);
            }
        }

        Ws_Life_T_Company_Organ org = new Ws_Life_T_Company_Organ();
        org.where().addEq(Ws_Life_T_Company_Organ.Field.parent_id,organ_id);
        org.where().addCallback(new RowCallback<Ws_Life_T_Company_Organ>() {
            @Override
            public void callback(Ws_Life_T_Company_Organ ws_organ,List<? extends Ws_Life_T_Company_Organ> data, int index) {
                // The length of the full id decides each row: under 24 characters marks a parent,
                // over 31 removes the row from the result, and 24 to 31 keeps it as a plain entry.
                if(ws_organ.getFullId().length()<24){
                    ws_organ.putOtherProperty("isParent", "true");
                }else{

                    if(ws_organ.getFullId().length()>31){
                        data.remove(index);
                    }
                }
            }
        });
        List<Ws_Life_T_Company_Organ> orgList = dao.findAll(org);
        List<Map<String, Object>> newOrgList = new ArrayList<>();
        Map<String, Object> tmpMap  =null;
        for (Ws_Life_T_Company_Organ wsLifeTCompanyOrgan : orgList) {
            // Entities become maps so that the synthetic node and the agency entries can share one
            // list.
            tmpMap = JsonUtilOld.objToMap(wsLifeTCompanyOrgan);
            newOrgList.add(tmpMap);
        }
       if(!"1000000".equals(organ_id) && !organ_id.contains("agency")){
            Map<String, Object> agencyNode =new HashMap<>(16);
            agencyNode.put("leaf", "N");
            agencyNode.put("parent_id", organ_id);
            agencyNode.put("organ_id", "agency." + organ_id);
            agencyNode.put("company_name", "中介机构");
            agencyNode.put("isParent", "true");
            newOrgList.add(agencyNode);
        }
        if (null != dataListNew && !dataListNew.isEmpty()) {
            newOrgList.addAll(dataListNew);
        }

        r.setDataList(newOrgList);

        return r.msg();
    }

    @Override
    public ReturnMsg putawayProduct(Map<String, Object> requestParam) {
        // Validation errors from getInnerParm come back as failure messages. When a class 1 organ
        // is chosen, only that organ's row is saved. Otherwise class 2 and class 3 rows are saved
        // after their covered children are dropped, followed by class 4 and class 100 rows.
        Return r = new Return();
        Map<String, Object> parmMap = null;
        try {
            parmMap = getInnerParm(requestParam);
        } catch (BusinessException e) {
            r.setFailMsg(e.getMessage());
            return r.msg();
        }
        ReturnMsg class1RM = class1Deal((Map) parmMap.get(class_1_tag), parmMap);
        // A null result means no class 1 organ was chosen. Class 2 runs first and removes class 3
        // entries under the chosen class 2 organs, so the class 3 pass saves only the survivors
        // and in turn prunes class 4.
        if(class1RM == null) {
            //删除特殊的机构数据
            saveParentAndDelsub((List) parmMap.get(class_2_tag), parmMap, (List) parmMap.get(class_3_tag));
            saveParentAndDelsub((List) parmMap.get(class_3_tag), parmMap, (List) parmMap.get(class_4_tag));
            //保存机构数据
            saveOrganData((List) parmMap.get(class_4_tag), parmMap);
            saveOrganData((List) parmMap.get(class_100_tag), parmMap);
        }
        //更改产品配置信息上架状态
        String sql = "update sip_products set state = ? where product_uuid = ?";
        // In every case the product is set to putaway and the export thread is started with the
        // file number getInnerParm generated and flag false.
        UpdateSqlable querySql = DBHandleCreator.getInstance().getUpdateSql();
        querySql.add("putaway");
        querySql.add((String) parmMap.get(product_uuid_tag));
        querySql.setSql(sql);
        dao.update(querySql);

        //执行线程
        executeMyThread((String) parmMap.get(product_uuid_tag), (Date) parmMap.get(start_date_tag), (String)parmMap.get(file_no_tag), false);
        r.setSuccessMsg("上架成功");

        return r.msg();
    }

    /**
     * Checks that the product has product-risk rows and that the request does not clash with
     * existing shelf rows. It then puts the dates, the organs grouped by class, the per-risk
     * relation list and a fresh file number into the internal map under the tag keys.
     */
    private Map<String, Object> getInnerParm(Map<String, Object> requestParam) {
        Map<String, Object> innerParmMap = new HashMap<>();
        String product_uuid = StrUtil.trimStr(requestParam.get("product_uuid"));
        innerParmMap.put(product_uuid_tag, product_uuid);
        //验证产品是否配置完成
        if(this.checkPutawayCondition(product_uuid)){
            throw new BusinessException("该产品还未配置险种信息，请完成险种的配置再操作上架！");
        }
        //验证是否重复上架
        if(this.checkPutawayProductInfo(requestParam)){
            throw new BusinessException("不可上架重复内容，请检查机构，渠道，建议书、出单开始结束时间！");
        }
        String prd_chanl_uuid = StrUtil.trimStr(requestParam.get("prd_chanl_uuid"));
        innerParmMap.put("prd_chanl_uuid", prd_chanl_uuid);
        Date policyStartDate = DateUtil.string2Date(StrUtil.trimStr(requestParam.get("start_date")));
        innerParmMap.put(start_date_tag, policyStartDate);
        Date policyEndDate = DateUtil.string2Date(StrUtil.trimStr(requestParam.get("end_date")));
        innerParmMap.put("end_date", policyEndDate);
        innerParmMap.put("propose_start_date", DateUtil.string2Date(StrUtil.trimStr(requestParam.get("propose_start_date"))));
        innerParmMap.put("propose_end_date", DateUtil.string2Date(StrUtil.trimStr(requestParam.get("propose_end_date"))));
        // The selected organs arrive as checkbox entries carrying class_id, organ_id and
        // parent_id.
        List<Map<String,Object>> checkboxMapList = (List<Map<String,Object>>)requestParam.get("checkbox");
        organizationSelectDeal(checkboxMapList, innerParmMap);
        List<Map<String, Object>> riskRelationSernoList = (List<Map<String, Object>>)requestParam.get("riskRelationSernoJson");
        innerParmMap.put(riskRelationSernoList_tag, riskRelationSernoList);
        String file_no = UniqueSeq.shortUUID();
        innerParmMap.put(file_no_tag, file_no);

        return innerParmMap;
    }

    /**
     * Groups the selected organs by class_id. A second class 1 entry replaces the first, and
     * unknown classes are only logged. Throws when nothing is selected.
     */
    private void organizationSelectDeal(List<Map<String,Object>> checkboxMapList, Map<String, Object> innerParmMap) {
        if(checkboxMapList == null || checkboxMapList.isEmpty()){
            throw new BusinessException("选择的机构不能为空！");
        }
        Map<String, Object> class_1 = new HashMap<>();
        List<Map<String, Object>> class_2 = new ArrayList<>();
        List<Map<String, Object>> class_3 = new ArrayList<>();
        List<Map<String, Object>> class_4 = new ArrayList<>();
        List<Map<String, Object>> class_100 =new ArrayList<>();
        for(Map<String,Object> map : checkboxMapList){
            String class_id = StrUtil.trimStr(map.get("class_id"));
            switch (class_id){
                case "1":
                    class_1 = map;
                    break;
                case "2":
                    class_2.add(map);
                    break;
                case "3":
                    class_3.add(map);
                    break;
                case "4":
                    class_4.add(map);
                    break;
                case "100":
                    class_100.add(map);
                    break;
                default:
                    Ulog.warn("未找到相应的机构级别！");
                    break;
            }
        }
        innerParmMap.put(class_1_tag, class_1);
        innerParmMap.put(class_2_tag, class_2);
        innerParmMap.put(class_3_tag, class_3);
        innerParmMap.put(class_4_tag, class_4);
        innerParmMap.put(class_100_tag, class_100);
    }

    /**
     * 每个选中的机构保存一条上架记录(shelf_flag=1)及其险种关系
     */
    private void saveOrganData(List<Map<String, Object>> dataList, Map<String, Object> parmMap) {
        if (dataList.isEmpty()) {
            return;
        }
        String sql = "insert into sip_products_organ (serno, prd_organ_uuid, product_uuid, prd_chanl_uuid, organ_id, class_id, shelf_flag,"
                + " start_date, end_date, propose_start_date, propose_end_date, crt_user, mdf_user) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // One user id fills both crt_user and mdf_user. Without a logged-in user it is empty.
        String userID = user() == null ? "" : user().getId();
        for (Map<String, Object> organ : dataList) {
            String prdOrganUUID = UniqueSeq.shortUUID();
            UpdateSqlable insertSql = DBHandleCreator.getInstance().getUpdateSql();
            insertSql.add(UniqueSeq.shortUUID());
            insertSql.add(prdOrganUUID);
            insertSql.add(parmMap.get(product_uuid_tag));
            insertSql.add(parmMap.get("prd_chanl_uuid"));
            insertSql.add(StrUtil.trimStr(organ.get("organ_id")));
            insertSql.add(StrUtil.trimStr(organ.get("class_id")));
            insertSql.add("1");
            insertSql.add(parmMap.get(start_date_tag));
            insertSql.add(parmMap.get("end_date"));
            insertSql.add(parmMap.get("propose_start_date"));
            insertSql.add(parmMap.get("propose_end_date"));
            insertSql.add(userID);
            insertSql.add(userID);
            insertSql.setSql(sql);
            dao.update(insertSql);
            // Every organ row gets its own relation rows for the whole risk relation list.
            savePrdOrganRiskRelation(prdOrganUUID, (List<Map<String, Object>>) parmMap.get(riskRelationSernoList_tag));
        }
    }

    /**
     * 从子级机构中清除父级机构已选中的那部分机构
     * @param parentClassList
     * @param parmMap
     * @param subClassList
     */
    private void saveParentAndDelsub(List<Map<String, Object>> parentClassList, Map<String, Object> parmMap, List<Map<String, Object>> subClassList) {
        if(parentClassList.isEmpty()){
            return;
        }
        List<Map<String, Object>> riskRelationSernoList = (List<Map<String, Object>>)parmMap.get(riskRelationSernoList_tag);
        Set<String> parentOrganIDList = new HashSet<>();
        for(Map<String, Object> map : parentClassList){
            parentOrganIDList.add(StrUtil.trimStr(map.get("organ_id")));
        }
        // Entries are removed from the caller's list through its iterator, so later steps see the
        // pruned list. With parent organ A chosen, a sub entry whose parent_id is A is dropped and
        // only A is saved at this level.
        Iterator<Map<String, Object>> subIterator =  subClassList.iterator();
        String parent_id = null;
        while(subIterator.hasNext()){
            parent_id = StrUtil.trimStr(subIterator.next().get("parent_id"));
            if(parentOrganIDList.contains(parent_id)){
                subIterator.remove();
            }
        }
        saveOrganData(parentClassList, parmMap);
    }

    /**
     * Returns null when no class 1 organ was chosen, which tells putawayProduct to save the other
     * classes. Otherwise it saves that one organ and returns a success message.
     */
    private ReturnMsg class1Deal(Map<String, Object> class_1, Map<String, Object> parmMap) {
        if(class_1.isEmpty()){
            return null;
        }
        saveOrganData(Collections.singletonList(class_1), parmMap);
        Return r = new Return();
        r.setSuccessMsg("上架成功!");
        return r.msg();
    }

    /**
     * Configures a MyThread and runs it on a new plain Thread, so putawayProduct returns without
     * waiting, and exceptions in the thread never reach the caller.
     */
    private void executeMyThread(String productUUID, Date date, String fileNo, boolean flag) {
        MyThread myThread = new MyThread();
        myThread.setDao(dao);
        myThread.setSqlPath(sqlPath);
        myThread.setProductUUID(productUUID);
        myThread.setDate(date);
        myThread.setFileNo(fileNo);
        myThread.setFlag(flag);
        myThread.setiExportProductSql(iExportProductSql);
        Thread thread = new Thread(myThread);
        thread.start();
    }

    /**
     * 判断不可重复提交,检查机构，渠道，起始结束日期唯一性
     * @param param
     * @return
     */
    private boolean checkPutawayProductInfo(Map<String, Object> param) {
        // All three checks run. The request counts as a repeat only when the time, channel and
        // organ checks each report a clash.
        Return r = new Return();
        boolean timeFlag = checkPutawayProductTime(param);
        boolean channelFlag = checkPutawayProductChannel(param);
        boolean organFlag = checkPutawayProductOrgan(param);
        return organFlag && channelFlag && timeFlag;
    }

    /**
     * 检查提交的机构信息是否有重复
     * @param param
     * @return
     */
    private boolean checkPutawayProductOrgan(Map<String, Object> param) {
        // Uses the same class grouping as organizationSelectDeal. Classes are checked from 1 to
        // 100, and the first organ already on the shelf for the product ends the check with true.
        String shelfFlag = "1";
        boolean flag = false;
        //机构信息
        String startDate = StrUtil.trimStr(param.get("start_date"));
        String endDate = StrUtil.trimStr(param.get("end_date"));
        String product_uuid = StrUtil.trimStr(param.get("product_uuid"));
        //选择的机构
        List<Map<String, Object>> mapList = (List<Map<String, Object>>)param.get("checkbox");
        Map<String, Object> class_1 = new HashMap<>();
        List<Map<String, Object>> class_2 = new ArrayList<>();
        List<Map<String, Object>> class_3 = new ArrayList<>();
        List<Map<String, Object>> class_4 = new ArrayList<>();
        List<Map<String, Object>> class_100 =new ArrayList<>();
        for(Map<String, Object> map : mapList){
            String class_id = StrUtil.trimStr(map.get("class_id"));
            switch (class_id){
                case "1":
                    class_1 = map;
                    break;
                case "2":
                    class_2.add(map);
                    break;
                case "3":
                    class_3.add(map);
                    break;
                case "4":
                    class_4.add(map);
                    break;
                case "100":
                    class_100.add(map);
                    break;
                default:
                    Ulog.warn("未找到相应的机构级别！");
                    break;
            }
        }
        if(!class_1.isEmpty()){
            String organ_id = StrUtil.trimStr(class_1.get("organ_id"));
            flag = this.checkOrganData(Collections.singletonList(class_1), product_uuid,startDate ,endDate);
            if(flag) return flag;
        }
        if(!class_2.isEmpty()){
            flag = this.checkOrganData(class_2, product_uuid,startDate ,endDate);
            if(flag) return flag;
        }
        if(!class_3.isEmpty()){
            flag = this.checkOrganData(class_3, product_uuid,startDate ,endDate);
            if(flag) return flag;
        }
        if(!class_4.isEmpty()){
            flag = this.checkOrganData(class_4, product_uuid,startDate ,endDate);
            if(flag){
                return flag;
            }
        }
        if(!class_100.isEmpty()){
            flag = this.checkOrganData(class_100, product_uuid,startDate ,endDate);
            if(flag) return flag;
        }
        return flag;
    }

    /**
     * 遍历机构级别查询是否有重复配置
     * @param dataList
     * @param product_uuid
     * @param startDate
     * @param endDate
     * @return
     */
    private boolean checkOrganData(List<Map<String, Object>> dataList, String product_uuid, String startDate, String endDate) {
        String shelfFlag = "1";
        for(Map<String, Object> map : dataList){
            if(hasShelfRow(product_uuid, shelfFlag, "organ_id", StrUtil.trimStr(map.get("organ_id")))){
                return true;
            }
        }
        return false;
    }

    /**
     * 产品在该上架状态下是否有该列（organ_id、prd_chanl_uuid）取该值的上架记录
     */
    private boolean hasShelfRow(String product_uuid, String shelfFlag, String column, String value) {
        // column is joined into the SQL text, so it must be one of the fixed column names this
        // class passes. The product, flag and value are bound as parameters.
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql(" SELECT serno FROM sip_products_organ WHERE product_uuid = ? AND shelf_flag = ? AND "
                + column + " = ? ", new Object[]{product_uuid, shelfFlag, value});
        return !dao.findAll(querySql).isEmpty();
    }

    /**
     * 检查是否有重复渠道配置的时间
     * @param param
     * @return
     */
    private boolean checkPutawayProductChannel(Map<String, Object> param) {
        String shelfFlag = "1";
        //渠道信息
        String product_uuid = StrUtil.trimStr(param.get("product_uuid"));
        String prd_chanl_uuid = StrUtil.trimStr(param.get("prd_chanl_uuid"));
        // True when the chosen channel release already has an active shelf row for this product.
        return hasShelfRow(product_uuid, shelfFlag, "prd_chanl_uuid", prd_chanl_uuid);
    }

    /**
     * 检查是否有重复时间呢配置
     * @param param
     * @return
     */
    private boolean checkPutawayProductTime(Map<String, Object> param) {
        String shelfFlag = "1";
        //时间信息
        String product_uuid = StrUtil.trimStr(param.get("product_uuid"));
        String startDate = StrUtil.trimStr(param.get("start_date"));
        String endDate = StrUtil.trimStr(param.get("end_date"));
        String proposeStartDate = StrUtil.trimStr(param.get("propose_start_date"));
        String proposeEndDate = StrUtil.trimStr(param.get("propose_end_date"));
        StringBuffer sqlBuffer = new StringBuffer();
        // A clash is any active row whose start or end date falls inside the requested policy
        // range, or whose propose dates fall inside the requested propose range. A requested
        // policy range from day 1 to day 10 matches a row starting on day 5.
        sqlBuffer.append(" SELECT ")
                .append("     serno ")
                .append(" FROM ")
                .append("     sip_products_organ ")
                .append(" WHERE ")
                .append("     product_uuid = ? ")
                .append(" AND shelf_flag = ? ")
                .append(" AND ( ")
                .append("     start_date BETWEEN ? ")
                .append("     AND ? ")
                .append("     OR end_date BETWEEN ? ")
                .append("     AND ?  ")
                .append("     OR propose_start_date BETWEEN ? ")
                .append("     AND ? ")
                .append("     OR propose_end_date BETWEEN ? ")
                .append("     AND ? ")
                .append(" ) ");
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        querySql.add(product_uuid);
        querySql.add(shelfFlag);
        querySql.add(startDate);
        querySql.add(endDate);
        querySql.add(startDate);
        querySql.add(endDate);
        querySql.add(proposeStartDate);
        querySql.add(proposeEndDate);
        querySql.add(proposeStartDate);
        querySql.add(proposeEndDate);
        querySql.setSql(sqlBuffer.toString());
        List<Map<String, Object>> resultList = dao.findAll(querySql);
        if(null == resultList || resultList.isEmpty()){
            //无重复时间配置
            return false;
        }
        return true;
    }

    private void savePrdOrganRiskRelation(String prdOrganUUID, List<Map<String, Object>> riskRelationSernoList) {
        // Saves one relation row per entry, copying the relation serno, the required and
        // recommended flags, and four dates parsed as yyyy-MM-dd HH:mm:ss. A null or empty list
        // saves nothing.
        if(null == riskRelationSernoList || riskRelationSernoList.isEmpty()){
            return;
        }
        Sip_Prd_Organ_Risk_Relation sipPrdOrganRiskRelation = null;
        for(Map<String, Object> tmpMap : riskRelationSernoList){
            sipPrdOrganRiskRelation = new Sip_Prd_Organ_Risk_Relation();
            sipPrdOrganRiskRelation.setPrdOrganUuid(prdOrganUUID);
            String riskRelationSerno = StrUtil.trimStr(tmpMap.get("riskRelationSerno"));
            sipPrdOrganRiskRelation.setRiskRelationUuid(riskRelationSerno);
            String proposeStartDate = StrUtil.trimStr(tmpMap.get("proposeStartDate"));
            sipPrdOrganRiskRelation.setProposeStartDate(DateUtil.string2Date(proposeStartDate, "yyyy-MM-dd HH:mm:ss"));
            String proposeEndDate = StrUtil.trimStr(tmpMap.get("proposeEndDate"));
            sipPrdOrganRiskRelation.setProposeEndDate(DateUtil.string2Date(proposeEndDate, "yyyy-MM-dd HH:mm:ss"));
            String policyStartDate = StrUtil.trimStr(tmpMap.get("policyStartDate"));
            sipPrdOrganRiskRelation.setPolicyStartDate(DateUtil.string2Date(policyStartDate, "yyyy-MM-dd HH:mm:ss"));
            String policyEndDate = StrUtil.trimStr(tmpMap.get("policyEndDate"));
            sipPrdOrganRiskRelation.setPolicyEndDate(DateUtil.string2Date(policyEndDate, "yyyy-MM-dd HH:mm:ss"));
            String isRequired = StrUtil.trimStr(tmpMap.get("isRequired"));
            sipPrdOrganRiskRelation.setIsRequired(isRequired);
            String isRecommend = StrUtil.trimStr(tmpMap.get("isRecommend"));
            sipPrdOrganRiskRelation.setIsRecommend(isRecommend);
            dao.save(sipPrdOrganRiskRelation);
        }
    }

    /**
     * 修改机构上架记录的上架状态，结束时间为当前时间
     */
    private void updateShelfFlag(String ShelfFlag, String prdOrganUUID){
        String sql = "update sip_products_organ set shelf_flag = ?, end_date = ? where prd_organ_uuid = ?";
        UpdateSqlable updateSql = DBHandleCreator.getInstance().getUpdateSql();
        updateSql.add(ShelfFlag);
        updateSql.add(DateUtil.sysTimestamp());
        updateSql.add(prdOrganUUID);
        updateSql.setSql(sql);
        dao.update(updateSql);
    }

    /**
     * Returns true when the product has no product-risk rows, the case getInnerParm rejects as not
     * yet configured.
     */
    private boolean checkPutawayCondition(String productUUID) {
        Sip_Product_Risks sipProductRisks4Query = new Sip_Product_Risks();
        sipProductRisks4Query.where().addEq(Sip_Product_Risks.Field.product_uuid, productUUID);
        List<Sip_Product_Risks> sipProductRisksList = dao.findAll(sipProductRisks4Query);
        if(null == sipProductRisksList || sipProductRisksList.isEmpty()){
            return true;
        }
        return false;
    }

    @Override
    public ReturnMsg queryPutawayMessage(Map<String, Object> param) {
        // Falls back to product_uuid when true_product_uuid is blank.
        String product_uuid = StrUtil.trimStr(param.get("true_product_uuid"));
        if(StrUtil.isNull(product_uuid)){
            product_uuid = StrUtil.trimStr(param.get("product_uuid"));
        }
        String organName = StrUtil.trimStr(param.get("organ_name"));
        StringBuffer sqlBuffer = new StringBuffer();
        // Joins the channel rows, the organ shelf rows and organ names for the product, leaving
        // out class 100 rows. An optional LIKE on the organ name narrows the result, and the
        // newest rows come first.
        sqlBuffer.append(" SELECT ")
                .append("     c.channel_type AS channel_type, ")
                .append("     w.company_name AS organ_name, ")
                .append("     o.start_date AS start_date, ")
                .append(" o.end_date AS end_date, ")
                .append(" o.propose_start_date as propose_start_date, o.propose_end_date as propose_end_date, ")
                .append("o.prd_organ_uuid AS prd_organ_uuid, o.shelf_flag, o.crt_user,")
                .append(" c.prd_chanl_uuid AS prd_chanl_uuid ")
                .append(" FROM ")
                .append("     sip_products_channel c, ")
                .append("     sip_products_organ o, ")
                .append("     ws_life_t_company_organ w")
                .append(" WHERE ")
                .append("     c.prd_chanl_uuid=o.prd_chanl_uuid ")
                .append(" AND o.organ_id=w.organ_id ")
                .append(" AND c.product_uuid= ?   ")
                .append(" AND o.class_id <> ? ");
        if(!StrUtil.isNull(organName)) {
            sqlBuffer.append(" and w.company_name like ? ");
        }
        sqlBuffer.append(" order by o.mdf_date desc  ");
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        querySql.add(product_uuid);
        querySql.add("100");
        if(!StrUtil.isNull(organName)) {
            querySql.add("%" + organName + "%");
        }
        querySql.setSql(sqlBuffer.toString());
        // Each row costs two more queries: one adds the translated channel_type_name, the other
        // replaces crt_user with the user's name, or with a not-found text.
        querySql.addRowCallback(new RowCallback<Map<String, Object>>() {
            @Override
            public void callback(Map<String, Object> row, List<? extends Map<String, Object>> data, int index) {
                Sip_Products_Channel sipProductsChannel4Query = new Sip_Products_Channel();
                ((Where) sipProductsChannel4Query.where()).addEq(Sip_Products_Channel.Field.prd_chanl_uuid, row.get("prd_chanl_uuid"));
                sipProductsChannel4Query.where().addCallback(new RepEnum("channel_type", Sip_Products_Channel.Field.channel_type));
                sipProductsChannel4Query = dao.findOne(sipProductsChannel4Query);
                row.put("channel_type_name", sipProductsChannel4Query.getOtherProperty("channel_type_name"));
                String userID = StrUtil.trimStr(row.get("crt_user"));
                String sql = " select user_name from rms_user where pk_uuid = ? ";
                QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
                query.add(userID);
                query.setSql(sql);
                List<Map<String, Object>> userList = dao.findAll(query);
                if (null != userList && !userList.isEmpty()) {
                    Map<String, Object> userMap = userList.get(0);
                    row.put("crt_user", StrUtil.trimStr(userMap.get("user_name")));
                } else {
                    row.put("crt_user", StrUtil.trimStr("未查询到用户！"));
                }
            }
        });
        List<Map<String, Object>> resultDBList = dao.findAll(querySql);
        Return r = new Return();
        // The request map itself becomes the data table, and product_uuid and addedRisks are added
        // to it.
        r.setDataTable(param);
        Map<String, Object> organMap = this.handleOrganData(product_uuid);
        if(!StrUtil.isNull(organName)) {
            organMap.put("organName", organName);
        }
        r.setDataList(resultDBList);
        r.getDataTable().put("product_uuid", product_uuid);
        List<Map<String, Object>> addedRisksList = getADDEDRisks(product_uuid);
        if(null != addedRisksList && !addedRisksList.isEmpty()){
            r.getDataTable().put("addedRisks", addedRisksList);
        }
        return r.msg();
    }

    /**
     * For each main risk of the product, builds a map holding the risk, its ADDED relations each
     * carrying their own EXEMPT list, and its own EXEMPT relations. Main risks without a sip_risks
     * row are left out.
     */
    private List<Map<String, Object>> getADDEDRisks(String productUUID){
        Map<String, Object> resultMap = null;
        List<Map<String, Object>> resultList = new ArrayList<>(10);
        Sip_Product_Risks sipProductRisk4Query = new Sip_Product_Risks();
        sipProductRisk4Query.where().addEq(Sip_Product_Risks.Field.product_uuid, productUUID);
        List<Sip_Product_Risks> sipProductRisksList = dao.findAll(sipProductRisk4Query);
        String mainRiskUUID = null;
        Sip_Risks sipRisk4Result = null;
        List<Map<String, Object>> addedRiskInfoList = null;
        List<Map<String, Object>> exemptRiskInfoList = null;
        List<Map<String, Object>> exemptRiskInfoInAddedRiskList = null;
        for(Sip_Product_Risks tmpProductRisk : sipProductRisksList){
            resultMap = new HashMap<>(16);
            mainRiskUUID = tmpProductRisk.getRiskUuid();
            sipRisk4Result = getRiskInfo(mainRiskUUID);
            if(null != sipRisk4Result){
                resultMap.put("mainRisk", sipRisk4Result);
                addedRiskInfoList = queryAddedOrExemptRisk(mainRiskUUID, "ADDED");
                for(Map<String, Object> tmpMap : addedRiskInfoList){
                   String addedRiskUUID = StrUtil.trimStr(tmpMap.get("risk_uuid"));
                    exemptRiskInfoInAddedRiskList = queryAddedOrExemptRisk(addedRiskUUID, "EXEMPT");
                    tmpMap.put("exemptRisk", exemptRiskInfoInAddedRiskList);
               }
                exemptRiskInfoList = queryAddedOrExemptRisk(mainRiskUUID, "EXEMPT");
                resultMap.put("addedRisk", addedRiskInfoList);
                resultMap.put("exemptRisk", exemptRiskInfoList);
                resultList.add(resultMap);
            }
        }
        return resultList;
    }

    /**
     * 根据riskUUID和关系类型查询出险种信息
     * @param riskUUID
     * @param riskType
     * @return
     */
    private List<Map<String, Object>> queryAddedOrExemptRisk(String riskUUID, String riskType){
        // Turns each relation of the given type into a map of the related risk's fields plus
        // isRequired, isRecommend and the relation serno. That serno is what putaway later stores
        // per organ as riskRelationSerno. Relations whose risk is missing are skipped.
        List<Map<String, Object>> riskInfoList = new ArrayList<>(10);
        Sip_Risk_Relation sipRiskRelation4Query = new Sip_Risk_Relation();
        sipRiskRelation4Query.where().addEq(Sip_Risk_Relation.Field.main_risk, riskUUID);
        sipRiskRelation4Query.where().addEq(Sip_Risk_Relation.Field.relation_type, riskType);
        List<Sip_Risk_Relation> sipRiskRelationList = dao.findAll(sipRiskRelation4Query);
        Map<String, Object> riskMap = null;
        for(Sip_Risk_Relation tmpRiskRelation : sipRiskRelationList){
            String riskUUID4Result = tmpRiskRelation.getRiskUuid();
            String isRequired = tmpRiskRelation.getIsRequired();
            String isRecommend = tmpRiskRelation.getIsRecommend();
            String riskRelationSerno = tmpRiskRelation.getSerno();
            Sip_Risks risk = getRiskInfo(riskUUID4Result);
            if(null != risk && !StrUtil.isNull(risk.getSerno())){
                riskMap = JsonUtilOld.objToMap(risk);
                riskMap.put("isRequired", isRequired);
                riskMap.put("isRecommend", isRecommend);
                riskMap.put("riskRelationSerno", riskRelationSerno);
                riskInfoList.add(riskMap);
            }
        }
        return riskInfoList;
    }

    /**
     * 根据riskUUID查询险种信息
     * @param riskUUID
     * @return
     */
    private Sip_Risks getRiskInfo(String riskUUID){
        String isSaleFlag ="Y";
        Sip_Risks sipRisk4Query = new Sip_Risks();
        sipRisk4Query.where().addEq(Sip_Risks.Field.risk_uuid, riskUUID);
        // A row without a serno is treated like no row, so callers only need a null check.
        Sip_Risks sipRisks = dao.findOne(sipRisk4Query);
        if(null == sipRisks || StrUtil.isNull(sipRisks.getSerno())){
            return null;
        }
        return sipRisks;
    }

    @SuppressWarnings("Duplicates")
    private Map<String, Object> handleOrganData(String product_uuid) {
        Map<String, Object> resultMap = new HashMap<>();
        return resultMap;
    }

    @Override
    public ReturnMsg soldProduct(Map<String, Object> param) {
        // Takes shelf rows off the shelf by setting shelf_flag 0 and end_date to now. Without a
        // single prd_organ_uuid every checkbox entry is updated with no date check. With one, its
        // start date must not be later than now.
        Return r = new Return();
        String prd_organ_uuid = StrUtil.trimStr(param.get("prd_organ_uuid"));
        String product_uuid = StrUtil.trimStr(param.get("product_uuid"));
        Date end_date = DateUtil.sysTimestamp();
        String shelfFlag = "0"; //是否上架状态
        List<Map<String,Object>> prdMap = (List<Map<String,Object>>)param.get("checkbox");
        if(StrUtil.isNull(prd_organ_uuid)){//批量下架
            for(Map<String,Object> map:prdMap) {
                prd_organ_uuid = StrUtil.trimStr(map.get("prd_organ_uuid"));
                updateShelfFlag(shelfFlag, prd_organ_uuid);
            }
        }else{
            //判断开始时间是否大于结束时间
            Date date = DateUtil.string2Date(StrUtil.trimStr(param.get("start_date")));
            // compareDate returning 1 means the start date is after now, so ending the sale now is
            // refused.
            if(DateUtil.compareDate(date,end_date) == 1){
                r.setFailMsg("停售时间不能在上架开始时间之前");
                return r.msg();
            }
            updateShelfFlag(shelfFlag, prd_organ_uuid);
        }
        r.setSuccessMsg("下架成功");
        return r.msg();
    }

    /***
     * @Description:查询主险、附加险、附加险附加险等节点名称
     * @param param
     */
    @Override
    public ReturnMsg queryRisksName(Map<String, Object> param) {
        // Collects comma-joined names under the given node: main risks, their accessory risks, the
        // exclusions under each accessory risk, and main-risk exclusions at seq depth five, all in
        // display order. This is the same order in which addProduct reads its indexed name keys.
        Return r = new Return();
        String node_no = StrUtil.trimStr(param.get("node_no"));
        Dsn_Structure ds = new Dsn_Structure();
        ds.where().addLikeR(Dsn_Structure.Field.node_seq,node_no);
        ds.setOrderBy(Dsn_Structure.Field.display_order.asc());
        List<Dsn_Structure> dsList = dao.findAll(ds);
            String main_risks_name = "";
            String accy_risks_name = "";
            String exempt_risks_name1 = "";
            String exempt_risks_name2 = "";
          for(Dsn_Structure dsNew: dsList) {
            if ("main_risks".equals(dsNew.getNodeType())) {
                main_risks_name = main_risks_name + dsNew.getNodeName() + ",";
                String no = dsNew.getNodeNo();
                Dsn_Structure ds1 = new Dsn_Structure();
                ds1.where().addLike(Dsn_Structure.Field.node_seq, no);
                ds1.where().addEq(Dsn_Structure.Field.node_type, "accy_risks");
                ds1.setOrderBy(Dsn_Structure.Field.display_order.asc());
                List<Dsn_Structure> dsList1 = dao.findAll(ds1);

                for (Dsn_Structure dsNew1 : dsList1) {
                    accy_risks_name = accy_risks_name + dsNew1.getNodeName() + ",";
                    //除外责任
                    ds1.where().addLike(Dsn_Structure.Field.node_seq, dsNew1.getNodeSeq());
                    ds1.where().addEq(Dsn_Structure.Field.node_type, "n_main_exempt");
                    ds1.setOrderBy(Dsn_Structure.Field.display_order.asc());
                    List<Dsn_Structure> dsList2 = dao.findAll(ds1);
                    for (Dsn_Structure dsNew2 : dsList2) {

                        exempt_risks_name1 = exempt_risks_name1 + dsNew2.getNodeName() + ",";
                    }
                    }
                //除外责任
                 ds1.where().addLike(Dsn_Structure.Field.node_seq, no);
                 ds1.where().addEq(Dsn_Structure.Field.node_type, "n_main_exempt");
                 ds1.setOrderBy(Dsn_Structure.Field.display_order.asc());
                 List<Dsn_Structure> dsList3 = dao.findAll(ds1);
                for (Dsn_Structure dsNew3 : dsList3) {
                            String [] nodeSeqs = dsNew3.getNodeSeq().split("\\.");
                            if(nodeSeqs.length==5){
                                exempt_risks_name2 = exempt_risks_name2 + dsNew3.getNodeName() + ",";
                            }
                        }
            }
        }
        if(!StrUtil.isNull(main_risks_name)){
            // subSequence drops the trailing comma, so "A,B," becomes "A,B". Lists that stay empty
            // are not put into param.
            param.put("main_risks_name",main_risks_name.subSequence(0,main_risks_name.length()-1));
        }
        if(!StrUtil.isNull(accy_risks_name)){
            param.put("accy_risks_name",accy_risks_name.subSequence(0,accy_risks_name.length()-1));
        }
        if(!StrUtil.isNull(exempt_risks_name1)){
            param.put("exempt_risks_name1",exempt_risks_name1.subSequence(0,exempt_risks_name1.length()-1));
        }
        if(!StrUtil.isNull(exempt_risks_name2)){
            param.put("exempt_risks_name2",exempt_risks_name2.subSequence(0,exempt_risks_name2.length()-1));
        }
        r.setDataTable(param);
        return r.msg();
    }

    /***
     * @Description: 查询渠道
     */
    @Override
    public ReturnMsg queryChannel(Map<String, Object> param) {
        // Returns every channel_type enum entry, each turned into a map.
        Return r = new Return();

        Sys_Enum sysEnum = new Sys_Enum();
        sysEnum.where().addEq(Sys_Enum.Field.up_enum, "channel_type");
        List<Sys_Enum> enumList = dao.findAll(sysEnum);

        String node_no = StrUtil.trimStr(param.get("node_no"));
        String up_node = StrUtil.trimStr(param.get("up_node"));
        Dsn_Structure dsn = new Dsn_Structure();
        if(!StrUtil.isNull(node_no) && !StrUtil.isNull(up_node)) {
            QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
            String sql = "select node_no from dsn_structure where up_node = (select up_node from dsn_structure where node_no = ? ) and node_type in (?,?)";
            querySql.setSql(sql);
            querySql.add(up_node);
            querySql.add("n_risk_detail");
            querySql.add("n_accy_detail");
            Map<String, Object> mainMap = dao.findAll(querySql).get(0);
            dsn = new Dsn_Structure();
            dsn.where().addEq(Dsn_Structure.Field.up_node, node_no);
            dsn.where().addIn(Dsn_Structure.Field.node_type, "n_accy_detail", "n_exempt_detail");
            dsn = dao.findOne(dsn);
        }

        List<Map<String, Object>> list = new ArrayList<>();
        for(Sys_Enum e: enumList){
            Map<String, Object> map = JsonUtilOld.objToMap(e);
            list.add(map);
        }
        r.setDataList(list);
        return r.msg();
    }

    @Override
    public ReturnMsg doClient(Map<String, Object> param) {
        // Joins the selected true_product_uuid values with commas and posts them with the fixed
        // organ id to the configured endpoint. It reports that caching has started; the response
        // is only printed.
        String product_uuids="";
        List<Map<String,Object>> newListParam = (List<Map<String,Object>>)param.get("checkbox");
        Return r = new Return();
        List<String> productUuids = new ArrayList<>();
        for(Map<String,Object> tempMap:newListParam){
            String product_uuid = StrUtil.trimStr(tempMap.get("true_product_uuid"));
            product_uuids+=product_uuid+",";
            productUuids.add(product_uuid);
        }
        Map<String,String> map = new HashMap<>();
        map.put("organ_id", "86000000");
        // substring removes the trailing comma. With no selection the string is empty and
        // substring(0, -1) throws.
        map.put("product_uuid", product_uuids.substring(0, product_uuids.length()-1));

        //发送一个https/http请求
        String conent = HttpUtils.jsonPost(prdConf.getProductList_toResid(), JsonUtils.toJSON1String(map));

        System.out.println(conent);
        r.setSuccessMsg("产品缓存已启动");
        return r.msg();
    }

    /**
     * 更新产品redis 缓存处理信息
     * @param productUuids
     * @param info
     */
    private void UpdateProductRedisInfo(List<String> productUuids, String info) {
        if(productUuids == null || productUuids.isEmpty()){
            return;
        }
        //获取当前时间
        String sysDate = DateUtil.date2String(DateUtil.sysDate(), "yyyy-MM-dd HH:mm:ss");
        //更新
        for(String productUuid : productUuids) {
            String sql = "update sip_products set redis_deal_info = ? where product_uuid = ?";
            UpdateSqlable querySql = DBHandleCreator.getInstance().getUpdateSql();
            querySql.add(info+" "+sysDate);
            querySql.add(productUuid);
            querySql.setSql(sql);
            dao.update(querySql);
        }
    }

    @Override
    public ReturnMsg queryProductName(Map<String, Object> param) {
        // Reports a failure when a prd node already has exactly this name, or when the name is
        // longer than 32 characters.
        String product_name = StrUtil.trimStr(param.get("product_name"));
        Dsn_Structure dsn = new Dsn_Structure();
        dsn.where().addEq(Dsn_Structure.Field.node_name,product_name);
        dsn.where().addEq(Dsn_Structure.Field.node_type,"prd");
        dsn.setOrderBy(Dsn_Structure.Field.display_order.asc());
        List<Dsn_Structure> dsnList = dao.findAll(dsn);
        Return r = new Return();
        if(dsnList !=null && !dsnList.isEmpty()){
            r.setFailMsg("该产品名已存在,请重新录入");
        }
        if(product_name.length() >32){
            r.setFailMsg("产品名称已超过32个字符，请重新录入");
        }
        return r.msg();
    }

    @Override
    public ReturnMsg queryRelation(Map<String, Object> param) {
        // Finds the accessory or exclusion detail under node_no and the main risk detail among the
        // nodes sharing up_node's parent. It returns the sip_risk_relation linking them, wrapped
        // in a one-element array.
        String node_no = StrUtil.trimStr(param.get("node_no"));
        String up_node = StrUtil.trimStr(param.get("up_node"));
        Dsn_Structure risk = new Dsn_Structure();
        risk.where().addEq(Dsn_Structure.Field.up_node,node_no);
        risk.where().addIn(Dsn_Structure.Field.node_type,"n_accy_detail", "n_exempt_detail");
        risk = dao.findOne(risk);

        // The subquery takes up_node's parent, so the outer query lists n_risk_detail or
        // n_accy_detail nodes at up_node's level. The first of them is used as the main risk, and
        // get(0) throws when there is none.
        String sql = "select node_no from dsn_structure where up_node = (select up_node from dsn_structure where node_no = ?) and node_type in (?,?)";
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        querySql.add(up_node);
        querySql.add("n_risk_detail");
        querySql.add("n_accy_detail");
        querySql.setSql(sql);
        Map<String, Object> main = dao.findAll(querySql).get(0);

        Sip_Risk_Relation relation = new Sip_Risk_Relation();
        ((Where)relation.where()).addEq(Sip_Risk_Relation.Field.main_risk, main.get("node_no"));
        relation.where().addEq(Sip_Risk_Relation.Field.risk_uuid, risk.getNodeNo());
        relation = dao.findOne(relation);

        Return r = new Return();
        r.setDataTable(new Object[]{
                relation
        });

        return r.msg();
    }

    @Override
    public Return searchSql(String emailAddress, String productUUID, String url) {
        // Runs MyThread's SQL export on the calling thread, using the product uuid as the file
        // number as well. Any exception becomes the failure message.
        MyThread createSql=new MyThread();
        createSql.setDao(dao);
        createSql.setSqlPath("");
        createSql.setProductUUID(productUUID);
        createSql.setDate(null);
        createSql.setFileNo(productUUID);
        createSql.setFlag(false);
        createSql.setiExportProductSql(iExportProductSql);

        Return res = new Return();
        try {
            res =  createSql.saveInsertSql(emailAddress,productUUID,null,productUUID,true,url);
        }catch(Exception e){
            e.printStackTrace();
            res.setFailMsg("生成脚本失败");
        }
        return res;
    }

    @Override
    public List<Map<String, Object>> queryProduct(String request, String flag) {
       // Returns the product numbers tied to a risk found by policy code. With M, these are
       // products listing that main risk; with A, products listing any main risk the accessory
       // risk is related to. Any other flag returns null.
       QuerySqlable query = DBHandleCreator.getInstance().getQuerySql() ;
       List<Map<String, Object>> resultDao = null;
       if("M".equals(flag)){
           String sql = "select product_no from sip_products where product_uuid in(\n" +
                   "select product_uuid from sip_product_risks  where risk_uuid=?\n" +
                   ")";
           query.add(queryRiskUuid(request,flag));
           query.setSql(sql);
           resultDao = dao.findAll(query);
           query.clearParam();
       }else if("A".equals(flag)){
           String sql = "select product_no from sip_products e right join (\n" +
                   "select * from sip_product_risks where risk_uuid in(\n" +
                   "select main_risk from sip_risk_relation  where risk_uuid=?\n" +
                   ")) s\n" +
                   "on  e.product_uuid = s.product_uuid";
           query.add(queryRiskUuid(request,flag));
           query.setSql(sql);
           resultDao = dao.findAll(query);
           query.clearParam();
       }
        return resultDao;
    }

    /**
     * Looks up the risk by policy code with is_main_risk equal to the flag.
     */
    private String queryRiskUuid(String request ,String flag){
        Sip_Risks risk = new Sip_Risks();
        risk.where().addEq(Sip_Risks.Field.policy_code,request);
        risk.where().addEq(Sip_Risks.Field.is_main_risk,flag);
        Sip_Risks risk1 = dao.findOne(risk);
        return risk1.getRiskUuid();
    }

    @Override
    public ReturnMsg addLiability(Map<String, Object> param) {
        // Adds an n_liability node and an n_rate node as siblings under node_no, both at display
        // order 7, and gives the liability node its three child nodes through addNode. Only the
        // rate node's save decides the reported result.
        String  serno =  UniqueSeq.shortUUID();
        String  nodeNo =  UniqueSeq.shortUUID();
        String upNode = StrUtil.trimStr(param.get("node_no"));
        String nodeSeq = StrUtil.trimStr(param.get("node_seq"));
        Dsn_Structure dsn = new Dsn_Structure();
        dsn.setSerno(serno);
        dsn.setNodeNo(nodeNo);
        dsn.setNodeName("利益演示");
        dsn.setNodeType("n_liability");
        dsn.setUpNode(upNode);
        // The caller's node_seq plus the new number: "P." and "L" give "P.L.".
        dsn.setNodeSeq(nodeSeq+nodeNo+".");
        dsn.setDisplayOrder(7);
        dao.save(dsn);
        addNode(dsn);

        Dsn_Structure dsn1 = new Dsn_Structure();
        String  nodeNo1 =  UniqueSeq.shortUUID();
        dsn1.setSerno(UniqueSeq.shortUUID());
        dsn1.setNodeNo(nodeNo1);
        dsn1.setNodeName("费率组");
        dsn1.setNodeType("n_rate");
        dsn1.setUpNode(upNode);
        dsn1.setNodeSeq(nodeSeq+nodeNo1+".");
        dsn1.setDisplayOrder(7);
        Return msg = new Return();
        // The saved rate node is also returned under key "1" of the data table.
        Dsn_Structure dsn_structure1 = dao.save(dsn1);
        if(dsn_structure1 ==null){
            msg.setFailMsg("保存失败");
        }else{
            msg.setSuccessMsg("保存成功");
        }
        msg.getDataTable().put("1",dsn1);
       return msg.msg();
}

    private void addNode(Dsn_Structure dsn) {
        // One request map is reused, each put overwriting the previous value before the next
        // addTreeNode call. up_node is always the liability node, so all three new nodes become
        // its children.
        Map<String,Object> request  = new HashMap();
        request.put("node_name","利益演示指标");
        request.put("node_no",dsn.getNodeNo());
        request.put("up_node",dsn.getNodeNo());
        request.put("node_type","n_liability_target");
        request.put("node_seq",dsn.getNodeSeq());
        publicTreeService.addTreeNode(request);

        request.put("node_name","保障汇总指标");
        request.put("node_no",dsn.getNodeNo());
        request.put("up_node",dsn.getNodeNo());
        request.put("node_type","n_security_target");
        request.put("node_seq",dsn.getNodeSeq());
        publicTreeService.addTreeNode(request);

        request.put("node_name","利益演示表头");
        request.put("node_no",dsn.getNodeNo());
        request.put("up_node",dsn.getNodeNo());
        request.put("node_type","n_liability_table");
        request.put("node_seq",dsn.getNodeSeq());
        publicTreeService.addTreeNode(request);
    }
}

/*
 * Spring service behind the risk (insurance type) design screens: it copies risk nodes into a
 * product's dsn_structure tree, links them to the product or to a main risk, and loads and saves
 * the attribute values of a risk node. Reads go through queryRiskInfo, which lists the attribute
 * definitions under a node and resolves each value from the table named in the attribute's
 * stored_tab: sip_risks, dsn_dynamic_data, sys_file_repostry, sip_risk_relation or
 * dsn_dynamic_text_data. Writes go through saveRiskInfo, which fills defaults, validates, renames
 * the tree node, maintains sip_product_risks or sip_risk_relation, writes dynamic and long-text
 * values and finally the sip_risks row. Several relation writes delete the matching row before
 * inserting, so a repeated save leaves one row per pair. Files are either stored locally after
 * name, extension, size and optional MD5 checks, or handed to a remote upload service, and are
 * later shown by name through sys_file_repostry lookups.
 */
package com.jalnerix.design.risk.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.design.data.service.StructureService;
import com.jalnerix.design.file.service.FileManger;
import com.jalnerix.design.file.service.IFileService;
import com.jalnerix.design.product.service.imp.FileCommonServiceImp;
import com.jalnerix.design.product.service.IProductConfigService;
import com.jalnerix.design.risk.service.IRiskService;
import com.jalnerix.design.tree.service.IPublicTreeService;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Dynamic_Text_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.model.Sys_Tree_Menu;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.md5.Md5;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 险种操作服务
 */
@Service
public class RiskServiceImp  extends BaseService implements  IRiskService, FileCommonServiceImp {


    /**
     * Repository used for every entity and raw SQL read and write here; entity queries are built
     * by adding conditions to an entity's where() and passing that entity as the query template.
     */
    @Autowired
    private AbsModelRepository dao;
    /**
     * Used only by queryMainRisk to collect the nodes below a given node.
     */
    @Autowired
    private IPublicTreeService tree;
    /**
     * Local file store that uploadFileAndSave writes to; saveFile goes this way only when no
     * remote upload URL is configured.
     */
    @Autowired
    @Qualifier("localService")
    private IFileService fileService;
    @Autowired
    @Qualifier("Sys_File_RepostryDao")
    private IDao fileDao;
    @Autowired
    private StructureService structureService;
    @Autowired
    private IProductConfigService productConfigService;
    /**
     * Comma-separated list of allowed extensions; check wraps both the list and the suffix in
     * commas so that only whole entries match.
     */
    private String allowSuffix ="png,gif,jpg,jpeg,bmp,tiff,txt,xml,pdf,zip,rar,doc,ppt,xls,docx,pptx,xlsx,html,htm,webp";
    /**
     * Upload limit in bytes: 5 * 1024 * 1024 = 5242880, reported to the user as 5M.
     */
    private long allowSize = 5 * 1024 * 1024;
    /**
     * Map key for a resolved attribute value; in queryRiskInfo its presence marks an attribute
     * already filled by the first pass.
     */
    private final String FIELD_VALUE = "field_value";


    /**
     * Builds the left list of a select widget: distinct node names of the requested type, each
     * with its smallest serno, leaving out names that already occur with that type inside the
     * chosen node's subtree. The chosen node is loaded first because its node_seq is the prefix
     * for the exclusion subquery.
     */
    @Override
    public ReturnMsg queryRisk4Ajax(Map<String, Object> param) {
        Dsn_Structure dsn = new Dsn_Structure();
        dsn.where().addEq(Dsn_Structure.Field.node_no,param.get("node_no"));
        Dsn_Structure queryResultDsn = dao.findOne(dsn);

        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT ").append("     node_name, ")
                .append("     min(serno) AS serno")
                .append(" FROM ")
                .append("     dsn_structure ")
                .append(" WHERE ")
                .append("     1 = 1 ");
        // Parameters bind by position, so each add must follow the order in which its placeholder
        // is appended; the type and name filters are left out when their values are empty.
        if(!StrUtil.isNull(param.get("node_type"))){
            sqlBuffer.append("    AND node_type = ? ");
            querySql.add(param.get("node_type"));
        }
        if(!StrUtil.isNull(param.get("node_name"))){
            sqlBuffer.append("     AND node_name like ? ");
            querySql.add("%"+param.get("node_name")+"%");
        }
        sqlBuffer.append(" AND node_name NOT IN ( ")
                .append("     SELECT ")
                .append("         node_name ")
                .append("     FROM ")
                .append("         dsn_structure ")
                .append("     WHERE ")
                .append("         node_seq LIKE ? ");
        // A prefix match on node_seq covers the node itself and every descendant, because a
        // child's seq is its parent's seq followed by its own number and a dot.
        querySql.add(queryResultDsn.getNodeSeq()+"%");

        sqlBuffer.append("     AND node_type = ? ");
        querySql.add(param.get("node_type"));
        sqlBuffer.append(" ) ")
                .append(" GROUP BY ")
                .append("     node_name ");
        querySql.setSql(sqlBuffer.toString());
        List<Map<String, Object>> resultList = dao.findAll(querySql,false);

        // Copies each row's serno and node_name into the code and name keys the widget reads; e.g.
        // a row with node_name X and serno 7 also gets code 7 and name X.
        for(Map<String,Object> myMap:resultList){
            myMap.put("code",myMap.get("serno"));
            myMap.put("name",myMap.get("node_name"));
        }
        Map<String,Object> map = new HashMap<>();
        map.put("leftSelect",resultList);
        map.put("ajaxtype", "select");
        map.put("blankline", false);
        Return msg  = new Return();
        msg.getDataList().add(map);
        return msg.msg();
    }
    @Override
    public ReturnMsg queryRootMenu(Dsn_Structure node, Sys_Tree_Menu menuInfo){
        if(menuInfo!= null && !StrUtil.isNull(menuInfo.getNodeType())){
            Sys_Tree_Menu menu = new Sys_Tree_Menu(true);
            menu.setMenuNo(menuInfo.getNodeType());
            menu = dao.findOne(menu);
            //返回上级节点的相关信息，由前台发起查询请求
            Return ret = new Return();
            ret.getDataTable().put("node_type", menuInfo.getNodeType());
            ret.getDataTable().put("up_node", node.getUpNode());
            ret.getDataTable().put("node_seq", node.getNodeSeq());
            ret.getDataTable().put("node_no", node.getNodeNo());
            return ret.msg();
        }
        return new Return().msg();
    }
    @Override
    public ReturnMsg addRisk(Map<String, Object> paramMap) {
        Return msg = new Return();
        /** 选择风险”“添加新风险”时的NodeNo*/
        String node_no = StrUtil.trimStr(paramMap.get("node_no"));
        Dsn_Structure addRiskTopNode = this.structureService.getOneDsnByNodeNo(node_no);
        /** “选择风险”“添加新风险”时选择的风险类型，左侧树中的按钮*/
        String node_type = StrUtil.trimStr(paramMap.get("node_type"));
        List<Map<String,Object>> rightSelectList = (List<Map<String, Object>>) paramMap.get("rigthSelect");
        // An empty or missing selection returns a warning without writing anything.
        if(null == rightSelectList || rightSelectList.isEmpty()){
            msg.setWarnMsg("请选择要添加的险种！");
            return msg.msg();
        }else{
            try {
                for(Map<String,Object> tmpMap : rightSelectList){
                    String riskNodeSerno =  StrUtil.trimStr(tmpMap.get("rigthSelect"));
                    // 查找旧的险种节点
                    Dsn_Structure oldAddRiskNode = this.structureService.getOneDsnBySerno(riskNodeSerno);

                    // A pick whose node_no is already a direct child of the chosen node is
                    // skipped, so adding the same risk twice creates no second copy.
                    if(!checkSubNodeisExit(addRiskTopNode , oldAddRiskNode)) {

                        // 保存新的节点
                        Dsn_Structure newAddRiskNode = saveNewRiskNode(oldAddRiskNode, addRiskTopNode, node_type);

                        // 处理险种关系
                        handleRiskRelation(addRiskTopNode , newAddRiskNode , node_type);
                    }

                }
            }catch (BusinessException e){
                e.printStackTrace();
                // A BusinessException, such as the data error raised by saveNewRiskNode, switches
                // off automatic rollback on the reply; any other exception keeps the default. In
                // both cases the loop stops at the first failing pick.
                msg.setAutoRollback(false);
                msg.setFailMsg("添加险种失败！\n异常信息:"+e.getMessage());
                return msg.msg();
            }catch (Exception e){
                e.printStackTrace();
                msg.setFailMsg("添加险种失败！\n异常信息:"+e.getMessage());
                return msg.msg();
            }
            msg.setSuccessMsg("添加险种成功！");
            return msg.msg();
        }
    }

    /**
     * 问题说明：
     * 第一层：产品定义
     * 第二层：主险/主投/受益人
     * 第三层：险种1/险种2/
     * 第四层：险种明细
     * 情况一：
     *      险种1/险种2/是从其他风险目录下选择的险种，即在当前目录下并不存在  ----------- 类型1
     * 情况二：
     *      险种1/险种2/是不存在的新增险种，需要手动添加  --------------------------------   类型2
     * 情况三：
     *      险种1/险种2/存在当前目录下  ----------------------------------------------------     类型3
     * 类型1 ：
     * （1）判断当前目录下是否存在此险种，若存在直接跳过
     * （2）反之，则添加此险种在当前目录下
     * 类型2：
     * （1）判断当前目录下是否存在此险种，若存在直接跳过
     * （2）反之，则添加此险种在当前目录下
     * 类型3：
     * （1）判断当前目录下是否存在此险种，若存在直接跳过
     * （2）反之，则添加此险种在当前目录下
     * @param addRiskTopNode
     * @param oldAddRiskNode
     * @return
     */
    private boolean checkSubNodeisExit(Dsn_Structure addRiskTopNode , Dsn_Structure oldAddRiskNode){
        // Lists direct children by adding an up_node condition to the top node object itself and
        // using it as the template. A child counts as a match when its node_no equals the pick's;
        // since saveNewRiskNode keeps the node_no when copying, a copy made earlier under this
        // node matches.
        addRiskTopNode.where().addEq(Dsn_Structure.Field.up_node, addRiskTopNode.getNodeNo());
        List<Dsn_Structure>  subRiskNodes = dao.findAll(addRiskTopNode);

        if(subRiskNodes != null && !subRiskNodes.isEmpty()){
            for(Dsn_Structure subRiskNode : subRiskNodes){
                if(oldAddRiskNode.getNodeNo().equals(subRiskNode.getNodeNo())){
                    return true ;
                }
            }
        }
        return false ;
    }

    /**
     * 处理风险关系
     * （1）附加险/豁免险：在sip_risk_relation 添加一条数据，is_required设置为N
     * （2）主险：在产品关系表sip_product_risks中添加记录
     */
    private void handleRiskRelation(Dsn_Structure riskTopNode , Dsn_Structure riskNode , String newNodeType){
        // Only accy_risks and n_main_exempt create a risk-to-risk relation and only main_risks
        // creates a product relation; any other type writes no relation.
        if("accy_risks".equals(newNodeType) || "n_main_exempt".equals(newNodeType)){
            handRiskRelation(riskTopNode , riskNode , newNodeType);
        }
        if("main_risks".equals(newNodeType)) {
            handProductRiskRelation(riskNode);
        }
    }

    /**
     * Takes the product uuid from segment 0 and the main node number from segment 2 of the new
     * node's dot-separated node_seq, resolves that node's risk uuid, and replaces any product–risk
     * row for the pair. Example: "P.G.M.R." splits into [P, G, M, R], giving product P and main
     * node M; a seq with fewer than three segments makes the index 2 access throw.
     */
    private void handProductRiskRelation(Dsn_Structure riskNode){
        // 节点序列中第一位为产品uuid
        String[] nodeSeqs = riskNode.getNodeSeq().split("\\.") ;
        // 主险主投节点
        Dsn_Structure mainNode = this.structureService.getOneDsnByNodeNo(nodeSeqs[2]);
        String mainUuid = this.structureService.getRiskuuidByNode(mainNode);
        Sip_Product_Risks product2RiskRelation = new Sip_Product_Risks() ;
        product2RiskRelation.where().addEq(Sip_Product_Risks.Field.product_uuid , nodeSeqs[0]);
        product2RiskRelation.where().addEq(Sip_Product_Risks.Field.risk_uuid , mainUuid);
        // Deleting before saving means repeated adds leave exactly one row for this product and
        // risk.
        this.dao.delete(product2RiskRelation);

        Sip_Product_Risks product2RiskSave = new Sip_Product_Risks() ;
        product2RiskSave.setProductUuid(nodeSeqs[0]);
        product2RiskSave.setRiskUuid(mainUuid);
        this.dao.save(product2RiskSave);
    }

    /**
     * The main risk is the parent of the top node; the sub risk is the new node, and the relation
     * is written with is_required N and an empty recommend flag, replacing any earlier row for the
     * same pair.
     */
    private void handRiskRelation(Dsn_Structure riskTopNode , Dsn_Structure riskNode , String newNodeType){
        // 查询主险主投节点
        Dsn_Structure mainRiskNode = this.structureService.getOneDsnByNodeNo(riskTopNode.getUpNode());
        // 主险节点的uuid
        String mainUuid = this.structureService.getRiskuuidByNode(mainRiskNode);
        String subUuid = this.structureService.getRiskuuidByNode(riskNode);
        // ADDED-附加险，SUB-子险，EXEMPT-豁免险
        String relationType = "accy_risks".equals(newNodeType)? "ADDED" : ("n_main_exempt".equals(newNodeType)? "EXEMPT" : "");

        /**
         * sip_risk_relation: 需要先删除数据，再添加数据
         */
        Sip_Risk_Relation relationDel = new Sip_Risk_Relation() ;
        relationDel.where().addEq(Sip_Risk_Relation.Field.main_risk , mainUuid);
        relationDel.where().addEq(Sip_Risk_Relation.Field.risk_uuid , subUuid);
        this.dao.delete(relationDel);

        Sip_Risk_Relation relationSave = new Sip_Risk_Relation() ;
        relationSave.setMainRisk(mainUuid);
        relationSave.setRiskUuid(subUuid);
        // An empty relation type is stored as the literal text "null".
        relationSave.setRelationType(relationType.equals("")?"null":relationType);
        relationSave.setIsRequired("N");
        relationSave.setIsRecommend("");
        this.dao.save(relationSave);
    }

    /**
     * Turns the picked node object into a new row under newUpNode: it keeps or generates the
     * node_no, gets a fresh serno, is retyped and reparented, and has its node_seq and display
     * order recomputed. Before saving it requires that the node's risk uuid resolves to a
     * sip_risks row, otherwise it throws a BusinessException.
     */
    private Dsn_Structure saveNewRiskNode(Dsn_Structure oldNode, Dsn_Structure newUpNode, String newNodeType){
        String oldNodeNo = oldNode.getNodeNo();
        // 节点编号为空时生成新的编号
        if (StringUtils.isBlank(oldNodeNo)) {
            oldNodeNo = UniqueSeq.shortUUID() ;
        }
        // 添加新节点
        oldNode.setSerno(UniqueSeq.shortUUID());

        Sip_Risks risk = new Sip_Risks() ;
        Dsn_Structure riskNode = this.structureService.getOneDsnByNodeNo(oldNodeNo);
        // A BusinessException while resolving the risk uuid is swallowed; the risk then stays the
        // empty template, so the serno check below rejects it with the same message.
        try {
            risk.where().addEq(Sip_Risks.Field.risk_uuid, this.structureService.getRiskuuidByNode(riskNode));
            risk = this.dao.findOne(risk);
        }catch (BusinessException e){

        }
        if (StrUtil.isNull(risk.getSerno())){
            Ulog.info("险种[" + riskNode.getNodeName()+ "]数据异常，请联系管理员。riskNode:" + oldNodeNo);
            throw new BusinessException("险种[" + riskNode.getNodeName()+ "]数据异常，请联系管理员。");
        }

        oldNode.setNodeNo(oldNodeNo);
        oldNode.setUpNode(newUpNode.getNodeNo());
        oldNode.setNodeType(newNodeType);
        // The seq is the parent's seq plus this node_no and a dot, e.g. parent "P.G." and node_no
        // "R9" give "P.G.R9.".
        StringBuffer noSeq = new StringBuffer(newUpNode.getNodeSeq()).append(oldNodeNo).append(".");
        oldNode.setNodeSeq(noSeq.toString());
        // The new node is placed after the existing nodes of the same type within the parent's
        // subtree.
        oldNode.setDisplayOrder(getDisplayOrder(newUpNode.getNodeSeq(), newNodeType));

        dao.save(oldNode);
        return oldNode ;
    }

    /**
     * 获取当前层级下属节点的下一个排序值（最大排序值加一）
     *
     * @param node_seq
     * @param node_type
     * @return int
     */
    public int getDisplayOrder(String node_seq, String node_type) {
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT ").append("     MAX(display_order)  AS display_order ").append(" FROM ")
                .append("     dsn_structure ").append(" WHERE ").append("     node_type = ? ")
                .append(" AND node_seq LIKE ? ");
        querySql.add(node_type);
        querySql.add(node_seq + "%");
        querySql.setSql(sqlBuffer.toString());
        // Runs through the base service's own handle as a single-row query, so the aggregate comes
        // back as one map.
        Map<String, Object> resultMap = this.dbHandle().query(querySql);

        int displayOrder = 1;
        if (!StrUtil.isNull(resultMap.get("display_order"))) {
            displayOrder = Integer.parseInt(StrUtil.trimStr(resultMap.get("display_order"))) + 1;
        }
        return displayOrder;
    }

    @Override
    public ReturnMsg queryMainRisk(String node_no){
        // iterationTree fills dsnList with the nodes found from node_no, and the list is returned
        // as Dsn_Structure data.
        List<Dsn_Structure> dsnList = new ArrayList<Dsn_Structure>();
        tree.iterationTree(node_no,dsnList);
        Return msg = new Return();
        msg.setDataList(dsnList, Dsn_Structure.class);
        return msg.msg();
    }
    /**
     * Returns the file_name of the first sys_file_repostry row with this file_no, or "" when none
     * exists; getFileInfo uses it for display names.
     */
    public String findFileName(String file_no){
        String sql = "SELECT s.file_name from sys_file_repostry s where file_no = ? " ;
        QuerySqlable querySqlable = DBHandleCreator.getInstance().getQuerySql();
        querySqlable.add(file_no);
        querySqlable.setSql(sql);

        List<Map<String,Object>> attrList = dao.findAll(querySqlable,false);
        if (attrList != null && attrList.size()>0){
            return (String) attrList.get(0).get("file_name");
        }
        return "";
    }
    /**
     * Same lookup as findFileName but returns the stored new_file_name, or "" when no row exists.
     */
    public String findFileDownKeyUUID(String file_no){
        String sql = "SELECT s.new_file_name from sys_file_repostry s where file_no = ? " ;
        QuerySqlable querySqlable = DBHandleCreator.getInstance().getQuerySql();
        querySqlable.add(file_no);
        querySqlable.setSql(sql);

        List<Map<String,Object>> attrList = dao.findAll(querySqlable,false);
        if (attrList != null && attrList.size()>0){
            return (String) attrList.get(0).get("new_file_name");
        }
        return "";
    }
    @Override
    public ReturnMsg queryRiskInfo(Dsn_Structure dsn_Structure){
        Return msg  = new Return();
        String up_node = dsn_Structure.getNodeNo();

        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        String queryAttr = "select * from dsn_biz_attribute where biz_uuid in ( SELECT node_no from dsn_structure where up_node = ? ) order by display_order ";
        querySql.add(up_node);
        querySql.setSql(queryAttr);

        List<Map<String,Object>> attrList = dao.findAll(querySql,false);
        // Each attribute row is normalised through bizAttributeFieldChange2 before any value is
        // looked up.
        attrList.stream().forEach( map -> this.structureService.bizAttributeFieldChange2(map));

        // The same query object is reused, so parameters are cleared before each new statement;
        // otherwise old values would bind to the new placeholders.
        querySql.clearParam();
        if(null!= attrList && !attrList.isEmpty()){
            StringBuffer queryAttrValueBuffer = new StringBuffer();
            queryAttrValueBuffer.append(" SELECT ").append(" * ") .append(" FROM ").append(" sip_risks  ")
                    .append(" WHERE ").append("     risk_uuid = ? ");
            querySql.add(up_node);
            querySql.setSql(queryAttrValueBuffer.toString());
            List<Map<String, Object>> reslutList = dao.findAll(querySql, false);
            // Only the first row is used; with no sip_risks row the first pass is skipped and
            // every attribute is left to the second pass.
            Map<String, Object> attrValueMap = reslutList.isEmpty() ? null : reslutList.get(0) ;

            // Options for all attributes are loaded once, ordered by option_order, and split per
            // attribute by getThisAttrOptValueList. The left join yields all-null option rows for
            // attributes without options, and those never match a biz_uuid.
            String queryAttrOptValue = " select dbao.* from dsn_biz_attribute dba  left join dsn_biz_attribute_option dbao  on dba.biz_uuid=dbao.biz_uuid  where dba.biz_uuid in ( select node_no from dsn_structure where up_node = ? ) order by option_order ";
            querySql.clearParam();
            querySql.add(up_node);
            querySql.setSql(queryAttrOptValue);
            List<Map<String, Object>> attrOptValueList = dao.findAll(querySql , false);

            if(null!= attrValueMap && !attrValueMap.isEmpty()){
                for (Map<String, Object> tmpMap : attrList) {
                    this.structureService.bizAttributeFieldChange2(tmpMap);
                    //根据属性存储表查询
                    if("sip_risks".equalsIgnoreCase(StrUtil.trimStr(tmpMap.get("stored_tab")))){
                        tmpMap.put("field_value" , attrValueMap.get(StrUtil.trimStr(tmpMap.get("stored_field"))));
                        if(null != attrOptValueList && !attrOptValueList.isEmpty()){
                            tmpMap.put("attrOptValueList" , getThisAttrOptValueList(StrUtil.trimStr(tmpMap.get("biz_uuid")) , attrOptValueList));
                        }
                    }
                }
            }
            for (Map<String, Object> tmpMap : attrList) {
                // 属性存储表已存在数据，直接跳过
                if(tmpMap.containsKey(FIELD_VALUE)){
                    continue ;
                }
                // 获取当前属性的选项
                if(null != attrOptValueList && !attrOptValueList.isEmpty()){
                    tmpMap.put("attrOptValueList" , getThisAttrOptValueList(StrUtil.trimStr(tmpMap.get("biz_uuid")) , attrOptValueList));
                }

                querySql.clearParam();
                String stored_tab = StrUtil.trimStr(tmpMap.get("stored_tab"));
                String stored_field = StrUtil.trimStr(tmpMap.get("stored_field"));
                queryAttrValueBuffer = new StringBuffer();
                // 动态表
                if("dsn_dynamic_data".equalsIgnoreCase(stored_tab)){
                    querySql.clearParam();
                    queryAttrValueBuffer.append("SELECT " +stored_field+" from dsn_dynamic_data WHERE ")
                            .append(" data_flag = ? and relate_tab =?  and relate_field =?  and relate_fk =?  ")  ;
                    querySql.add("1");
                    querySql.add("dsn_biz_attribute");
                    querySql.add("biz_uuid");
                    querySql.add(StrUtil.trimStr(tmpMap.get("biz_uuid")));
                }
                // 文件
                else if("sys_file_repostry".equalsIgnoreCase(stored_tab)){
                    querySql.clearParam();
                    queryAttrValueBuffer.append("SELECT * from sys_file_repostry where file_no = ?");
                    querySql.add(up_node);
                }
                // sip_risk_relation
                else if("sip_risk_relation".equalsIgnoreCase(stored_tab)){
                    querySql.clearParam();
                    queryAttrValueBuffer.append("SELECT * from sip_risk_relation where risk_uuid = ?");
                    String parentNo = StrUtil.trimStr(dsn_Structure.getOtherProperty().get("tId"));
                    Dsn_Structure dsn = new Dsn_Structure() ;
                    dsn.where().addEq(Dsn_Structure.Field.up_node , parentNo);
                    dsn.where().addIn(Dsn_Structure.Field.node_type , new String[]{"n_risk_detail","n_accy_detail"});
                    dsn = this.dao.findOne(dsn);

                    queryAttrValueBuffer.append(" and main_risk = ?");
                    querySql.add(up_node);
                    querySql.add(dsn.getNodeNo());
                }
                // dsn_dynamic_text_data
                else if("dsn_dynamic_text_data".equalsIgnoreCase(stored_tab)){
                    // Long text is read directly by text_key without the shared query; "<br>" is
                    // turned back into "\r", so an empty value, which saveMarkDown stores as
                    // "<br>", comes back as "\r".
                    Dsn_Dynamic_Text_Data textData = new Dsn_Dynamic_Text_Data() ;
                    textData.where().addEq(Dsn_Dynamic_Text_Data.Field.text_key , tmpMap.get("biz_uuid"));
                    textData = this.dao.findOne(textData);
                    String str = "" ;
                    if (!StrUtil.isNull(textData.getTextValue())){
                        str  = textData.getTextValue().replaceAll("<br>", "\r");
                    }

                    tmpMap.put("field_value" , str);
                    continue;
                }else{
                    // An unrecognised table is logged and the attribute stays without field_value.
                    Ulog.error("在数据库中配置的存储表是["+stored_tab+"]未找到该属性所配置的存储表！！！");
                    continue;
                }
                querySql.setSql(queryAttrValueBuffer.toString());
                reslutList = dao.findAll(querySql, false);
                // field_value is set only when a row comes back; otherwise the attribute keeps no
                // value.
                attrValueMap = reslutList.isEmpty() ? null : reslutList.get(0) ;

                if(null!= attrValueMap && !attrValueMap.isEmpty()){
                    tmpMap.put("field_value" , attrValueMap.get(stored_field));
                }
            }
        }

        // File attributes get their display names before the list is returned.
        getFileInfo(attrList,up_node);
        msg.setDataList(attrList);
        return msg.msg();
    }

    /**
     * Keeps the options whose biz_uuid equals the given key, preserving option_order; the result
     * is an empty list when none match, and the key must not be null because equals is called on
     * it.
     */
    private Object getThisAttrOptValueList(Object object, List<Map<String, Object>> attrOptValueList) {
        List<Map<String, Object>> thisAttrOptValueList = new LinkedList<Map<String, Object>>() ;
        for (Map<String, Object> attrOptValue : attrOptValueList) {
            if(object.equals(attrOptValue.get("biz_uuid"))){
                thisAttrOptValueList.add(attrOptValue);
            }
        }
        return thisAttrOptValueList ;
    }

    @Override
    public ReturnMsg saveRiskInfo(Map<String, Object> paramMap,Sip_Risks sipRisks4Save) {
        preDeal(sipRisks4Save);

        String flag = StrUtil.trimStr(paramMap.get("flag"));
        // A failed validation returns before anything is written.
        Return checkMsg = sipRisks4Save.checkValue();
        // 校验险种信息
        if(!checkMsg.isSuccessflag()){
            return checkMsg.msg();
        }else{
            String current_node_no = StrUtil.trimStr(paramMap.get("current_node_no"));
            String product_node_no = StrUtil.trimStr(paramMap.get("root_node_no"));
            // 处理当文件属性上传时，需要存入到数据库中的key值改变的问题
            exchangFileInfo(current_node_no,paramMap);
            //修改险种名称
            renameRiskNode(sipRisks4Save.getRiskName(),current_node_no);
            //维护产品与风险关系
            String isMainRisk = StrUtil.trimStr(paramMap.get("is_main_risk"));
            // A missing is_main_risk stops the save here, after the file keys and the rename have
            // already been applied.
            if (StrUtil.isNull(isMainRisk)){
                checkMsg.setFailMsg("【是否主险】|主附险类型必须设置！");
                return checkMsg.msg();
            }
            String bizUUUD4RiskType = StrUtil.trimStr(paramMap.get("bizUUUD4RiskType"));
            // A main risk links the product (root_node_no) to the current node; otherwise only the
            // literal A writes sip_risk_relation, and any other non-main value writes no relation.
            boolean mainRiskFlag = checkMainRisk(isMainRisk, bizUUUD4RiskType);
            if(mainRiskFlag){
                maintainProductAndRiskRelation(product_node_no, current_node_no);
            }else{
                if("A".equals(isMainRisk)){
                    maintainSipRiskRelation(paramMap);
                }
            }
            // 获取父层的节点ID
            String parentRiskNodeNo = "";
            if(StrUtil.isNull(paramMap.get("no_channel"))){
                parentRiskNodeNo = StrUtil.trimStr(paramMap.get("parent_risk_uuid"));
            }
            /*
             * 写入动态数据表
             */
            dealdsn_dynamic_data(paramMap,current_node_no);
            /**
             * 写入长文本表
             */
            saveMarkDown(paramMap);
            // The risk_uuid condition is what the delete or update below is matched on.
            sipRisks4Save.where().addEq(Sip_Risks.Field.risk_uuid , sipRisks4Save.getRiskUuid());

            // A non-empty flag or a missing risk uuid replaces the row by delete and insert.
            // Otherwise the existing row is looked up: an empty serno means none exists and the
            // row is inserted, else it is updated.
            if((null != flag && !"".equalsIgnoreCase(flag)) || StrUtil.isNull(sipRisks4Save.getRiskUuid())){

                sipRisks4Save.where().addEq(Sip_Risks.Field.risk_uuid , sipRisks4Save.getRiskUuid());
                dao.delete(sipRisks4Save);
                dao.save(sipRisks4Save);
            }else{
                Sip_Risks sip_risks = new Sip_Risks() ;
                sip_risks.where().addEq(Sip_Risks.Field.risk_uuid , sipRisks4Save.getRiskUuid());
                Sip_Risks old = this.dao.findOne(sip_risks);
                if(StrUtil.isNull(old.getSerno())){
                    dao.save(sipRisks4Save);
                }else{
                    dao.update(sipRisks4Save);
                }
            }
            Return msg = new Return();
            return msg.msg();
        }
    }

    /**
     * 根据页面录入的险种名称修改险种节点名称
     * @param riskName
     * @param riskDetailNodeno
     */
    private void renameRiskNode(String riskName,String riskDetailNodeno){
        // Loads the given node, then the rows whose node_no equals its up_node, and sets node_name
        // to riskName on each, matching every row by node_no, up_node and serno. A blank name
        // changes nothing.
        if(!StrUtil.isNull(riskName)){
            //修改节点名称
            Dsn_Structure dsn = new Dsn_Structure();
            dsn.where().addEq(Dsn_Structure.Field.node_no,riskDetailNodeno);
            dsn = dao.findOne(dsn);
            dsn.where().addEq(Dsn_Structure.Field.node_no,dsn.getUpNode());
            List<Dsn_Structure> dsnList = dao.findAll(dsn);
            for(Dsn_Structure dsn1 : dsnList){
                Dsn_Structure mdfDsn = new Dsn_Structure();
                mdfDsn.where().addEq(Dsn_Structure.Field.node_no, dsn1.getNodeNo());
                mdfDsn.where().addEq(Dsn_Structure.Field.up_node, dsn1.getUpNode());
                mdfDsn.where().addEq(Dsn_Structure.Field.serno, dsn1.getSerno());
                mdfDsn.setNodeName(riskName);
                dao.update(mdfDsn);
            }
        }
    }
    /**
     * Fills blanks before validation: policy id "未知", main-risk flag "M", and the current time for
     * start and end dates; risk number and name are left as given.
     */
    private void preDeal(Sip_Risks sipRisks4Save) {
        String policyId = StrUtil.trimStr(sipRisks4Save.getPolicyId());
        if(StrUtil.isNull(policyId)) {
            sipRisks4Save.setPolicyId("未知");
        }
        String riskNo = StrUtil.trimStr(sipRisks4Save.getRiskNo());
        if(StrUtil.isNull(riskNo)) {
        }
        String isMainRisk = StrUtil.trimStr(sipRisks4Save.getIsMainRisk());
        if(StrUtil.isNull(isMainRisk)) {
            //是否主险
            sipRisks4Save.setIsMainRisk("M");
        }
        String riskName = StrUtil.trimStr(sipRisks4Save.getRiskName());
        if(StrUtil.isNull(riskName)) {
        }
        String startDate = StrUtil.trimStr(sipRisks4Save.getStartDate());
        if(StrUtil.isNull(startDate)) {
            //生效日期
            sipRisks4Save.setStartDate(new Date());
        }
        String endDate = StrUtil.trimStr(sipRisks4Save.getEndDate());
        if(StrUtil.isNull(endDate)) {
            //失效日期
            sipRisks4Save.setEndDate(new Date());
        }

    }
    /**
     * Rewrites one dsn_dynamic_data row per attribute stored there under the current node, taking
     * each value from paramMap under the attribute's stored_field.
     */
    private void dealdsn_dynamic_data(Map<String, Object> paramMap, String current_node_no) {
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        String queryAttr = "select * from dsn_biz_attribute where biz_uuid in ( SELECT node_no from dsn_structure where up_node = ? )  and stored_tab = ?  order by display_order ";
        querySql.add(current_node_no);
        querySql.add("dsn_dynamic_data");
        querySql.setSql(queryAttr);
        List<Map<String,Object>> attrList = dao.findAll(querySql,false);
        if (attrList!=null && !attrList.isEmpty()) {
            String biz_uuid = "";
            String storedField = "";
            for (Map<String,Object> dsn_biz_attribute : attrList) {
                // 跳过没有biz_uuid的属性
                if(StrUtil.isNull(dsn_biz_attribute.get("biz_uuid"))){
                    continue;
                }
                biz_uuid = StrUtil.trimStr(dsn_biz_attribute.get("biz_uuid"));

                Dsn_Dynamic_Data dynamicData = new Dsn_Dynamic_Data();
                dynamicData.where().addEq(Dsn_Dynamic_Data.Field.relate_tab, "dsn_biz_attribute");
                dynamicData.where().addEq(Dsn_Dynamic_Data.Field.relate_field, "biz_uuid");
                dynamicData.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, biz_uuid);
                dynamicData = this.dao.findOne(dynamicData);
                // The previous row is removed by serno, so each attribute keeps one row; only the
                // row findOne returns is removed.
                if(!StrUtil.isNull(dynamicData.getSerno())){
                    Dsn_Dynamic_Data dsn_Dynamic4Delete = new Dsn_Dynamic_Data() ;
                    dsn_Dynamic4Delete.where().addEq(Dsn_Dynamic_Data.Field.serno , dynamicData.getSerno());
                    this.dao.delete(dsn_Dynamic4Delete);
                }

                Dsn_Dynamic_Data dynamicDataSave = new Dsn_Dynamic_Data();
                dynamicDataSave.setRelateTab("dsn_biz_attribute");
                dynamicDataSave.setRelateField("biz_uuid");
                dynamicDataSave.setRelateFk(biz_uuid);
                storedField = StrUtil.trimStr(dsn_biz_attribute.get("stored_field")) ;
                try {
                    // The bean property name is stored_field with underscores removed, e.g.
                    // "col_1" becomes "col1", while the value is read from paramMap under the
                    // unchanged stored_field. If setting it fails the error is logged and the row
                    // is still saved without that value.
                    BeanUtils.setProperty(dynamicDataSave, storedField.replace("_", ""), StrUtil.trimStr(paramMap.get(storedField)));
                }catch (Exception e){
                    Ulog.error("动态表存储险种信息异常：：动态表字段["+storedField +"]内容【"+StrUtil.trimStr(paramMap.get("attr_no"))+"】");
                    e.printStackTrace();
                }

                this.dao.save(dynamicDataSave);
            }
        }
    }
    /**
     * With options for bizUUUD4RiskType, the flag is true when an option's value equals isMainRisk
     * and its name is "主险"; e.g. options M→主险 and A→附加险 with isMainRisk A give false. Without
     * options, only M, 1 or 是 count as main. isMainRisk must not be null when options exist.
     */
    public boolean checkMainRisk(String isMainRisk , String bizUUUD4RiskType){
        boolean mainRiskFlag = false ;
        List<Dsn_Biz_Attribute_Option> dsnBizAttributeOptionList = queryDic4RiskType(bizUUUD4RiskType);
        if(null != dsnBizAttributeOptionList && !dsnBizAttributeOptionList.isEmpty()){
            for (Dsn_Biz_Attribute_Option dsnBizAttributeOption : dsnBizAttributeOptionList) {
                String optionValue = dsnBizAttributeOption.getOptionValue();
                String optionName = dsnBizAttributeOption.getOptionName();
                if(isMainRisk.equals(optionValue) && "主险".equals(optionName)){
                    mainRiskFlag = true ;
                }
            }
        }else{
            if("M".equals(StrUtil.trimStr(isMainRisk)) || "1".equals(StrUtil.trimStr(isMainRisk)) || "是".equals(StrUtil.trimStr(isMainRisk))){
                mainRiskFlag = true ;
            }
        }
        return mainRiskFlag;
    }

    /**
     * Returns null instead of an empty list when no option matches; both callers check for null.
     */
    private List<Dsn_Biz_Attribute_Option> queryDic4RiskType(String bizUUID){
        Dsn_Biz_Attribute_Option dsnBizAttributeOption4Query = new Dsn_Biz_Attribute_Option() ;
        dsnBizAttributeOption4Query.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid,bizUUID);
        List<Dsn_Biz_Attribute_Option> dsnBizAttributeOptionList = this.dao.findAll(dsnBizAttributeOption4Query);

        if(null != dsnBizAttributeOptionList && !dsnBizAttributeOptionList.isEmpty()){
            return dsnBizAttributeOptionList ;
        }
        return null ;
    }

    /**
     * 保存长文本输入框中的信息
     * @param paramMap
     */
    @Override
    public void saveMarkDown(Map<String, Object> paramMap) {
        // Saves every markdown attribute under the current node whose biz_uuid appears as a key in
        // paramMap, replacing its previous text.
        String current_node_no = StrUtil.trimStr(paramMap.get("current_node_no"));
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        StringBuilder queryAttr = new StringBuilder();
        queryAttr.append("select attr.stored_field,attr.ui_type,attr.biz_uuid from dsn_biz_attribute attr , dsn_structure str")
                .append(" where attr.biz_uuid = str.node_no and up_node = ? and attr.ui_type = ? ")
                .append("order by attr.display_order ");
        querySql.add(current_node_no);
        querySql.add("markdown");
        querySql.setSql(queryAttr.toString());
        List<Map<String, Object>> attrList = dao.findAll(querySql, false);

        //属性key-map映射关系
        Map<String,Object> uiTypeAttrMap = new HashMap<String, Object>();
        for(Map<String, Object> map : attrList){
            uiTypeAttrMap.put((String) map.get("biz_uuid"), map);
        }
        List<Dsn_Dynamic_Text_Data> textDataList = new ArrayList<Dsn_Dynamic_Text_Data>();
        for(String paramKey : paramMap.keySet()){
            //获取对应的ui_type为markdown的那些字段
            Map<String,Object> uiTypeNode = (Map<String, Object>) uiTypeAttrMap.get(paramKey);
            if(uiTypeNode != null){
                Dsn_Dynamic_Text_Data textData = new Dsn_Dynamic_Text_Data();
                textData.setTextKey((String) uiTypeNode.get("biz_uuid"));
                // An empty input is stored as "<br>", which queryRiskInfo turns into "\r" when
                // reading.
                textData.setTextValue(StrUtil.isNull(paramMap.get(paramKey)) ? "<br>" : (String) paramMap.get(paramKey));
                textDataList.add(textData);
                //新增或修改
                textData.where().addEq(Dsn_Dynamic_Text_Data.Field.text_key,(String) uiTypeNode.get("biz_uuid"));
                // The old text is deleted per key inside the loop; the new rows are saved together
                // once the loop ends.
                this.dao.delete(textData);
            }
        }
        // All collected rows are saved in one call; with no markdown keys in the request the list
        // is empty.
        this.dao.save(textDataList);
    }

    /**
     * 维护产品与风险的关系
     * @param product_node_no
     * @param current_node_no
     */
    private void maintainProductAndRiskRelation(String product_node_no, String current_node_no) {
        // Uses the node numbers directly as product_uuid and risk_uuid. An existing pair gets an
        // update keyed by the pair; otherwise one row is inserted.
        Sip_Product_Risks sip_product_risks4Query = new Sip_Product_Risks() ;
        sip_product_risks4Query.where().addEq(Sip_Product_Risks.Field.product_uuid , product_node_no);
        sip_product_risks4Query.where().addEq(Sip_Product_Risks.Field.risk_uuid , current_node_no);
        List<Sip_Product_Risks> sip_product_riskses = this.dao.findAll(sip_product_risks4Query);

        if(null != sip_product_riskses && !sip_product_riskses.isEmpty()){
            Sip_Product_Risks sip_product_risks4Update = new Sip_Product_Risks() ;
            sip_product_risks4Update.where().addEq(Sip_Product_Risks.Field.product_uuid , product_node_no);
            sip_product_risks4Update.where().addEq(Sip_Product_Risks.Field.risk_uuid , current_node_no);
            this.dao.update(sip_product_risks4Update);
        }else{
            Sip_Product_Risks sip_product_risks4Insert = new Sip_Product_Risks() ;
            sip_product_risks4Insert.setProductUuid(product_node_no);
            sip_product_risks4Insert.setRiskUuid(current_node_no);
            this.dao.save(sip_product_risks4Insert);
        }
    }

    /**
     * 维护险种关系数据
     */
    private void maintainSipRiskRelation(Map<String, Object> paramMap ) {
        // The main risk comes from parent_risk_uuid and the sub risk is the current node.
        String mainRisk = StrUtil.trimStr(paramMap.get("parent_risk_uuid"));
        String riskUUID = StrUtil.trimStr(paramMap.get("current_node_no"));
        String riskOrderRelation = StrUtil.trimStr(paramMap.get("risk_order_relation"));
        String isMainRisk = StrUtil.trimStr(paramMap.get("is_main_risk"));
        // 险种类型
        String bizUUUD4RiskType = StrUtil.trimStr(paramMap.get("bizUUUD4RiskType"));
        String relationType = getRelationType(StrUtil.trimStr(paramMap.get("bizUUUD4RiskType")), isMainRisk);

        String isRequired = StrUtil.trimStr(paramMap.get("is_required"));
        String isRecommend = StrUtil.trimStr(paramMap.get("is_recommend"));
        // S becomes N and M becomes Y; other values, including empty, pass through. An empty value
        // makes dealRiskRelation keep an existing row untouched.
        if ("S".equals(isRequired)) {
            isRequired = "N";
        }else{
            if("M".equals(isRequired)){
                isRequired = "Y" ;
            }
        }

        // Missing start or end dates default to the system date.
        Date startDate = StrUtil.isNull(paramMap.get("start_date"))?DateUtil.sysDate():DateUtil.object2Date(paramMap.get("start_date"));
        Date endDate = StrUtil.isNull(paramMap.get("end_date"))?DateUtil.sysDate():DateUtil.object2Date(paramMap.get("end_date"));
        dealRiskRelation(mainRisk , riskUUID, riskOrderRelation, relationType, isRequired, isRecommend, startDate, endDate);
    }

    /**
     * With a non-empty isRequired the pair's row is deleted and reinserted; with an empty
     * isRequired a row is inserted only if none existed, and an existing one is left alone. The
     * lookup runs before the delete, so it reflects the state before this call.
     */
    private void dealRiskRelation(String mainRiskUUid , String subRiskUUID , String riskOrderRelation, String relationType, String isRequired, String isRecommend, Date startDate, Date endDate){
        Sip_Risk_Relation sipRiskRelation4Query = new Sip_Risk_Relation() ;
        sipRiskRelation4Query.where().addEq(Sip_Risk_Relation.Field.main_risk , mainRiskUUid);
        sipRiskRelation4Query.where().addEq(Sip_Risk_Relation.Field.risk_uuid , subRiskUUID);
        Sip_Risk_Relation sipRiskRelation4Result =  this.dao.findOne(sipRiskRelation4Query);

        if(!StrUtil.isNull(isRequired)){
            Sip_Risk_Relation sipRiskRelation4Delete = new Sip_Risk_Relation() ;
            sipRiskRelation4Delete.where().addEq(Sip_Risk_Relation.Field.main_risk , mainRiskUUid);
            sipRiskRelation4Delete.where().addEq(Sip_Risk_Relation.Field.risk_uuid , subRiskUUID);
            this.dao.delete(sipRiskRelation4Delete);
        }

        if(StrUtil.isNull(sipRiskRelation4Result.getSerno()) || !StrUtil.isNull(isRequired)){
            Sip_Risk_Relation sipRiskRelation4Insert = new Sip_Risk_Relation() ;
            sipRiskRelation4Insert.setMainRisk(mainRiskUUid);
            sipRiskRelation4Insert.setRiskUuid(subRiskUUID);
            sipRiskRelation4Insert.setRelationType(relationType.equals("")?"null":relationType);
            sipRiskRelation4Insert.setIsRequired(isRequired);
            sipRiskRelation4Insert.setIsRecommend(isRecommend);
            this.dao.save(sipRiskRelation4Insert);
        }
    }
    /**
     * With options, the first option whose value equals isMainRisk and whose name is 附加险, 豁免险 or
     * 子险 gives ADDED, EXEMPT or SUB; e.g. options A→附加险 and W→豁免险 with W give EXEMPT. Without
     * options, 2 or A give ADDED, 3 or W give EXEMPT, and anything else gives "".
     */
    private String getRelationType(String bizUUUD4RiskType, String isMainRisk){
        List<Dsn_Biz_Attribute_Option> dsnBizAttributeOptionList = queryDic4RiskType(bizUUUD4RiskType);
        String relationType = "" ;
        if(null != dsnBizAttributeOptionList && !dsnBizAttributeOptionList.isEmpty()){
            for (Dsn_Biz_Attribute_Option dsnBizAttributeOption : dsnBizAttributeOptionList) {
                String optionName = dsnBizAttributeOption.getOptionName();
                String optionValue = dsnBizAttributeOption.getOptionValue();
                if(optionName.equals("附加险") && isMainRisk.equals(optionValue)){
                    relationType = "ADDED" ;
                    break ;
                }
                if(optionName.equals("豁免险") && isMainRisk.equals(optionValue)){
                    relationType = "EXEMPT" ;
                    break ;
                }
                if(optionName.equals("子险") && isMainRisk.equals(optionValue)){
                    relationType = "SUB" ;
                    break ;
                }
            }
        }else{
            relationType = "2".equals(isMainRisk) || "A".equals(isMainRisk)? "ADDED" : ("3".equals(isMainRisk) || "W".equals(isMainRisk)? "EXEMPT" : "");
        }
        return relationType ;
    }


    @Override
    public ReturnMsg saveFile(Map<String,Object> paramMap){
        Return res = new Return();
        String fileNo = StrUtil.trimStr(paramMap.get("file_node_no"));
        MultipartFile file = (MultipartFile)paramMap.get("file");
        String localFileSize = StrUtil.trimStr(paramMap.get("size"));

        // A blank remote URL selects the local store, without an MD5 check because no checksum is
        // passed.
        if(StringUtils.isBlank(FileManger.getRemoteSendFileUrl())){
            // 说明走的是本地
            return uploadFileAndSave(file , fileNo , null , localFileSize);
        }else{
            // 否则走远端url
            IFileService iFileService = FileManger.getUpLoadFileService();
            try {
                // The remote service gets the file number, original name, client-reported size and
                // the upload stream; an IOException becomes a fail message.
                res = iFileService.remoteUpLoadFileToServer(fileNo, file.getOriginalFilename(), Long.parseLong(localFileSize), file.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
                res.setFailMsg(e.toString());
            }
        }
        return res.msg();
    }
    @Override
    public ReturnMsg uploadFileAndSave (MultipartFile file, String fileNo, String md5, String localFileSize) {
        String fileName = file.getOriginalFilename();
        long fileSize = file.getSize();
        Return msg = check(fileName,fileSize,localFileSize);
        // A failed check returns before any content is read.
        if(!msg.isSuccessflag()){
            return msg.msg();
        }
        try {
            // The MD5 comparison runs only when the caller supplies a checksum; a mismatch is
            // reported as an incomplete upload.
            if(!StrUtil.isNull(md5) && !md5.equals(Md5.getFileMD5(file.getInputStream())) ){
                msg.setFailMsg("上传文件不完整，请重新上传");
                return msg.msg();
            }
            msg = this.fileService.saveFile(fileNo,fileName,fileSize,file.getInputStream());
        } catch (IOException e) {
            // IOExceptions are rethrown unchecked instead of being returned as a fail message.
            throw new RuntimeException(e);
        }
        return msg.msg();
    }
    /**
     * Every check runs and each failure overwrites the message, so the last failing check is what
     * the user sees; e.g. an empty 7MB file of type "exe" reports only the size limit.
     */
    private Return check(String fileName,long fileSize, String localFileSize){
        Return msg = new Return();
        if(StrUtil.isNull(fileName)) {
            msg.setFailMsg("文件名称不能为空");
        }
        // The message converts bytes to KB by integer division, e.g. 5000 bytes shows as 4KB.
        if(!StrUtil.isNull(localFileSize) && fileSize != Long.parseLong(localFileSize)) {
            msg.setFailMsg("上传文件为["+ Long.parseLong(localFileSize) /1024 + "]KB，实际接收["+ fileSize /1024 + "]KB，请重新上传");
        }
        if(fileName.indexOf(".") <0) {
            msg.setFailMsg("只能上传扩展名为["+allowSuffix+"]的文件");
        }
        // The suffix is the text after the last dot, lowercased: "a.PDF" gives "pdf", which
        // matches ",pdf,"; "a.ml" fails because ",ml," is not in the list even though "html"
        // contains "ml".
        String suffix = fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
        // 扩展名必须与允许列表中的某一项完全相同
        if(!("," + allowSuffix + ",").contains("," + suffix + ",")) {
            msg.setFailMsg("只能上传扩展名为["+allowSuffix+"]的文件");
        }
        if(fileSize <=0) {
            msg.setFailMsg("文件必须大于0KB");
        }
        // The limit is inclusive: exactly 5242880 bytes passes, one more byte fails.
        if(fileSize > allowSize) {
            msg.setFailMsg("文件最大不能超过["+(allowSize/(1024*1024))+"M]");
        }
        return msg;
    }

    /**
     * 获取上传的文件名
     * @param params
     * @param curentNode_no
     * @return
     */
    @Override
    public List<Map<String,Object>> getFileInfo(List<Map<String,Object>> params,String curentNode_no){
        // Changes the given rows in place and returns the same list; only rows with ui_type file
        // get node_no, file_no_url and file_name, all keyed by their biz_uuid.
        params.stream().forEach(x -> {
            if(x.get("ui_type").equals("file")){
                // 文件的数据库保存的字段，就是数据集中的biz_uuid
                x.put("node_no",x.get("biz_uuid"));
                x.put("file_no_url",x.get("biz_uuid"));
                x.put("file_name",findFileName((String) x.get("biz_uuid")));
            }
        });
        return params;
    }

    /**
     * 将文件属性的下载key按属性编号写入请求参数，供后续按动态存储表保存
     * @param current_node_no
     * @param request
     */
    @Override
    public void exchangFileInfo(String current_node_no,Map<String,Object> request){
        // Rebuilds the attribute list through queryRiskInfo, so it runs the same queries as a page
        // load. Only file attributes are copied, and an entry already in the request under the
        // same attr_no is overwritten; a failed query leaves the request unchanged.
        Dsn_Structure dsn_structure = new Dsn_Structure();
        dsn_structure.setNodeNo(current_node_no);
        ReturnMsg returnMsg = queryRiskInfo(dsn_structure);
        if(returnMsg.isSuccessflag()){
            List<Map<String,Object>> list_map = returnMsg.getDataList();
            list_map.stream().forEach(param -> {
                if(param.get("ui_type").equals("file")){
                    String tableParam = (String) param.get("attr_no");
                    String downLoadfileKey = (String) param.get("downLoadfileKey");
                    request.put(tableParam,downLoadfileKey);
                }
            });
        }
    }
}

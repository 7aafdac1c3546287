/*
 * Deletes every descendant of a design-tree node, depth first. For each child it removes the
 * records tied to the child's node type, recurses into the child's own children, then deletes the
 * child's structure row. The parent passed in is not deleted itself.
 */
package com.jalnerix.design.util;

import com.jalnerix.design.utils.NodeType;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Rules_Const;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;

import java.util.List;

public class RiskRelationServiceImpl{

    /**
     * 递归删除设计树中子节点以及对应zhu表的数据
     * @param upNode 父节点nodeNo
     */
    public static void queryChildNodeAndDel(String upNode,AbsModelRepository dao){
        Dsn_Structure query = new Dsn_Structure();
        query.where().addEq(Dsn_Structure.Field.up_node, upNode);

        List<Dsn_Structure> nodeList = dao.findAll(query);
        // Recursion stops on a node with no children, so leaves end the descent.
        if(nodeList.isEmpty()){//子节点为空  则结束递归
            return;
        }

        for (Dsn_Structure node : nodeList) {
            //删除节点类型的对应的model数据
            switch (NodeType.valueOf(node.getNodeType().toUpperCase())) {
                case ATTR://属性 属性明细,费率因子节点均需删除新的业务属性设计表中的数据
                case ATTR_DETAIL:
                case ATTR4RATE:
                    delDnsBizAttribute(node,dao);
                    break;
                case N_RISK_DETAIL://险种
                    delSip_Risks(node,dao);//根据设计树中的nodeNo，去删除险种表中对应的数据
                    break;
                case RULE://规则节点：删除规则及规则常量
                    Dsn_Rules rule = new Dsn_Rules();
                    // Rules are matched by node_no, while their constants are matched by rule_no;
                    // both are compared against the same nodeNo.
                    rule.where().addEq(Dsn_Rules.Field.node_no,node.getNodeNo());
                    dao.delete(rule);
                    Dsn_Rules_Const _const =new Dsn_Rules_Const();
                    _const.where().addEq(Dsn_Rules_Const.Field.rule_no,node.getNodeNo());
                    dao.delete(_const);
                    break;
                case RATE://费率
                    // Rate nodes log their related table name and then fall into the same
                    // drop-table and dynamic-data cleanup as liability detail nodes.
                    Ulog.info(node.getRelateTab());
                case ATTR4LIABILITY://如果是责任明细节点
                    try { //删除业务属性设计表结构
                        if(!StrUtil.isNull(node.getRelateTab())){
                            // Any exception from the drop is swallowed, so the dynamic-data record
                            // below is still deleted even if the table is already gone.
                            dao.getJdbcTemplate().execute("DROP TABLE "+node.getRelateTab());
                        }
                    }catch (Exception e){
                    }
                    //删除业务属性设计动态表结构数据记录
                            Dsn_Dynamic_Data ddd = new Dsn_Dynamic_Data();
                    // Dynamic-data records are linked back to this node through the table name,
                    // field name and key value.
                    ddd.where().addEq(Dsn_Dynamic_Data.Field.relate_tab, "dsn_structure")
                            .addEq(Dsn_Dynamic_Data.Field.relate_field, "node_no")
                            .addEq(Dsn_Dynamic_Data.Field.relate_fk, node.getNodeNo());
                    dao.delete(ddd);
                }
                // Children are handled before this node's row is deleted.
                queryChildNodeAndDel(node.getNodeNo(),dao);
                // Restricting the delete to this node's serno keeps it to this one row.
                node.where().addEq(Dsn_Structure.Field.serno,node.getSerno());
                dao.delete(node);
            }
        }

    /**
     * Deletes the risk whose risk_uuid equals the node number, then its product or relation link.
     */
    private static void delSip_Risks(Dsn_Structure node,AbsModelRepository dao) {
        Sip_Risks risk = new  Sip_Risks();
        risk.where().addEq(Sip_Risks.Field.risk_uuid,node.getNodeNo());
        dao.delete(risk);

        delRiskRelation(node,dao);
    }

    private static void delRiskRelation(Dsn_Structure node,AbsModelRepository dao) {
        String[] nodeSeqArray = node.getNodeSeq().split("\\.");
        boolean isMainRiks = nodeSeqArray.length == 4;//是否为主险
        String serno = nodeSeqArray[nodeSeqArray.length - 2];
        if (isMainRiks) {//选择的主险
            Sip_Product_Risks  risk = new Sip_Product_Risks();
            risk.where().addEq(Sip_Product_Risks.Field.serno,serno);
            dao.delete(risk);
        } else {//选择附加险
            Sip_Risk_Relation srr = new  Sip_Risk_Relation();
            srr.where().addEq(Sip_Risk_Relation.Field.serno,serno);
            dao.delete(srr);
        }
    }

    /**
     * Attribute rows and their options are both keyed by biz_uuid equal to the node number.
     */
    private static void delDnsBizAttribute(Dsn_Structure node,AbsModelRepository dao) {
        //删除新的设计树表中属性描述表的数据
        Dsn_Biz_Attribute dba = new Dsn_Biz_Attribute();
        dba.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid,node.getNodeNo());
        dao.delete(dba);

        //删除新的设计树表属性选项中的数据
        Dsn_Biz_Attribute_Option dbao = new Dsn_Biz_Attribute_Option();
        dbao.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid,node.getNodeNo());
        dao.delete(dbao);
    }
    }

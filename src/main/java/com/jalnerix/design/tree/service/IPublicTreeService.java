/*
 * Service contract behind the product design tree. It covers loading the tree, right-click and
 * root menus, adding nodes, adding and removing risk nodes, and saving channel and required-item
 * choices. Most operations return a ReturnMsg for the controller to render.
 */
package com.jalnerix.design.tree.service;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sys_Tree_Menu;
import com.jalnerix.msg.ReturnMsg;

import java.util.List;
import java.util.Map;

public interface IPublicTreeService {

    /**
     * The controller may pass either a channel uuid or a product uuid here.
     */
    ReturnMsg queryTree(String product_uuid);

    /**
     * 根据节点编号,遍历树下所有节点
     */
    List<Dsn_Structure> iterationTree(String node_no, List<Dsn_Structure> childsList);

    /**
     * Receives the clicked node and its menu entry, both bound from the request by the controller.
     */
    ReturnMsg queryRootMenu(Dsn_Structure node, Sys_Tree_Menu menuInfo);

    ReturnMsg queryTreeMenu(String nodeType, String user_no);

    ReturnMsg addTreeNode(Map<String, Object> dataMap);

    ReturnMsg queryNotIncludeNode(Map<String, Object> paramMap);

   /**
    * 取消创建树下风险节点实现
    * @param paramMap
    * @return
    */
   ReturnMsg cancelRisks(Map<String,Object> paramMap);

   /**
    * 判断是否能添加主险/附加险节点
    * @param paramMap
    * @return
    */
   ReturnMsg isAddRisks(Map<String,Object> paramMap);

   /**
    * 删除主险/附加险
    * @param paramMap
    * @return
    */
   ReturnMsg delRisks(Map<String,Object> paramMap);

   /**
    * 选择销售渠道
    * @param paramMap
    * @return
    */
   ReturnMsg doChooseChannel(Map<String,Object> paramMap);

   /**
    * 选择必填项
    * @param paramMap
    * @return
    */
   ReturnMsg doChooseRequired(Map<String,Object> paramMap);

   /**
    * Returns nothing, so callers learn of a failure only through an exception.
    */
   void delFromRiskRelation(String node_no, String risk_uuid);
}

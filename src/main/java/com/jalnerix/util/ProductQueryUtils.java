/*
 * Looks up single product-design records, or lists of them, by key columns through the shared
 * AbsModelRepository. Each method builds an empty model as a query probe, adds equality conditions
 * to its where() and attaches the same ModelMd5Callback before calling findOne or findAll.
 * Single-record lookups treat a result with an empty serno as no match and return null, while list
 * lookups return whatever findAll gives. querySubStructure chains several queries to reach a
 * second-level node.
 */
package com.jalnerix.util;

import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Rules_Const;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

/**
 * As a Spring component the bean gets its dao injected, and it declares productQueryUtils as the
 * cache name for the class.
 */
@Component
@CacheConfig(cacheNames = "productQueryUtils")
public class ProductQueryUtils {

    @Autowired
    AbsModelRepository dao;
    /**
     * One callback instance is attached to every query this bean builds, so any state it keeps is
     * shared across calls.
     */
    private ModelMd5Callback<AbsModel> md5Callback = new ModelMd5Callback<>();

    /**
     * Finds the structure node whose node_no equals nodeNo.
     */
    public Dsn_Structure queryStructure(String nodeNo) {
        Dsn_Structure danStructure = new Dsn_Structure();
        danStructure.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
        danStructure.where().addCallback(md5Callback);
        danStructure = dao.findOne(danStructure);
        // An empty serno on the loaded model means no match, so callers get null instead of a
        // blank model.
        String serno = danStructure.getSerno();
        if (StrUtil.isNull(serno)) {
            return null;
        }
        return danStructure;
    }
        
    /**
     * 按父节点号和节点类型查询节点
     * @param upNode 父节点号
     * @param nodeType 节点类型
     * @return 
     */
    public Dsn_Structure queryStructure(String upNode, String nodeType) {
        // Both conditions are added, so only a node with this parent and this node type can match.
        Dsn_Structure danStructure = new Dsn_Structure();
        danStructure.where().addEq(Dsn_Structure.Field.up_node, upNode);
        danStructure.where().addEq(Dsn_Structure.Field.node_type, nodeType);
        danStructure.where().addCallback(md5Callback);
        danStructure = dao.findOne(danStructure);
        String serno = danStructure.getSerno();
        if (StrUtil.isNull(serno)) {
            return null;
        }
        return danStructure;
    }

    /**
     * 查询二级险种子节点
     * @param upNode 父节点号
     * @param nodeType 险种子节点类型
     * @return 
     */
    public Dsn_Structure querySubStructure(String upNode, String nodeType) {
        // Resolves the parent-type node first, and passes a null straight back if there is none.
        Dsn_Structure structure = queryStructure(upNode, nodeType);
        if(StrUtil.isNull(structure)){
            return structure;
        }
        // The node that was found is reused as the probe for the child queries, with new
        // conditions added to its where() at each step.
        structure.where().addEq(Dsn_Structure.Field.up_node, structure.getNodeNo());
        List<Dsn_Structure> structureList = dao.findAll(structure);
        // Each child's node number is added to an up_node IN condition, so the next query targets
        // nodes whose parent is one of those children.
        structureList.forEach(i -> structure.where().addIn(Dsn_Structure.Field.up_node, i.getNodeNo()));
        // Only nodes of type n_sub_risks_detail are wanted. The first one found is returned, or
        // null when the list is empty.
        structure.where().addEq(Dsn_Structure.Field.node_type, "n_sub_risks_detail");
        List<Dsn_Structure> childList = dao.findAll(structure);
        if(childList.isEmpty()){
            return null;
        }
        return childList.get(0);
    }
    
    /**
     * 查询子节点集合
     * @param upNode
     * @return 
     */
    public List<Dsn_Structure> queryStructures(String upNode) {
        Dsn_Structure danStructure = new Dsn_Structure();
        danStructure.where().addEq(Dsn_Structure.Field.up_node, upNode);
        danStructure.where().addCallback(md5Callback);
        // Children come back sorted by display_order, lowest first.
        danStructure.setOrderBy(new Sort.Order[]{Dsn_Structure.Field.display_order.asc()});
        return dao.findAll(danStructure);
    }

    /**
     * 查询产品
     *
     * @param prdUuid
     * @return
     */
    public Sip_Products queryProduct(String prdUuid) {
        // Matches on product_uuid; a blank serno on the result gives null.
        Sip_Products sipProduct = new Sip_Products();
        sipProduct.where().addEq(Sip_Products.Field.product_uuid, prdUuid);
        sipProduct.where().addCallback(md5Callback);
        sipProduct = dao.findOne(sipProduct);
        String serno = sipProduct.getSerno();
        if (StrUtil.isNull(serno)) {
            return null;
        }
        return sipProduct;
    }

    /**
     * 查询业务属性
     *
     * @param nodeNo
     * @return
     */
    public Dsn_Biz_Attribute queryBizAttribute(String nodeNo) {
        Dsn_Biz_Attribute dsnBizAttribute = new Dsn_Biz_Attribute();
        // The nodeNo argument is matched against biz_uuid.
        dsnBizAttribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, nodeNo);
        dsnBizAttribute.where().addCallback(md5Callback);
        dsnBizAttribute = dao.findOne(dsnBizAttribute);
        String serno = dsnBizAttribute.getSerno();
        if (StrUtil.isNull(serno)) {
            return null;
        }
        return dsnBizAttribute;
    }
    
    /**
     * 查询业务属性选项
     *
     * @param bizUuid
     * @return
     */
    public List<Dsn_Biz_Attribute_Option> queryBizAttributeOption(String bizUuid) {
        // Lists the options of one business attribute by biz_uuid. No serno check applies to list
        // results.
        Dsn_Biz_Attribute_Option dsnBizAttributeOption = new Dsn_Biz_Attribute_Option();
        dsnBizAttributeOption.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, bizUuid);
        dsnBizAttributeOption.where().addCallback(md5Callback);
        return dao.findAll(dsnBizAttributeOption);
    }

    /**
     * 查询属性
     *
     * @param attrUuid
     * @return
     */
    public Dsn_Attribute queryAttribute(String attrUuid) {
        Dsn_Attribute danAttribute = new Dsn_Attribute();
        // Matches on attr_uuid; a blank serno on the result gives null.
        danAttribute.where().addEq(Dsn_Attribute.Field.attr_uuid, attrUuid);
        danAttribute.where().addCallback(md5Callback);
        danAttribute = dao.findOne(danAttribute);
        String serno = danAttribute.getSerno();
        if (StrUtil.isNull(serno)) {
            return null;
        }
        return danAttribute;
    }
    
    /**
     * 查询属性选项
     *
     * @param attrUuid
     * @return
     */
    public List<Dsn_Attribute_Option> queryAttributeOption(String attrUuid) {
        // Lists the options of one attribute by attr_uuid, with no not-found check.
        Dsn_Attribute_Option danAttributeOption = new Dsn_Attribute_Option();
        danAttributeOption.where().addEq(Dsn_Attribute_Option.Field.attr_uuid, attrUuid);
        danAttributeOption.where().addCallback(md5Callback);
        return dao.findAll(danAttributeOption);
    }
 
    /**
     * 查询规则属性
     *
     * @param nodeNo
     * @return
     */
    public Dsn_Rules queryRule(String nodeNo) {
        Dsn_Rules danRules = new Dsn_Rules();
        // The nodeNo argument is matched against rule_no, not node_no; queryRules below is the
        // lookup by node_no.
        danRules.where().addEq(Dsn_Rules.Field.rule_no, nodeNo);
        danRules.where().addCallback(md5Callback);
        danRules = dao.findOne(danRules);
        String serno = danRules.getSerno();
        if (StrUtil.isNull(serno)) {
            return null;
        }
        return danRules;
    }

    /**
     * 查询规则常量
     *
     * @param ruleNo
     * @return
     */
    public List<Dsn_Rules_Const> queryRuleConst(String ruleNo) {
        Dsn_Rules_Const danRulesConst = new Dsn_Rules_Const();
        // Lists every constant row stored for one rule_no.
        danRulesConst.where().addEq(Dsn_Rules_Const.Field.rule_no, ruleNo);
        danRulesConst.where().addCallback(md5Callback);
        return dao.findAll(danRulesConst);
    }

    /**
     * 查询主附险关系
     *
     * @param mainRisk
     * @param riskUuid
     * @return
     */
    public Sip_Risk_Relation queryRiskRelation(String mainRisk, String riskUuid) {
        Sip_Risk_Relation sipRiskRelation = new Sip_Risk_Relation();
        // The relation is identified by the main risk and the attached risk together; neither
        // alone is enough.
        sipRiskRelation.where().addEq(Sip_Risk_Relation.Field.main_risk, mainRisk);
        sipRiskRelation.where().addEq(Sip_Risk_Relation.Field.risk_uuid, riskUuid);
        sipRiskRelation.where().addCallback(md5Callback);
        sipRiskRelation = dao.findOne(sipRiskRelation);
        String serno = sipRiskRelation.getSerno();
        if (StrUtil.isNull(serno)) {
            return null;
        }
        return sipRiskRelation;
    }

    /**
     * 查询产品险种关系
     *
     * @param prdUuid
     * @param riskUuid
     * @return
     */
    public Sip_Product_Risks queryProductRelation(String prdUuid, String riskUuid) {
        Sip_Product_Risks sipProductRisks = new Sip_Product_Risks();
        // The product-risk link row is identified by the product and risk together.
        sipProductRisks.where().addEq(Sip_Product_Risks.Field.product_uuid, prdUuid);
        sipProductRisks.where().addEq(Sip_Product_Risks.Field.risk_uuid, riskUuid);
        sipProductRisks.where().addCallback(md5Callback);
        sipProductRisks = dao.findOne(sipProductRisks);
        String serno = sipProductRisks.getSerno();
        if (StrUtil.isNull(serno)) {
            return null;
        }
        return sipProductRisks;
    }

    /**
     * 查询险种
     *
     * @param riskUuid
     * @return
     */
    public Sip_Risks queryRisk(String riskUuid) {
        Sip_Risks sipRisk = new Sip_Risks();
        // Matches on risk_uuid; a blank serno on the result gives null.
        sipRisk.where().addEq(Sip_Risks.Field.risk_uuid, riskUuid);
        sipRisk.where().addCallback(md5Callback);
        sipRisk = dao.findOne(sipRisk);
        String serno = sipRisk.getSerno();
        if (StrUtil.isNull(serno)) {
            return null;
        }
        return sipRisk;
    }

    /**
     * 查询节点下的规则
     *
     * @param nodeNo
     * @return
     */
    public List<Dsn_Rules> queryRules(String nodeNo) {
        Dsn_Rules dsnRules = new Dsn_Rules();
        // Returns all rules attached to a structure node, matched on node_no, with no sort order
        // set.
        dsnRules.where().addEq(Dsn_Rules.Field.node_no, nodeNo);
        dsnRules.where().addCallback(md5Callback);
        return dao.findAll(dsnRules);
    }
}

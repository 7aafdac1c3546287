/*
 * Gathers the structure nodes under a parent, the rules attached to them and their dynamic data,
 * and saves them back. load reads the parent's direct children and, for a liability table, the
 * children of each of those as well. It then hands the combined list to BenefitRules and queries
 * one dynamic-data record per node. save updates every node, then every kept dynamic record, then
 * the rules; merge combines the same three fields with another instance's.
 */
package com.jalnerix.product.transfer.domain.propose;

import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.string.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 责任详情
 */
public class BenefitDetail implements Comparable{
    /**
     * Direct children of the parent, followed by their own children when the parent is a liability
     * table.
     */
    private List<Dsn_Structure> benefitNode;

    /**
     * Holds only records whose serno is set, so a node without such a record adds nothing here.
     */
    private List<Dsn_Dynamic_Data> benefitDynamicData;

    private BenefitRules benefitRules;

    /**
     * Example: if upNode has children A and B with two children each, nodeType n_liability_table
     * leaves benefitNode as A, B and then the four grandchildren, six nodes in all; any other
     * nodeType leaves just A and B.
     */
    public BenefitDetail load(String upNode, String nodeType) {
        CompanyProductQueryUtils query = SpringContext.getBean(CompanyProductQueryUtils.class);
        this.benefitDynamicData = new ArrayList<>();
        this.benefitRules = new BenefitRules();
        List<Dsn_Structure> tables = new ArrayList<>();
        this.benefitNode = query.queryStructures(upNode);
        // 判段是否是责任表
        if("n_liability_table".equals(nodeType)) {
            // Grandchildren are collected in a separate list and appended after the loop, because
            // adding to benefitNode while iterating over it would throw
            // ConcurrentModificationException on a fail-fast list such as ArrayList.
            for(Dsn_Structure table : this.benefitNode) {
                tables.addAll(query.queryStructures(table.getNodeNo()));
            }
        }
        this.benefitNode.addAll(tables);
        // Rules are loaded only after the grandchildren are appended, so rule nodes under both
        // levels are picked up.
        this.benefitRules.load(this.benefitNode);
        for (Dsn_Structure dsnStructure : this.benefitNode) {
            Dsn_Dynamic_Data dynamicData = query.queryDynamic(dsnStructure.getNodeNo());
            // A record whose serno is empty is dropped rather than kept.
            if (!StrUtil.isNull(dynamicData.getSerno())) {
                this.benefitDynamicData.add(dynamicData);
            }
        }
        return this;
    }
    
    public void merge(BenefitDetail benefitInfo) {
        this.benefitNode = ProductEqualsUtils.merge(this.benefitNode, benefitInfo.getBenefitNode());
        this.benefitDynamicData = ProductEqualsUtils.merge(this.benefitDynamicData, benefitInfo.getBenefitDynamicData());
        this.benefitRules = ProductEqualsUtils.merge(this.benefitRules, benefitInfo.getBenefitRules(),BenefitRules.class);
    }

    public void save() {
        ProductUpdateUtils dao = SpringContext.getBean(ProductUpdateUtils.class);
        if (this.benefitNode != null) {
            this.benefitNode.forEach(n -> dao.update(n));
        }
        if (this.benefitDynamicData != null) {
            this.benefitDynamicData.forEach(m -> dao.update(m));
        }
        if (this.benefitRules != null) {
          this.benefitRules.save();
        }
    }

    public List<Dsn_Structure> getBenefitNode() {
        return this.benefitNode;
    }

    public void setBenefitNode(List<Dsn_Structure> benefitNode) {
        this.benefitNode = benefitNode;
    }

    public List<Dsn_Dynamic_Data> getBenefitDynamicData() {
        return this.benefitDynamicData;
    }

    public void setBenefitDynamicData(List<Dsn_Dynamic_Data> benefitDynamicData) {
        this.benefitDynamicData = benefitDynamicData;
    }

    public BenefitRules getBenefitRules() {
        return this.benefitRules;
    }

    public void setBenefitRules(BenefitRules benefitRules) {
        this.benefitRules = benefitRules;
    }

    /**
     * Returns 0 for any argument, so all instances compare as equal and a stable sort keeps them
     * in their existing order.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }
    
    
}

/*
 * InitRule loads the start-rule node of the type given by getRuleType() under a parent node, and
 * wraps each of its child nodes as a RuleNode. save writes the node unless the request source is a
 * propose source, then calls save on each RuleNode, which applies its own filter by source and
 * node name.
 */
package com.jalnerix.product.transfer.domain.rule;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 起保规则
 */
public class InitRule {
    private Dsn_Structure initRule;
    /**
     * This stays null until load finds the start-rule node, and save checks for that.
     */
    private List<RuleNode> ruleList;

    /**
     * This is package-private, so only classes in this package can override the node type searched
     * for.
     */
    String getRuleType() {
        return "init_rule";
    }

    public InitRule load(String upNode) {
        CompanyProductQueryUtils utils = SpringContext.getBean(CompanyProductQueryUtils.class);
        this.initRule = utils.queryStructure(upNode, getRuleType());
        // The early return leaves ruleList null, and save then only attempts the node write.
        if (this.initRule == null) return this;
        List<Dsn_Structure> ruleStructureList = utils.queryStructures(this.initRule.getNodeNo());
        ruleList = new ArrayList<>();
        for (Dsn_Structure ruleStructure : ruleStructureList) {
            RuleNode ruleNode = new RuleNode();
            ruleNode.load(ruleStructure);
            ruleList.add(ruleNode);
        }

        return this;
    }

    public void merge(InitRule rule) {
        this.initRule = ProductEqualsUtils.merge(this.initRule, rule.getInitRule());
        this.ruleList = ProductEqualsUtils.merge(this.ruleList, rule.getRuleList(), RuleNode.class);
    }

    public void save() {
        ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();
        // Rule nodes below are still saved for propose requests, because RuleNode.save chooses by
        // node name which ones to write.
        if (!ProductEqualsUtils.isPropose(source)) {
            update.update(initRule);
        }
        if (this.ruleList != null) {
            ruleList.forEach(ruleNode -> ruleNode.save());
        }
    }

    public Dsn_Structure getInitRule() {
        return initRule;
    }

    public void setInitRule(Dsn_Structure initRule) {
        this.initRule = initRule;
    }

    public List<RuleNode> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<RuleNode> ruleList) {
        this.ruleList = ruleList;
    }
}

/*
 * Rule loads a rule-template node by parent node and type. It then creates five rule groups
 * (start, insure, underwrite, fee and linkage) and loads each from the template node number. merge
 * combines the template node and each group with another Rule's. save writes the template node
 * unless the request source is a propose source, then saves each group that is present, in that
 * fixed order.
 */
package com.jalnerix.product.transfer.domain.rule;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

/**
 * 保单规则模板
 * 包括：
 * 1、起保规则：init_rule
 * 2、投保规则
 * 3、核保规则
 * 4、费率规则
 * 5、联动规则
 */
public class Rule {
    private Dsn_Structure rule;
    private InitRule initRule;
    private InsureRule insureRule;
    private UnderwriteRule underwriteRule;
    private FeeRule feeRule;
    private LinkageRule linkageRule;

    public Rule load(String upNode, String nodeType) {
        CompanyProductQueryUtils utils = SpringContext.getBean(CompanyProductQueryUtils.class);

        this.rule = utils.queryStructure(upNode, nodeType);
        // With no template node, all five groups stay null, so merge and save see no groups.
        if (this.rule == null) return this;

        // Every group is keyed by the same template node number and looks up its own node type
        // beneath it.
        this.initRule = new InitRule();
        initRule.load(this.rule.getNodeNo());

        this.insureRule = new InsureRule();
        insureRule.load(this.rule.getNodeNo());

        this.underwriteRule = new UnderwriteRule();
        underwriteRule.load(rule.getNodeNo());

        this.feeRule = new FeeRule();
        feeRule.load(rule.getNodeNo());

        this.linkageRule = new LinkageRule();
        linkageRule.load(rule.getNodeNo());

        return this;
    }

    public void merge(Rule rule) {
        this.rule = ProductEqualsUtils.merge(this.rule, rule.getRule());
        // Each group is merged with its class passed, so the merge works on that group type's own
        // fields.
        this.initRule = ProductEqualsUtils.merge(this.initRule, rule.getInitRule(), InitRule.class);
        this.insureRule = ProductEqualsUtils.merge(this.insureRule, rule.getInsureRule(), InsureRule.class);
        this.underwriteRule = ProductEqualsUtils.merge(this.underwriteRule, rule.getUnderwriteRule(), UnderwriteRule.class);
        this.feeRule = ProductEqualsUtils.merge(this.feeRule, rule.getFeeRule(), FeeRule.class);
        this.linkageRule = ProductEqualsUtils.merge(this.linkageRule, rule.getLinkageRule(), LinkageRule.class);
    }

    /**
     * 保存保单模板规则
     */
    public void save() {
        ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();
        if (!ProductEqualsUtils.isPropose(source)) {
            update.update(rule);
        }

        // Null groups are skipped, which covers a Rule filled through setters with only some
        // groups.
        if (initRule != null) {
            initRule.save();
        }

        if (insureRule != null) {
            insureRule.save();
        }

        if (underwriteRule != null) {
            underwriteRule.save();
        }

        if (feeRule != null) {
            feeRule.save();
        }

        if (linkageRule != null) {
            linkageRule.save();
        }
    }

    public Dsn_Structure getRule() {
        return rule;
    }

    public void setRule(Dsn_Structure rule) {
        this.rule = rule;
    }

    public InitRule getInitRule() {
        return initRule;
    }

    public void setInitRule(InitRule initRule) {
        this.initRule = initRule;
    }

    public InsureRule getInsureRule() {
        return insureRule;
    }

    public void setInsureRule(InsureRule insureRule) {
        this.insureRule = insureRule;
    }

    public UnderwriteRule getUnderwriteRule() {
        return underwriteRule;
    }

    public void setUnderwriteRule(UnderwriteRule underwriteRule) {
        this.underwriteRule = underwriteRule;
    }

    public FeeRule getFeeRule() {
        return feeRule;
    }

    public void setFeeRule(FeeRule feeRule) {
        this.feeRule = feeRule;
    }

    public LinkageRule getLinkageRule() {
        return linkageRule;
    }

    public void setLinkageRule(LinkageRule linkageRule) {
        this.linkageRule = linkageRule;
    }
}

/*
 * RuleInfo wraps one Dsn_Rules record together with the constants queried by its rule number.
 * merge combines both with another RuleInfo. save writes the rule and then each constant without
 * checking the request source, because RuleNode.save decides whether this is reached. compareTo
 * orders by update_flag in the same way as the other domain types.
 */
package com.jalnerix.product.transfer.domain.rule;

import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Rules_Const;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

import java.util.List;

/**
 * 规则信息
 */
public class RuleInfo implements Comparable {
    private Dsn_Rules rule;
    /**
     * This list holds the constants for the rule. It is filled only by load or the setter, and is
     * null before either.
     */
    private List<Dsn_Rules_Const> ruleConstList;

    public RuleInfo load(Dsn_Rules rule) {
        this.rule = rule;
        CompanyProductQueryUtils utils = SpringContext.getBean(CompanyProductQueryUtils.class);
        // The constants are keyed by the rule number of the record just stored, so rule must be
        // set first.
        this.ruleConstList = utils.queryRuleConst(this.rule.getRuleNo());
        return this;
    }

    public void merge(RuleInfo ruleInfo) {
        this.rule = ProductEqualsUtils.merge(this.rule, ruleInfo.getRule());
        // Unlike the other merges, this uses the two-argument form with no element class for the
        // constant list.
        this.ruleConstList = ProductEqualsUtils.merge(this.ruleConstList, ruleInfo.getRuleConstList());
    }

    public void save() {
        ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
        // The rule is written before its constants. ruleConstList must be non-null here, or
        // forEach throws.
        update.update(this.rule);
        ruleConstList.forEach(rulesConst -> update.update(rulesConst));
    }

    public Dsn_Rules getRule() {
        return rule;
    }

    public void setRule(Dsn_Rules rule) {
        this.rule = rule;
    }

    public List<Dsn_Rules_Const> getRuleConstList() {
        return ruleConstList;
    }

    public void setRuleConstList(List<Dsn_Rules_Const> ruleConstList) {
        this.ruleConstList = ruleConstList;
    }

    @Override public int hashCode() {
        // This needs rule and its md5 property to be non-null.
        return this.rule.getOtherProperty("md5").hashCode();
    }

    @Override public int compareTo(Object o) {
        // For example, a rule flagged I (1) against one flagged U (0) compares positive, so it
        // sorts after the update.
        return Integer.compare(flagOrder(this.rule), flagOrder(((RuleInfo) o).getRule()));
    }

    private static int flagOrder(Dsn_Rules rule) {
        ProductUpdateUtils.UpdateFlag flag = rule.getOtherProperty("update_flag",
                ProductUpdateUtils.UpdateFlag.class);
        if (flag == ProductUpdateUtils.UpdateFlag.D) {
            return -1;
        }else if (flag == ProductUpdateUtils.UpdateFlag.U){
            return 0;
        }else if (flag == ProductUpdateUtils.UpdateFlag.I) {
            return 1;
        }
        return 0;
    }
}

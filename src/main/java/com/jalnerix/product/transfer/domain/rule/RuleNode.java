/*
 * RuleNode wraps one rule structure node and a RuleInfo for each Dsn_Rules record under it. save
 * filters by request source and node name. A "propose" source writes only nodes whose name
 * contains 利益演示, an "insure" source skips those nodes, and any other source writes every node.
 * compareTo and hashCode follow the same update_flag and md5 pattern as RuleInfo.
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
 * 规则节点
 */
public class RuleNode implements Comparable {
    private Dsn_Structure ruleStructure;
    /**
     * The list starts empty. load appends to it without clearing it first.
     */
    private List<RuleInfo> rules = new ArrayList<>();

    public RuleNode load(Dsn_Structure ruleStructure) {
        this.ruleStructure = ruleStructure;
        CompanyProductQueryUtils utils = SpringContext.getBean(CompanyProductQueryUtils.class);
        // Each rule is loaded in query order, and that loads its constants too.
        utils.queryRules(this.ruleStructure.getNodeNo()).forEach(rule -> {
            RuleInfo info = new RuleInfo();
            info.load(rule);
            rules.add(info);
        });
        return this;
    }

    public void merge(RuleNode ruleNode) {
        this.ruleStructure = ProductEqualsUtils.merge(this.ruleStructure, ruleNode.getRuleStructure());
        this.rules = ProductEqualsUtils.merge(this.rules, ruleNode.getRules(), RuleInfo.class);
    }

    public void save(){
        ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
        String rqstSource = ThreadLocalContext.get().getRqstSource();
        // 提案只保存利益演示规则，投保不保存利益演示规则
        if("propose".equals(rqstSource) && ruleStructure.getNodeName().indexOf("利益演示") < 0){
            return;
        }
        // With source "insure", a name containing the marker gives an index of 0 or more, so the
        // whole node is skipped.
        if("insure".equals(rqstSource) && ruleStructure.getNodeName().indexOf("利益演示") > -1){
            return;
        }
        // The node is written before its rules, and each rule then writes its constants.
        update.update(ruleStructure);
        rules.forEach(ruleInfo -> ruleInfo.save());
    }

    public Dsn_Structure getRuleStructure() {
        return ruleStructure;
    }

    public void setRuleStructure(Dsn_Structure ruleStructure) {
        this.ruleStructure = ruleStructure;
    }

    public List<RuleInfo> getRules() {
        return rules;
    }

    public void setRules(List<RuleInfo> rules) {
        this.rules = rules;
    }

    @Override public int hashCode() {
        // This needs ruleStructure and its md5 property to be non-null.
        return this.ruleStructure.getOtherProperty("md5").hashCode();
    }

    @Override public int compareTo(Object o) {
        // The argument must be a RuleNode. flagOrder reads the private field directly from both
        // sides.
        return Integer.compare(flagOrder(this), flagOrder((RuleNode) o));
    }

    private static int flagOrder(RuleNode node) {
        ProductUpdateUtils.UpdateFlag flag = node.ruleStructure.getOtherProperty("update_flag",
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

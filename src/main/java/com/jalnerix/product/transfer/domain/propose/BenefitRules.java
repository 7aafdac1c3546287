/*
 * Collects the rule nodes and rule records attached to a list of structures and saves them. load
 * works in two passes: first it looks for a child of type rule under each given structure, then it
 * reads the rule records under each rule node found. save updates the rule nodes and then the rule
 * records; merge combines both lists with another instance's.
 */
package com.jalnerix.product.transfer.domain.propose;

import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.string.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * 责任规则
 */
public class BenefitRules {
    /**
     * At most one rule node per input structure, kept in input order.
     */
    private List<Dsn_Structure> benefitRuleNode;

    /**
     * The records of all rule nodes flattened into a single list.
     */
    private List<Dsn_Rules> benefitRules;

    /**
     * The list must be non-null. Example: for three structures where only the first and third have
     * a rule child, holding two and zero records, benefitRuleNode gets two entries and
     * benefitRules gets two records.
     */
    public BenefitRules load(List<Dsn_Structure> dsnStructures) {
        CompanyProductQueryUtils query = SpringContext.getBean(CompanyProductQueryUtils.class);
        this.benefitRules = new ArrayList<>();
        this.benefitRuleNode = new ArrayList<>();
        for(Dsn_Structure structure : dsnStructures) {
            Dsn_Structure dsnStructure = query.queryStructure(structure.getNodeNo(),"rule");
            // Structures that have no rule child are skipped, so no empty entries enter
            // benefitRuleNode.
            if(StrUtil.isNull(dsnStructure)) {
                continue;
            }
            this.benefitRuleNode.add(dsnStructure);
        }

        for (Dsn_Structure rule : this.benefitRuleNode) {
            List<Dsn_Rules> rules = query.queryRules(rule.getNodeNo());
            // Empty results are skipped; benefitRules is created at the start of load and only
            // appended to, so it is never null afterwards, though it may be empty.
            if(!CollectionUtils.isEmpty(rules)) {
                this.benefitRules.addAll(rules);
            }
        }

        return this;
    }

    public void merge(BenefitRules benefitRules) {
        this.benefitRuleNode = ProductEqualsUtils.merge(this.benefitRuleNode, benefitRules.getBenefitRuleNode());
        this.benefitRules = ProductEqualsUtils.merge(this.benefitRules, benefitRules.getBenefitRules());
    }

    public void save() {
        ProductUpdateUtils dao = SpringContext.getBean(ProductUpdateUtils.class);
        if (this.benefitRuleNode != null) {
            this.benefitRuleNode.forEach(n -> dao.update(n));
        }
        if (this.benefitRules != null) {
            this.benefitRules.forEach(m -> dao.update(m));
        }
    }

    public List<Dsn_Structure> getBenefitRuleNode() {
        return this.benefitRuleNode;
    }

    public void setBenefitRuleNode(List<Dsn_Structure> benefitRuleNode) {
        this.benefitRuleNode = benefitRuleNode;
    }

    public List<Dsn_Rules> getBenefitRules() {
        return this.benefitRules;
    }

    public void setBenefitRules(List<Dsn_Rules> benefitRules) {
        this.benefitRules = benefitRules;
    }


}

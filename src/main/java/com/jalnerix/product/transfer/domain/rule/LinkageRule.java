/*
 * Rule that keeps InitRule's structure and only reports the node type linkage_rule.
 */
package com.jalnerix.product.transfer.domain.rule;

/**
 * 联动规则：与起保规则结构相同，节点类型为linkage_rule
 */
public class LinkageRule extends InitRule {

    @Override
    String getRuleType() {
        return "linkage_rule";
    }
}

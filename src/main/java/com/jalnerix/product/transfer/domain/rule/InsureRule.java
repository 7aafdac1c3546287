/*
 * Rule that keeps InitRule's structure and only reports the node type insure_rule.
 */
package com.jalnerix.product.transfer.domain.rule;

/**
 * 投保规则：与起保规则结构相同，节点类型为insure_rule
 */
public class InsureRule extends InitRule {

    @Override
    String getRuleType() {
        return "insure_rule";
    }
}

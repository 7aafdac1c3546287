/*
 * Rule that keeps InitRule's structure and only reports the node type fee_rule.
 */
package com.jalnerix.product.transfer.domain.rule;

/**
 * 费率规则：与起保规则结构相同，节点类型为fee_rule
 */
public class FeeRule extends InitRule {

    @Override
    String getRuleType() {
        return "fee_rule";
    }
}

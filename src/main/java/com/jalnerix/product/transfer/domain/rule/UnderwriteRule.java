/*
 * Rule that keeps InitRule's structure and only reports the node type underwrite_rule.
 */
package com.jalnerix.product.transfer.domain.rule;

/**
 * 核保规则：与起保规则结构相同，节点类型为underwrite_rule
 */
public class UnderwriteRule extends InitRule {

    @Override
    String getRuleType() {
        return "underwrite_rule";
    }
}

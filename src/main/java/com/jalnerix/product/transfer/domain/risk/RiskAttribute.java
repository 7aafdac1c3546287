/*
 * Loads a structure node looked up under a parent node, plus one Attribute per structure found
 * under it, then merges in another instance's data and writes the result back. load must run first
 * to fill both fields; save relies on the request source in the thread context.
 */
package com.jalnerix.product.transfer.domain.risk;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.domain.attribute.Attribute;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 险种属性
 */
public class RiskAttribute {
    private Dsn_Structure riskAttr;
    private List<Attribute> attributeList = new ArrayList<>();

    public RiskAttribute load(String upNode) {
        CompanyProductQueryUtils utils = SpringContext.getBean(CompanyProductQueryUtils.class);
        // When no structure is found, riskAttr stays null, the list stays empty, and load returns
        // early.
        riskAttr = utils.queryStructure(upNode, "n_risk_attr");
        if (riskAttr == null) {
            return this;
        }
        // The list is never cleared, so calling load twice appends the same attributes again.
        utils.queryStructures(riskAttr.getNodeNo()).forEach(dsnAttr -> {
            Attribute attribute = new Attribute();
            attribute.load(dsnAttr);
            attributeList.add(attribute);
        });
        return this;
    }

    public void merge(RiskAttribute attribute) {
        this.riskAttr = ProductEqualsUtils.merge(this.riskAttr, attribute.getRiskAttr());
        // Both fields are replaced by whatever ProductEqualsUtils.merge returns.
        this.attributeList = ProductEqualsUtils.merge(this.attributeList, attribute.getAttributeList(), Attribute.class);
    }

    public void save() {
        ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();
        // For a propose source, the node update is skipped, but the child attributes below are
        // still saved.
        if (this.riskAttr != null && !ProductEqualsUtils.isPropose(source)) {
            update.update(riskAttr);
        }
        if (this.attributeList != null) {
            attributeList.forEach(attr -> attr.save());
        }
    }

    public Dsn_Structure getRiskAttr() {
        return riskAttr;
    }

    public void setRiskAttr(Dsn_Structure riskAttr) {
        this.riskAttr = riskAttr;
    }

    public List<Attribute> getAttributeList() {
        return attributeList;
    }
}

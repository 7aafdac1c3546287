/*
 * RiskDetail loads a detail node of a given type under a parent node. It also loads that node's
 * child nodes, each wrapped as an Attribute, and the Sip_Risks record keyed by the detail node
 * number. merge combines each of the three parts with another detail. save writes all three unless
 * ProductEqualsUtils.isPropose is true for the current request source.
 */
package com.jalnerix.product.transfer.domain.risk;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.product.transfer.domain.attribute.Attribute;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 险种明细
 */
public class RiskDetail {

    /**
     * This is null when no node of the requested type exists; the attribute list then stays as it
     * was and risk stays null.
     */
    private Dsn_Structure riskDetail;
    /**
     * The list starts empty, so a detail with no node still returns a non-null list.
     */
    private List<Attribute> attributeList = new ArrayList<>();
    private Sip_Risks risk;

    public RiskDetail load(String upNode) {
        return load(upNode, "n_risk_detail");
    }

    public RiskDetail load(String upNode, String nodeType) {
        CompanyProductQueryUtils utils = SpringContext.getBean(CompanyProductQueryUtils.class);
        this.riskDetail = utils.queryStructure(upNode, nodeType);
        // Returning early here skips the attribute and Sip_Risks queries, since both need the
        // detail node number.
        if (this.riskDetail == null) return this;
        /**
         * 加载险种属性数据
         */
        List<Dsn_Structure> attrList = utils.queryStructures(this.riskDetail.getNodeNo());
        // Children are wrapped in query order and appended. The list is not cleared first, so a
        // second load on the same object adds the attributes again.
        attrList.forEach(dsnAttr -> {
            Attribute attr = new Attribute();
            attr.load(dsnAttr);
            attributeList.add(attr);
        });

        this.risk = utils.queryRisk(this.riskDetail.getNodeNo());
        return this;
    }

    public void merge(RiskDetail detail) {
        this.riskDetail = ProductEqualsUtils.merge(this.riskDetail, detail.getRiskDetail());
        // The list is merged element by element with Attribute as the element type.
        this.attributeList = ProductEqualsUtils.merge(this.attributeList, detail.getAttributeList(), Attribute.class);
        this.risk = ProductEqualsUtils.merge(this.risk, detail.getRisk());
    }

    public void save() {
        ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();
        // All three writes use the same propose check. Attributes are written through their own
        // save rather than directly.
        if (this.riskDetail != null && !ProductEqualsUtils.isPropose(source)) {
            update.update(riskDetail);
        }
        if (this.attributeList != null  && !ProductEqualsUtils.isPropose(source)) {
            attributeList.forEach(attr -> attr.save());
        }

        if (this.risk != null && !ProductEqualsUtils.isPropose(source)) {
            update.update(risk);
        }
    }

    public Dsn_Structure getRiskDetail() {
        return riskDetail;
    }

    public void setRiskDetail(Dsn_Structure riskDetail) {
        this.riskDetail = riskDetail;
    }

    public List<Attribute> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<Attribute> attributeList) {
        this.attributeList = attributeList;
    }

    public Sip_Risks getRisk() {
        return risk;
    }

    public void setRisk(Sip_Risks risk) {
        this.risk = risk;
    }
}

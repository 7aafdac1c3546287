/*
 * Loads the n_liability_target node under a parent together with the BenefitDetail beneath it, and
 * saves both. load hands the found node's number and type to BenefitDetail, so the detail reads a
 * second level only when that type is n_liability_table. save writes the detail before updating
 * the target node, and merge combines both fields with another instance's.
 */
package com.jalnerix.product.transfer.domain.propose;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

/**
 * 责任目标
 */
public class BenefitTarget {
    private Dsn_Structure benefitNode;

    /**
     * Null when no target node was found under the parent.
     */
    private BenefitDetail benefitDetails;

    public BenefitTarget load(String upNode) {
        CompanyProductQueryUtils query = SpringContext.getBean(CompanyProductQueryUtils.class);
        this.benefitNode = query.queryStructure(upNode, "n_liability_target");
        if (this.benefitNode != null) {
            BenefitDetail detail = new BenefitDetail();
            // BenefitDetail.load returns the same instance, so the field holds the loaded detail.
            this.benefitDetails = detail.load(this.benefitNode.getNodeNo(), this.benefitNode.getNodeType());
        }
        return this;
    }
    
    public void merge(BenefitTarget benefitInfo) {
        this.benefitNode = ProductEqualsUtils.merge(this.benefitNode, benefitInfo.getBenefitNode());
        this.benefitDetails = ProductEqualsUtils.merge(this.benefitDetails, benefitInfo.getBenefitDetails(),BenefitDetail.class);
    }

    /**
     * The detail is saved before the target node, and each is skipped when null.
     */
    public void save() {
        ProductUpdateUtils dao = SpringContext.getBean(ProductUpdateUtils.class);
        if(this.benefitDetails != null) {
            this.benefitDetails.save();
        }
        if (this.benefitNode != null) {
            dao.update(this.benefitNode);
        }
    }

    public Dsn_Structure getBenefitNode() {
        return this.benefitNode;
    }

    public void setBenefitNode(Dsn_Structure benefitNode) {
        this.benefitNode = benefitNode;
    }

    public BenefitDetail getBenefitDetails() {
        return this.benefitDetails;
    }

    public void setBenefitDetails(BenefitDetail benefitDetails) {
        this.benefitDetails = benefitDetails;
    }
    
}

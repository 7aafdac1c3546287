/*
 * Loads each child of a parent node as a BenefitDetail and saves them back. load reads the
 * parent's direct children and builds one detail per child. It passes each child's own node type,
 * so children of type n_liability_table are read two levels deep. save writes all details first
 * and then updates the child nodes themselves; merge pairs both lists with those of another
 * instance.
 */
package com.jalnerix.product.transfer.domain.propose;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 责任信息
 */
public class BenefitInfo {
    private List<Dsn_Structure> benefitNode;

    /**
     * One entry per element of benefitNode, in the same order; null when the children query
     * returned null.
     */
    private List<BenefitDetail> benefitDetails;

    public BenefitInfo load(String upNode) {
        CompanyProductQueryUtils query = SpringContext.getBean(CompanyProductQueryUtils.class);
        this.benefitNode = query.queryStructures(upNode);
        if (this.benefitNode != null) {
            this.benefitDetails =new ArrayList<>();
            for(Dsn_Structure accyRisk: this.benefitNode){
              BenefitDetail benefitDetail = new BenefitDetail();
                // Passing the child's node type lets BenefitDetail decide whether to include that
                // child's grandchildren.
                benefitDetail.load(accyRisk.getNodeNo(),accyRisk.getNodeType());
                this.benefitDetails.add(benefitDetail);
            }
        }
        return this;
    }

    public void merge(BenefitInfo benefitInfo) {
        this.benefitNode = ProductEqualsUtils.merge(this.benefitNode, benefitInfo.getBenefitNode());
        this.benefitDetails = ProductEqualsUtils.merge(this.benefitDetails, benefitInfo.getBenefitDetails(), BenefitDetail.class);
    }

    /**
     * Details are saved before the child nodes, and either list is skipped when null.
     */
    public void save() {
        ProductUpdateUtils dao = SpringContext.getBean(ProductUpdateUtils.class);
        if(this.benefitDetails != null){
            this.benefitDetails.forEach(n -> n.save());
        }
        if (this.benefitNode != null) {
            this.benefitNode.forEach(m -> dao.update(m));
        }
    }

    public List<Dsn_Structure> getBenefitNode() {
        return this.benefitNode;
    }

    public void setBenefitNode(List<Dsn_Structure> benefitNode) {
        this.benefitNode = benefitNode;
    }

    public List<BenefitDetail> getBenefitDetails() {
        return this.benefitDetails;
    }

    public void setBenefitDetails(List<BenefitDetail> benefitDetails) {
        this.benefitDetails = benefitDetails;
    }

}

/*
 * Loads, merges and persists the security-target node found under a given parent node, together
 * with the BenefitDetail attached to it. load fills both fields through the query utilities, merge
 * folds another instance's values into this one through ProductEqualsUtils, and save writes them
 * back, details before the node.
 */
package com.jalnerix.product.transfer.domain.propose;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

public class SecurityTarget {

    private Dsn_Structure  benefitNode;
    private BenefitDetail benefitDetails;

   /**
    * Looks up the child of uppNode with node type "n_security_target"; when none exists,
    * benefitNode becomes null and benefitDetails keeps whatever it held before, which is null on a
    * fresh instance.
    */
   public SecurityTarget load(String uppNode){

       CompanyProductQueryUtils companyProductQueryUtils = SpringContext.getBean(CompanyProductQueryUtils.class);
       benefitNode = companyProductQueryUtils.queryStructure(uppNode, "n_security_target");
       if (benefitNode != null ){
           BenefitDetail detail = new BenefitDetail();
           benefitDetails = detail.load(benefitNode.getNodeNo(), benefitNode.getNodeType());
       }
       return this;
    }

    public void merge(SecurityTarget benefitInfo){
       benefitNode = ProductEqualsUtils.merge(benefitNode, benefitInfo.getBenefitNode());
       benefitDetails = ProductEqualsUtils.merge(benefitDetails, benefitInfo.getBenefitDetails(), BenefitDetail.class);

    }
    public void save(){

        ProductUpdateUtils productUpdateUtils =  SpringContext.getBean(ProductUpdateUtils.class);
        // Each part is skipped when null, so an instance whose load found nothing saves nothing.
        if (benefitDetails != null ){
            benefitDetails.save();
        }
        if (benefitNode!=null)
            productUpdateUtils.update(benefitNode);
    }


    public Dsn_Structure getBenefitNode() {
        return benefitNode;
    }

    public void setBenefitNode(Dsn_Structure benefitNode) {
        this.benefitNode = benefitNode;
    }

    public BenefitDetail getBenefitDetails() {
        return benefitDetails;
    }

    public void setBenefitDetails(BenefitDetail benefitDetails) {
        this.benefitDetails = benefitDetails;
    }
}

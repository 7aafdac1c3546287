/*
 * A product's main risk, loaded through the AccyRisk, ExemptRisk and LiabilityRisk chain. It is
 * then extended with its attached accessory risks, its own RateGroup and BenefitDemo, and the
 * product-to-risk relation row. setProductUuid must be called before load because the relation
 * lookup is keyed by it; MainRiskNode does this for each child. save runs the whole superclass
 * save chain first and then writes these parts, each under its own source condition.
 */
package com.jalnerix.product.transfer.domain.risk;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.product.transfer.domain.propose.BenefitDemo;
import com.jalnerix.product.transfer.domain.propose.RateGroup;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

public class MainRisk extends AccyRisk {
    private AccyRiskNode accyRiskNode;
    /**
     * These are separate from the same-named private fields in AccyRisk and LiabilityRisk; the
     * overridden accessors below return these ones.
     */
    private RateGroup rateGroup;
    private BenefitDemo benefitDemo;
    private Sip_Product_Risks sipProductRisks;
    private String productUuid;

    @Override
    public MainRisk load(Dsn_Structure riskNode) {
        // MainRiskNode sets no main risk on a MainRisk, so the LiabilityRisk step of this chain
        // returns early and its relation, rate group and demo stay null.
        super.load(riskNode);

        CompanyProductQueryUtils companyProductQueryUtils = SpringContext.getBean(CompanyProductQueryUtils.class);

        accyRiskNode = new AccyRiskNode();
        // Gives the accessory node its owner before load, so every AccyRisk it builds has a main
        // risk and loads its relation.
        accyRiskNode.setRisk(getBaseRisk());
        accyRiskNode.load(getRiskNode().getNodeNo());

        rateGroup = new RateGroup();
        rateGroup.load(getRiskNode().getNodeNo());

        benefitDemo = new BenefitDemo();
        benefitDemo.load(getRiskNode().getNodeNo());

        String riskUuid = this.detailNode().getNodeNo();
        // Keyed by productUuid, which the caller sets before load, and by this risk's detail node
        // number.
        sipProductRisks = companyProductQueryUtils.queryProductRelation(productUuid, riskUuid);
        return this;
    }

    public void merge(MainRisk mainRisk){

        super.merge(mainRisk);

        this.accyRiskNode = ProductEqualsUtils.merge(this.accyRiskNode, mainRisk.getAccyRiskNode(), AccyRiskNode.class);
        this.sipProductRisks = ProductEqualsUtils.merge(this.sipProductRisks, mainRisk.getSipProductRisks());
        this.benefitDemo = ProductEqualsUtils.merge(this.benefitDemo, mainRisk.getBenefitDemo(), BenefitDemo.class);
        this.rateGroup = ProductEqualsUtils.merge(null, mainRisk.getRateGroup(), RateGroup.class);
        // Takes the incoming product id outright, even when it is null.
        this.productUuid = mainRisk.getProductUuid();
    }
    @Override
    public void save(){
        super.save();

        ProductUpdateUtils productUpdateUtils = SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();
        if (accyRiskNode != null ){
            accyRiskNode.save();
        }
        // The product relation is written only for source "insure", while the demo and rate group
        // need "propose", so one save never writes both groups.
        if (sipProductRisks != null && "insure".equals(source)){
            productUpdateUtils.update(sipProductRisks);
        }

        if (benefitDemo != null && "propose".equals(source)){
            benefitDemo.save();
        }
        if (rateGroup != null && "propose".equals(source)){
            rateGroup.save();
        }

    }
    @Override
    public String detailNodeType() {
        return "n_risk_detail";
    }

    public AccyRiskNode getAccyRiskNode() {
        return accyRiskNode;
    }

    public void setAccyRiskNode(AccyRiskNode accyRiskNode) {
        this.accyRiskNode = accyRiskNode;
    }

    public Sip_Product_Risks getSipProductRisks() {
        return sipProductRisks;
    }

    public void setSipProductRisks(Sip_Product_Risks sipProductRisks) {
        this.sipProductRisks = sipProductRisks;
    }

    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    @Override
    public RateGroup getRateGroup() {
        return rateGroup;
    }

    @Override
    public void setRateGroup(RateGroup rateGroup) {
        this.rateGroup = rateGroup;
    }

    @Override
    public BenefitDemo getBenefitDemo() {
        return benefitDemo;
    }

    @Override
    public void setBenefitDemo(BenefitDemo benefitDemo) {
        this.benefitDemo = benefitDemo;
    }

}

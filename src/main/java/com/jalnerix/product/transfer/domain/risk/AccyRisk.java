/*
 * Extends the exempt-risk chain with three parts attached to the same risk node: an ExemptRiskNode
 * of nested exempt risks, a RateGroup and a BenefitDemo. load and merge run the superclass step
 * first. save writes these parts after super.save, under conditions on isOnlyReslation and the
 * thread's request source.
 */
package com.jalnerix.product.transfer.domain.risk;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.domain.propose.BenefitDemo;
import com.jalnerix.product.transfer.domain.propose.RateGroup;
import com.jalnerix.util.ProductEqualsUtils;

public class AccyRisk extends ExemptRisk {

    private ExemptRiskNode exemptRiskNode;
    private RateGroup rateGroup;
    private BenefitDemo benefitDemo;
    @Override
    public AccyRisk load(Dsn_Structure riskNode) {
        super.load(riskNode);

        exemptRiskNode = new ExemptRiskNode();
        // The nested node needs its owner before load, because each ExemptRisk it builds takes
        // that risk as its main risk and skips its relation lookup without one.
        exemptRiskNode.setRisk(getBaseRisk());
        exemptRiskNode.load(getRiskNode().getNodeNo());

        rateGroup = new RateGroup();
        rateGroup.load(getRiskNode().getNodeNo());

        benefitDemo = new BenefitDemo();
        benefitDemo.load(getRiskNode().getNodeNo());
        return this;
    }

    public void merge(AccyRisk accyRisk){

        super.merge(accyRisk);

        exemptRiskNode = ProductEqualsUtils.merge(exemptRiskNode, accyRisk.getExemptRiskNode(), ExemptRiskNode.class);
        benefitDemo = ProductEqualsUtils.merge(benefitDemo, accyRisk.getBenefitDemo(), BenefitDemo.class);
        // null is passed instead of the current rate group, so the existing one does not take part
        // and the result is built from the incoming one only.
        rateGroup = ProductEqualsUtils.merge(null, accyRisk.getRateGroup(), RateGroup.class);

    }
    @Override
    public void save(){
        String source = ThreadLocalContext.get().getRqstSource();
        super.save();
        // This is the opposite test to the one ExemptRisk.save applies to its liability node, so
        // for a given isOnlyReslation result only one of those two subtrees is written.
        if (exemptRiskNode != null  && isOnlyReslation()){
            exemptRiskNode.save();
        }
        // Demo and rate data are written only when the request source is exactly "propose"; any
        // other source, including null, skips them.
        if (benefitDemo != null && "propose".equals(source)){
            benefitDemo.save();
        }

        if (rateGroup != null && "propose".equals(source)){
            rateGroup.save();
        }
    }
    @Override
    public String detailNodeType() {
        return "n_accy_detail";
    }

    public ExemptRiskNode getExemptRiskNode() {
        return exemptRiskNode;
    }

    public void setExemptRiskNode(ExemptRiskNode exemptRiskNode) {
        this.exemptRiskNode = exemptRiskNode;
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

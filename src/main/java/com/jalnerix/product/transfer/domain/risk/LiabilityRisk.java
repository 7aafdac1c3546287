/*
 * A risk attached to a main risk, adding the relation row between the two plus this risk's
 * RateGroup and BenefitDemo. load calls Risk.load first. Only when setMainRisk has supplied a main
 * risk does it look up the relation by the two risks' detail node numbers and load the rate group
 * and demo. merge and save follow the same chain through super.
 */
package com.jalnerix.product.transfer.domain.risk;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.product.transfer.domain.propose.BenefitDemo;
import com.jalnerix.product.transfer.domain.propose.RateGroup;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

public class LiabilityRisk extends Risk {

    private Risk mainRisk;
    /**
     * These fields are private, so AccyRisk and MainRisk, which declare fields of the same names
     * and override their accessors, keep separate copies; load, merge and save here read these
     * fields directly.
     */
    private RateGroup rateGroup;
    private BenefitDemo benefitDemo;
    private Sip_Risk_Relation relation;

    @Override
    public LiabilityRisk load(Dsn_Structure riskNode){
        super.load(riskNode);

        // without a main risk there is no relation to load
        if(mainRisk == null){
            // relation, rateGroup and benefitDemo stay null on this path, so save skips them;
            // subclasses still continue their own load after this returns.
            return this;
        }

        // Shadows the field: it holds the main risk's detail node number, which together with this
        // risk's own detail node number keys the relation lookup.
        String mainRisk = this.mainRisk.detailNode().getNodeNo();
        String riskUuid = this.detailNode().getNodeNo();
        CompanyProductQueryUtils companyProductQueryUtils = SpringContext.getBean(CompanyProductQueryUtils.class);
        relation = companyProductQueryUtils.queryRiskRelation(mainRisk, riskUuid);
        rateGroup = new RateGroup();
        rateGroup.load(getRiskNode().getNodeNo());
        benefitDemo = new BenefitDemo();
        benefitDemo.load(getRiskNode().getNodeNo());
        return this;
    }
    public void merge(LiabilityRisk liabilityRisk){
        super.merge(liabilityRisk);
        this.relation = ProductEqualsUtils.merge(this.relation, liabilityRisk.getRelation());
        this.benefitDemo = ProductEqualsUtils.merge(this.benefitDemo, liabilityRisk.getBenefitDemo(), BenefitDemo.class);
        // merge(null, ...) builds the rate group from the incoming instance only.
        this.rateGroup = ProductEqualsUtils.merge(null, liabilityRisk.getRateGroup(), RateGroup.class);
    }

    @Override
    public void save(){
        super.save();

        String source  =  ThreadLocalContext.get().getRqstSource();
        // The relation is written only when isPropose rejects the source, while the demo and rate
        // group below are saved whenever present, with no source check at this level.
        if (relation != null && !ProductEqualsUtils.isPropose(source)){
            ProductUpdateUtils productUpdateUtils = SpringContext.getBean(ProductUpdateUtils.class);
            productUpdateUtils.update(relation);
        }

        if (benefitDemo != null ){
            benefitDemo.save();
        }
        if (rateGroup != null ){
            rateGroup.save();
        }

    }

    @Override
    public String detailNodeType() {
        return "n_sub_risks_detail";
    }

    public Risk getMainRisk() {
        return mainRisk;
    }

    public void setMainRisk(Risk mainRisk) {
        this.mainRisk = mainRisk;
    }

    public Sip_Risk_Relation getRelation() {
        return relation;
    }

    public void setRelation(Sip_Risk_Relation relation) {
        this.relation = relation;
    }

    public RateGroup getRateGroup() {
        return rateGroup;
    }

    public void setRateGroup(RateGroup rateGroup) {
        this.rateGroup = rateGroup;
    }

    public BenefitDemo getBenefitDemo() {
        return benefitDemo;
    }

    public void setBenefitDemo(BenefitDemo benefitDemo) {
        this.benefitDemo = benefitDemo;
    }
}

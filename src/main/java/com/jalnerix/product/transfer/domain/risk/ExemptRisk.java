/*
 * Adds a LiabilityRiskNode of sub-risks beneath each exempt risk. load runs the LiabilityRisk
 * chain and then loads the "n_sub_risks" children of this risk node, with this risk's base risk as
 * their owner. save writes them after super.save, and only when isOnlyReslation returns false.
 */
package com.jalnerix.product.transfer.domain.risk;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.util.ProductEqualsUtils;

public class ExemptRisk extends LiabilityRisk {

    private LiabilityRiskNode liabilityNode;

    @Override
    public ExemptRisk load(Dsn_Structure riskNode) {
        super.load(riskNode);

        liabilityNode = new LiabilityRiskNode();
        liabilityNode.setRisk(getBaseRisk());
        liabilityNode.load(getRiskNode().getNodeNo());

        return this;
    }

    public void merge(ExemptRisk exemptRisk){

        super.merge(exemptRisk);

        liabilityNode = ProductEqualsUtils.merge(liabilityNode, exemptRisk.getLiabilityNode(), LiabilityRiskNode.class);
    }

    @Override
    public void save(){
        super.save();
        if (liabilityNode != null && !isOnlyReslation())
            liabilityNode.save();
    }

    /**
     * Overrides LiabilityRisk's "n_sub_risks_detail"; AccyRisk and MainRisk override it in turn.
     */
    @Override
    public String detailNodeType() {
        return "n_exempt_detail";
    }

    public LiabilityRiskNode getLiabilityNode() {
        return liabilityNode;
    }

    public void setLiabilityNode(LiabilityRiskNode liabilityNode) {
        this.liabilityNode = liabilityNode;
    }

}

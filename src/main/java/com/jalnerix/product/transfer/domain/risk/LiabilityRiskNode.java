/*
 * Loads and saves the "n_sub_risks" node under an exempt risk and the LiabilityRisk objects built
 * from its children. setRisk must come before load, since that risk becomes each child's main
 * risk, and a child without one loads no relation, rate group or demo. merge combines two
 * instances through ProductEqualsUtils, and save writes the grouping node, then each child.
 */
package com.jalnerix.product.transfer.domain.risk;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

import java.util.ArrayList;
import java.util.List;

public class LiabilityRiskNode {

    private Dsn_Structure liabilityRisk;

    /**
     * Starts empty and load only appends, so it is empty, not null, when no node exists, and
     * repeated loads accumulate children.
     */
    private List<LiabilityRisk> liabilityRiskList = new ArrayList<>();

    /**
     * Excluded from Jackson serialization and deserialization; ExemptRisk sets it to its base risk
     * before load.
     */
    @JsonIgnore
    private Risk risk;


    public LiabilityRiskNode load(String exemptRiskNo){
        CompanyProductQueryUtils companyProductQueryUtils = SpringContext.getBean(CompanyProductQueryUtils.class);
        liabilityRisk = companyProductQueryUtils.queryStructure(exemptRiskNo, "n_sub_risks");
        if (liabilityRisk != null){
            String nodeNo = liabilityRisk.getNodeNo();
            companyProductQueryUtils.queryStructures(nodeNo).forEach(dsnLiabilityRisk -> {
                LiabilityRisk risk = new LiabilityRisk();
                risk.setMainRisk(this.risk);
                risk.load(dsnLiabilityRisk);
                liabilityRiskList.add(risk);
            });
        }
       return  this;
    }

    public void merge(LiabilityRiskNode liabilityRiskNode){
        this.liabilityRisk = ProductEqualsUtils.merge(this.liabilityRisk, liabilityRiskNode.getLiabilityRisk());
        this.liabilityRiskList = ProductEqualsUtils.merge(this.liabilityRiskList, liabilityRiskNode.getLiabilityRiskList(), LiabilityRisk.class);
    }

    public void save(){
        ProductUpdateUtils productUpdateUtils =  SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();

        // The grouping node is written only when isPropose rejects the source; the children are
        // saved in list order either way.
        if (!ProductEqualsUtils.isPropose(source)){
            productUpdateUtils.update(liabilityRisk);
        }

        if(liabilityRiskList != null){
            liabilityRiskList.forEach(risk -> risk.save());
        }
    }




    public void setRisk(Risk risk) {
        this.risk = risk;
    }

    public Dsn_Structure getLiabilityRisk() {
        return liabilityRisk;
    }

    public void setLiabilityRisk(Dsn_Structure liabilityRisk) {
        this.liabilityRisk = liabilityRisk;
    }

    public List<LiabilityRisk> getLiabilityRiskList() {
        return liabilityRiskList;
    }

    public void setLiabilityRiskList(List<LiabilityRisk> liabilityRiskList) {
        this.liabilityRiskList = liabilityRiskList;
    }

    public Risk getRisk() {
        return risk;
    }
}

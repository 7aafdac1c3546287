/*
 * Loads and saves the "main_exempt" node under a risk and the ExemptRisk objects built from its
 * children. setRisk has to be called before load so each child gets its main risk. load then fills
 * the list, merge combines it with another instance's list through ProductEqualsUtils, and save
 * writes the grouping node and then every child.
 */
package com.jalnerix.product.transfer.domain.risk;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

import java.util.ArrayList;
import java.util.List;

public class ExemptRiskNode {

    private Dsn_Structure exemptRisk;
    /**
     * Starts empty and load only appends to it, so it stays empty rather than null when no node is
     * found, and a second load on the same instance adds the children again.
     */
    private List<ExemptRisk> exemptRiskList = new ArrayList<>();
    private Risk risk;

    public ExemptRiskNode load(String mainRiskNo){
        CompanyProductQueryUtils companyProductQueryUtils = SpringContext.getBean(CompanyProductQueryUtils.class);
        exemptRisk = companyProductQueryUtils.queryStructure(mainRiskNo, "main_exempt");
        if (exemptRisk != null){
            String nodeNo = exemptRisk.getNodeNo();
            companyProductQueryUtils.queryStructures(nodeNo).forEach(dsnExemptRisk -> {
                ExemptRisk risk = new ExemptRisk();
                risk.setMainRisk(this.risk);
                risk.load(dsnExemptRisk);
                exemptRiskList.add(risk);
            });
        }
        return this;
    }

    public void merge(ExemptRiskNode exemptRiskNode){
        this.exemptRisk = ProductEqualsUtils.merge(this.exemptRisk, exemptRiskNode.getExemptRisk());
        this.exemptRiskList = ProductEqualsUtils.merge(this.exemptRiskList, exemptRiskNode.getExemptRiskList(), ExemptRisk.class);
    }

    public void save(){
        ProductUpdateUtils productUpdateUtils =  SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();

        // Writes the grouping node only when isPropose rejects the source; the children are saved
        // regardless.
        if (!ProductEqualsUtils.isPropose(source)){
            productUpdateUtils.update(exemptRisk);
        }


        // Guards against a null list set through setExemptRiskList.
        if(exemptRiskList != null){
            exemptRiskList.forEach(risk -> risk.save());
        }
    }

    public void setRisk(Risk risk) {
        this.risk = risk;
    }

    public Dsn_Structure getExemptRisk() {
        return exemptRisk;
    }

    public void setExemptRisk(Dsn_Structure exemptRisk) {
        this.exemptRisk = exemptRisk;
    }

    public List<ExemptRisk> getExemptRiskList() {
        return exemptRiskList;
    }

    public void setExemptRiskList(List<ExemptRisk> exemptRiskList) {
        this.exemptRiskList = exemptRiskList;
    }

    public Risk getRisk() {
        return risk;
    }
}

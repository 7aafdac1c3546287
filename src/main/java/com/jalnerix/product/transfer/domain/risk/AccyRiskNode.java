/*
 * Loads and saves the "n_accy_risks" node under a main risk and the AccyRisk objects built from
 * its children. The owning risk must be set with setRisk before load, because it becomes the main
 * risk of every child. load then queries the node and builds one AccyRisk per child row, in order.
 * merge combines two instances through ProductEqualsUtils, and save writes the node followed by
 * each child.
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

public class AccyRiskNode {

    private Risk risk;
    private Dsn_Structure   accyRiskNode;
    private List<AccyRisk>  accyRiskList;

    public AccyRiskNode load(String mainRiskNo){

        CompanyProductQueryUtils companyProductQueryUtils = SpringContext.getBean(CompanyProductQueryUtils.class);
        accyRiskNode = companyProductQueryUtils.queryStructure(mainRiskNo, "n_accy_risks");
        // When no node is found, accyRiskList stays null rather than empty, which is why save
        // checks it.
        if (accyRiskNode != null){
            List<Dsn_Structure> dsnAccyRiskList = companyProductQueryUtils.queryStructures(accyRiskNode.getNodeNo());

            accyRiskList = new ArrayList<>();
            for(Dsn_Structure accyRisk : dsnAccyRiskList){
                AccyRisk risk = new AccyRisk();
                // Must precede risk.load: LiabilityRisk.load returns early, with no relation, rate
                // group or demo, when its main risk is null.
                risk.setMainRisk(this.risk);
                risk.load(accyRisk);

                accyRiskList.add(risk);
            }

        }

        return this;
    }

    public void merge(AccyRiskNode accyRiskNode){

        this.accyRiskNode = ProductEqualsUtils.merge(this.accyRiskNode, accyRiskNode.getAccyRiskNode());
        this.accyRiskList = ProductEqualsUtils.merge(this.accyRiskList, accyRiskNode.getAccyRiskList(), AccyRisk.class);
    }

    public void save(){
        ProductUpdateUtils productUpdateUtils =  SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();
        // The grouping node itself is written only when ProductEqualsUtils.isPropose rejects the
        // source; the child risks are saved either way and apply their own source checks.
        if (!ProductEqualsUtils.isPropose(source)){
            productUpdateUtils.update(accyRiskNode);
        }


        if(accyRiskList != null){
            accyRiskList.forEach(risk -> risk.save()
            );
        }
    }

    public void setRisk(Risk risk) {
        this.risk = risk;
    }

    public Risk getRisk() {
        return risk;
    }

    public Dsn_Structure getAccyRiskNode() {
        return accyRiskNode;
    }

    public void setAccyRiskNode(Dsn_Structure accyRiskNode) {
        this.accyRiskNode = accyRiskNode;
    }

    public List<AccyRisk> getAccyRiskList() {
        return accyRiskList;
    }

    public void setAccyRiskList(List<AccyRisk> accyRiskList) {
        this.accyRiskList = accyRiskList;
    }
}

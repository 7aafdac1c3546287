/*
 * Loads the risks of one product. load finds the "n_risk" node under a product id and builds one
 * fully loaded MainRisk per child row. merge combines two instances through ProductEqualsUtils,
 * and save writes the node and then each main risk, which in turn saves its whole subtree.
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

public class MainRiskNode {

    private Dsn_Structure   mainRiskNode;
    private List<MainRisk>  mainRiskList;

    public MainRiskNode load(String prdUuid){
        CompanyProductQueryUtils companyProductQueryUtils = SpringContext.getBean(CompanyProductQueryUtils.class);
        mainRiskNode = companyProductQueryUtils.queryStructure(prdUuid, "n_risk");
        // When no node is found, mainRiskList stays null, which save checks for.
        if (mainRiskNode != null){
            String nodeNo = mainRiskNode.getNodeNo();
            List<Dsn_Structure> dsnMainRiskList = companyProductQueryUtils.queryStructures(nodeNo);

            mainRiskList = new ArrayList<>();
            for(Dsn_Structure mainRisk : dsnMainRiskList){
                MainRisk risk = new MainRisk();
                // Must come before load, since MainRisk.load uses the product id for its
                // product-relation lookup.
                risk.setProductUuid(prdUuid);
                risk.load(mainRisk);

                mainRiskList.add(risk);
            }
        }
        return  this;
    }

    public void merge(MainRiskNode mainRiskNode){
        this.mainRiskNode = ProductEqualsUtils.merge(this.mainRiskNode, mainRiskNode.getMainRiskNode());
        this.mainRiskList = ProductEqualsUtils.merge(this.mainRiskList, mainRiskNode.getMainRiskList(), MainRisk.class);
    }

    public void save(){

        ProductUpdateUtils productUpdateUtils =  SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();

        // The node is written only when isPropose rejects the source; the main risks are saved
        // regardless and apply their own checks.
        if (!ProductEqualsUtils.isPropose(source)){
            productUpdateUtils.update(mainRiskNode);
        }

        if (mainRiskList != null)
            mainRiskList.forEach( m -> m.save());

    }

    public Dsn_Structure getMainRiskNode() {
        return mainRiskNode;
    }

    public void setMainRiskNode(Dsn_Structure mainRiskNode) {
        this.mainRiskNode = mainRiskNode;
    }

    public List<MainRisk> getMainRiskList() {
        return mainRiskList;
    }

    public void setMainRiskList(List<MainRisk> mainRiskList) {
        this.mainRiskList = mainRiskList;
    }
}

/*
 * Loads the n_rate node under a parent and turns each of its children into a RateInfo, then saves
 * them back. load builds the list only when the n_rate node exists. save writes every RateInfo
 * before updating the n_rate node, and merge combines the node and the list with another
 * instance's.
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
 * 费率组
 */
public class RateGroup {

   private Dsn_Structure rateNode;

   /**
    * One RateInfo per child of rateNode, in query order; null when no n_rate node exists.
    */
   private List<RateInfo> rateInfoList;

    public RateGroup load(String upNode) {
        CompanyProductQueryUtils query = SpringContext.getBean(CompanyProductQueryUtils.class);
        this.rateNode = query.queryStructure(upNode, "n_rate");
        if (this.rateNode != null) {
            List<Dsn_Structure> dsnRateList = query.queryStructures(this.rateNode.getNodeNo());
            this.rateInfoList = new ArrayList<>();
            for(Dsn_Structure accyRisk:dsnRateList){
                RateInfo rate = new RateInfo();
                // RateInfo.load returns the same instance, so the loaded object is what gets
                // added.
                this.rateInfoList.add(rate.load(accyRisk));
            }
        }
        return this;
    }

    public void merge(RateGroup rateGroup) {
        this.rateNode = ProductEqualsUtils.merge(this.rateNode, rateGroup.getRateNode());
        this.rateInfoList = ProductEqualsUtils.merge(this.rateInfoList, rateGroup.getRateInfoList(), RateInfo.class);
    }

    /**
     * Each RateInfo is saved before the n_rate node; a null list or node is skipped.
     */
    public void save() {
        ProductUpdateUtils dao = SpringContext.getBean(ProductUpdateUtils.class);
        if(this.rateInfoList != null) {
            this.rateInfoList.forEach(m -> m.save());
        }
        if(this.rateNode!=null) {
            dao.update(this.rateNode);
        }
    }

    public Dsn_Structure getRateNode() {
        return this.rateNode;
    }

    public void setRateNode(Dsn_Structure rateNode) {
        this.rateNode = rateNode;
    }

    public List<RateInfo> getRateInfoList() {
        return this.rateInfoList;
    }

    public void setRateInfoList(List<RateInfo> rateInfoList) {
        this.rateInfoList = rateInfoList;
    }

}

/*
 * Loads the liability part found under a given parent node, merges it with another instance and
 * writes it back to the database. load looks up one child structure of type n_liability and, only
 * when one exists, builds a BenefitTarget, a LiabilityTable and a SecurityTarget from that child's
 * node number. merge pairs each field with the matching getter of another instance through
 * ProductEqualsUtils, and save writes the three components before updating the liability node
 * itself. Every query and update goes through beans fetched from SpringContext, so a Spring
 * context must be running before load or save is called.
 */
package com.jalnerix.product.transfer.domain.propose;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

/**
 * 责任/责任目标
 */
public class BenefitDemo {
    /**
     * The n_liability structure node; when load finds none it stays null and the three component
     * fields are left unset.
     */
    private Dsn_Structure benefitNode;

    private BenefitTarget benefitTarget;

    private LiabilityTable liabilityTable;
    
    private SecurityTarget securityTarget;

    /**
     * Returns this so that creating and loading can be chained; all three components take the
     * liability node's number as their parent.
     */
    public BenefitDemo load(String upNode) {
        CompanyProductQueryUtils query = SpringContext.getBean(CompanyProductQueryUtils.class);
        this.benefitNode = query.queryStructure(upNode, "n_liability");
        if (this.benefitNode != null) {
            this.benefitTarget = new BenefitTarget();
            this.benefitTarget.load(this.benefitNode.getNodeNo());
            this.liabilityTable = new LiabilityTable();
            this.liabilityTable.load(this.benefitNode.getNodeNo());
            this.securityTarget = new SecurityTarget();
            this.securityTarget.load(this.benefitNode.getNodeNo());
        }
        return this;
    }
    
    /**
     * The argument must not be null, because its getters are called directly for each of the four
     * fields.
     */
    public void merge(BenefitDemo benefitInfo) {
        this.benefitNode = ProductEqualsUtils.merge(this.benefitNode, benefitInfo.getBenefitNode());
        this.benefitTarget = ProductEqualsUtils.merge(this.benefitTarget, benefitInfo.getBenefitTarget(),BenefitTarget.class);
        this.liabilityTable = ProductEqualsUtils.merge(null, benefitInfo.getLiabilityTable(),LiabilityTable.class);
        this.securityTarget = ProductEqualsUtils.merge(this.securityTarget, benefitInfo.getSecurityTarget(),SecurityTarget.class);
    }
    
    /**
     * Components are saved before the liability node, and null fields are skipped, so an instance
     * whose load found no liability node writes nothing.
     */
    public void save() {
        ProductUpdateUtils dao = SpringContext.getBean(ProductUpdateUtils.class);
        if(this.benefitTarget != null) {
            this.benefitTarget.save();
        }
        if(this.liabilityTable != null) {
            this.liabilityTable.save();
        }
        if(this.securityTarget != null) {
            this.securityTarget.save();
        }
        if (this.benefitNode != null) {
            dao.update(this.benefitNode);
        }
    }

    public Dsn_Structure getBenefitNode() {
        return this.benefitNode;
    }

    public void setBenefitNode(Dsn_Structure benefitNode) {
        this.benefitNode = benefitNode;
    }

    public BenefitTarget getBenefitTarget() {
        return this.benefitTarget;
    }

    public void setBenefitTarget(BenefitTarget benefitTarget) {
        this.benefitTarget = benefitTarget;
    }

    public LiabilityTable getLiabilityTable() {
        return this.liabilityTable;
    }

    public void setLiabilityTable(LiabilityTable liabilityTable) {
        this.liabilityTable = liabilityTable;
    }

    public SecurityTarget getSecurityTarget() {
        return this.securityTarget;
    }

    public void setSecurityTarget(SecurityTarget securityTarget) {
        this.securityTarget = securityTarget;
    }

}

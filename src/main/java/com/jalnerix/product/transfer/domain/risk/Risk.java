/*
 * Risk assembles one risk from its top structure node and the parts hung under it. load reads the
 * detail, the attribute template and the rule tree, each found by the node's number. merge folds
 * another Risk into this one part by part through ProductEqualsUtils.merge. save writes the parts
 * back through ProductUpdateUtils, and the request source in ThreadLocalContext and the
 * onlyReslation flag decide which parts are written. compareTo orders risks by the node's
 * update_flag, and hashCode is taken from its md5 property.
 */
package com.jalnerix.product.transfer.domain.risk;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.domain.rule.Rule;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

/**
 * 险种, 节点类型为n_risk_detail
 */
public class Risk implements Comparable {
	private Dsn_Structure riskNode;
	private RiskDetail detail;
	private RiskAttribute attribute;
    private Rule rule;
    /**
     * When true, save still writes the risk node but skips the detail, attribute and rule parts.
     */
    private boolean onlyReslation;

	/**
	 * 根据险种顶一级节点加载险种
	 * @param riskNode 险种节点
	 * @return 此对象
	 */
	public Risk load(Dsn_Structure riskNode) {
        CompanyProductQueryUtils utils = SpringContext.getBean(CompanyProductQueryUtils.class);

	    this.riskNode = riskNode;

        this.detail = new RiskDetail();
        // The detail is looked up as a child of the risk node with the type from detailNodeType(),
        // which a subclass can override to read a different detail type.
        detail.load(this.riskNode.getNodeNo(), detailNodeType());

        // 加载险种属性，模板节点的upno为险种节点ID
        attribute = new RiskAttribute();
        attribute.load(riskNode.getNodeNo());

        rule = new Rule();
        // The rule tree sits under the risk node with type "n_rule"; if none exists, Rule.load
        // returns early and its groups stay null.
        rule.load(riskNode.getNodeNo(), "n_rule");

		return this;
	}

	/**
	 * 合并险种数据
	 * @param risk 险种对象
	 */
	public void merge(Risk risk) {
        // Each part is reassigned from the value merge returns, and the argument's getters supply
        // the other side.
        this.riskNode = ProductEqualsUtils.merge(this.riskNode, risk.getRiskNode());
        this.detail = ProductEqualsUtils.merge(this.detail, risk.getDetail(), RiskDetail.class);
        this.attribute = ProductEqualsUtils.merge(this.attribute, risk.getAttribute(), RiskAttribute.class);
        this.rule = ProductEqualsUtils.merge(this.rule, risk.getRule(), Rule.class);
	}

    /**
     * 保存险种数据
     */
    public void save() {
        ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
        String source = ThreadLocalContext.get().getRqstSource();
        // Only the propose check gates the risk node itself; onlyReslation has no effect on this
        // write.
        if (this.riskNode != null && !ProductEqualsUtils.isPropose(source)) {
            update.update(riskNode);
        }

        // The three child saves share the same guard: the part must be present and onlyReslation
        // must be false.
        if (this.detail != null && !this.isOnlyReslation()) {
            this.detail.save();
        }

        if (this.attribute != null && !this.isOnlyReslation()) {
            this.attribute.save();
        }

        if (this.rule != null && !this.isOnlyReslation()) {
            this.rule.save();
        }
    }

    public String detailNodeType() {
	    return "n_risk_detail";
    }

    @JsonIgnore
    public Risk getBaseRisk(){
        // The copy shares the same four part objects and leaves onlyReslation at its default
        // false; @JsonIgnore keeps this getter out of Jackson output.
        Risk risk = new Risk();
        risk.setRiskNode(this.getRiskNode());
        risk.setDetail(this.getDetail());
        risk.setAttribute(this.getAttribute());
        risk.setRule(this.getRule());
        return risk;
    }

    @JsonIgnore
    public Dsn_Structure detailNode() {
	    // This throws NullPointerException when detail is null, for example on a Risk that was
	    // never loaded or given a detail.
	    return getDetail().getRiskDetail();
    }

	public Dsn_Structure getRiskNode() {
		return riskNode;
	}

	public void setRiskNode(Dsn_Structure riskNode) {
		this.riskNode = riskNode;
	}

	public RiskDetail getDetail() {
		return detail;
	}

	public void setDetail(RiskDetail detail) {
		this.detail = detail;
	}

	public RiskAttribute getAttribute() {
		return attribute;
	}

	public void setAttribute(RiskAttribute attribute) {
		this.attribute = attribute;
	}

	public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public boolean isOnlyReslation() {
        return onlyReslation;
    }

    public void setOnlyReslation(boolean onlyReslation) {
        this.onlyReslation = onlyReslation;
    }

    @Override public int hashCode() {
        // This needs riskNode and its md5 property to be non-null.
        return this.riskNode.getOtherProperty("md5").hashCode();
    }

    @Override public int compareTo(Object o) {
        // A cast to Risk is required; for example, a node flagged D (-1) against one flagged I (1)
        // gives a negative result, so deletions sort before updates and inserts.
        return Integer.compare(flagOrder(this.riskNode), flagOrder(((Risk) o).getRiskNode()));
    }

    private static int flagOrder(Dsn_Structure node) {
        ProductUpdateUtils.UpdateFlag flag = node.getOtherProperty("update_flag",
                ProductUpdateUtils.UpdateFlag.class);
        if (flag == ProductUpdateUtils.UpdateFlag.D) {
            return -1;
        }else if (flag == ProductUpdateUtils.UpdateFlag.U){
            return 0;
        }else if (flag == ProductUpdateUtils.UpdateFlag.I) {
            return 1;
        }
        return 0;
    }
}

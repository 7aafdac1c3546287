/*
 * Builds a risk from its structure node by loading a RiskDetail of type detailNodeType and a
 * RiskAttribute under the node's number. merge folds in an imported Risk part by part. save writes
 * the node, then the detail, then the attribute, skipping any that are null. Subclasses call these
 * steps first and then add their own. Sorting uses the node's update_flag, so deletions come
 * before updates and updates before inserts.
 */
package com.jalnerix.domain.risk;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.CompanyProductUpdateUtils;
import com.jalnerix.util.CompanyProductUpdateUtils.UpdateFlag;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.util.string.StrUtil;

import java.util.Map;

/**
 * 险种
 */
public class Risk implements Comparable {
	/**
	 * 产品/险种建模信息表
	 */
	private Dsn_Structure riskNode;
	/**
	 * Structure type passed to RiskDetail.load to locate this risk's detail node.
	 */
	private String detailNodeType="n_risk_detail";
	/**
	 * 险种细节
	 */
	private RiskDetail detail;

	/**
	 * 险种属性
	 */
	private RiskAttribute attribute;
	
	private Map<String,Object> tree;

	public Risk load(Dsn_Structure riskNode) {
		// riskNode must not be null, since its node number keys both child loads.
		this.riskNode = riskNode;
		// 查询险种细节，属性
		detail = new RiskDetail();
		detail.load(this.riskNode.getNodeNo(),detailNodeType);
		attribute = new RiskAttribute();
		attribute.load(this.riskNode.getNodeNo());
		return this;

	}

	public void merge(Risk risk) {
		if (StrUtil.isNull(riskNode) && !StrUtil.isNull(risk.riskNode)) {
			// 本地无节点时，以导入节点的node_no作为更新条件
			Dsn_Structure danStructure = risk.getRiskNode();
			danStructure.where().addEq(Dsn_Structure.Field.node_no, danStructure.getNodeNo());
		}
		riskNode = ProductEqualsUtils.merge(riskNode, risk.getRiskNode());
		detail = ProductEqualsUtils.merge(detail, risk.getDetail(), RiskDetail.class);
		attribute = ProductEqualsUtils.merge(attribute, risk.getAttribute(), RiskAttribute.class);
	}

	public void save() {
		CompanyProductUpdateUtils update = SpringContext.getBean(CompanyProductUpdateUtils.class);
		if (riskNode != null) {
			update.update(riskNode);
		}
		if (detail != null) {
			detail.save();
		}
		if (attribute != null) {
			attribute.save();
		}
	}

	@JsonIgnore
	public Risk getBaseRisk() {
		// A plain Risk that shares this object's node, detail and attribute but carries no
		// subclass fields; JsonIgnore keeps it out of serialized output.
		Risk risk = new Risk();
		risk.setRiskNode(getRiskNode());
		risk.setDetail(getDetail());
		risk.setAttribute(getAttribute());
		return risk;
	}

	@JsonIgnore
	public Dsn_Structure detailNode() {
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
	@Override
	public int hashCode() {
		// Hash comes from the node's md5 property, so risks with the same md5 hash alike.
		return this.riskNode.getOtherProperty("md5").hashCode();
	}

	@Override
	public int compareTo(Object o) {
		// Casts o to Risk and compares the two flag ranks.
		return Integer.compare(flagOrder(this), flagOrder((Risk) o));
	}

	private static int flagOrder(Risk risk) {
		UpdateFlag flag = risk.riskNode.getOtherProperty("update_flag", UpdateFlag.class);
		if (flag == UpdateFlag.D) {
			return -1;
		}
		if (flag == UpdateFlag.U) {
			return 0;
		}
		if (flag == UpdateFlag.I) {
			return 1;
		}

		return 0;
	}

	public Map<String, Object> getTree() {
		return tree;
	}

	public void setTree(Map<String, Object> tree) {
		this.tree = tree;
	}

}

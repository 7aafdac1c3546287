/*
 * Runs single-table lookups over the structure, attribute, rule, product and risk tables. Every
 * method fills a fresh model's where clause with equality conditions, adds the shared md5Callback,
 * and runs it through the injected repository. Single-row lookups that come back with an empty
 * serno are turned into null, so callers test for null rather than for an empty model. List
 * lookups return the repository's list as is, and queryDynamic returns its row without the serno
 * check. The component is bound to the companyProductQueryUtils cache, which
 * clearProductUtilsCache empties.
 */
package com.jalnerix.product.transfer.utils;

import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Rules_Const;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.ModelMd5Callback;
import com.jalnerix.util.string.StrUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
@CacheConfig(cacheNames = "companyProductQueryUtils")
public class CompanyProductQueryUtils {
	/**
	 * Package-private, so code in the same package can reach the repository directly.
	 */
	@Autowired
	AbsModelRepository dao;

	/**
	 * A single instance, created with the component and added to the where clause of every query
	 * here.
	 */
	private ModelMd5Callback<AbsModel> md5Callback = new ModelMd5Callback<>();

	/**
	 * Looks up one structure node by node_no; returns null when the row found has no serno.
	 */
	public Dsn_Structure queryStructure(String nodeNo) {
		Dsn_Structure danStructure = new Dsn_Structure();
		danStructure.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
		danStructure.where().addCallback(md5Callback);
		danStructure = dao.findOne(danStructure);
		String serno = danStructure.getSerno();
		if (StrUtil.isNull(serno)) {
			return null;
		}
		return danStructure;
	}

	/**
	 * Finds the node of one type under a given parent; when every child of that type is wanted,
	 * queryStructureList uses the same conditions.
	 */
	public Dsn_Structure queryStructure(String upNode, String nodeType) {
		Dsn_Structure danStructure = new Dsn_Structure();
		danStructure.where().addEq(Dsn_Structure.Field.up_node, upNode);
		danStructure.where().addEq(Dsn_Structure.Field.node_type, nodeType);
		danStructure.where().addCallback(md5Callback);
		danStructure = dao.findOne(danStructure);
		String serno = danStructure.getSerno();
		if (StrUtil.isNull(serno)) {
			return null;
		}
		return danStructure;
	}

	/**
	 * Same conditions as the two-argument queryStructure, but returns every match, with no
	 * ordering set.
	 */
	public List<Dsn_Structure> queryStructureList(String upNode, String nodeType) {
		Dsn_Structure danStructure = new Dsn_Structure();
		danStructure.where().addEq(Dsn_Structure.Field.up_node, upNode);
		danStructure.where().addEq(Dsn_Structure.Field.node_type, nodeType);
		danStructure.where().addCallback(md5Callback);
		return dao.findAll(danStructure);
	}

	/**
	 * All children of a node, whatever their type, ordered by display_order ascending so the list
	 * follows display order.
	 */
	public List<Dsn_Structure> queryStructures(String upNode) {
		Dsn_Structure danStructure = new Dsn_Structure();
		danStructure.where().addEq(Dsn_Structure.Field.up_node, upNode);
		danStructure.where().addCallback(md5Callback);
		danStructure.setOrderBy(new Sort.Order[]{Dsn_Structure.Field.display_order.asc()});
		return dao.findAll(danStructure);
	}

	/**
	 * Matched on relate_fk. Unlike the other single-row lookups, the repository's result is
	 * returned without the serno check, so a miss is not mapped to null here.
	 */
	public Dsn_Dynamic_Data queryDynamic(String nodeNo) {
		Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
		data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, nodeNo);
		data.where().addCallback(md5Callback);
		return dao.findOne(data);
	}

	/**
	 * Like queryStructures, but leaves out children whose node_name is one of the three listed
	 * names; order is still display_order ascending.
	 */
	public List<Dsn_Structure> queryPrpStructures(String upNode) {
		Dsn_Structure danStructure = new Dsn_Structure();
		danStructure.where().addEq(Dsn_Structure.Field.up_node, upNode);
		danStructure.where().addCallback(md5Callback);
		danStructure.where().addNotIn(Dsn_Structure.Field.node_name, new String[]{"产品图片", "建议书结束时间", "建议书开始时间",});
		danStructure.setOrderBy(new Sort.Order[]{Dsn_Structure.Field.display_order.asc()});
		return dao.findAll(danStructure);
	}

	/**
	 * Product row by product_uuid; null when its serno is empty.
	 */
	public Sip_Products queryProduct(String prdUuid) {
		Sip_Products sipProduct = new Sip_Products();
		sipProduct.where().addEq(Sip_Products.Field.product_uuid, prdUuid);
		sipProduct.where().addCallback(md5Callback);
		sipProduct = dao.findOne(sipProduct);
		String serno = sipProduct.getSerno();
		if (StrUtil.isNull(serno)) {
			return null;
		}
		return sipProduct;
	}

	/**
	 * The value passed is compared with biz_uuid, not with a node column; null when no row has a
	 * serno.
	 */
	public Dsn_Biz_Attribute queryBizAttribute(String nodeNo) {
		Dsn_Biz_Attribute dsnBizAttribute = new Dsn_Biz_Attribute();
		dsnBizAttribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, nodeNo);
		dsnBizAttribute.where().addCallback(md5Callback);
		dsnBizAttribute = dao.findOne(dsnBizAttribute);
		String serno = dsnBizAttribute.getSerno();
		if (StrUtil.isNull(serno)) {
			return null;
		}
		return dsnBizAttribute;
	}

	/**
	 * All options of a business attribute, matched on the same biz_uuid as queryBizAttribute, with
	 * no ordering set.
	 */
	public List<Dsn_Biz_Attribute_Option> queryBizAttributeOption(String bizUuid) {
		Dsn_Biz_Attribute_Option dsnBizAttributeOption = new Dsn_Biz_Attribute_Option();
		dsnBizAttributeOption.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, bizUuid);
		dsnBizAttributeOption.where().addCallback(md5Callback);
		return dao.findAll(dsnBizAttributeOption);
	}

	/**
	 * Attribute by attr_uuid; null when the serno is empty.
	 */
	public Dsn_Attribute queryAttribute(String attrUuid) {
		Dsn_Attribute danAttribute = new Dsn_Attribute();
		danAttribute.where().addEq(Dsn_Attribute.Field.attr_uuid, attrUuid);
		danAttribute.where().addCallback(md5Callback);
		danAttribute = dao.findOne(danAttribute);
		String serno = danAttribute.getSerno();
		if (StrUtil.isNull(serno)) {
			return null;
		}
		return danAttribute;
	}

	/**
	 * Options sharing attr_uuid with the row queryAttribute returns, with no ordering set.
	 */
	public List<Dsn_Attribute_Option> queryAttributeOption(String attrUuid) {
		Dsn_Attribute_Option danAttributeOption = new Dsn_Attribute_Option();
		danAttributeOption.where().addEq(Dsn_Attribute_Option.Field.attr_uuid,
				attrUuid);
		danAttributeOption.where().addCallback(md5Callback);
		return dao.findAll(danAttributeOption);
	}

	/**
	 * Matches rule_no, not node_no; queryRules is the lookup by node_no and returns a list.
	 */
	public Dsn_Rules queryRule(String nodeNo) {
		Dsn_Rules danRules = new Dsn_Rules();
		danRules.where().addEq(Dsn_Rules.Field.rule_no, nodeNo);
		danRules.where().addCallback(md5Callback);
		danRules = dao.findOne(danRules);
		String serno = danRules.getSerno();
		if (StrUtil.isNull(serno)) {
			return null;
		}
		return danRules;
	}

	/**
	 * Constants of one rule, matched on the same rule_no as queryRule.
	 */
	public List<Dsn_Rules_Const> queryRuleConst(String ruleNo) {
		Dsn_Rules_Const danRulesConst = new Dsn_Rules_Const();
		danRulesConst.where().addEq(Dsn_Rules_Const.Field.rule_no, ruleNo);
		danRulesConst.where().addCallback(md5Callback);
		return dao.findAll(danRulesConst);
	}

	/**
	 * Link between a main risk and a risk; both columns must match, and an empty serno gives null.
	 */
	public Sip_Risk_Relation queryRiskRelation(String mainRisk, String riskUuid) {
		Sip_Risk_Relation sipRiskRelation = new Sip_Risk_Relation();
		sipRiskRelation.where().addEq(Sip_Risk_Relation.Field.main_risk, mainRisk);
		sipRiskRelation.where().addEq(Sip_Risk_Relation.Field.risk_uuid, riskUuid);
		sipRiskRelation.where().addCallback(md5Callback);
		sipRiskRelation = dao.findOne(sipRiskRelation);
		String serno = sipRiskRelation.getSerno();
		if (StrUtil.isNull(serno)) {
			return null;
		}
		return sipRiskRelation;
	}

	/**
	 * Product-to-risk link; both product_uuid and risk_uuid must match, and an empty serno gives
	 * null.
	 */
	public Sip_Product_Risks queryProductRelation(String prdUuid, String riskUuid) {
		Sip_Product_Risks sipProductRisks = new Sip_Product_Risks();
		sipProductRisks.where().addEq(Sip_Product_Risks.Field.product_uuid, prdUuid);
		sipProductRisks.where().addEq(Sip_Product_Risks.Field.risk_uuid, riskUuid);
		sipProductRisks.where().addCallback(md5Callback);
		sipProductRisks = dao.findOne(sipProductRisks);

		String serno = sipProductRisks.getSerno();
		if (StrUtil.isNull(serno)) {
			return null;
		}
		return sipProductRisks;
	}

	/**
	 * Risk by risk_uuid; null when the serno is empty.
	 */
	public Sip_Risks queryRisk(String riskUuid) {
		Sip_Risks sipRisk = new Sip_Risks();
		sipRisk.where().addEq(Sip_Risks.Field.risk_uuid, riskUuid);
		sipRisk.where().addCallback(md5Callback);
		sipRisk = dao.findOne(sipRisk);
		String serno = sipRisk.getSerno();
		if (StrUtil.isNull(serno)) {
			return null;
		}
		return sipRisk;
	}

	/**
	 * All rules whose node_no equals the given node, with no ordering set.
	 */
	public List<Dsn_Rules> queryRules(String nodeNo) {
		Dsn_Rules dsnRules = new Dsn_Rules();
		dsnRules.where().addEq(Dsn_Rules.Field.node_no, nodeNo);
		dsnRules.where().addCallback(md5Callback);
		return dao.findAll(dsnRules);
	}


	/**
	 * The body is empty because the annotation does the work, and only when the method is called
	 * through the Spring proxy. allEntries clears the whole cache named in CacheConfig rather than
	 * a single key.
	 */
	@CacheEvict(allEntries = true)
	public void clearProductUtilsCache() {
	}
}

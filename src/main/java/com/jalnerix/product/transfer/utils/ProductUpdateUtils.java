/*
 * Applies an insert, update or delete to one model, chosen by the update_flag property it carries,
 * and carries it out through the injected repository. An insert works as a replace. It first
 * deletes by serno, or by rule_no for Dsn_Rules. deleteOtherdata then removes rows that share the
 * model's key fields for its type, and only after that is the model saved. U updates by serno and
 * D deletes by serno or rule_no. getProductImage looks up a product by its number.
 */
package com.jalnerix.product.transfer.utils;

import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.AbsModelRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 查询/更新/删除数据
 */
@Component
public class ProductUpdateUtils {

    /**
     * Every delete, update, save and lookup here goes through this repository; Spring injects it,
     * so the class must be used as a bean rather than built with new.
     */
    @Autowired
    AbsModelRepository dao;

    /**
     * @param model 按 update_flag 新增、更新或删除的数据
     */
    public void update(AbsModel model) {

        // A null model returns at once with no repository call.
        if(model == null) return ;

        model.getClass().getName();
        // The flag comes from the model's extra properties, not from a mapped field; a model
        // without it is skipped and nothing is written.
        UpdateFlag updateFlag = model.getOtherProperty("update_flag", UpdateFlag.class);

        if (updateFlag == null) {
            return;
        }

        switch (updateFlag) {
            // Insert deletes before saving, first by serno, then by type-specific key fields, so
            // any earlier row with the same serno or key is removed before the new one is stored.
            case I:
                int delete = 0;
                // Dsn_Rules rows are matched by rule_no instead of serno; every other type is
                // deleted by serno and its own class.
                if (!(model instanceof Dsn_Rules)) {
                    delete = dao.delete(model.getSerno(), model.getClass());
                }
                if (model instanceof Dsn_Rules) {
                    Dsn_Rules rules = (Dsn_Rules) model;
                    // The rule_no condition is added to the model's own where() criteria, and the
                    // model itself is passed to delete.
                    rules.where().addEq(Dsn_Rules.Field.rule_no, rules.getRuleNo());
                    dao.delete(rules);
                }
                // Must run before save: it deletes by the model's key fields, and running it
                // afterwards would match the row just saved.
                deleteOtherdata(model);
                dao.save(model);
                break;

            case U:
                // Updates the row whose serno matches, with no key-field lookup, so the model must
                // carry the serno of an existing row.
                dao.update(model.getSerno(), model);
                break;

            case D:
                // Same deletion rule as the insert branch, but with no key-field cleanup and no
                // save.
                if (!(model instanceof Dsn_Rules)) {
                    dao.delete(model.getSerno(), model.getClass());
                }
                if (model instanceof Dsn_Rules) {
                    Dsn_Rules rules = (Dsn_Rules) model;
                    rules.where().addEq(Dsn_Rules.Field.rule_no, rules.getRuleNo());
                    dao.delete(rules);
                }
                break;

            default:
                break;
        }
    }

    public enum UpdateFlag {
        I, U, D
    }

    /**
     * Deletes rows that share the model's business key, chosen by runtime type. Each instanceof
     * check is independent, and a type not listed here deletes nothing.
     */
    private void deleteOtherdata(AbsModel model) {

        if (model instanceof Dsn_Attribute_Option) {
            Dsn_Attribute_Option opt = (Dsn_Attribute_Option) model;
            // Option rows match on attr_uuid, option_no and option_name together.
            opt.where().addEq(Dsn_Attribute_Option.Field.attr_uuid, opt.getAttrUuid());
            opt.where().addEq(Dsn_Attribute_Option.Field.option_no, opt.getOptionNo());
            opt.where().addEq(Dsn_Attribute_Option.Field.option_name, opt.getOptionName());
            dao.delete(opt);
        }
        if (model instanceof Dsn_Biz_Attribute) {
            Dsn_Biz_Attribute biz = (Dsn_Biz_Attribute) model;
            biz.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid,biz.getBizUuid());
            dao.delete(biz);
        }
        if (model instanceof Dsn_Biz_Attribute_Option) {
            Dsn_Biz_Attribute_Option bizOption = (Dsn_Biz_Attribute_Option) model;
            bizOption.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid,bizOption.getBizUuid());
            bizOption.where().addEq(Dsn_Biz_Attribute_Option.Field.option_no,bizOption.getOptionNo());
            bizOption.where().addEq(Dsn_Biz_Attribute_Option.Field.option_value,bizOption.getOptionValue());
            // The returned count drives the fallback below; zero means no row matched all three
            // fields.
            int delete = dao.delete(bizOption);
            if (delete == 0) {
                // Second attempt adds biz_uuid and option_name conditions and deletes again; if
                // that also deletes nothing, a third attempt adds biz_uuid and option_value.
                bizOption.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid,bizOption.getBizUuid());
                bizOption.where().addEq(Dsn_Biz_Attribute_Option.Field.option_name,bizOption.getOptionName());
                int delNum = dao.delete(bizOption);
                if (delNum == 0) {
                    bizOption.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid,bizOption.getBizUuid());
                    bizOption.where().addEq(Dsn_Biz_Attribute_Option.Field.option_value,bizOption.getOptionValue());
                    dao.delete(bizOption);
                }
            }
        }
        if(model instanceof Sip_Risks){
            Sip_Risks sipRisks = (Sip_Risks) model;
            // Risks match on risk_uuid alone.
            sipRisks.where().addEq(Sip_Risks.Field.risk_uuid,sipRisks.getRiskUuid());
            dao.delete(sipRisks);
        }
        if(model instanceof Dsn_Rules){
            Dsn_Rules rules = (Dsn_Rules) model;
            rules.where().addEq(Dsn_Rules.Field.rule_no,rules.getRuleNo());
            dao.delete(rules);
        }
        if(model instanceof Sip_Risk_Relation){
            Sip_Risk_Relation riskRelation = (Sip_Risk_Relation) model;
            // A relation row is keyed by the pair main_risk and risk_uuid.
            riskRelation.where().addEq(Sip_Risk_Relation.Field.main_risk,riskRelation.getMainRisk());
            riskRelation.where().addEq(Sip_Risk_Relation.Field.risk_uuid,riskRelation.getRiskUuid());
            dao.delete(riskRelation);
        }
        if(model instanceof Dsn_Structure){
            Dsn_Structure dsnStructure = (Dsn_Structure) model;
            // Structure nodes match on node_no together with up_node.
            dsnStructure.where().addEq(Dsn_Structure.Field.node_no,dsnStructure.getNodeNo());
            dsnStructure.where().addEq(Dsn_Structure.Field.up_node,dsnStructure.getUpNode());
            dao.delete(dsnStructure);
        }
        if(model instanceof Sip_Product_Risks){
            Sip_Product_Risks sipProductRisks = (Sip_Product_Risks) model;
            // Product-risk links match on product_uuid and risk_uuid.
            sipProductRisks.where().addEq(Sip_Product_Risks.Field.product_uuid, sipProductRisks.getProductUuid());
            sipProductRisks.where().addEq(Sip_Product_Risks.Field.risk_uuid,sipProductRisks.getRiskUuid());
            dao.delete(sipProductRisks);
        }
    }


    /**
     * Queries products by product_no and returns the image value of the row findOne gives back.
     */
    public String getProductImage(String productNo) {
        Sip_Products product = new Sip_Products();
        product.where().addEq(Sip_Products.Field.product_no,productNo);
        return dao.findOne(product).getProductImage();
    }
}

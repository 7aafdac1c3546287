/*
 * Rebuilds the product-to-risk link rows for one product. It loads the product by its number,
 * finds the n_risk_detail structure nodes that sit two levels below the product's n_risk nodes,
 * and replaces all Sip_Product_Risks rows for that product with one new row per node found.
 */
package com.jalnerix.company.service.impl;

import com.jalnerix.company.service.IProductDealProductService;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductDealProductServiceImpl extends BaseService implements IProductDealProductService {

    @Autowired
    private AbsModelRepository dao;

    @Override
    public void dealProductRiskRealtion(String productCode) {
        Sip_Products products = new Sip_Products();
        products.where().addEq(Sip_Products.Field.product_no, productCode);
        // Assumes a product with this number exists, since the result is used without a check.
        Sip_Products newProduct = dao.findOne(products);

        List<Dsn_Structure> structures = queryRiskByProductUuid(newProduct.getProductUuid());

        // Old links are deleted only when at least one node is found, so a product with none keeps
        // its existing rows.
        if (!structures.isEmpty()) {
            List<Sip_Product_Risks> risksList = new ArrayList<>();
            structures.forEach( dsn -> {
                Sip_Product_Risks risks1 = new Sip_Product_Risks();
                risks1.setRiskUuid(dsn.getNodeNo());
                risks1.setProductUuid(newProduct.getProductUuid());
                // Each rebuild gives every row a fresh short UUID, so serial numbers change on
                // every run.
                risks1.setSerno(UniqueSeq.shortUUID());
                risksList.add(risks1);
            });
            Sip_Product_Risks risks = new Sip_Product_Risks();
            risks.where().addEq(Sip_Product_Risks.Field.product_uuid, newProduct.getProductUuid());
            // The delete must come before the save, because the delete matches on product_uuid and
            // would otherwise remove the rows just written.
            dao.delete(risks);
            dao.save(risksList);
        }
    }

    private List<Dsn_Structure> queryRiskByProductUuid(String productUuid) {
        // Example: product P, n_risk node A with up_node P, any child B of A, and n_risk_detail
        // node C with up_node B yields C.
        String sql = "select * from dsn_structure where up_node in (\n" +
                "    select node_no from  dsn_structure where up_node in (\n" +
                "            select node_no from dsn_structure where up_node = ? and node_type = ?)\n" +
                "            ) and node_type = ?";
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        querySql.setSql(sql);
        // Values bind in placeholder order: product uuid and n_risk go to the innermost select,
        // and n_risk_detail goes to the outer one.
        querySql.add(productUuid);
        querySql.add("n_risk");
        querySql.add("n_risk_detail");
        List<Map<String, Object>> mainRiskList = dbHandle().queryList(querySql);
        return JsonUtil.listMap2ListClass(mainRiskList, Dsn_Structure.class);
    }
}

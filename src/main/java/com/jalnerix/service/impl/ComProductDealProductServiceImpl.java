/*
 * Rebuilds the product-to-risk link rows for a single product from its node tree in dsn_structure.
 * The product is looked up by product number, and its uuid is used to select detail nodes three
 * levels down. Each selected node becomes a new Sip_Product_Risks row with a fresh serial number.
 * The product's old link rows are deleted first and the new list is saved after, so each run
 * replaces the product's links rather than adding to them.
 */
package com.jalnerix.service.impl;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.service.IProductDealProductService;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ComProductDealProductServiceImpl extends BaseService implements IProductDealProductService {
    @Autowired
    private AbsModelRepository dao;
    @Override
    public void dealProductRiskRealtion(String productCode) {
        //查询本次发布的产品uuid
        Sip_Products products = new Sip_Products();
        products.where().addEq(Sip_Products.Field.product_no, productCode);
        Sip_Products newProduct = dao.findOne(products);

        // The product uuid is the root of the node tree that the query walks.
        List<Dsn_Structure> structures = queryRiskByProductUuid(newProduct.getProductUuid());
        // When the query finds no nodes, nothing is deleted and the old link rows stay as they
        // were.
        if(!structures.isEmpty()){
            List<Sip_Product_Risks> risksList = new ArrayList<>();
            structures.forEach(dsn -> {
                Sip_Product_Risks risks1 = new Sip_Product_Risks();
                // The node number of each detail node is stored as the risk uuid.
                risks1.setRiskUuid(dsn.getNodeNo());
                risks1.setProductUuid(newProduct.getProductUuid());
                risks1.setSerno(UniqueSeq.shortUUID());
                risksList.add(risks1);
            });
            //删除原子险
            Sip_Product_Risks risks = new Sip_Product_Risks();
            risks.where().addEq(Sip_Product_Risks.Field.product_uuid, newProduct.getProductUuid());
            // The delete has to run before the save, or the new rows would sit beside the old
            // ones.
            dao.delete(risks);
            //新增子险
            dao.save(risksList);
        }

    }

    /**
     * The query walks three levels. The first is nodes directly under the product with type
     * "n_risk", the second is any nodes under those, and the result is nodes under the second
     * level with type "n_risk_detail".
     */
    private List<Dsn_Structure> queryRiskByProductUuid(String productUuid){
        //根据产品uuid，查询子险种数据。
        String sql = "select * from dsn_structure where up_node in (\n" +
                "    select node_no from  dsn_structure where up_node in (\n" +
                "            select node_no from dsn_structure where up_node = ? and node_type = ?)\n" +
                "            ) and node_type = ?";
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        querySql.setSql(sql);
        // The three values fill the placeholders in order: the product uuid and "n_risk" for the
        // innermost select, then "n_risk_detail" for the outer one.
        querySql.add(productUuid);
        querySql.add("n_risk");
        querySql.add("n_risk_detail");
        List<Map<String,Object>> mainRiskList = this.dbHandle().queryList(querySql);
        return JsonUtil.listMap2ListClass(mainRiskList,Dsn_Structure.class);
    }
}

/*
 * Reads and writes organ-product rows in sip_organ_products through the injected
 * AbsModelRepository. Queries are built in one of two ways. Raw SQL uses positional parameters
 * bound on a QuerySqlable obtained from DBHandleCreator. Model objects use where() conditions that
 * drive find, delete and update. One organ_prd_uuid groups several rows, one per organ and channel
 * pairing, so the read merges that group into a single map and the save replaces the whole group.
 */
package com.jalnerix.company.dao.impl;

import com.jalnerix.company.dao.IBranchDao;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.model.Sip_Organ_Products;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class BranchDaoImpl implements IBranchDao, com.jalnerix.dao.IBranchDao {

    @Autowired
    private AbsModelRepository dao;

    @Override
    public Map<String,Object> productOragnQueryByOrgan(Map<String, Object> map) {
        Map<String,Object>returnMap = new HashMap<String, Object>();
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        StringBuilder organId = new StringBuilder();
        StringBuilder channel = new StringBuilder();
        String organPrdUuid = (String) map.get("organ_prd_uuid");
        String querySro = "SELECT *  from sip_organ_products " +
                " where organ_prd_uuid = ?";
        querySql.add(organPrdUuid);
        querySql.setSql(querySro);
        List<Map<String, Object>> findAll = dao.findAll(querySql);
        querySql.clearParam();
        for (Map<String, Object> map2 : findAll) {
            String organid = (String) map2.get("organ_id");
            String channelType = (String) map2.get("channel_no");
            // Wrapping the list in a leading comma and the value in commas matches whole entries
            // only. With "12," already present, ",12," does not contain ",1,", so id 1 is still
            // added.
            if (StrUtil.isNull(organId.toString()) || !("," + organId.toString()).contains("," + organid + ",")) {
                organId.append(organid).append(",");
            }
            if (StrUtil.isNull(channel.toString()) || !("," + channel.toString()).contains("," + channelType + ",")) {
                channel.append(channelType).append(",");
            }
            returnMap.put("organ_prd_uuid",map2.get("organ_prd_uuid"));
            returnMap.put("product_uuid",map2.get("product_uuid"));
            returnMap.put("prp_start_date",map2.get("prp_start_date"));
            returnMap.put("prp_end_date",map2.get("prp_end_date"));
            returnMap.put("pol_start_date",map2.get("prp_start_date"));
            returnMap.put("pol_end_date",map2.get("prp_end_date"));
            returnMap.put("data_flag",map2.get("data_flag"));
        }
        // Removes the trailing comma left by the append loop.
        returnMap.put("organ_id",organId.toString().substring(0, organId.toString().length() - 1));
        returnMap.put("channel_no",channel.toString().substring(0, channel.toString().length() - 1));
        return returnMap;
    }

    @Override
    public void saveProductOrgan(List<Sip_Organ_Products> oldData, List<Sip_Organ_Products> request) {
        Sip_Organ_Products sipOrgan = new Sip_Organ_Products();
        if(null == oldData || oldData.isEmpty()){
            dao.save(request);
        }else {
            sipOrgan.where().addEq(Sip_Organ_Products.Field.organ_prd_uuid,oldData.get(0).getOrganPrdUuid());
            dao.delete(sipOrgan);
            dao.save(request);
        }
    }

    @Override
    public boolean queryProductRedisBranch(Map<String, Object> map) {
        boolean flag = true;
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        String sql = "select organ_prd_uuid from sip_organ_products t where t.product_uuid =? and t.organ_id=? and channel_no=?";
        querySql.add(map.get("product_uuid"));
        querySql.add(map.get("organ_id"));
        querySql.add(map.get("channel_no"));
        querySql.setSql(sql);
        List<Map<String, Object>> findAll = dao.findAll(querySql);
        if(null == findAll || findAll.isEmpty()){
            flag = false;
        }
        return flag;
    }

    @Override
    public void updateProduct(Map<String, Object> map) {
        String organId = StrUtil.trimStr(map.get("organ_id"));
        String productUuid = StrUtil.trimStr(map.get("product_uuid"));
        Sip_Products sipProduct = new Sip_Products();
        sipProduct.setOrganId(organId);
        sipProduct.where().addEq(Sip_Products.Field.product_uuid,productUuid);
        dao.update(sipProduct);
    }

    @Override
    public List<Map<String, Object>> productOragnQuery(Map<String, Object> param) {
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        StringBuilder sql = new StringBuilder("select * from sip_organ_products where data_flag = '1'");
        for (String key : new String[]{"product_uuid", "organ_id", "channel_no", "organ_prd_uuid"}) {
            if (!StrUtil.isNull(param.get(key))) {
                // The column name comes from the fixed key array, not from the map, and the value
                // is bound as a parameter.
                sql.append(" and ").append(key).append(" = ?");
                querySql.add(StrUtil.trimStr(param.get(key)));
            }
        }
        querySql.setSql(sql.append(" order by organ_id").toString());
        return dao.findAll(querySql);
    }

    @Override
    public boolean queryProductRedisBranch(Map<String, Object> map, String mode, String organId) {
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        String sql = "select organ_prd_uuid from sip_organ_products t where t.product_uuid = ? and t.organ_id = ? and t.channel_no = ?";
        querySql.add(map.get("product_uuid"));
        querySql.add(organId);
        querySql.add(map.get("channel_no"));
        if ("0".equals(mode)) {
            sql += " and t.organ_prd_uuid <> ?";
            querySql.add(map.get("organ_prd_uuid"));
        }
        querySql.setSql(sql);
        return !dao.findAll(querySql).isEmpty();
    }

    @Override
    public List<Map<String, Object>> querOrganData() {
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        querySql.setSql("select organ_id, parent_id, company_name, abbr_name, class_id from ws_life_t_company_organ"
                + " where data_flag = '1' order by full_id");
        return dao.findAll(querySql);
    }
}

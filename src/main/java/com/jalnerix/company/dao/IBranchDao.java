/*
 * Declares reads, group replacement saves, an existence check and an update for organ-product
 * records, implemented by BranchDaoImpl.
 */
package com.jalnerix.company.dao;

import com.jalnerix.model.Sip_Organ_Products;

import java.util.List;
import java.util.Map;

public interface IBranchDao {

    Map<String,Object> productOragnQueryByOrgan(Map<String,Object>map);

    void saveProductOrgan(List<Sip_Organ_Products>oldData,List<Sip_Organ_Products>list);

    boolean queryProductRedisBranch(Map<String,Object>map);

    void updateProduct(Map<String,Object>map);
}

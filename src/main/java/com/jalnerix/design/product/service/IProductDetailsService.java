package com.jalnerix.design.product.service;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

public interface IProductDetailsService {

	/**
	 * The controller reads getDataList as row maps and getDataTable for "product_uuid" from this
	 * result.
	 */
	ReturnMsg getProductDetails(Dsn_Structure dsn_Structure);

	/***
	 * 根据结点获取构建UUID 对象信息
	 * @param dsn_Structure
	 * @return
	 */
	String getProductUUID(Dsn_Structure dsn_Structure);

	/**
	 * 保存 创建的 信息
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	ReturnMsg saveProductDetails(Map<String,Object> param) throws Exception;

	/***
	 * 修改上传的文件名称，并保存到数据库中
	 * @param param
	 * @return
	 */
	ReturnMsg saveFile(Map<String, Object> param);
	
	

}

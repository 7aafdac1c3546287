/*
 * Reads and writes product detail attributes that are modelled as child nodes of a structure tree.
 * getProductDetails loads the attribute definitions for a node's children. For each one it
 * attaches option rows and the current value, read from whichever storage table the attribute
 * names, and then passes the list to the risk service. saveProductDetails walks the same children
 * and uses getAttrInfo to resolve each one's storage table and field. It writes matching request
 * parameters as update-or-insert SQL and renames the tree root when product_name changes. saveFile
 * sends an upload to local storage or to a remote server, depending on whether a remote URL is
 * configured.
 */
package com.jalnerix.design.product.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.design.data.service.StructureService;
import com.jalnerix.design.file.service.FileManger;
import com.jalnerix.design.file.service.IFileService;
import com.jalnerix.design.product.service.DBFactory;
import com.jalnerix.design.product.service.IProductDetailsService;
import com.jalnerix.design.product.service.SqlFunService;
import com.jalnerix.design.risk.service.IRiskService;
import com.jalnerix.file.upload.service.imp.FileUploaderImp;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Dynamic_Text_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ProductDetailsServiceImp extends BaseService implements IProductDetailsService{

	/**
	 * Used both for entity queries (findOne, findAll, update, save) and, through getJdbcTemplate,
	 * for hand-built SQL writes.
	 */
	@Autowired
	private AbsModelRepository dao;
	@Autowired
	private FileUploaderImp fileImp;
	@Autowired
	private IRiskService riskService;
	@Autowired
	FileCommonServiceImp fileCommonService ; 
	@Autowired
	private StructureService nodeService ; 
	
	/**
	 * 根据前端传过来的节点编码查询对应的信息
	 * */
	@Override
	public ReturnMsg getProductDetails(Dsn_Structure dsn_Structure) {
		// Collects the parent-node row as the data table and the enriched attribute list as the
		// data list.
		Return msg = new Return();
		String up_node = dsn_Structure.getNodeNo();
		
		// One QuerySqlable is reused for every query in this method; it accumulates positional
		// parameters, so each query must clear them before adding its own.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		
		// Each child of the requested node carries one attribute row, matched by biz_uuid = child
		// node_no, and the rows come back in display_order.
		String queryAttr = 
				"select * from dsn_biz_attribute where biz_uuid " + 
				"in (" + 
				" SELECT node_no from dsn_structure where up_node = ? " + 
				") order by display_order ";
		querySql.add(up_node);
		querySql.setSql(queryAttr);
		List<Map<String, Object>> attrList = dao.findAll(querySql, false);
		
		// Without this clear, the second query would receive two bound parameters for its single
		// placeholder.
		querySql.clearParam();
		// The requested node's parent is returned under the alias product_uuid; only the first row
		// becomes the data table.
		String queryProductUUID = " select up_node as product_uuid from dsn_structure WHERE node_no = ? ";
		querySql.add(up_node);
		querySql.setSql(queryProductUUID);
		List<Map<String, Object>> productUUIDList = dao.findAll(querySql, false);
		querySql.clearParam();
		
		if (null != productUUIDList && !productUUIDList.isEmpty()){
			Map<String, Object> attrValueMap = (productUUIDList.isEmpty())?(null):(productUUIDList.get(0));
			msg.setDataTable(attrValueMap);
		}
		
		if (null != attrList && !attrList.isEmpty()){
			
			for (Map<String, Object> tmpMap : attrList){
				// Each row map is changed in place by the structure service and by the puts below,
				// and these same maps are what the caller receives.
				nodeService.bizAttributeFieldChange2(tmpMap);
				
				
				String queryAttrOptValue = "select * from dsn_biz_attribute_option where biz_uuid " 
											+ " = ? order by option_order ";
				// Options are keyed by the attribute's own biz_uuid, and attrOptValueList is added
				// only when at least one option exists.
				querySql.add(StrUtil.trimStr(tmpMap.get("biz_uuid")));
				querySql.setSql(queryAttrOptValue);
				List<Map<String, Object>> attrOptValueList = dao.findAll(querySql, false);
				
				if (null != attrOptValueList && !attrOptValueList.isEmpty()){
					tmpMap.put("attrOptValueList", attrOptValueList);
				}
				// Leaves the parameter list empty, so the value query chosen below binds only its
				// own arguments.
				querySql.clearParam();
				
				String stored_tab = StrUtil.trimStr(tmpMap.get("stored_tab"));
				String stored_field = StrUtil.trimStr(tmpMap.get("stored_field"));
				
				StringBuffer queryAttrValueBuffer = new StringBuffer();
				
				// The storage table name, matched case-insensitively, picks the value query. For
				// sip_products, the product row is the one whose product_uuid is the parent of the
				// requested node.
				if ("sip_products".equalsIgnoreCase(stored_tab)){
					queryAttrValueBuffer
							.append(" SELECT ")
				            .append("     * ")
				            .append(" FROM ")
				            .append("     sip_products  ")
				            .append(" WHERE ")
				            .append("     product_uuid in ( ")
				            .append("         SELECT ")
				            .append("             up_node ")
				            .append("         FROM ")
				            .append("             dsn_structure ")
				            .append("         WHERE ")
				            .append("             node_no = ? ")
				            .append("     ) ");
					
					querySql.add(up_node);
				}
				else if ("dsn_dynamic_data".equalsIgnoreCase(stored_tab)){
					// Reads the row whose serno is the requested node and whose data_flag is '1';
					// the parameter order matches the two placeholders.
					querySql.clearParam();
					queryAttrValueBuffer
						.append("SELECT * from dsn_dynamic_data where data_flag = ? and serno = ?");
					querySql.add("1");
					querySql.add(up_node);
				}else if ("sys_file_repostry".equalsIgnoreCase(stored_tab)){
					// Reads the file row whose file_no equals the requested node.
					querySql.clearParam();
					queryAttrValueBuffer
						.append("SELECT * from sys_file_repostry where file_no = ?");
					querySql.add(up_node);
				}else if ("dsn_dynamic_text_data".equalsIgnoreCase(stored_tab)){
					// Text values are looked up by the attribute's biz_uuid rather than the node.
					// Each "<br>" becomes a carriage return, and a missing text gives an empty
					// string. The continue skips the shared query below.
					Dsn_Dynamic_Text_Data text_Dynamic_Text_Data = new Dsn_Dynamic_Text_Data() ; 
					((Where) text_Dynamic_Text_Data.where()).addEq(Dsn_Dynamic_Text_Data.Field.text_key, tmpMap.get("biz_uuid") );
					text_Dynamic_Text_Data = dao.findOne(text_Dynamic_Text_Data) ; 
					String str = "" ; 
					if( !StrUtil.isNull(text_Dynamic_Text_Data.getTextValue()) ) { 
						str = text_Dynamic_Text_Data.getTextValue();
						str = str.replaceAll("<br>", "\r") ;
					}
					tmpMap.put("field_value", str);
					continue;
				}else {
					// Any other storage table aborts the whole read with a BusinessException.
					throw new BusinessException("在数据库中配置的存储表是[" + stored_tab + "]未找到该属性所配置的存储表！！！");
				}
				
				querySql.setSql(queryAttrValueBuffer.toString());
				List<Map<String, Object>> reslutList = dao.findAll(querySql, false);
				querySql.clearParam();
				
				// Only the first row is used, and field_value is that row's column named by
				// stored_field. For example, stored_tab sip_products with stored_field
				// product_name gives the product's name; with no row, field_value stays unset.
				Map<String, Object> attrValueMap = (reslutList.isEmpty())?(null):(reslutList.get(0));
				if (null != attrValueMap && !attrValueMap.isEmpty()){
					tmpMap.put("field_value", attrValueMap.get(stored_field) ); 
				}
				
			}
		}
		
		// Runs after every value is filled in. exchangFileInfo later reads a downLoadfileKey entry
		// from these maps, which this method does not set itself.
		riskService.getFileInfo(attrList, up_node);
		
		msg.setDataList(attrList);
		return msg.msg();
	}
	
	/**
	 * 根据节点编码，查询对应的产品编号
	 * */
	@Override
	public String getProductUUID(Dsn_Structure dsn_Structure) {
		String node_no = dsn_Structure.getNodeNo();
		
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		
		// The inner select finds the node's parent node_no, and the outer select returns that
		// parent's row, so the result is the parent's node number.
		String queryAttr = 
				"select * from dsn_structure where node_no = "
				+ "(select up_node from dsn_structure where node_no = ?)";
		querySql.add(node_no);
		querySql.setSql(queryAttr);
		List<Map<String, Object>> queryList = dao.findAll(querySql, false);
		
		if (null != queryList && !queryList.isEmpty()){
			return
			StrUtil.trimStr(
			queryList.get(0).get("node_no")
			);
		}
		
		// A node with no parent row is logged and yields null, so callers must handle null.
		Ulog.error("没有查询到对应的产品！");
		return null;
	}
	
	/**
	 * 将产品详情中文件类型属性的下载键放入请求参数
	 * */

	public  void  exchangFileInfo(String current_node_no ,Map<String, Object> request){
		// Runs the full getProductDetails read for the node; the request map is changed only when
		// that read succeeds.
		Dsn_Structure  dsn_structure=new Dsn_Structure();
		dsn_structure.setNodeNo(current_node_no);
		ReturnMsg returnMsg3 = getProductDetails(dsn_structure);
		if(returnMsg3.isSuccessflag()){
			List<Map<String,Object>> list_map =  returnMsg3.getDataList();
			// Entries are written one at a time into the request map.
			list_map.stream().forEach(param->{
				// Only attributes whose ui_type is "file" contribute, each under its attr_no key,
				// so an existing request entry with the same key is overwritten.
				if(param.get("ui_type").equals("file")){
					String tableParam = (String)param.get("attr_no");
					String downLoadfileKey = (String)param.get("downLoadfileKey");
					request.put(tableParam, downLoadfileKey);
					
				}
			});
		}
	}
	 

	@Override
	public ReturnMsg saveProductDetails(Map<String, Object> paramMap) throws Exception {

		// Both current_node_no and product_uuid are required and are checked before anything is
		// written.
		String current_node_no = StrUtil.trimStr(
				paramMap.get("current_node_no")
				);
	    /*新增修改区别标志*/
	    String flag = StrUtil.trimStr(paramMap.get("flag"));
		Return rn = new Return();
		
		if (StrUtil.isNull(current_node_no)){
			throw new BusinessException("[产品详情]节点编码不能为空。");
		}
		
		String product_uuid = StrUtil.trimStr(
				paramMap.get("product_uuid")
				);
		
		if (StrUtil.isNull(product_uuid)){
			throw new BusinessException("[产品编码]节点编码不能为空。");
		}
		
		// Control keys are removed so they can never match a stored_field in the loop below;
		// current_node_no is put back before the risk service call.
		paramMap.remove("current_node_no");
		paramMap.remove("rqstType");
		paramMap.remove("funcID");
		//前端传过来的略参数
		paramMap.remove("uploadService");
		paramMap.remove("new_file_name_name");
		paramMap.remove("funcID");
		
		Dsn_Structure dsn_Structure = new Dsn_Structure();
		// Loads the same children, in the same display_order, that getProductDetails reads.
		dsn_Structure.where().addEq(Dsn_Structure.Field.up_node, current_node_no);
		dsn_Structure.setOrderBy(new Sort.Order[]{Dsn_Structure.Field.display_order.asc()});
		
		// 查询当前节点下的所有子节点，这些节点有关联的表
		List<Dsn_Structure> dsn_StructureList = dao.findAll(dsn_Structure);
		for (Dsn_Structure tmpDsn : dsn_StructureList){
			// 根据dsn_structure中的relate_ta关联的表（dsn_biz_attribute），到数据库中
			// 获取relate_ta表中的存储表（stored_tab）和存储字段名（stored_field）
			
			Map<String, String> attrMap = getAttrInfo(tmpDsn);
			// Children without a relate table, without a matching row or without storage settings
			// are skipped.
			if (null == attrMap){
				continue;
			}
			String stored_tab = attrMap.get("stored_tab");
			String stored_field = attrMap.get("stored_field");
			
			// 遍历前端传过的所有参数
			
			for (Map.Entry<String, Object> entry : paramMap.entrySet()){
				String entryKey = entry.getKey();
				String entryValue = StrUtil.trimStr(entry.getValue());
				// Only the parameter whose key equals this child's stored_field is written;
				// parameters that match no child are ignored here.
				if (!stored_field.equals(entryKey)){
					continue;
				}
				
				// 将参数保存到指定的表、字段
				if ("Dsn_Dynamic_Data".equalsIgnoreCase(stored_tab)){
					// Dynamic data rows are keyed by the tree node number, not by the product
					// uuid.
					storeValue4DsnDynamicData(stored_tab, stored_field, entryValue, current_node_no);
				}
				else if ("Sip_Products".equalsIgnoreCase(stored_tab)){
					try {
						storeValue4SipProducts(stored_tab, stored_field, entryValue, product_uuid,flag);
					} catch (BusinessException e) {
						// Any BusinessException from the product store returns at once, so later
						// parameters and saveMarkDown are skipped. Only messages starting with
						// 9999, the date-parse code, get the date-format failure text.
						if(e.getMessage().startsWith("9999")){
							rn.msg().setFailMessage(new Message("保存数据应为日期格式，请确认数据无误后保存"));
						}
						return rn.msg();
					}
				}
				
				// Runs after the product_name value has been stored, so the tree root shows the
				// same name.
				if ("Sip_Products".equalsIgnoreCase(stored_tab)
						&& "product_name".equals(stored_field)){
					// 当存储表为Sip_Products,存储字段为product_name时，需要
					// 同时修改产品树的根节点名
					modifyProductTreeRootName(entryValue, current_node_no);
				}
			}
		}
		// Restored so the risk service receives the node number along with the remaining
		// parameters.
		paramMap.put("current_node_no", current_node_no);// 补偿删除掉的参数
		
		riskService.saveMarkDown(paramMap);
		
		return rn.msg();
	}
	
	/**
	 * Builds "select * from <relate_tab> where <relate_field> = ?" with relate_fk bound, then
	 * reads stored_tab and stored_field from the first row. It returns null when there is no
	 * relate table, no row, or either setting is blank.
	 */
	private Map<String, String> getAttrInfo(Dsn_Structure tmpDsn){
		String relate_tab = tmpDsn.getRelateTab();
		if (StrUtil.isNull(relate_tab)){
			return null;
		}
		
		String relate_fk = tmpDsn.getRelateFk(); 
		String relate_field = tmpDsn.getRelateField();
		
		StringBuffer sqlBuffer = new StringBuffer();
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		
		sqlBuffer.append(" select * from ")
		         .append(relate_tab)
		         .append(" where ")
		         .append(relate_field)
		         .append(" = ?");
		querySql.add(relate_fk);
		querySql.setSql(sqlBuffer.toString());
		List<Map<String, Object>> attrList = dao.findAll(querySql, false);
		
		if (null != attrList && !attrList.isEmpty()){
			String stored_tab = StrUtil.trimStr(
					attrList.get(0).get("stored_tab")
					);
			String stored_field = StrUtil.trimStr(
					attrList.get(0).get("stored_field")
					);
			
			if (StrUtil.isNull(stored_tab) || StrUtil.isNull(stored_field)){
				return null;
			}
			
			Map<String, String> result = new HashMap<>();
			result.put("stored_tab", stored_tab);
			result.put("stored_field", stored_field);
			
			return result;
			
		} 
		
		return null;
	}
	
	/**
	 * 修改产品树根节点名
	 * @param productName 产品名
	 * @param nodeNo 节点编码
	 * */
	private void modifyProductTreeRootName(String productName, String nodeNo){
		// Works only if the node exists and has a non-empty serno.
		Dsn_Structure dsnStructure4Query = new Dsn_Structure();
		dsnStructure4Query.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
		
		Dsn_Structure dsnStructure4Result = dao.findOne(dsnStructure4Query);
		if (null != dsnStructure4Result 
				&& !StrUtil.isNull(dsnStructure4Result.getSerno())){
			String nodeSeq = dsnStructure4Result.getNodeSeq();
			// node_seq is a dot-separated path whose first segment is taken as the root node_no.
			// For example, "P1.N2.N5" renames node P1 to productName.
			String[] nodeSeqArray = nodeSeq.split("\\.");
			
			Dsn_Structure dsnStructure4Update = new Dsn_Structure();
			dsnStructure4Update.setNodeName(productName);
			dsnStructure4Update.where().addEq(Dsn_Structure.Field.node_no, nodeSeqArray[0]);
			
			dao.update(dsnStructure4Update);
		}
	}
	
	/**
	 * 将参数保存到指定的表、字段,存储表为Dsn_Dynamic_Data
	 * */
	private void storeValue4DsnDynamicData(final String stored_tab, 
			                               final String stored_field,
			                               String value, 
			                               String current_node_no)
	    throws Exception {
		StringBuffer queryBuffer = new StringBuffer();
		StringBuffer insertBuffer = new StringBuffer();
		StringBuffer updateBuffer = new StringBuffer();
		
		SqlFunService SqlFun = DBFactory.getSqlFunService();
		
		// A field whose name ends in "_date", in any case, is parsed and reformatted to
		// "yyyy-MM-dd HH:mm:ss". It is then wrapped by the database-specific SqlFun into a date
		// expression spliced into the SQL text, and any parse failure propagates to the caller.
		if (stored_field.toLowerCase().endsWith("_date")){
			value = DateUtil.date2String(DateUtil.string2Date(value), "yyyy-MM-dd HH:mm:ss");
			value = SqlFun.getFunctionStr2Date(value);
		}
		
		queryBuffer.append("select * from ")
		           .append(stored_tab)
		           .append(" where serno = ?");
		
		Ulog.info("	动态查询数据的sql===>" + queryBuffer.toString());
		
		// Existence is checked by serno alone, so update or insert depends only on whether any row
		// has this node number.
		List<Map<String, Object>> queryResultList = dao.getJdbcTemplate().queryForList(queryBuffer.toString(), current_node_no);
		
		if (null != queryResultList && !queryResultList.isEmpty()){
			// 当[serno = current_node_no]的记录存在时,update该记录
			
			String updateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			// mdf_date is set to the current time through the same date expression.
			updateBuffer.append("update ")
			            .append(stored_tab)
			            .append(" set ")
			            .append(stored_field)
			            .append("=")
			            .append(
			            stored_field.toLowerCase().endsWith("_date")
			            ?(value)
			            :("?")
			            )
			            .append(", mdf_date=")
			            .append(SqlFun.getFunctionStr2Date(updateDate) + " ")
			            .append(" where serno = ?");
			// 日期字段的值已转换为数据库函数串,直接拼入sql;其余值作为参数传入
			Object[] updateArgs = stored_field.toLowerCase().endsWith("_date")
					? new Object[]{current_node_no}
					: new Object[]{value, current_node_no};
			
			Ulog.info("	动态更新数据的sql===>" + updateBuffer.toString());
			dao.getJdbcTemplate().update(updateBuffer.toString(), updateArgs);
		}
		else{
			// 否则,insert一条新纪录
			
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			// New rows get both timestamps set to now, the literal user 'login_user' and data_flag
			// '1'.
			insertBuffer.append(" insert into ")
			            .append(stored_tab)
			            .append(" (serno, ")
			            .append(" crt_date, mdf_date, crt_user, mdf_user, data_flag, ")
			            .append(stored_field)
			            .append(" ) values( ?, ")
			            .append( SqlFun.getFunctionStr2Date(date) + " , " )
			            .append( SqlFun.getFunctionStr2Date(date) + " , " )
			            .append(" 'login_user', 'login_user', '1', ")
			            .append(
			                    stored_field.toLowerCase().endsWith("_date")
			                    ?(value)
			                    :("?")
			            )
			            .append(") ");
			// On insert, serno comes first, then the value, matching the column order.
			Object[] insertArgs = stored_field.toLowerCase().endsWith("_date")
					? new Object[]{current_node_no}
					: new Object[]{current_node_no, value};
			
			Ulog.info("	动态插入数据的sql===>" + insertBuffer.toString());
			dao.getJdbcTemplate().update(insertBuffer.toString(), insertArgs);
		}
	}
	
	/**
	 * 将参数保存到指定的表、字段,存储表为Sip_Products
	 * */
	private void storeValue4SipProducts(final String stored_tab, 
			                            final String stored_field,
			                            String value, 
			                            String product_uuid,String flag)throws Exception,BusinessException {
		StringBuffer queryBuffer = new StringBuffer();
		StringBuffer insertBuffer = new StringBuffer();
		StringBuffer updateBuffer = new StringBuffer();
		
		SqlFunService SqlFun = DBFactory.getSqlFunService();
		
		// A parse failure becomes a BusinessException coded 9999, which saveProductDetails turns
		// into the date-format message.
		if (stored_field.toLowerCase().endsWith("_date")){
			try {
				value = DateUtil.date2String(DateUtil.string2Date(value), "yyyy-MM-dd HH:mm:ss");
				value = SqlFun.getFunctionStr2Date(value);
			} catch (Exception e) {
				throw new BusinessException(new Message("9999","保存数据应为日期格式，请确认数据无误后保存"));
			}
			
		}
		
		queryBuffer.append("select * from ")
		           .append(stored_tab)
		           .append(" where product_uuid = ?");
		
		Ulog.info("	动态查询数据的sql===>" + queryBuffer.toString());
		
		// Whether to update or insert is decided by whether any row has this product_uuid.
		List<Map<String, Object>> queryResultList = dao.getJdbcTemplate().queryForList(queryBuffer.toString(), product_uuid);
		
		if (null != queryResultList && !queryResultList.isEmpty()){
			// 当[product_uuid = product_uuid]的记录存在时,update该记录
			// 日期字段的值已转换为数据库函数串,直接拼入sql;其余值作为参数传入
			Object[] updateArgs;
			// A non-blank flag protects filled columns. Only product_name, product_no or a
			// currently empty column is overwritten; otherwise only mdf_date changes. For example,
			// with flag "1", an already set launch_date is left alone.
			if(null != flag && !"".equalsIgnoreCase(flag)){
				Map<String,Object> map = queryResultList.get(0);
				
				String updateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				if("product_name".equalsIgnoreCase(stored_field) || "product_no".equalsIgnoreCase(stored_field) || StrUtil.isNull(map.get(stored_field))){
					updateBuffer.append("update ")
					.append(stored_tab)
					.append(" set ")
					.append(stored_field)
					.append("=")
					.append(stored_field.toLowerCase().endsWith("_date")?(value):("?"))
					.append(", mdf_date=")
					.append(SqlFun.getFunctionStr2Date(updateDate) + " ")
					.append(" where product_uuid = ?");
					updateArgs = stored_field.toLowerCase().endsWith("_date")
							? new Object[]{product_uuid}
							: new Object[]{value, product_uuid};
					Ulog.info("	动态更新数据的sql===>" + updateBuffer.toString());
				}else{
					updateBuffer.append("update ")
					.append(stored_tab)
					.append(" set ")
					.append(" mdf_date=")
					.append(SqlFun.getFunctionStr2Date(updateDate) + " ")
					.append(" where product_uuid = ?");
					updateArgs = new Object[]{product_uuid};
					Ulog.info("	动态更新数据的sql===>" + updateBuffer.toString());
				}
			}else{
				String updateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				updateBuffer.append("update ")
				.append(stored_tab)
				.append(" set ")
				.append(stored_field)
				.append("=")
				.append(
						stored_field.toLowerCase().endsWith("_date")
						?(value)
								:("?")
						)
						.append(", mdf_date=")
						.append(SqlFun.getFunctionStr2Date(updateDate) + " ")
						.append(" where product_uuid = ?");
				updateArgs = stored_field.toLowerCase().endsWith("_date")
						? new Object[]{product_uuid}
						: new Object[]{value, product_uuid};
				
				Ulog.info("	动态更新数据的sql===>" + updateBuffer.toString());
			}
			
			
			dao.getJdbcTemplate().update(updateBuffer.toString(), updateArgs);
		}
		else{
			// 否则,insert一条新纪录
			
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			// Inserts a new product row with the same audit columns as the dynamic-data insert;
			// product_uuid comes first among the bound arguments.
			insertBuffer.append(" insert into ")
			            .append(stored_tab)
			            .append(" (product_uuid, ")
			            .append(" crt_date, mdf_date, crt_user, mdf_user, data_flag, ")
			            .append(stored_field)
			            .append(" ) values( ?, ")
			            .append( SqlFun.getFunctionStr2Date(date) + ", " )
			            .append( SqlFun.getFunctionStr2Date(date) + ", " )
			            .append(" 'login_user', 'login_user', '1', ")
			            .append(
			            		stored_field.toLowerCase().endsWith("_date")
			            		?(value)
			            		:("?")
			            		)
			            .append(") ");
			Object[] insertArgs = stored_field.toLowerCase().endsWith("_date")
					? new Object[]{product_uuid}
					: new Object[]{product_uuid, value};
			
			Ulog.info("	动态插入数据的sql===>" + insertBuffer.toString());
			dao.getJdbcTemplate().update(insertBuffer.toString(), insertArgs);
		}
	}
	
	/**
	 * Entity-based store for dynamic data, which goes through the repository instead of hand-built
	 * SQL.
	 */
	private void storeValueInDsnDynamicData(String stored_tab, 
            String stored_field,
            String value, 
            String current_node_no)
       throws Exception{
		
		// ConvertUtils keeps a global converter registry; this registration lets
		// BeanUtils.setProperty turn the string value into a Date.
		ConvertUtils.register(new DateConverter(), Date.class);
		
		Dsn_Dynamic_Data dsn_Dynamic_Data4Query = new Dsn_Dynamic_Data();
		dsn_Dynamic_Data4Query.where().addEq(Dsn_Dynamic_Data.Field.serno, current_node_no);
		dsn_Dynamic_Data4Query.where().addEq(Dsn_Dynamic_Data.Field.data_flag, "1");
		
		Dsn_Dynamic_Data dsn_Dynamic_Data = dao.findOne(dsn_Dynamic_Data4Query);
		Ulog.info("	 在Dsn_Dynamic_Data表中查询serno为[" + current_node_no + "]的记录为" + dsn_Dynamic_Data.toString());
		
		// A result with an empty serno is treated as no existing record, which leads to an insert.
		if (StrUtil.isNull(dsn_Dynamic_Data.getSerno())){
			Dsn_Dynamic_Data dsn_Dynamic_Data4Insert = new Dsn_Dynamic_Data();
			dsn_Dynamic_Data4Insert.setSerno(current_node_no);
			// The property name is stored_field with underscores removed, so "start_date" becomes
			// "startdate".
			BeanUtils.setProperty(
					dsn_Dynamic_Data4Insert, 
					stored_field.replace("_", ""), 
					 value );
			Ulog.info("	 在Dsn_Dynamic_Data表中新增记录" + dsn_Dynamic_Data4Insert.toString());
			dao.save(dsn_Dynamic_Data4Insert);
		}
		else{
			Dsn_Dynamic_Data dsn_Dynamic_Data4Update = new Dsn_Dynamic_Data();
			// The update is filtered by serno, and only the one property set below is written.
			dsn_Dynamic_Data4Update.where().addEq(Dsn_Dynamic_Data.Field.serno, current_node_no);
			
			BeanUtils.setProperty(
					dsn_Dynamic_Data4Update, 
					stored_field.replace("_", ""), 
					value
					);
			
			Ulog.info("	 在Dsn_Dynamic_Data表中更新记录" + dsn_Dynamic_Data4Update.toString());
			dao.update(dsn_Dynamic_Data4Update);
		}
	}
	
	private void storeValueInSipProducts(String stored_tab, 
            String stored_field,
            String value, 
            String product_uuid)
       throws Exception{
		
		// Same converter registration as above, needed before setProperty converts date strings.
		ConvertUtils.register(new DateConverter(), Date.class);
		
		Sip_Products sip_Products4Query = new Sip_Products();
		sip_Products4Query.where().addEq(Sip_Products.Field.product_uuid, product_uuid);
		sip_Products4Query.where().addEq(Sip_Products.Field.data_flag, "1");
		
		Sip_Products sip_Products = dao.findOne(sip_Products4Query);
		Ulog.info("	 在Sip_Products表中查询product_uuid为[" + product_uuid + "]的记录为" + sip_Products.toString());
		
		// An empty product_uuid on the result is treated as no existing product row.
		if (StrUtil.isNull(sip_Products.getProductUuid())){
			Sip_Products sip_Products4Insert = new Sip_Products();
			sip_Products4Insert.setProductUuid(product_uuid);
			// The property name comes from handleStr, so "product_name" becomes "productName".
			BeanUtils.setProperty(
					sip_Products4Insert, 
					handleStr(stored_field), 
					 value );
			Ulog.info("	 在Sip_Products表中新增记录" + sip_Products4Insert.toString());
			dao.save(sip_Products4Insert);
		}
		else{
			Sip_Products sip_Products4Update = new Sip_Products();
			sip_Products4Update.where().addEq(Sip_Products.Field.product_uuid, product_uuid);
			
			BeanUtils.setProperty(
					sip_Products4Update, 
					handleStr(stored_field), 
					value
					);
			
			Ulog.info("	 在Sip_Products表中更新记录" + sip_Products4Update.toString());
			dao.update(sip_Products4Update);
		}
	}
	
	
	@Override
	@SuppressWarnings("null")
	public ReturnMsg saveFile(Map<String,Object> paramMap) {
		Return res = new Return();
		String fileNo = StrUtil.trimStr(paramMap.get("file_node_no"));
		MultipartFile file = (MultipartFile) paramMap.get("file");
		String localFileSize =StrUtil.trimStr(paramMap.get("size"));
		// A blank remote URL means local storage, which receives the size as text. Otherwise the
		// size must parse as a long, or parseLong throws.
		if (StringUtils.isBlank(FileManger.getRemoteSendFileUrl())) {
			return fileCommonService.uploadFileAndSave(file, fileNo, null, localFileSize);
		}else {
			IFileService iFileService = FileManger.getUpLoadFileService();
			try {
				// An IOException from reading the upload or sending it becomes a failure message
				// instead of propagating.
				res = iFileService.remoteUpLoadFileToServer(fileNo, file.getOriginalFilename(),
						Long.parseLong(localFileSize), file.getInputStream());
			} catch (IOException e) {
				e.printStackTrace();
				res.setFailMsg(e.toString());
			}
			return res.msg();
		}
	}
	/**
	 * Splits on underscores, capitalises every segment after the first and joins them, so
	 * "product_no" gives "productNo" and a name with no underscore is unchanged.
	 */
	private String handleStr(String stored_field) {
		
				StringBuffer strBuffer = new StringBuffer();
				String[] strArray = stored_field.split("_");
				for (int i = 1; i < strArray.length; i++) {
					strArray[i] =StrUtil.uppFstChar(strArray[i]);
				}
				for (int i = 0; i < strArray.length; i++) {
					strBuffer.append(strArray[i]);
				}
				
		return strBuffer.toString();
	}
}

/*
 * Spring REST controller for product configuration screens and jobs. Most handlers follow one
 * path: read the request parameters with the inherited getRequestMap, pass them to
 * IProductConfigService, and answer with either returnPage (a view name) or return2Json. A few
 * handlers add their own logic. Release joins the chosen channel values into one string, and
 * third-party sync holds a per-product marker in CacheManager. The SQL download pair builds a zip
 * path under sqlPath from product_uuid and start_date, config export runs on a background thread,
 * and the cache endpoints remove prdDetail:, prpPrdDetail: and prdList keys by wildcard pattern.
 */
package com.jalnerix.design.product.controller;

import com.jalnerix.cache.CacheManager;
import com.jalnerix.design.product.service.IProductConfigService;
import com.jalnerix.design.tree.service.IPublicTreeService;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Products_Channel;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * getRequestMap, returnPage and return2Json are not declared here, so they come from
 * BaseController; every handler below depends on them for input and output.
 */
@RestController
public class ProductConfigController extends BaseController {
	/**
	 * 声明产品配置查询Service
	 */
	@Autowired
	private IProductConfigService productConfigService;
	
	/**
	 * Used only after a successful add, to replace the add result with the tree rooted at the new
	 * node_no.
	 */
	@Autowired
	private IPublicTreeService tree;
	
	/**
	 * Base directory of the SQL zip packages; both download handlers build paths beneath it and
	 * isInsideSqlPath checks resolved paths against it.
	 */
	@Value("${sqlPath}")
	private String sqlPath;
	
	/**
	 * 新增责任
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/addLiability.do")
	public ModelAndView addLiability(HttpServletRequest request, HttpServletResponse response){
		Map<String, Object>  param = getRequestMap(request);
		// Reply goes through returnPage with an empty view name, so the page is left to the
		// caller.
		ReturnMsg msg = productConfigService.addLiability(param);
		return returnPage(response, msg, "");
	}
	
	/**
	 * 查询产品配置(查询列表)
	 * @return
	 */
	@RequestMapping("/goProductConfigQuery.do")
	public String goProductConfigQuery(HttpServletRequest request, HttpServletResponse response){
		//初始化参数
		Sip_Products siProducts = new Sip_Products();
		// Blank name, number and state give the same query as doProductConfigQuery with no
		// filters; doProductConfigCopy reuses this handler to send back the full list after
		// copying.
		siProducts.setProductName("");
		siProducts.setProductNo("");
		siProducts.setState("");
		//调取Service
		ReturnMsg msg = productConfigService.queryProductConfig(siProducts);
		//返回结果
		return return2Json(msg);
	}
	
	/**
	 * 查询产品配置(查询列表)
	 * @return
	 */
	@RequestMapping("/doProductConfigQuery.do")
	public String doProductConfigQuery(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Sip_Products siProducts = getRequestMap(request,Sip_Products.class);
		//调取Service
		ReturnMsg msg = productConfigService.queryProductConfig(siProducts);
		//返回结果
		return return2Json(msg);
	}
	
	/**
	 * 去发布产品页面的方法
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goProductConfigRelease.do")
	public ModelAndView goProductConfigRelease(HttpServletRequest request,
			HttpServletResponse response) {
		//得到参数
		Sip_Products_Channel sipProductsChannel = getRequestMap(request,Sip_Products_Channel.class);
		//调取service
		ReturnMsg msg = productConfigService.queryProductConfigRelease(sipProductsChannel);
		// Stays null when the service returns no rows, and then the data table is left untouched.
		Map<String,Object> resultMap = null;
		if(!msg.getDataList().isEmpty()){
			resultMap = new HashMap<String, Object>();
			// Only the first row is used; it is copied so that removing start_date below leaves
			// the row in dataList unchanged.
			resultMap.putAll(msg.getDataList().get(0)); 
			// With start_date present, that key is dropped from the copy and the list is kept.
			// Without it, the list is emptied, yet the row (with its null start_date) is still
			// merged into the data table on the next step.
			if(null != resultMap.get("start_date")){// 若存在开售期间数据
				resultMap.remove("start_date");
			}else{//若开售期间没有数据，则返回null
				msg.getDataList().clear();
			}
			// Example: row {product_no: P1, start_date: S} adds only product_no=P1 to the data
			// table; row {product_no: P1} empties dataList and adds product_no=P1 and
			// start_date=null.
			msg.getDataTable().putAll(resultMap);
		}
		return returnPage(response, msg, "newtouch/product/config/ProductConfigRelease");
	}
	
	/**
	 * 修改产品的状态
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doMdfProductOpenState.do")
	public String goProductOpenStateMdf(HttpServletRequest request,
			HttpServletResponse response) {
		//得到参数
		Map<String,Object>  requestMap = getRequestMap(request);
		ReturnMsg msg = productConfigService.mdfOpenState(requestMap);
		//返回结果
		return return2Json(msg);
	}

	// 发布时多渠道标识添加
	/**
	 * 发布产品的方法
	 * @return
	 */
	@RequestMapping("/doProductConfigRelease.do")
	public ModelAndView doProductConfigRelease(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Sip_Products_Channel sipProductsChannel = getRequestMap(request,Sip_Products_Channel.class);
		//处理发布产品的渠道信息（多渠道中"且关系"）
		Map<String, Object> otherPropertyMap = sipProductsChannel.getOtherProperty();
		// The joined channel string overwrites whatever channelType the request bound, so the
		// channel fields in otherProperty are the only source.
		String channelInfo = handleChannelInfo(otherPropertyMap);
		sipProductsChannel.setChannelType(channelInfo);
		// 进行验证是否选择渠道
		if(StrUtil.isNull(sipProductsChannel.getChannelType())){
			Return r = new Return();
			r.setFailMsg("请选择发布的渠道!");
			return returnPage(response, r.msg(), "newtouch/product/config/ProductConfigQuery");
		}
		//调取Service
		ReturnMsg msg = productConfigService.addProductConfigRelease(sipProductsChannel);
		//返回消息
		return returnPage(response, msg, "newtouch/product/config/ProductConfigQuery");
	}
	
	/**
	 * 描述：处理发布产品的渠道信息（多渠道中"且关系"）
	 * @param otherPropertyMap
	 * @return
	 */
	private String handleChannelInfo(Map<String, Object> otherPropertyMap) {
		// Joins every non-blank value of the map with commas. The order is whatever the map
		// iterates in.
		StringBuffer tmpStrBuffer = new StringBuffer();
		// Removes the request-type entry from the passed map itself so it is not taken as a
		// channel; the caller's object loses that entry too.
		otherPropertyMap.remove("rqstType");
		for(Map.Entry<String, Object> entry : otherPropertyMap.entrySet()){
			if(StrUtil.isNull(entry.getValue())){
				continue;
			}
			tmpStrBuffer.append(entry.getValue()).append(",");
		}
		String resultStr = tmpStrBuffer.toString();
		// Drops the trailing comma only when something was appended. Example: {rqstType: x, a:
		// "01", b: "", c: "03"} builds "01,03," and returns "01,03"; a map holding only rqstType
		// returns "".
		if(!StrUtil.isNull(resultStr)){
			resultStr = resultStr.substring(0, resultStr.length()-1);
		}
		return resultStr;
	}

	/**
	 * 不可售产品的方法
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doProductConfigInadmissibility.do")
	public ModelAndView doProductConfigInadmissibility(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		getRequestMap(request);
		//解析参数
		Sip_Products_Channel sipProductsChannel = getRequestMap(request,Sip_Products_Channel.class);
		// Marks the bound product-channel record as not for sale; the result is shown on the query
		// page.
		ReturnMsg msg = productConfigService.executeProductNotRelease(sipProductsChannel);
		//返回结果
		return returnPage(response, msg, "newtouch/product/config/ProductConfigQuery");
	}
	
	/**
	 * 产品配置添加主方法
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goProductConfigAddition.do")
	public ModelAndView goProductConfigAddition(HttpServletRequest request, HttpServletResponse response){
		//转向添加页面
		return returnPage(response, "newtouch/product/config/ProductConfigAddition");
	}
	
	/**
	 * Opens the page from which a third-party product sync is started.
	 */
	@RequestMapping("/goProductFrom3rd.do")
	public ModelAndView goProductFrom3rd(HttpServletRequest request, HttpServletResponse response){
				
		//转向第三方产品同步页面
		return returnPage(response, "newtouch/product/config/goProductFrom3rd");
	}
	
	
	/**
	 * 从第三方同步产品
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doGetProductFromChinaLife.do")
	public String dogetProductfrom3rd(HttpServletRequest request, HttpServletResponse response){
		
		// Holds either the busy notice, the failure or the success message; all three leave
		// through return2Json.
		Return rn =new Return();
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		// The trimmed product code is itself the cache key that marks a sync in progress.
		String prdCode = StrUtil.trimStr(param.get("prd_code"));
		// A marker of "1" means another request is syncing this code. The reply is sent as a
		// success message that asks the user to retry, not as a failure.
		if("1".equals(CacheManager.get(prdCode))) {
			rn.setSuccessMsg(new Message("产品"+prdCode+"同步执行中,请稍后再试"));
			return return2Json(rn.msg());
		}
		
		// The marker is set before the service call, and the expiry lets it lapse after ten
		// minutes even if neither remove below runs.
		CacheManager.put(prdCode, "1");//存缓存
		CacheManager.expire(prdCode, 10 * 60);//10分钟后缓存失效
		try {
			//调取Service 同步产品接口
			productConfigService.getProductfrom3rdChinaLife(param);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the marker is cleared before returning, so the same code can be synced
			// again at once.
			rn.setFailMsg(new Message("产品同步失败"));
			rn.setFailMsg(new Message("产品同步失败" +e.getMessage()));
			//去缓存
			CacheManager.remove(prdCode);
			return return2Json(rn.msg());
		}
		
		// On success the marker is also cleared, so each finished attempt frees the code straight
		// away.
		rn.setSuccessMsg(new Message("产品同步成功"));
		//去缓存
		CacheManager.remove(prdCode);
		return return2Json(rn.msg());
	}
	
	/**
	 * 产品配置父节点主方法
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goProductConfigParent.do")
	public ModelAndView goProductConfigParent(HttpServletRequest request, HttpServletResponse response){
		// Opens the page for adding a parent node in the product tree.
		return returnPage(response, "newtouch/product/config/ProductConfigParent");
	}
	
	@RequestMapping("/goProductConfigEmailModel.do")
	public ModelAndView goProductConfigEmailModel(HttpServletRequest request, HttpServletResponse response){
		// Renders the same parent-node page as goProductConfigParent.
		return returnPage(response, "newtouch/product/config/ProductConfigParent");
	}
	
	/**
	 * Looks up product names matching the request parameters; the reply uses an empty view name.
	 */
	@RequestMapping("/doQueryProductName.do")
	public ModelAndView doQueryProductName(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		//调取Service
		ReturnMsg msg = productConfigService.queryProductName(param);
		//返回消息
		return returnPage(response, msg, "");
	}
	
	
	/**
	 * 产品配置添加
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doProductConfigAddition.do")
	public String doProductConfigAddition(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		//调取Service
		ReturnMsg msg = productConfigService.addProduct(param);
		
		// On success the response is replaced by the tree for the node_no the service put in its
		// data table, so the add message itself is not sent; on failure the service message is
		// returned as is.
		if(msg.isSuccessflag()){
			msg = tree.queryTree(StrUtil.trimStr(msg.getDataTable().get("node_no")));//返回tree
		}
		//返回消息
		return return2Json(msg);
	}
	
	/**
	 * 产品配置添加
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doProductConfigAddition.controller")
	public ModelAndView doProductConfigAddition2(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		//调取Service
		ReturnMsg msg = productConfigService.addProduct(param);
		//返回消息
		return returnPage(response, msg, "");
	}
	
	/**
	 * 查找父节点下拉框选项
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doFindParentProduct.do")
	public ModelAndView doFindParentProduct(HttpServletRequest request, HttpServletResponse response){
		//调取Service
		ReturnMsg msg = productConfigService.queryParentProduct();
		//返回消息
		return returnPage(response, msg, "newtouch/product/config/ProductConfigAddition");
	}
	
	/**
	 * 产品配置父节点添加
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doProductConfigParent.do")
	public String doProductConfigParent(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		//调取Service
		ReturnMsg msg = productConfigService.addProductParent(param);
		
		// Same swap as in doProductConfigAddition: success returns the tree for the new parent's
		// node_no.
		if(msg.isSuccessflag()){
			msg = tree.queryTree(StrUtil.trimStr(msg.getDataTable().get("node_no")));//返回tree
		}
		//返回消息
		return return2Json(msg);
	}
	
	/**
	 * 产品配置上下架修改主方法(上架)
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goProductConfigPutaway.do")
	public ModelAndView goProductConfigPutaway(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		
		//调取Service
		ReturnMsg msg = productConfigService.queryPutawayMessage(param);
		
		//转向上架页面
		return returnPage(response, msg, "newtouch/product/config/ProductConfigPutaway");
	}
	
	/**
	 * 产品配置上下架修改主方法(下架)
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goProductConfigUnderShelf.do")
	public ModelAndView goProductConfigUnderShelf(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		
		//调取Service
		ReturnMsg msg = productConfigService.queryPutawayMessage(param);
		
		//转向下架页面
		return returnPage(response, msg, "newtouch/product/config/ProductConfigUnderShelf");
	}
			
			
	/**
	 * 产品配置删除修改主方法
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doProductConfigDel.do")
	public String doProductConfigDel(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		//调取Service
		ReturnMsg msg = productConfigService.delProduct(param);
		//返回消息
		return return2Json(msg);
	}
	
	/**
	 * 产品配置复制
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goProductConfigCopy.do")
	public ModelAndView goProductConfigCopy(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		// Echoes the request parameters back as the data table so the copy page opens prefilled
		// with them.
		Return r = new Return();
		r.setDataTable(param);
		//跳转复制界面
		return returnPage(response, r.msg(), "newtouch/product/config/ProductConfigCopy");
	}
	
	/**
	 * 产品配置复制
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doProductConfigCopy.do")
	public String doProductConfigCopy(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		//产品树节点编号
		String new_root_node_no = UniqueSeq.shortUUID();
		//复制产品主方法
		this.productConfigService.newCopyProductDetailHandle(param,new_root_node_no);
		// The copy result is not inspected; the reply is always the unfiltered product list from
		// goProductConfigQuery.
		return goProductConfigQuery(request,response);
	}
	
	/**
	 * Loads a product's channels for the putaway page.
	 */
	@RequestMapping("/doFindProductChannel.do")
	public ModelAndView doFindProductChannel(HttpServletRequest request, HttpServletResponse response){		
		//接受参数
		Map<String, Object> param = getRequestMap(request);
		//调用service
		ReturnMsg msg = productConfigService.queryProductChannel(param);
				
		//返回消息
		return returnPage(response, msg, "newtouch/product/config/ProductConfigPutaway");
	}
	
	/**
	 * Loads the organization tree with no parameters; doOrganTree below does the same with request
	 * parameters.
	 */
	@RequestMapping("/goOrganTree.do")
	public ModelAndView goOrganTree(HttpServletRequest request, HttpServletResponse response){
		//调用service
		ReturnMsg msg = productConfigService.queryFindOrgan();
		//返回消息
		return returnPage(response, msg, "newtouch/design/tree/PublicTree");
	}
	
	/**
	 * Organization tree query filtered by the request parameters, rendered in the shared tree
	 * view.
	 */
	@RequestMapping("/doOrganTree.do")
	public ModelAndView doOrganTree(HttpServletRequest request, HttpServletResponse response){		
		//接受参数
		Map<String, Object> param = getRequestMap(request);
		//调用service
		ReturnMsg msg = productConfigService.queryFindAllOrgan(param);
		//返回消息
		return returnPage(response, msg, "newtouch/design/tree/PublicTree");
	}
	
	
	/**
	 * Puts the product on sale; exceptions from the service propagate out of the handler because
	 * it declares throws Exception.
	 */
	@RequestMapping("/doProductConfigPutaway.do")
	public ModelAndView doProductConfigPutaway(HttpServletRequest request, HttpServletResponse response) throws Exception{		
		//接受参数
		Map<String, Object> param = getRequestMap(request);
		//调取Service
		ReturnMsg msg = productConfigService.putawayProduct(param);
		
		//返回消息
		return returnPage(response, msg, "newtouch/design/tree/PublicTree");
	}
	
	/**
	 * 停售产品
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doSoldProduct.do")
	public ModelAndView doSoldProduct(HttpServletRequest request, HttpServletResponse response){
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		//调取Service
		ReturnMsg msg = productConfigService.soldProduct(param);
		//返回查询页面
		return returnPage(response, msg, "newtouch/product/config/ProductConfigQuery");
	}
	
	/**
	 * Looks up risk names for the request parameters; the reply uses an empty view name.
	 */
	@RequestMapping("/doQueryRisksName.do")
	public ModelAndView doQueryRisksName(HttpServletRequest request, HttpServletResponse response){		
		//接受参数
		Map<String, Object> param = getRequestMap(request);
		//调用service
		ReturnMsg msg = productConfigService.queryRisksName(param);
		
		//返回消息
		return returnPage(response, msg, "");		
	}
	
	/**
	 * Looks up channels for the request parameters; the reply uses an empty view name.
	 */
	@RequestMapping("/doQueryChannel.do")
	public ModelAndView doQueryChannel(HttpServletRequest request, HttpServletResponse response){
		//接受参数
		Map<String, Object> param = getRequestMap(request);
		//调用service
		ReturnMsg msg = productConfigService.queryChannel(param);
		//返回消息
		return returnPage(response, msg, "");	
	}	
	
	/**
	 * Like goProductConfigCopy, hands the request parameters back as the data table for the modify
	 * page.
	 */
	@RequestMapping("/goProductConfigModify.do")
	public ModelAndView goProductConfigModify(HttpServletRequest request, HttpServletResponse response){		
		//得到参数
		Map<String, Object> param = getRequestMap(request);
		Return r = new Return();
		r.setDataTable(param);		
		//转向修改页面
		return returnPage(response, r.msg(), "newtouch/product/config/ProductConfigGoModify");
	}
	
	/**
	 * 检查待下载的SQL打包文件是否存在
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/prepareDoDownloadSql.do")
	public ModelAndView prepareDoDownloadSql(HttpServletRequest request, HttpServletResponse response) {
		// Left without a fail message unless the file check fails, so a plain reply means the zip
		// exists.
		Return msg = new Return();
		try {
			Map<String, Object> map = getRequestMap(request);
			String product_uuid = StrUtil.trimStr(map.get("product_uuid"));
			// start_date must hold a date and a time separated by a space; the path below is built
			// from both halves.
			String start_date = StrUtil.trimStr(map.get("start_date"));//2019-04-09 11:19:36.011
			
			String filePath = "";
			// Example: start_date "Y-M-D h:m:s" with product_uuid U yields
			// sqlPath/Y/M/D/U_h-m-s.zip, with one directory per dash-separated date part.
			filePath = filePath + sqlPath + File.separator;
			// Without a space, indexOf returns -1 and substring throws. The catch below only logs
			// it, so the reply is the default message with no fail set.
			String date = start_date.substring(0,start_date.indexOf(" "));//2019-04-09
			String[] d = date.split("-");
			for (int i = 0; i < d.length; i++) {
				filePath = filePath + d[i] + File.separator;
			}
			
			
			String time = start_date.substring(start_date.indexOf(" ")+1);//11:19:36.011
			// Colons in the time become dashes, so the time can form part of the file name.
			time = time.replace(":", "-");
			filePath = filePath + product_uuid + "_" + time + ".zip";
			File file = new File(filePath);
			// Fails when the file is missing, or when its canonical path falls outside sqlPath,
			// for example when a product_uuid containing ../ segments resolves above the base.
			if(!file.exists() || !isInsideSqlPath(file)) {
				msg.setFailMsg(filePath + "未找到！");
				return returnPage(response, msg.msg(), null);
			}
		}catch(Exception e) {
			Ulog.info(e.getMessage());
		}
		return returnPage(response, msg.msg(), null);	
	}
	
	/**
	 * SQL 打包下载
	 * @param request
	 * @param response
	 */
	@RequestMapping("/doDownloadSql.do")
	public void doDownloadSql(HttpServletRequest request, HttpServletResponse response) {
		
		// Takes the same two parameters as prepareDoDownloadSql and builds the same path, so the
		// page is expected to call that check first.
		Map<String, Object> map = getRequestMap(request);
		String product_uuid = StrUtil.trimStr(map.get("product_uuid"));
		String start_date = StrUtil.trimStr(map.get("start_date"));//2019-04-09 11:19:36.011
		
		String filePath = "";
		try {
			filePath = filePath + sqlPath + File.separator;
			
			String date = start_date.substring(0,start_date.indexOf(" "));//2019-04-09
			
			String[] d = date.split("-");
			for (int i = 0; i < d.length; i++) {
				filePath = filePath + d[i] + File.separator;
			}
			
			
			String time = start_date.substring(start_date.indexOf(" ")+1);//11:19:36.011
			time = time.replace(":", "-");
			filePath = filePath + product_uuid + "_" + time + ".zip";

			File file = new File(filePath);
			// A path resolving outside sqlPath throws FileNotFoundException. It is caught as an
			// IOException below and only printed, so nothing is written to the response.
			if (!isInsideSqlPath(file)) {
				throw new FileNotFoundException(filePath);
			}
			
			// A missing file also throws FileNotFoundException here and ends the same way.
			FileInputStream in = new FileInputStream(file);
			BufferedInputStream buff = new BufferedInputStream(in);
			// Clears any buffered output and headers before the download headers are set.
			response.reset();
			response.setContentType("text/html;charset=ISO8859-1");
			response.setContentType("Application/x-msdownload");
			// The downloaded name matches the zip name on disk, without the directory parts.
			response.setHeader("Content-Disposition", "attachment;fileName=" + product_uuid + "_" + time + ".zip");
			OutputStream out = response.getOutputStream();
			int j;
			long k = 0;
			byte[] b = new byte[1024];
			// Copies in 1024-byte chunks, counting bytes read in k until it reaches the file
			// length.
			while (k < file.length()) {
				j = buff.read(b, 0, 1024);
				k = k + j;
				out.write(b, 0, j);
			}
			// Streams are closed only on this path; an IOException during the copy skips these
			// closes.
			out.flush();
			out.close();
			buff.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	private boolean isInsideSqlPath(File file) throws IOException {
		// Canonical form resolves ., .. and symbolic links on both sides before they are compared.
		File base = new File(sqlPath + File.separator).getCanonicalFile();
		// Path.startsWith matches whole name elements, so a base of /data/sql accepts
		// /data/sql/x.zip but not /data/sqlx/x.zip.
		return file.getCanonicalFile().toPath().startsWith(base.toPath());
	}
	
	/** 
     * 描述：产品配置报文集合处理方法
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/doExportConfigFile.do")
    public String doExportConfigFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
    	//获取请求参数
    	Map<String, Object>  maps = getRequestMap(request);
    	// The mail address is read straight from the request, apart from the parameter map.
    	String email_address = request.getParameter("email_address");
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        
        // The job list holds only this single request map, so each export call handles one
        // product.
        dataList.add(maps);
        
        Return r = new Return();
        r.setSuccessMsg("已开始生成产品配置，请稍候查收邮件通知");   
        
        // Cuts the URL at its last slash and then removes every "/tree". Example:
        // .../app/tree/doExportConfigFile.do becomes .../app.
        String requestUrl = request.getRequestURL().substring(0, request.getRequestURL().lastIndexOf("/"));
        if (requestUrl.contains("tree")) {
        	requestUrl = requestUrl.replace("/tree","");
        }
        // The lambda needs an effectively final copy, because requestUrl is reassigned above.
        final String finalRequestUrl = requestUrl;
        
	        // Each request starts its own thread, and the reply below goes out at once with the
	        // success notice. Errors in the export never reach this response.
	        new Thread(() -> startJob(dataList, email_address, finalRequestUrl)).start();
	        
        return return2Json(r.msg());   
    }
    
    /**
     * 循环对产品进行报文生成
     * @param dataList 产品信息list
     * @param email_address	邮件发送地址
     * @param requestUrl 请求地址
     */
    private void startJob(List<Map<String, Object>> dataList,String email_address,String requestUrl) {
    	for(Map<String, Object> product : dataList) {
    		
    		// Each product map must carry a nested map under file_export_model holding
    		// product_uuid; without it, productInfo is null and the thread ends with an exception.
    		Map productInfo = (Map) product.get("file_export_model");
    		String product_uuid = (String) productInfo.get("product_uuid");
    		Ulog.info("开始导出产品："+ product_uuid + "开始执行结束。");
    		// One searchSql call per product, given the mail address and base URL captured by the
    		// request.
    		productConfigService.searchSql(email_address, product_uuid, requestUrl);
    		Ulog.info("开始导出产品："+ product_uuid + "结束。");
		}
    }
    
    /**
     * Passes the raw parameters to the service's doClient and returns its message as JSON.
     */
    @RequestMapping("/doClient.do")
	public String doClient(HttpServletRequest request, HttpServletResponse response) {
    	//请求参数转换
    	Map<String, Object>  param = getRequestMap(request);
    	ReturnMsg msg = this.productConfigService.doClient(param);
    	return return2Json(msg);
    }
    
    /**
     * Queries relations for the request parameters and renders them in the required-risk chooser
     * view.
     */
    @RequestMapping("/doQueryRelation.do")
	public ModelAndView doQueryRelation(HttpServletRequest request, HttpServletResponse response){		
		//接受参数
		Map<String, Object> param = getRequestMap(request);
		//调用service
		ReturnMsg msg = productConfigService.queryRelation(param);
		
		//返回消息
		return returnPage(response, msg, "newtouch/design/tree/RiskChooseRequired");		
	}
    
    
    /**
     * The flag selects the mode. 1 clears the product code's wildcard keys directly; 2 and 3 ask
     * the service for related products with "M" or "A" and clear both key prefixes for each of
     * them.
     */
    @PostMapping("/deleteReids.do")
    public String deleteReids(HttpServletRequest request) {
    	String key;
    	String key2;
    	
    	Return r = new Return();
    	//获取请求参数
    	Map<String, Object> requestMap = getRequestMap(request);
    	//产品列表
    	List<Map<String, Object>> productList = new ArrayList<Map<String, Object>> ();
    	
    	//需要重新添加缓存的产品编号
    	List<String> removeList = new ArrayList<String>();
    	
    	String flag =StrUtil.trimStr(requestMap.get("flag"));
    	// The "*" is appended before trimming, so a missing product_code gives the patterns
    	// "prdDetail:null*" and "prpPrdDetail:null*".
    	key = "prdDetail:"+StrUtil.trimStr(requestMap.get("product_code")+"*");
    	key2 = "prpPrdDetail:"+StrUtil.trimStr(requestMap.get("product_code")+"*");
    	
    	//用于删除redis,同时不调动注册接口完成基础redis加载
    	//清理
    	if("1".equals(flag)) {
    		//模糊查询key
    		for (String key3 : CacheManager.keys(key2)) {
    			//清理
        		CacheManager.remove(key3);
        		// Set once for each matched key; with no matches, no message is set in this loop.
        		r.setSuccessMsg("清理成功");
			}
    		//清理改单缓存，只清理第一个匹配的key
    		System.out.println(CacheManager.get(key));
    		// Returns right after removing the first prdDetail match. With no match, control falls
    		// through to the batch message below with an empty product list.
    		for (String key1 : CacheManager.keys(key)) {
    		//清理
    		CacheManager.remove(key1);
    		r.setSuccessMsg("清理成功");
    		return return2Json(r.msg());
    		}
    	}else if("2".equals(flag)) {//核心接口缓存为M
    		//拿到要删除缓存的产品
    		productList =productConfigService.queryProduct(StrUtil.trimStr(requestMap.get("product_code")),"M");
    		// Removes both cache prefixes for every product the service returns for this code.
    		queryProductCode(removeList, productList);
		}else if("3".equals(flag)) {
			productList =productConfigService.queryProduct(StrUtil.trimStr(requestMap.get("product_code")),"A");
			queryProductCode(removeList, productList);
		}
    	
		r.setSuccessMsg("批量清理关联产品");
		// The reply carries the queried products for flags 2 and 3, and an empty list otherwise.
		r.setDataList(productList);
    	return return2Json(r.msg());
    }


    /**
     * Removes every prdDetail:<no>* and prpPrdDetail:<no>* key for each product_no and records
     * that number in removeList.
     */
    private void queryProductCode(List<String> removeList, List<Map<String, Object>> productList) {
        for (Map<String, Object> m : productList) {
            String productNo = StrUtil.trimStr(m.get("product_no"));
            for (String key1 : CacheManager.keys("prdDetail:" + productNo + "*")) {
                CacheManager.remove(key1); // 删除上一次产品缓存信息
            }

            for (String key2 : CacheManager.keys("prpPrdDetail:" + productNo + "*")) {
                CacheManager.remove(key2); // 删除上一次产品缓存信息
            }
            removeList.add(productNo);
        }
    }
    
    /**
     * delType chooses the patterns: list clears prdList*, detail clears prdDetail*, and all clears
     * both.
     */
    @RequestMapping("/deleteAllRedis.do")
	public String deleteAllRedis(HttpServletRequest request, HttpServletResponse response){
    	//取值选择 list，detail，all
    	Map<String,Object> requestMap = getRequestMap(request);
		String delType =StrUtil.trimStr(requestMap.get("delType"));// 产品列表 ，产品详情 ，all
		
		Return r = new Return();
		
		// An empty delType sets a fail message, matches none of the types, and sends back an empty
		// data table.
		if (StrUtil.isNull(delType)) {
			r.setFailMsg("参数异常");
		}
		Map<String, Object> result = new HashMap<String, Object>();
		if("list".equals(delType)){
			result = deleteRedisByType("prdList*");
		}

		if("detail".equals(delType)){
			// The pattern has no colon, so it matches every key that starts with prdDetail,
			// including the prdDetail:<code> keys.
			result = deleteRedisByType("prdDetail*");
		}

		if("all".equals(delType)){
			result = deleteRedisByType("prdList*");
			// The two result maps use pattern-labelled names, so merging them keeps both entries.
			result.putAll(deleteRedisByType("prdDetail*"));
		}
		
		r.setDataTable(result);
		
		return return2Json(r.msg());
    }


	/**
	 * Removes every key matching the pattern and reports what it removed.
	 */
	private Map<String, Object> deleteRedisByType(String keyReg) {
		
		// The matching keys are fetched once, and that same set is both reported and removed.
		Set<String> keys = CacheManager.keys(keyReg);
		Map<String, Object> result = new HashMap<String, Object>();
		// Example: prdList* matching three keys gives {"keys[prdList*]": [those keys],
		// "keysSize[prdList*]": 3}.
		result.put("keys["+keyReg+"]", keys);
		result.put("keysSize["+keyReg+"]", keys.size());
		
		for(String key:keys) {
			CacheManager.remove(key);
		}
		
		Ulog.info("清除产品缓存:" + JsonUtil.toJson(result));
		return result;
	}

}

/*
 * Exposes the product endpoints under /product as POST handlers. Most of them turn the request
 * into a parameter map with getRequestMap, pass it to IProductService, and serialise the returned
 * ReturnMsg to a JSON string with return2Json. Several also log the input map and the result with
 * Ulog around the service call. The cache endpoints differ: deleteReids and deleteAllReids work on
 * CacheManager directly, finding keys under the prdDetail: prefix by wildcard pattern and removing
 * them one at a time. The flag-driven path in deleteReids can also expand one product code into
 * its related products, using queryProduct first.
 */
package com.jalnerix.controller;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.jalnerix.cache.CacheManager;
import com.jalnerix.log.Ulog;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.service.IProductService;
import com.jalnerix.util.BaseCheckUtil;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @descript:产品服务层对外接口
 */

@RestController
@RequestMapping("/product")
@Transactional
@SuppressWarnings("all")
public class ProductController extends BaseController {

    /**
     * Injected service behind almost every endpoint here; only deleteAllReids never calls it, and
     * deleteReids calls it only for flags 2 and 3.
     */
    @Autowired
    private IProductService productService;

    /**
     * The list queries share one shape: log the map as JSON, call the matching service method, log
     * the result, then return it. return2Json runs twice per call, once for the log line and once
     * for the response.
     */
    @PostMapping("/queryPcProductList.do") //查询产品列表
    public String queryPcProductList(HttpServletRequest request) {
    	Map<String, Object> requestMap = getRequestMap(request);
        Ulog.info("产品列表查询接口Controller请求入参：" + JsonUtil.toJson(requestMap));
        ReturnMsg returnMsg = productService.queryPcProductList(requestMap);
        Ulog.info("产品列表查询接口Controller返回参数：" + return2Json(returnMsg));
        return return2Json(returnMsg);
    }
    
    @PostMapping("/queryProductList.do") //查询产品列表
    public String queryProductList(HttpServletRequest request) {
    	Map<String, Object> requestMap = getRequestMap(request);
        Ulog.info("产品列表查询接口Controller请求入参：" + JsonUtil.toJson(requestMap));
        ReturnMsg returnMsg = productService.queryProductList(requestMap);
        Ulog.info("产品列表查询接口Controller返回参数：" + return2Json(returnMsg));
        return return2Json(returnMsg);
    }

    /**
     * Same flow as the two list queries above; only the service method called differs.
     */
    @PostMapping("/queryProposeProductList.do") //查询提议书产品列表
    public String queryProposeProductList(HttpServletRequest request) {
    	Map<String, Object> requestMap = getRequestMap(request);
        Ulog.info("产品列表查询接口Controller请求入参：" + JsonUtil.toJson(requestMap));
        ReturnMsg returnMsg = productService.queryProposeProductList(requestMap);
        Ulog.info("产品列表查询接口Controller返回参数：" + return2Json(returnMsg));
        return return2Json(returnMsg);
    }

    @SuppressWarnings("unused")
	@PostMapping("/queryProductAndRiskInfo.do") //查询产品列表及其所有险种
    public String queryProductAndRiskInfo(HttpServletRequest request) {
    	// Same log, delegate, log flow as the list queries, calling queryProductAndRiskInfo on the
    	// service.
    	Map<String, Object> requestMap = getRequestMap(request);
        Ulog.info("查询产品及险种信息接口Controller请求入参：" + JsonUtil.toJson(requestMap));
        ReturnMsg returnMsg = productService.queryProductAndRiskInfo(requestMap);
        Ulog.info("查询产品及险种信息接口Controller返回参数：" + return2Json(returnMsg));
        return return2Json(returnMsg);
    }

    // 从缓存中获取产品列表
    @PostMapping("/queryProductListCache.do")
    public String queryAppProductList(HttpServletRequest request) {
        // organ_id and channel_no are trimmed and each is checked with BaseCheckUtil, using its
        // own message, before the cache lookup runs.
        Map<String, Object> requestMap = getRequestMap(request);
        String organId = StrUtil.trimStr(requestMap.get("organ_id"));
        BaseCheckUtil.checkStringParamIsNull(organId, "产品列表查询，入参机构编码organ_id为空！");
        String channelNo = StrUtil.trimStr(requestMap.get("channel_no"));
        BaseCheckUtil.checkStringParamIsNull(channelNo, "产品列表查询，入参渠道编码channel_no为空！");
        ReturnMsg returnMsg = productService.queryProductListCache(organId, channelNo);
        return return2Json(returnMsg);
    }
    
    // 从缓存中获取产品列表
    @PostMapping("/queryProductListCache1.do")
    public String queryAppProductList1(@RequestBody Map<String,String> map) {
        
        // This variant binds a JSON body into a map and reads the camelCase keys organId and
        // channelNo, not the snake_case ones. Unlike queryAppProductList, the values go to the
        // service as they are, with no trimming or checks.
        String organId = map.get("organId");
        String channelNo = map.get("channelNo");
        ReturnMsg returnMsg = productService.queryProductListCache(organId, channelNo);
        return return2Json(returnMsg);
    }

    @PostMapping("/queryProductDetailInfo.do") //产品详细信息查询接口
    public String queryProductDetailInfo(HttpServletRequest request) {
    	// Logs the parsed request map before the service call, then delegates to
    	// queryProductDetail on the service.
    	Map<String, Object> requestMap = getRequestMap(request);
        Ulog.info("产品基本信息查询接口Controller请求入参：" + JsonUtil.toJson(requestMap));
        ReturnMsg returnMsg = productService.queryProductDetail(requestMap);
        Ulog.info("产品基本信息查询接口Controller请求入参：" + JsonUtil.toJson(requestMap));
        return return2Json(returnMsg);
    }

    @PostMapping("/updateProductDetailInfo.do") //分公司产品策略修改接口
    public String updateProductDetailInfo(HttpServletRequest request) {
    	Map<String, Object> requestMap = getRequestMap(request);
        Ulog.info("分公司产品配置修改入参~~~：" + JsonUtil.toJson(requestMap));
        // Despite the update URL, the map is handed to saveProductInfo on the service.
        ReturnMsg returnMsg = productService.saveProductInfo(requestMap);
        return return2Json(returnMsg);
    }

    @PostMapping("/deleteOrganProduct.do") //分公司产品策略删除接口
    public String deleteOrganProduct(HttpServletRequest request) {
    	Map<String, Object> requestMap = getRequestMap(request);
        Ulog.info("分公司产品策略删除的入参~~~：" + JsonUtil.toJson(requestMap));
        ReturnMsg returnMsg = productService.deleteOrganProduct(requestMap);
        return return2Json(returnMsg);
    }
    
    @PostMapping("/deleteCompositeProduct.do") //组合产品删除接口
    public String deleteCompositeProduct(HttpServletRequest request) {
    	Map<String, Object> requestMap = getRequestMap(request);
        Ulog.info("删除组合产品入参~~~：" + JsonUtil.toJson(requestMap));
        ReturnMsg returnMsg = productService.deleteCompositeProduct(requestMap);
        return return2Json(returnMsg);
    }

    @PostMapping("/queryProductDetail.do")
    public String queryProductDetail(HttpServletRequest request) throws Exception {
    	Map<String, Object> requestMap = getRequestMap(request);
        // Calls queryAppRiskDetail on the service, not queryProductDetail, and does no logging.
        ReturnMsg returnMsg = productService.queryAppRiskDetail(requestMap);
        return return2Json(returnMsg);
    }

    @PostMapping("/saveFrom3rd.do")//调第三方保存产品
    public String saveProduct(HttpServletRequest request) {
    	Map<String, Object> requestMap = getRequestMap(request);
        ReturnMsg result = productService.saveProductFrom3rd(requestMap);
        return return2Json(result);
    }

    @PostMapping("/saveFrom3rdChinaLife.do")//按产品编码调第三方保存产品
    public String saveProductChinaLife(HttpServletRequest request) throws PinyinException {
    	Map<String, Object> requestMap = getRequestMap(request);
        // Only prdCode is read from the map; it is trimmed and passed on as the product number. A
        // PinyinException from the service propagates out of the handler.
        String prdCode = StrUtil.trimStr(requestMap.get("prdCode"));
        ReturnMsg result = productService.saveFrom3rdChinaLifeByProductNo(prdCode);
        return return2Json(result);
    }

    @PostMapping("/queryProductDetailFromRedis.do")
    public String queryProductDetailFromRedis(HttpServletRequest request) throws Exception {
    	Map<String, Object> requestMap = getRequestMap(request);
        // The service already returns a String, which is sent back unchanged, so this response
        // does not pass through return2Json.
        return productService.queryPrdDetailFromRedis(requestMap);
    }

    @PostMapping(value = {"/doGetRiskDetail.json", "/doGetRiskDetail.serv"})
    public String doGetRiskDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {

    	Map<String, Object> param = getRequestMap(request);
        ReturnMsg returnMsg;
        // All five arguments are trimmed strings read from snake_case keys. They are all Strings,
        // so swapping two would still compile; the order must match getRiskDetail's parameters:
        // organ, channel, product code, source flag, use scene.
        returnMsg = productService.getRiskDetail(
                StrUtil.trimStr(param.get("organ_id")),
                StrUtil.trimStr(param.get("channel_no")),
                StrUtil.trimStr(param.get("product_code")),
                StrUtil.trimStr(param.get("source_flag")),
                StrUtil.trimStr(param.get("use_scene")));
        String s = return2Json(returnMsg,true);
        return s;
    }


    @PostMapping("/saveProductListToRedis.do")//保存产品列表
    public String saveProductListToRedis(HttpServletRequest request) throws Exception {
    	Map<String, Object> requestMap = getRequestMap(request);
        // Despite the endpoint name, this calls queryProductListToRedis with the whole map and
        // returns its result.
        ReturnMsg returnMsg = productService.queryProductListToRedis(requestMap);
        return return2Json(returnMsg);
    }
    
    /**
     * Logs the map, then passes it to saveCompositeProduct on the service.
     */
    @PostMapping("/saveCompositeProduct.do") //保存组合产品
    public String saveCompositeProduct(HttpServletRequest request) {
    	Map<String, Object> requestMap = getRequestMap(request);
        Ulog.info("组合产品保存入参~~~：" + JsonUtil.toJson(requestMap));
        ReturnMsg returnMsg = productService.saveCompositeProduct(requestMap);
        return return2Json(returnMsg);
    }

    @PostMapping("/deleteReids.do")
    public String deleteReids(HttpServletRequest request) {
    	// Clears cached product details keyed by prdDetail: plus a product code. Flag 1 removes
    	// only that product's keys and returns at once. Flags 2 and 3 look up the related products
    	// of type M or A and clear each one's keys. Any other flag skips both branches and returns
    	// the success message with an empty data list.
    	Return r=new Return();  
    	Map<String, Object> requestMap = getRequestMap(request);
    	List<Map<String,Object>> productList =new ArrayList<Map<String,Object>>();
    	List<String> removeList = new ArrayList<String>();
        String flag=StrUtil.trimStr(requestMap.get("flag"));
        // The trailing * makes the key a pattern, so every key for that code with any suffix
        // matches. For example, product_code P001 gives prdDetail:P001*.
        String key="prdDetail:"+StrUtil.trimStr(requestMap.get("product_code")+"*");
        
        if("1".equals(flag)){//标志为1，单个产品缓存清理
        	// All matching key names are fetched first, then deleted one by one; key is reused as
        	// the loop variable.
        	Set<String> keys = CacheManager.keys(key);
			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
				key = (String) iterator.next();
				CacheManager.remove(key);
			}
			r.setSuccessMsg("清理成功");
	        return return2Json(r.msg());
        }else if("2".equals(flag)){//标志为2，批量清理关联险的产品
        	// The product list returned here is cleared from the cache and also echoed to the
        	// caller in dataList.
        	productList=productService.queryProduct(StrUtil.trimStr(requestMap.get("product_code")),"M");
        	queryProductCode(removeList, productList);
        }else if("3".equals(flag)){//标志为3，批量清理附加险的产品
        	productList=productService.queryProduct(StrUtil.trimStr(requestMap.get("product_code")),"A");
        	queryProductCode(removeList, productList);
        }
        // Reached by flags 2 and 3 and by any unrecognised flag.
        r.setSuccessMsg("批量清理关联产品");
        r.setDataList(productList);
    	return return2Json(r.msg());
	}

	/**
	 * For each product row, removes every cache key matching prdDetail:<product_no>* and appends
	 * that product_no to removeList. The list is changed in place and nothing is returned.
	 */
	private void queryProductCode(List<String> removeList,
			List<Map<String, Object>> productList) {
		for (Iterator<Map<String, Object>> iterator = productList.iterator(); iterator.hasNext();) {
        	Map<String, Object> product =  iterator.next();
        	String productNo=StrUtil.trimStr(product.get("product_no"));
        	// Each product_no is trimmed before being put into the pattern, so stray spaces do not
        	// end up in the key.
        	Set<String> keys = CacheManager.keys("prdDetail:"+productNo+"*");
    		for (Iterator iterator2 = keys.iterator(); iterator2.hasNext();) {
    			 String key = (String) iterator2.next();
    			 CacheManager.remove(key);
    		}
    		 removeList.add(productNo);
        }
	}

	@PostMapping("/deleteAllReids.do")
    public String deleteAllReids(HttpServletRequest request) {
        List<String> result =new ArrayList<String>();
        // Clears two fixed key patterns in turn, collecting every removed key into result. The
        // reply is plain text plus the key list as JSON, not a ReturnMsg.
        Set<String> keys = CacheManager.keys("prdDetail:P0000000*");
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			 CacheManager.remove(key);
			 result.add(key);
		}
		Set<String> keys2 = CacheManager.keys("prdDetail:P1100000*");
		for (Iterator<String> iterator = keys2.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			 CacheManager.remove(key);
			 result.add(key);
		}
        return "清理成功的产品缓存列表："+JsonUtil.toJson(result);
    }
    
    @PostMapping("/queryProductDetailList.do") //产品详细信息查询接口
    public String queryProductDetailList(@RequestBody Map<String,Object> requestMap) {
        ReturnMsg returnMsg = productService.queryProductDetailList(requestMap);
        return return2Json(returnMsg);
    }
}

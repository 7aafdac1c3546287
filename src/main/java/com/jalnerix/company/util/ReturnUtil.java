/*
 * Links servlet requests and responses through JSON. On the way in, getRequestMap reads either a
 * JSON body or form parameters into a map and rejects markup-like content. For JSON bodies it also
 * stores the request type, source and paging in ThreadLocalContext. On the way out, return2Json
 * turns a ReturnMsg, plus that same context's row count and query terms, into a JSON string.
 * returnPage then either writes the string straight to the response or hands it to a view. Because
 * both directions share ThreadLocalContext, values set while reading decide how the answer is sent
 * and what totals it reports.
 */
package com.jalnerix.company.util;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.context.pojo.PageCount;
import com.jalnerix.log.Ulog;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.pojo.RequestParam;
import com.jalnerix.web.util.RequestUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ReturnUtil {

	/**
	 * 方法功能简述: 跳转页面及传值
	 *
	 * @param response  response
	 * @param jsp       jsp
	 * @return  ModelAndView
	 */ 
	public static final ModelAndView returnPage(HttpServletResponse response, String jsp) {
		Return msg = new Return();
		return returnPage(response, msg.msg(), jsp);
	}

	/**
	 * partLog is false here, so return2Json logs the full JSON.
	 */
	public static final ModelAndView returnPage(HttpServletResponse response, ReturnMsg msg, String jsp) {
		return returnPage(response,msg,jsp,false);
	}
	/**
	 * 方法功能简述: 跳转页面及传值
	 *
	 * @param response  response
	 * @param msg       msg
	 * @param jsp       jsp
	 * @return  ModelAndView
	 */  
	public static final ModelAndView returnPage(HttpServletResponse response, ReturnMsg msg, String jsp,boolean partLog) {
		String retJsonStr = "";
		// A null msg is replaced by a default Return message, so JSON is always built from some
		// message.
		if (msg != null) {
			retJsonStr = return2Json(msg,partLog);
		} else {
			msg = new Return().msg();
			retJsonStr = return2Json(msg);
		}
		Ulog.info("跳转页面[" + jsp + "]");
		String rqstType = ThreadLocalContext.get().getRqstType();
		// The request type comes from ThreadLocalContext, where initDataInputStream stores it for
		// JSON bodies and defaults it to AJAX.
		if (StrUtil.isNull(jsp) || "AJAX".equals(rqstType) || "MOBILE".equals(rqstType)) {
			//无页面或AJAX/MOBILE请求时，直接输出JSON
			try {
				response.setContentType("application/json;charset=utf-8");
				PrintWriter outfalg = response.getWriter();
				outfalg.print(retJsonStr);
				outfalg.flush();
				outfalg.close();
				// Returning null signals that the body is already written, so the caller receives
				// no view.
				return null;
			} catch (IOException e) {
				// On an IOException the error is only logged, and control falls through to build a
				// ModelAndView, even for AJAX requests.
				Ulog.error(e);
			}
		}
			// The view receives the JSON string under the model key json.
			return new ModelAndView(jsp, "json", retJsonStr);

	}
    /***************************************************************APP请求*********************************************************************/

    /**
     * 本方法依然支持普通参数,数组类型参数提交,同时增加了application/json方式提交json字符串参数
     */
    @SuppressWarnings("unchecked")
    public final Map<String, Object> getRequestMap(HttpServletRequest request) {
        Map<String, Object> map = null;
        String contentType = StrUtil.trimStr(request.getHeader("content-type"));
        // The header is trimmed and matched by prefix, so application/json;charset=utf-8 also
        // counts as a JSON request.
        if(!StrUtil.isNull(contentType)&&contentType.startsWith("application/json")){//JSON请求
            map = initDataInputStream(request);
        }else{//普通参数请求
            // On this path ThreadLocalContext's request type and paging are not set by this class.
            map = RequestUtil.getRequestValue(request.getParameterMap());
        }
        String json = JsonUtil.toJson(map);
        // The log line comes before the check, so rejected input still appears in the log.
        Ulog.info("页面传入参数:" + json);
        // Runs on the serialized map, so any key or value containing "script" (matched
        // case-insensitively) or a markup event attribute rejects the whole request.
        checkXSS(json);
        return map;

    }
    
    
	/**
	 * Matches a whitespace, slash or quote followed by on, letters, optional spaces and an equals
	 * sign. The text a onload=1 inside a value therefore matches, while a JSON key such as
	 * "online": does not, because a colon follows rather than an equals sign.
	 */
	private static final Pattern XSS_EVENT_ATTR = Pattern.compile("(?i)[\\s/\"']on[a-z]+\\s*=");

	private void checkXSS(String json) {
		String xssScript = "script";
		// Lower-casing with Locale.ROOT keeps the script test independent of the server's default
		// locale.
		boolean status = json.toLowerCase(Locale.ROOT).contains(xssScript) || XSS_EVENT_ATTR.matcher(json).find();
		if(status){
			// The BusinessException ends the call, so the caller gets no map at all.
			throw new BusinessException("参数中包含非法字符！");
		}
		
	}


	private Map<String, Object> initDataInputStream(HttpServletRequest request) {
		// 从请求流中读取参数
		String requestString = getRequestString(request);
		// The whole body must parse as one JSON object; the resulting map is both returned and
		// read for context fields.
		Map<String, Object> requestMap = JsonUtil.json2Map(requestString);
		// 参数清洗
		if (!StrUtil.isNull(requestMap.get("rqstType"))) {
			ThreadLocalContext.get().setRqstType(StrUtil.trimStr(requestMap.get("rqstType")));
		} else {
			// A missing rqstType defaults to AJAX, which later makes returnPage answer with raw
			// JSON.
			ThreadLocalContext.get().setRqstType("AJAX");
		}
		// String.valueOf turns an absent rqstSource into the text "null" rather than a null
		// reference.
		ThreadLocalContext.get().setRqstSource(String.valueOf(requestMap.get("rqstSource")));
		PageCount pageCount = ThreadLocalContext.get().getPageCount();
		pageCount.setOrderBy(StrUtil.trimStr(requestMap.get("order")));
		// A non-numeric row4Page or nowPage makes Integer.parseInt throw NumberFormatException. An
		// absent row4Page keeps the context's existing value, while an absent nowPage resets to
		// page 1.
		String row4Page = StrUtil.trimStr(requestMap.get("row4Page"));
		String nowPage = StrUtil.trimStr(requestMap.get("nowPage"));
		if (!StrUtil.isNull(row4Page)) {
			pageCount.setRows4Page(Integer.parseInt(row4Page));
		}
		if (!StrUtil.isNull(nowPage)) {
			pageCount.setNowPage(Integer.parseInt(nowPage));
		} else {
			pageCount.setNowPage(1);
		}
		//递归初始化时间日期类型为Date
		initMapDateType(requestMap);
		return requestMap;
	}

	private String getRequestString(HttpServletRequest request) {
		StringBuilder requestString = new StringBuilder();
		try {
			// try-with-resources closes the reader. readLine drops line terminators and they are
			// not re-added, so a body split over several lines is joined into a single line before
			// parsing.
			try (BufferedReader reader = request.getReader()) {
				String line;
				while ((line = reader.readLine()) != null) {
					requestString.append(line);
				}
			}
		} catch (Exception e) {
		    // Any read failure is rethrown unchecked, with the original exception kept as the
		    // cause.
		    throw new RuntimeException(e);
		}
		return requestString.toString();
	}
	/**
	 * @param map
	 * 
	 * 方法功能简述 递归Map
	 * 
	 */
	private void initMapDateType(Map<String, Object> map) {
		for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = it.next();
			if (entry.getValue() != null) {
				//键名以date结尾且值为合法日期时，转换为Date
				if (entry.getKey().toLowerCase().endsWith("date") 
						&& !StrUtil.isNull(entry.getValue()) 
						&& DateUtil.isValidDate(StrUtil.trimStr(entry.getValue()))) {
					// The suffix test is case-insensitive, so crt_date or startDate holding a
					// valid date string is replaced, under the same key, by a Date. Other values
					// recurse only when they are a Map or a List.
					map.put(entry.getKey(), DateUtil.string2Date(entry.getValue()));
				} else if(entry.getValue() instanceof Map){// 如果为Map则递归
					initMapDateType((Map<String, Object>) entry.getValue());
				} else if (entry.getValue() instanceof List) {// 如果为List则递归
					initListDataType((List<?>) entry.getValue());
				}
			}
		}
	}

	/**
	 * @param list
	 * 方法功能简述 递归List
	 */
	private void initListDataType(List<?> list) {
		// List elements have no keys to test, so scalar elements are never converted; only maps
		// found at any depth get the date check.
		for (Iterator<?> it = list.iterator(); it.hasNext();) {
			Object obj = it.next();
			if (obj instanceof List) {// 如果为List则递归
				initListDataType((List<?>) obj);
			} else if (obj instanceof Map) {// 如果为Map则递归
				initMapDateType((Map<String, Object>) obj);
			} 
		}
	}
	/**
	 * 取参封装成String
	 * 
	 */
	@SuppressWarnings("unchecked")
	public final String getRequestMap(HttpServletRequest request, String param) {
		// Each overload that takes a request calls getRequestMap(request) again, so it reads, logs
		// and checks the request afresh. Here the chosen value is returned trimmed as text.
		Map<String, Object> map = getRequestMap(request);
		return StrUtil.trimStr(map.get(param));
	}
	/**
	 * 取参封装成class
	 * 
	 */	
	@SuppressWarnings("unchecked")
	public final <T> T getRequestMap(HttpServletRequest request, Class<T> clazz) {
		Map<String, Object> map = getRequestMap(request);
		return getRequestMap(map, clazz);
	}

	/**
	 * 取参封装成class
	 * 
	 */	
	@SuppressWarnings("unchecked")
	public final <T> T getRequestMap(Map<String, Object> map, Class<T> clazz) {
		return JsonUtil.map2Class(map, clazz);
	}
	
	/**
	 * 取参封装成class(一个参数),封装成RequestParam包装类
	 * 
	 */	
	@SuppressWarnings("unchecked")
	public final RequestParam getRequestMap(HttpServletRequest request, Class... clazzs) {
		Map<String, Object> map = getRequestMap(request);
		return getRequestMap(map, clazzs);
	}

	/**
	 * 取参按各class封装,封装成RequestParam包装类
	 * 
	 */
	@SuppressWarnings("unchecked")
	public final RequestParam getRequestMap(Map<String, Object> map, Class... clazzs) {
		// The map is serialized once, and every class is bound from that same JSON. Each object
		// therefore sees all keys, and the objects are added in the order the classes are given.
		String json = JsonUtil.toJson(map);
		RequestParam requestParam = new RequestParam();
		for (Class<?> clazz : clazzs) {
			requestParam.addParam(JsonUtil.json2Class(json, clazz));
		}
		return requestParam;
	}
	
	/**
	 * 取参封装成class
	 * 
	 */	
	@SuppressWarnings("unchecked")
	public final <T> T getJsonParam(String parameterString, Class<T> clazz) {
		// This method parses a string the caller already holds, so ThreadLocalContext is left
		// unchanged.
		Ulog.info("页面传入参数:" + parameterString);
		return JsonUtil.json2Class(parameterString, clazz);
	}
	
	/**
	 * 取参封装成Map
	 * 
	 */	
	public final Map<String, Object> getJsonParam(String parameterString) {
		Ulog.info("页面传入参数:" + parameterString);
		return JsonUtil.json2Map(parameterString);
	}

    public static final String return2Json(ReturnMsg msg) {
        // This overload always logs the full JSON.
        return return2Json(msg,false);
    }
	/**
	 * 方法功能简述: 把返回的报文信息转化为JSON格式
	 *
	 * @param msg  Return 方法体
	 * @return String 转化完成的JSON串
	 */
	@SuppressWarnings("unchecked")
	//isLongData 控制是否只打印100个字符 true 打印100个字符
	public static final String return2Json(ReturnMsg msg, boolean isLongData) {
		String retJsonStr;
		if (msg == null) {
			msg = new Return().msg();
		}
		PageCount page = ThreadLocalContext.get().getPageCount();
		Map<String, Object> retMap = new HashMap<String, Object>();
		retMap.put("data", msg.getDataList());
		// data is always present, while defmap appears only when the data table is non-empty.
		if(!msg.getDataTable().isEmpty()) retMap.put("defmap", msg.getDataTable());
		retMap.putAll(initMsg(msg));
		// recordsTotal and recordsFiltered both take page.getAllRows() from the thread's
		// PageCount, so they always carry the same number.
		retMap.put("recordsTotal", page.getAllRows());
		retMap.put("recordsFiltered", page.getAllRows());
		if (!StrUtil.isNull(ThreadLocalContext.get().getQueryTerms())) {
			retMap.put("queryTerms", ThreadLocalContext.get().getQueryTerms());
		}
		
		try {
			retJsonStr = JsonUtil.toJson(retMap);
		} catch (Exception e) {
		    throw new RuntimeException(e);
		}
	    
		// Only the log is shortened, never the returned string. A 250-character result logs its
		// first 100 characters, while a 40-character one logs all 40.
		if (isLongData) {  //只记录前100个字符
			Ulog.info("共查询到[" + page.getAllRows() + "]条记录，返回参数（参数过长展示100个字符）：" + retJsonStr.substring(0, Math.min(100, retJsonStr.length())));
		} else {
			Ulog.info("共查询到[" + page.getAllRows() + "]条记录，返回参数：" + retJsonStr);
		}
		return retJsonStr;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> initMsg(ReturnMsg msg) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		// Order decides the flag: warn overwrites success, and fail overwrites warn. So success
		// plus a warning yields warn, and a failure yields fail even when a warning is set.
		if (msg.isSuccessflag()) {
			// An empty message list gets a default remark set on msg itself before the list is
			// read, which changes the caller's object.
			if(msg.getMsgList().isEmpty()){
				msg.setSuccessMessage(new Message("", "成功"));
			}
			retMap.put("flag", "success");
			retMap.put("msg", initMsgArray(msg.getMsgList()));
		}
		if (msg.isWarning()) {
			retMap.put("flag", "warn");
			retMap.put("msg", initMsgArray(msg.getWarnList()));
		}
		if (!msg.isSuccessflag()) {
			if(msg.getMsgList().isEmpty()){
				msg.setSuccessMessage(new Message("", "执行失败"));
			}
			retMap.put("flag", "fail");
			retMap.put("msg", initMsgArray(msg.getMsgList()));
		}
		// Only the first detailed message is rewritten, in msg's own list. It gets an empty code
		// and its remark prefixed by the thread UUID in brackets, giving [uuid]-remark.
		if (!msg.getDtildMessage().isEmpty()) {
			Message messageMsg = msg.getDtildMessage().get(0);
			msg.getDtildMessage().set(0,
					new Message("", "[" + ThreadLocalContext.get().getThreadUUID() + "]-" + messageMsg.getMsgRemark()));
			retMap.put("dtildMsg", initMsgArray(msg.getDtildMessage()));
		}
		return retMap;
	}

	private static List<Map<String, Object>> initMsgArray(List<Message> list) {
		List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();
		for (Message tmp : list) {
			Map<String, Object> tmpMap = new HashMap<String, Object>();
			// Each Message becomes a one-entry map from its code to its remark. Code 2016001 gives
			// {2016001: remark}, and messages with equal codes stay as separate list entries.
			tmpMap.put(tmp.getMsgCode(), tmp.getMsgRemark());
			retList.add(tmpMap);
		}
		return retList;
	}
	
}

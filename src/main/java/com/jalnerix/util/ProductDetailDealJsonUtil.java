/*
 * Rebuilds a rule JSON into plain maps and lists. getRuleInfoNewJson copies the top-level keys,
 * sending conditions through dealConditionsJson and onSuccess/onFailure through getChildAndOrList,
 * which recurses through nested and/or lists. Each condition keeps only fact, value, operator and
 * its and/or lists. getDealNewMap creates those lists empty, and the recursion then fills them.
 */
package com.jalnerix.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnerix.util.string.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品详情规则初始化工具
 */
public class ProductDetailDealJsonUtil {

	private ProductDetailDealJsonUtil() {
		
	}
	
	private static final String AND = "and";

	private static final String OR = "or";

	private static final String FACT = "fact";

	private static final String VALUE = "value";

	private static final String OPERATOR = "operator";

	/**
	 * JSON结构状况，新增一个JSON对象
	 * @param jsonObject 原JSON对象
	 * @param returnMap 改变后新的JSONMap对象
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void getRuleInfoNewJson(JSONObject jsonObject, Map returnMap) {
		for (Map.Entry<String,Object> paramMap : jsonObject.entrySet()) {
			String paramKey = paramMap.getKey();
			Object paramValue = paramMap.getValue();
			if ("conditions".equals(paramKey)) {
				// Reading the key again casts its value to JSONObject, so a conditions value of
				// any other type throws ClassCastException.
				JSONObject conditions = (JSONObject) jsonObject.get("conditions");
				if (conditions!=null) {
					Map<String, Object> conditionsList = new HashMap<String, Object>();
					returnMap.put(paramKey, conditionsList);
					for (Map.Entry<String,Object> conditionsMap : conditions.entrySet()) {
						dealConditionsJson(conditionsList, conditionsMap);
					}
				}
			} else if ("onFailure".equals(paramKey)) {
				List failList = new ArrayList<>();
				returnMap.put(paramKey, failList);
				// The value is cast to List, and a null or empty list leaves failList empty.
				getChildAndOrList((List) paramValue, failList);
			} else if ("onSuccess".equals(paramKey)) {
				List successList = new ArrayList<>();
				returnMap.put(paramKey, successList);
				getChildAndOrList((List) paramValue, successList);
			} else {
				returnMap.put(paramKey, paramValue);
			}
		}
	}

	/**
	 * JSON对象调整
	 * @param conditionsList 目标条件Map对象
	 * @param conditionsMap 源条件节点
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void dealConditionsJson(Map<String, Object> conditionsList, Map.Entry<String, Object> conditionsMap) {
		String conditionKey = conditionsMap.getKey();
		Object conditionValue = conditionsMap.getValue();
		if (AND.equals(conditionKey) || OR.equals(conditionKey)) {
			// An empty and/or value is kept as an empty string rather than a list.
			if (StrUtil.isNull(conditionValue)) {
				conditionsList.put(conditionKey, "");
				return;
			}
			List andList = new ArrayList();
			conditionsList.put(conditionKey, andList);
			// A value that is not an array leaves the new list empty.
			if (conditionValue instanceof JSONArray) {
				getChildAndOrList((List) conditionValue, andList);
			}
		} else {
			conditionsList.put(conditionKey, conditionValue);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void getChildAndOrList(List<Map> sourceList, List newList) {
		if (sourceList == null || sourceList.isEmpty()) {
			return;
		}
		// Example: {fact:age, operator:lessThan, value:60, extra:1, and:[{...}]} becomes {fact,
		// operator, value, and:[]}. The extra key is dropped, and the recursion then fills the and
		// list.
		for (Map sourceMap : sourceList) {
			Map map = new HashMap();
			getDealNewMap(sourceMap, map);
			newList.add(map);
			if (!StrUtil.isNull(sourceMap.get(AND))) {
				// map.get(AND) is the list getDealNewMap just created under the same non-empty
				// check, so the child copies land inside this node.
				getChildAndOrList((List) sourceMap.get(AND), (List) map.get(AND));
			}
			if (!StrUtil.isNull(sourceMap.get(OR))) {
				getChildAndOrList((List) sourceMap.get(OR), (List) map.get(OR));
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void getDealNewMap(Map sourceMap, Map map) {
		if (!StrUtil.isNull(sourceMap.get(FACT))) {
			map.put(FACT, sourceMap.get(FACT));
		}
		if (!StrUtil.isNull(sourceMap.get(VALUE))) {
			map.put(VALUE, sourceMap.get(VALUE));
		}
		if (!StrUtil.isNull(sourceMap.get(OPERATOR))) {
			map.put(OPERATOR, sourceMap.get(OPERATOR));
		}
		if (!StrUtil.isNull(sourceMap.get(AND))) {
			map.put(AND, new ArrayList());
		}
		if (!StrUtil.isNull(sourceMap.get(OR))) {
			map.put(OR, new ArrayList());
		}
	}
}

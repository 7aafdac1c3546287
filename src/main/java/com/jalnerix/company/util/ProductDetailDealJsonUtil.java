/*
 * Rebuilds a product rule JSON object into plain maps and lists, keeping only known rule-node
 * fields below the top level. getRuleInfoNewJson walks the top-level entries. It rebuilds
 * conditions through dealConditionsJson and onSuccess and onFailure through getChildAndOrList, and
 * copies every other entry as is. getChildAndOrList and getDealNewMap recurse together through the
 * nested and/or trees, so any key other than fact, value, operator, and or or is dropped there.
 */
package com.jalnerix.company.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnerix.util.string.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>	   功能名称: 实现产品详情节点处理 <br></p>
 *  			实现产品详情节点格式递归  <br> 
 */
public class ProductDetailDealJsonUtil {
    

    private static final String AND = "and";
    private static final String OR = "or";
    private static final String FACT = "fact";
    private static final String VALUE = "value";
    private static final String OPERATOR = "operator";

    private ProductDetailDealJsonUtil() {
    }
    /**
     * 方法功能简述: 通过递归循环，将不同节点构建成对应的集合列表
     *
     * @param jsonObject 产品详情节点
     * @param returnMap 将不同节点的集合加入到Map中
     */
    public static void getRuleInfoNewJson(JSONObject jsonObject, Map returnMap) {
        for (Map.Entry<String, Object> paramMap : jsonObject.entrySet()) {
            String paramKey = paramMap.getKey();
            Object paramValue = paramMap.getValue();
            if ("conditions".equals(paramKey)) {
                // A conditions value that is not a JSONObject throws ClassCastException. A null
                // one leaves the conditions key out of returnMap entirely.
                JSONObject conditions = (JSONObject) jsonObject.get("conditions");
                if (conditions != null) {
                    Map<String,Object> conditionsList = new HashMap<>();
                    returnMap.put(paramKey,conditionsList);
                    for (Map.Entry<String, Object> conditionsMap : conditions.entrySet()) {
                        dealConditionsJson(conditionsList,conditionsMap);
                    }
                }
            }else if ("onFailure".equals(paramKey)) {
                List failList =new ArrayList();
                // The list is put into returnMap before it is filled. A null or empty source
                // leaves it empty, and a non-list value throws ClassCastException.
                returnMap.put(paramKey, failList);
                getChildAndOrList((List<Map>) paramValue, failList);
            }else if ("onSuccess".equals(paramKey)) {
                List successList =new ArrayList();
                returnMap.put(paramKey, successList);
                getChildAndOrList((List<Map>) paramValue, successList);
            } else {
                returnMap.put(paramKey, paramValue);
            }
        }
    }
    
    private static void dealConditionsJson(Map<String,Object> conditionsList, Map.Entry<String, Object> conditionsMap) {
        String conditionKey = conditionsMap.getKey();
        Object conditionValue = conditionsMap.getValue();
        if (AND.equals(conditionKey) || OR.equals(conditionKey)) {
            // An and/or value that StrUtil.isNull treats as blank becomes an empty string rather
            // than a list.
            if (StrUtil.isNull(conditionValue)) {
                conditionsList.put(conditionKey, "");
                return;
            }
            List andList =new ArrayList();
            conditionsList.put(conditionKey,andList);
            // Any non-array value still gets the empty list already stored, so its content is
            // discarded.
            if(conditionValue instanceof JSONArray){
                getChildAndOrList((List<Map>) conditionValue, andList);
            }
        } else {
            conditionsList.put(conditionKey, conditionValue);
        }
    }

    /**
     *  递归实现findNum = [{"fact":"insured_age","operator":"in","value":["40","45"]},{"and" : [{"fact":"insured_age","operator":"in","value":["40","45"]},{"and" : [{"fact":"insured_age","operator":"in","value":["40","45"]}],"or" : []}],"or" : []}]
     *
     * @param sourceList 原集合表数据列表
     * @param newList  需要实现递归后的列表
     */
    public static void getChildAndOrList(List<Map> sourceList, List newList) {
        if (sourceList == null || sourceList.isEmpty()) {
            return;
        }
        for (Map sourceMap : sourceList) {
            Map map = new HashMap();
            // getDealNewMap must run first: it creates the empty and/or lists that the recursive
            // calls below fetch with map.get and fill. It uses the same isNull tests, so a target
            // list exists whenever recursion happens. For example, {fact: insured_age, operator:
            // in, value: [40, 45], x: 1} yields a map with only fact, operator and value.
            getDealNewMap(sourceMap, map);
            newList.add(map);
            if(!StrUtil.isNull(sourceMap.get(AND))){
                getChildAndOrList((List<Map>) sourceMap.get(AND), (List) map.get(AND));
            }
            if(!StrUtil.isNull(sourceMap.get(OR))){
                getChildAndOrList((List<Map>) sourceMap.get(OR), (List) map.get(OR));
            }
        }
    }

    /**
     *  复制原Map中非空的fact、value、operator，并为非空的and、or节点建立空列表
     *
     * @param sourceMap 原Map
     * @param map 新Map
     */
    private static void getDealNewMap(Map sourceMap, Map map) {
        // The fact, value and operator checks are independent of each other, so a node with only
        // and/or children gets no fact, value or operator keys at all.
        if(!StrUtil.isNull(sourceMap.get(FACT))){
            map.put(FACT, sourceMap.get(FACT));
        }
        if(!StrUtil.isNull(sourceMap.get(VALUE))){
                    map.put(VALUE,sourceMap.get(VALUE));
        }
        if(!StrUtil.isNull(sourceMap.get(OPERATOR))){
            map.put(OPERATOR,sourceMap.get(OPERATOR));
        }
        if(!StrUtil.isNull(sourceMap.get(AND))){
            map.put(AND,new ArrayList());
        }
        if(!StrUtil.isNull(sourceMap.get(OR))){
            map.put(OR,new ArrayList());
        }
    }
    
}

/*
 * Older JSON conversions on top of JsonUtil's shared ObjectMapper: objects to modifiable maps,
 * text or parsed structures to typed lists, and values to JSON text with object keys sorted, so
 * that equal content gives equal strings. The single-value methods delegate to JsonUtil, while
 * json2List and formatJSONArray first work on a JsonNode tree.
 */
package com.jalnerix.util.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 旧版 JSON 工具类，与 JsonUtil 共用同一个 ObjectMapper 和空值约定
 * （null 或空白文本返回 null，toJson(null) 返回 null）。
 */
public final class JsonUtilOld {

	private static final TypeReference<Map<String, Object>> MAP_TYPE = new TypeReference<Map<String, Object>>() {};

	private JsonUtilOld() {}

	/**
	 * 对象转 Map，键为 @JsonProperty 名称；返回的 Map 可修改。
	 * null 返回空 Map（调用方直接 get / putAll）。
	 */
	public static Map<String, Object> objToMap(Object o) {
		if (o == null) {
			return new LinkedHashMap<String, Object>();
		}
		Map<String, Object> m = JsonUtil.MAPPER.convertValue(o, MAP_TYPE);
		// Guard so callers never receive null and can put entries into the result.
		return m == null ? new LinkedHashMap<String, Object>() : m;
	}

	/** JSON 文本转指定类型对象；null 或空白返回 null */
	public static <T> T json2Object(String s, Class<T> c) {
		return JsonUtil.json2Class(s, c);
	}

	/**
	 * 转为指定类型的 List：src 可以是 JSON 文本，也可以是已解析的 List / Map（单个 Map 视为一个元素）。
	 * null 或空白返回 null。
	 */
	public static <T> List<T> json2List(Object src, Class<T> c) {
		if (src == null) {
			return null;
		}
		if (src instanceof CharSequence) {
			String s = src.toString();
			if (JsonUtil.isBlank(s)) {
				return null;
			}
			try {
				JsonNode node = JsonUtil.MAPPER.readTree(s);
				// The text "null" parses to a null node and yields null, not an empty list.
				if (node == null || node.isNull() || node.isMissingNode()) {
					return null;
				}
				if (!node.isArray()) {
					// A lone object or scalar is wrapped as a one-element array, so {"a":1} gives
					// a list of one.
					ArrayNode arr = JsonNodeFactory.instance.arrayNode();
					arr.add(node);
					node = arr;
				}
				return JsonUtil.MAPPER.convertValue(node, JsonUtil.listType(c));
			} catch (JsonProcessingException e) {
				throw new RuntimeException("JSON转List失败", e);
			}
		}
		// A parsed List is converted element by element; a single Map becomes the only element.
		Object value = (src instanceof Map) ? Collections.singletonList(src) : src;
		return JsonUtil.MAPPER.convertValue(value, JsonUtil.listType(c));
	}

	/** JSON 对象文本转 Map；null 或空白（如缓存中不存在的键）返回 null，不抛异常 */
	public static Map<String, Object> json2Map(String s) {
		return JsonUtil.json2Map(s);
	}

	/** 对象转 JSON 文本；null 返回 null */
	public static String formatObject(Object o) {
		return JsonUtil.toJson(o);
	}

	/**
	 * 转为规范化的 JSON 文本，用于比较内容是否相同：
	 * 列表顺序保持不变，对象的属性按名称排序，因此内容相同的列表得到相同的文本。null 返回 null。
	 */
	public static String formatJSONArray(Object list) {
		if (list == null) {
			return null;
		}
		try {
			JsonNode tree = JsonUtil.MAPPER.valueToTree(list);
			return JsonUtil.MAPPER.writeValueAsString(sorted(tree));
		} catch (JsonProcessingException | IllegalArgumentException e) {
			throw new RuntimeException("对象转JSON失败", e);
		}
	}

	/** 递归地按属性名排序 */
	private static JsonNode sorted(JsonNode node) {
		if (node == null) {
			return null;
		}
		if (node.isObject()) {
			List<String> names = new ArrayList<String>();
			for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
				names.add(it.next());
			}
			// Natural String order puts upper-case names before lower-case ones;
			// {"b":1,"a":{"d":2,"c":3}} becomes {"a":{"c":3,"d":2},"b":1}.
			Collections.sort(names);
			ObjectNode result = JsonNodeFactory.instance.objectNode();
			for (String name : names) {
				result.set(name, sorted(node.get(name)));
			}
			return result;
		}
		if (node.isArray()) {
			// Array order is kept; only the objects inside the array are sorted.
			ArrayNode result = JsonNodeFactory.instance.arrayNode();
			for (JsonNode child : node) {
				result.add(sorted(child));
			}
			return result;
		}
		return node;
	}
}

package com.jalnerix.util.json;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * JSON 工具类（Jackson 实现，遵循 @JsonProperty / @JsonFormat / @JsonIgnore 等注解）
 * <p>
 * 空值约定：toJson(null) 返回 null；json2Map / json2List / json2Class 的入参为 null 或空白时返回 null。
 * 解析或序列化失败抛出 RuntimeException（包装 JsonProcessingException）。
 */
public final class JsonUtil {

	/** 共享的 ObjectMapper：忽略未知属性，使用 JVM 默认时区 */
	static final ObjectMapper MAPPER = createMapper();

	private static final TypeReference<Map<String, Object>> MAP_TYPE = new TypeReference<Map<String, Object>>() {};
	private static final TypeReference<List<Map<String, Object>>> LIST_MAP_TYPE = new TypeReference<List<Map<String, Object>>>() {};

	private JsonUtil() {}

	private static ObjectMapper createMapper() {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		// @JsonFormat(pattern="yyyy-MM-dd") 未指定 timezone 时按本地时区输出，与 DateUtil.trunc 一致
		mapper.setTimeZone(TimeZone.getDefault());
		return mapper;
	}

	/** 对象转 JSON 文本；字符串带引号（"abc" -> "\"abc\""）；null 返回 null */
	public static String toJson(Object o) {
		if (o == null) {
			return null;
		}
		try {
			return MAPPER.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new RuntimeException("对象转JSON失败", e);
		}
	}

	/** JSON 对象文本转 Map（嵌套对象为 Map，数组为 List）；null 或空白返回 null */
	public static Map<String, Object> json2Map(String s) {
		if (isBlank(s)) {
			return null;
		}
		try {
			return MAPPER.readValue(s, MAP_TYPE);
		} catch (JsonProcessingException e) {
			throw new RuntimeException("JSON转Map失败", e);
		}
	}

	/** JSON 数组文本转 List&lt;Map&gt;；null 或空白返回 null */
	public static List<Map<String, Object>> json2List(String s) {
		if (isBlank(s)) {
			return null;
		}
		try {
			return MAPPER.readValue(s, LIST_MAP_TYPE);
		} catch (JsonProcessingException e) {
			throw new RuntimeException("JSON转List失败", e);
		}
	}

	/** JSON 数组文本转指定类型的 List；null 或空白返回 null；格式错误抛出 RuntimeException */
	public static <T> List<T> json2List(String s, Class<T> c) {
		if (isBlank(s)) {
			return null;
		}
		try {
			return MAPPER.readValue(s, listType(c));
		} catch (JsonProcessingException e) {
			throw new RuntimeException("JSON转List失败", e);
		}
	}

	/** JSON 文本转指定类型对象；null 或空白返回 null */
	public static <T> T json2Class(String s, Class<T> c) {
		if (isBlank(s)) {
			return null;
		}
		try {
			return MAPPER.readValue(s, c);
		} catch (JsonProcessingException e) {
			throw new RuntimeException("JSON转对象失败", e);
		}
	}

	/** Map 转指定类型对象（键为 @JsonProperty 名称）；null 返回 null */
	public static <T> T map2Class(Map<String, Object> m, Class<T> c) {
		if (m == null) {
			return null;
		}
		return MAPPER.convertValue(m, c);
	}

	/** List&lt;Map&gt; 转指定类型的 List；null 返回 null */
	public static <T> List<T> listMap2ListClass(List<Map<String, Object>> l, Class<T> c) {
		if (l == null) {
			return null;
		}
		return MAPPER.convertValue(l, listType(c));
	}

	static JavaType listType(Class<?> c) {
		return MAPPER.getTypeFactory().constructCollectionType(List.class, c);
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}
}

package com.jalnerix.rule.engine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;

/**
 * One rule for {@link Engine}: a condition tree and the actions to run when it holds or not.
 *
 * <p>Accepted JSON (the JSON of a Dsn_Rules row whose cut-down rule_info was put into its other
 * properties, PremiumCalcServiceImpl.queryInsuranceRule; other keys are ignored):
 * <pre>
 * {
 *   "rule_name": "...",                 optional, only for the run() report
 *   "schedule_order": 1,                optional, rules run in ascending order (missing = last)
 *   "conditions": {"and": [node...], "or": [node...]},
 *   "onSuccess": [action...],           run when the conditions hold
 *   "onFailure": [action...]            run when they do not
 * }
 * node   = {"fact": "insured_age", "operator": "in", "value": ["40", "45"],
 *           "and": [node...], "or": [node...]}
 * action = {"fact": "$prem", "operator": "calcPremium",
 *           "value": ["feeId", "rate*insured_amount/1000", "rate${sex}", "premium"]}
 * </pre>
 * If none of conditions/onSuccess/onFailure is at the top level but "rule_info" holds JSON text,
 * that text is read instead.
 *
 * <p>Conditions: a node (and the "conditions" object itself) holds when its own test holds (only
 * if it has a "fact"), every entry of "and" holds, and at least one entry of "or" holds. A missing,
 * null or "" and/or (ProductDetailDealJsonUtil stores an empty one as "") is left out, so a rule
 * without conditions always holds. Nesting is unlimited.
 *
 * <p>Test: the fact is {@code facts.get(fact)}; a name with dots that is not a key itself is
 * looked up along nested maps ("bbr.insured_age"). Operators: equal, notEqual, in, notIn,
 * lessThan, lessThanInclusive, greaterThan, greaterThanInclusive, contains, doesNotContain.
 * Two values are compared as numbers when both are numbers or numeric text ("40" equals 40.0),
 * otherwise as trimmed text (null = ""). in/notIn take a list (or "a,b" text) as value. The
 * ordering operators are false when either side is empty. contains looks for the value among a
 * list fact's items, or as a substring of a text fact. An unknown operator throws when the rule is
 * run (not when it is built).
 *
 * <p>Actions: see {@link Engine}. The action lists take the same node maps (ProductDetailDealJsonUtil
 * rebuilds onSuccess/onFailure with fact/operator/value only): fact = function name registered
 * with {@link Engine#addFunction}, operator = method name, value = the arguments after the context.
 */
public class Rule {

	private static final String AND = "and";
	private static final String OR = "or";

	private final String name;
	private final Integer priority;
	private final Map<String, Object> conditions;
	private final List<Map<String, Object>> onSuccess;
	private final List<Map<String, Object>> onFailure;

	public Rule(String json) {
		Map<String, Object> map = JsonUtil.json2Map(json);
		if (map == null) {
			map = Collections.emptyMap();
		}
		// rule_info is read only when none of the three keys is at the top level, so a row with
		// both keeps the top-level ones.
		if (!map.containsKey("conditions") && !map.containsKey("onSuccess") && !map.containsKey("onFailure")
				&& map.get("rule_info") instanceof String && !StrUtil.isNull(map.get("rule_info"))) {
			Map<String, Object> info = JsonUtil.json2Map((String) map.get("rule_info"));
			// The outer row's name and order are used only when rule_info does not set its own.
			info.putIfAbsent("rule_name", map.get("rule_name"));
			info.putIfAbsent("schedule_order", map.get("schedule_order"));
			map = info;
		}
		// Falls back to rule_no when rule_name is missing or blank.
		this.name = StrUtil.isNull(map.get("rule_name")) ? StrUtil.trimStr(map.get("rule_no"))
				: StrUtil.trimStr(map.get("rule_name"));
		// intValue truncates, so "2.7" becomes 2; a non-numeric order gives null, which the engine
		// sorts last.
		this.priority = StrUtil.isNum(map.get("schedule_order"))
				? new BigDecimal(StrUtil.trimStr(map.get("schedule_order"))).intValue() : null;
		// Conditions that are not a map become null, which node treats as always holding.
		this.conditions = asMap(map.get("conditions"));
		this.onSuccess = asMapList(map.get("onSuccess"));
		this.onFailure = asMapList(map.get("onFailure"));
	}

	public String getName() {
		return name;
	}

	public Integer getPriority() {
		return priority;
	}

	public Map<String, Object> getConditions() {
		return conditions;
	}

	public List<Map<String, Object>> getOnSuccess() {
		return onSuccess;
	}

	public List<Map<String, Object>> getOnFailure() {
		return onFailure;
	}

	/** True when the conditions hold for these facts. */
	public boolean evaluate(Map<String, Object> facts) {
		return node(conditions, facts);
	}

	private static boolean node(Map<String, Object> node, Map<String, Object> facts) {
		if (node == null) {
			return true;
		}
		// The node's own test runs first, and a failure skips its children.
		if (!StrUtil.isNull(node.get("fact"))
				&& !test(StrUtil.trimStr(node.get("operator")), fact(facts, StrUtil.trimStr(node.get("fact"))), node.get("value"))) {
			return false;
		}
		for (Map<String, Object> child : asMapList(node.get(AND))) {
			if (!node(child, facts)) {
				return false;
			}
		}
		List<Map<String, Object>> or = asMapList(node.get(OR));
		// A missing or empty or leaves the node true; otherwise one passing child is enough.
		if (or.isEmpty()) {
			return true;
		}
		for (Map<String, Object> child : or) {
			if (node(child, facts)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static Object fact(Map<String, Object> facts, String name) {
		if (facts == null) {
			return null;
		}
		// An exact key wins over the dotted path, so a key "bbr.insured_age" shadows the nested
		// lookup. A missing link or a non-map along the path gives null.
		if (facts.containsKey(name) || name.indexOf('.') < 0) {
			return facts.get(name);
		}
		Object cur = facts;
		for (String part : name.split("\\.")) {
			if (!(cur instanceof Map)) {
				return null;
			}
			cur = ((Map<String, Object>) cur).get(part);
		}
		return cur;
	}

	private static boolean test(String operator, Object fact, Object value) {
		switch (operator) {
		case "equal":
			return same(fact, value);
		case "notEqual":
			return !same(fact, value);
		case "in":
			return in(fact, value);
		case "notIn":
			return !in(fact, value);
		case "lessThan":
			return compare(fact, value, c -> c < 0);
		case "lessThanInclusive":
			return compare(fact, value, c -> c <= 0);
		case "greaterThan":
			return compare(fact, value, c -> c > 0);
		case "greaterThanInclusive":
			return compare(fact, value, c -> c >= 0);
		case "contains":
			return contains(fact, value);
		case "doesNotContain":
			return !contains(fact, value);
		default:
			throw new IllegalArgumentException("规则条件运算符不支持: " + operator);
		}
	}

	private static boolean same(Object a, Object b) {
		BigDecimal x = number(a);
		BigDecimal y = number(b);
		if (x != null && y != null) {
			// compareTo ignores scale, so 40 and 40.00 are equal where BigDecimal.equals would say
			// no.
			return x.compareTo(y) == 0;
		}
		return StrUtil.trimStr(a).equals(StrUtil.trimStr(b));
	}

	private static boolean in(Object fact, Object value) {
		for (Object item : list(value)) {
			if (same(fact, item)) {
				return true;
			}
		}
		return false;
	}

	private static boolean compare(Object a, Object b, java.util.function.IntPredicate check) {
		// An empty side makes every ordering operator false, the inclusive ones too.
		if (StrUtil.isNull(a) || StrUtil.isNull(b)) {
			return false;
		}
		BigDecimal x = number(a);
		BigDecimal y = number(b);
		// If either side is not numeric, both are ordered as text: "10a" vs "9" compares '1' with
		// '9', so "10a" counts as less.
		int c = x != null && y != null ? x.compareTo(y) : StrUtil.trimStr(a).compareTo(StrUtil.trimStr(b));
		return check.test(c);
	}

	private static boolean contains(Object fact, Object value) {
		if (fact instanceof Collection) {
			for (Object item : (Collection<?>) fact) {
				if (same(item, value)) {
					return true;
				}
			}
			return false;
		}
		// With a blank value this holds for any non-empty text fact, since every string contains
		// "".
		return !StrUtil.isNull(fact) && StrUtil.trimStr(fact).contains(StrUtil.trimStr(value));
	}

	/** The value as a number when it is a Number or numeric text, else null. */
	private static BigDecimal number(Object o) {
		try {
			if (o instanceof Number) {
				// Going through toString keeps a Double as printed, so 0.1 stays 0.1 rather than
				// the binary expansion new BigDecimal(double) gives.
				return new BigDecimal(o.toString());
			}
			return o instanceof String && StrUtil.isNum(o) ? new BigDecimal(StrUtil.trimStr(o)) : null;
		} catch (NumberFormatException e) {
			return null; // NaN, Infinity
		}
	}

	private static List<?> list(Object value) {
		if (value instanceof Collection) {
			return new ArrayList<Object>((Collection<?>) value);
		}
		if (value instanceof Object[]) {
			return Arrays.asList((Object[]) value);
		}
		// "a,b" gives "a" and "b"; spaces around items are tolerated because same compares trimmed
		// text. Text without a comma is one item.
		if (value instanceof String && ((String) value).indexOf(',') >= 0) {
			return Arrays.asList(((String) value).split(","));
		}
		return Collections.singletonList(value);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	/** A list's map entries; anything else (null, "") is an empty list. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> asMapList(Object o) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// Non-map items are dropped, so a malformed action or child node is ignored rather than
		// causing a failure.
		if (o instanceof Collection) {
			for (Object item : (Collection<?>) o) {
				if (item instanceof Map) {
					out.add((Map<String, Object>) item);
				}
			}
		}
		return out;
	}
}

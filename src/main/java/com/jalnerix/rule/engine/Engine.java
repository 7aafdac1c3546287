package com.jalnerix.rule.engine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;

/**
 * Runs {@link Rule}s over a facts map (see Rule for the JSON shape).
 *
 * <p>Rules run in ascending schedule_order (rules without one keep their list order, after the
 * others). For each rule the conditions are evaluated against the facts as they are at that
 * moment, then every entry of onSuccess (conditions hold) or onFailure (they do not) is run in
 * order. An action {"fact": "$prem", "operator": "calcPremium", "value": [a, b, c, d]} calls
 * {@code target.calcPremium(facts, a, b, c, d)} on the object registered with
 * {@code addFunction("$prem", target)}: the first argument is the facts map instance passed to
 * {@link #run} (so what the function writes into it is seen by later rules and by the caller),
 * then the entries of "value" (a single non-list value is one argument). The method is the public
 * method of that name whose first parameter takes a Map and which has room for the arguments;
 * missing trailing arguments are passed as null (calcWaiverPremium's recFee/sumFee/sumCdtions).
 * Arguments for String parameters are passed as text (numbers via toString, lists/maps as JSON).
 *
 * <p>An exception thrown by the function leaves run() as it is (InvocationTargetException is
 * unwrapped), so its message reaches the caller; the remaining rules are not run.
 */
public class Engine {

	private final List<Rule> rules;
	private final Map<String, Object> functions = new HashMap<String, Object>();

	public Engine(List<Rule> rules) {
		// The copy is sorted, so the caller's list keeps its order; null rules give an engine that
		// runs nothing.
		this.rules = rules == null ? new ArrayList<Rule>() : new ArrayList<Rule>(rules);
		// stable sort: equal or missing schedule_order keeps the given order
		this.rules.sort(Comparator.comparing(Rule::getPriority, Comparator.nullsLast(Comparator.naturalOrder())));
	}

	/** Registers the object whose methods actions with {@code "fact": name} call. */
	public void addFunction(String name, Object target) {
		functions.put(name, target);
	}

	/**
	 * Runs every rule over {@code facts} (null = an empty map). Returns one entry per rule:
	 * {rule: name, result: conditions held, actions: number of actions run}.
	 */
	public Object run(Map<String, Object> facts) throws Exception {
		// The caller's map is used without copying, so what functions write is visible after run
		// returns.
		Map<String, Object> context = facts == null ? new HashMap<String, Object>() : facts;
		List<Map<String, Object>> report = new ArrayList<Map<String, Object>>();
		for (Rule rule : rules) {
			// Conditions see the facts as changed by earlier rules' actions.
			boolean passed = rule.evaluate(context);
			List<Map<String, Object>> actions = passed ? rule.getOnSuccess() : rule.getOnFailure();
			for (Map<String, Object> action : actions) {
				call(action, context);
			}
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("rule", rule.getName());
			entry.put("result", passed);
			entry.put("actions", actions.size());
			report.add(entry);
		}
		return report;
	}

	private void call(Map<String, Object> action, Map<String, Object> context) throws Exception {
		String name = StrUtil.trimStr(action.get("fact"));
		String methodName = StrUtil.trimStr(action.get("operator"));
		Object target = functions.get(name);
		if (target == null) {
			throw new IllegalStateException("规则函数未注册: " + name);
		}
		List<Object> args = args(action.get("value"));
		// A missing or too-short method fails here, before any argument is converted.
		Method method = find(target, methodName, context, args.size());
		Class<?>[] types = method.getParameterTypes();
		Object[] values = new Object[types.length];
		values[0] = context;
		// Parameters beyond the given arguments get null; for a primitive parameter that makes
		// invoke throw IllegalArgumentException.
		for (int i = 1; i < types.length; i++) {
			values[i] = i - 1 < args.size() ? convert(args.get(i - 1), types[i]) : null;
		}
		try {
			method.invoke(target, values); // the result is not used: the function writes into the context
		} catch (InvocationTargetException e) {
			// Rethrowing the cause gives the caller the function's own exception and message
			// instead of the reflective wrapper.
			Throwable cause = e.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw e;
		}
	}

	private static Method find(Object target, String methodName, Map<String, Object> context, int argCount)
			throws NoSuchMethodException {
		Method best = null;
		// Only public methods, inherited ones included, are candidates. The match with the fewest
		// parameters wins; on equal counts the first from getMethods wins, and that order is
		// unspecified.
		for (Method m : target.getClass().getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (m.getName().equals(methodName) && types.length >= 1 && types.length - 1 >= argCount
					&& types[0].isInstance(context)
					&& (best == null || types.length < best.getParameterCount())) {
				best = m;
			}
		}
		if (best == null) {
			throw new NoSuchMethodException("规则函数方法不存在: " + target.getClass().getSimpleName() + "."
					+ methodName + "(Map + " + argCount + "个参数)");
		}
		// The result is ignored; a public method declared in a non-public class may still need
		// access granted for invoke.
		best.trySetAccessible();
		return best;
	}

	private static List<Object> args(Object value) {
		if (value instanceof Collection) {
			return new ArrayList<Object>((Collection<?>) value);
		}
		// Blank text means no arguments, not one empty-string argument.
		if (value == null || value instanceof String && StrUtil.isNull(value)) {
			return Collections.emptyList();
		}
		return Collections.singletonList(value);
	}

	private static Object convert(Object value, Class<?> type) {
		// Only String parameters are converted; other types receive the parsed JSON value, and a
		// type mismatch fails in invoke.
		if (value == null || type != String.class || value instanceof String) {
			return value;
		}
		return value instanceof Map || value instanceof Collection ? JsonUtil.toJson(value) : value.toString();
	}
}

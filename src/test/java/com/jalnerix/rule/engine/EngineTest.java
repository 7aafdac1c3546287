/*
 * Drives the rule Engine with rules parsed from JSON. Each rule has a conditions tree of and/or
 * lists over facts, plus onSuccess or onFailure actions that call a method of an object registered
 * under a $-name, with the facts map first and the JSON value list after it. The helpers ok and
 * holds wrap conditions into a rule whose actions write ok=Y or ok=N into the facts, so a test
 * reads the outcome from the map. The other tests cover rule order by schedule_order, the run
 * report, and exceptions thrown by actions.
 */
package com.jalnerix.rule.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EngineTest {

	/** Tiny stand-in for PremiumCalc: writes into the context it gets. */
	public static class Fn {
		/**
		 * The context last passed to put, kept so a test can check that the engine hands over the
		 * facts map itself.
		 */
		Map<String, Object> seen;

		/**
		 * Runs for an action with operator put: the action's value list supplies key and value
		 * after the context.
		 */
		public void put(Map<String, Object> ctx, String key, String value) {
			seen = ctx;
			ctx.put(key, value);
		}

		/**
		 * With only two values in the action, extra arrives as null and the stored text ends in
		 * |null.
		 */
		public void put3(Map<String, Object> ctx, String key, String value, String extra) {
			ctx.put(key, value + "|" + extra);
		}

		/**
		 * Throws with the action's value as the message, so tests can see how errors leave run.
		 */
		public void fail(Map<String, Object> ctx, String message) {
			throw new IllegalStateException(message);
		}
	}

	/**
	 * Facts: age and sex as strings, amount as a number, and a nested map bbr reached by the
	 * dotted path bbr.job.
	 */
	private static Map<String, Object> facts() {
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("age", "40");
		f.put("sex", "M");
		f.put("amount", 100000);
		f.put("bbr", Collections.singletonMap("job", "3"));
		return f;
	}

	/** Runs one rule whose onSuccess sets ok=Y and onFailure sets ok=N; returns ok. */
	private static String ok(String conditions) throws Exception {
		// One rule with the given conditions; both outcomes call put on $f, so f.get("ok") is Y
		// when the conditions hold and N when they fail.
		Engine engine = new Engine(Collections.singletonList(new Rule("{\"conditions\":" + conditions
				+ ",\"onSuccess\":[{\"fact\":\"$f\",\"operator\":\"put\",\"value\":[\"ok\",\"Y\"]}]"
				+ ",\"onFailure\":[{\"fact\":\"$f\",\"operator\":\"put\",\"value\":[\"ok\",\"N\"]}]}")));
		engine.addFunction("$f", new Fn());
		Map<String, Object> f = facts();
		engine.run(f);
		return (String) f.get("ok");
	}

	/**
	 * Wraps one test into an and-list of one and reports whether it held.
	 */
	private static boolean holds(String fact, String operator, String valueJson) throws Exception {
		String y = ok("{\"and\":[{\"fact\":\"" + fact + "\",\"operator\":\"" + operator + "\",\"value\":" + valueJson + "}]}");
		return "Y".equals(y);
	}

	@Test
	void operatorsTrueAndFalse() throws Exception {
		// The string 40 equals the number 40 and the text 40.0 but not 41, so equal compares the
		// values as numbers when both sides parse as numbers.
		assertTrue(holds("age", "equal", "40"));
		assertTrue(holds("age", "equal", "\"40.0\""));
		assertFalse(holds("age", "equal", "41"));
		assertTrue(holds("sex", "notEqual", "\"F\""));
		assertFalse(holds("sex", "notEqual", "\"M\""));
		// in accepts either a JSON array or a comma-separated string.
		assertTrue(holds("age", "in", "[\"35\",\"40\"]"));
		assertTrue(holds("age", "in", "\"35,40\""));
		assertFalse(holds("age", "in", "[\"35\",\"45\"]"));
		// Numbers in the list are checked against the string fact: 40 is in neither 35 nor 45, so
		// notIn holds.
		assertTrue(holds("age", "notIn", "[35,45]"));
		assertFalse(holds("age", "notIn", "[40]"));
		assertTrue(holds("amount", "lessThan", "\"200000\""));
		assertFalse(holds("age", "lessThan", "9")); // numeric, not text order
		assertTrue(holds("age", "lessThanInclusive", "40"));
		assertFalse(holds("age", "lessThanInclusive", "39"));
		assertTrue(holds("age", "greaterThan", "9"));
		assertFalse(holds("age", "greaterThan", "40"));
		assertTrue(holds("age", "greaterThanInclusive", "40"));
		assertFalse(holds("age", "greaterThanInclusive", "41"));
		// A missing fact makes the comparison false rather than throwing.
		assertFalse(holds("missing", "greaterThan", "0"));
		assertTrue(holds("bbr.job", "equal", "3"));
		assertTrue(holds("sex", "contains", "\"M\""));
		assertFalse(holds("sex", "doesNotContain", "\"M\""));
		// An unknown operator name raises IllegalArgumentException out of run.
		assertThrows(IllegalArgumentException.class, () -> holds("age", "between", "1"));
	}

	@Test
	void andOrNesting() throws Exception {
		// t holds because sex is M; f does not.
		String t = "{\"fact\":\"sex\",\"operator\":\"equal\",\"value\":\"M\"}";
		String f = "{\"fact\":\"sex\",\"operator\":\"equal\",\"value\":\"F\"}";
		// An empty string in place of the and or or list counts as no list.
		assertEquals("Y", ok("{\"and\":[" + t + "," + t + "],\"or\":\"\"}"));
		assertEquals("N", ok("{\"and\":[" + t + "," + f + "],\"or\":\"\"}"));
		assertEquals("Y", ok("{\"and\":\"\",\"or\":[" + f + "," + t + "]}"));
		// An empty and-list with an all-false or-list gives N, so or needs a true member.
		assertEquals("N", ok("{\"and\":[],\"or\":[" + f + "," + f + "]}"));
		// When both lists are given, both must hold: t in and with f in or gives N.
		assertEquals("N", ok("{\"and\":[" + t + "],\"or\":[" + f + "]}"));
		// nested: t and (f or (t and t))
		assertEquals("Y", ok("{\"and\":[" + t + ",{\"or\":[" + f + ",{\"and\":[" + t + "," + t + "]}]}]}"));
		// nested: t and (f or (t and f))
		assertEquals("N", ok("{\"and\":[" + t + ",{\"or\":[" + f + ",{\"and\":[" + t + "," + f + "]}]}]}"));
		// a node with its own test and children
		assertEquals("N", ok("{\"and\":[{\"fact\":\"age\",\"operator\":\"equal\",\"value\":40,\"and\":[" + f + "]}]}"));
		// no conditions at all: the rule holds
		assertEquals("Y", ok("{\"and\":\"\",\"or\":\"\"}"));
	}

	@Test
	void actionsWriteIntoTheFactsMapInRuleOrder() throws Exception {
		// Afterwards, fn.seen shows which map put received.
		Fn fn = new Fn();
		// built as PremiumCalcServiceImpl does: Dsn_Rules JSON with the cut-down rule at top level
		List<Rule> rules = java.util.Arrays.asList(
				new Rule("{\"rule_name\":\"second\",\"schedule_order\":2,\"rule_info\":\"\",\"conditions\":{\"and\":[{\"fact\":\"premium\",\"operator\":\"equal\",\"value\":\"12.5\"}]},"
						+ "\"onSuccess\":[{\"fact\":\"$f\",\"operator\":\"put3\",\"value\":[\"after\",\"seen\"]}]}"),
				new Rule("{\"rule_name\":\"first\",\"schedule_order\":1,\"conditions\":{\"and\":\"\",\"or\":\"\"},"
						+ "\"onSuccess\":[{\"fact\":\"$f\",\"operator\":\"put\",\"value\":[\"premium\",12.5]}],"
						+ "\"onFailure\":[{\"fact\":\"$f\",\"operator\":\"fail\",\"value\":\"not me\"}]}"));
		// The rules are listed second before first, yet the report runs first then second, so
		// order follows schedule_order and premium is already set when second's condition reads
		// it.
		Engine engine = new Engine(rules);
		engine.addFunction("$f", fn);
		Map<String, Object> f = facts();
		// run returns a report with one entry per rule: its name, result and number of actions
		// run.
		Object report = engine.run(f);
		assertSame(f, fn.seen);
		// The JSON number 12.5 reaches put as the string 12.5, which second's condition then
		// matches.
		assertEquals("12.5", f.get("premium"));
		assertEquals("seen|null", f.get("after")); // missing trailing argument is null
		assertEquals("[{rule=first, result=true, actions=1}, {rule=second, result=true, actions=1}]", report.toString());
		// No rule failed, so first's onFailure action never ran and nothing wrote ok.
		assertNull(f.get("ok"));
	}

	@Test
	void exceptionFromTheActionKeepsItsMessage() {
		Engine engine = new Engine(Collections.singletonList(new Rule(
				"{\"conditions\":{\"and\":[{\"fact\":\"age\",\"operator\":\"equal\",\"value\":\"40\"}]},"
						+ "\"onSuccess\":[{\"fact\":\"$f\",\"operator\":\"fail\",\"value\":[\"未查找到费率\"]}]}")));
		engine.addFunction("$f", new Fn());
		// The action's exception reaches the caller unwrapped, with its message intact.
		Exception e = assertThrows(IllegalStateException.class, () -> engine.run(facts()));
		assertEquals("未查找到费率", e.getMessage());

		// A rule with no conditions holds, so its action runs; a $-name never registered with
		// addFunction makes run throw IllegalStateException.
		Engine unknown = new Engine(Collections.singletonList(new Rule(
				"{\"onSuccess\":[{\"fact\":\"$nope\",\"operator\":\"x\"}]}")));
		assertThrows(IllegalStateException.class, () -> unknown.run(facts()));
	}
}

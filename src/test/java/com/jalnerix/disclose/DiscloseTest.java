/*
 * Exercises the disclosure screens end to end through their URLs: papers, the groups and questions
 * hung on a paper, each question's show conditions and answer settings, and the question bank
 * behind them. Each test logs in as admin, so `s` and the run prefix `id` are fresh for every
 * test. Requests go through `call` for flag replies or `page` for rendered views. `paper` builds
 * the shared fixture of one group and two questions, and its bank questions must exist before they
 * can be placed on a paper.
 */
package com.jalnerix.disclose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jalnerix.SipTestBase;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * Disclosure papers, their groups, questions, show settings and question settings, and the question bank.
 */
class DiscloseTest extends SipTestBase {

	/**
	 * Admin session sent with every request; `login` replaces it before each test.
	 */
	private MockHttpSession s;

	/** a prefix that keeps the rows of one run apart from those of earlier runs */
	private String id;

	@BeforeEach
	void login() throws Exception {
		s = admin();
		// Eight characters of a short UUID, so numbers such as id + "A" or id + "q1" don't collide
		// with rows left by earlier runs.
		id = UniqueSeq.shortUUID().substring(0, 8);
	}

	/**
	 * Builds a map from alternating key/value arguments, so m("a", 1, "b", 2) gives {a=1, b=2}.
	 * Keys must be Strings, and an odd count fails on kv[i + 1].
	 */
	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	/** posts and expects success, giving the reply */
	private Map<String, Object> ok(String url, Object... kv) throws Exception {
		// Sends the pairs as one request and checks the flag; the reply's msg goes into the
		// assertion text so a failure shows the server's reason.
		Map<String, Object> res = call(s, url, m(kv));
		assertEquals("success", res.get("flag"), url + " " + res.get("msg"));
		return res;
	}

	/** posts and expects failure, giving the message text */
	private String fail(String url, Object... kv) throws Exception {
		Map<String, Object> res = call(s, url, m(kv));
		assertEquals("fail", res.get("flag"), url);
		// Failure texts print as a list of single-entry maps with an empty key, e.g. "[{=分组不存在}]";
		// when several checks fail they appear together, as in the setting test.
		return res.get("msg").toString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> def(Map<String, Object> res) {
		// The "defmap" entry of a reply, where single-record results such as a new node's node_no
		// are returned.
		return (Map<String, Object>) res.get("defmap");
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(Object list) {
		return (List<Map<String, Object>>) list;
	}

	/**
	 * Projects one key out of each row, keeping row order, so tests can compare node or question
	 * numbers as a list.
	 */
	private static List<Object> col(Object list, String key) {
		return rows(list).stream().map(r -> r.get(key)).collect(Collectors.toList());
	}

	/** renders the view of a form request and gives the page */
	private String page(MockHttpServletRequestBuilder request, String view) throws Exception {
		// Renders with the admin session and UTF-8 and asserts the view name. The body is returned
		// so callers can look for pre-filled values.
		String html = mvc.perform(request.session(s).characterEncoding("UTF-8")).andExpect(view().name(view))
				.andReturn().getResponse().getContentAsString();
		// A template failure can still render a page body, so the error text is checked
		// explicitly.
		assertFalse(html.contains("FreeMarker template error"), html);
		return html;
	}

	/**
	 * Adds a bank question titled "题目" + no. The extra pairs are merged after the defaults, so
	 * they can override any of them.
	 */
	private void question(String no, String type, Object... more) throws Exception {
		Map<String, Object> q = m("question_no", no, "question_title", "题目" + no, "question_type", type);
		q.putAll(m(more));
		assertEquals("success", call(s, "/doQuestionAdd.do", q).get("flag"), no);
	}

	/** a paper with a yes/no question q1 and a choice question q2 in a group */
	private Map<String, String> paper(String no) throws Exception {
		// Builds the paper first, then the bank questions q1 (type 1) and q2 (type 2 with
		// newline-separated options). The group goes under the paper itself (up_node = paper
		// number), q1 is placed at the top level without up_node, and q2 is placed inside the
		// group; the returned map gives their node numbers.
		ok("/doPaperAdd.do", "exam_paper_no", no, "exam_paper_name", "问卷" + no);
		question(no + "q1", "1");
		question(no + "q2", "2", "question_options", "良好\n一般\n较差");
		String group = (String) def(ok("/doPaperGroupAdd.do", "exam_paper_no", no, "up_node", no, "node_name", "病史")).get("node_no");
		Map<String, String> nodes = new LinkedHashMap<String, String>();
		nodes.put("group", group);
		nodes.put("q1", (String) def(ok("/doPaperQuestionAdd.do", "exam_paper_no", no, "question_no", no + "q1")).get("node_no"));
		nodes.put("q2", (String) def(ok("/doPaperQuestionAdd.do", "exam_paper_no", no, "up_node", group, "question_no", no + "q2")).get("node_no"));
		return nodes;
	}

	@Test
	void papersAreQueriedAddedAndDeleted() throws Exception {
		page(get("/goPaperQuery.do"), "newtouch/disclose/paper/PaperQuery");
		page(get("/goPaperAdd.do"), "newtouch/disclose/paper/PaperAdd");
		ok("/doPaperAdd.do", "exam_paper_no", id + "A", "exam_paper_name", "健康告知" + id);
		ok("/doPaperAdd.do", "exam_paper_no", id + "B", "exam_paper_name", "吸烟告知" + id);
		// A second add with an existing paper number is refused.
		assertEquals("[{=该问卷编号已经存在，请重新录入！}]", fail("/doPaperAdd.do", "exam_paper_no", id + "A", "exam_paper_name", "x"));
		// A name of only a space counts as empty.
		assertEquals("[{=问卷名称不能为空}]", fail("/doPaperAdd.do", "exam_paper_no", id + "C", "exam_paper_name", " "));

		// The query matches on part of the name, so the run prefix finds both papers.
		String html = page(get("/doPaperQuery.do").param("exam_paper_name", id), "newtouch/disclose/paper/PaperQuery");
		assertTrue(html.contains("健康告知" + id) && html.contains("吸烟告知" + id));
		// Posted as a form, the delete URL renders the query page with a success notice; through
		// `call` the same URL gives a flag reply.
		assertTrue(page(post("/doPaperDel.do").param("exam_paper_no", id + "A"), "newtouch/disclose/paper/PaperQuery").contains("删除问卷成功"));
		ok("/doPaperDel.do", "exam_paper_no", id + "B");
		assertTrue(rows(ok("/doPaperQuery.do", "exam_paper_name", id).get("data")).isEmpty());
		// Deleting an already deleted paper fails and names the number.
		assertEquals("[{=问卷[" + id + "A]不存在}]", fail("/doPaperDel.do", "exam_paper_no", id + "A"));
	}

	@Test
	void groupsOfAPaperAreAddedEditedAndDeleted() throws Exception {
		ok("/doPaperAdd.do", "exam_paper_no", id, "exam_paper_name", "问卷");
		String add = "newtouch/disclose/paper/settings/group/PaperGroupAdd";
		// The add form carries the given node_no into its hidden up_node field.
		assertTrue(page(get("/goPaperGroupAdd.do").param("exam_paper_no", id).param("node_no", id).param("node_level", "0"), add)
				.contains("name=\"up_node\" value=\"" + id + "\""));
		// node_level is worked out from the parent, not taken from the request. The paper counts
		// as level 0, so a group under it is 1 even though "0" was sent, and its child group is 2.
		Map<String, Object> top = def(ok("/doPaperGroupAdd.do", "exam_paper_no", id, "up_node", id, "node_level", "0", "node_name", "生活习惯"));
		Map<String, Object> sub = def(ok("/doPaperGroupAdd.do", "exam_paper_no", id, "up_node", top.get("node_no"), "node_name", "吸烟"));
		assertEquals(1, top.get("node_level"));
		assertEquals(2, sub.get("node_level"));

		String mdf = "newtouch/disclose/paper/settings/group/PaperGroupMdf";
		assertTrue(page(get("/goPaperGroupMdf.do").param("node_no", (String) sub.get("node_no")), mdf).contains("value=\"吸烟\""));
		ok("/doPaperGroupMdf.do", "node_no", sub.get("node_no"), "node_name", "饮酒", "display_order", "4");
		assertEquals("饮酒", def(ok("/goPaperGroupMdf.do", "node_no", sub.get("node_no"))).get("node_name"));

		// A group that still has child groups or questions can't be deleted, so the child has to
		// go first.
		assertEquals("[{=该分组下还有分组或题目，请先删除}]", fail("/doPaperGroupDel.do", "node_no", top.get("node_no")));
		ok("/doPaperGroupDel.do", "node_no", sub.get("node_no"));
		ok("/doPaperGroupDel.do", "node_no", top.get("node_no"));
		// The group is gone after its delete, so a repeat fails.
		assertEquals("[{=分组不存在}]", fail("/doPaperGroupDel.do", "node_no", top.get("node_no")));
	}

	@Test
	void groupsHangOnlyUnderTheirPaperAndGroupsAndKeepOrder() throws Exception {
		ok("/doPaperAdd.do", "exam_paper_no", id, "exam_paper_name", "问卷");
		ok("/doPaperAdd.do", "exam_paper_no", id + "x", "exam_paper_name", "别的问卷");
		// Without up_node the group is hung under its own paper; its node number is then offered
		// as a parent to a different paper.
		String other = (String) def(ok("/doPaperGroupAdd.do", "exam_paper_no", id + "x", "node_name", "别的分组")).get("node_no");
		assertEquals("[{=上级节点不是本问卷的分组}]", fail("/doPaperGroupAdd.do", "exam_paper_no", id, "up_node", other, "node_name", "g"));
		assertEquals("[{=问卷[nope" + id + "]不存在}]", fail("/doPaperGroupAdd.do", "exam_paper_no", "nope" + id, "node_name", "g"));
		// display_order must be a non-negative integer.
		assertEquals("[{=显示顺序须为非负整数}]", fail("/doPaperGroupAdd.do", "exam_paper_no", id, "node_name", "g", "display_order", "-1"));
		assertEquals("[{=分组名称不能为空}]", fail("/doPaperGroupAdd.do", "exam_paper_no", id, "node_name", ""));
		// without an order a node goes after its last sibling
		ok("/doPaperGroupAdd.do", "exam_paper_no", id, "node_name", "b", "display_order", "7");
		// Sibling "b" has order 7, so "c" gets 7 + 1, returned as the string "8".
		assertEquals("8", def(ok("/doPaperGroupAdd.do", "exam_paper_no", id, "node_name", "c")).get("display_order"));
	}

	@Test
	void questionsOfAPaperAndTheirShowSettings() throws Exception {
		Map<String, String> n = paper(id);
		String add = "newtouch/disclose/paper/settings/question/PaperQuestionAdd";
		// The add form pre-fills the chosen group as the parent.
		assertTrue(page(get("/goPaperQuestionAdd.do").param("exam_paper_no", id).param("up_node", n.get("group")), add)
				.contains("value=\"" + n.get("group") + "\""));
		// A bank question can appear only once in a paper.
		assertEquals("[{=题目[" + id + "q1]已在本问卷中}]", fail("/doPaperQuestionAdd.do", "exam_paper_no", id, "question_no", id + "q1"));
		// The question must exist in the bank.
		assertEquals("[{=题库中没有题目[" + id + "q9]}]", fail("/doPaperQuestionAdd.do", "exam_paper_no", id, "question_no", id + "q9"));

		String mdf = "newtouch/disclose/paper/settings/question/PaperQuestionMdf";
		assertTrue(page(get("/goPaperQuestionMdf.do").param("node_no", n.get("q2")), mdf).contains("题目" + id + "q2"));
		// Saving q2 with its own question number passes the duplicate check; only other nodes of
		// the paper count.
		ok("/doPaperQuestionMdf.do", "node_no", n.get("q2"), "question_no", id + "q2", "display_order", "9");
		// Pointing q2 at q1, which the paper already holds, is refused.
		assertEquals("[{=题目[" + id + "q1]已在本问卷中}]", fail("/doPaperQuestionMdf.do", "node_no", n.get("q2"), "question_no", id + "q1", "display_order", "9"));

		ok("/doPaperQuestionShow.do", "node_no", n.get("q2"), "show_factor", "sex", "show_value", "F");
		// Each show call answers with the node's full list of conditions, here sex and age_min.
		Map<String, Object> res = ok("/doPaperQuestionShow.do", "node_no", n.get("q2"), "show_factor", "age_min", "show_value", "18");
		assertEquals(2, rows(def(res).get("xianshi_grid")).size());
		String show = "newtouch/disclose/paper/settings/question/PaperQuestionMdf4Show";
		String html = page(get("/goPaperQuestionShow.do").param("node_no", n.get("q2")), show);
		// age_min is shown on the page by its label "最小年龄".
		assertTrue(html.contains("题目" + id + "q2") && html.contains("最小年龄"));
		List<Object> shows = col(def(res).get("xianshi_grid"), "show_no");
		// Deleting one condition answers with the remaining list of one.
		assertEquals(1, rows(def(ok("/doPaperQuestionShowDel.do", "show_no", shows.get(0))).get("xianshi_grid")).size());

		// deleting the question takes its show settings along
		ok("/doPaperQuestionDel.do", "node_no", n.get("q2"));
		// For a deleted node the show lookup returns empty data and no defmap.
		Map<String, Object> gone = ok("/goPaperQuestionShow.do", "node_no", n.get("q2"));
		assertTrue(rows(gone.get("data")).isEmpty() && !gone.containsKey("defmap"));
		// The second condition was removed along with its question, so deleting it now fails.
		assertEquals("[{=显示设置不存在}]", fail("/doPaperQuestionShowDel.do", "show_no", shows.get(1)));
	}

	@Test
	void showSettingsTakeKnownFactorsOnceWithFittingValues() throws Exception {
		String q = paper(id).get("q1");
		// sex accepts only M or F; age factors need an integer.
		assertEquals("[{=条件值[X]不正确：性别为M或F，年龄为整数}]", fail("/doPaperQuestionShow.do", "node_no", q, "show_factor", "sex", "show_value", "X"));
		assertEquals("[{=不支持的显示条件[job]}]", fail("/doPaperQuestionShow.do", "node_no", q, "show_factor", "job", "show_value", "1"));
		ok("/doPaperQuestionShow.do", "node_no", q, "show_factor", "age_max", "show_value", "60");
		// A factor can be set only once per question, even with a different value.
		assertEquals("[{=该题目已有此显示条件}]", fail("/doPaperQuestionShow.do", "node_no", q, "show_factor", "age_max", "show_value", "50"));
		// The node must be a question; a group node from a fresh paper is refused.
		assertEquals("[{=题目不存在}]", fail("/doPaperQuestionShow.do", "node_no", paper(id + "p").get("group"), "show_factor", "sex", "show_value", "M"));
	}

	@Test
	void aPapersQuestionsAndTheirSettings() throws Exception {
		Map<String, String> n = paper(id);
		// Second paper, used below as an "append paper" target.
		ok("/doPaperAdd.do", "exam_paper_no", id + "S", "exam_paper_name", "吸烟问卷");
		// Type 4 is a blank; number blanks carry a unit.
		question(id + "q3", "4", "blank_type", "number", "blank_unit", "支");

		// the tree comes depth first: the group (order 1) and its q2, then q1 (order 2)
		Map<String, Object> tree = ok("/goPaperSettings.do", "exam_paper_no", id);
		// From `paper`, the group has order 1 and q1 order 2, so the group's q2 comes before q1.
		assertEquals(List.of(n.get("group"), n.get("q2"), n.get("q1")), col(tree.get("data"), "node_no"));
		assertTrue(page(get("/goPaperSettings.do").param("exam_paper_no", id), "newtouch/disclose/paper/settings/PaperSettings").contains("病史"));

		String setting = "newtouch/disclose/paper/settings/question/setting/PaperQuestionSetting4Question";
		page(get("/goPaperQuestionSetting4Question.do").param("node_no", n.get("q1")), setting);
		assertTrue(page(get("/goPaperQuestionSetting4Paper.do").param("node_no", n.get("q1")),
				"newtouch/disclose/paper/settings/question/setting/PaperQuestionSetting4Paper").contains("value=\"paper\""));
		ok("/doPaperQuestionSettingAdd.do", "node_no", n.get("q1"), "answer_value", "是", "setting_type", "question", "relate_no", id + "q3");
		Map<String, Object> res = ok("/doPaperQuestionSettingAdd.do", "node_no", n.get("q1"), "answer_value", "是", "setting_type", "paper", "relate_no", id + "S");
		// The reply lists the node's settings with their targets named: a question by its title, a
		// paper by its name. A set is compared because the row order isn't fixed.
		assertEquals(Set.of("题目" + id + "q3", "吸烟问卷"), new HashSet<Object>(col(res.get("data"), "relate_name")));

		Map<String, Object> grid = ok("/goPaperQuestionSetting.do", "node_no", n.get("q1"), "exam_paper_no", id);
		assertEquals(id, def(grid).get("exam_paper_no"));
		List<Map<String, Object>> settings = rows(def(grid).get("paper_question_setting_question_grid"));
		assertEquals(2, settings.size());
		assertTrue(page(get("/goPaperQuestionSetting.do").param("node_no", n.get("q1")).param("exam_paper_no", id),
				"newtouch/disclose/paper/settings/question/PaperQuestionMdf4Setting").contains("吸烟问卷"));
		// Deleting a setting answers with the ones left, here one.
		assertEquals(1, rows(ok("/doPaperQuestionSettingDel.do", "setting_no", settings.get(0).get("setting_no")).get("data")).size());
		assertEquals("[{=设置不存在}]", fail("/doPaperQuestionSettingDel.do", "setting_no", settings.get(0).get("setting_no")));
	}

	@Test
	void settingsTakeAnswersOfTheQuestionAndExistingOtherTargets() throws Exception {
		Map<String, String> n = paper(id);
		// The yes/no question's only answers are 是 and 否. A paper can't append itself, and both
		// errors come back in one message.
		assertEquals("[{=答案[也许]不是该题的答案，可选：是、否}, {=不能追加本问卷}]",
				fail("/doPaperQuestionSettingAdd.do", "node_no", n.get("q1"), "answer_value", "也许", "setting_type", "paper", "relate_no", id));
		assertEquals("[{=答案[好]不是该题的答案，可选：良好、一般、较差}, {=题目[nope]不存在}]",
				fail("/doPaperQuestionSettingAdd.do", "node_no", n.get("q2"), "answer_value", "好", "setting_type", "question", "relate_no", "nope"));
		// Here only the type error is reported, although "nope" doesn't exist either.
		assertEquals("[{=设置类型须为question（追加题目）或paper（追加问卷）}]",
				fail("/doPaperQuestionSettingAdd.do", "node_no", n.get("q2"), "answer_value", "较差", "setting_type", "x", "relate_no", "nope"));
		ok("/doPaperQuestionSettingAdd.do", "node_no", n.get("q2"), "answer_value", "较差", "setting_type", "question", "relate_no", id + "q1");
		// The same answer, type and target can't be set twice.
		assertEquals("[{=该设置已存在}]",
				fail("/doPaperQuestionSettingAdd.do", "node_no", n.get("q2"), "answer_value", "较差", "setting_type", "question", "relate_no", id + "q1"));
	}

	@Test
	void aPaperAddedByAnotherCannotGoAndADeletedPaperTakesItsRowsAlong() throws Exception {
		Map<String, String> n = paper(id);
		paper(id + "o");
		ok("/doPaperQuestionShow.do", "node_no", n.get("q1"), "show_factor", "sex", "show_value", "M");
		// q1 of paper id now refers to paper id + "o", which makes the next two deletes fail.
		ok("/doPaperQuestionSettingAdd.do", "node_no", n.get("q1"), "answer_value", "是", "setting_type", "paper", "relate_no", id + "o");
		// A paper that another paper's setting appends can't be deleted.
		assertEquals("[{=该问卷已被问卷[" + id + "]的题目设置引用，不能删除}]", fail("/doPaperDel.do", "exam_paper_no", id + "o"));
		// A bank question placed in a paper can't be deleted.
		assertEquals("[{=该题目已被问卷[" + id + "]使用，不能删除}]", fail("/doQuestionDel.do", "question_no", id + "q1"));
		// Paper id must go first: deleting it also removes its show and answer settings, which
		// frees paper id + "o".
		ok("/doPaperDel.do", "exam_paper_no", id);
		ok("/doPaperDel.do", "exam_paper_no", id + "o");
		// Its settings went with the paper, so the grid is empty.
		assertTrue(rows(def(ok("/goPaperQuestionSetting.do", "node_no", n.get("q1"))).get("paper_question_setting_question_grid")).isEmpty());
		// Deleting a paper leaves the bank question in place; only now can it be deleted.
		assertTrue(rows(ok("/doQuestionQuery.do", "question_no", id + "q1").get("data")).size() == 1);
		ok("/doQuestionDel.do", "question_no", id + "q1");
	}

	@Test
	void questionBankWithItsDynamicAreas() throws Exception {
		page(get("/goQuestionQuery.do"), "newtouch/disclose/question/QuestionQuery");
		String add = "newtouch/disclose/question/QuestionAdd4Base";
		// The given number is trimmed and carried into the form as up_question, for adding a child
		// question.
		assertTrue(page(get("/goQuestionAdd.do").param("question_no", " P1 ").param("question_title", "父题").param("question_type", "4"), add)
				.contains("name=\"up_question\" value=\"P1\""));
		String base = "newtouch/disclose/question/";
		assertTrue(page(get("/loadQuestionAddDynamicArea.do").param("pageName", "QuestionAdd4Option"), base + "QuestionAdd4Option").contains("question_options"));
		assertTrue(page(get("/loadQuestionAddDynamicArea.do").param("pageName", "QuestionAdd4Blanks"), base + "QuestionAdd4Blanks").contains("blank_type"));
		assertTrue(page(get("/loadQuestionAddBlanksDynamicArea.do").param("pageName", "Number"), base + "blanks/Number").contains("blank_unit"));
		assertTrue(page(get("/loadQuestionAddBlanksDynamicArea.do").param("pageName", "Select"), base + "blanks/Select").contains("question_options"));
		// A page name that leaves the blanks folder makes the request throw instead of rendering.
		assertThrows(Exception.class, () -> mvc.perform(get("/loadQuestionAddBlanksDynamicArea.do").param("pageName", "../QuestionQuery")));

		// The repeated option "是" is dropped on save, as goQuestionModify later shows "是\n否".
		question(id + "a", "2", "question_options", "是\n否\n是", "blank_unit", "cm");
		question(id + "b", "4", "blank_type", "number", "blank_unit", "cm", "up_question", id + "a", "question_options", "x\ny");
		Map<String, Object> b = rows(ok("/doQuestionQuery.do", "question_no", id + "b").get("data")).get(0);
		// For a number blank the options are not kept (null). The parent's title and the type's
		// display name are added to the row.
		assertEquals(m("question_no", id + "b", "question_title", "题目" + id + "b", "question_type", "4", "up_question", id + "a",
				"up_question_name", "题目" + id + "a", "question_options", null, "blank_type", "number", "blank_unit", "cm",
				"question_type_name", "填空题"), b);
		// The title query matches both questions and returns them in number order, a before b.
		assertEquals(List.of(id + "a", id + "b"), col(ok("/doQuestionQuery.do", "question_title", id).get("data"), "question_no"));
		assertEquals("是\n否", def(ok("/goQuestionModify.do", "question_no", id + "a")).get("question_options"));
		// A question with a parent opens its modify page with a readonly field.
		assertTrue(page(get("/goQuestionModify.do").param("question_no", id + "b"), "newtouch/disclose/question/QuestionModify4Base").contains("readonly"));

		ok("/doQuestionModify.do", "question_no", id + "b", "question_title", "新内容", "question_type", "4", "blank_type", "select",
				"question_options", "甲\n乙", "up_question", id + "a");
		Map<String, Object> changed = def(ok("/goQuestionModify.do", "question_no", id + "b"));
		assertEquals(List.of("新内容", "甲\n乙"), List.of(changed.get("question_title"), changed.get("question_options")));
		// Switching the blank to select clears its unit.
		assertEquals(null, changed.get("blank_unit"));

		// A question with child questions can't be deleted until the child is gone.
		assertEquals("[{=该题目下还有下级题目，不能删除}]", fail("/doQuestionDel.do", "question_no", id + "a"));
		ok("/doQuestionDel.do", "question_no", id + "b");
		assertTrue(page(post("/doQuestionDel.do").param("question_no", id + "a"), "newtouch/disclose/question/QuestionQuery").contains("删除题目成功"));
	}

	@Test
	void questionsNeedAKnownTypeAndTheAnswersItAsksFor() throws Exception {
		String url = "/doQuestionAdd.do";
		assertEquals("[{=题目类型[9]不正确}]", fail(url, "question_no", id, "question_title", "t", "question_type", "9"));
		// Options are trimmed and blank lines ignored, so "是\n 是 \n" has one distinct option,
		// where two are required.
		assertEquals("[{=选择题和下拉填空至少要有两个不同的选项}]", fail(url, "question_no", id, "question_title", "t", "question_type", "3", "question_options", "是\n 是 \n"));
		// A type 4 question needs a blank type.
		assertEquals("[{=请选择填空类型（text、number、select）}]", fail(url, "question_no", id, "question_title", "t", "question_type", "4"));
		// A select blank needs two distinct options like a choice question.
		assertEquals("[{=选择题和下拉填空至少要有两个不同的选项}]", fail(url, "question_no", id, "question_title", "t", "question_type", "4", "blank_type", "select"));
		// The parent question must exist and differ from the question itself; here the number is
		// not in the bank yet.
		assertEquals("[{=上级题目[" + id + "]不存在或是本题}]", fail(url, "question_no", id, "question_title", "t", "question_type", "1", "up_question", id));
		assertEquals("[{=题目编号不能为空}]", fail(url, "question_title", "t", "question_type", "1"));
		// A type 1 question is accepted even with blank_type set.
		question(id, "1", "blank_type", "select");
		assertEquals("[{=该题目编号已经存在，请重新录入！}]", fail(url, "question_no", id, "question_title", "t", "question_type", "1"));
		assertEquals("[{=题目不存在}]", fail("/doQuestionModify.do", "question_no", id + "x", "question_title", "t", "question_type", "1"));
		// Both the modify save and the modify page fail for an unknown number.
		assertEquals("[{=题目不存在}]", fail("/goQuestionModify.do", "question_no", id + "x"));
	}
}

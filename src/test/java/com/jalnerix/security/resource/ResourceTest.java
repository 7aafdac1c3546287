/*
 * Walks the resource (menu) management pages as admin. It lists the tree, adds a parent node under
 * M90 and a child under that parent, checks the validation and duplicate-number messages, edits
 * the child, and deletes the child and then the parent. Node numbers carry random suffixes so
 * repeated runs do not clash. Deleting a node that has children is refused, and afterwards the
 * grants table holds no row for either number.
 */
package com.jalnerix.security.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.SipTestBase;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * Resource (menu) tree; add, edit and delete a node.
 */
class ResourceTest extends SipTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Test
	void addEditDeleteResourceNodes() throws Exception {
		MockHttpSession s = admin();
		String p = "P" + UniqueSeq.shortUUID(), c = "C" + UniqueSeq.shortUUID();
		mvc.perform(get("/goResourceMgmtQueryPage.do").session(s)).andExpect(view().name("newtouch/security/resource/QueryResource"))
				.andExpect(content().string(Matchers.containsString("用户管理 (M9010)")));
		// The add form is prefilled with the chosen parent number as up_menu.
		mvc.perform(get("/addResourceMgmtInit.do").param("nodeno", "M90").param("nodename", "系统管理").session(s))
				.andExpect(content().string(Matchers.containsString("name=\"up_menu\" value=\"M90\"")));

		// The parent gets a URL and an order; the child below gives only a number and a name.
		assertEquals("success", call(s, "/addResourceMgmt.do", Map.of("up_menu", "M90", "menu_no", p, "menu_name", "父" + p, "menu_url", "/" + p + ".do", "menu_order", "99")).get("flag"));
		assertEquals("success", call(s, "/addResourceMgmt.do", Map.of("up_menu", p, "menu_no", c, "menu_name", "子" + c)).get("flag"));
		// With no up_menu and an empty name, only the name message comes back.
		assertEquals("[{=资源名称不能为空}]", call(s, "/addResourceMgmt.do", Map.of("menu_no", "X" + p, "menu_name", "")).get("msg").toString());
		// Reusing the child's number is refused.
		assertEquals("[{=资源编号已存在}]", call(s, "/addResourceMgmt.do", Map.of("menu_no", c, "menu_name", "x")).get("msg").toString());
		// the new node is granted to the adder's roles, so it is in the login menu
		assertTrue(call(new MockHttpSession(), "/login.controller", Map.of("user_no", "admin", "user_pwd", "admin")).toString().contains("/" + p + ".do"));

		// The edit page shows the parent's name and number for the child.
		mvc.perform(get("/updateResourceMgmtInit.do").param("nodeno", c).session(s)).andExpect(view().name("newtouch/security/resource/UpdateResource"))
				.andExpect(content().string(Matchers.containsString("上级资源：父" + p + " (" + p + ")")));
		call(s, "/updateResourceMgmt.do", Map.of("menu_no", c, "menu_name", "改" + c, "menu_url", "/c.do", "menu_order", "1"));
		// A name of a single space counts as empty.
		assertEquals("[{=资源名称不能为空}]", call(s, "/updateResourceMgmt.do", Map.of("menu_no", p, "menu_name", " ")).get("msg").toString());
		assertEquals("改" + c, jdbc.queryForObject("SELECT menu_name FROM rms_menu WHERE menu_no = ?", String.class, c));

		// p still has child c, so deleting p is refused.
		assertEquals("[{=该资源下有子资源，不能删除}]", call(s, "/deleteResourceMgmt.do", Map.of("nodeno", p)).get("msg").toString());
		assertEquals("success", call(s, "/deleteResourceMgmt.do", Map.of("nodeno", c)).get("flag"));
		// The same delete sent as a form post renders the left tree view, which no longer contains
		// p.
		mvc.perform(post("/deleteResourceMgmt.do").param("nodeno", p).session(s)).andExpect(view().name("newtouch/security/resource/LeftTree"))
				.andExpect(content().string(Matchers.both(Matchers.containsString("用户管理 (M9010)")).and(Matchers.not(Matchers.containsString(p)))));
		// Deleting the nodes also removed their grants from rms_resources_auth.
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM rms_resources_auth WHERE res_data_no IN (?, ?)", Integer.class, p, c));
	}
}

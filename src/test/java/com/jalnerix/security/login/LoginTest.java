/*
 * Covers login through the controller endpoints. A good login returns the user's menus and puts a
 * User in the session under UserAuthority, the index page lists the menu links, and logout
 * invalidates the session. Refused logins return fail with validation messages and leave no user
 * in the session. The last test shows one endpoint rendering a view for a form request and
 * returning the reply envelope for a JSON body, and a login refused for script text in a
 * parameter.
 */
package com.jalnerix.security.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.SipTestBase;
import com.jalnerix.context.pojo.User;

/**
 * Log in, open the menu page, log out.
 */
class LoginTest extends SipTestBase {

	@Test
	@SuppressWarnings("unchecked")
	void loginShowsMenusKeepsTheUserAndLogsOut() throws Exception {
		mvc.perform(get("/goLoginPage.controller")).andExpect(view().name("newtouch/login/login"));

		MockHttpSession session = new MockHttpSession();
		// The reply carries flag, the menu list in data, and the user details under defmap.
		Map<String, Object> res = call(session, "/login.controller", "{\"user_no\":\"admin\",\"user_pwd\":\"admin\"}");
		assertEquals("success", res.get("flag"));
		List<Map<String, Object>> menus = (List<Map<String, Object>>) res.get("data");
		// Menus are matched by their aurl link.
		assertTrue(menus.stream().anyMatch(m -> "/goUserQuery.do".equals(m.get("aurl"))));
		Map<String, Object> user = (Map<String, Object>) ((Map<String, Object>) res.get("defmap")).get("UserAuthority");
		// The reply gives the user id as optID, while the session holds a User object with the
		// same id.
		assertEquals("admin", user.get("optID"));
		assertEquals("admin", ((User) session.getAttribute("UserAuthority")).getId());

		mvc.perform(get("/index.do").param("user_no", "admin").session(session))
				.andExpect(view().name("newtouch/login/NewIndex"))
				.andExpect(content().string(org.hamcrest.Matchers.containsString("/goUserQuery.do")));

		mvc.perform(get("/logout.controller").session(session)).andExpect(view().name("newtouch/login/login"));
		// Logout renders the login view and invalidates the session it was given.
		assertTrue(session.isInvalid());
	}

	@Test
	void wrongPasswordAndEmptyUserAreRefused() throws Exception {
		MockHttpSession session = new MockHttpSession();
		Map<String, Object> bad = call(session, "/login.controller", "{\"user_no\":\"admin\",\"user_pwd\":\"nope\"}");
		assertEquals("fail", bad.get("flag"));
		// A wrong password gets a single combined mismatch message.
		assertEquals("[{=用户名密码不匹配,请重新录入}]", bad.get("msg").toString());
		Map<String, Object> empty = call(session, "/login.controller", "{\"user_no\":\"\",\"user_pwd\":\"\"}");
		// Both empty fields are reported in one message, joined by a comma.
		assertEquals("[{=用户名不能为空,密码不能为空}]", empty.get("msg").toString());
		// No refused attempt leaves a user in the session.
		assertNull(session.getAttribute("UserAuthority"));
	}

	@Test
	void formRequestsRenderTheViewAndJsonRequestsGetJson() throws Exception {
		// a form request with a view renders it, with the envelope as the json model
		mvc.perform(post("/index.do").param("user_no", "admin"))
				.andExpect(view().name("newtouch/login/NewIndex"));
		// the same request as a JSON body is answered with the envelope itself
		String body = mvc.perform(json("/index.do", "{\"user_no\":\"admin\"}")).andReturn().getResponse().getContentAsString();
		// The JSON reply is the envelope object itself, with flag success.
		assertTrue(body.startsWith("{") && body.contains("\"flag\":\"success\""));
		// "script" anywhere in the parameters is refused
		Map<String, Object> xss = call(new MockHttpSession(), "/login.controller", "{\"user_no\":\"<script>\",\"user_pwd\":\"x\"}");
		// The login is answered with the illegal-character message alone.
		assertEquals("[{=参数中包含非法字符！}]", xss.get("msg").toString());
	}
}

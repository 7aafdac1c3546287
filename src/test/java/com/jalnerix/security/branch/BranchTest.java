/*
 * Checks the branch tree page built for the logged-in user. The admin sees the seeded head office
 * with the Beijing branch nested under it. A new user sees only the branch granted to it through
 * the department page, and nothing once that user is deleted.
 */
package com.jalnerix.security.branch;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.SipTestBase;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * The logged-in user's branch tree.
 */
class BranchTest extends SipTestBase {

	@Test
	void theTreeShowsTheSeededBranchesOfTheAdmin() throws Exception {
		// The tree is rendered as nested list items, each a name followed by its branch number in
		// brackets.
		mvc.perform(get("/queryUserBranchTreePage.do").session(admin()))
				.andExpect(view().name("newtouch/security/user/BrachTree"))
				.andExpect(content().string(Matchers.containsString("<li>总公司 (1000000)<ul><li>北京分公司 (86110000)")));
	}

	@Test
	@SuppressWarnings("unchecked")
	void onlyTheBranchesGrantedToTheUserWhileItIsNotDeleted() throws Exception {
		MockHttpSession admin = admin();
		String no = "br" + UniqueSeq.shortUUID();
		// Creates a user whose number, name, employee number and password are all the same random
		// value.
		call(admin, "/doUserAdd.do", Map.of("user_no", no, "user_name", no, "employee_no", no, "user_pwd", no, "user_pwd_confirm", no));
		String pk = (String) ((List<Map<String, Object>>) call(admin, "/doUserQuery.do", Map.of("user_no", no)).get("data")).get(0).get("pk_uuid");
		// Grants the single branch 86110000 to the new user.
		call(admin, "/doUserDeptAddPage.do", Map.of("pk_uuid", pk, "authTree", List.of(Map.of("data_auth_no", "86110000"))));
		MockHttpSession user = new MockHttpSession();
		// Logs in as that user in a session of its own.
		call(user, "/login.controller", Map.of("user_no", no, "user_pwd", no));
		mvc.perform(get("/queryUserBranchTreePage.do").session(user)).andExpect(content().string(
				Matchers.both(Matchers.containsString("北京分公司 (86110000)")).and(Matchers.not(Matchers.containsString("总公司")))));
		// a deleted user's grants are marked deleted (data_flag 0) and no longer shown
		call(admin, "/doUserDel.do", Map.of("checkbox", List.of(Map.of("pk_uuid", pk))));
		// The tree is fetched again with the user's existing session after the admin deletes the
		// user.
		mvc.perform(get("/queryUserBranchTreePage.do").session(user))
				.andExpect(content().string(Matchers.not(Matchers.containsString("86110000"))));
	}
}

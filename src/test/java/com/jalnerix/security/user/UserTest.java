/*
 * Drives user maintenance as admin through the .do endpoints. It covers adding, querying, editing,
 * disabling, re-enabling and deleting users, giving and taking roles and grant roles, and granting
 * departments. Every user number carries the per-instance run suffix, so a query by run alone
 * finds just this test's users. The third test logs in as a non-admin user and shows that the
 * roles it can offer follow its own grant roles. Granting departments replaces the user's earlier
 * set.
 */
package com.jalnerix.security.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.SipTestBase;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * User maintenance, roles and grant-roles of a user, departments of a user.
 */
class UserTest extends SipTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * A random suffix for this instance's user numbers; a user_no query matches on part of the
	 * number, as the query by run alone shows.
	 */
	private final String run = UniqueSeq.shortUUID();

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(Map<String, Object> res) {
		return (List<Map<String, Object>>) res.get("data");
	}

	/** Adds a user (password = user_no) and returns its pk_uuid. */
	private String addUser(MockHttpSession s, String no) throws Exception {
		// The assert message prints the whole reply when the add fails.
		Map<String, Object> res = call(s, "/doUserAdd.do", Map.of("user_no", no, "user_name", "名" + no, "employee_no", no,
				"user_pwd", no, "user_pwd_confirm", no));
		assertEquals("success", res.get("flag"), res.toString());
		return (String) rows(call(s, "/doUserQuery.do", Map.of("user_no", no))).get(0).get("pk_uuid");
	}

	/** The role_no of each row of a reply. */
	private List<Object> roles(MockHttpSession s, String url, String user) throws Exception {
		// Posts the user's pk_uuid to the given query endpoint.
		return rows(call(s, url, Map.of("pk_uuid", user))).stream().map(r -> r.get("role_no")).toList();
	}

	/** checkbox: the role sys_admin (of the user, when given) */
	private static Object sysAdmin(String user) {
		// One checkbox row: the role alone when adding it to the user passed as pk_uuid, or the
		// role with the user when deleting that pairing.
		return List.of(user == null ? Map.of("role_no", "sys_admin") : Map.of("pk_uuid", user, "role_no", "sys_admin"));
	}

	@Test
	void addFindEditDisableEnableDelete() throws Exception {
		MockHttpSession s = admin();
		String a = addUser(s, "a" + run), b = addUser(s, "b" + run);
		Map<String, Object> bad = call(s, "/doUserAdd.do", Map.of("user_no", "a" + run, "user_name", "", "employee_no", "a" + run,
				"user_pwd", "x", "user_pwd_confirm", "y"));
		// All four failures are reported together, in this order: empty name, mismatched
		// confirmation, duplicate account, duplicate employee number.
		assertEquals("[{=姓名不能为空}, {=确认密码必须与密码相同}, {=用户帐号已存在}, {=工号已存在}]", bad.get("msg").toString());
		mvc.perform(get("/doUserQuery.do").param("user_no", run).session(s))
				.andExpect(view().name("newtouch/security/user/UserQuery"))
				.andExpect(content().string(Matchers.containsString("名b" + run)));

		// Edits b, including a new employee number and a new password.
		call(s, "/doUserMdf.do", Map.of("pk_uuid", b, "user_no", "b" + run, "user_name", "新名", "employee_no", "e" + run, "user_pwd", "new",
				"user_pwd_confirm", "new"));
		assertEquals("新名", ((Map<?, ?>) call(s, "/goUserMdf.do", Map.of("pk_uuid", b)).get("defmap")).get("user_name"));
		assertEquals("e" + run, rows(call(s, "/doUserQuery.do", Map.of("user_no", "b" + run))).get(0).get("employee_no"));
		// The password change left exactly one history row for b.
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM rms_password_hist WHERE pk_uuid = ?", Integer.class, b));

		assertEquals("success", call(s, "/doInValidUserState.do", Map.of("checkbox", List.of(Map.of("pk_uuid", a)))).get("flag"));
		// Disabling a user who is already disabled is refused.
		assertEquals("[{=您所选的记录已经包含无效状态,请您重新选择记录!}]",
				call(s, "/doInValidUserState.do", Map.of("checkbox", List.of(Map.of("pk_uuid", a)))).get("msg").toString());
		assertEquals("无效", rows(call(s, "/doUserQuery.do", Map.of("user_no", "a" + run))).get(0).get("state"));
		assertEquals("success", call(s, "/doValidUserState.do", Map.of("checkbox", List.of(Map.of("pk_uuid", a)))).get("flag"));
		assertEquals("有效", rows(call(s, "/doUserQuery.do", Map.of("user_no", "a" + run))).get(0).get("state"));

		assertEquals("success", call(s, "/doUserDel.do", Map.of("checkbox", List.of(Map.of("pk_uuid", a), Map.of("pk_uuid", b)))).get("flag"));
		// Deleted users drop out of queries, but the row stays with data_flag 0.
		assertTrue(rows(call(s, "/doUserQuery.do", Map.of("user_no", run))).isEmpty());
		assertEquals("0", jdbc.queryForObject("SELECT data_flag FROM rms_user WHERE pk_uuid = ?", String.class, a));
	}

	@Test
	void giveAndTakeRolesAndGrantRoles() throws Exception {
		MockHttpSession s = admin();
		String a = addUser(s, "c" + run), b = addUser(s, "d" + run);
		for (String u : new String[] { a, b }) {
			// Before assignment, sys_admin is offered to both users as an unassigned role.
			assertTrue(roles(s, "/doUserNotAssignedRoleQuery.do", u).contains("sys_admin"));
			call(s, "/doAddRole4User.do", Map.of("pk_uuid", u, "checkbox", sysAdmin(null)));
			call(s, "/doAddRoleGrant4User.do", Map.of("pk_uuid", u, "checkbox", sysAdmin(null)));
			assertFalse(roles(s, "/doUserNotAssignedRoleQuery.do", u).contains("sys_admin"));
			assertFalse(roles(s, "/doUserNotAssignedRoleGrantQuery.do", u).contains("sys_admin"));
		}
		// the view names with a leading "/" render too
		mvc.perform(get("/doQueryUserGrantRole.do").param("pk_uuid", a).session(s))
				.andExpect(view().name("/newtouch/security/user/UserMdf"))
				.andExpect(content().string(Matchers.containsString("value=\"sys_admin\"")));
		// The query marks a user that has roles in oper_role.
		assertEquals("已分配", rows(call(s, "/doUserQuery.do", Map.of("user_no", "c" + run))).get(0).get("oper_role"));

		// Takes the role from a and the grant role from b, leaving each with only the other kind.
		call(s, "/doUserRoleDel1.do", Map.of("checkbox", sysAdmin(a)));
		call(s, "/doUserRoleGrantDel.do", Map.of("checkbox", sysAdmin(b)));
		// Joined as the role list and grant-role list of a, then the same two lists for b.
		assertEquals("[] [sys_admin] [sys_admin] []", roles(s, "/doQueryUserRole.do", a) + " " + roles(s, "/doQueryUserGrantRole.do", a)
				+ " " + roles(s, "/doQueryUserRole.do", b) + " " + roles(s, "/doQueryUserGrantRole.do", b));
	}

	@Test
	void aUserOtherThanAdminOffersOnlyTheRolesItMayGrant() throws Exception {
		MockHttpSession s = admin();
		String granter = addUser(s, "e" + run), target = addUser(s, "f" + run);
		MockHttpSession g = new MockHttpSession();
		call(g, "/login.controller", Map.of("user_no", "e" + run, "user_pwd", "e" + run));
		// Before it holds any grant role, the non-admin user offers no roles at all.
		assertEquals("[]", roles(g, "/doUserNotAssignedRoleQuery.do", target).toString());
		call(s, "/doAddRoleGrant4User.do", Map.of("pk_uuid", granter, "checkbox", sysAdmin(null)));
		// With sys_admin as a grant role, it offers sys_admin both as a role and as a grant role.
		assertEquals("[sys_admin]", roles(g, "/doUserNotAssignedRoleQuery.do", target).toString());
		assertEquals("[sys_admin]", roles(g, "/doUserNotAssignedRoleGrantQuery.do", target).toString());
		call(s, "/doAddRoleGrant4User.do", Map.of("pk_uuid", target, "checkbox", sysAdmin(null)));
		// Once target holds the grant role, it is no longer offered to target as an unassigned
		// one.
		assertEquals("[]", roles(g, "/doUserNotAssignedRoleGrantQuery.do", target).toString());
	}

	@Test
	void grantDepartmentsReplacesTheFormerOnes() throws Exception {
		MockHttpSession s = admin();
		String a = addUser(s, "g" + run), b = addUser(s, "h" + run);
		call(s, "/doUserDeptAddPage.do", Map.of("pk_uuid", a, "authTree", List.of(Map.of("data_auth_no", "1000000"), Map.of("data_auth_no", "86110000"))));
		call(s, "/doUserDeptAddPage.do", Map.of("pk_uuid", b, "authTree", List.of(Map.of("data_auth_no", "1000000"))));
		// The second grant replaces b's first, so 1000000 ends up unchecked for b.
		call(s, "/doUserDeptAddPage.do", Map.of("pk_uuid", b, "authTree", List.of(Map.of("data_auth_no", "86110000"))));
		// The checked flags for 1000000 and 86110000: a keeps both of its grants.
		assertEquals("[true, true]", checked(s, a));
		assertEquals("[false, true]", checked(s, b));
		// The query marks a user with departments granted in oper_auth.
		assertEquals("已分配", rows(call(s, "/doUserQuery.do", Map.of("user_no", "h" + run))).get(0).get("oper_auth"));
		mvc.perform(get("/goUserDeptAddPage.do").param("pk_uuid", a).session(s))
				.andExpect(view().name("newtouch/security/user/UserMdf"))
				.andExpect(content().string(Matchers.containsString("value=\"86110000\" checked")));
	}

	/** The "checked" column of the seeded departments 1000000, 86110000 for a user. */
	private String checked(MockHttpSession s, String user) throws Exception {
		// Keeps only the rows of the two seeded departments and turns their checked values into
		// list text for comparison.
		return rows(call(s, "/goUserDeptAddPage.do", Map.of("pk_uuid", user))).stream()
				.filter(r -> List.of("1000000", "86110000").contains(r.get("data_auth_no"))).map(r -> r.get("checked")).toList().toString();
	}
}

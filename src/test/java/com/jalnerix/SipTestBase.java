package com.jalnerix;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.jalnerix.util.json.JsonUtil;

import java.util.Map;

/**
 * The whole program on the test database (sip_test), driven through its URLs.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class SipTestBase {

	@Autowired
	protected MockMvc mvc;

	/** A session logged in as the seeded admin. */
	protected MockHttpSession admin() throws Exception {
		MockHttpSession session = new MockHttpSession();
		mvc.perform(json("/login.controller", "{\"user_no\":\"admin\",\"user_pwd\":\"admin\"}").session(session));
		return session;
	}

	protected static MockHttpServletRequestBuilder json(String url, String body) {
		return MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(body);
	}

	/** Posts a JSON body in the session and returns the reply envelope. */
	protected Map<String, Object> call(MockHttpSession session, String url, Object body) throws Exception {
		String text = mvc.perform(json(url, body instanceof String ? (String) body : JsonUtil.toJson(body)).session(session))
				.andReturn().getResponse().getContentAsString();
		return JsonUtil.json2Map(text);
	}
}

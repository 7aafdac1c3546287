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

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.Map;

/**
 * The whole program on the test database (sip_test), driven through its URLs. It also listens on
 * a free port, so that its calls to its own URLs (settings on ${server.port}) reach it; the product
 * centre stand-in, when a test starts it, listens on CENTRE_PORT. All tests share this one context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class SipTestBase {

	protected static final int CENTRE_PORT = freePort();

	static {
		System.setProperty("server.port", String.valueOf(freePort()));
		System.setProperty("china_life_product_server", "http://127.0.0.1:" + CENTRE_PORT + "/product/detail");
	}

	@Autowired
	protected MockMvc mvc;

	/** A session logged in as the seeded admin. */
	protected MockHttpSession admin() throws Exception {
		MockHttpSession session = new MockHttpSession();
		mvc.perform(json("/login.controller", "{\"user_no\":\"admin\",\"user_pwd\":\"admin\"}").session(session));
		return session;
	}

	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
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

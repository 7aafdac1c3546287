/*
 * Supplies one mutable context object per request. Inside a web request, it is created on first
 * get() and stored as a request attribute, and the user is copied from the session at that moment.
 * Outside a request, it falls back to a per-thread instance that lives until remove() is called.
 * The context carries paging state, request type and source, a per-context id and the user.
 */
package com.jalnerix.context;

import com.jalnerix.context.pojo.PageCount;
import com.jalnerix.context.pojo.User;
import com.jalnerix.util.uuid.UniqueSeq;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 当前请求的上下文。在Web请求中随请求创建（保存在请求属性中），登录用户取自会话属性UserAuthority；
 * 请求之外（后台线程、测试）按线程保存。
 */
public class ThreadLocalContext {

	/**
	 * Session attribute name under which the logged-in User is read.
	 */
	public static final String USER_AUTHORITY = "UserAuthority";

	/**
	 * Request-attribute key. The class name keeps it distinct from other attributes.
	 */
	private static final String KEY = ThreadLocalContext.class.getName();

	/**
	 * Created lazily per thread. Only used when no request attributes are bound to the current
	 * thread.
	 */
	private static final ThreadLocal<ThreadLocalContext> LOCAL = ThreadLocal.withInitial(ThreadLocalContext::new);

	private final PageCount pageCount = new PageCount();

	/**
	 * Generated when the context is constructed, so each request, or each thread outside requests,
	 * gets its own value.
	 */
	private final String threadUUID = UniqueSeq.shortUUID();

	private String rqstType;

	private String rqstSource;

	private Object queryTerms;

	private User user;

	public static ThreadLocalContext get() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (attributes == null) {
			return LOCAL.get();
		}
		// Caching in request scope makes repeated get() calls within one request return the same
		// instance.
		ThreadLocalContext context = (ThreadLocalContext) attributes.getAttribute(KEY, RequestAttributes.SCOPE_REQUEST);
		if (context == null) {
			context = new ThreadLocalContext();
			// The session user is read only once per request, so a login or logout later in the
			// same request is not reflected unless setUser is called.
			context.user = (User) attributes.getAttribute(USER_AUTHORITY, RequestAttributes.SCOPE_SESSION);
			attributes.setAttribute(KEY, context, RequestAttributes.SCOPE_REQUEST);
		}
		return context;
	}

	/** 丢弃当前线程的上下文（请求之外使用） */
	public static void remove() {
		// Clears only the per-thread fallback. A request-scoped context is unaffected.
		LOCAL.remove();
	}

	public PageCount getPageCount() {
		return pageCount;
	}

	public Object getQueryTerms() {
		return queryTerms;
	}

	public String getRqstType() {
		return rqstType;
	}

	public void setRqstType(String rqstType) {
		this.rqstType = rqstType;
	}

	public String getRqstSource() {
		return rqstSource;
	}

	public void setRqstSource(String rqstSource) {
		this.rqstSource = rqstSource;
	}

	public String getThreadUUID() {
		return threadUUID;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}

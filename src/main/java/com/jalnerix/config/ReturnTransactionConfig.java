/*
 * Registers one AOP advisor that wraps matching service methods in programmatic transactions
 * through the PlatformTransactionManager. The pointcut selects methods by class annotation and
 * exact return type. The interceptor then opens or joins a transaction and decides between commit
 * and rollback from the returned message. Only the call that opened the transaction commits or
 * rolls back. Nested calls just run inside it.
 */
package com.jalnerix.config;

import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.StaticMethodMatcherPointcut;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 服务事务：返回Return/ReturnMsg的服务方法在事务中执行；失败的结果（且未setAutoRollback(false)）
 * 或异常时回滚。被其他服务调用时加入外层事务，由最外层的结果决定。
 */
@Configuration
public class ReturnTransactionConfig {

	@Bean
	@Role(BeanDefinition.ROLE_INFRASTRUCTURE)
	public static Advisor returnTransactionAdvisor(org.springframework.beans.factory.ObjectProvider<PlatformTransactionManager> managers) {
		StaticMethodMatcherPointcut services = new StaticMethodMatcherPointcut() {
			@Override
			public boolean matches(Method method, Class<?> targetClass) {
				// The matcher checks @Service on the target class and compares the return type
				// with ==, so methods returning subclasses of Return or ReturnMsg are not wrapped.
				return targetClass.isAnnotationPresent(Service.class)
						&& (method.getReturnType() == ReturnMsg.class || method.getReturnType() == Return.class);
			}
		};
		MethodInterceptor transaction = invocation -> {
			// Resolved on every call, and getTransaction joins an existing transaction when one is
			// active.
			PlatformTransactionManager manager = managers.getObject();
			TransactionStatus status = manager.getTransaction(new DefaultTransactionDefinition());
			// When joining an outer transaction, the call proceeds without commit or rollback, so
			// the outermost interceptor's result decides.
			if (!status.isNewTransaction()) {
				return invocation.proceed();
			}
			Object result;
			try {
				result = invocation.proceed();
			} catch (Throwable e) {
				// Any Throwable, checked or not, rolls back before being rethrown unchanged.
				manager.rollback(status);
				throw e;
			}
			// A Return is unwrapped through msg(). Any other result is cast directly, which the
			// pointcut allows because only these two return types match. A null result leaves msg
			// null and so commits.
			ReturnMsg msg = result instanceof Return ? ((Return) result).msg() : (ReturnMsg) result;
			// Rolls back only when the message reports failure and its auto-rollback flag is still
			// set. Every other outcome commits.
			if (msg != null && !msg.isSuccessflag() && msg.isAutoRollback()) {
				manager.rollback(status);
			} else {
				manager.commit(status);
			}
			return result;
		};
		return new DefaultPointcutAdvisor(services, transaction);
	}
}

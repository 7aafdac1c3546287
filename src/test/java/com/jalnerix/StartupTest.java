package com.jalnerix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Controller;

/**
 * The program starts as one whole: every controller in the tree is a wired bean.
 */
class StartupTest extends SipTestBase {

	@Autowired
	private ApplicationContext context;

	@Test
	void everyControllerIsABean() throws Exception {
		ClassPathScanningCandidateComponentProvider scan = new ClassPathScanningCandidateComponentProvider(false);
		scan.addIncludeFilter(new AnnotationTypeFilter(Controller.class));
		List<String> missing = new ArrayList<String>();
		int count = 0;
		for (BeanDefinition def : scan.findCandidateComponents("com.jalnerix")) {
			count++;
			if (context.getBeanNamesForType(Class.forName(def.getBeanClassName())).length == 0) {
				missing.add(def.getBeanClassName());
			}
		}
		assertTrue(count >= 31, "controllers found: " + count);
		assertTrue(missing.isEmpty(), "not beans: " + missing);
		assertFalse(context.getBeansOfType(com.jalnerix.web.BaseController.class).isEmpty());
	}
}

/*
 * Exercises the model repository and the table DAO against the sys_enum table, using a random
 * group key per test instance so each test's rows can be found and deleted in cleanUp. Probes
 * carry their conditions through where(). The repository refuses queries and deletes with no
 * condition unless checking is switched off, and a probe's conditions are used up by the query
 * that runs them. Paging reads rows per page and page number from the thread-local context, which
 * cleanUp removes after each test.
 */
package com.jalnerix.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import com.jalnerix.SipTestBase;
import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.context.pojo.PageCount;
import com.jalnerix.dao.IDao;
import com.jalnerix.model.Sys_Enum;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;

class RepositoryTest extends SipTestBase {

	@Autowired
	private AbsModelRepository dao;

	@Autowired
	@Qualifier("Sys_EnumDao")
	private IDao enumDao;

	/**
	 * JUnit makes a new instance for each test method by default, so each test gets its own group
	 * value.
	 */
	private final String group = "t_" + UniqueSeq.shortUUID();

	@AfterEach
	void cleanUp() {
		// Removes every row this test saved under its group, then drops the thread-local context
		// so paging settings do not reach the next test.
		dao.getJdbcTemplate().update("DELETE FROM sys_enum WHERE up_enum = ?", group);
		ThreadLocalContext.remove();
	}

	/**
	 * Saves an enum row under this test's group with enum_code and enum_no both set to code; the
	 * returned object carries the generated serno and data_flag.
	 */
	private Sys_Enum save(String code, String memo) {
		Sys_Enum e = new Sys_Enum();
		e.setUpEnum(group);
		e.setEnumType(group);
		e.setEnumCode(code);
		e.setEnumNo(code);
		e.setEnumName("name " + code);
		e.setEnumOrder(1);
		e.setMemo(memo);
		return dao.save(e);
	}

	@Test
	void saveFindUpdateChangedColumnsOnlyAndDelete() {
		Sys_Enum saved = save("a", "kept");
		// The generated serno is 16 characters long, and the save marks the row live with
		// data_flag 1.
		assertEquals(16, saved.getSerno().length());
		assertEquals("1", saved.getDataFlag());

		Sys_Enum found = dao.findOne(probe("a"));
		assertEquals(saved.getSerno(), found.getSerno());
		// A row read back starts with no recorded column changes.
		assertTrue(found.where().getChangeColumns().isEmpty());

		// Only enum_name is set on the change object, so the update by serno rewrites that one
		// column and memo keeps its saved value.
		Sys_Enum change = new Sys_Enum();
		change.setEnumName("renamed");
		change.where().addEq(Sys_Enum.Field.serno, saved.getSerno());
		assertEquals(1, dao.update(change));
		Sys_Enum after = dao.findOne(probe("a"));
		assertEquals("renamed", after.getEnumName());
		assertEquals("kept", after.getMemo());
		// An update with no changed columns and no condition affects zero rows instead of
		// throwing.
		assertEquals(0, dao.update(new Sys_Enum()));

		assertEquals(1, dao.delete(probe("a")));
		// After the delete, findOne gives a value that StrUtil.isNull treats as null.
		assertTrue(StrUtil.isNull(dao.findOne(probe("a"))));
	}

	/**
	 * Builds a probe that matches one code within this test's group.
	 */
	private Sys_Enum probe(String code) {
		Sys_Enum probe = new Sys_Enum();
		probe.where().addEq(Sys_Enum.Field.up_enum, group).addEq(Sys_Enum.Field.enum_code, code);
		return probe;
	}

	@Test
	void conditionsQueryByExampleInAndOr() {
		save("a", null);
		save("b", null);
		save("c", null);
		// With the true flag, fields that are set act as equality conditions: group plus code b
		// match exactly one of the three saved rows.
		Sys_Enum byExample = new Sys_Enum(true);
		byExample.setUpEnum(group);
		byExample.setEnumCode("b");
		assertEquals(1, dao.findAll(byExample).size());

		Sys_Enum in = new Sys_Enum();
		in.where().addEq(Sys_Enum.Field.up_enum, group);
		in.where().addIn(Sys_Enum.Field.enum_code, "a");
		// Repeated addIn calls on one field add to a single IN list of a, c and x, so rows a and c
		// match; two separate ANDed lists would match nothing.
		in.where().addIn(Sys_Enum.Field.enum_code, new String[] { "c", "x" });
		assertEquals(2, dao.findAll(in).size());

		Sys_Enum a = new Sys_Enum();
		a.where().addEq(Sys_Enum.Field.up_enum, group).addEq(Sys_Enum.Field.enum_code, "a");
		Sys_Enum b = new Sys_Enum();
		b.where().addEq(Sys_Enum.Field.up_enum, group).addEq(Sys_Enum.Field.enum_code, "b");
		Sys_Enum either = new Sys_Enum();
		// Each or() adds another probe's conditions as one alternative, giving code a or code b.
		either.where().or(a).or(b);
		assertEquals(2, dao.findAll(either).size());

		// a probe's conditions go with the query it ran, so it takes new ones for the next
		in.where().addEq(Sys_Enum.Field.up_enum, group).addNotEq(Sys_Enum.Field.enum_code, "a");
		// The probe gets new conditions, group and code not a, which match b and c.
		assertEquals(2, dao.findAll(in).size());
		// Running the same probe again with no fresh conditions counts as unconditioned and is
		// refused.
		assertThrows(BusinessException.class, () -> dao.findAll(in));
	}

	@Test
	void noConditionIsRefusedUnlessAllowed() {
		assertThrows(BusinessException.class, () -> dao.findAll(new Sys_Enum()));
		assertThrows(BusinessException.class, () -> dao.delete(new Sys_Enum()));
		Sys_Enum emptyIn = new Sys_Enum();
		// An IN list with no values gives an empty result rather than an unconditioned read.
		emptyIn.where().addIn(Sys_Enum.Field.serno);
		assertTrue(dao.findAll(emptyIn).isEmpty());
		Sys_Enum all = new Sys_Enum();
		// With the check off, a query with no condition reads the whole table, which holds rows
		// besides this test's.
		all.where().setCheckWhere(false);
		assertFalse(dao.findAll(all).isEmpty());
	}

	@Test
	void pagingGivesThePageAndTheTotal() {
		save("a", null);
		save("b", null);
		save("c", null);
		// Paging settings live in the context's PageCount: with 2 rows per page and page 2, the
		// rows a, b, c ordered by code leave only c on the second page.
		PageCount page = ThreadLocalContext.get().getPageCount();
		page.setRows4Page(2);
		page.setNowPage(2);
		Sys_Enum probe = new Sys_Enum();
		probe.where().addEq(Sys_Enum.Field.up_enum, group);
		probe.setOrderBy(Sys_Enum.Field.enum_code.asc());
		// The true argument asks for the paged query.
		List<Sys_Enum> second = dao.findAll(probe, true);
		assertEquals(1, second.size());
		assertEquals("c", second.get(0).getEnumCode());
		// rn numbers the row across the whole result (3 for the third row), not its place on the
		// page, and the total of 3 is written back into the same PageCount.
		assertEquals("3", second.get(0).getRn());
		assertEquals(3, page.getAllRows());
	}

	@Test
	void tableDaoInsertQueryAndAggregate() {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("up_enum", group);
		row.put("enum_code", "d");
		row.put("enum_order", 7);
		// Insert drops a key that is not a column; the checkbox condition below is ignored in the
		// same way.
		row.put("not_a_column", "ignored");
		enumDao.insert(row);
		enumDao.addEq("up_enum", group);
		enumDao.addEq("checkbox", "ignored");
		Map<String, Object> found = enumDao.query();
		assertEquals("d", found.get("enum_code"));
		// Insert fills in data_flag 1 and a serno even though the map gave neither.
		assertEquals("1", found.get("data_flag"));
		assertFalse(found.get("serno").toString().isEmpty());
		enumDao.addEq("up_enum", group);
		// An aggregate comes back under an alias with the parentheses turned into an underscore:
		// max(enum_order) is read as max_enum_order.
		enumDao.addGroupBy("max(enum_order)");
		assertEquals("7", enumDao.query().get("max_enum_order").toString());
		// conditions do not carry over to the next call
		assertThrows(BusinessException.class, () -> enumDao.delete());
	}

	@Test
	void checkValueCollectsEveryFailure() {
		// An empty Sys_Enum fails with six messages, so checkValue collects every failing field
		// instead of stopping at the first.
		Return r = new Sys_Enum().checkValue();
		assertFalse(r.isSuccessflag());
		assertEquals(6, r.getMsgList().size());
	}
}

/*
 * Checks Return, the result holder: its success flag, accumulated messages, merged data table, and
 * the exception built from a failure code.
 */
package com.jalnerix.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;

class ReturnTest {

	@Test
	void failuresAccumulateAndClearTheFlag() {
		Return r = new Return();
		assertTrue(r.isSuccessflag());
		// A success message is recorded without changing the flag.
		r.setSuccessMsg("ok");
		assertTrue(r.isSuccessflag());
		Message m = new Message();
		m.setMsgRemark("first");
		r.setFailMsg(m);
		m.setMsgRemark("second");
		// The same Message is passed twice, its remark changed in between.
		r.setFailMsg(m);
		assertFalse(r.isSuccessflag());
		// One success and two failures make three entries; one failure is enough to clear the
		// flag.
		assertEquals(3, r.getMsgList().size());
		// The first failure still reads "first", though the object was changed after it was added.
		assertEquals("first", r.getMsgList().get(1).getMsgRemark());
		// msg() returns the same instance on each call.
		assertSame(r.msg(), r.msg());
	}

	@Test
	void dataTableMergesAndExceptionStartsWithTheCode() {
		Return r = new Return();
		r.getDataTable().put("a", 1);
		// The given map is merged into the table rather than replacing it.
		r.setDataTable(java.util.Collections.singletonMap("b", 2));
		// Passing the table its own map changes nothing: it still holds a and b.
		r.setDataTable(r.getDataTable());
		assertEquals(2, r.getDataTable().size());
		r.setFailMsg(new Message("2016033", "bad"));
		BusinessException e = r.msg().getException();
		// The exception's message starts with the failure's code.
		assertTrue(e.getMessage().startsWith("2016033"));
		assertFalse(r.msg().isWarning());
	}
}

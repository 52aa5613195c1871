/*
 * Tests SDHelper ticket creation and cancellation, and UniSDHelper contact reconciliation, against
 * a Service Desk server loaded from servicedesk.json. Results are checked in the server's
 * changeOrders and accounts sections and in the OIM recon events. Both helpers report outcomes as
 * status strings such as "SUCCESS" or "INVALID_PARAMS".
 */
package com.fenledor.helpers;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.OimServer;
import standin.ServiceDesk;

/**
 * SDHelper and UniSDHelper against the Service Desk stand-ins.
 */
public class ServiceDeskTest
{
	/**
	 * Server handle set by startServiceDesk and shared by all tests, which read and edit its
	 * sections.
	 */
	private static ServiceDesk m_sd;

	@BeforeClass
	public static void startServiceDesk() throws Exception
	{
		m_sd = ServiceDesk.start("../stubs/data/servicedesk.json");
	}

	private static Map<String, Object> lastEvent()
	{
		List<Map<String, Object>> list = OimServer.get().section("reconEvents");
		return list.get(list.size() - 1);
	}

	@Test
	public void createsChangeOrder()
	{
		SDHelper helper = new SDHelper();
		// Order numbers run on from 1001, so with 2 existing orders the new one is "1003".
		int iOrders = m_sd.section("changeOrders").size();
		assertEquals("SUCCESS", helper.createTicket("create", "jdoe", "mboss", "New hire", "Create accounts"));
		Map<String, Object> order = (Map<String, Object>)m_sd.section("changeOrders").get(String.valueOf(1001 + iOrders));
		assertEquals("jdoe", order.get("beneficiary"));
		assertEquals("mboss", order.get("requester"));
		assertEquals("SUCCESS", helper.createTicket("change", "jdoe", null, "Move", "New department"));
		assertEquals("INVALID_PARAMS", helper.createTicket("create", null, "mboss", "s", "d"));
		assertEquals("UNKNOWN OPERATION", helper.createTicket("rename", "jdoe", "mboss", "s", "d"));
		// Replacing the stored value for account oimsd makes the helper's login fail. The finally
		// block puts the old value back so later tests can still log in.
		Object pwd = m_sd.section("accounts").put("oimsd", "changed");
		try
		{
			assertEquals("CONNECTOR EXCEPTION", helper.createTicket("create", "jdoe", "mboss", "s", "d"));
		}
		finally
		{
			m_sd.section("accounts").put("oimsd", pwd);
		}
	}

	@Test
	public void cancelsOpenOffboardingTicket()
	{
		SDHelper helper = new SDHelper();
		assertEquals("SUCCESS", helper.createTicket("delete", "ptwin", "mboss", "Leaver", "Remove access"));
		// The ticket type matches without regard to case: "Offboarding" cancels the ticket just
		// created, and the lowercase retry then finds none open.
		assertTrue(helper.cancelTicket("oimsd", "SdPassw0rd", "ptwin", "Offboarding").matches("Change order \\d+ cancelled"));
		assertEquals("No open offboarding ticket for ptwin", helper.cancelTicket("oimsd", "SdPassw0rd", "ptwin", "offboarding"));
		assertEquals("Invalid credentials", helper.cancelTicket(null, "SdPassw0rd", "ptwin", "offboarding"));
		assertEquals("INVALID_PARAMS", helper.cancelTicket("oimsd", "SdPassw0rd", null, "offboarding"));
		assertEquals("Unknown ticket type", helper.cancelTicket("oimsd", "SdPassw0rd", "ptwin", "onboarding"));
		assertEquals("EXCEPTION", helper.cancelTicket("oimsd", "wrong", "ptwin", "offboarding"));
	}

	@Test
	public void reconcilesServiceDeskContact()
	{
		UniSDHelper helper = new UniSDHelper();
		assertNotEquals(0, helper.connect());
		assertTrue(helper.reconcileUser("jdoe"));
		Map<String, Object> event = lastEvent();
		assertEquals("CASD WebSvc User", event.get("resourceObject"));
		assertEquals(Map.of("Unique Id", "cnt:4306", "Login", "jdoe", "IT Resource Name", 24L), event.get("data"));
		assertEquals("Processed", event.get("status"));
		// Ending the server sessions drops the helper's session. The result of the next call is
		// ignored, and the one after must succeed, so the helper has to log in again.
		m_sd.endSessions();
		helper.reconcileUser("jdoe");
		assertTrue(helper.reconcileUser("jdoe"));
		assertFalse(helper.reconcileUser("nobody"));
	}

	@Test
	public void mainCreatesAndProcessesEvent() throws Exception
	{
		UniSDHelper.main(new String[0]);
		assertEquals("cnt:xdfsdfw9809209", ((Map<String, Object>)lastEvent().get("data")).get("Unique Id"));
		assertEquals("Processed", lastEvent().get("status"));
	}
}

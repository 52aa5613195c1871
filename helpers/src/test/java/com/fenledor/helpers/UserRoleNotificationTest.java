/*
 * Tests UserHelper, RoleHelper and NotificationHelper against OIM users, roles and the
 * notifications section. Each sent message is appended there and read back as the last entry.
 */
package com.fenledor.helpers;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import standin.OimServer;

/**
 * Users, roles and notifications through the OIM stand-in.
 */
public class UserRoleNotificationTest
{
	/**
	 * JUnit creates a new test instance for each test method, so each test gets a fresh helper.
	 */
	private final UserHelper m_helper = new UserHelper();

	private static Map<String, Object> lastNotification()
	{
		List<Map<String, Object>> list = OimServer.get().section("notifications");
		return list.get(list.size() - 1);
	}

	@Test
	public void readsUserAttributes()
	{
		assertEquals("john.doe@example.com", m_helper.fnGetUserAttribute("4306", "Email"));
		// An unknown attribute, a null key and an unknown user all give null. The set and varargs
		// forms give an empty map for an unknown user.
		assertNull(m_helper.fnGetUserAttribute("4306", "Title2"));
		assertNull(m_helper.fnGetUserAttribute(null, "Email"));
		assertNull(m_helper.fnGetUserAttribute("999", "Email"));
		assertEquals(Map.of("First Name", "John", "Last Name", "Doe"), m_helper.fnGetUserAttributes("4306", "First Name", "Last Name"));
		assertEquals(Map.of("Title", "Manager"), m_helper.fnGetUserAttributes("1000", Set.of("Title")));
		assertTrue(m_helper.fnGetUserAttributes("999", "Email").isEmpty());
	}

	@Test
	public void findsUserByEmployeeNumberOnlyWhenOneMatches()
	{
		assertEquals("4306", m_helper.findUserByEmpNo("4306"));
		assertNull(m_helper.findUserByEmpNo("5000"));
		assertNull(m_helper.findUserByEmpNo("0000"));
	}

	@Test
	public void findsSupervisorKey()
	{
		// User 4306 reports supervisor key 1000, while 4307 and 4309 give the distinct values -1
		// and 0.
		assertEquals(Long.valueOf(1000), m_helper.findUserSuperId("4306"));
		assertEquals(Long.valueOf(-1), m_helper.findUserSuperId("4307"));
		assertEquals(Long.valueOf(0), m_helper.findUserSuperId("4309"));
	}

	@Test
	public void readsDomainAndSetsChangePasswordFlag()
	{
		assertEquals("example.com", m_helper.getConfiguredUserNameDomain());
		// setChangePwdFlag stores "1" in usr_change_pwd_at_next_logon and returns false for an
		// unknown user.
		assertTrue(m_helper.setChangePwdFlag("4307"));
		assertEquals("1", m_helper.fnGetUserAttribute("4307", "usr_change_pwd_at_next_logon"));
		assertFalse(m_helper.setChangePwdFlag("999"));
	}

	@Test
	public void readsRoleKeyAndMembers()
	{
		assertEquals("1", RoleHelper.getKey("SYSTEM ADMINISTRATORS"));
		assertEquals(List.of("XELSYSADM", "MBOSS"), RoleHelper.getMembers("SYSTEM ADMINISTRATORS"));
		assertNull(RoleHelper.getKey("NO SUCH ROLE"));
		assertTrue(RoleHelper.getMembers("NO SUCH ROLE").isEmpty());
	}

	@Test
	public void sendsNotificationsToLoginsAndRoles()
	{
		HashMap<String, Object> mapParams = new HashMap<String, Object>(Map.of("name", "John"));
		assertTrue(new NotificationHelper("Welcome", new String[]{"JDOE"}, mapParams, false).send());
		assertEquals(List.of("JDOE"), lastNotification().get("to"));
		// With the flag true, each name is expanded to its role members in order, with duplicates
		// kept, so XELSYSADM and MBOSS appear twice.
		assertTrue(new NotificationHelper("Welcome", new String[]{"SYSTEM ADMINISTRATORS", "ALL USERS"}, mapParams, true).send());
		assertEquals(List.of("XELSYSADM", "MBOSS", "XELSYSADM", "MBOSS", "JDOE", "AJSMITH"), lastNotification().get("to"));
		// A login that matches no user makes send return false.
		assertFalse(new NotificationHelper("Welcome", new String[]{"NOBODY"}, mapParams, false).send());
		// sendSystemEvent sends the "Critical Event" template with the text as its only parameter.
		assertTrue(NotificationHelper.sendSystemEvent("disk full"));
		assertEquals("Critical Event", lastNotification().get("template"));
		assertEquals(Map.of("text", "disk full"), lastNotification().get("params"));
	}
}

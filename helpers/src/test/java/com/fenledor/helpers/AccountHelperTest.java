/*
 * Checks AccountHelper on three points: reading an attribute of a user's account,
 * changeADAccount's update of a resource object, and main enabling the disabled accounts. Results
 * are read back from OimServer sections.
 */
package com.fenledor.helpers;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

import standin.OimServer;

/**
 * Accounts provisioned to users, through the OIM stand-in.
 */
public class AccountHelperTest
{
	/**
	 * Reads one OimServer section as a map and returns the entry stored under strKey, such as
	 * account "101".
	 */
	private static Map<String, Object> entry(String strSection, String strKey)
	{
		return (Map<String, Object>)((Map<String, Object>)OimServer.get().section(strSection)).get(strKey);
	}

	@Test
	public void readsAttributeOfTheOneEnabledAccount()
	{
		assertEquals("mboss", new AccountHelper("1000", "AD User").getAttributeValue("User Id"));
		assertEquals("cnt:4306", new AccountHelper("4306", "CASD WebSvc User").getAttributeValue("Unique Id"));
		// getAttributeValue returns Object. User 4308 gives something other than a String, and
		// unknown user 999 gives Boolean false rather than null.
		assertFalse(new AccountHelper("4308", "AD User").getAttributeValue("User Id") instanceof String);
		assertEquals(false, new AccountHelper("999", "AD User").getAttributeValue("User Id"));
	}

	@Test
	public void changeADAccountUpdatesTheResourceObject()
	{
		// The helper built from nulls is still expected to work: for user 4306 it writes the home
		// directory into resource object 5.
		assertTrue(new AccountHelper(null, null).changeADAccount("4306", Map.of("Home Directory", "H:\\jdoe")));
		assertEquals("H:\\jdoe", entry("resourceObjects", "5").get("Home Directory"));
		assertFalse(new AccountHelper(null, null).changeADAccount("999", Map.of("Home Directory", "H:\\x")));
	}

	@Test
	public void mainEnablesDisabledAccountsOfUser4306() throws Exception
	{
		AccountHelper.main(new String[0]);
		assertEquals("Enabled", entry("accounts", "101").get("status"));
		assertEquals("Enabled", entry("accounts", "102").get("status"));
	}
}

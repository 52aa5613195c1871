/*
 * Tests each user-name policy in two steps: it builds a base from the first and last names, then
 * adds or raises a number while the name is taken in OIM, the AD directory or Service Desk. The
 * expected names follow the seeded users, accounts, emails, aliases and contacts.
 */
package com.fenledor.helpers.namepolicy;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import oracle.iam.identity.exception.UserNameGenerationException;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.AdServer;
import standin.OimServer;
import standin.ServiceDesk;

/**
 * The name policies against the OIM, Active Directory and Service Desk stand-ins.
 */
public class NamePolicyTest
{
	/**
	 * The AD and Service Desk servers start once for the class because the checking policies query
	 * them.
	 */
	@BeforeClass
	public static void startStandIns() throws Exception
	{
		AdServer.start("../stubs/data/ad.ldif", 389);
		ServiceDesk.start("../stubs/data/servicedesk.json");
	}

	/**
	 * Map.of rejects null values, so tests that leave out a name build the map directly.
	 */
	private static Map<String, String> names(String strFirst, String strLast)
	{
		return Map.of("First Name", strFirst, "Last Name", strLast);
	}

	@Test
	public void initialsAndLastNameUniqueInOim() throws Exception
	{
		FirstFromAllLastNamePolicy policy = new FirstFromAllLastNamePolicy();
		// Each first-name word, split on spaces or hyphens, gives its initial. The last name keeps
		// its final word plus the initials of the earlier words, so "van de Berg" becomes vdBerg.
		assertEquals("MAvdBerg", policy.getUserNameFromPolicy(names("Mary-Ann", "van de Berg")));
		assertEquals("AJSmith1", policy.getUserNameFromPolicy(names("Anna Jane", "Smith")));
		// Here the name is cut to 19 characters: J plus the first 18 letters.
		assertEquals("JAbcdefghijklmnopqr", policy.getUserNameFromPolicy(names("J", "Abcdefghijklmnopqrstuvwxyz")));
		assertTrue(policy.isUserNameValid("AJSmith1", names("Anna Jane", "Smith")));
		assertFalse(policy.isUserNameValid("AJSmith", names("Anna Jane", "Smith")));
		assertThrows(UserNameGenerationException.class, () -> policy.getUserNameFromPolicy(names("", "Smith")));
		assertThrows(UserNameGenerationException.class, () -> policy.getUserNameFromPolicy(names("Anna", "")));
		assertFalse(policy.isUserNameValid("ASmith", Map.of("Last Name", "Smith")));
		// A lone hyphen adds nothing and the word Ø is dropped. When only such words remain,
		// generation throws.
		assertEquals("MASmith", policy.getUserNameFromPolicy(names("Mary - Ann", "\u00d8 Smith")));
		assertThrows(UserNameGenerationException.class, () -> policy.getUserNameFromPolicy(names("\u00d8", "\u00d8")));
	}

	@Test
	public void firstInitialLastNameAdvancesPastOimLogins() throws Exception
	{
		FirstInitialLastNamePolicy policy = new FirstInitialLastNamePolicy();
		// JDoe is taken in OIM, so the loop tries JDoe1 and stops there. KDoe is free on the first
		// try.
		assertEquals("JDoe1", policy.getUserNameFromPolicy(names("John", "Doe")));
		assertEquals("KDoe", policy.getUserNameFromPolicy(names("Kate", "Doe")));
		assertTrue(policy.isUserNameValid("JDoe1", names("John", "Doe")));
		assertFalse(policy.isUserNameValid("JDoe", names("John", "Doe")));
		assertEquals("@example.com", policy.getConfiguredUserNameDomain());
		assertThrows(UserNameGenerationException.class, () -> policy.getUserNameFromPolicy(names("John", "")));
	}

	@Test
	public void emailPolicyFindsAccountOrRaisesSystemEvent() throws Exception
	{
		EmailBasedPolicy policy = new EmailBasedPolicy();
		assertEquals("jdoe", policy.getUserNameFromPolicy(Map.of("Email", " john.doe@example.com ")));
		// Spaces around the email are trimmed. An email with no AD account gives null and raises a
		// system event that names it.
		assertNull(policy.getUserNameFromPolicy(Map.of("Email", "nobody@example.com")));
		List<Map<String, Object>> list = OimServer.get().section("notifications");
		assertEquals(Map.of("text", "Can't find account in AD for email:nobody@example.com"), list.get(list.size() - 1).get("params"));
		assertNull(policy.getUserNameFromPolicy(Map.of("First Name", "John")));
	}

	@Test
	public void adCheckAdvancesPastAccountEmailAndAlias() throws Exception
	{
		FirstAllNamesLeastNameWADCheck policy = new FirstAllNamesLeastNameWADCheck();
		assertEquals("JQPublic3", policy.getUserNameFromPolicy(names("John Quincy", "Public")));
		Map<String, Object> mapProps = OimServer.get().section("systemProperties");
		// Without DFW.AD.ITResName no AD check runs and the base name stays. The finally block
		// restores the property.
		Object strITRes = mapProps.remove("DFW.AD.ITResName");
		try
		{
			assertEquals("JQPublic", new FirstAllNamesLeastNameWADCheck().getUserNameFromPolicy(names("John Quincy", "Public")));
		}
		finally
		{
			mapProps.put("DFW.AD.ITResName", strITRes);
		}
		// getNextUserName cuts at the first digit run and adds one, so ab12cd becomes ab13. In the
		// second case the text loses a letter when 9 becomes 10, keeping 20 characters.
		assertEquals("ab13", policy.getNextUserName("ab12cd"));
		assertEquals("Abcdefghijklmnopqr10", policy.getNextUserName("Abcdefghijklmnopqrs9"));
	}

	@Test
	public void firstInitialAdCheckAdvancesPastAdAccount() throws Exception
	{
		FirstInitialLastNamePolicyWithADCheck policy = new FirstInitialLastNamePolicyWithADCheck();
		assertEquals("JPublic1", policy.getUserNameFromPolicy(names("Jane", "Public")));
		assertTrue(policy.isUserNameValid("JPublic1", names("Jane", "Public")));
		assertFalse(policy.isUserNameValid("XPublic1", names("Jane", "Public")));
		assertFalse(policy.isUserNameValid("JPublic", Map.of("Last Name", "Public")));
	}

	@Test
	public void serviceDeskCheckAdvancesPastContacts() throws Exception
	{
		// STaylor and STaylor1 are both rejected, so numbering reaches 2.
		assertEquals("STaylor2", new FirstAllLeastFullWADSDCheck().getUserNameFromPolicy(names("Sam", "Taylor")));
		assertEquals("JPublic3", new FirstAllLeastFullWADSDCheck().getUserNameFromPolicy(names("Jane", "Public")));
	}
}

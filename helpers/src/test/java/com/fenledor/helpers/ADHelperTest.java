/*
 * Exercises ADHelper against an LDAP directory loaded from ad.ldif on port 389, both through the
 * "Active Directory" IT resource and with an explicit host, bind DN, password and base. Each test
 * checks a different part against the seeded entries: attribute reads, account, email and alias
 * lookups, reconciliation into OIM recon events, creation of missing parent entries, and the time
 * and byte conversions.
 */
package com.fenledor.helpers;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.AdServer;
import standin.OimServer;

/**
 * ADHelper against the Active Directory stand-in on port 389.
 */
public class ADHelperTest
{
	static final String ADMIN = "CN=Administrator,CN=Users,DC=example,DC=com";
	static final String BASE = "DC=example,DC=com";

	/**
	 * Runs once for the class, so every test uses one directory and entries created by one test
	 * stay for the rest.
	 */
	@BeforeClass
	public static void startDirectory() throws Exception
	{
		AdServer.start("../stubs/data/ad.ldif", 389);
	}

	/**
	 * Returns the data map of the newest recon event after asserting that it targets "AD User", so
	 * it must follow a reconcileUser call.
	 */
	private static Map<String, Object> lastReconData()
	{
		List<Map<String, Object>> list = OimServer.get().section("reconEvents");
		assertEquals("AD User", list.get(list.size() - 1).get("resourceObject"));
		return (Map<String, Object>)list.get(list.size() - 1).get("data");
	}

	@Test
	public void readsAttributesThroughITResource()
	{
		ADHelper helper = new ADHelper("Active Directory");
		assertEquals("john.doe@example.com", helper.getUserAttribute("jdoe", "mail"));
		Map<String, Object> mapAttrs = helper.getUserAttributes("jdoe");
		assertEquals("Doe", mapAttrs.get("sn"));
		assertEquals(2, ((java.util.Set<?>)mapAttrs.get("proxyAddresses")).size());
		assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}, (byte[])mapAttrs.get("objectGUID"));
		// An empty login is expected to give null, and a null or unknown login an empty map, not
		// an exception.
		assertNull(helper.getUserAttribute("", "mail"));
		assertTrue(helper.getUserAttributes(null).isEmpty());
		assertTrue(helper.getUserAttributes("nobody").isEmpty());
		// The lookup after closeConnection must still succeed, so the helper has to reopen its
		// connection when it needs one.
		assertTrue(helper.closeConnection());
		assertEquals("john.doe@example.com", helper.getUserAttribute("jdoe", "mail"));
	}

	@Test
	public void connectsWithGivenValues()
	{
		ADHelper helper = new ADHelper("localhost:389", ADMIN, "Adm1nPassw0rd", BASE);
		assertTrue(helper.connect());
		assertEquals("jdoe", helper.getUserAttribute("jdoe", "sAMAccountName"));
		// connect also accepts host alone or host and port apart. A wrong password makes connect
		// return false and hasAccount false.
		assertTrue(helper.connect("localhost", ADMIN, "Adm1nPassw0rd", BASE));
		assertTrue(helper.connect("localhost", "389", ADMIN, "Adm1nPassw0rd", BASE));
		assertFalse(helper.connect("localhost", ADMIN, "wrong", BASE));
		assertFalse(new ADHelper("localhost", ADMIN, "wrong", BASE).hasAccount("jdoe"));
	}

	@Test
	public void findsAccountsEmailsAndAliases()
	{
		ADHelper helper = new ADHelper("localhost", ADMIN, "Adm1nPassw0rd", BASE);
		assertTrue(helper.hasAccount("JDOE"));
		assertFalse(helper.hasAccount("nobody"));
		assertTrue(helper.hasEmail("john.doe@example.com"));
		assertFalse(helper.hasEmail("jd@example.com"));
		assertTrue(helper.hasEmailAlias("jd@example.com"));
		assertFalse(helper.hasEmailAlias("nobody@example.com"));
		assertEquals("jdoe", helper.findAccountByEmail("john.doe@example.com"));
		assertNull(helper.findAccountByEmail("nobody@example.com"));
	}

	@Test
	public void reconcilesUserWithMappedFields()
	{
		ADHelper helper = new ADHelper("Active Directory");
		assertTrue(helper.reconcileUser("jdoe"));
		Map<String, Object> mapData = lastReconData();
		assertEquals("jdoe", mapData.get("User Id"));
		// Unique Id is the objectGUID bytes 0 to 15 written in order as lowercase hex, two digits
		// per byte.
		assertEquals("000102030405060708090a0b0c0d0e0f", mapData.get("Unique Id"));
		assertEquals(new Date(1409547600000L), mapData.get("Account Expiration Date"));
		// Organization Name joins the IT resource key 21 and the container DN with a tilde.
		assertEquals("21~OU=Staff,DC=example,DC=com", mapData.get("Organization Name"));
		assertEquals(Long.valueOf(21), mapData.get("IT Resource Name"));
		assertFalse(mapData.containsKey("Status"));
		assertFalse(mapData.containsKey("Proxy Addresses"));

		assertTrue(helper.reconcileUser("jpublic"));
		assertEquals("Disabled", lastReconData().get("Status"));
		assertEquals("21~OU=Staff,DC=example,DC=com", lastReconData().get("Organization Name"));
		assertNull(lastReconData().get("Account Expiration Date"));
		assertFalse(helper.reconcileUser("nobody"));
		// A helper built from explicit values rather than an IT resource name is expected to
		// return false here.
		assertFalse(new ADHelper("localhost", ADMIN, "Adm1nPassw0rd", BASE).reconcileUser("jdoe"));
	}

	@Test
	public void createsMissingParentsAndValidatesDN() throws Exception
	{
		ADHelper helper = new ADHelper("Active Directory");
		// checkAndCreate must first build the missing OU=Dept and then OU=Team under it. The type
		// argument picks OU or Group, and a DN outside the base fails.
		assertFalse(helper.isValidDN("OU=Team,OU=Dept,DC=example,DC=com"));
		assertTrue(helper.checkAndCreate("OU=Team,OU=Dept,DC=example,DC=com", "OU"));
		assertTrue(helper.isValidDN("OU=Dept,DC=example,DC=com"));
		assertTrue(helper.isValidDN("OU=Team,OU=Dept,DC=example,DC=com"));
		assertTrue(helper.checkAndCreate("CN=Admins,OU=Dept,DC=example,DC=com", "Group"));
		assertTrue(helper.isValidDN("CN=Admins,OU=Dept,DC=example,DC=com"));
		assertFalse(helper.checkAndCreate("OU=X,DC=other,DC=com", "OU"));
		// Under base OU=Staff the new entry must get the Organizational-Unit objectCategory, read
		// back through the directory object that AdServer.start returns.
		assertTrue(new ADHelper("localhost", ADMIN, "Adm1nPassw0rd", "OU=Staff,DC=example,DC=com").checkAndCreate("OU=Team,OU=Staff,DC=example,DC=com", "OU"));
		assertEquals("CN=Organizational-Unit,CN=Schema,CN=Configuration,DC=example,DC=com",
			AdServer.start("../stubs/data/ad.ldif", 389).getEntry("OU=Team,OU=Staff,DC=example,DC=com").getAttributeValue("objectCategory"));
	}

	@Test
	public void convertsTimesAndBytes()
	{
		// 130540212000000000 ticks of 100 ns since 1601, divided by 10000, give 13054021200000 ms.
		// Subtracting the 11644473600000 ms between 1601 and 1970 leaves 1409547600000.
		assertEquals(1409547600000L, ADHelper.filetimeToMillis(130540212000000000L));
		assertEquals(130540212000000000L, ADHelper.millisToFiletime(1409547600000L));
		assertEquals("0aff", ADHelper.printHex(new byte[]{0x0a, (byte)0xff}));
		byte[] arGuid = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
		// convert reverses the first four bytes and swaps each of the next two pairs, so bytes 00
		// to 09 read 03020100 0504 0706 0809.
		assertEquals("03020100050407060809", ADHelper.printHex(ADHelper.convert(arGuid)).substring(0, 20));
		// System.out is swapped to capture what main prints and put back before the check. The
		// output must be the default Date text for 1409547600000.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		ADHelper.main(new String[0]);
		System.setOut(out);
		assertEquals(new Date(1409547600000L).toString(), buf.toString().trim());
	}
}

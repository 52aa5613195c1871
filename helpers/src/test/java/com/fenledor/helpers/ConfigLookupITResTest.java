/*
 * Checks SysConfigHelper, LookupHelper and ITResHelper against the configured properties, lookups
 * and IT resource instances. It also covers the null, empty or zero results for unknown names and
 * keys.
 */
package com.fenledor.helpers;

import static org.junit.Assert.*;

import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * System properties, lookups and IT resources read from the OIM stand-in.
 */
public class ConfigLookupITResTest
{
	@Test
	public void readsSystemPropertyAndNullWhenMissing()
	{
		assertEquals("example.com", SysConfigHelper.getPropValue("XL.UserNameDomain"));
		assertNull(SysConfigHelper.getPropValue("No.Such.Property"));
	}

	@Test
	public void readsLookupValuesAndNullForUnknownLookupOrCode()
	{
		LookupHelper helper = LookupHelper.getLookupHelper("Lookup.ActiveDirectory.UM.ReconAttrMap");
		assertEquals("sAMAccountName", helper.getLookupValues().get("User Id"));
		// getLookupValueForEncoded decodes one code, so "Unique Id" gives "__UID__". A null code
		// gives null.
		assertEquals("__UID__", helper.getLookupValueForEncoded("Unique Id"));
		assertNull(helper.getLookupValueForEncoded(null));
		assertNull(LookupHelper.getLookupHelper("Lookup.No.Such"));
	}

	@Test
	public void findsInstanceByKeyTypeAndName() throws Exception
	{
		assertEquals("DC=example,DC=com", new ITResHelper(21).getParamValue("Container"));
		// ITResHelper resolves an instance by key, by type alone, or by type and instance name.
		assertEquals(Long.valueOf(24), new ITResHelper("CASD WebSvc").getKey());
		ITResHelper helper = new ITResHelper("Database", "Payroll Database");
		assertEquals(Long.valueOf(32), helper.getKey());
		// getParamValues keeps only names that exist, so "No Such Param" is left out of the map.
		assertEquals(Map.of("Driver", "org.postgresql.Driver", "Username", "payroll"),
			helper.getParamValues(Set.of("Driver", "Username", "No Such Param")));
		assertEquals(3, helper.getAllParams().size());
		assertNull(helper.getParamValue("No Such Param"));
	}

	@Test
	public void typeAndKeyErrors() throws Exception
	{
		// An unknown type gives key 0 without throwing. The Database type alone and an unknown
		// instance name both throw.
		assertEquals(Long.valueOf(0), new ITResHelper("No Such Type").getKey());
		assertThrows(Exception.class, () -> new ITResHelper("Database"));
		assertThrows(Exception.class, () -> new ITResHelper("Database", "No Such Name"));
		// For an unknown key, the single and set reads give null and getAllParams gives an empty
		// collection.
		ITResHelper unknown = new ITResHelper(999);
		assertNull(unknown.getParamValue("Container"));
		assertNull(unknown.getParamValues(Set.of("Container")));
		assertTrue(unknown.getAllParams().isEmpty());
	}
}

/*
 * Checks that CsfAccessor.readCredentialsfromCsf returns the stored password credential for a map
 * name and key, and throws a RuntimeException for an unknown key or a null map name.
 */
package com.fenledor.helpers.csf;

import static org.junit.Assert.*;

import oracle.security.jps.service.credstore.PasswordCredential;

import org.junit.Test;

/**
 * Credentials from the credential store stand-in.
 */
public class CsfAccessorTest
{
	@Test
	public void readsCredentials()
	{
		// Map "oim" with key "SD" is expected to give the credential named "oimsd", with its
		// char[] password turned into a String for the check.
		PasswordCredential creds = CsfAccessor.readCredentialsfromCsf("oim", "SD");
		assertEquals("oimsd", creds.getName());
		assertEquals("SdPassw0rd", new String(creds.getPassword()));
	}

	@Test
	public void missingEntryOrNullNameThrows()
	{
		assertThrows(RuntimeException.class, () -> CsfAccessor.readCredentialsfromCsf("oim", "NoSuchKey"));
		assertThrows(RuntimeException.class, () -> CsfAccessor.readCredentialsfromCsf(null, "SD"));
	}
}

/*
 * Checks that getHomePath joins the configured folder and the login with a backslash, and gives ""
 * for an empty or null login.
 */
package com.fenledor.helpers.adapters;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The home folder from the configuration lookup.
 */
public class HomePathSetterTest
{
	@Test
	public void joinsConfiguredFolderAndLogin()
	{
		assertEquals("\\\\files.example.com\\home\\jdoe", HomePathSetter.getHomePath("jdoe"));
		assertEquals("", HomePathSetter.getHomePath(""));
		assertEquals("", HomePathSetter.getHomePath(null));
	}
}

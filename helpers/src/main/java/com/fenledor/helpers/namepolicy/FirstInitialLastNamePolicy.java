/*
 * Generates a login from the map's "First Name" and "Last Name" entries, rejecting either when
 * null or empty, then adds a growing numeric suffix until the platform's existing-or-reserved
 * check reports the login free. Validation reruns that generation and compares the result, so its
 * answer depends on which logins are taken at call time.
 */
package com.fenledor.helpers.namepolicy;

import com.fenledor.helpers.UserHelper;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import oracle.iam.identity.exception.UserNameGenerationException;
import oracle.iam.identity.usermgmt.api.UserNamePolicy;
import oracle.iam.identity.usermgmt.utils.UserNameGenerationUtil;

/**
 * Builds the first letter of the first name followed by the last name as given. A name already
 * taken gets 1, 2, ... appended until a free one is found.
 */
public class FirstInitialLastNamePolicy implements UserNamePolicy {

	private final static Logger m_logger = Logger.getLogger("com.fenledor");
	private final static String TAG = "FirstInitialLastNamePolicy";

	@Override
	public String getUserNameFromPolicy(Map<String, String> map) throws UserNameGenerationException {
		m_logger.entering(TAG, "getUserNameFromPolicy");
		String firstName = map.get("First Name");
		String lastName = map.get("Last Name");

		// Both checks run before substring(0, 1), which needs a non-empty first name.
		if ((firstName == null) || (firstName.length() == 0))
		{
			throw new UserNameGenerationException("First Name is Invalid", "INVALIDFIRSTNAME");
		}
		if ((lastName == null) || (lastName.length() == 0))
		{
			throw new UserNameGenerationException("Last Name is Invalid", "INVALIDLASTNAME");
		}

		String strBase = firstName.substring(0, 1) + lastName;
		String strRes = strBase;
		// The bare base is tested before any suffix: "Ada" and "Lovelace" gives ALovelace, then
		// ALovelace1 and ALovelace2 while each is taken.
		for (int i = 1; UserNameGenerationUtil.isUserNameExistingOrReserved(strRes); i++)
		{
			strRes = strBase + i;
		}
		m_logger.exiting(TAG, "getUserNameFromPolicy", strRes);
		return strRes;
	}

	@Override
	public boolean isUserNameValid(String strUserName, Map<String, String> map) {
		try
		{
			// A name missing from the map yields false instead of an exception.
			return getUserNameFromPolicy(map).equals(strUserName);
		}
		catch (UserNameGenerationException ex) {
			return false;
		}
	}

	@Override
	public String getDescription(Locale locale) {
		return "First Initial Last Name UserNamePolicy";
	}

	/**
	 * Returns "@" plus XL.UserNameDomain, or "" when that property is missing or empty.
	 */
	protected String getConfiguredUserNameDomain() {
		String strDomain = new UserHelper().getConfiguredUserNameDomain();
		return (strDomain == null || strDomain.length() == 0) ? "" : "@" + strDomain;
	}
}

package com.fenledor.helpers.namepolicy;

import com.fenledor.dfwproject.unisd.USD_WebService;
import com.fenledor.dfwproject.unisd.USD_WebServiceSoap;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import oracle.iam.identity.exception.UserNameGenerationException;
import oracle.iam.identity.usermgmt.api.UserNamePolicy;

/**
 * Takes the AD-checked name from the parent policy and keeps advancing it until the SD contact
 * search also finds no match.
 */
public class FirstAllLeastFullWADSDCheck extends FirstAllNamesLeastNameWADCheck implements UserNamePolicy
{
	private static final String TAG = FirstAllLeastFullWADSDCheck.class.getCanonicalName();
	private static final Logger logger = Logger.getLogger("com.fenledor");
	private static final String strLogin = "SD_LOGIN_PLACEHOLDER"; // TODO read from properties
	private static final String strPwd = "SD_PASSWORD_PLACEHOLDER"; // TODO read from properties
	private final USD_WebServiceSoap helper;
	
	public FirstAllLeastFullWADSDCheck()
	{
		logger.entering(TAG, "FirstAllLeastFullWADSDCheck");
		USD_WebService helperWS = new USD_WebService();
		// The SOAP port is obtained once per instance and reused for every check.
		helper = helperWS.getUSD_WebServiceSoap();
		logger.exiting(TAG, "FirstAllLeastFullWADSDCheck");
	}
	
	public static void main(String[] arg)
	{

	}
	@Override
	public String getUserNameFromPolicy(Map<String, String> map)	throws UserNameGenerationException
	{
		logger.entering(TAG, "getUserNameFromPolicy", map.toString());
		String strUserName = super.getUserNameFromPolicy(map);
		// Candidates produced in this loop are checked against SD and again against AD.
		while (isUserNameTakenInSD(strUserName) || isUserNameTakenInAD(strUserName)) // If this login name is already taken in SD or AD
		{
			strUserName = super.getNextUserName(strUserName); // Walk new names until we get one which is not taken in SD
		}
		logger.exiting(TAG, "getUserNameFromPolicy", strUserName);
		return strUserName;
	}

	@Override
	public String getDescription(Locale arg0)
	{
		return "All initials from all names except the least last name, which comes full, checked against AD and SD";
	}
	
	protected boolean isUserNameTakenInSD(String strUserName)
	{
		logger.entering(TAG, "isUserNameTakenInSD", strUserName);
		boolean bFound = false;
		// Each check opens its own SD session and ends it with logout below.
		int SID = helper.login(strLogin, strPwd);
		logger.finest("Login successful...");
		try
		{
			String strRet = helper.findContacts(SID, strUserName, "", "", "", "",0); // TODO add another kind of filtering here based on a provided condition from external config
			logger.finest("Search finished with " + strRet);
			// A result counts as taken only if it contains a "<Handle>cnt:" handle. Any other reply
			// counts as free.
			if (strRet.indexOf("<Handle>cnt:")<0)
			{
				bFound = false;
			} else bFound = true; // If we have a handle, we've found a record
		} finally
		{
			helper.logout(SID);
		}
		logger.finest("Successfully logged out");
		logger.exiting(TAG, "isUserNameTakenInSD", bFound);
		return bFound;
	}
}

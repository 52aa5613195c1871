package com.fenledor.helpers.adapters;

import com.fenledor.helpers.LookupHelper;
import com.fenledor.helpers.SysConfigHelper;

import java.util.logging.Logger;

public class HomePathSetter
{
	private static final String TAG = HomePathSetter.class.getCanonicalName();
	private static final Logger logger = Logger.getLogger("com.fenledor");
	
	private static final String ConfigLookupParamName = "DFW.ConfigLookupName"; // Name of the system property that specifies the configuration lookup name
	private static final String ConfigHomeFolderName = "ad.user.homefolder";
	
	/**
	 * Returns "" rather than null on every failure, so callers must test for an empty result.
	 */
	public static String getHomePath(String strUserLogin)
	{
		logger.entering(TAG, "getHomePath", strUserLogin);
		
		String strRes = "";
		
		if ((strUserLogin == null) || (strUserLogin.length() == 0))
		{
			logger.severe("User login can't be null. Exiting...");
			return strRes;
		}
		
		// Retrieving configuration lookup name
		String strLookupName = SysConfigHelper.getPropValue(ConfigLookupParamName);
		if ((strLookupName == null) || (strLookupName.length() == 0))
		{
			logger.severe("Configuration lookup is not set up. Exiting...");
			return strRes; // No further processing if name is not set up
		}
		
		// Read the configuration and obtain the home folder
		LookupHelper helper = LookupHelper.getLookupHelper(strLookupName);
		if (helper == null)
		{
			logger.severe("Can't get a lookup helper. Exiting...");
			return strRes; // We must be able to get it
		}
		
		// The folder comes from the configuration lookup named by the system property, under the
		// key ad.user.homefolder.
		String strFolder = helper.getLookupValueForEncoded(ConfigHomeFolderName); 
		
		if ((strFolder == null) || (strFolder.length() ==0))
		{
			logger.severe("User home folder parameter is not set in a configuration lookup. Exiting...");
			return strRes;
		}
		
		// Joins with a backslash, so a folder of "H:\Users" and login "jdoe" give "H:\Users\jdoe".
		strRes = strFolder + "\\" + strUserLogin;
		logger.exiting(TAG, "getHomePath", strRes);
		return strRes;
	}
}

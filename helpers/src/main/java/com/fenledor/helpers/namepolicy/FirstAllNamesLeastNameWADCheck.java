package com.fenledor.helpers.namepolicy;

import com.fenledor.helpers.ADHelper;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.identity.exception.UserNameGenerationException;
import oracle.iam.identity.usermgmt.api.UserNamePolicy;
import oracle.iam.platform.Platform;

/**
 * Adds AD checks for the account name, email and email alias on top of the initials-plus-last-name
 * rule.
 */
public class FirstAllNamesLeastNameWADCheck extends FirstFromAllLastNamePolicy implements UserNamePolicy
{
	private final String strSysProp = "DFW.AD.ITResName";
	private final String TAG = "FirstAllNamesLeastNameWADCheck";
	private static Logger m_logger = Logger.getLogger("com.fenledor");
	private ADHelper m_helper = null;

	public FirstAllNamesLeastNameWADCheck()
	{
		super();
		m_logger.entering(TAG, "FirstAllNamesLeastNameWADCheck");

		String strITResName;
		SystemConfigurationService ifSysConf = Platform.getService(SystemConfigurationService.class);
		try
		{
			// If the property is empty or missing, or its lookup throws, the constructor returns
			// early and m_helper stays null: names are then not checked against AD.
			SystemProperty sysProp = ifSysConf.getSystemProperty(strSysProp);
			if (sysProp == null || (strITResName = sysProp.getPtyValue()) == null ||
					strITResName.length() < 1) return;
		} catch (SystemConfigurationServiceException e)
		{
			return;
		}
		
		m_helper = new ADHelper(strITResName);
		
		m_logger.exiting(TAG, "FirstAllNamesLeastNameWADCheck");
	}

	@Override
	public String getUserNameFromPolicy(Map<String, String> map)	throws UserNameGenerationException
	{
		m_logger.entering(TAG, "getUserNameFromPolicy", map.toString());
		String strUserName = super.getUserNameFromPolicy(map); // Get name from super-policy first
		while (isUserNameTakenInAD(strUserName)) // Walk new names as long as this login name is already taken or conflicts with something in AD
		{
			// This goes through the overridable getNextUserName, so subclasses that also call it
			// get the same sequence.
			strUserName = getNextUserName(strUserName);
		}
		m_logger.exiting(TAG, "getUserNameFromPolicy", strUserName);
		return strUserName;
	}

	@Override
	public boolean isUserNameValid(String userName, Map<String, String> map)
	{
		return super.isUserNameValid(userName, map);
	}

	@Override
	public String getDescription(Locale arg0) {
		return "All initials from all names except the least last name, which comes full";
	}

	/**
	 * True when AD has the name as an account, or the name with the configured domain suffix (which
	 * may be "") as an email or an alias. Without an AD helper nothing is taken.
	 */
	protected boolean isUserNameTakenInAD(String strUserName)
	{
		String strEmail = strUserName + getConfiguredUserNameDomain();
		return m_helper != null && (m_helper.hasAccount(strUserName) || m_helper.hasEmail(strEmail) ||
				m_helper.hasEmailAlias(strEmail));
	}

	/**
	 * Returns "@" plus XL.UserNameDomain, or "" when that property is missing, empty or its lookup
	 * fails.
	 */
	protected String getConfiguredUserNameDomain()
	{
		m_logger.entering(TAG, "getConfiguredUserNameDomain");
		String ptyName = "XL.UserNameDomain";
		SystemConfigurationService confService = Platform.getService(SystemConfigurationService.class);
		SystemProperty sysProp = null;
		String ptyValue = null;

		try
		{
			sysProp = confService.getSystemProperty(ptyName);
		} catch (SystemConfigurationServiceException SCSE)
		{
		}
		if (sysProp != null)
			ptyValue = sysProp.getPtyValue();
		if (ptyValue != null && ptyValue.length() > 0)
			ptyValue = "@".concat(ptyValue);
		else
			ptyValue = "";
		m_logger.exiting(TAG, "getConfiguredUserNameDomain", ptyValue);
		return ptyValue;
	}
	
	/**
	 * Increments the first run of digits and drops anything after it: "jqpublic" gives
	 * "jqpublic1", "jqpublic9" gives "jqpublic10", "ab12cd" gives "ab13".
	 */
	protected String getNextUserName(String strUserName)
	{
		m_logger.entering(TAG, "getNextUserName", strUserName);
		String strRet = strUserName;
		Matcher m = Pattern.compile("(\\d+)").matcher(strUserName);
		// Here I catch the first group of contiguous digits, get a substring to that start, increase it and concatenate
		String strName;
		Integer iNumber;
		if (m.find())
		{
			strName = strUserName.substring(0, strUserName.indexOf(m.group()));
			iNumber = Integer.parseInt(m.group()) + 1;
		} else
		{
			strName = strUserName;
			iNumber = 1;
		}
		// Now that we have a new number, we need to check that the username length is still within limits
		if ((strName.length() + iNumber.toString().length()) > 20)
		{
			strName = strName.substring(0, 20 - iNumber.toString().length()); // Cut off for new numbers
		}
		strRet = strName + iNumber;
		m_logger.exiting(TAG, "getNextUserName", strRet);
		return strRet;
	}
}

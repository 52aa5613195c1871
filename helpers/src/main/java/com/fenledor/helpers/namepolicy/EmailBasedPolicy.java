/*
 * Looks up an existing directory account by the email in the attribute map and returns that
 * account name as the user name. If the email is missing or no account matches, it returns null,
 * and a no-match also sends a system event. isUserNameValid accepts every name.
 */
package com.fenledor.helpers.namepolicy;

import com.fenledor.helpers.ADHelper;
import com.fenledor.helpers.NotificationHelper;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLogger;
import oracle.iam.identity.exception.UserNameGenerationException;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.api.UserNamePolicy;

public class EmailBasedPolicy implements UserNamePolicy{
	
	
	private String TAG = "EmailBasedPolicy";
	private Logger m_logger = ODLLogger.getODLLogger("com.fenledor");
	/**
	 * A single static helper shared by all instances, built when the class loads.
	 */
	private static final ADHelper m_adHelper = new ADHelper("Active Directory");
	
	@Override
	public String getUserNameFromPolicy(Map<String, String> map)
			throws UserNameGenerationException {
		m_logger.entering(TAG, "getUserName", map.toString());
		String strRet = null;
		// The key must be present and its value non-null. Otherwise no lookup happens and null is
		// returned.
		if (map.containsKey(UserManagerConstants.AttributeName.EMAIL.getName()) && (map.get(UserManagerConstants.AttributeName.EMAIL.getName())!=null))
		{
			// The email is trimmed before lookup, but the event message below reports it
			// untrimmed.
			strRet = m_adHelper.findAccountByEmail(map.get(UserManagerConstants.AttributeName.EMAIL.getName()).toString().trim());
			if (strRet == null)
			{
				NotificationHelper.sendSystemEvent("Can't find account in AD for email:" + map.get(UserManagerConstants.AttributeName.EMAIL.getName()).toString());
			}
		}
		m_logger.exiting(TAG, "getUserName", strRet);
		return strRet;
	}

	@Override
	public boolean isUserNameValid(String userName, Map<String, String> map) {
		//There's no way to validate the username
		return true;
	}

	@Override
	public String getDescription(Locale locale) {
		return "Generates username based on email";
	}
}

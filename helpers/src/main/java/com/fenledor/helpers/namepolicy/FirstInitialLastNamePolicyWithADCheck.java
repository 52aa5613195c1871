package com.fenledor.helpers.namepolicy;

import com.fenledor.helpers.ADHelper;
import com.fenledor.helpers.ITResHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import oracle.iam.identity.exception.UserNameGenerationException;
import oracle.iam.identity.usermgmt.api.UserNamePolicy;

/**
 * Takes the parent policy's name and raises its trailing number until AD has no conflicting
 * account, email or alias.
 */
public class FirstInitialLastNamePolicyWithADCheck extends
		FirstInitialLastNamePolicy implements UserNamePolicy {

	private final static Logger m_logger = Logger
			.getLogger("com.fenledor");
	private final static String TAG = "FirstInitialLastNamePolicyWithADCheck";

	private ITResHelper m_itresHelper = null;
	private ADHelper m_adHelper = null;
	private final String m_strITResType = "Active Directory";
	private final String m_strITResName = "Active Directory";

	/**
	 * Generate a username from the superclass policy, then check with AD if
	 * the account already exists, or an email exists or an email alias exists.
	 * If exists, add incremental numeric to the end - At this point we'll get
	 * logins like jqpublic, jqpublic1, jqpublic2 and so on...
	 * 
	 * @param reqData
	 *            a map containing First Name and Last Name
	 * @return String, or null if the AD helper can't be created
	 * @throws UserNameGenerationException
	 */
	@Override
	public String getUserNameFromPolicy(Map<String, String> reqData)
			throws UserNameGenerationException {
		m_logger.entering(TAG, "getUserNameFromPolicy");
		
		// The AD helper is built on first use and kept. If building fails, null is returned and
		// the next call tries again.
		if (m_adHelper == null)
		{
			try
			{
				m_itresHelper = new ITResHelper(m_strITResType, m_strITResName);
				String[] arr = {ITResHelper.Constants.ADHostParamName, ITResHelper.Constants.ADPrincipalParamName,
					ITResHelper.Constants.ADPasswordParamName, ITResHelper.Constants.ADContainerParamName, ITResHelper.Constants.ADDomainParamName};
				
				Set<String> paramSet = new HashSet<String>(Arrays.asList(arr));
				Map<String, String> attrMap = m_itresHelper.getParamValues(paramSet);
				// All five parameters must be present, although DomainName is not passed to the
				// helper.
				if ((attrMap == null) || (!attrMap.keySet().containsAll(paramSet)))
				{
					m_logger.severe("Can't create AD Helper as one of the important parameters can't be retrieved ");
					m_logger.exiting(TAG, "getUserNameFromPolicy", "Returning null");
					return null;
				}
				m_adHelper = new ADHelper(attrMap.get(ITResHelper.Constants.ADHostParamName), attrMap.get(ITResHelper.Constants.ADPrincipalParamName),
					attrMap.get(ITResHelper.Constants.ADPasswordParamName), attrMap.get(ITResHelper.Constants.ADContainerParamName));
			}
			catch (Exception e)
			{
				m_logger.severe("Can't create AD Helper");
				m_logger.severe(e.toString());
				m_logger.exiting(TAG, "getUserNameFromPolicy");
				return null;
			}
		}
		
		// Only First Name and Last Name reach the parent policy. All other request attributes are
		// dropped.
		Map<String, String> map = new HashMap<String, String>();

		//Saving FN/LN
		if (reqData.containsKey("First Name"))
		{
			map.put("First Name", reqData.get("First Name"));
		}
		if (reqData.containsKey("Last Name"))
		{
			map.put("Last Name", reqData.get("Last Name"));
		}
		
		String strUserName = super.getUserNameFromPolicy(map);
		
		String strEmail = strUserName + getConfiguredUserNameDomain();
		m_logger.finest("Got " + strUserName + " from superclass username generator");

		//We split the name into name and number, for this we first walk from the end, while they're digits
		int i = strUserName.length()-1;
		String strNumber = null;
		while (Character.isDigit(strUserName.charAt(i))) i--;
		
		// Then, we isolate name, as before name, and the number
		int iNumber = 0; //Set here and override if we actually have a number
		String strBaseName = strUserName;
		if (i != strUserName.length()-1)
		{
			iNumber = Integer.parseInt(strUserName.substring(i+1));
			strBaseName = strUserName.substring(0,i+1);
		}
		m_logger.finest ("Username splitted into " + strBaseName + " and " + iNumber);
		
		while (m_adHelper.hasAccount(strUserName) ||
				m_adHelper.hasEmail(strEmail) ||
				m_adHelper.hasEmailAlias(strEmail))
		{
			iNumber++;
			strUserName = strBaseName + iNumber;
			// The domain suffix is re-read on every pass.
			strEmail = strUserName + getConfiguredUserNameDomain();
		}
		m_logger.exiting(TAG, "getUserNameFromPolicy", strUserName);
		return strUserName;
	}

	@Override
	public String getDescription(Locale locale) {
		return "First Initial Last Name No Random Character UserNamePolicy with a check agaist AD for an account, email or mail alias conflict";
	}

	@Override
	public boolean isUserNameValid(String userName, Map<String, String> map) {
		m_logger.entering(TAG, "isUserNameValid", userName + " " + map.toString());

		String strFName = map.get("First Name");
		String strLName = map.get("Last Name");
		if (strFName == null || strLName == null) return false;
		// The expected prefix is the first initial plus the full last name. "John" and "Public"
		// give "JPublic", which accepts "JPublic" and "JPublic3".
		String strLogin = strFName.substring(0, Math.min(1, strFName.length())) + strLName; //FirstInitial + LastName plus any numbers right afterwards
		// Quoting keeps any regex characters in the names literal. The match is case-sensitive,
		// and the parent policy must also accept the name.
		if (Pattern.matches(String.format("^%s[0-9]*$", Pattern.quote(strLogin)), userName))
		{
			return super.isUserNameValid(userName, map);
		}
		return false;
	}

}

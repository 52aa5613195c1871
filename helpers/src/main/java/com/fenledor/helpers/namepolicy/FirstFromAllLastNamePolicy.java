package com.fenledor.helpers.namepolicy;

import java.util.Locale;
import java.util.Map;

import oracle.iam.identity.exception.UserNameGenerationException;
import oracle.iam.identity.usermgmt.api.UserNamePolicy;
import oracle.iam.identity.usermgmt.utils.UserNameGenerationUtil;

/**
 * Builds the first letter of each first name and of each last name except the final one, which is
 * kept whole.
 */
public class FirstFromAllLastNamePolicy implements UserNamePolicy{

	@Override
	public String getUserNameFromPolicy(Map<String, String> map) throws UserNameGenerationException {
		String strRes = null;
		String firstName = map.get("First Name");
		String lastName = map.get("Last Name");

		if ((firstName == null) || (firstName.length() == 0))
		{
			throw new UserNameGenerationException("First Name is Invalid",
						"INVALIDFIRSTNAME");
		}
		
		if ((lastName == null) || (lastName.length() == 0))
		{
			throw new UserNameGenerationException("Last Name is Invalid",
					"INVALIDLASTNAME");
		}

		//Regex split by spaces or dashes
		String[] arFNames = firstName.trim().split("[\\s\\-]");
		String[] arLNames = lastName.trim().split("[\\s\\-]");
		int i;
		strRes = "";
		for (String strFName : arFNames)
		{
			// Non-letters are removed before the first character is taken; a part left empty adds nothing.
			strRes += strFName.replaceAll("[^a-zA-Z]", "").replaceFirst("(.).*", "$1"); // replace all non-alphabetical, take first char
		}
		for (i=0;i<arLNames.length-1;i++) // All but last get only first char
		{
			strRes += arLNames[i].replaceAll("[^a-zA-Z]", "").replaceFirst("(.).*", "$1");
		}
		strRes += arLNames[arLNames.length-1].replaceAll("[^a-zA-Z]", ""); // Last one gets full
		if (strRes.length() == 0)
		{
			throw new UserNameGenerationException("Names have no letters a-z", "INVALIDNAME");
		}
		// Names longer than 20 characters are cut to 19.
		if (strRes.length()>20) strRes=strRes.substring(0,19); //cut off potential extra characters
		
		//if we find duplicates, append digits until we run out
		if (UserNameGenerationUtil.isUserNameExistingOrReserved(strRes))
		{
			String strBase;
			for (i=1;i<=Integer.MAX_VALUE;i++)
			{
				strBase = strRes;
				// When the suffix would push the name past 20 characters, the base is cut to 19
				// minus the digit count. At i=5 that is 18 characters plus "5".
				if ((strRes + i).length()>20) strBase = strRes.substring(0,19-Integer.toString(i).length()); // We'll have space for digits
				if (!UserNameGenerationUtil.isUserNameExistingOrReserved(strBase + i))
				{
					strRes = strBase + i; // Free name found
					break;
				}
				else if (i == Integer.MAX_VALUE)
				{
					//We just give up here...
					throw new UserNameGenerationException("Failed To Generate Unique User Name",
						"GENERATEUSERNAMEFAILED");
				}
			}
		}
		
		return strRes;
	}


	/**
	 * Regenerates the name from the map and accepts only an exact match. Any generation failure
	 * gives false.
	 */
	@Override
	public boolean isUserNameValid(String strUserName,
			Map<String, String> map) {
		
		try
		{
			String name = getUserNameFromPolicy(map);
			return name.equals(strUserName);		
		}
		catch(UserNameGenerationException ex){
			return false;
		}
	}

	@Override
	public String getDescription(Locale locale) {
		return "Takes first initials from all names but the least last one, which comes full";
	}
}

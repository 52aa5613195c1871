/*
 * Resolves roles by name through the platform role manager and lists their members' logins.
 * getMembers first calls getKey to turn a name into a role key, then asks for that role's members;
 * both methods log failures and return an empty list or null instead of the checked exceptions
 * they catch.
 */
package com.fenledor.helpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import oracle.iam.identity.exception.RoleMemberException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;

public class RoleHelper
{
	/**
	 * Role attribute names from the role manager constants, used both as the search attribute and
	 * as the requested attribute.
	 */
	public static class Attributes
	{
		public static final String KEY = RoleManagerConstants.RoleAttributeName.KEY.getId();
		public static final String NAME = RoleManagerConstants.RoleAttributeName.NAME.getId();
	}
	
	private static final String	TAG = "RoleHelper";
	private static final Logger m_logger = Logger.getLogger("com.fenledor");
	/**
	 * Obtained once at class initialization and shared by both static methods.
	 */
	private static final RoleManager m_ifMgr = Platform.getService(RoleManager.class);
		
	public static List<String> getMembers(String strRoleName)
	{
		m_logger.entering(TAG, "getMembers", strRoleName);
		List<String> listRes = new ArrayList<String>();
		String strRoleKey = getKey(strRoleName);
		// A null key from getKey covers unknown names and lookup failures alike; an empty list is
		// returned either way.
		if (strRoleKey == null)
		{
			m_logger.severe("Can't get members for a role name: " + strRoleName);
			return listRes;
		}
		
		try
		{
			// Only RoleMemberException is caught, so runtime exceptions from this call propagate
			// to the caller.
			List<User> listUser = m_ifMgr.getRoleMembers(strRoleKey, true);
			for (User u : listUser)
			{
				listRes.add(u.getLogin());
			}
		}
		catch (RoleMemberException e)
		{
			m_logger.severe("Can't get members for a role name: " + strRoleName);
			m_logger.severe(e.toString());
			return listRes;
		}
		
		m_logger.exiting(TAG, "getMembers", listRes.toString());
		return listRes;
	}
	
	public static String getKey(String strRoleName)
	{
		m_logger.entering(TAG, "getKey", strRoleName);
		Set<String> set = new HashSet<String>();
		set.add(RoleHelper.Attributes.KEY);
		String strRoleKey = null;
		try
		{
			// Only the KEY attribute is requested; a null role or attribute makes the toString
			// call throw, which the catch converts into a null result.
			Role role = m_ifMgr.getDetails(RoleHelper.Attributes.NAME, strRoleName, set);
			strRoleKey = role.getAttribute(RoleHelper.Attributes.KEY).toString();
		}
		catch (Exception e)
		{
			m_logger.severe("Can't get a role key for a role name: " + strRoleName);
			m_logger.severe(e.toString());
			return null;
		}
		m_logger.exiting(TAG, "getKey", strRoleKey);
		return strRoleKey;
	}
}

/*
 * Builds and sends notification events through the platform notification service. The constructor
 * fills a NotificationEvent with a template, parameters and recipients, send hands it to the
 * service, and sendSystemEvent chains both to alert the members of a fixed administrators role
 * with a single text parameter.
 */
package com.fenledor.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.core.ojdl.logging.ODLLogger;
import oracle.iam.notification.api.NotificationService;
import oracle.iam.notification.vo.NotificationEvent;
import oracle.iam.platform.Platform;

public class NotificationHelper
{
	private static final String	TAG = "NotificationHelper";
	private static final ODLLogger m_logger = ODLLogger.getODLLogger("com.fenledor");
	private static final String m_strSysEventTemplateName = "Critical Event";
	private static final String m_strSysEventGroupName = "SYSTEM ADMINISTRATORS";
	private static final String m_strEventParamText = "text";
	/**
	 * Resolved once when the class is initialized and shared by every instance.
	 */
	private static final NotificationService m_ifNotify = Platform.getService(NotificationService.class);
	
	private NotificationEvent m_event;
	
	public NotificationHelper(String strTemplateName, String[] strTo, 
		HashMap<String, Object> mapParams, boolean bRoles)
	{
		m_logger.entering(TAG, "NotificationHelper");
		m_event = new NotificationEvent();
		m_event.setSender(null);
		m_event.setTemplateName(strTemplateName);
		m_event.setParams(mapParams);
		// With bRoles set, each entry of strTo is a role name expanded to member logins via
		// RoleHelper.getMembers; a login in two roles appears twice, and a role that cannot be
		// resolved adds nobody.
		if (!bRoles)
		{
			m_event.setUserIds(strTo);
		}
		else
		{
			List<String> listTo = new ArrayList<String>();
			for (String role: strTo)
			{
				listTo.addAll(RoleHelper.getMembers(role));
			}
			m_event.setUserIds(listTo.toArray(new String[listTo.size()]));
		}
		m_logger.exiting(TAG, "NotificationHelper");
	}
	
	public boolean send()
	{
		m_logger.entering(TAG, "send");
		try
		{
			// Returns the service's own result; any exception becomes false.
			return m_ifNotify.notify(m_event);
		}
		catch (Exception e)
		{
			m_logger.severe("Can't send notification");
			m_logger.severe(e.toString());
			return false;
		}
	}
	
	public static boolean sendSystemEvent(String strText)
	{
		m_logger.entering(TAG, "sendSystemEvent", strText);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(m_strEventParamText, strText);
		// Template name, role name and the text parameter key are fixed constants, and the role
		// flag is true so the group name is expanded to member logins.
		NotificationHelper helper = new NotificationHelper(m_strSysEventTemplateName, 
			new String[]{m_strSysEventGroupName}, map, true);
		boolean bRes = helper.send();
		if (!bRes)
			m_logger.severe("Can't send a system notification");
		m_logger.exiting(TAG, "sendSystemEvent", bRes);
		return bRes;
	}
}

/*
 * Reads attributes of, and applies changes to, a user's provisioned accounts through the platform
 * provisioning service. An instance holds a user key and a resource object name, and
 * getAttributeValue searches that user's Enabled accounts of that object name and returns one
 * attribute from the account data. changeADAccount ignores the instance fields: it takes its own
 * user key and updates every account whose display name equals a fixed literal. main is a
 * standalone client that logs in remotely and enables one fixed user's disabled accounts.
 */
package com.fenledor.helpers;

import Thor.API.Operations.tcObjectOperationsIntf;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;

import oracle.iam.platform.OIMClient;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ProvisioningConstants;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.GenericProvisioningException;
import oracle.iam.provisioning.exception.ImproperAccountStateException;
import oracle.iam.provisioning.exception.UserNotFoundException;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.AccountData;

public class AccountHelper
{
	private String m_strUserKey;
	/**
	 * Resource object name that getAttributeValue matches against the OBJ_NAME search attribute.
	 */
	private String m_strObjType;
	
	private final static String	TAG	= "AccountHelper";
	private static final Logger m_logger = Logger.getLogger("com.fenledor");
	
	public AccountHelper(String strUserKey, String strType)
	{
		m_strUserKey = strUserKey;
		m_strObjType = strType;
	}
	
	public Object getAttributeValue(String strAttName)
	{
		m_logger.entering(TAG, "getAttributeValue", strAttName);
		// Default result: this bare Object is returned when more than one account matches, and
		// stays the result when none matches, so callers get neither null nor an attribute value
		// in those cases.
		Object retObj = new Object();
		ProvisioningService provServ = Platform.getService(ProvisioningService.class);
		SearchCriteria critAccType = new SearchCriteria(ProvisioningConstants.AccountSearchAttribute.OBJ_NAME.getId(), 
			m_strObjType, SearchCriteria.Operator.EQUAL);
		SearchCriteria critAccActive = new SearchCriteria(ProvisioningConstants.AccountSearchAttribute.ACCOUNT_STATUS.getId(), 
			"Enabled", SearchCriteria.Operator.EQUAL);
		SearchCriteria crit = new SearchCriteria(critAccType, critAccActive, SearchCriteria.Operator.AND);
		m_logger.finest("Search criterias set");
		try
		{
			// The two criteria are ANDed, so only Enabled accounts of the configured object name
			// count; two Enabled accounts of the same type end at the size check below.
			List<Account> listAcc = provServ.getAccountsProvisionedToUser(m_strUserKey, crit, null);
			if (listAcc.size() > 1)
			{
				m_logger.severe("More than one account found for User:" + m_strUserKey + " Type:" + m_strObjType);
				return retObj;
			}
			for (Account acc : listAcc)
			{
				AccountData accData = acc.getAccountData();
				m_logger.finest("Account data " + accData.getData().toString());
				// At most one account reaches this loop; an attribute name absent from the data
				// map makes Map.get yield null.
				retObj = accData.getData().get(strAttName);
			}
		}
		catch (Exception e)
		{
			m_logger.severe("Exception during getting of user account attributes");
			m_logger.severe(e.toString());
			// Any failure returns Boolean false, autoboxed because the return type is Object.
			return false;
		}
		m_logger.exiting(TAG, "getAttributeValue", strAttName + String.valueOf(retObj));
		return retObj;
	}
	
	protected boolean changeADAccount(String strUserKey, Map mapChanges)
	{
		m_logger.entering(TAG, "changeADAccount", strUserKey + mapChanges.toString());
		ProvisioningService provServ = Platform.getService(ProvisioningService.class);
		SearchCriteria crit = new SearchCriteria(ProvisioningConstants.AccountSearchAttribute.DISPLAY_NAME.getId(), 
			"DFW Active Directory", SearchCriteria.Operator.EQUAL);
		try
		{
			// Every account with the matching display name gets the same change map, so zero
			// matches still end with true.
			List<Account> listAcc = provServ.getAccountsProvisionedToUser(strUserKey, crit, null);
			for (Account acc : listAcc)
			{
				AccountData accData = acc.getAccountData();
				m_logger.finest("Account data " + accData.getData().toString());
				tcObjectOperationsIntf ifObjOp = Platform.getService(tcObjectOperationsIntf.class);
				// The key passed is the object key of the account's application instance, applied
				// through the legacy object operations service.
				ifObjOp.updateResourceObject(acc.getAppInstance().getObjectKey(), mapChanges);
				m_logger.fine("AD Account updated");
			}
		}
		catch (Exception e)
		{
			m_logger.severe("Exception during changes of user\'s accounts");
			m_logger.severe(e.toString());
			return false;
		}
		m_logger.exiting(TAG, "changeADAccount", strUserKey + mapChanges.toString());
		return true;
	}

	public static void main(String[] arg) throws LoginException, UserNotFoundException, 
		GenericProvisioningException, AccountNotFoundException, ImproperAccountStateException
	{
		// Client configuration is set as system properties before the OIMClient is built and
		// logged in.
		System.setProperty("XL.HomeDir", "C:\\TEMP\\designconsole");
		System.setProperty("OIM.AppServerType", "weblogic");
		System.setProperty("java.security.auth.login.config", "C:\\TEMP\\designconsole\\config\\authwl.conf");
		Hashtable env = new Hashtable();
		env.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
		env.put("java.naming.provider.url", "t3://oim-server.example:14000");
		OIMClient oimClient = new OIMClient(env);
		oimClient.login("xelsysadm", "PASSWORD_PLACEHOLDER".toCharArray());
		ProvisioningService provServ = oimClient.getService(ProvisioningService.class);
		List<Account> listAcc = provServ.getAccountsProvisionedToUser("4306");
		for (Account acc : listAcc)
		{
			// Only accounts whose status string is exactly Disabled are enabled; the account ID
			// string is parsed to the long the enable call takes, and a non-numeric ID throws
			// NumberFormatException out of main.
			if (acc.getAccountStatus().equals("Disabled"))
				provServ.enable(Long.parseLong(acc.getAccountID()));
		}
	}

}

/*
 * Stand-in for the OIM server, not the real one: every platform service the helpers look up is
 * this one object. It answers from one state file, named by the system property oim.state
 * (default stubs/data/oim-state.json) and loaded on first use; the sample file documents its keys.
 * What it is asked to change is changed in memory and logged on one line.
 */
package standin;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcResultSet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.RoleMemberException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants.RoleAttributeName;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants.AttributeName;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.usermgmt.vo.UserManagerResult;
import oracle.iam.notification.api.NotificationService;
import oracle.iam.notification.vo.NotificationEvent;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.ImproperAccountStateException;
import oracle.iam.provisioning.exception.UserNotFoundException;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.AccountData;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.reconciliation.api.EventAttributes;
import oracle.iam.reconciliation.api.ReconOperationsService;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.PasswordCredential;

/**
 * Answers each interface it implements from one parsed JSON map. Users, roles, lookups, IT
 * resources, resource objects, accounts and credentials are entries in named sections, keyed by id
 * as a string. The entry helper fetches one of them, and rows turns a map into name and value
 * result rows. get builds the single instance on its first call, and section adds any missing
 * section as an empty one.
 */
@SuppressWarnings("unchecked")
public class OimServer implements SystemConfigurationService, tcLookupOperationsIntf,
	tcITResourceInstanceOperationsIntf, tcObjectOperationsIntf, UserManager, RoleManager,
	NotificationService, ProvisioningService, ReconOperationsService, CredentialStore
{
	private static final String LOGIN = AttributeName.USER_LOGIN.getName();
	private static OimServer m_instance;

	private final Map<String, Object> m_mapState;

	public static synchronized OimServer get()
	{
		if (m_instance == null)
			m_instance = new OimServer(System.getProperty("oim.state", "stubs/data/oim-state.json"));
		return m_instance;
	}

	private OimServer(String strFile)
	{
		try (Reader reader = Files.newBufferedReader(Paths.get(strFile)))
		{
			m_mapState = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>(){}.getType());
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Can't read the OIM state file " + strFile, e);
		}
	}

	public static void log(String strText)
	{
		System.out.println("[OIM stand-in] " + strText);
	}

	/**
	 * One section of the state by name, e.g. "users"; recon events and notifications are kept in
	 * the lists "reconEvents" and "notifications".
	 */
	public synchronized <T> T section(String strName)
	{
		return (T)m_mapState.computeIfAbsent(strName,
			k -> k.equals("reconEvents") || k.equals("notifications") ? new ArrayList<Object>() : new LinkedHashMap<String, Object>());
	}

	private Map<String, Object> entry(String strSection, Object key)
	{
		return (Map<String, Object>)((Map<String, Object>)section(strSection)).get(String.valueOf(key));
	}

	private static tcResultSet rows(Map<String, Object> map, String strNameCol, String strValueCol)
	{
		List<Map<String, String>> listRows = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, Object> e : map.entrySet())
			listRows.add(Map.of(strNameCol, e.getKey(), strValueCol, String.valueOf(e.getValue())));
		return new tcResultSet(listRows);
	}

	// System configuration

	public SystemProperty getSystemProperty(String strName) throws SystemConfigurationServiceException
	{
		Map<String, Object> map = section("systemProperties");
		if (!map.containsKey(strName))
			throw new SystemConfigurationServiceException("No system property " + strName);
		return new SystemProperty((String)map.get(strName));
	}

	// Lookups

	private Map<String, Object> lookup(String strName) throws tcAPIException
	{
		Map<String, Object> map = entry("lookups", strName);
		if (map == null)
			throw new tcAPIException("No lookup " + strName);
		return map;
	}

	public tcResultSet findLookupsDetails(Map map) throws tcAPIException
	{
		String strName = String.valueOf(map.get("Lookup Definition.Code"));
		lookup(strName);
		return new tcResultSet(List.of(Map.of("Lookup Definition.Code", strName)));
	}

	public tcResultSet getLookupValues(String strLookupName) throws tcAPIException
	{
		return rows(lookup(strLookupName), "Lookup Definition.Lookup Code Information.Code Key",
			"Lookup Definition.Lookup Code Information.Decode");
	}

	public String getDecodedValueForEncodedValue(String strLookupName, String strEncoded) throws tcAPIException
	{
		Object decode = lookup(strLookupName).get(strEncoded);
		return decode == null ? "" : decode.toString();
	}

	// IT resources

	public HashMap<String, String> getITResourceInstances(String strType)
	{
		HashMap<String, String> mapRes = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : ((Map<String, Object>)section("itResources")).entrySet())
		{
			Map<String, Object> res = (Map<String, Object>)e.getValue();
			if (strType.equals(res.get("type")))
				mapRes.put(e.getKey(), (String)res.get("name"));
		}
		return mapRes;
	}

	public tcResultSet getITResourceInstanceParameters(long lKey) throws tcAPIException
	{
		Map<String, Object> res = entry("itResources", lKey);
		if (res == null)
			throw new tcAPIException("No IT resource instance " + lKey);
		return rows((Map<String, Object>)res.get("params"), "IT Resources Type Parameter.Name",
			"IT Resources Type Parameter Value.Value");
	}

	public void updateResourceObject(long lObjectKey, Map mapChanges) throws tcAPIException
	{
		Map<String, Object> obj = entry("resourceObjects", lObjectKey);
		if (obj == null)
			throw new tcAPIException("No resource object " + lObjectKey);
		obj.putAll(mapChanges);
		log("resource object " + lObjectKey + " updated with " + mapChanges);
	}

	// Users

	public String findUserKeyByLogin(String strLogin)
	{
		for (Map.Entry<String, Object> e : ((Map<String, Object>)section("users")).entrySet())
			if (strLogin != null && strLogin.equalsIgnoreCase((String)((Map<String, Object>)e.getValue()).get(LOGIN)))
				return e.getKey();
		return null;
	}

	private User user(String strKey, Map<String, Object> mapAttrs, Set<String> setAttrs)
	{
		User usr = new User(strKey);
		for (Map.Entry<String, Object> e : mapAttrs.entrySet())
			if (setAttrs == null || setAttrs.contains(e.getKey()))
				usr.setAttribute(e.getKey(), e.getValue());
		return usr;
	}

	public User getDetails(String strId, Set<String> setAttrs, boolean bIsUserLogin) throws NoSuchUserException
	{
		String strKey = bIsUserLogin ? findUserKeyByLogin(strId) : strId;
		Map<String, Object> mapAttrs = entry("users", strKey);
		if (mapAttrs == null)
			throw new NoSuchUserException("No user " + strId);
		return user(strKey, mapAttrs, setAttrs);
	}

	/**
	 * mapParams is ignored, so unlike OIM no paging or sorting applies: every user whose
	 * attributes match crit comes back, in state-file order.
	 */
	public List<User> search(SearchCriteria crit, Set<String> setAttrs, HashMap<String, Object> mapParams)
	{
		List<User> listRes = new ArrayList<User>();
		for (Map.Entry<String, Object> e : ((Map<String, Object>)section("users")).entrySet())
			if (crit.matches((Map<String, Object>)e.getValue()))
				listRes.add(user(e.getKey(), (Map<String, Object>)e.getValue(), setAttrs));
		return listRes;
	}

	public UserManagerResult modify(User usr) throws NoSuchUserException
	{
		Map<String, Object> mapAttrs = entry("users", usr.getEntityId());
		if (mapAttrs == null)
			throw new NoSuchUserException("No user " + usr.getEntityId());
		mapAttrs.putAll(usr.getAttributes());
		log("user " + usr.getEntityId() + " modified with " + usr.getAttributes());
		return new UserManagerResult("COMPLETED");
	}

	// Roles

	public Role getDetails(String strAttrName, Object value, Set<String> setAttrs) throws NoSuchRoleException
	{
		for (Map.Entry<String, Object> e : ((Map<String, Object>)section("roles")).entrySet())
		{
			Map<String, Object> mapAttrs = new HashMap<String, Object>((Map<String, Object>)e.getValue());
			mapAttrs.put(RoleAttributeName.KEY.getId(), e.getKey());
			if (String.valueOf(value).equals(mapAttrs.get(strAttrName)))
				return new Role(mapAttrs);
		}
		throw new NoSuchRoleException("No role with " + strAttrName + "=" + value);
	}

	/**
	 * bDirect is ignored: the role's members list is returned as stored, with no indirect members
	 * resolved as OIM would.
	 */
	public List<User> getRoleMembers(String strRoleKey, boolean bDirect) throws RoleMemberException
	{
		Map<String, Object> role = entry("roles", strRoleKey);
		if (role == null)
			throw new RoleMemberException("No role " + strRoleKey);
		List<User> listRes = new ArrayList<User>();
		for (Object key : (List<Object>)role.get("members"))
			listRes.add(user(key.toString(), entry("users", key), null));
		return listRes;
	}

	// Notifications

	public boolean notify(NotificationEvent event)
	{
		List<String> listTo = List.of(event.getUserIds());
		for (String strLogin : listTo)
		{
			if (findUserKeyByLogin(strLogin) == null)
			{
				log("notification " + event.getTemplateName() + " not sent: no user " + strLogin);
				return false;
			}
		}
		Map<String, Object> mapSent = new HashMap<String, Object>();
		mapSent.put("template", event.getTemplateName());
		mapSent.put("to", listTo);
		mapSent.put("params", event.getParams());
		((List<Object>)section("notifications")).add(mapSent);
		log("notification " + event.getTemplateName() + " sent to " + listTo + " with " + event.getParams());
		return !listTo.isEmpty();
	}

	// Provisioning

	public List<Account> getAccountsProvisionedToUser(String strUserKey) throws UserNotFoundException
	{
		return getAccountsProvisionedToUser(strUserKey, null, null);
	}

	/**
	 * mapConfig is ignored here; crit is matched against the account entry's own keys such as
	 * status, not against its data map.
	 */
	public List<Account> getAccountsProvisionedToUser(String strUserKey, SearchCriteria crit,
		HashMap<String, Object> mapConfig) throws UserNotFoundException
	{
		if (entry("users", strUserKey) == null)
			throw new UserNotFoundException("No user " + strUserKey);
		List<Account> listRes = new ArrayList<Account>();
		for (Map.Entry<String, Object> e : ((Map<String, Object>)section("accounts")).entrySet())
		{
			Map<String, Object> acc = (Map<String, Object>)e.getValue();
			if (strUserKey.equals(acc.get("userKey")) && (crit == null || crit.matches(acc)))
				listRes.add(new Account(e.getKey(), (String)acc.get("status"),
					new AccountData((Map<String, Object>)acc.get("data")),
					new ApplicationInstance(Long.parseLong((String)acc.get("appInstanceObjectKey")))));
		}
		return listRes;
	}

	public void enable(long lAccountId) throws AccountNotFoundException, ImproperAccountStateException
	{
		Map<String, Object> acc = entry("accounts", lAccountId);
		if (acc == null)
			throw new AccountNotFoundException("No account " + lAccountId);
		if ("Enabled".equals(acc.get("status")))
			throw new ImproperAccountStateException("Account " + lAccountId + " is enabled already");
		acc.put("status", "Enabled");
		log("account " + lAccountId + " of user " + acc.get("userKey") + " enabled");
	}

	// Reconciliation

	public long createReconciliationEvent(String strResourceObject, Map<String, Object> mapData, EventAttributes evAttrs)
	{
		List<Object> listEvents = section("reconEvents");
		// Keys are list positions counted from 1, so the third event created gets 3.
		long lKey = listEvents.size() + 1;
		listEvents.add(new HashMap<String, Object>(Map.of("key", lKey, "resourceObject", strResourceObject,
			"data", mapData, "status", evAttrs.isEventFinished() ? "Event Received" : "Data Received")));
		log("recon event " + lKey + " created for " + strResourceObject + ": " + mapData);
		return lKey;
	}

	/**
	 * Only flips finished events to Processed; none is matched to a user or account as OIM's
	 * reconciliation does.
	 */
	public void callingEndOfJobAPI()
	{
		for (Object event : (List<Object>)section("reconEvents"))
		{
			Map<String, Object> map = (Map<String, Object>)event;
			if (map.get("status").equals("Event Received"))
			{
				map.put("status", "Processed");
				log("recon event " + map.get("key") + " processed");
			}
		}
	}

	// Credential store

	public PasswordCredential getCredential(String strMap, String strKey)
	{
		Map<String, Object> map = entry("credentials", strMap);
		Map<String, Object> cred = map == null ? null : (Map<String, Object>)map.get(strKey);
		return cred == null ? null : new PasswordCredential((String)cred.get("name"), ((String)cred.get("password")).toCharArray());
	}
}

package com.fenledor.helpers;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

import oracle.iam.platform.Platform;
import oracle.iam.reconciliation.api.EventAttributes;
import oracle.iam.reconciliation.api.ReconOperationsService;

public class ADHelper {
        
    private static final String TAG							= "ADHelper";

    private Logger m_logger                       			= Logger.getLogger("com.fenledor");
    private String m_strHost                                = null;
    private String m_strPrincipal                           = null;
    private String m_strPwd                           		= null;
    private String m_strBase                           		= null;
    private String m_strPort								= "389";
    private InitialDirContext m_adContext		          	= null;
    private ITResHelper   m_itResHelper                     = null;
    
    /**
     * Milliseconds between the Windows FILETIME epoch and the Unix epoch.
     */
    final private static long FILETIME_EPOCH_DIFF = 11644473600000L;
    /**
     * FILETIME counts 100-nanosecond ticks, so one millisecond is 10,000 ticks.
     */
    final private static long FILETIME_ONE_MILLISECOND = 10 * 1000;
    
	public ADHelper(String strITResName) {
		m_logger.entering(TAG, "ADHelper", strITResName);
		try
		{
			m_itResHelper = new ITResHelper("Active Directory", strITResName);
			m_strHost = m_itResHelper.getParamValue(ITResHelper.Constants.ADHostParamName);
	        // "host:port" is split; without a colon the default port 389 is kept.
	        String arHostPort[] = m_strHost.split(":");
	        if(arHostPort.length > 1){
	        	m_strHost = arHostPort[0];
	        	m_strPort = arHostPort[1];        	
	        }
	        m_strPrincipal = m_itResHelper.getParamValue(ITResHelper.Constants.ADPrincipalParamName);
	        m_strPwd = m_itResHelper.getParamValue(ITResHelper.Constants.ADPasswordParamName);
	        m_strBase = m_itResHelper.getParamValue(ITResHelper.Constants.ADContainerParamName);
		}
		catch (Exception e) //can't instantiate ITResHelper or get values from it
		{
			//no need to set anything in case of failure
			m_logger.severe("Can't instantiate ADHelper with parameters from IT resource");
			return;
		}
		m_logger.exiting(TAG, "ADHelper", strITResName);
	}
	
    /**
     * Stores connection parameters which are passed as varargs.
     *
     * @param argv Connection parameters in the following order:
     * LDAPHostName, DirectoryAdminName, DirectoryAdminPassword and Container.
     */
    public ADHelper(String ... argv) {
    	// With fewer than four arguments all connection fields stay at their defaults.
    	if(argv.length < 4){ //checking if there is not enough args
    		return;
    	}
    	    	    	
		//checking host for port mention
        String arHostPort[] = argv[0].split(":");
        if(arHostPort.length > 1){
        	m_strPort = arHostPort[1];        	
        }
        m_strHost = arHostPort[0];
    	
		m_strPrincipal = argv[1];
		m_strPwd = argv[2];
		m_strBase = argv[3];
	}

    protected boolean connect(){
    	m_logger.entering(TAG, "connect", "without parameters given");
    	Hashtable<String, String> ldapEnv = new Hashtable<String, String>(11);


    	ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		ldapEnv.put(Context.PROVIDER_URL, "ldap://"+m_strHost+":"+m_strPort);
		ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		ldapEnv.put(Context.SECURITY_PRINCIPAL, m_strPrincipal);
		ldapEnv.put(Context.SECURITY_CREDENTIALS, m_strPwd);
		// Makes JNDI return objectGUID as byte[] rather than as a String; the byte[] cast in
		// reconcileUser depends on this.
		ldapEnv.put("java.naming.ldap.attributes.binary", "objectGUID");
		
		try {
			//if for some reason there is already an open connection - terminate it
			if(m_adContext != null){
				m_adContext.close();
			}
			m_adContext = new InitialDirContext(ldapEnv);
		} catch (NamingException e) {
            m_logger.severe("Can't connect with given credentials");
            return false;
		}
		m_logger.exiting(TAG, "connect", "Connection successful");
		return true;    
	}
    /**
     * Closes existing connection
     *
     * @return True if connection is initialized and closed successfully or connection not initialized, False otherwise.
     */
    public boolean closeConnection(){
    	m_logger.entering(TAG, "closeConnection");
    	// Also returns true when there was no context to close. The field is cleared, so the next
    	// call connects again.
    	boolean bRet = false;
    	try
		{
			//trying to close the connection
			if(m_adContext != null){
				m_adContext.close();
				m_adContext = null;
			}
			bRet = true;
		}
		catch (NamingException e) {
			m_logger.severe("Exception closing AD connection " + e.toString());
		}
    	m_logger.exiting(TAG, "closeConnection", bRet);
    	return bRet;
    }
	public boolean connect(String strHostName, String strPrincipal, String strPwd, String strBase){
		m_logger.entering(TAG,"connect",strHostName+" "+strPrincipal);
		// The base DN is stored even when the bind fails. The port is fixed at 389 in this
		// overload.
		m_strBase = strBase;
    	Hashtable<String, String> ldapEnv = new Hashtable<String, String>(11);

		
    	ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		ldapEnv.put(Context.PROVIDER_URL, "ldap://"+strHostName+":389");
		ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		ldapEnv.put(Context.SECURITY_PRINCIPAL, strPrincipal);
		ldapEnv.put(Context.SECURITY_CREDENTIALS, strPwd);
		ldapEnv.put("java.naming.ldap.attributes.binary", "objectGUID");
		
		closeConnection();
		try {
			m_adContext = new InitialDirContext(ldapEnv);
		} catch (NamingException e) {
            m_logger.severe("Can't connect with the given credentials");
            return false;
		}
		m_logger.exiting(TAG,"connect",strHostName+" "+strPrincipal);
		return true;
	}

	public boolean connect(String strHostName, String strPort, String strPrincipal, String strPwd, String strBase){
		m_logger.entering(TAG,"connect",strHostName+" "+strPrincipal);
		// The base DN is stored even when the bind fails.
		m_strBase = strBase;
    	Hashtable<String, String> ldapEnv = new Hashtable<String, String>(11);

		
    	ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		ldapEnv.put(Context.PROVIDER_URL, "ldap://"+strHostName+":"+strPort);
		ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		ldapEnv.put("java.naming.ldap.attributes.binary", "objectGUID");
		
		ldapEnv.put(Context.SECURITY_PRINCIPAL, strPrincipal);
		ldapEnv.put(Context.SECURITY_CREDENTIALS, strPwd);
		ldapEnv.put("java.naming.ldap.attributes.binary", "objectGUID");
		
		closeConnection();
		try {
			m_adContext = new InitialDirContext(ldapEnv);
		} catch (NamingException e) {
            m_logger.severe("Can't connect with the given credentials");
            return false;
		}
		m_logger.exiting(TAG,"connect",strHostName+" "+strPrincipal);
		return true;
	}
	
	public final String getBaseDN(){
		return m_strBase;
	}
	
	/**
	 * Escapes special characters of a value used inside an LDAP search filter.
	 *
	 * @param strValue Value to escape
	 * @return Escaped value, null if the value is null
	 */
	private static String escapeFilterValue(String strValue){
		if(strValue == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for(char c : strValue.toCharArray()){
			switch(c){
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
     * Searches user in AD with given userLogin
     *
     * @param strUserLogin sAMAccountName of an account to search for
     * @param strAttName Attribute to retrieve from AD
     * @return Value of attribute "strAttName". Returns null in case of failure or if not found.
     */
	public Object getUserAttribute(String strUserLogin, String strAttName){
		m_logger.entering(TAG, "getUserAttribute", strUserLogin+" "+strAttName);
		Object ret = null;
		//filter shouldn't be null
		//just in case check for not empty also
		if( strUserLogin == null || strUserLogin.length() < 1){
			m_logger.warning("User login is empty, can't search AD");
			return ret;
		}
		
		try	{
			String strFilter = "(&(objectClass=user)(sAMAccountName="+escapeFilterValue(strUserLogin)+"))";
	        String[] arAttrs = {strAttName};
	        SearchControls ctrl = new SearchControls();
	        ctrl.setReturningAttributes(arAttrs);
	        
			NamingEnumeration<SearchResult> res = search(m_strBase, strFilter, ctrl);
			
	        // If several entries match, the value from the last one wins. Only the first value of
	        // the attribute is returned, and the ID match is case-sensitive.
	        while (res != null && res.hasMoreElements()){
	            SearchResult rec = res.nextElement();

	            NamingEnumeration ae = rec.getAttributes().getAll();
	            while (ae.hasMore()){
	            	Attribute attr = (Attribute)ae.next();
	            	if(attr.getID().equals(strAttName)){
	            		ret = attr.get();
	            	}
	            }
	        }
	        
		}
		catch (NamingException e) {
			m_logger.warning("Can't find a user in AD");
		}
		m_logger.exiting(TAG, "getUserAttribute", strUserLogin+" "+strAttName);
		return ret;
	}
    /**	
     * Searches user in AD with given userLogin
     *	
     * @param strUserLogin sAMAccountName of an account to search for
     * @return Map with attributes as keys and values as values. Multivalued attributes are packed into HashSet.
     * Returns empty map in case of failure or if not found.
     */
    public HashMap<String, Object> getUserAttributes(String strUserLogin){
		m_logger.entering(TAG,"getUserAttributes",strUserLogin);
		HashMap<String, Object> mapRes = new HashMap<String, Object>();
		//filter shouldn't be null
		//just in case check for not empty also
		if( strUserLogin == null || strUserLogin.length() < 1){
			m_logger.warning("User login is empty, can't search AD");
			return mapRes;
		}

		String strFilter = "(&(objectClass=user)(sAMAccountName="+escapeFilterValue(strUserLogin)+"))";			
		NamingEnumeration<SearchResult> res = search(m_strBase, strFilter);

		// Only the first matching entry is used.
		if (res != null && res.hasMoreElements())
		{
			SearchResult rec = res.nextElement();

			try
			{
				NamingEnumeration allAttrs =rec.getAttributes().getAll();
				while (allAttrs.hasMore())
				{
					Attribute att = (Attribute) allAttrs.next();
					// Single values are stored directly; several values go into a HashSet, losing
					// their order and collapsing duplicates.
					if(att.size() == 1)
					{
						mapRes.put(att.getID(), att.get());
					}else{
						HashSet<Object> child = new HashSet<Object>();
						for(NamingEnumeration allValues = att.getAll(); allValues.hasMore();){
							child.add(allValues.next());
						}
						mapRes.put(att.getID(), child);
					}
				}
			}
			catch (NamingException e)
			{
				//move on
				m_logger.severe("Exception getting attribute values from a result");
				m_logger.severe(e.toString());
			}
		}
		else
		{
			//move on
			m_logger.warning("Can't find any user on AD with sAMAccountName=" + strUserLogin);
			return mapRes;
		}
		
		m_logger.exiting(TAG, "getUserAttributes", mapRes.toString());
		return mapRes;
	}

    /**
	 * Low-level task to perform LDAP search.
	 *	
	 * @param strBase Base DN
	 * @param strFilter Search expression
	 * @return Returns results in case of success and null on failure.
	 */
    protected NamingEnumeration<SearchResult>  search(String strBase, String strFilter){
    	m_logger.entering(TAG, "search", strBase+" "+strFilter);
		//if context is not initialized, initialize it
		//if connection is not established, return null
		if(m_adContext == null && !connect()){
			m_logger.fine("Can't connect to perform a search");
			return null;
		}
		
		SearchControls searchControls = new SearchControls();
		searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        
		try {
			// Subtree search from strBase, with all attributes returned.
			NamingEnumeration<SearchResult> res = m_adContext.search(strBase, strFilter, searchControls);
			m_logger.exiting(TAG, "search", res.toString());
			return res;
		} catch (NamingException e) {
			m_logger.severe("Exception performing a search "+strFilter+" on a base "+strBase);
			m_logger.severe(e.toString());
			//this may be caused by a dropped connection
			if(!connect()){
				m_logger.severe("Can't reconnect");
			}
		}
		return null;
	}
    
    /**
	 * Low-level task to perform LDAP search.
	 *	
	 * @param strBase Base DN
	 * @param strFilter Search expression
	 * @param ctrl Search controls from javax.naming.directory.SearchControls
	 * @return Returns results in case of success and null on failure. 
	 */
    protected NamingEnumeration<SearchResult> search(String strBase, String strFilter, SearchControls ctrl){
    	m_logger.entering(TAG, "search", strBase+" "+strFilter+" "+ctrl.toString());
		//if context is not initialized, initialize it
		//if connection is not established, return null
		if(m_adContext == null && !connect()){
			m_logger.fine("Can't connect to perform a search");
			return null;
		}

		// Overwrites the scope on the caller's SearchControls object. Unlike the two-argument
		// search, this one does not reconnect on failure.
		ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
        
		try {
			NamingEnumeration<SearchResult> res = m_adContext.search(strBase, strFilter, ctrl);
			m_logger.exiting(TAG, "search", res.toString());
			return res;
		} catch (NamingException e) {
			m_logger.severe("Exception performing a search "+strFilter+" on a base "+strBase);
			m_logger.severe(e.toString());
			//TODO: reconnect on refused connection
		}
		return null;
	}
	
	/**
	 * Check for an existence of an account with given sAMAccountName.
	 * @param strName sAMAccountName to check
	 */
	public boolean hasAccount(String strName){
		m_logger.entering(TAG, "hasAccount", strName);
		if(m_adContext == null && !connect()){
			m_logger.warning("Can't connect to AD to check if account exists");
			m_logger.exiting(TAG, "hasAccount", strName);
			return false;
		}

		String strFilter = "(&(objectClass=user)(sAMAccountName="+escapeFilterValue(strName)+"))";
		NamingEnumeration<SearchResult> res = search(m_strBase, strFilter);
		
		if(res != null && res.hasMoreElements()){
			return true;
		}
		m_logger.exiting(TAG, "hasAccount", strName+" not found");
		return false;
	}

	/**
	 * Check for an existence of an account with given e-mail in mail attribute
	 * @param strEmail mail to check
	 */
	public boolean hasEmail(String strEmail){
		m_logger.entering(TAG, "hasEmail", strEmail);
		if(m_adContext == null && !connect()){
			m_logger.warning("Can't connect to AD to check if such an account exists");
			m_logger.exiting(TAG, "hasEmail", strEmail);
			return false;
		}

		String strFilter = "(&(objectClass=user)(mail="+escapeFilterValue(strEmail)+"))";
		NamingEnumeration<SearchResult> res = search(m_strBase, strFilter);
		
		if(res != null && res.hasMoreElements()){
			m_logger.exiting(TAG, "hasEmail", strEmail+" found");
			return true;
		}
		m_logger.exiting(TAG, "hasEmail", strEmail+" not found");
		return false;
	}

	/**
	 * Check for an existence of an account with given e-mail in proxyAddresses attribute
	 * @param strEmail Alias to check
	 */
	public boolean hasEmailAlias(String strEmail){
		m_logger.entering(TAG, "hasEmailAlias", strEmail);
		if(m_adContext == null && !connect()){
			m_logger.warning("Can't connect to AD to check if such an account exists");
			m_logger.exiting(TAG, "hasEmailAlias", strEmail);
			return false;
		}

		// Matches only proxyAddresses values carrying the "SMTP:" prefix.
		String strFilter = "(&(objectClass=user)(proxyAddresses=SMTP:"+escapeFilterValue(strEmail)+"))";
		NamingEnumeration<SearchResult> res = search(m_strBase, strFilter);
		
		if(res != null && res.hasMoreElements()){
			m_logger.exiting(TAG, "hasEmailAlias", strEmail+" found");
			return true;
		}
		m_logger.exiting(TAG, "hasEmailAlias", strEmail+" not found");
		return false;
	}
	
	/**
	 * Find an account with given e-mail in mail attribute
	 * @param strEmail mail to check
	 * @return sAMAccountName name of the account in case of success, null otherwise
	 */
	public String findAccountByEmail(String strEmail){
		m_logger.entering(TAG, "findAccountByEmail", strEmail);
		if(m_adContext == null && !connect()){
			m_logger.warning("Can't connect to AD to check if such an account exists");
			m_logger.exiting(TAG, "findAccountByEmail", strEmail);
			return null;
		}

		String strFilter = "(&(objectClass=user)(mail="+escapeFilterValue(strEmail)+"))";
		NamingEnumeration<SearchResult> res = search(m_strBase, strFilter);
		
		// The first match wins. A NamingException while reading sAMAccountName yields null.
		if(res != null && res.hasMoreElements()){
			SearchResult rec = res.nextElement();
			String strAccName = null;
			
			try{
				strAccName = (String)rec.getAttributes().get("sAMAccountName").get();
			}
			catch (NamingException e){
				m_logger.severe("Exception getting sAMAccountName from a result");
				m_logger.severe(e.toString());
			}

			m_logger.exiting(TAG, "findAccountByEmail", strAccName+" found");
			return strAccName;
		}
		m_logger.exiting(TAG, "findAccountByEmail", strEmail+" not found");
		return null;
	}
	
	/**
	 * Creates a reconciliation event for an AD user.
	 * @param strLogin sAMAccountName to get attributes from
	 */
	public boolean reconcileUser(String strLogin) {
		m_logger.entering(TAG, "reconcileUser");

		/* Search for a user in AD and get it's attributes */
		HashMap<String, Object> mapADAttrs = getUserAttributes(strLogin);
		m_logger.finest("User AD attributes:" + mapADAttrs.toString());

		//check that we've gotten any attributes
		if (mapADAttrs.size() == 0)
		{
			m_logger.warning("Empty AD attribute map for a user:" + strLogin);
			m_logger.exiting(TAG, "reconcileUser", strLogin);
			return false;
		}

		/* Get name and mapping to convert attributes */
		LookupHelper lupHelper = LookupHelper.getLookupHelper("Lookup.ActiveDirectory.UM.ReconAttrMap");
		HashMap<String, Object> mapADReconMap = lupHelper.getLookupValues();
		m_logger.finest("AD Recon Map Config:" + mapADReconMap.toString());

		//check that we've gotten any mapping
		if (mapADReconMap.size() == 0)
		{
			m_logger.warning("Empty AD recon map for a lookup:Lookup.ActiveDirectory.UM.ReconAttrMap");
			m_logger.exiting(TAG, "reconcileUser", strLogin);
			return false;
		}

		/* Iterate over the mapping and collect single-valued AD attributes */
		Map<String, Object> mapRecon = new HashMap<String, Object>();

		for (Map.Entry<String, Object> entry : mapADReconMap.entrySet())
		{
			// Lookup values are either AD attribute names or one of the special tokens handled
			// below. Lookup keys are the recon field names.
			if (entry.getValue().toString().equals("__UID__"))    //special handling for GUID
			{
				m_logger.finest("GUID detected");
				byte[] guid = (byte[])mapADAttrs.get("objectGUID");
				m_logger.finest("Original GUID:" + printHex(guid));
				m_logger.finest("Converted GUID:" + printHex(convert(guid)));
				mapRecon.put(entry.getKey().toString(), printHex(guid));
			}
			else if (entry.getValue().toString().equals("__ENABLE__"))     //another special handling
			{
				m_logger.finest("STATUS detected");
				Integer iFlags = Integer.parseInt(mapADAttrs.get("userAccountControl").toString());
				m_logger.finest("Flags are: " + String.format("%08x", iFlags));

				// Bit 0x2 of userAccountControl is the account-disabled flag. Status is only ever
				// set to "Disabled", so an enabled account gets no Status entry.
				if ((iFlags & 0x2) != 0)
				{
					m_logger.finest("AD Account is disabled for userlogin: " + strLogin);
					mapRecon.put("Status", "Disabled");
				}
			}
			else if (entry.getValue().toString().equals("__PASSWORD_EXPIRATION_DATE__"))    //another special handling
			{
				m_logger.finest("Account expiration date detected");
				Long lTime = Long.parseLong(mapADAttrs.get("accountExpires").toString());

				m_logger.finest("AD account expiration date is: " + lTime);
				// 0 and the largest value both mean that the account never expires: no date is set.
				if (lTime != 0 && lTime != Long.MAX_VALUE)
				{
					Date dt = new Date(filetimeToMillis(lTime));
					// This field name is fixed and ignores the lookup key of the entry.
					mapRecon.put("Account Expiration Date", dt);
					m_logger.finest("Account Expiration Date: " + dt);
				}
			}
			else
			{
				//if it is not multivalued attribute
				if (mapADAttrs.containsKey(entry.getValue()) && !(mapADAttrs.get(entry.getValue()) instanceof Set< ? >))
				{
					mapRecon.put(entry.getKey().toString(), mapADAttrs.get(entry.getValue()));
				}
			}
		}

		//organization
		//transforming distinguishedName
		String dn = mapADAttrs.get("distinguishedName").toString();
		m_logger.finest("DN=" + dn);
		// The container is the DN without its first RDN, e.g. "CN=u1,OU=Sales,DC=x,DC=com" gives
		// "OU=Sales,DC=x,DC=com". An escaped comma, as in "CN=Doe\, John", does not end an RDN.
		String arParts[] = dn.split("(?<!\\\\),");
		String strContainer = dn.substring(dn.indexOf(arParts[1]));
        
		m_logger.finest("Container=" + strContainer);
		// A helper built from values, not from an IT resource, has no IT resource to reconcile for.
		if (getItResHelper() == null)
		{
			m_logger.warning("No IT resource to reconcile a user for:" + strLogin);
			m_logger.exiting(TAG, "reconcileUser", strLogin);
			return false;
		}
		// Organization name is the IT resource key, then "~", then the container.
		mapRecon.put("Organization Name", getItResHelper().getKey().toString() + "~" + strContainer);
		mapRecon.put("IT Resource Name", getItResHelper().getKey());

		m_logger.finest("Recon attributes: " + mapRecon.toString());
        
		/* Get a Reconciliation Service to use */
		ReconOperationsService reconService = Platform.getService(ReconOperationsService.class);

		/* return false if it is null */
		if (reconService == null)
		{
			m_logger.warning("Can't get Recon Service");
			m_logger.exiting(TAG, "reconcileUser", strLogin);
			return false;
		}

		EventAttributes evAttrs = new EventAttributes();
		// Marks the event as finished when it is created.
		evAttrs.setEventFinished(true);
		//generate RCM
		reconService.createReconciliationEvent("AD User", mapRecon, evAttrs);

		m_logger.exiting(TAG, "reconcileUser", strLogin);
		return true;
	}
	
	/**
	 * Each byte becomes two lowercase hex digits with no separators, e.g. {0x0a, (byte)0xff} gives
	 * "0aff".
	 */
	public static String printHex(byte[] arr){
		String res = "";
		for (int i = 0; i < arr.length; i++){
			res += String.format("%02x", arr[i]);
		}
		return res;
	}
	
	/**
	 * True only when the DN parses and the lookup returns an object. Any exception gives false.
	 */
	public boolean isValidDN(String strDN){
		boolean bRet= false;
		Object obj;
		if(m_adContext == null)
		{
			connect();
		}
		try{
			LdapName dn = new LdapName(strDN);
			obj = m_adContext.lookup(dn);
			if(obj != null) 
				bRet = true;
		}
		catch(Exception e){
			m_logger.finest("DN not found: " + e.toString());
		}
		return bRet;
	}
	
	/**
	 * Reorders the first three GUID fields from little-endian to big-endian and copies the last
	 * eight bytes unchanged, e.g. 00 01 02 03 04 05 06 07 ... becomes 03 02 01 00 05 04 07 06 ....
	 * The input needs at least 16 bytes, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static byte[] convert(byte[] arr){
		byte res[] = new byte[arr.length];
		
		res[0] = arr[3]; 
		res[1] = arr[2]; 
		res[2] = arr[1]; 
		res[3] = arr[0]; 
		res[4] = arr[5]; 
		res[5] = arr[4]; 
		res[6] = arr[7]; 
		res[7] = arr[6]; 
		res[8] = arr[8]; 
		res[9] = arr[9]; 
		res[10] = arr[10]; 
		res[11] = arr[11]; 
		res[12] = arr[12]; 
		res[13] = arr[13]; 
		res[14] = arr[14]; 
		res[15] = arr[15]; 
		return res;
	}
	
	public final ITResHelper getItResHelper(){
		return m_itResHelper;
	}
	
	public boolean checkAndCreate(String strDN, String strType){
		m_logger.entering(TAG, "checkAndCreate", strDN + " " + strType);
		
		//Check if dn is valid
		boolean bRet = false;
		
		//Check every part one by one starting from the lowest level
		String[] arDNs = strDN.trim().split(",");
		
		// bRet is assigned inside the condition. The recursion below strips the leftmost RDN each
		// time until it reaches the depth of the base DN, so parents are checked or created
		// top-down before the child. With base "DC=x,DC=com", "OU=a,OU=b,DC=x,DC=com" first
		// ensures "OU=b,DC=x,DC=com" exists. A missing DN at base depth stops the recursion with
		// false.
		if(!(bRet = isValidDN(strDN)))
		{
			Attributes attrs;
			Attribute attr;
			try{                                                                                                              	
				//Trying to check upper level while there is a container part. Recursion!
				if(arDNs.length > new LdapName(m_strBase).size()
						&& checkAndCreate(strDN.substring(arDNs[0].length() + 1), strType)){
					
					//True returned, upper level exists, create next level
					
					attrs = new BasicAttributes(true);
					attr = new BasicAttribute("objectclass");
					
					// Every missing level is created with the same strType. The schema sits under the
					// domain root, whatever container the base DN names.
					String strDomainDN = m_strBase.substring(m_strBase.toUpperCase().indexOf("DC="));
					if(strType.equalsIgnoreCase("OU")){
						
						attr.add("organizationalUnit");
						attr.add("top");
						attrs.put(attr);
						
						attr = new BasicAttribute("objectCategory");
						
						attr.add("CN=Organizational-Unit,CN=Schema,CN=Configuration," + strDomainDN);
						attrs.put(attr);
						
					}else if(strType.equalsIgnoreCase("Group")){
						
						attr.add("group");
						attr.add("top");
						attrs.put(attr);
						
						attr = new BasicAttribute("objectCategory");
						
						attr.add("CN=Group,CN=Schema,CN=Configuration," + strDomainDN);
						attrs.put(attr);

					}

					m_adContext.createSubcontext(strDN, attrs);
					
					bRet = true;
				}
			}catch(Exception e){
				// Any failure while creating, including at a parent level, makes the whole call
				// return false.
				m_logger.severe("Exception: "+ e.toString());
				bRet = false;
			}
		}
		
		m_logger.exiting(TAG, "checkAndCreate", bRet);
		return bRet;
		
	}
	
	/**
	 * Builds an extra leading RDN from the name just above the base and up to four letters of each
	 * lower RDN, joined by ".". For example, DN "CN=Test User1,OU=Sales,DC=x,DC=com" with base
	 * "DC=x,DC=com" gives "CN=Sales.Test,CN=Test User1,OU=Sales,DC=x,DC=com".
	 */
	private String transformUserDN(String strDN, String strBaseDN){
		m_logger.entering(TAG,"transformUserDN",strDN+" "+strBaseDN);
		String strRet = strDN;
		String[] arParts = strDN.split(",");
		Name baseDN;

		try{
			baseDN = new LdapName(strBaseDN);
		}catch(InvalidNameException e){
			m_logger.severe("Exception: "+ e.toString());
			// An unparseable base DN returns the input unchanged.
			return strRet;
		}

		// Only DNs with at least two RDNs above the base are transformed.
		if(arParts.length > baseDN.size() + 1)
		{
			String strName;
			String[] arNames;
			strRet = "";
			for(int i = 0; i < arParts.length - baseDN.size() - 1; ++i)
			{

				arNames = arParts[i].split("=");
				strName = arNames[1].replaceAll("[^a-zA-Z]", "");		//retrieving only chars from name

				//if name is longer than 4 letters take only first four
				if(strName.length() > 4)
					strRet += strName.substring(0, 4);
				else if(strName.length() > 0)
					strRet += strName;

				// The separator is appended even when a part contributed no letters.
				if(i < arParts.length - baseDN.size() - 2)
					strRet += ".";
			}

			arNames = arParts[arParts.length - baseDN.size() -1].split("=");
			strRet = String.format("CN=%s.%s,%s", arNames[1], strRet, strDN);
		}

		m_logger.exiting(TAG,"transformUserDN",strRet);
		return strRet;
	}
	
	/**
	 * Integer division drops sub-millisecond ticks. For example, 130540212000000000 / 10000 =
	 * 13054021200000, and subtracting 11644473600000 gives 1409547600000 ms.
	 */
	public static long filetimeToMillis(final long filetime) {
        return (filetime / FILETIME_ONE_MILLISECOND) - FILETIME_EPOCH_DIFF;
    }

    /**
     * Inverse of filetimeToMillis, precise only to the millisecond.
     */
    public static long millisToFiletime(final long millis) {
        return (millis + FILETIME_EPOCH_DIFF) * FILETIME_ONE_MILLISECOND;
    }
	
	public void setLogger(Logger logger){
		m_logger=logger;
	}
	
	public static void main(String arg[]){
		// Prints the Date for FILETIME 130540212000000000, which is 1409547600000 ms since the
		// Unix epoch.
		System.out.println(new Date(filetimeToMillis(130540212000000000l)));
	}
}

package com.fenledor.helpers;

import com.fenledor.dfwproject.unisd.ArrayOfString;
import com.fenledor.dfwproject.unisd.USD_WebService;
import com.fenledor.dfwproject.unisd.USD_WebServiceSoap;
import com.fenledor.helpers.csf.CsfAccessor;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;
import javax.xml.ws.WebServiceRef;
import javax.xml.ws.soap.SOAPFaultException;

import oracle.iam.platform.OIMClient;
import oracle.iam.platform.Platform;
import oracle.iam.reconciliation.api.EventAttributes;
import oracle.iam.reconciliation.api.ReconOperationsService;
import oracle.security.jps.service.credstore.PasswordCredential;

/**
 * Working with CASD WebSvc
 */
public class UniSDHelper {
    /**
     * Service Desk web service.
     */
    @WebServiceRef
    private static USD_WebService m_USDWS = new USD_WebService();

    /**
     * Credential map used to get Service Desk web service credentials
     */
    private static final String strCredMap = "oim";

    /**
     * Key used to get user credentials from User Name/Password Credential Map
     */
    private static final String strCredKey = "SD";

    /**
     * Default constructor
     */
    public UniSDHelper() {
	m_logger.entering(TAG, "<init>");

	// Unlike SDHelper, a failure here or while reading credentials is thrown out of the
	// constructor.
	m_ifUniSD = m_USDWS.getUSD_WebServiceSoap();

	m_logger.finest("Reading credentials...");
	// This uses the same credential map and key as SDHelper.
	PasswordCredential creds = CsfAccessor.readCredentialsfromCsf(strCredMap, strCredKey);
	this.m_strLogin = creds.getName();
	this.m_strPwd = new String(creds.getPassword());
	m_logger.exiting(TAG, "<init>");
    }

    private static final Logger m_logger = Logger.getLogger("com.fenledor");

    private static String TAG = "UniSDHelper";

    private String m_strLogin = null;
    private String m_strPwd = null;

    /**
     * This holds the Service Desk session id, and 0 means no session. reconcileUser sets it on
     * first use and later calls reuse the same session; a failed Service Desk call clears it, so
     * that a timed out session is replaced by a new login on the next call.
     */
    private int m_sid = 0;

    private USD_WebServiceSoap m_ifUniSD;

    /**
     * Test method
     * 
     * @param argv
     * @throws LoginException
     */
    public static void main(String[] argv) throws LoginException {
	System.setProperty( "XL.HomeDir", "C:\\TEMP\\designconsole");
	System.setProperty( "OIM.AppServerType", "weblogic");
	System.setProperty( "java.security.auth.login.config", "C:\\TEMP\\designconsole\\config\\authwl.conf");
	System.setProperty ( "java.security.policy", "C:\\TEMP\\\\designconsole\\config\\xl.policy");
	// OIM.AppServerType is set twice, and this second value is the one that stays.
	System.setProperty( "OIM.AppServerType", "wls");
	System.setProperty("APPSERVER_TYPE", "wls");
	Hashtable env = new Hashtable();
	env.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
	env.put("java.naming.provider.url", "t3://oim-host.example:14000");
	
	OIMClient oimClient = new OIMClient(env);
	oimClient.login("xelsysadm", "<password>".toCharArray());
	// This is a fixed IT resource key used only by this test run.
	long lResKey = 24;
	m_logger.finest("IT Resource Key: " + lResKey);

	// preparing map for recon
	Map<String, Object> mapRecon = new HashMap<String, Object>();
	
	// putting user data to map. Add all fields mapped in Recon rule
	mapRecon.put("Unique Id", "cnt:xdfsdfw9809209");
	mapRecon.put("Login", "jdoe");
	mapRecon.put("IT Resource Name", lResKey);
	m_logger.finest("Recon map: " + mapRecon.toString());

	// creating reconciliation event
	ReconOperationsService reconService = oimClient.getService(ReconOperationsService.class);
	if (reconService == null) {
	    m_logger.severe("Can't get Recon Service");
	    m_logger.exiting(TAG, "main", "jdoe");
	}
	EventAttributes evAttrs = new EventAttributes();
	evAttrs.setEventFinished(true);
	reconService.createReconciliationEvent("CASD WebSvc User", mapRecon, evAttrs);
	m_logger.finest("Recon event created");

	// let process it!!!
	try {
	    reconService.callingEndOfJobAPI();
	} catch (Exception e) {
	    m_logger.severe("Exception while processing recon event");
	    m_logger.severe(e.toString());
	}
	m_logger.finest("Recon event processed");
    }

    public boolean reconcileUser(String strUserLogin) {
	m_logger.entering(TAG, "reconcileUser", strUserLogin);

	// connecting to a ServiceDesk if needed
	if (!isConnected()) {
	    // When login fails, connect gives 0, so the method returns false and the next call tries
	    // to log in again.
	    m_sid = connect();
	    if (m_sid == 0)
		return false;
	}
	String strHnd;
	try {
	    // Only SOAPFaultException is caught here; other exceptions reach the caller.
	    strHnd = m_ifUniSD.getHandleForUserid(m_sid, strUserLogin);
	    m_logger.finest("Contach Handle: " + strHnd);
	} catch (SOAPFaultException e) {
	    m_logger.severe("Can't find a Handle for userid:" + strUserLogin + "in Service Desk. Exiting");
	    m_logger.severe(e.toString());
	    m_sid = 0;
	    return false;
	}
	// An empty attribute list is passed in. The returned values are only logged and never placed
	// in the recon map.
	ArrayOfString arr = new ArrayOfString();
	try {
	    String strAttr = m_ifUniSD.getObjectValues(m_sid, strHnd, arr);
	    m_logger.finest("Contact attributes: " + strAttr);
	} catch (SOAPFaultException e) {
	    m_logger.severe("Can't get ServiceDesk attributes for user: " + strUserLogin + " Exiting");
	    m_logger.severe(e.toString());
	    m_sid = 0;
	    return false;
	}
	ITResHelper itresHelper;
	try {
	    // The IT resource is looked up by the name "CASD WebSvc"; any failure ends the method with
	    // false.
	    itresHelper = new ITResHelper("CASD WebSvc");
	} catch (Exception e) {
	    m_logger.severe("Can't get IT resource key for CASD WebSvc");
	    return false;
	}
	long lResKey = itresHelper.getKey();
	m_logger.finest("IT Resource Key: " + lResKey);

	// preparing map for recon
	Map<String, Object> mapRecon = new HashMap<String, Object>();
	
	// putting user data to map. Add all fields mapped in Recon rule
	mapRecon.put("Unique Id", strHnd);
	// These keys must match the field names mapped in the recon rule for "CASD WebSvc User".
	mapRecon.put("Login", strUserLogin);
	// The numeric key is stored as a Long under "IT Resource Name".
	mapRecon.put("IT Resource Name", lResKey);
	m_logger.finest("Recon map: " + mapRecon.toString());

	// creating reconciliation event
	ReconOperationsService reconService = Platform.getService(ReconOperationsService.class);
	if (reconService == null) {
	    m_logger.severe("Can't get Recon Service");
	    m_logger.exiting(TAG, "reconcileUser", strUserLogin);
	    return false;
	}
	EventAttributes evAttrs = new EventAttributes();
	evAttrs.setEventFinished(true);
	reconService.createReconciliationEvent("CASD WebSvc User", mapRecon, evAttrs);
	m_logger.finest("Recon event created");

	// let process it!!!
	try {
	    // This processes the created event. A failure here returns false even though the event
	    // already exists.
	    reconService.callingEndOfJobAPI();
	} catch (Exception e) {
	    m_logger.severe("Exception while processing recon event");
	    m_logger.severe(e.toString());
	    return false;
	}
	m_logger.finest("Recon event processed");
	m_logger.exiting(TAG, "reconcileUser", strUserLogin);
	return true;
    }


    /**
     * Wrapper for UniSD Login method
     * 
     * @return Valid SID if successful, 0 if login failed
     */
    public int connect() {
	m_logger.entering(TAG, "connect");
	// The session id from login is returned unchanged.
	int sid = m_ifUniSD.login(m_strLogin, m_strPwd);
	m_logger.exiting(TAG, "connect", sid);
	return sid;
    }

    /**
     * Check Service Desk session status
     * 
     * @return true if a Service Desk session id is set
     */
    private boolean isConnected() {
	return m_sid != 0;
    }
}

package com.fenledor.helpers;

import com.fenledor.dfwproject.sdproxy.CancelOffboardingTicketReq;
import com.fenledor.dfwproject.sdproxy.CancelOffboardingTicketResp;
import com.fenledor.dfwproject.sdproxy.ConnectorException_Exception;
import com.fenledor.dfwproject.sdproxy.CreateCORequest;
import com.fenledor.dfwproject.sdproxy.CreateCOResponse;
import com.fenledor.dfwproject.sdproxy.ServiceFunctions;
import com.fenledor.dfwproject.sdproxy.Servicefunctions_client_ep;
import com.fenledor.helpers.csf.CsfAccessor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.ws.WebServiceRef;

import oracle.security.jps.service.credstore.PasswordCredential;

import weblogic.wsee.jws.jaxws.owsm.SecurityPoliciesFeature;

/**
 * Service Desk Helper class. Contains implementation for Service Desk proxy.
 * All implementation details will be hide in this class: locating/managing of a service, 
 * obtaining service stub and invoking it. All methods are Params-check safe - 
 * it checks params for null-s before invoking other side, so who use this class
 * doesn't have to make summary check.
 * 
 * Service Desk Service operations: 'createCO', 'cancelOffboardingTicket'.
 */
public class SDHelper {
	/**
	 * Function implements creation of CO in Service Desk
	 */
	public String createTicket (String strOperation, String strUserName, String strManagerName, String strSummary, String strDesc) {
		// A null argument prints as "null" here, so the entry record is written before the null
		// check and never throws.
		logger.entering(TAG, "createTicket", strOperation + ":" + strUserName + ":" + strManagerName + ":" + strSummary + ":" + strDesc);
		String strRet = "";
		
		// strManagerName is the only optional argument; when it is null the user name is used as
		// the requester.
		if (strOperation == null || strUserName == null || strSummary == null || strDesc == null) {
			logger.severe("Params has to be not null. Exiting with INVALID_PARAMS");
			return "INVALID_PARAMS";
		}
		// Operations are matched without regard to case; anything else returns "UNKNOWN OPERATION"
		// and the service is never called.
		if (!(strOperation.equalsIgnoreCase("create") || strOperation.equalsIgnoreCase("change") || strOperation.equalsIgnoreCase("delete") || strOperation.equalsIgnoreCase("pos_change")))
			strRet = "UNKNOWN OPERATION";
		else {
			// build a request to a service
			CreateCORequest req = new CreateCORequest();
			req.setBeneficiaryLogin(strUserName);
			req.setRequesterLogin(strManagerName==null?strUserName:strManagerName);
			req.setDescription(strDesc);
			req.setSummary(strSummary);
			// The operation is passed on exactly as the caller wrote it, case included.
			req.setRequestType(strOperation);
			//  auth info
			req.setLoginAs(strUser);
			// The login and password come from the constructor; if reading them failed there,
			// these are still null.
			req.setPassword(strPwd);
			try {
				CreateCOResponse resp = this.ifSDService.createCO(req);
				// A CO number of "0" means the service did not create the CO; any other number
				// counts as success.
				if (resp.getCoNumber().equals("0"))
					strRet = "FAILED";
				else
					strRet = "SUCCESS";
			}
			catch (ConnectorException_Exception e) {
				// Only ConnectorException_Exception is turned into a status string; other
				// exceptions from the call reach the caller.
				strRet = "CONNECTOR EXCEPTION";
				logger.log (Level.SEVERE, strRet, e);
			}
		}
		logger.exiting(TAG, "createTicket", strRet);
		return strRet;
	}

	/**
	 * Unlike createTicket, the caller supplies the login and password here; on success the
	 * service's own message is returned.
	 */
	public String cancelTicket(String strLoginAs, String strPwd, String strCancelForLogin, String strTicketType) {
		// the password is masked in the log
		logger.entering(TAG, "cancelTicket", strLoginAs + ":***:" + strCancelForLogin + ":" + strTicketType);
		String strResult = "NONE";
		
		// Missing credentials are checked first and give "Invalid credentials" without a log
		// record.
		if (strLoginAs == null || strPwd == null)
			strResult = "Invalid credentials";
		else if (strCancelForLogin == null || strTicketType == null) {
			logger.severe("Params can't be null. Exiting with INVALID_PARAMS");
			strResult = "INVALID_PARAMS";
		}
		else {
			// Only the "offboarding" type, in any case, reaches the service.
			if (!strTicketType.equalsIgnoreCase("offboarding"))
				strResult = "Unknown ticket type";
			else {
				if (strCancelForLogin == null)
					strResult = "Bad beneficary user login";
				else {
					CancelOffboardingTicketReq req = new CancelOffboardingTicketReq();
					req.setLoginAs(strLoginAs);
					req.setPassword(strPwd);
					req.setForLogin(strCancelForLogin);
					try {
						CancelOffboardingTicketResp resp = this.ifSDService.cancelOffboardingTicket(req);
						strResult = resp.getMessage();
					}
					catch (Exception e) {
						// Any exception from the call, runtime ones included, is logged only at
						// FINEST and reported as "EXCEPTION".
						logger.log(Level.FINEST, "Exception calling to SDProxy", e);
						strResult = "EXCEPTION";
					}
				}
			}
		}
		logger.exiting(TAG, "cancelTicket", strResult);
		return strResult;
	}
	
	// Default constructor
	public SDHelper() {
		logger.entering(TAG, "SDHelper");
		try {
			// The proxy is built with the OWSM username-token client policy attached.
			SecurityPoliciesFeature securityFeatures = new SecurityPoliciesFeature(new String[] {"oracle/wss_username_token_client_policy"});
			this.ifSDService = SDHelper.servicefunctions_client_ep.getServiceFunctions_pt(securityFeatures);
			
			logger.finest("Reading credentials from a credit store");
			PasswordCredential creds = CsfAccessor.readCredentialsfromCsf(strCredMap, strCredKey);
			this.strUser = creds.getName();
			this.strPwd = new String(creds.getPassword());
		}
		catch (Exception e) {
			// Failures are logged and swallowed, so the object is still built with whatever fields
			// were set before the failure.
			logger.log (Level.SEVERE, "Can't get a service proxy", e);
		}
		logger.exiting(TAG, "SDHelper");
	}

	private String strUser = null, strPwd = null;
	private ServiceFunctions ifSDService = null;

	@WebServiceRef
	private static Servicefunctions_client_ep servicefunctions_client_ep = new Servicefunctions_client_ep();

	private static final String TAG = "SDHelper", strCredMap = "oim", strCredKey = "SD";
	private static final Logger logger = Logger.getLogger("com.fenledor");
}

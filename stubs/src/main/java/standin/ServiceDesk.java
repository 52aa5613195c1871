/*
 * Stand-in for the two Service Desk web services, not the real ones: the Service Desk proxy
 * (ServiceFunctions) and Service Desk (USD_WebService), published on localhost:7080 from the
 * project's own WSDLs. State comes from a data file (default stubs/data/servicedesk.json) and is
 * changed in memory; every change is logged on one line.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceException;

import standin.sdproxy.CancelOffboardingTicketReq;
import standin.sdproxy.CancelOffboardingTicketResp;
import standin.sdproxy.ConnectorException;
import standin.sdproxy.ConnectorException_Exception;
import standin.sdproxy.CreateCORequest;
import standin.sdproxy.CreateCOResponse;
import standin.sdproxy.ServiceFunctions;
import standin.unisd.ArrayOfString;
import standin.unisd.USD_WebServiceSoap;

/**
 * Serves one parsed JSON map through two inner endpoint classes that share it. Proxy checks the
 * login and password against the accounts section on each request. Usd issues random session ids
 * at login, and later calls must present one until logout or endSessions.
 */
@SuppressWarnings("unchecked")
public class ServiceDesk
{
	private static ServiceDesk m_instance;

	private final Map<String, Object> m_mapState;
	private final Map<Integer, String> m_mapSessions = new HashMap<Integer, String>();
	private final Random m_random = new Random();

	private ServiceDesk(String strFile) throws IOException
	{
		try (Reader reader = Files.newBufferedReader(Paths.get(strFile)))
		{
			m_mapState = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>(){}.getType());
		}
	}

	/**
	 * Publishes both services once per process; later calls return the running stand-in.
	 */
	public static synchronized ServiceDesk start(String strFile) throws IOException
	{
		if (m_instance == null)
		{
			ServiceDesk sd = new ServiceDesk(strFile);
			Endpoint.publish("http://localhost:7080/sdproxy", sd.new Proxy());
			Endpoint.publish("http://localhost:7080/unisd", sd.new Usd());
			m_instance = sd;
			log("listening on http://localhost:7080/sdproxy and /unisd with " + strFile);
		}
		return m_instance;
	}

	private static void log(String strText)
	{
		System.out.println("[Service Desk stand-in] " + strText);
	}

	/**
	 * One section of the state by name: "accounts", "contacts" or "changeOrders". The HTTP
	 * server handles one request at a time, so the state needs no locking.
	 */
	public Map<String, Object> section(String strName)
	{
		return (Map<String, Object>)m_mapState.get(strName);
	}

	/**
	 * Ends every open session, as Service Desk does when its sessions time out.
	 */
	public void endSessions()
	{
		m_mapSessions.clear();
		log("all sessions ended");
	}

	private boolean isAccount(String strLogin, String strPwd)
	{
		return strLogin != null && strPwd != null && strPwd.equals(section("accounts").get(strLogin));
	}

	private static ConnectorException_Exception badLogin(String strLogin)
	{
		ConnectorException fault = new ConnectorException();
		fault.setMessage("Invalid login or password for " + strLogin);
		return new ConnectorException_Exception(fault.getMessage(), fault);
	}

	@WebService(endpointInterface = "standin.sdproxy.ServiceFunctions", targetNamespace = "http://fenledor.com/dfwproject/sdproxy",
		serviceName = "servicefunctions_client_ep", portName = "ServiceFunctions_pt")
	public class Proxy implements ServiceFunctions
	{
		public CreateCOResponse createCO(CreateCORequest req) throws ConnectorException_Exception
		{
			if (!isAccount(req.getLoginAs(), req.getPassword()))
				throw badLogin(req.getLoginAs());
			Map<String, Object> mapOrders = section("changeOrders");
			String strNumber = String.valueOf(1001 + mapOrders.size());
			mapOrders.put(strNumber, new HashMap<String, Object>(Map.of("type", req.getRequestType(),
				"beneficiary", req.getBeneficiaryLogin(), "requester", req.getRequesterLogin(), "summary", req.getSummary(),
				"description", req.getDescription(), "status", "open")));
			log("change order " + strNumber + " created: " + req.getRequestType() + " for " + req.getBeneficiaryLogin()
				+ ", " + req.getSummary());
			CreateCOResponse resp = new CreateCOResponse();
			resp.setCoNumber(strNumber);
			return resp;
		}

		public CancelOffboardingTicketResp cancelOffboardingTicket(CancelOffboardingTicketReq req) throws ConnectorException_Exception
		{
			if (!isAccount(req.getLoginAs(), req.getPassword()))
				throw badLogin(req.getLoginAs());
			CancelOffboardingTicketResp resp = new CancelOffboardingTicketResp();
			resp.setMessage("No open offboarding ticket for " + req.getForLogin());
			for (Map.Entry<String, Object> e : section("changeOrders").entrySet())
			{
				Map<String, Object> order = (Map<String, Object>)e.getValue();
				if ("delete".equalsIgnoreCase((String)order.get("type")) && "open".equals(order.get("status"))
					&& req.getForLogin().equalsIgnoreCase((String)order.get("beneficiary")))
				{
					order.put("status", "cancelled");
					resp.setMessage("Change order " + e.getKey() + " cancelled");
					break;
				}
			}
			log(resp.getMessage());
			return resp;
		}
	}

	@WebService(endpointInterface = "standin.unisd.USD_WebServiceSoap", targetNamespace = "http://fenledor.com/dfwproject/unisd",
		serviceName = "USD_WebService", portName = "USD_WebServiceSoap")
	public class Usd implements USD_WebServiceSoap
	{
		public int login(String strUser, String strPwd)
		{
			// Bad credentials return 0, and session ids are drawn from 1 to Integer.MAX_VALUE - 1,
			// so 0 never names a session.
			if (!isAccount(strUser, strPwd))
				return 0;
			int sid = 1 + m_random.nextInt(Integer.MAX_VALUE - 1);
			m_mapSessions.put(sid, strUser);
			log("session " + sid + " opened for " + strUser);
			return sid;
		}

		public void logout(int sid)
		{
			if (m_mapSessions.remove(sid) != null)
				log("session " + sid + " closed");
		}

		private void checkSession(int sid)
		{
			if (!m_mapSessions.containsKey(sid))
				throw new WebServiceException("No session " + sid);
		}

		public String getHandleForUserid(int sid, String strUserId)
		{
			checkSession(sid);
			for (Map.Entry<String, Object> e : section("contacts").entrySet())
				if (((Map<String, Object>)e.getValue()).get("userid").toString().equalsIgnoreCase(strUserId))
					return e.getKey();
			throw new WebServiceException("No contact with userid " + strUserId);
		}

		public String getObjectValues(int sid, String strHandle, ArrayOfString attributes)
		{
			checkSession(sid);
			Map<String, Object> contact = (Map<String, Object>)section("contacts").get(strHandle);
			if (contact == null)
				throw new WebServiceException("No object " + strHandle);
			// An empty attribute list yields all of the contact's attributes; a requested one it
			// lacks comes back empty.
			List<String> listNames = attributes.getString().isEmpty() ? List.copyOf(contact.keySet()) : attributes.getString();
			StringBuilder sb = new StringBuilder("<UDSObject><Handle>" + strHandle + "</Handle><Attributes>");
			for (String strName : listNames)
				sb.append("<Attribute><AttrName>" + strName + "</AttrName><AttrValue>" + contact.getOrDefault(strName, "")
					+ "</AttrValue></Attribute>");
			return sb.append("</Attributes></UDSObject>").toString();
		}

		public String findContacts(int sid, String strUserName, String strLastName, String strFirstName,
			String strEmail, String strDept, int iInactiveFlag)
		{
			checkSession(sid);
			Map<String, String> mapFilter = new HashMap<String, String>();
			mapFilter.put("userid", strUserName);
			mapFilter.put("last_name", strLastName);
			mapFilter.put("first_name", strFirstName);
			mapFilter.put("email_address", strEmail);
			mapFilter.put("dept", strDept);
			StringBuilder sb = new StringBuilder("<UDSObjectList>");
			for (Map.Entry<String, Object> e : section("contacts").entrySet())
			{
				Map<String, Object> contact = (Map<String, Object>)e.getValue();
				boolean bMatch = true;
				// Null or empty filters are skipped and iInactiveFlag is ignored, so with every
				// filter empty all contacts are listed.
				for (Map.Entry<String, String> f : mapFilter.entrySet())
					if (f.getValue() != null && !f.getValue().isEmpty() && !f.getValue().equalsIgnoreCase((String)contact.get(f.getKey())))
						bMatch = false;
				if (bMatch)
					sb.append("<UDSObject><Handle>" + e.getKey() + "</Handle></UDSObject>");
			}
			return sb.append("</UDSObjectList>").toString();
		}
	}
}

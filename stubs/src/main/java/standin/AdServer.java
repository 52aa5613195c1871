/*
 * Stand-in for Active Directory, not the real one: UnboundID's in-memory LDAP server with schema
 * checking off, on the loopback address, loaded from an LDIF of AD-like entries. Binds are checked
 * against the entries' userPassword.
 */
package standin;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;

import java.net.InetAddress;

public class AdServer
{
	private static InMemoryDirectoryServer m_server;

	/**
	 * Starts the server once per process; later calls return the running one.
	 */
	public static synchronized InMemoryDirectoryServer start(String strLdif, int iPort) throws LDAPException
	{
		if (m_server == null)
		{
			InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("DC=example,DC=com");
			config.setSchema(null);
			config.setGenerateOperationalAttributes(false);
			config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("AD", InetAddress.getLoopbackAddress(), iPort, null));
			InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
			server.importFromLDIF(true, strLdif);
			server.startListening();
			m_server = server;
			System.out.println("[AD stand-in] listening on port " + iPort + " with " + strLdif);
		}
		return m_server;
	}
}

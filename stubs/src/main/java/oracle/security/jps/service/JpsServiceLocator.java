/* Stand-in for the credential store framework: only the members that the helpers call. See README.md. */
package oracle.security.jps.service;

import standin.OimServer;

public class JpsServiceLocator
{
	private static final JpsServiceLocator m_locator = new JpsServiceLocator();

	public static JpsServiceLocator getServiceLocator()
	{
		return m_locator;
	}

	public <T> T lookup(Class<T> type)
	{
		return type.cast(OimServer.get());
	}
}

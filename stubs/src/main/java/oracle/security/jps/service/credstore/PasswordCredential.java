/* Stand-in for the credential store framework: only the members that the helpers call. See README.md. */
package oracle.security.jps.service.credstore;

public class PasswordCredential
{
	private final String m_strName;
	private final char[] m_arPassword;

	public PasswordCredential(String strName, char[] arPassword)
	{
		m_strName = strName;
		m_arPassword = arPassword;
	}

	public String getName()
	{
		return m_strName;
	}

	public char[] getPassword()
	{
		return m_arPassword;
	}

	@Override
	public String toString()
	{
		return "PasswordCredential[name=" + m_strName + "]";
	}
}

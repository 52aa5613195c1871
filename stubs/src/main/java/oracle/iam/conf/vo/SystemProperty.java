/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.conf.vo;

public class SystemProperty
{
	private final String m_strValue;

	public SystemProperty(String strValue)
	{
		m_strValue = strValue;
	}

	public String getPtyValue()
	{
		return m_strValue;
	}
}

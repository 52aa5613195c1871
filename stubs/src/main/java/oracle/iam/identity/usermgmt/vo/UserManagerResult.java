/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.usermgmt.vo;

public class UserManagerResult
{
	private final String m_strStatus;

	public UserManagerResult(String strStatus)
	{
		m_strStatus = strStatus;
	}

	public String getStatus()
	{
		return m_strStatus;
	}
}

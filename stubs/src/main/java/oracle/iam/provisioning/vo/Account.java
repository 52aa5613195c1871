/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.provisioning.vo;

public class Account
{
	private final String m_strId;
	private final String m_strStatus;
	private final AccountData m_data;
	private final ApplicationInstance m_appInstance;

	public Account(String strId, String strStatus, AccountData data, ApplicationInstance appInstance)
	{
		m_strId = strId;
		m_strStatus = strStatus;
		m_data = data;
		m_appInstance = appInstance;
	}

	public String getAccountID()
	{
		return m_strId;
	}

	public String getAccountStatus()
	{
		return m_strStatus;
	}

	public AccountData getAccountData()
	{
		return m_data;
	}

	public ApplicationInstance getAppInstance()
	{
		return m_appInstance;
	}
}

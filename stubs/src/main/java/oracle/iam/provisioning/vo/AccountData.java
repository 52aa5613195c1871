/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.provisioning.vo;

import java.util.Map;

public class AccountData
{
	private final Map<String, Object> m_mapData;

	public AccountData(Map<String, Object> mapData)
	{
		m_mapData = mapData;
	}

	public Map<String, Object> getData()
	{
		return m_mapData;
	}
}

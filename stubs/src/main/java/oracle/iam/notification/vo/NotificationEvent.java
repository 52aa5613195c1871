/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.notification.vo;

import java.util.HashMap;

public class NotificationEvent
{
	private String m_strTemplateName;
	private HashMap<String, Object> m_mapParams;
	private String[] m_arUserIds;

	public void setSender(String strSender)
	{
	}

	public String getTemplateName()
	{
		return m_strTemplateName;
	}

	public void setTemplateName(String strTemplateName)
	{
		m_strTemplateName = strTemplateName;
	}

	public HashMap<String, Object> getParams()
	{
		return m_mapParams;
	}

	public void setParams(HashMap<String, Object> mapParams)
	{
		m_mapParams = mapParams;
	}

	public String[] getUserIds()
	{
		return m_arUserIds;
	}

	public void setUserIds(String[] arUserIds)
	{
		m_arUserIds = arUserIds;
	}
}

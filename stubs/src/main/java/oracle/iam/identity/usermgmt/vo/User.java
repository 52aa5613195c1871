/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.usermgmt.vo;

import java.util.HashMap;

import oracle.iam.identity.usermgmt.api.UserManagerConstants;

/**
 * Holds a user key and attribute map; getLogin reads the login attribute.
 */
public class User
{
	private final String m_strKey;
	private final HashMap<String, Object> m_mapAttrs = new HashMap<String, Object>();

	public User(String strKey)
	{
		m_strKey = strKey;
	}

	public String getEntityId()
	{
		return m_strKey;
	}

	public String getLogin()
	{
		Object login = m_mapAttrs.get(UserManagerConstants.AttributeName.USER_LOGIN.getName());
		return login == null ? null : login.toString();
	}

	public Object getAttribute(String strName)
	{
		return m_mapAttrs.get(strName);
	}

	public void setAttribute(String strName, Object value)
	{
		m_mapAttrs.put(strName, value);
	}

	public HashMap<String, Object> getAttributes()
	{
		return m_mapAttrs;
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.rolemgmt.vo;

import java.util.Map;

public class Role
{
	private final Map<String, Object> m_mapAttrs;

	public Role(Map<String, Object> mapAttrs)
	{
		m_mapAttrs = mapAttrs;
	}

	public Object getAttribute(String strName)
	{
		return m_mapAttrs.get(strName);
	}
}

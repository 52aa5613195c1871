/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.rolemgmt.api;

public class RoleManagerConstants
{
	public enum RoleAttributeName
	{
		KEY("Role Key"), NAME("Role Name");

		private final String m_strId;

		RoleAttributeName(String strId)
		{
			m_strId = strId;
		}

		public String getId()
		{
			return m_strId;
		}
	}
}

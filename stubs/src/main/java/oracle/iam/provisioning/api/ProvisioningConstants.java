/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.provisioning.api;

public class ProvisioningConstants
{
	/**
	 * The ids are the keys of an account in the stand-in's state file.
	 */
	public enum AccountSearchAttribute
	{
		OBJ_NAME("objectName"), ACCOUNT_STATUS("status"), DISPLAY_NAME("displayName");

		private final String m_strId;

		AccountSearchAttribute(String strId)
		{
			m_strId = strId;
		}

		public String getId()
		{
			return m_strId;
		}
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.usermgmt.api;

public class UserManagerConstants
{
	public enum AttributeName
	{
		USER_KEY("usr_key"), EMAIL("Email"), FIRSTNAME("First Name"), LASTNAME("Last Name"),
		DISPLAYNAME("Display Name"), USER_LOGIN("User Login"), EMPLOYEE_NUMBER("Employee Number"),
		PHONE_NUMBER("Telephone Number"), MANAGER_KEY("usr_manager_key"), MANAGER_NAME("Manager Name"),
		TITLE("Title"), CHANGE_PWD_AT_NEXT_LOGON("usr_change_pwd_at_next_logon");

		private final String m_strName;

		AttributeName(String strName)
		{
			m_strName = strName;
		}

		public String getId()
		{
			return m_strName;
		}

		public String getName()
		{
			return m_strName;
		}
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.usermgmt.utils;

import standin.OimServer;

public class UserNameGenerationUtil
{
	/**
	 * True when a user of the state has this login, in any case.
	 */
	public static boolean isUserNameExistingOrReserved(String strUserName)
	{
		return OimServer.get().findUserKeyByLogin(strUserName) != null;
	}
}

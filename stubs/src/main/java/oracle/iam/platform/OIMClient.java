/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.platform;

import java.util.Hashtable;

import javax.security.auth.login.LoginException;

import standin.OimServer;

/**
 * Sign-in is not rebuilt: login takes any password and the services are the in-process ones.
 */
public class OIMClient
{
	public OIMClient(Hashtable env)
	{
	}

	public void login(String strUser, char[] arPwd) throws LoginException
	{
		OimServer.log("client logged in as " + strUser);
	}

	public <T> T getService(Class<T> type)
	{
		return Platform.getService(type);
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.platform;

import standin.OimServer;

public class Platform
{
	public static <T> T getService(Class<T> type)
	{
		return type.cast(OimServer.get());
	}
}

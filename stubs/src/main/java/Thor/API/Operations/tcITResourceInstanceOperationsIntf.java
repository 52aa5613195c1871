/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package Thor.API.Operations;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import java.util.HashMap;

public interface tcITResourceInstanceOperationsIntf
{
	/**
	 * Instance keys mapped to instance names, for one IT resource type.
	 */
	HashMap<String, String> getITResourceInstances(String strType);

	tcResultSet getITResourceInstanceParameters(long lKey) throws tcAPIException;
}

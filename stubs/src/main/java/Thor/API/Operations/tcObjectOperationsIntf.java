/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package Thor.API.Operations;

import Thor.API.Exceptions.tcAPIException;

import java.util.Map;

public interface tcObjectOperationsIntf
{
	void updateResourceObject(long lObjectKey, Map mapChanges) throws tcAPIException;
}

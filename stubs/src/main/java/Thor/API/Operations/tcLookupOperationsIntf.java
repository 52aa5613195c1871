/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package Thor.API.Operations;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import java.util.Map;

public interface tcLookupOperationsIntf
{
	tcResultSet findLookupsDetails(Map map) throws tcAPIException;

	tcResultSet getLookupValues(String strLookupName) throws tcAPIException;

	String getDecodedValueForEncodedValue(String strLookupName, String strEncoded) throws tcAPIException;
}

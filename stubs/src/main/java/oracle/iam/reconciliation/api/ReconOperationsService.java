/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.reconciliation.api;

import java.util.Map;

public interface ReconOperationsService
{
	long createReconciliationEvent(String strResourceObject, Map<String, Object> mapData, EventAttributes evAttrs);

	void callingEndOfJobAPI();
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.provisioning.api;

import java.util.HashMap;
import java.util.List;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.GenericProvisioningException;
import oracle.iam.provisioning.exception.ImproperAccountStateException;
import oracle.iam.provisioning.exception.UserNotFoundException;
import oracle.iam.provisioning.vo.Account;

/**
 * Lists a user's accounts, optionally filtered by criteria, and enables one account by id.
 */
public interface ProvisioningService
{
	List<Account> getAccountsProvisionedToUser(String strUserKey) throws UserNotFoundException, GenericProvisioningException;

	List<Account> getAccountsProvisionedToUser(String strUserKey, SearchCriteria crit, HashMap<String, Object> mapConfig)
		throws UserNotFoundException, GenericProvisioningException;

	void enable(long lAccountId) throws AccountNotFoundException, ImproperAccountStateException, GenericProvisioningException;
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.usermgmt.api;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.usermgmt.vo.UserManagerResult;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public interface UserManager
{
	User getDetails(String strId, Set<String> setAttrs, boolean bIsUserLogin) throws NoSuchUserException;

	List<User> search(SearchCriteria crit, Set<String> setAttrs, HashMap<String, Object> mapParams);

	UserManagerResult modify(User usr) throws NoSuchUserException;
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.rolemgmt.api;

import java.util.List;
import java.util.Set;

import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleMemberException;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;

public interface RoleManager
{
	Role getDetails(String strAttrName, Object value, Set<String> setAttrs) throws NoSuchRoleException;

	List<User> getRoleMembers(String strRoleKey, boolean bDirect) throws RoleMemberException;
}

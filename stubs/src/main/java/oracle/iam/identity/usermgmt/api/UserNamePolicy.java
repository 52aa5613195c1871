/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.usermgmt.api;

import java.util.Locale;
import java.util.Map;

import oracle.iam.identity.exception.UserNameGenerationException;

public interface UserNamePolicy
{
	String getUserNameFromPolicy(Map<String, String> map) throws UserNameGenerationException;

	boolean isUserNameValid(String strUserName, Map<String, String> map);

	String getDescription(Locale locale);
}

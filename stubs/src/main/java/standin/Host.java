/*
 * Stand-in for the OIM host's part: loads a plug-in by class name, as the server does, calls it
 * and prints the result.
 *   policy  CLASS [NAME=VALUE ...]    a name policy: getUserNameFromPolicy, then isUserNameValid
 *   adapter CLASS METHOD [ARG ...]    an adapter's static method with string arguments
 */
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.iam.identity.usermgmt.api.UserNamePolicy;

public class Host
{
	public static void main(String[] args) throws Exception
	{
		Class<?> cls = Class.forName(args[1]);
		if (args[0].equals("policy"))
		{
			Map<String, String> map = new HashMap<String, String>();
			for (String strPair : Arrays.copyOfRange(args, 2, args.length))
				map.put(strPair.substring(0, strPair.indexOf('=')), strPair.substring(strPair.indexOf('=') + 1));
			UserNamePolicy policy = (UserNamePolicy)cls.getDeclaredConstructor().newInstance();
			String strName = policy.getUserNameFromPolicy(map);
			System.out.println(policy.getDescription(Locale.getDefault()) + ": " + strName
				+ (policy.isUserNameValid(strName, map) ? " (valid)" : " (not valid)"));
		}
		else
		{
			Object[] arArgs = Arrays.copyOfRange(args, 3, args.length);
			Class<?>[] arTypes = new Class<?>[arArgs.length];
			Arrays.fill(arTypes, String.class);
			System.out.println(cls.getMethod(args[2], arTypes).invoke(null, arArgs));
		}
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.provisioning.exception;

public class UserNotFoundException extends Exception
{
	public UserNotFoundException(String strMessage)
	{
		super(strMessage);
	}
}

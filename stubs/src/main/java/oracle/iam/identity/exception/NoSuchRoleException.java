/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.exception;

public class NoSuchRoleException extends Exception
{
	public NoSuchRoleException(String strMessage)
	{
		super(strMessage);
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.exception;

public class RoleMemberException extends Exception
{
	public RoleMemberException(String strMessage)
	{
		super(strMessage);
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.exception;

public class NoSuchUserException extends Exception
{
	public NoSuchUserException(String strMessage)
	{
		super(strMessage);
	}
}

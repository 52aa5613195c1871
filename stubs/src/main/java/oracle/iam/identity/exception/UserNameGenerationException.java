/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.identity.exception;

public class UserNameGenerationException extends Exception
{
	public UserNameGenerationException(String strMessage, String strErrorCode)
	{
		super(strErrorCode + ": " + strMessage);
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.provisioning.exception;

public class AccountNotFoundException extends Exception
{
	public AccountNotFoundException(String strMessage)
	{
		super(strMessage);
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.provisioning.exception;

public class ImproperAccountStateException extends Exception
{
	public ImproperAccountStateException(String strMessage)
	{
		super(strMessage);
	}
}

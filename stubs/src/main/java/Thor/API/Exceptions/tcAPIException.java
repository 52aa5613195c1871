/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package Thor.API.Exceptions;

public class tcAPIException extends Exception
{
	public tcAPIException(String strMessage)
	{
		super(strMessage);
	}
}

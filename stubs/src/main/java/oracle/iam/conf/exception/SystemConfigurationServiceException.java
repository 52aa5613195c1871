/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.conf.exception;

public class SystemConfigurationServiceException extends Exception
{
	public SystemConfigurationServiceException(String strMessage)
	{
		super(strMessage);
	}
}

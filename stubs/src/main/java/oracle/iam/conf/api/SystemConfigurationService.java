/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.conf.api;

import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;

public interface SystemConfigurationService
{
	SystemProperty getSystemProperty(String strName) throws SystemConfigurationServiceException;
}

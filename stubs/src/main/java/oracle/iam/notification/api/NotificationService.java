/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.notification.api;

import oracle.iam.notification.vo.NotificationEvent;

public interface NotificationService
{
	boolean notify(NotificationEvent event);
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.reconciliation.api;

public class EventAttributes
{
	private boolean m_bEventFinished;

	public boolean isEventFinished()
	{
		return m_bEventFinished;
	}

	public void setEventFinished(boolean bEventFinished)
	{
		m_bEventFinished = bEventFinished;
	}
}

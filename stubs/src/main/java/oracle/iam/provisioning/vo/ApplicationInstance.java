/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.provisioning.vo;

public class ApplicationInstance
{
	private final long m_lObjectKey;

	public ApplicationInstance(long lObjectKey)
	{
		m_lObjectKey = lObjectKey;
	}

	public long getObjectKey()
	{
		return m_lObjectKey;
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package oracle.iam.platform.entitymgr.vo;

import java.util.Map;

public class SearchCriteria
{
	public enum Operator { EQUAL, AND }

	private final Object m_first;
	private final Object m_second;
	private final Operator m_op;

	public SearchCriteria(Object first, Object second, Operator op)
	{
		m_first = first;
		m_second = second;
		m_op = op;
	}

	/**
	 * The stand-in's own: true when the attributes meet the criteria. A null value matches nothing.
	 */
	public boolean matches(Map<String, ?> mapAttrs)
	{
		if (m_op == Operator.AND)
			return ((SearchCriteria)m_first).matches(mapAttrs) && ((SearchCriteria)m_second).matches(mapAttrs);
		Object value = mapAttrs.get(m_first);
		return value != null && m_second != null && value.toString().equals(m_second.toString());
	}
}

/* Stand-in for the OIM platform API: only the members that the helpers call. See README.md. */
package Thor.API;

import java.util.List;
import java.util.Map;

public class tcResultSet
{
	private final List<Map<String, String>> m_listRows;
	private int m_iRow = 0;

	public tcResultSet(List<Map<String, String>> listRows)
	{
		m_listRows = listRows;
	}

	public int getRowCount()
	{
		return m_listRows.size();
	}

	public int getTotalRowCount()
	{
		return m_listRows.size();
	}

	public void goToRow(int iRow)
	{
		m_iRow = iRow;
	}

	public String getStringValue(String strColumn)
	{
		return m_listRows.get(m_iRow).get(strColumn);
	}
}

/* Stand-in for the ODL logger: a java.util.logging logger that hands its records to the logger of the same name. */
package oracle.core.ojdl.logging;

import java.util.logging.Logger;

public class ODLLogger extends Logger
{
	private ODLLogger(String strName)
	{
		super(strName, null);
		setParent(Logger.getLogger(strName));
	}

	public static ODLLogger getODLLogger(String strName)
	{
		return new ODLLogger(strName);
	}
}

/* Stand-in for the WebLogic OWSM policy feature: JAX-WS accepts it and ignores it. See README.md. */
package weblogic.wsee.jws.jaxws.owsm;

import javax.xml.ws.WebServiceFeature;

public class SecurityPoliciesFeature extends WebServiceFeature
{
	public SecurityPoliciesFeature(String[] arPolicies)
	{
		enabled = true;
	}

	@Override
	public String getID()
	{
		return SecurityPoliciesFeature.class.getName();
	}
}

/* Stand-in for the credential store framework: only the members that the helpers call. See README.md. */
package oracle.security.jps.service.credstore;

public interface CredentialStore
{
	/**
	 * Null when the map holds no such key.
	 */
	PasswordCredential getCredential(String strMap, String strKey);
}

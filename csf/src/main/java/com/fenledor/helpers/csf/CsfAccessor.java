package com.fenledor.helpers.csf;

import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jps.service.credstore.PasswordCredential;

/**
 * This class is responsible for reading credentials from OPSS CSF (credential store framework)
 */
public final class CsfAccessor {
    private static final String TAG = CsfAccessor.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger("com.fenledor");

    /**
     * This method reads credentials from OPSS CSF (credential store framework). The method reads data
     * from CSF using CsfReadAction class in privileged mode
     *
     * @param pCsfMapName name of map in OPSS CSF (credential store framework)
     * @param pCsfKey name of key in OPSS CSF (credential store framework)
     * @return PasswordCredential object containing data extracted from CSF
     * @throws RuntimeException in case any errors occurred while reading data from credential storage
     */
    public static PasswordCredential readCredentialsfromCsf(String pCsfMapName, String pCsfKey) {
        logger.entering(TAG, "readCredentialsfromCsf", pCsfMapName + " " + pCsfKey);
        try {
            // doPrivileged runs the read with this code's own permissions, so callers need no
            // credential-store grant of their own. Checked failures arrive wrapped in
            // PrivilegedActionException.
            PasswordCredential creds = AccessController.doPrivileged(new CsfReadAction(pCsfMapName, pCsfKey));
            logger.exiting(TAG, "readCredentialsfromCsf", creds.toString());
            return creds;
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
            // Every failure, including a null result failing at toString above, becomes one
            // unchecked exception that names the map and key.
            throw new RuntimeException(
                String.format("Error while retrieving information from credential store for Map [%s] and Key [%s]",
                              pCsfMapName, pCsfKey), e);
        }
    }
}

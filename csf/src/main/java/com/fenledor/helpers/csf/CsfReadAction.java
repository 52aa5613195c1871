package com.fenledor.helpers.csf;

import java.security.PrivilegedExceptionAction;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jps.service.JpsServiceLocator;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.PasswordCredential;

/**
 * Action class to read credentials from the Credential Store within a doPrivileged block
 */
public class CsfReadAction implements PrivilegedExceptionAction<PasswordCredential> {
    private static final Logger logger = Logger.getLogger("com.fenledor");
    private static final String TAG = CsfReadAction.class.getCanonicalName();
    private String strMap;
    private String strKey;


    public CsfReadAction(String strAMap, String strAKey) {
        logger.entering(TAG, "<init>", strAMap + " " + strAKey);
        this.strMap = strAMap;
        this.strKey = strAKey;
        logger.exiting(TAG, "<init>", strAMap + " " + strAKey);
    }

    /**
     * This method reads credential from OPSS CSF (credential store framework)
     *
     * @return PasswordCredential object containing data extracted from CSF
     * @throws Exception in case of any errors while reading data from credential storage
     */
    @Override
    public PasswordCredential run() throws Exception {
        logger.entering(TAG, "run");
        // This check runs before the store lookup. Its exception reaches the caller wrapped by
        // doPrivileged.
        if (this.strMap == null || this.strKey == null) {
            throw new Exception("Parameters can't be null");
        }
        PasswordCredential credential;

        try {
            logger.finest("Getting Credential Store instance...");
            CredentialStore csf = JpsServiceLocator.getServiceLocator().lookup(CredentialStore.class);

            logger.finest("Getting credentials...");
            // The cast assumes the entry is a password credential. Any other credential type
            // throws ClassCastException, which the catch below handles.
            credential = (PasswordCredential)csf.getCredential(this.strMap, this.strKey);

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
            // Rethrown unchanged after logging, so the caller still sees the original cause.
            throw e;
        }
        // A null credential fails here with NullPointerException. This is outside the try, so it
        // is not logged above.
        logger.exiting(TAG, "run", credential.toString());
        return credential;
    }
}

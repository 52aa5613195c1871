package com.fenledor.helpers;

import java.util.logging.Logger;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.platform.Platform;

/**
 * Provide convenience methods with Configuration Service
 */
public class SysConfigHelper {

    /**
     * Get system property value by a name
     * 
     * @param strSysPropName
     *            System property name
     * @return System property value
     */
    public static String getPropValue(String strSysPropName) {
	m_logger.entering(TAG, "getPropValue", strSysPropName);
	String strRes = null;

	// Getting property from a Configuration Service
	try {
	    // Returns null when the lookup throws SystemConfigurationServiceException.
	    strRes = m_ifSysConf.getSystemProperty(strSysPropName).getPtyValue();
	} catch (SystemConfigurationServiceException e) {
	    m_logger.severe("Can't get system property value for a name: " + strSysPropName);
	}
	m_logger.exiting(TAG, "getPropValue", strRes);
	return strRes;
    }

    private static final Logger m_logger = Logger.getLogger("com.fenledor");
    private static final String TAG = "SysConfigHelper";

    /**
     * The service is looked up once, at class initialization, and is shared by every call.
     */
    private static final SystemConfigurationService m_ifSysConf = Platform.getService(SystemConfigurationService.class);
}

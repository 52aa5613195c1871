/*
 * Exposes a single ODL logger for "com.fenledor", created once when the class loads and shared by
 * all callers.
 */
package com.fenledor.helpers;

import oracle.core.ojdl.logging.ODLLogger;

public class Logger {
    private final static ODLLogger m_logger = ODLLogger.getODLLogger("com.fenledor");
    public static final ODLLogger getLogger(){
        return m_logger;
    }
}

/*
 * Locates an IT resource instance key and reads its parameters through the legacy IT resource
 * instance operations service. Each constructor fixes the key: given directly, resolved as the
 * only instance of a type, or resolved by type plus instance name. The getters then query the
 * parameter rows for that key on every call, reading each row's parameter name and value columns,
 * with nothing cached between calls. Constants collects parameter names that callers can pass to
 * the getters.
 */
package com.fenledor.helpers;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcResultSet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.core.ojdl.logging.ODLLogger;
import oracle.iam.platform.Platform;

public class ITResHelper
{
	/**
	 * Parameter names as they appear in the name column the getters read, grouped for directory,
	 * database reconciliation transport and JDBC connection resources.
	 */
	public static class Constants
	{
	    public final static String ADHostParamName = "LDAPHostName";
	    public final static String ADPrincipalParamName = "DirectoryAdminName";
	    public final static String ADPasswordParamName = "DirectoryAdminPassword";
	    public final static String ADContainerParamName = "Container";
	    public final static String ADDomainParamName = "DomainName";
	    public final static String GTCDBUserNameParamName = "DBReconTransport_username";
	    public final static String GTCDBPasswordParamName = "DBReconTransport_password";
	    public final static String GTCDBURLParamName = "DBReconTransport_url";
	    public final static String GTCDBDriverParamName = "DBReconTransport_driver";
	    public final static String JDBCDriverParamName = "Driver";
	    public final static String JDBCURLParamName = "Connect URL";
	    public final static String JDBCUsernameParamName = "Username";
	    public final static String JDBCPasswordParamName = "Password";
	}

	private static final ODLLogger m_logger = ODLLogger.getODLLogger("com.fenledor");
	
	/**
	 * Instance key used by every parameter query; stays 0 when the type-only constructor finds no
	 * instance.
	 */
	private long m_lKey;
	
	private final static String	TAG	= "ITResHelper";
	
	public ITResHelper(long lResKey)
	{
		m_lKey = lResKey;
	}
	
	/**
	 * The service returns a map from instance key string to instance name; more than one entry
	 * throws, so the loop below runs at most once, and an empty map leaves the key at 0 without an
	 * error.
	 */
	public ITResHelper(String strITResType) throws Exception
	{
		m_logger.entering(TAG, "ITResHelper", strITResType);
		m_lKey = 0;
		tcITResourceInstanceOperationsIntf intfITRes = Platform.getService(tcITResourceInstanceOperationsIntf.class);
		m_logger.finest("getting IT resource instances");
		HashMap<String, String> map = intfITRes.getITResourceInstances(strITResType);
		if (map.size() > 1)
		{
			m_logger.severe("More than one IT resource found for " + strITResType + " type");
			throw new Exception("More than one IT Resource found for " + strITResType + " type");
		}
		m_logger.finest("Getting keySet");
		Set<String> set = map.keySet();
		m_logger.finest("Converting keys to Long");
		for (String s : set)
		{
			m_logger.finest(s + " to process");
			// A non-numeric key string throws NumberFormatException out of the constructor.
			m_lKey = Long.parseLong(s);
		}
		m_logger.exiting(TAG, "ITResHelper", strITResType);
	}
	
	public ITResHelper(String strITResType, String strITResName) 
		throws tcAPIException, Exception
	{
		m_logger.entering(TAG, "ITResHelper", strITResType + " " + strITResName);
		m_lKey = 0;
		tcITResourceInstanceOperationsIntf intfITRes = Platform.getService(tcITResourceInstanceOperationsIntf.class);
		m_logger.finest("getting IT resource instances");
		HashMap<String, String> map = intfITRes.getITResourceInstances(strITResType);
		m_logger.finest("Getting keySet");
		Set<String> set = map.keySet();
		// An unknown name throws here instead of leaving the key at 0; if several instances share
		// the name, the first one the HashMap iteration yields wins.
		if (map.containsValue(strITResName))
		{
			m_logger.finest("Finding a key for the given strITResName");
			for (String s : set)
			{
				m_logger.finest(String.format("Key:%s Value:%s", s, map.get(s)));
				if (map.get(s).equals(strITResName))
				{
					m_lKey = Long.parseLong(s);
					break;
				}
			}
		}
		else
		{
			throw new Exception(String.format("%s: Can\'t find IT Resource name=%s of type=%s", 
				TAG, strITResName, strITResType));
		}
		m_logger.exiting(TAG, "ITResHelper", "IT Resource Key is set to " + m_lKey);
	}
	
	public Long getKey()
	{
		return m_lKey;
	}
	
	public String getParamValue(String strParamName)
	{
		m_logger.entering(TAG, "getParamValue", strParamName);
		tcITResourceInstanceOperationsIntf intfITRes = Platform.getService(tcITResourceInstanceOperationsIntf.class);
	
		tcResultSet res = null;
		try
		{
			res = intfITRes.getITResourceInstanceParameters(m_lKey);
			// Scans rows in order and returns the value of the first row whose name equals the
			// requested one; null means either no such row or a failure, since the catch also
			// returns null.
			for (int i = 0; i < res.getTotalRowCount(); i++)
			{
				res.goToRow(i);
			    String strName = res.getStringValue("IT Resources Type Parameter.Name");
			    String strValue = res.getStringValue("IT Resources Type Parameter Value.Value");
				// A row with a null name throws NullPointerException here, which the catch turns
				// into a null result.
				if (strName.equals(strParamName))
				{
					m_logger.exiting(TAG, "getParamValue", strValue);
					return strValue;
				}
			}
		}
		catch (Exception e)
		{
			m_logger.severe("Exception getting IT Resource parameters");
			m_logger.severe(e.toString());
			m_logger.exiting(TAG, "getParamValue", "Returning null");
			return null;
		}
		m_logger.exiting(TAG, "getParamValue", "Returning null");
		return null;
	}
	
	public Map<String, String> getParamValues(Set<String> paramSet)
	{
		m_logger.entering(TAG, "getParamValues", paramSet);
		tcITResourceInstanceOperationsIntf intfITRes = Platform.getService(tcITResourceInstanceOperationsIntf.class);
		// Left null until the query succeeds, so a failure in getITResourceInstanceParameters
		// returns null, while a failure later in the loop returns the rows collected so far.
		HashMap<String, String> retMap = null;
		try
		{
			tcResultSet res = intfITRes.getITResourceInstanceParameters(m_lKey);
			retMap = new HashMap<String, String>();
			for (int i = 0; i < res.getTotalRowCount(); i++)
			{
				res.goToRow(i);
			    String strName = res.getStringValue("IT Resources Type Parameter.Name");
			    String strValue = res.getStringValue("IT Resources Type Parameter Value.Value");
			    if (paramSet.contains(strName))
				{
					retMap.put(strName, strValue);
				}
			}
		}
		catch (Exception e)
		{
			m_logger.severe("Exception during parameters retrieval");
			m_logger.severe(e.toString());
			return retMap;
		}
		// Missing names only log a warning; asking for Username and Password when only Username is
		// stored returns a one-entry map.
		if (!retMap.keySet().containsAll(paramSet))
		{
			m_logger.warning("Not all of the parameters were found");
			m_logger.warning("The result keyset = " + retMap.keySet());
		}
		m_logger.exiting(TAG, "getParamValues", retMap);
		return retMap;
	}
	
	public Map<String, String> getAllParams()
	{
		m_logger.entering(TAG, "getAllParams");
		// Created before the query, so this method never returns null; on failure the map holds
		// whatever rows were read, possibly none, and a name repeated across rows keeps its last
		// value.
		Map<String, String> retMap = new HashMap<String, String>();
		tcITResourceInstanceOperationsIntf intfITRes = Platform.getService(tcITResourceInstanceOperationsIntf.class);
		try
		{
			tcResultSet res = intfITRes.getITResourceInstanceParameters(m_lKey);
			for (int i = 0; i < res.getTotalRowCount(); i++)
			{
				res.goToRow(i);
			    String strName = res.getStringValue("IT Resources Type Parameter.Name");
			    String strValue = res.getStringValue("IT Resources Type Parameter Value.Value");
				retMap.put(strName, strValue);
			}
		}
		catch (Exception e)
		{
			m_logger.severe("Exception during parameters retrieval: " + e.toString());
		}
		m_logger.exiting(TAG, "getAllParams", retMap.toString());
		return retMap;
	}
}

/*
 * Wraps one lookup definition, read through the legacy lookup operations service. The static
 * factory binds the lookup code and the service and checks that the lookup can be found; the two
 * readers then query that lookup by code each time they are called, returning empty or null
 * results instead of throwing.
 */
package com.fenledor.helpers;

import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.iam.platform.Platform;

public class LookupHelper
{
	private static final String TAG = "LookupHelper";	
	private static final Logger m_logger = Logger.getLogger("com.fenledor");

	private String m_strLookupName;
	private tcLookupOperationsIntf m_ifLookup;
	
	/**
	 * Returns null when findLookupsDetails throws, so the result needs a null check before use;
	 * the call's return value is discarded and only serves as that check.
	 */
	public static LookupHelper getLookupHelper(String strLookupName)
	{
		m_logger.entering(TAG, "LookupHelper", strLookupName);
		LookupHelper helper = new LookupHelper();
		helper.m_strLookupName = strLookupName;
		helper.m_ifLookup = Platform.getService(tcLookupOperationsIntf.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("Lookup Definition.Code", strLookupName);
		try
		{
			helper.m_ifLookup.findLookupsDetails(map);
		}
		catch (Exception e)
		{
			m_logger.log(Level.SEVERE, "Exception trying to find the lookup", e);
			helper = null;
		}
		m_logger.exiting(TAG, "LookupHelper");
		return helper;
	}
	
	public HashMap<String, Object> getLookupValues()
	{
		m_logger.entering(TAG, "getLookupValues");
		HashMap<String, Object> mapRes = new HashMap<String, Object>();
		try
		{
			tcResultSet rsValues = m_ifLookup.getLookupValues(m_strLookupName);
			// Builds code key to decode pairs; a repeated code key keeps the later row's decode,
			// and on failure the partly filled or empty map is still returned.
			for (int i = 0; i < rsValues.getRowCount(); i++)
			{
				rsValues.goToRow(i);
				mapRes.put(rsValues.getStringValue("Lookup Definition.Lookup Code Information.Code Key"),
					rsValues.getStringValue("Lookup Definition.Lookup Code Information.Decode"));
			}
		}
		catch (Exception e)
		{
			m_logger.log(Level.SEVERE, "Exception while getting lookup values for Lookup:" + m_strLookupName, e);
		}
		m_logger.exiting(TAG, "getLookupValues");
		return mapRes;
	}
	
	public String getLookupValueForEncoded(String strEncoded)
	{
		m_logger.entering(TAG, "getLookupValueForEncoded", strEncoded);
		String res = null;
		// A null code key is rejected before the service call; null is also the result on any
		// exception.
		if (strEncoded == null)
		{
			m_logger.severe("Encoded value can't be null");
			return res;
		}
		try
		{
			res = m_ifLookup.getDecodedValueForEncodedValue(m_strLookupName, strEncoded);
		}
		catch (Exception e)
		{
			m_logger.log(Level.SEVERE, "Exception searching for decoded value", e);
			return res;
		}
		m_logger.exiting(TAG, "getLookupValueForEncoded", res);
		return res;
	}
}

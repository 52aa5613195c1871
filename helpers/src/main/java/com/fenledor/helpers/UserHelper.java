package com.fenledor.helpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * Helper class implements some useful methods for operations with users
 */
public class UserHelper {
    /**
     * Typed names for user attributes
     */
    public static class AttrNames {
	public static final String strUserKeyAtt = UserManagerConstants.AttributeName.USER_KEY.getName();
	public static final String strEmailAtt = UserManagerConstants.AttributeName.EMAIL.getName();
	public static final String strFirstNameAtt = UserManagerConstants.AttributeName.FIRSTNAME.getName();
	public static final String strLastNameAtt = UserManagerConstants.AttributeName.LASTNAME.getName();
	public static final String strDisplayNameAtt = UserManagerConstants.AttributeName.DISPLAYNAME.getName();
	public static final String strLoginAtt = UserManagerConstants.AttributeName.USER_LOGIN.getName();
	public static final String strEmpnoAtt = UserManagerConstants.AttributeName.EMPLOYEE_NUMBER.getName();
	public static final String strPhoneAtt = UserManagerConstants.AttributeName.PHONE_NUMBER.getName();
	public static final String strMgrKeyAtt = UserManagerConstants.AttributeName.MANAGER_KEY.getName();
	public static final String strMgrNameAtt = UserManagerConstants.AttributeName.MANAGER_NAME.getName();
	public static final String strTitleAtt = UserManagerConstants.AttributeName.TITLE.getName();
	/**
	 * These are custom attribute names written as plain strings, not taken from
	 * UserManagerConstants.
	 */
	public static final String strSuperAtt = "super_emp_no";
    public static final String strEmailPSAtt = "ps_email";
    public static final String strPSActionAtt="action";
    public static final String strSectNoAtt= "sect_no";
    public static final String strSectionAtt= "Section";
    public static final String strBUAtt= "BU";

    }

    /**
     * Get value of a specific user attribute
     *
     * @param strUserKey     User key of a user, which details are retrieved
     * @param strAttrName    Name of a user attribute, which value to retrieve
     * @return Value of a specific user attribute or null
     */
    public String fnGetUserAttribute(String strUserKey, String strAttrName) {
	// Only the attribute name is logged on entry, not the user key.
	logger.entering(TAG, "fnGetUserAttribute", strAttrName);

	if (strUserKey == null || strAttrName == null) {
	    logger.severe("Input parameters must be not null. Exiting with null result");
	    return null;
	}

	// building a list of attributes to retrieve
	Set<String> setAttr = new HashSet<String>();
	// Only the one requested attribute is fetched. The false argument below means strUserKey is
	// taken as a user key, not a login.
	setAttr.add(strAttrName);

	// gettng user details
	User usr;
	try {
	    usr = m_usrMgr.getDetails(strUserKey, setAttr, false);
	} catch (Exception e) {
	    logger.log (Level.SEVERE, "Error trying to get user attribure " + strAttrName + " for user key:" + strUserKey, e);
	    return null;
	}

	// getting attribute value, if it's not null
	String strRes = (usr.getAttribute(strAttrName)==null)?null:usr.getAttribute(strAttrName).toString();
	logger.exiting(TAG, "fnGetUserAttribute", strRes);
	return strRes;
    }

    /**
     * A failed lookup gives an empty map, never null. On success the map returned by getDetails is
     * passed back, and there is no null check on the arguments here.
     */
    public Map<String,Object> fnGetUserAttributes(String strUserKey, Set<String> retAttrs) {
	logger.entering(TAG,"fnGetUserAttributes");
	Map<String,Object> retMap=new HashMap<String,Object>();
	
	User usr;
	try {
	    usr=m_usrMgr.getDetails(strUserKey,retAttrs,false);
	}catch (Exception e) {
	    logger.severe("Error trying to get user attributes for user key:" + strUserKey);
	    logger.exiting (TAG,"fnGetUserAttributes");
	    return retMap;
	}
	retMap=usr.getAttributes();

	logger.exiting(TAG,"fnGetUserAttributes",retMap.toString());
	return retMap;
    }
    
    public Map<String,Object> fnGetUserAttributes(String strUserKey,String... retAttrs) {
        // The names are copied into a set, so duplicates collapse. Calling with no names passes an
        // empty set.
        return fnGetUserAttributes(strUserKey, new HashSet(Arrays.asList(retAttrs)));
    }

    /**
     * Find user, which Employee Number specified as a parameter
     *
     * @param strEmpNo     Employee Number of searching user
     * @return User key of a user found or null
     */
    public String findUserByEmpNo(String strEmpNo) {
	logger.entering(TAG, "findUserByEmpNo", strEmpNo);

	SearchCriteria srchCriteria = new SearchCriteria (AttrNames.strEmpnoAtt, strEmpNo, SearchCriteria.Operator.EQUAL);

	Set<String> retAttrs = new HashSet<String>();
	retAttrs.add(AttrNames.strUserKeyAtt);
	String strRes = null;

	try {
	    List<User> users = m_usrMgr.search(srchCriteria, retAttrs, null);
	    // No match and several matches both give null, as does an exception, so callers cannot
	    // tell these cases apart.
	    if (users.size() > 1 || users.size() == 0) {
		logger.severe("Other than one user found");
	    }
	    else strRes = users.get(0).getEntityId();
	}
	catch (Exception e) {
		logger.severe("Exception during a user search");
		logger.severe (e.toString());
		return null;
	}
	logger.exiting(TAG, "findUserByEmpNo", strRes);
	return strRes;
    }

    /**
     * The result is the manager's user key when exactly one user matches, -1 when no user has the
     * supervisor's employee number, and 0 when several match or any step throws.
     */
    public Long findUserSuperId (String strUserKey) {
    	logger.entering(TAG, "findUserSuperId", strUserKey);
    	Long ret = 0L;
    	// getting user's super's Employee Number
    	try {
    	// When the attribute is unset this is null, and that null is passed to the search as is.
    	String strMgrEmpNo = fnGetUserAttribute (strUserKey, AttrNames.strSuperAtt);
		logger.finest("Searching for User with Employee Number=" + strMgrEmpNo);

		// Construct the SearchCriteria object for a search based on Employee Number
		SearchCriteria srchCriteria = new SearchCriteria(AttrNames.strEmpnoAtt, strMgrEmpNo,
		SearchCriteria.Operator.EQUAL);

		// Attributes to be returned by the search.
		Set<String> retAttributes = new HashSet<String>();
		retAttributes.add(AttrNames.strEmpnoAtt);
		retAttributes.add(AttrNames.strUserKeyAtt);

		// Search in UM on the criteria passed through client
		List<User> listUser = m_usrMgr.search(srchCriteria, retAttributes, null);
		switch (listUser.size()) {
			case 0:	logger.severe ("User with Emp# " + strMgrEmpNo + " was not found"); return -1L;
			case 1:
				User usr = listUser.get(0);
				// The entity id is parsed as a number; a non-numeric id throws and is caught
				// below, giving 0.
				ret = Long.parseLong(usr.getEntityId());
				logger.exiting(TAG, "findUserSuperId", ret);
				return ret;
			default: logger.severe ("Found more than one user with Employee Number=" + strMgrEmpNo);
				return 0L;
		}
	}
    	catch (Exception e) {
    		logger.severe ("Can't find user's manager id");
    		logger.severe (e.toString());
    		ret = 0L;
    	}
    	return ret;
    }

    public String getConfiguredUserNameDomain() {
        logger.entering(TAG, "getConfiguredUserNameDomain");
        String ptyName = "XL.UserNameDomain";
        SystemConfigurationService confService = Platform.getService(SystemConfigurationService.class);
        SystemProperty sysProp = null;
        String ptyValue = null;
        try {
            sysProp = confService.getSystemProperty(ptyName);
        } catch (SystemConfigurationServiceException e) {
            logger.severe("SystemConfigurationServiceException");
            e.printStackTrace();
        }
        // The result is null when the lookup throws or the property is absent.
        if (sysProp != null) ptyValue = sysProp.getPtyValue();
        logger.exiting(TAG, "getConfiguredUserNameDomain", ptyValue);
        return ptyValue;
    }
    
    public boolean setChangePwdFlag(String strUserKey) {
    	logger.entering (TAG, "setChangePwdFlag", strUserKey);
    	
    	User usr = new User(strUserKey);
        // This uses getId() rather than getName(), unlike the AttrNames constants.
        usr.setAttribute(UserManagerConstants.AttributeName.CHANGE_PWD_AT_NEXT_LOGON.getId(),"1");
        boolean bRes = false;
        try{
             // The result is true only when modify reports "COMPLETED" in any case; any other
             // status or an exception gives false.
             bRes = m_usrMgr.modify(usr).getStatus().equalsIgnoreCase("COMPLETED");
             
        } catch (Exception e) {
        	logger.severe ("Exception while setting Must Change Password flag for a user");
        	logger.log(Level.SEVERE, "Exception", e);
        }
    	logger.exiting(TAG, "setChangePwdFlag", bRes);
    	return bRes;
    }
    
    /**
     * User Manager instance for user-related operations
     */
    private final UserManager m_usrMgr = Platform.getService(UserManager.class);

    // Logger and Tag
    private static final String TAG = "UserHelper";

    private final Logger logger = Logger.getLogger("com.fenledor");

}

package com.ixrolio.optivity.ncs.exception;

/**
 * <code>AccessViolationException</code> may be thrown by
 * any methods in the NCS when an operation is attempted
 * that the current user may not legally perform.
 */
public class AccessViolationException extends NCSRuntimeException {

	private String _userName;
	private String _objectName;
	private String _privilege;
	
	/**
	 * Arguments come as user, privilege, object; the user name is stored but never appears in the
	 * message.
	 */
	public AccessViolationException(String userName, String privilege,
		String objectName)
	{
		_userName = userName;
		_objectName = objectName;
		_privilege = privilege;
	}

	/**
	 * Get the Name of the user generating this Access Violation.
	 * 
	 * @return The Name of the user generating this Access Violation.
	 */
	public String getUserName() {
		return _userName;
	}

	/**
	 * Get the Name of the Object that this Access Violation uses.
	 * 
	 * @return The Name of the Object that this Access Violation uses.
	 */
	public String getObjectName() {
		return _objectName;
	}

	/**
	 * Get the Permission violated by this Access Violation.
	 * 
	 * @return The Permission violated by this Access Violation.
	 */
	public String getProblem() {
		// Returns the privilege passed to the constructor.
		return _privilege;
	}

	/**
	 * Gets the detail message of this Access Violation.
	 * 
	 * @return The detail message of this Access Violation.
	 */
	public String getMessage() {
		// Privilege and object name are joined with no separator. For example, "read" and
		// "router1" give "Access Violation: readrouter1", and a null part prints as "null".
		return "Access Violation: " + getProblem() + getObjectName();
	}
}

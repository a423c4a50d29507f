package com.jalrilor.util;

import java.util.Vector;

/**
 * An authentication engine, installed through Security.setAuthenticator.
 */
public interface AuthenticationProvider
{
	/**
	 * @return the groups of the user if user name and password are accepted; null otherwise
	 */
	public Vector authenticate(String userName, String password);
}

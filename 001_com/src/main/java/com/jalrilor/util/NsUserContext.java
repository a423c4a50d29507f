package com.jalrilor.util;

/**
 * The state of one user session: user name, whether the user has been authenticated, and the
 * language chosen at logon.
 */
public class NsUserContext
{
	private String _userName = null;
	private boolean _authenticated = false;
	protected int language;

	public String getUserName()
	{
		return _userName;
	}

	public void setUserName(String userName)
	{
		_userName = userName;
	}

	public boolean isAuthenticated()
	{
		return _authenticated;
	}

	public void isAuthenticated(boolean authenticated)
	{
		_authenticated = authenticated;
	}

	public void setLanguage(int languageID)
	{
		language = languageID;
	}
}

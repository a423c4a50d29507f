/*
 * Holds connection details for one FTP server: display name, address, user, password, initial
 * directory and current working directory. flatten writes a tag only for each field that is not
 * null. inflate reads all six back by tag name, with the working directory stored under "curDir".
 * Three constructors set the working directory to an empty string, so it is written unless null is
 * passed or set.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class FTPServerInfo implements Serializable {

	private String _name;
	private String _ip;
	private String _user;
	private String _password;
	private String _initDir;
	private String currentWorkingDirectory;

	/**
	 * Starts the working directory as an empty string rather than null, so flatten still writes a
	 * "curDir" tag.
	 */
	public FTPServerInfo() {
		_name = null;
		_ip = null;
		_user = null;
		_password = null;
		_initDir = null;
		currentWorkingDirectory = "";
	}

	public FTPServerInfo(String name, String ip, String user, String password, String initDir) {
		_name = name;
		_ip = ip;
		_user = user;
		_password = password;
		_initDir = initDir;
		currentWorkingDirectory = "";
	}

	/**
	 * curwdir is stored as given, so passing null makes flatten omit the curDir tag.
	 */
	public FTPServerInfo(String name, String ip, String user, String password, String initDir, String curwdir) {
		_name = name;
		_ip = ip;
		_user = user;
		_password = password;
		_initDir = initDir;
		currentWorkingDirectory = curwdir;
	}

	/**
	 * Takes address, user and password in that order, unlike the longer constructors that start
	 * with the name; name and initial directory stay null.
	 */
	public FTPServerInfo(String ip, String user, String password) {
		_ip = ip;
		_user = user;
		_password = password;
		_name = null;
		_initDir = null;
		currentWorkingDirectory = "";
	}

	public void setName(String name) { _name = name; }
	public String getName() { return _name; }
	public void setIP(String ip) { _ip = ip; }
	public String getIP() { return _ip; }
	public String getUser()
	{
		return _user;
	}

	public void setUser(String _user)
	{
		this._user = _user;
	}
	public void setPassword(String password) { _password = password; }
	public String getPassword() { return _password; }
	public String getInitDir() { return _initDir; }
	public void setInitDir(String d) { _initDir = d; } 

	// ICommand interface
	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation vr = new NsTagValueRepresentation (this.getClass());

		if (_name != null)
			vr.addTag("name", _name);
		if (_ip != null)
			vr.addTag("ip", _ip);
		if (_user != null)
			vr.addTag("user", _user);
		if (_password != null)
			vr.addTag("password", _password);
		if (_initDir != null)
			vr.addTag("initDir", _initDir);
		if (currentWorkingDirectory != null)
			vr.addTag("curDir", currentWorkingDirectory);
		
		return vr;
	}

	public Serializable inflate(NsTagValueRepresentation rep) {
		_name = rep.getValue("name");
		_ip = rep.getValue("ip");
		_user = rep.getValue("user");
		_password = rep.getValue("password");
		_initDir = rep.getValue("initDir");
		// Tags that flatten left out come back as whatever getValue returns for a missing tag.
		currentWorkingDirectory = rep.getValue("curDir");

		return this;
	}

	/**
	 * @see com.jalrilor.util.ICommand#migrateTags(NsTagValueRepresentation, int)
	 */
	public void migrateTags(NsTagValueRepresentation rep, int oldVersion)
	{
	}

	/**
	 * @see com.jalrilor.util.ICommand#getVersion()
	 */
	public long getVersion()
	{
		return 2000;
	}

	public String getCurrentWorkingDirectory() {
		return currentWorkingDirectory;
	}

	public void setCurrentWorkingDirectory(String string) {
		currentWorkingDirectory = string;
	}

}

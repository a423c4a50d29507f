/*
 * Holds one FTP server's connection settings (host name, user name, password, start directory and
 * current working directory) together with the name shown for it in a user interface. Setters turn
 * null into an empty string, except the working-directory setter, which stores what it is given.
 * Two models are equal when their server names match, and hashCode hashes that same name, so
 * hashed collections agree with equals.
 */
package com.jalrilor.configurator.common;

public class FTPServerModel {
    
    private String ftpServerName;
    private String ftpUserName;
    private String ftpPassword;
    private String ftpServerInitDirectory;
    private String uiVisibleName;
    private String currentWorkingDirectory;
    
    public static final String DEFAULT_STRING_VALUE = new String("");
    public static final String DEFAULT_SERVER_UI_NAME = "User-entered FTP server";

    public FTPServerModel() {
	this.ftpServerName = DEFAULT_STRING_VALUE;
	this.ftpUserName = DEFAULT_STRING_VALUE;
	this.ftpPassword = DEFAULT_STRING_VALUE;
	this.ftpServerInitDirectory = DEFAULT_STRING_VALUE;
	// The no-argument model starts with every setting empty and the fixed UI label.
	this.uiVisibleName = DEFAULT_SERVER_UI_NAME;
	this.currentWorkingDirectory = DEFAULT_STRING_VALUE;
    }

    public FTPServerModel(String ftpServerName, String ftpUserName, 
			  String ftpPassword, String ftpServerInitDirectory) {
	this.ftpServerName = ftpServerName;
	this.ftpUserName = ftpUserName;
	this.ftpPassword = ftpPassword;
	this.ftpServerInitDirectory = ftpServerInitDirectory;
	this.uiVisibleName = DEFAULT_SERVER_UI_NAME;
	if (ftpServerInitDirectory == null) {
	    ftpServerInitDirectory = DEFAULT_STRING_VALUE;
	}
	// The working directory starts at the start directory, or empty when that argument is null.
	this.currentWorkingDirectory = ftpServerInitDirectory;
    }

    /**
     * Lets a caller set a working directory apart from the start directory; no null substitution
     * happens here.
     */
    public FTPServerModel(String ftpServerName, String ftpUserName, 
	String ftpPassword, String ftpServerInitDirectory,
	String currentWorkingDirectory) {
	this.ftpServerName = ftpServerName;
	this.ftpUserName = ftpUserName;
	this.ftpPassword = ftpPassword;
	this.ftpServerInitDirectory = ftpServerInitDirectory;
	this.uiVisibleName = DEFAULT_SERVER_UI_NAME;
	this.currentWorkingDirectory = currentWorkingDirectory;

    }

    public String getFTPServerName() {
	return this.ftpServerName;
    }

    public void setFTPServerName(String ftpServerName) {
	if (ftpServerName != null) {
	    this.ftpServerName = ftpServerName;
	} else {
	    this.ftpServerName = DEFAULT_STRING_VALUE;
	}
    }

    public String getFTPUserName() {
	return this.ftpUserName;
    }

    public void setFTPUserName(String ftpUserName) {
	if (ftpUserName != null) {
	    this.ftpUserName = ftpUserName;
	} else {
	    this.ftpUserName = DEFAULT_STRING_VALUE;
	}
    }

    public String getFTPPassword() {
	return this.ftpPassword;
    }

    public void setFTPPassword(String ftpPassword) {
	if (ftpPassword != null) {
	    this.ftpPassword = ftpPassword;
	} else {
	    this.ftpPassword = DEFAULT_STRING_VALUE;
	}
    }
    
    public String getFTPServerInitDirectory() {
	return this.ftpServerInitDirectory;
    }

    public void setFTPServerInitDirectory(String ftpServerInitDirectory) {
	if (ftpServerInitDirectory != null) {
	    this.ftpServerInitDirectory = ftpServerInitDirectory;
	} else {
	    this.ftpServerInitDirectory = DEFAULT_STRING_VALUE;
	}
    }
    
    /**
     * Returns the UI label, so anything that renders the model through toString shows that label
     * rather than the host.
     */
    public String toString() {
	return this.uiVisibleName;
    }
    
    public String getUiVisibleName() {
	return uiVisibleName;
    }

    public void setUiVisibleName(String uiVisibleName) {
	if (uiVisibleName != null) {
	    this.uiVisibleName = uiVisibleName;
	} else {
	    // Null becomes empty, not the default label.
	    this.uiVisibleName = DEFAULT_STRING_VALUE;
	}
    }
    
    /** Returns true if the FTPServer name is equal to this one.
     */
    public boolean equals(FTPServerModel ftpServerObj) {
	
	// Only the server name is compared; user, password and directories are ignored, so two logins
	// to one host count as equal.
	if (ftpServerObj == null) {
	    return false;
	} else if (ftpServerObj.getFTPServerName().equals(this.getFTPServerName())) {
	    return true;
	} else {
	    return false;
	}
    }      
   
    @Override
    public boolean equals(Object obj) {
	// Routes Object comparisons to the name-based overload so collections use the same rule.
	return obj instanceof FTPServerModel && equals((FTPServerModel) obj);
    }

    @Override
    public int hashCode() {
	// Null-checked because a constructor can store a null name.
	return this.ftpServerName == null ? 0 : this.ftpServerName.hashCode();
    }

    public String getCurrentWorkingDirectory() {
	return currentWorkingDirectory;
    }

    /**
     * @param currentWorkingDirectory The currentWorkingDirectory to set.
     */
    public void setCurrentWorkingDirectory(String currentWorkingDirectory) {
	// Stored as given, null included, unlike the other setters.
	this.currentWorkingDirectory = currentWorkingDirectory;
    }
}

/*
 * Wraps a file management request in a GenericCommand. Each setting is stored under a string key
 * through set and read back with get, getInt or getBoolean. The int constants fall into four
 * groups: functions GET through INDEPENDENT, file types CONFIG through FILE_SYSTEM, drivers
 * NETWORK, TFTP and FTP, and request kinds PARAMETER_REQUEST through FTP_REQUEST_COMMAND_ONLY.
 * Each setter and its getter share one key, so both must use the same string. The object getters
 * cast whatever get returns, while the two boolean getters and getDestination supply defaults when
 * nothing is stored.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.GenericCommand;

import java.util.Vector;

public class FileMgmtCommand extends GenericCommand
{

	/*
	 * Functions
	 */
	public static final int GET = 0;
	public static final int PUT = 1;
	public static final int UPDATE = 2;
	public static final int INDEPENDENT = 3;

	/*
	 * Types
	 */
	public static final int CONFIG = 2;
	/**
	 * File types start at CONFIG = 2, so CONFIG and IMAGE share values with UPDATE and
	 * INDEPENDENT; they are kept apart only because they sit under different keys, "type" and
	 * "function".
	 */
	public static final int IMAGE = 3;
	public static final int FILE = 4;
	public static final int FILE_SYSTEM = 5;

	/*
	 * Drivers
	 */
	public static final int NETWORK = 50;
	/**
	 * Driver codes 50 to 52 lie above every other group here, so they never collide with function,
	 * type or request codes.
	 */
	public static final int TFTP = 51;
	public static final int FTP = 52;

	/*
	 * Misc.
	 */
	public static final int PARAMETER_REQUEST = 10;
	/**
	 * Request codes run from 10 to 26 and do not overlap the function, type or driver codes.
	 */
	public static final int DRIVER_REQUEST = 11;
	public static final int PERFORM_OPERATION = 12;
	public static final int AUTO_DISCOVER_REQUEST = 13;
	public static final int AUTO_DISCOVER_RESPONSE = 14;
	public static final int LABEL_REQUEST = 15;
	public static final int TFTP_FILE_LIST_REQUEST = 16;
	public static final int DEVICE_LIST_REQUEST = 17;
	public static final int SCHEDULE_OPERATION = 18;
	public static final int FILE_LIST_REQUEST = 19;
	public static final int FILTER_BROWSER_LIST = 20;
	public static final int FTP_FILE_LIST_REQUEST = 21;
	public static final int FTP_DISCONNECT = 22;
	public static final int FTP_SERVER_INFO = 23;
	public static final int FTP_SERVER_LIST = 24;
	public static final int FTP_ERROR = 25;
	public static final int FTP_REQUEST_COMMAND_ONLY = 26;


	public FileMgmtCommand()
	{
	}

	public PropertySet getScheduledPropertySet()
	{
		// The cast throws ClassCastException if something other than a PropertySet was stored
		// under this key.
		return (PropertySet) get("scheduledPropertySet");
	}
	public void setScheduledPropertySet(PropertySet scheduledPropertySet)
	{
		this.set("scheduledPropertySet", scheduledPropertySet);
	}
	public NsKey getScheduledJobParent()
	{
		return (NsKey) get("scheduledJobParent");
	}
	public void setScheduledJobParent(NsKey scheduledJobParent)
	{
		this.set("scheduledJobParent", scheduledJobParent);
	}	

	public int getFunction()
	{
		return getInt("function");
	}
	public void setFunction(int function)
	{
		this.set("function", function);
	}
	public void setFileType(int t)
	{
		this.set("type", t);
	}
	public int getFileType()
	{
		return getInt("type");
	}
	public void setSource(int s)
	{
		this.set("source", s);
	}
	public int getSource()
	{
		return getInt("source");
	}
	public void setOperation(int op)
	{
		this.set("operation", op);
	}
	public int getOperation()
	{
		return getInt("operation");
	}

	public void setSelection(Vector selection) {
		this.set("selection", selection);
	}
	public Vector getSelection() {
		return (Vector) this.get("selection");
	}

	public void setDrivers(Vector v) {
		this.set("drivers", v);
	}
	public Vector getDrivers() {
		return (Vector) this.get("drivers");
	}

	public void setDriverPropertySets(Vector propsets) {
		this.set("driverPropertySets", propsets);
	}
	public Vector getDriverPropertySets() {
		return (Vector) this.get("driverPropertySets");
	}

	public void setLabel(String label) {
		this.set("label", label);
	}

	public String getLabel() {
		return (String) this.get("label");
	}
	public void setComment(String comment) {
		this.set("comment", comment);
	}

	public String getComment() {
		return (String) this.get("comment");
	}

	public void setComponents(String comp) {
		this.set("components", comp);
	}

	public String getComponents() {
		return (String) this.get("components");
	}	

	/**
	 * The key is spelled "labellist" in lower case, so any other lookup must use that exact
	 * spelling.
	 */
	public void setLabelList(Vector labels) {
		this.set("labellist", labels);
	}

	public Vector getLabelList() {
		return (Vector) this.get("labellist");
	}
	public void setList(Vector list) {
		this.set("list", list);
	}

	public Vector getList() {
		return (Vector) this.get("list");
	}

	public void setCli(boolean cli) {
		this.set("cli", cli);
	}

	/**
	 * getBoolean returns a Boolean that is null when "cli" was never set, so the flag defaults to
	 * false.
	 */
	public boolean getCli() {
		boolean cli = false;
		Boolean clibool = this.getBoolean("cli");
		if (clibool != null) {
			cli = clibool.booleanValue();
		}
		return cli;
	}

	public void setDestination (Vector dests) {
		this.set("dest", dests);
	}
	public Vector getDestination () {
		// An unset "dest" key gives a new empty Vector that is not stored, so adding to it does
		// not change the command.
		Vector dests = (Vector) this.get("dest");
		if (dests == null) {
			dests = new Vector();
		}
		return dests;
	}

	/**
	 * Wraps each key in a CommandEntry and keeps their order; every element must be an NsKey or
	 * the cast throws ClassCastException, and an empty vector gives an empty result.
	 */
	public static Vector keysToEntries (Vector keys) {
		Vector entrys = new Vector();
		for (int i = 0; i < keys.size(); i++) {
			entrys.addElement(new CommandEntry((NsKey)keys.elementAt(i)));
		}
		return entrys;
	}

	public void setTFTPServerIP(String ip) {
		this.set("tftpServerIP", ip);
	}

	public String getTFTPServerIP() {
		return (String) this.get("tftpServerIP");
	}

	public void setFTPServerList(Vector ftpServerList) {
		this.set("ftpServerList", ftpServerList);
	}

	public Vector getFTPServerList() {
		return (Vector) this.get("ftpServerList");
	}

	public void setFTPServerIP(String ip) {
		this.set("ftpServerIP", ip);
	}

	public String getFTPServerIP() {
		return (String) this.get("ftpServerIP");
	}

	public void setFTPUserName(String userName) {
		this.set("ftpUserName", userName);
	}

	public String getFTPUserName() {
		return (String) this.get("ftpUserName");
	}

	public void setFTPPassword(String password) {
		this.set("ftpPassword", password);
	}

	public String getFTPPassword() {
		return (String) this.get("ftpPassword");
	}

	public void setFTPDirectory(String directory) {
		this.set("ftpDirectory", directory);
	}

	public String getFTPDirectory() {
		return (String) this.get("ftpDirectory");
	}

	public void setUseExternalTFTPAddress(boolean useExternalTFTP) {
		this.set("useExternalTFTP", useExternalTFTP);
	}

	public boolean getUseExternalTFTPAddress() {
		boolean result= false;
		// As in getCli, an absent "useExternalTFTP" value makes this return false.
		Boolean x = getBoolean("useExternalTFTP");
		if (x != null)
			result = x.booleanValue();
		return result;
	}

	public void setPreferredDriver(String preferredDriver) {
		this.set("preferredDriver", preferredDriver);
	}

	public String getPreferredDriver() {
		return (String) this.get("preferredDriver");
	}

	/**
	 * Stored under "browser_list", the only key here written with an underscore.
	 */
	public void setBrowserList(Vector list) {
		this.set("browser_list", list);
	}

	public Vector getBrowserList() {
		return (Vector) this.get("browser_list");
	}

	public void setFTPErrorMessage(String msg) {
		this.set("ftpErrorMessage", msg);
	}

	public String getFTPErrorMessage() {
		return (String) this.get("ftpErrorMessage");
	}

	/**
	 * Stored on the command itself, apart from the working directory that each FTPServerInfo
	 * holds.
	 */
	public String getCurrentWorkingDirectory() {
		return (String) this.get("currentWorkingDirectory");
	}
	
	public void setCurrentWorkingDirectory(String cwd) {
		this.set("currentWorkingDirectory", cwd);
		
	}
}

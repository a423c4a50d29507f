/*
 * Holds one export target's settings: a key, distributor name, display name, icon, format, device
 * address, TFTP server and file name, two passwords, plus a save-package flag and package text.
 * Each constructor fills a leading subset of these and leaves the rest null. flatten and inflate
 * turn the ten values from key through the passwords into a tagged representation and back under
 * fixed tag names, so the two methods must keep using the same names.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class ExportEntry implements Serializable {

    private String _distributorName;
    private String _name;
    private String _icon;
    private String _format;
    private String _ipAddress;
    private String _tftpServer;
    private String _tftpFileName;
    private String _telnetPassword;
    private String _enablePassword;
    /**
     * Only the four-argument constructor with the boolean sets this; every other path leaves it
     * false.
     */
    private boolean _saveExportPackage = false;
    private String _exportPackage;
    private NsKey _key;

    /**
     * Leaves every field null; inflate can then fill them from a tagged representation.
     */
    public ExportEntry() {
	_distributorName = null;
	_name = null;
	_icon = null;
	_format = null;
	_key = null;
	_ipAddress = null;
	_tftpServer = null;
	_tftpFileName = null;
	_telnetPassword = null;
	_enablePassword = null;
    }

    public void setFormat(String format) {
	_format = format;
    }

    public String getFormat() {
	return _format;

    }

    /**
     * Chains to the three-argument constructor, so icon, format and the network and password
     * fields stay null, then records the flag.
     */
    public ExportEntry(NsKey key, String distributorName, String name,
		       boolean saveExport) {
	this(key, distributorName, name);
	_saveExportPackage = saveExport;
    }

    /**
     * Overloaded name: this form reports the flag, while the String form below stores the package
     * text and leaves the flag alone.
     */
    public boolean savePackage() {
	return _saveExportPackage;
    }

    public String getPackage() {
	return _exportPackage;

    }

    public void savePackage(String export_package) {
	_exportPackage = export_package;
    }

    public ExportEntry(NsKey key) {
	_distributorName = null;
	_name = null;
	_icon = null;
	_format = null;
	_key = key;
	_ipAddress = null;
	_tftpServer = null;
	_tftpFileName = null;
	_telnetPassword = null;
	_enablePassword = null;
    }

    public ExportEntry(NsKey key, String distributorName) {
	_distributorName = distributorName;
	_name = null;
	_icon = null;
	_format = null;
	_key = key;
	_ipAddress = null;
	_tftpServer = null;
	_tftpFileName = null;
	_telnetPassword = null;
	_enablePassword = null;
    }

    public ExportEntry(NsKey key, String distributorName, String name) {
	_distributorName = distributorName;
	_name = name;
	_icon = null;
	_format = null;
	_key = key;
	_ipAddress = null;
	_tftpServer = null;
	_tftpFileName = null;
	_telnetPassword = null;
	_enablePassword = null;
    }

    public ExportEntry(NsKey key, String distributorName, String name,
		       String icon) {
	_distributorName = distributorName;
	_name = name;
	_icon = icon;
	_format = null;
	_key = key;
	_ipAddress = null;
	_tftpServer = null;
	_tftpFileName = null;
	_telnetPassword = null;
	_enablePassword = null;
    }

    public ExportEntry(NsKey key, String distributorName, String name,
		       String icon, String format) {
	_distributorName = distributorName;
	_name = name;
	_icon = icon;
	_format = format;
	_key = key;
	_ipAddress = null;
	_tftpServer = null;
	_tftpFileName = null;
	_telnetPassword = null;
	_enablePassword = null;
    }

    /**
     * Only constructor that sets the address, TFTP and password fields; the flag stays false and
     * the package text null.
     */
    public ExportEntry(NsKey key, String distributorName, String name,
		       String icon, String format, String ipAddress,
		       String tftpServer, String tftpFileName,
		       String telnetPassword, String enablePassword) {
	_distributorName = distributorName;
	_name = name;
	_icon = icon;
	_format = format;
	_key = key;
	_ipAddress = ipAddress;
	_tftpServer = tftpServer;
	_tftpFileName = tftpFileName;
	_telnetPassword = telnetPassword;
	_enablePassword = enablePassword;
    }


    public String getIcon() {
	return _icon;
    }

    public void setIcon(String icon) {
	_icon = icon;
    }

    public NsKey getKey() {
	return _key;
    }

    public String getDistributorName() {
	return _distributorName;
    }

    public String getName() {
	return _name;
    }

    /**
     * Writes ten tags; short names such as tftpS and Tpwd are the exact keys inflate reads back,
     * so renaming one here or there stops anything flattened under the old name from reading back.
     */
    public NsTagValueRepresentation flatten() {
	NsTagValueRepresentation tvr = new NsTagValueRepresentation(this.getClass());
	tvr.addTag("key", _key);
	tvr.addTag("dist", _distributorName);
	tvr.addTag("name", _name);
	tvr.addTag("icon", _icon);
	tvr.addTag("format", _format);
	tvr.addTag("ipAddr", _ipAddress);
	tvr.addTag("tftpS", _tftpServer);
	tvr.addTag("tftpF", _tftpFileName);
	tvr.addTag("Tpwd", _telnetPassword);
	tvr.addTag("Epwd", _enablePassword);
	return tvr;
    }

    public Serializable inflate(NsTagValueRepresentation tvr) {
	// The key is stored as a nested representation and rebuilt through its own inflate, while the
	// other nine values are read back as plain strings.
	_key = (NsKey)tvr.getSubTag("key").inflate();
	_distributorName = tvr.getValue("dist");
	_name = tvr.getValue("name");
	_icon = tvr.getValue("icon");
	_format = tvr.getValue("format");
	_ipAddress = tvr.getValue("ipAddr");
	_tftpServer = tvr.getValue("tftpS");
	_tftpFileName = tvr.getValue("tftpF");
	_telnetPassword = tvr.getValue("Tpwd");
	_enablePassword = tvr.getValue("Epwd");
	// Returns this same instance, filled in place.
	return this;
    }

    public void migrateTags(NsTagValueRepresentation tvr, int sourceVersion) {

    }

    /**
     * Constant version number 2000 reported for this class.
     */
    public long getVersion() {
	return 2000L;
    }
}

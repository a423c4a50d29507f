/*
 * CommandEntry holds the settings for one command target: keys, display name and icon, device
 * address, community, driver, FTP server details, file choices and a property set. Plain setters
 * and getters read and write these fields. flatten writes each set field as a named tag, and
 * inflate reads the same tag names back into this instance and returns it. Any field added to one
 * of the two methods must be added to the other, or it is lost on a round trip.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Vector;

public class CommandEntry
    implements Serializable {
  private NsKey _key;
  private NsKey _originalSelection;
  private String _name;
  private String _icon;
  private PropertySet _propertySet = null;
  String _driver;
  String _ip;
  String _community;
  String _selectedFile = null;
  Vector _fileList = null;
  String _ftpServerIP = null;
  String _ftpServerUser = null;
  String _ftpServerPassword = null;

  public CommandEntry() {
    _key = null;
    _name = null;
    _icon = null;
  }

  public CommandEntry(NsKey key) {
    _key = key;
    _name = null;
    _icon = null;
  }

  public CommandEntry(NsKey key, String name, String icon) {
    _key = key;
    _name = name;
    _icon = icon;
  }

  /**
   * This constructor and setPropertySet are the only places that set the property set; the other
   * constructors leave it null.
   */
  public CommandEntry(NsKey key, String name, String icon,
      PropertySet propertySet) {
    _key = key;
    _name = name;
    _icon = icon;
    _propertySet = propertySet;
  }

  public void setName(String name) {
    _name = name;
  }

  public void setIP(String ip) {
    _ip = ip;
  }

  public String getIP() {
    return _ip;
  }

  public String getCommunity() {
    return _community;
  }

  public void setCommunity(String s) {
    _community = s;
  }

  public void setDriver(String s) {
    _driver = s;
  }

  public String getDriver() {
    return _driver;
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

  public void setKey(NsKey k) {
    _key = k;
  }

  public String getName() {
    return _name;
  }

  public void setFileList(Vector s) {
    _fileList = s;
  }

  public Vector getFileList() {
    return _fileList;
  }

  public void setSelectedFile(String s) {
    _selectedFile = s;
  }

  public String getSelectedFile() {
    return _selectedFile;
  }

  public void setOriginalSelection(NsKey s) {
    _originalSelection = s;
  }

  public NsKey getOriginalSelection() {
    return _originalSelection;
  }

  public void setFTPServerIP(String s) {
    _ftpServerIP = s;
  }

  public String getFTPServerIP() {
    return _ftpServerIP;
  }

  public void setFTPServerUser(String s) {
    _ftpServerUser = s;
  }

  public String getFTPServerUser() {
    return _ftpServerUser;
  }

  public void setFTPServerPassword(String s) {
    _ftpServerPassword = s;
  }

  public String getFTPServerPassword() {
    return _ftpServerPassword;
  }

  /**
   *  Flatten this class into a tag/value representation.
   */
  public NsTagValueRepresentation flatten() {
    // Each tag is written only when its field is non-null, so inflate finds no tag for a field
    // that was null.
    NsTagValueRepresentation t = new NsTagValueRepresentation(getClass());
    if (_key != null) t.addTag("key", _key);
    if (_originalSelection != null) t.addTag("originalSelection", _originalSelection);
    if (_name != null) t.addTag("name", _name);
    if (_icon != null) t.addTag("icon", _icon);
    if (_community != null) t.addTag("community", _community);
    if (_ftpServerIP != null) t.addTag("ftpServerIP", _ftpServerIP);
    if (_ftpServerUser != null) t.addTag("ftpServerUser", _ftpServerUser);
    if (_ftpServerPassword != null) t.addTag("ftpServerPassword", _ftpServerPassword);
    if (_ip != null) t.addTag("ip", _ip);
    if (_driver != null) t.addTag("driver", _driver);
    if (_propertySet != null) t.addTag("propertySet", _propertySet);
    if (_selectedFile != null) t.addTag("selectedFile", _selectedFile);
    // Every file name goes under the same repeated "fileList" tag, one per entry, in Vector order.
    // A non-String element fails the cast with a ClassCastException.
    if (_fileList != null) {
      Enumeration en = _fileList.elements();
      while (en.hasMoreElements()) {
        String v = (String) en.nextElement();
        t.addTag("fileList", v);
      }
    }
    return t;
  }

  /**
   *  Inflate this class from a tag/value representation.
   */
  public Serializable inflate(NsTagValueRepresentation t) {
    // The key and the original selection keep their current values when their sub-tag is absent.
    // The string fields below are always reassigned from getValue.
    NsTagValueRepresentation t2 = t.getSubTag("key");
    if (t2 != null) _key = (NsKey) t2.inflate();
    t2 = t.getSubTag("originalSelection");
    if (t2 != null) _originalSelection = (NsKey) t2.inflate();
    _name = t.getValue("name");
    _icon = t.getValue("icon");
    _driver = t.getValue("driver");
    _ip = t.getValue("ip");
    _ftpServerIP = t.getValue("ftpServerIP");
    _ftpServerUser = t.getValue("ftpServerUser");
    _ftpServerPassword = t.getValue("ftpServerPassword");
    _community = t.getValue("community");
    t2 = t.getSubTag("propertySet");
    // A missing property-set tag clears any property set already held.
    if (t2 != null) _propertySet = (PropertySet) t2.inflate();
    else _propertySet = null;
    _selectedFile = t.getValue("selectedFile");
    // A new Vector replaces the list on every inflate, so getFileList is non-null afterwards even
    // if the flattened entry had no file list.
    _fileList = new Vector();
    String s_tmp;
    while ( (s_tmp = t.getValue("fileList")) != null) _fileList.addElement(s_tmp);
    return this;
  }

  /**
   *  Tag migration hook; this class has no tags to migrate.
   */
  public void migrateTags(NsTagValueRepresentation t, int currentVersion) {
  }

  /**
   *  Return the API version of this class's tag/value representation.
   */
  public long getVersion() {
    return 2000;
  }

  public void setPropertySet(PropertySet s) {
    _propertySet = s;
  }

  public PropertySet getPropertySet() {
    return _propertySet;
  }
}

/*
 * Defines the concrete Server Setup folder type. It adds two server licensing properties, each
 * wrapping a single text field that defaults to "0", and lists eight child object types that can
 * sit under it. Its validate method accepts no change for any property, and the type uses the
 * admin folder icon.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.DefaultObject;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class AdministrativeFolder extends NsConfigurableObject implements AdministrativeFolderConstants
{

  static public String CONFIGURATION_DATA = "CONFIGURATION_DATA ";
  static public String FILE_NANAGEMENT    = "FILE_NANAGEMENT";
  static public String LICENSING_CD       = "LICENSING_CD";
  static public String LICENSING_FM       = "LICENSING_FM";
  /**
   * Compound keys are built as licensing property name, dot, field name. They are computed once
   * when the class loads, so later assignments to the base fields do not reach them.
   */
  static public String CONFIGURATION_DATA__LICENSING_CD = LICENSING_CD+"."+CONFIGURATION_DATA;
  static public String FILE_NANAGEMENT__LICENSING_FM = LICENSING_FM+"."+FILE_NANAGEMENT;

  public void populatePropertySet(PropertySet aSet)
  {
    NsTextPropertyField aField_CD = new NsTextPropertyField(CONFIGURATION_DATA, 
							 "Configuration Data",
							 "0");
    NsTextPropertyField aField_FM = new NsTextPropertyField(FILE_NANAGEMENT, 
							 "File Management",
							 "0");
    // Both fields get flag 2L before they are wrapped, so each property is created with that flag
    // already on its field.
    aField_CD.setFlag(2L);
    aField_FM.setFlag(2L);

		aSet.addElement( new NsSingleProperty( LICENSING_CD, "Configuration Data", 
      aField_CD, "Server Licensing"));
		aSet.addElement( new NsSingleProperty( LICENSING_FM, "File Management", 
      aField_FM, "Server Licensing"));
  }
  
  public String getDefaultText()
  {
    return "Server Setup";
  }

  public String getDefaultIcon()
  {
    return "icons/adminfolder.gif";
  }

  public boolean validate(String property,
                          int index,
                          PropertySet aSet,
                          NsKey objectToUpdate)
  {
    // Returns false for every property, index and key without reading or changing the set.
    return false;
  }

  public void populateChildVector(Vector aVector)
  {  
    // Each child is named by its fully qualified class name together with a flag value; the user
    // folder uses 54L and every other entry uses 52L.
    aVector.addElement(new DefaultObject("com.jalrilor.configurator.common.types.UserFolder", 
					 54L));
    aVector.addElement(new DefaultObject("com.jalrilor.configurator.common.types.email.EmailNotification", 52L));
    aVector.addElement(new DefaultObject("com.jalrilor.configurator.common.types.tftp.TFTPSetup", 52L));
    aVector.addElement(new DefaultObject("com.jalrilor.configurator.common.types.syslog.SYSLOGSetup", 52L));
    aVector.addElement(new DefaultObject("com.jalrilor.configurator.common.types.web.WebSetup", 52L));
    aVector.addElement(new DefaultObject("com.jalrilor.configurator.common.types.telnet.TelnetServiceSetup", 52L));
    aVector.addElement(new DefaultObject("com.jalrilor.configurator.common.types.logrotator.LogSetup", 52L));
    aVector.addElement(new DefaultObject("com.jalrilor.configurator.common.types.ftp.FTPSetupFolder", 52L));		
  }

  public boolean isAbstract()
  {
    return false;
  }

}

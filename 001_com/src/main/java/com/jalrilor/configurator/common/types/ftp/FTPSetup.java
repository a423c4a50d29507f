/*
 * Describes the configurable FTP server entry: its display text and icon, per-field help, its five
 * text fields, and the renaming done when a field is validated. populatePropertySet builds the
 * fields. validate is called with one edited field key; it trims that value, may rename the stored
 * entry loaded by its key, and always writes the whole property set back through
 * PropertySetService.
 */
package com.jalrilor.configurator.common.types.ftp;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.AccessViolationException;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.PropertySetService;

final public class FTPSetup extends NsConfigurableObject implements FTPSetupConstants {
    static public final DirectoryEntryClass type =
	new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.ftp.FTPSetup");
    private final String USING_ACTUAL_IP = "N/A - using actual address";
    public String getDefaultText() {
	return "FTP Server";
    }

    public String getDefaultIcon() {
	return "icons/ftpsetup.gif";
    }

    /**
     * Help is matched on the full "property.field" key, so field must be non-null. Keys with no
     * text here, such as the server description and initial directory, return null.
     */
    public String getHelpText(int page, String field) {
	if (field.equals(USERNAME__USERNAME))
	    return "Specifies the user name required to access the FTP server.";
	if (field.equals(PASSWORD__PASSWORD))
	    return "Specifies the password for the user name required to access the FTP server.";
       	if(field.equals(IP_ADDRESS__IP_ADDRESS))
	    return "Select the IP address of the external FTP server.";
	return null;
    }

    public void populatePropertySet(PropertySet ps) {
        ps.addElement
	    (new NsSingleProperty(SERVERNAME, "Server Description",
				  new NsTextPropertyField(SERVERNAME, "Server Description", "", 0)));
	NsSingleProperty ip = new NsSingleProperty(IP_ADDRESS, "Hostname or IP Address",
						   new NsTextPropertyField(IP_ADDRESS, "IP Address", "", 0));
	// The address and user-name fields clear flag 16, and the password field is built with flag 1
	// instead of 0. At the end, flag 1 is cleared on the whole set.
	ip.unsetFieldFlag(IP_ADDRESS, 16L);
	ps.addElement(ip);
        NsSingleProperty user = new NsSingleProperty(USERNAME, "User Name", 
						     new NsTextPropertyField(USERNAME, "User Name", "", 0));
	user.unsetFieldFlag(USERNAME, 16L);
        ps.addElement(user);
        ps.addElement(new NsSingleProperty(PASSWORD, "Password",
					   new NsTextPropertyField(PASSWORD, "Password", "", 1L)));
        ps.addElement(new NsSingleProperty(INIT_DIR, "Initial Directory",
					   new NsTextPropertyField(INIT_DIR, "Initial Directory", "", 0)));
	ps.unsetFlag(1L);
    }

    public boolean isAbstract() {
        return false;
    }

    /**
     * Returns true when a rename was attempted for the edited field. The read value must be
     * non-null, since trim is called on it. A rename refused with AccessViolationException is
     * ignored, so the trimmed value is still stored and saved.
     */
    public boolean validate(String field, int property, PropertySet ps, NsKey key) {
	boolean renamed = false;
	if (field.equals(SERVERNAME__SERVERNAME)) {
	    String name = ps.getValue(SERVERNAME__SERVERNAME);
	    // The trimmed description becomes both the stored value and the entry name; e.g. "  Main
	    // FTP " is saved and shown as "Main FTP".
	    ps.setValue(SERVERNAME__SERVERNAME, name.trim());
	    renamed = true;
	    try {
		CConfigurable config = CConfigurable.loadConfigurable (key,
								       LowLevelServices.getCurrent(), 
								       NsConfigurationUserContext.getKernelUserContext());
		config.rename (name.trim());
	    } catch (AccessViolationException ex)  {}
	}
	if (field.equals(IP_ADDRESS__IP_ADDRESS)) {
	    String name = ps.getValue(SERVERNAME__SERVERNAME);
	    // Without a server description, the entry is named after its address
	    if(name.trim().equals("")) {
		name = ps.getValue(IP_ADDRESS__IP_ADDRESS);
		ps.setValue(IP_ADDRESS__IP_ADDRESS, name.trim());
		renamed = true;
		try {
		    CConfigurable config = CConfigurable.loadConfigurable (key,
									   LowLevelServices.getCurrent(), 
									   NsConfigurationUserContext.getKernelUserContext());
		    config.rename (name.trim());
		} catch (AccessViolationException ex)  {}
	    }
	}
	// The save runs for every field, including the password and initial directory, which need no
	// rename.
	PropertySetService propertyService =  PropertySetService.getCurrent();
	propertyService.setPropertySet(ps, key);
	return renamed;
    }
}

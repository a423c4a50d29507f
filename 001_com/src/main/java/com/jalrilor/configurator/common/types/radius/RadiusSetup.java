/*
 * Defines the RADIUS setup entry: its help text, and a property set with an enable switch, a
 * multi-entry server table, iteration counts and a client address chosen from local addresses. It
 * also validates edits to the enable switch. When ENABLED changes, validate sets or clears flag 2
 * on every dependent field, and on disabling it refreshes the client address choices. Every
 * validate call then saves the property set through PropertySetService.
 */
package com.jalrilor.configurator.common.types.radius;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.util.LocalAddressRetriever;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.util.NsLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

final public class RadiusSetup extends NsConfigurableObject implements RadiusSetupConstants {
    public String getDefaultText() {
	return "RADIUS Setup";
    }

    public String getDefaultIcon() {
	return "icons/access_control.gif";
    }

    /**
     * Keys are full "property.field" strings, and the server table's fields share the
     * SERVER_IP_ADDRESSES prefix. Unknown keys, including the table's PROFILE field, return null.
     */
    public String getHelpText(int page, String field) {
	if (field.equals("ENABLED.ENABLED"))
	    return "If checked, the authentication/authorization/accounting through Radius is activated." +
		" If unchecked, the NCS server will authenticate users only based on its internal database.";
	if (field.equals("SERVER_IP_ADDRESSES.IP_ADDRESS"))
	    return "Specifies the IP address of the Radius server to use.";
	if (field.equals("SERVER_IP_ADDRESSES.SECRET"))
	    return "Specifies the Radius shared secret to be used for Radius AAA.";
       	if (field.equals("SERVER_IP_ADDRESSES.PORT_AUTH"))
	    return "Specifies the authentication port of the Radius server.";
       	if (field.equals("SERVER_IP_ADDRESSES.PORT_ACC"))
	    return "Specifies the accounting port of the Radius server.";
       	if (field.equals("AUTH_ITER.AUTH_ITER"))
	    return "Specifies the number of iterations of the Radius client for authentication.";
       	if (field.equals("ACC_ITER.ACC_ITER"))
	    return "Specifies the number of iterations of the Radius client for accounting.";
	if (field.equals("CLIENT_IP.CLIENT_IP"))
	    return "Specifies the IP address of this Radius client.";
	return null;
    }

    public void populatePropertySet(PropertySet ps) {
	// Everything sits in one try because getLocalHost can throw UnknownHostException. The enable
	// switch, server table and iteration fields are already added by then, so a failure leaves out
	// only the client address property and logs the message.
	try {
	    LocalAddressRetriever lar = new LocalAddressRetriever();
	    // This list of local addresses supplies the client address choices; validate fetches a
	    // fresh list when RADIUS is disabled.
	    Vector availableAddresses = lar.getList();

	    Vector vec = new Vector();
	    Vector vec2 = new Vector();
        
	    ps.addElement(new NsSingleProperty(ENABLED, "Enabled",
					       new NsBooleanPropertyField("ENABLED", "Enabled", "false")));
	    IPAddressField ip = new IPAddressField("IP_ADDRESS", "Radius Server IP address", "");
	    NsTextPropertyField profileField = new NsTextPropertyField("PROFILE", "Profile", "", 0);
	    NumericField port_auth = new NumericField ("PORT_AUTH", 
						       "Authentication Port", 10, true, 1845,
						       0, 65535, 0);
	    NumericField port_acc = new NumericField ("PORT_ACC", 
						      "Accounting Port", 10, true, 1846,
						      0, 65535, 0);
	    NsTextPropertyField secret     = new NsTextPropertyField(SECRET, "Shared secret", "", 1L);
	    // The five fields go into the table's template vector in this order: address, profile,
	    // secret, authentication port, accounting port.
	    vec2.addElement(ip);
	    vec2.addElement(profileField);
	    vec2.addElement(secret);
	    vec2.addElement(port_auth);
	    vec2.addElement(port_acc);
	    NsMultipleProperty fv = new NsMultipleProperty(SERVER_IP_ADDRESSES, "Entries",
							   vec2, 0, Integer.MAX_VALUE, "Basic");
	    ps.addElement(fv);
	    // Flag 512 is set on the secret field by its full key, after the table has been added to
	    // the set.
	    ps.setFlag(SERVER_IP_ADDRESSES__SECRET, 512L);
	    ps.addElement(new NsSingleProperty(AUTH_ITER, "Number of iterations for authentication",
					       new NumericField(AUTH_ITER, "Number of iterations for authentication",
								10, true, 1, 0, 65535, 0)));
	    ps.addElement(new NsSingleProperty(ACC_ITER, "Number of iterations for accounting",
					       new NumericField(ACC_ITER, "Number of iterations for authentication",
								10, true, 1, 0, 65535, 0)));
	    // The host's own address from getLocalHost is the preselected client address.
	    String local = InetAddress.getLocalHost().getHostAddress();
	    vec.
		addElement(new NsChoicePropertyField(CLIENT_IP, "Radius Client Address",
						     availableAddresses, local, 0));
	    ps.addElement(new NsSingleProperty(CLIENT_IP, "Radius Client Address", vec, "" ));
	}catch(UnknownHostException ex) {
	    NsLog.trace(ex.getMessage());
	}
    }

    public boolean isAbstract() {
        return false;
    }
    
    /**
     * Only an ENABLED edit does work beyond saving, and only then is true returned. A value of
     * exactly "true" enables; null or any other string takes the disable branch.
     */
    public boolean validate(String field, int property, PropertySet ps, NsKey key) {
	boolean enable_disable = false;
	if (field.equals(ENABLED__ENABLED)) {
	    enable_disable = true;
	    String val = ps.getValue(field);
	    if (val != null && val.equals("true")) {
		// Enabling sets flag 2 on all eight dependent fields: the three single fields and the five
		// table fields.
		ps.setFlag(AUTH_ITER__AUTH_ITER, 2L);
		ps.setFlag(ACC_ITER__ACC_ITER, 2L);
		ps.setFlag(CLIENT_IP__CLIENT_IP, 2L);

		ps.setFlag(SERVER_IP_ADDRESSES__IP_ADDRESS, 2L);
		ps.setFlag(SERVER_IP_ADDRESSES__PROFILE, 2L);
		ps.setFlag(SERVER_IP_ADDRESSES__SECRET, 2L);
		ps.setFlag(SERVER_IP_ADDRESSES__PORT_AUTH, 2L);
		ps.setFlag(SERVER_IP_ADDRESSES__PORT_ACC, 2L);
	    } else {
		ps.unsetFlag(SERVER_IP_ADDRESSES__IP_ADDRESS, 2L);
		ps.unsetFlag(SERVER_IP_ADDRESSES__PROFILE, 2L);
		ps.unsetFlag(SERVER_IP_ADDRESSES__SECRET, 2L);
		ps.unsetFlag(SERVER_IP_ADDRESSES__PORT_AUTH, 2L);
		ps.unsetFlag(SERVER_IP_ADDRESSES__PORT_ACC, 2L);
		ps.unsetFlag(AUTH_ITER__AUTH_ITER, 2L);
		ps.unsetFlag(ACC_ITER__ACC_ITER, 2L);
		// The chosen client address is read before the choices are replaced, so a selection
		// missing from the fresh list can be marked.
		String oldVal = ps.getValue(CLIENT_IP__CLIENT_IP);

		LocalAddressRetriever lar = new LocalAddressRetriever();
		Vector availableAddresses = lar.getList();

		ps.setChoices(CLIENT_IP__CLIENT_IP, availableAddresses);
		if (oldVal != null && !availableAddresses.contains(oldVal)) {
		    if (oldVal.indexOf("is no longer available") > 0)
			ps.setValue(CLIENT_IP__CLIENT_IP, oldVal);
		    else
			ps.setValue(CLIENT_IP__CLIENT_IP, "(" + oldVal + ") is no longer available.");
		}
		// Flag 2 is cleared on the client address last, after its choices and value are settled.
		ps.unsetFlag(CLIENT_IP__CLIENT_IP, 2L);
	    }
	}

	PropertySetService propertyService =  PropertySetService.getCurrent();
	propertyService.setPropertySet(ps, key);
	return enable_disable;
    }
}

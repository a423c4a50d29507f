/*
 * Defines the string keys for the web server settings, plus typed attribute IDs built from the
 * same names. Each attribute ID pairs a property name with itself as both group and field.
 */
package com.jalrilor.configurator.common.types.web;

import com.ixrolio.optivity.ncs.BooleanAttributeID;
import com.ixrolio.optivity.ncs.IntegralAttributeID;
import com.ixrolio.optivity.ncs.ListAttributeID;
import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Optivity Network Configurator WebSetup (Web Setup) properties.
 */
public interface WebSetupConstants
{
	// IP Address
	public static final String IP_ADDRESS= "IP_ADDRESS";
	/**
	 * Compound keys join group and field with a dot. For example, IP_ADDRESS__IP_ADDRESS is
	 * "IP_ADDRESS.IP_ADDRESS", the form WebSetup passes to getValue, setFlag and setChoices.
	 */
	public static final String IP_ADDRESS__IP_ADDRESS = IP_ADDRESS + "." + IP_ADDRESS;
	
	// Enabled
	public static final String ENABLED = "ENABLED";
	public static final String ENABLED__ENABLED = ENABLED + "." + ENABLED;
	
	// Directory
	public static final String DIRECTORY = "DIRECTORY";
	public static final String DIRECTORY__DIRECTORY = DIRECTORY + "." + DIRECTORY;	
	
	// Port
	public static final String PORT ="PORT";
	public static final String PORT__PORT = PORT + "." + PORT;

	// Enabled attribute reference
	public static final BooleanAttributeID Enabled__Enabled = 
		new BooleanAttributeID(ENABLED, ENABLED);
		
	// IP Address attribute reference
	public static final ListAttributeID IPAddress__IPAddress = 
		new ListAttributeID(IP_ADDRESS,IP_ADDRESS);
			
	// Directory attributeId
	public static final TextAttributeID Directory__Directory = 
		new TextAttributeID(DIRECTORY, DIRECTORY);
			
	// Port attribute reference
	public static final IntegralAttributeID Port__Port =
		new IntegralAttributeID(PORT, PORT);
}

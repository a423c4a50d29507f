/*
 * Holds the FTP entry's property names, the "name.name" field keys used by help and validation,
 * and matching text attribute IDs.
 */
package com.jalrilor.configurator.common.types.ftp;

import com.ixrolio.optivity.ncs.TextAttributeID;

public interface FTPSetupConstants {
    final public String  SERVERNAME = "SERVERNAME";
    /**
     * Each single-field property uses its own name for its field, so the full key is the name
     * twice, e.g. "SERVERNAME.SERVERNAME".
     */
    final public String  SERVERNAME__SERVERNAME = SERVERNAME + "." + SERVERNAME;
	
    final public String  IP_ADDRESS = "IP_ADDRESS";
    final public String  IP_ADDRESS__IP_ADDRESS = IP_ADDRESS + "." + IP_ADDRESS;

    final public String  USERNAME = "USERNAME";
    final public String  USERNAME__USERNAME = USERNAME + "." + USERNAME;
	
    final public String  PASSWORD = "PASSWORD";
    final public String  PASSWORD__PASSWORD = PASSWORD + "." + PASSWORD;
	
    final public String  INIT_DIR = "INIT_DIR";
    final public String  INIT_DIR__INIT_DIR = INIT_DIR + "." + INIT_DIR;

    /**
     * Attribute IDs are built from the same property and field name pairs as the string keys
     * above.
     */
    final public TextAttributeID IPAddress__IPAddress = new TextAttributeID(IP_ADDRESS, IP_ADDRESS);
    final public TextAttributeID ServerName__ServerName = new TextAttributeID(SERVERNAME, SERVERNAME);
    final public TextAttributeID UserName__UserName = new TextAttributeID(USERNAME, USERNAME);
    final public TextAttributeID Password__Password = new TextAttributeID(PASSWORD, PASSWORD);
    final public TextAttributeID InitDir__InitDir = new TextAttributeID(INIT_DIR, INIT_DIR);
}

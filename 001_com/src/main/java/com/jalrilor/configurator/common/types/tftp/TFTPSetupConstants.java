package com.jalrilor.configurator.common.types.tftp;

import com.ixrolio.optivity.ncs.BooleanAttributeID;
import com.ixrolio.optivity.ncs.IntegralAttributeID;
import com.ixrolio.optivity.ncs.ListAttributeID;
import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * The <CODE>TFTPSetupConstants</CODE> defines IDs of property fields in the 
 * TFTP setup property set.
 */
public interface TFTPSetupConstants
{

// Names ****************************************************************************************************

    /** The property element that starts the enable settings for the internal TFTP server. */
    public final static String ENABLED = "ENABLED";

    /** internal - enabled */
    public final static String ENABLED__ENABLED =  "ENABLED.ENABLED";

    /** internal - directory */
    public final static String DIRECTORY = "DIRECTORY";

    /** internal - directory value */
    public final static String DIRECTORY__DIRECTORY =  "DIRECTORY.DIRECTORY";

    /** internal - TFTP port */
    public final static String PORT = "PORT";

    /** internal - TFTP port value */
    public final static String PORT__PORT =  "PORT.PORT";

    /** internal - Overwrite */
    public final static String OVERWRITE =  "OVERWRITE";

    /** internal - overwrite enabled */
    public final static String OVERWRITE__ENABLED =  "OVERWRITE.ENABLED";

    /** internal - ip address */
    public final static String ENABLED__IP_ADDRESS =  "ENABLED.IP_ADDRESS";

    /** The prefix for the external properties */
    public final static String EXTERNAL =  "EXTERNAL";

    /** The external - IP address */
    public final static String EXTERNAL__IP_ADDRESS = "EXTERNAL.IP_ADDRESS";

    /** The external - enabled */
    public final static String EXTERNAL__ENABLED = "EXTERNAL.ENABLED";

    /** IP address element */
    public final static String ADDRESS = "ADDRESS";

    /** The prefix for the TFTP timeout property */
    public final static String TFTP = "TFTP";

    /** The name of the ip address field. */
    public final static String IP_ADDRESS = "IP_ADDRESS";

    /** The IP address to advertise to clients. */
    public final static String ADVERTISED_ADDRESS = "ADVERTISED_ADDRESS";

    /** The flag that indicates we should advertise an address. */
    public final static String ADVERTISE = "ENABLED_ADVERTISED";

    /** The qualified flag field for advertise. */
    public final static String ENABLED__ADVERTISE = "ENABLED.ENABLED_ADVERTISED";

    /** The field for the advertised address. */
    public final static String ENABLED__ADVERTISED_ADDRESS = "ENABLED.ADVERTISED_ADDRESS";

    /** TFTP - timeout */
    public final static String TIMEOUT = "TIMEOUT";

    /** TFTP - timeout value*/
    public final static String TFTP__TIMEOUT = "TFTP.TIMEOUT";


// Attribute IDs ********************************************************************************************

    /** The attribute that holds the flag of whether the internal TFTP server is enabled */
    public final static BooleanAttributeID Enabled__Enabled = new BooleanAttributeID(ENABLED, ENABLED);

    /** The field for the server's directory string. */
    public final static TextAttributeID Directory__Directory = new TextAttributeID (DIRECTORY, DIRECTORY);

    /** The field for the server's ip address. */
    public final static ListAttributeID Enabled__IPAddress = new ListAttributeID (ENABLED, IP_ADDRESS);

    /** The flag that indicates we should advertise an address. */
    public final static BooleanAttributeID Enabled__Advertise = new BooleanAttributeID (ENABLED, ADVERTISE);

    /** The advertised address. */
    public final static TextAttributeID Enabled__AdvertisedAddress = new TextAttributeID (ENABLED, ADVERTISED_ADDRESS);

    /** The attribute that holds the flag of whether the internal TFTP server should allow overwrites */
    public final static BooleanAttributeID Overwrite__Enabled = new BooleanAttributeID(OVERWRITE, ENABLED);

    /** The attribute that holds the timeout value of TFTP */
    public final static IntegralAttributeID TFTP__Timeout = new IntegralAttributeID(TFTP, TIMEOUT);

    /**
     * The external attributes reuse the field names ENABLED and IP_ADDRESS from the internal
     * group, and only the EXTERNAL prefix tells them apart. Their qualified names are
     * EXTERNAL.ENABLED and EXTERNAL.IP_ADDRESS, the same strings as EXTERNAL__ENABLED and
     * EXTERNAL__IP_ADDRESS. ADVERTISE, by contrast, holds "ENABLED_ADVERTISED", so its qualified
     * name is ENABLED.ENABLED_ADVERTISED rather than ENABLED.ADVERTISE.
     */
    public final static BooleanAttributeID External__Enabled = new BooleanAttributeID (EXTERNAL, ENABLED);

    /**
     * This is typed as text, while the internal address is a list, matching the text field used
     * for the external address and the choice field used for the internal one.
     */
    public final static TextAttributeID External__IPAddress = new TextAttributeID (EXTERNAL, IP_ADDRESS);

}

package com.jalrilor.configurator.common.types.syslog;

import com.ixrolio.optivity.ncs.BooleanAttributeID;
import com.ixrolio.optivity.ncs.IntegralAttributeID;

/**
 * The <CODE>SYSLOGSetupConstants</CODE> defines IDs of property fields in the 
 * SYSLOG setup property set.
 */

public interface SYSLOGSetupConstants
{
    //
    // Attribute IDs
    //
    
    public final static String ENABLED = "ENABLED";
    
    public final static String PORT = "PORT";

    /**
     * Each typed ID is built from a prefix and a field name. Its matching qualified name below
     * joins the two with a dot, so ENABLED and ENABLED give "ENABLED.ENABLED".
     */
    public final static BooleanAttributeID Enabled__Enabled = new BooleanAttributeID(ENABLED, ENABLED);
    
    public final static IntegralAttributeID Port__Port = new IntegralAttributeID(PORT, PORT);

    
    //
    // Qualified Attribute Names (i.e. prefix.suffix)
    //
    
    public final static String ENABLED__ENABLED =  "ENABLED.ENABLED";
    
    public final static String PORT__PORT =  "PORT.PORT";

}

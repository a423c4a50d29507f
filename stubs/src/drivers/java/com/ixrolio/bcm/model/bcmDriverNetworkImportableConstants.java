/*
 * Stand-in for the bcm driver's network import constants (com.ixrolio.bcm.model): the attribute
 * ids that 002_migrate's bcmDataMigrator reads, named TABLE__COLUMN.
 */
package com.ixrolio.bcm.model;

import com.ixrolio.optivity.ncs.IntegralAttributeID;
import com.ixrolio.optivity.ncs.TextAttributeID;

public interface bcmDriverNetworkImportableConstants {
    public static final TextAttributeID NTWKIMP_USERID__NTWK_USERID = new TextAttributeID("NTWKIMP_USERID", "NTWK_USERID");
    public static final TextAttributeID NTWKIMP_PASSWORD__NTWK_PASSWORD = new TextAttributeID("NTWKIMP_PASSWORD", "NTWK_PASSWORD");
    public static final TextAttributeID NTWKIMP_COMMUNITY__NTWK_COMMUNITY = new TextAttributeID("NTWKIMP_COMMUNITY", "NTWK_COMMUNITY");
    public static final TextAttributeID NTWKIMP_KEYCODE__NTWKIMP_KEYCODE = new TextAttributeID("NTWKIMP_KEYCODE", "NTWKIMP_KEYCODE");
    public static final IntegralAttributeID NTWKIMP_TIMEOUT__NTWKIMP_TIMEOUT = new IntegralAttributeID("NTWKIMP_TIMEOUT", "NTWKIMP_TIMEOUT");
}

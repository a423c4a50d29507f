/*
 * Stand-in for the Contivity driver's network import constants (com.tallato.vpn.contivity.model):
 * the attribute ids that 003_migration's ccmDataMigrator reads and sets, named TABLE__COLUMN.
 */
package com.tallato.vpn.contivity.model;

import com.ixrolio.optivity.ncs.IntegralAttributeID;
import com.ixrolio.optivity.ncs.TextAttributeID;

public interface ExtranetNetworkImportableConstants {
    public static final TextAttributeID IMPORT_FTP_USERNAME__IMPORT_FTP_USERNAME = new TextAttributeID("IMPORT_FTP_USERNAME", "IMPORT_FTP_USERNAME");
    public static final TextAttributeID IMPORT_FTP_PASSWORD__IMPORT_FTP_PASSWORD = new TextAttributeID("IMPORT_FTP_PASSWORD", "IMPORT_FTP_PASSWORD");
    public static final IntegralAttributeID RETRY_COUNT__RETRY_COUNT = new IntegralAttributeID("RETRY_COUNT", "RETRY_COUNT");
}

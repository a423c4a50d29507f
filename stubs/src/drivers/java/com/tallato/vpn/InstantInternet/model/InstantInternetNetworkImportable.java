/*
 * Stand-in for the Instant Internet driver's network import model
 * (com.tallato.vpn.InstantInternet.model): only its Constants, with the password attribute id that
 * 003_migration's ccmDataMigrator reads and sets.
 */
package com.tallato.vpn.InstantInternet.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

public class InstantInternetNetworkImportable {
    public interface Constants {
        public static final TextAttributeID IMPORT_PASSWORD__PASSWORD = new TextAttributeID("IMPORT_PASSWORD", "PASSWORD");
    }
}

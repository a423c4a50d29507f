/*
 * Dumps the stored settings of one device entry to a stream as plain text during migration. Only
 * entries of the device group type qualify, and only the export direction does any work.
 */
package com.ixrolio.bcm.migrate;

import com.ixrolio.bcm.model.bcmDriverDeviceGroup;
import com.ixrolio.bcm.model.bcmDriverNetworkImportableConstants;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.Log;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.Version;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportableConstants;
import com.ixrolio.optivity.ncs.migration.DataMigrator;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class bcmDataMigrator extends DataMigrator {

    /**
     * Answers false for every driver name and version, so eligibility rests only on the entry-type
     * check below.
     */
    public boolean canMigrate(String driverName, Version version) {
        return false;
    }

    public boolean canMigrate(DirectoryEntry oldEntry) {
        return oldEntry.isa(bcmDriverDeviceGroup.type);
    }

    /**
     * Importing is not done here; it returns null without reading the stream.
     */
    public DirectoryEntry importConfig(DirectoryEntry root, InputStream in, Progress pssProgress) {
        return null;
    }

    public void exportConfig(DirectoryEntry oldEntry, OutputStream out, Progress pssProgress) {
        Log.logTrace("Begin Dumping data during migration");
        String ipAddress = oldEntry.getAttributeValue(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS);
        Log.logInformation("Dumping data for device " + ipAddress);
        String userId = oldEntry.getAttributeValue(bcmDriverNetworkImportableConstants.NTWKIMP_USERID__NTWK_USERID);
        String password = oldEntry.getAttributeValue(bcmDriverNetworkImportableConstants.NTWKIMP_PASSWORD__NTWK_PASSWORD);
        String community = oldEntry.getAttributeValue(bcmDriverNetworkImportableConstants.NTWKIMP_COMMUNITY__NTWK_COMMUNITY);
        String keyCode = oldEntry.getAttributeValue(bcmDriverNetworkImportableConstants.NTWKIMP_KEYCODE__NTWKIMP_KEYCODE);
        // The timeout is read as a number and turned into decimal text, so 30 becomes "30" and all
        // six values can be written the same way.
        String timeout = Long.toString(oldEntry.getAttributeValue(bcmDriverNetworkImportableConstants.NTWKIMP_TIMEOUT__NTWKIMP_TIMEOUT));

        // Each attribute is written as a "NAME value" line
        PrintWriter pwtr = new PrintWriter(out);
        // Each key is the name of the constant its value was read from; a null value prints as the
        // word null through string concatenation.
        pwtr.println("IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS " + ipAddress);
        pwtr.println("NTWKIMP_USERID__NTWK_USERID " + userId);
        pwtr.println("NTWKIMP_PASSWORD__NTWK_PASSWORD " + password);
        pwtr.println("NTWKIMP_COMMUNITY__NTWK_COMMUNITY " + community);
        pwtr.println("NTWKIMP_KEYCODE__NTWKIMP_KEYCODE " + keyCode);
        pwtr.println("NTWKIMP_TIMEOUT__NTWKIMP_TIMEOUT " + timeout);
        pwtr.flush();
        // Closing the writer also closes the caller's stream, so nothing more can be written to it
        // after this call.
        pwtr.close();
        Log.logTrace("End Dumping data during migration");
    }
}

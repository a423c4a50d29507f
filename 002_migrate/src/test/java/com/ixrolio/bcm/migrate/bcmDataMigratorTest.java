/*
 * Checks that bcmDataMigrator accepts a device group entry and writes its attributes out as text.
 * A dynamic proxy stands in for the directory entry: its isa answers true only for the device
 * group type, and every other call returns the map value keyed by its first argument.
 */
package com.ixrolio.bcm.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrolio.bcm.model.bcmDriverDeviceGroup;
import com.ixrolio.bcm.model.bcmDriverNetworkImportableConstants;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportableConstants;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class bcmDataMigratorTest {
    /** A bcm device group entry is exported as six "NAME value" lines. */
    @Test
    void exportsADeviceGroupAsSixLines() throws Exception {
        // The password is left out of the map on purpose. The proxy therefore returns null for it
        // and the export writes null, while the Long 30 timeout is written as 30.
        Map<Object, Object> values = new HashMap<>();
        values.put(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS, "10.0.0.5");
        values.put(bcmDriverNetworkImportableConstants.NTWKIMP_USERID__NTWK_USERID, "admin");
        values.put(bcmDriverNetworkImportableConstants.NTWKIMP_COMMUNITY__NTWK_COMMUNITY, "public");
        values.put(bcmDriverNetworkImportableConstants.NTWKIMP_KEYCODE__NTWKIMP_KEYCODE, "K1");
        values.put(bcmDriverNetworkImportableConstants.NTWKIMP_TIMEOUT__NTWKIMP_TIMEOUT, 30L);
        DirectoryEntry entry = (DirectoryEntry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DirectoryEntry.class}, (p, m, a) -> m.getName().equals("isa")
                        ? bcmDriverDeviceGroup.type.equals(a[0]) : values.get(a[0]));
        bcmDataMigrator migrator = new bcmDataMigrator();
        assertTrue(migrator.canMigrate(entry));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        migrator.exportConfig(entry, out, null);
        // Platform line separators are turned into \n first, so the six expected lines match on
        // any operating system.
        assertEquals("IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS 10.0.0.5\nNTWKIMP_USERID__NTWK_USERID admin\n"
                + "NTWKIMP_PASSWORD__NTWK_PASSWORD null\nNTWKIMP_COMMUNITY__NTWK_COMMUNITY public\n"
                + "NTWKIMP_KEYCODE__NTWKIMP_KEYCODE K1\nNTWKIMP_TIMEOUT__NTWKIMP_TIMEOUT 30\n",
                out.toString().replace(System.lineSeparator(), "\n"));
    }
}

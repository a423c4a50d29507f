package com.tallato.vpn.contivity.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportableConstants;
import com.tallato.vpn.contivity.model.ExtranetNetworkImportableConstants;
import com.tallato.vpn.contivity.model.ExtranetSwitch;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ccmDataMigratorTest {
    /** An entry of the given type whose attributes are the map; addChild gives another one. */
    private DirectoryEntry entry(Object type, Map<Object, Object> values, Map<Object, Object> child) {
        return (DirectoryEntry) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DirectoryEntry.class},
                (p, m, a) -> switch (m.getName()) {
                    case "isa" -> a[0].equals(type);
                    case "addChild" -> entry(a[0], child, null);
                    case "setAttributeValue" -> values.put(a[0], a[1]);
                    default -> values.get(a[0]);
                });
    }

    /** Exports a switch with the given attributes, imports it under a folder and gives its attributes. */
    private Map<Object, Object> migrate(Map<Object, Object> old) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ccmDataMigrator().exportConfig(entry(ExtranetSwitch.type, old, null), out, null);

        Map<Object, Object> created = new HashMap<>();
        DirectoryEntry entry = new ccmDataMigrator().importConfig(entry(null, new HashMap<>(), created),
                new ByteArrayInputStream(out.toByteArray()), null);
        assertEquals(true, entry.isa(ExtranetSwitch.type));
        return created;
    }

    /** A Contivity switch exported by one server is created again under a folder by another. */
    @Test
    void exportsASwitchAndImportsItBack() throws Exception {
        Map<Object, Object> old = new HashMap<>();
        old.put(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS, "10.0.0.7");
        old.put(ExtranetNetworkImportableConstants.IMPORT_FTP_USERNAME__IMPORT_FTP_USERNAME, "ftp");
        old.put(ExtranetNetworkImportableConstants.IMPORT_FTP_PASSWORD__IMPORT_FTP_PASSWORD, "secret");
        old.put(ExtranetNetworkImportableConstants.RETRY_COUNT__RETRY_COUNT, 4L);
        assertEquals(old, migrate(old));
    }

    /** A switch without an FTP account gets none on import, not the account "null"/"null". */
    @Test
    void anUnsetFtpAccountStaysEmpty() throws Exception {
        Map<Object, Object> old = new HashMap<>();
        old.put(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS, "10.0.0.8");
        old.put(ExtranetNetworkImportableConstants.RETRY_COUNT__RETRY_COUNT, 4L);
        Map<Object, Object> created = migrate(old);
        assertEquals("", created.get(ExtranetNetworkImportableConstants.IMPORT_FTP_USERNAME__IMPORT_FTP_USERNAME));
        assertEquals("", created.get(ExtranetNetworkImportableConstants.IMPORT_FTP_PASSWORD__IMPORT_FTP_PASSWORD));
    }
}

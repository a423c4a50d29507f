/*
 * Writes a DriverIni built from a driver and its owned type names to a file with Java
 * serialization and reads it back. It then checks that the copy still answers which types it owns,
 * and gives the driver's class name, name, version and vendor.
 */
package com.ixrolio.optivity.configurator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixrolio.optivity.ncs.Driver;
import com.ixrolio.optivity.ncs.Support;
import com.ixrolio.optivity.ncs.Version;
import com.ixrolio.optivity.ncs.io.Exporter;
import com.ixrolio.optivity.ncs.io.Importer;

class DriverIniTest {

    /** a driver as a driver archive supplies it */
    public static class TestDriver extends Driver {
        public String getName() { return "Test Driver"; }
        public Version getVersion() { return new Version(2, 1, 0, "test"); }
        public Support getSupport() { return new Support("Vendor", "http://localhost/", "555", null); }
        public Importer[] getImporters() { return null; }
        public Exporter[] getExporters() { return null; }
    }

    @TempDir
    File dir;

    @Test
    void writtenAndReadBackItNamesTheDriverOfItsTypes() throws Exception {
        // The file name joins the driver class name and 2001000, the number VersionTest expects
        // from toInt for version 2.1.0.
        File dni = new File(dir, TestDriver.class.getName() + ".2001000.dni");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dni))) {
            out.writeObject(new DriverIni(new TestDriver(), new String[] {"com.test.model.Router"}));
        }
        DriverIni ini;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dni))) {
            ini = (DriverIni) in.readObject();
        }
        assertTrue(ini.isTypeOwner("com.test.model.Router"));
        assertFalse(ini.isTypeOwner("com.test.model.Switch"));
        assertEquals(TestDriver.class.getName(), ini.getDriverType());
        assertEquals("Test Driver", ini.getDriverName());
        // The text part of a version takes no part in equality, so the driver's test text still
        // matches an empty one.
        assertEquals(new Version(2, 1, 0, ""), ini.getDriverVersion());
        assertEquals("Vendor", ini.getDriverSupport().getVendor());
    }
}

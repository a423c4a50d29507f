package com.ixrolio.optivity.configurator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DriverTestHarnessTest {

    public static class HelpfulDriver extends DriverIniTest.TestDriver {
        public String getHelpPath() { return "help/missing.hs"; }
    }

    @TempDir
    File dir;

    @Test
    void aDriverWhoseHelpCannotBeReadFails() throws Exception {
        ZipFileDriverManifestTest.archive(dir, "manifest", "driver=" + HelpfulDriver.class.getName() + "\n");
        ConfiguratorDriverContext.allowDriver(HelpfulDriver.class.getName());
        ConfiguratorDriverContext context = new ConfiguratorDriverContext();
        context.installDeviceDrivers(dir.getPath());
        context.initializeDeviceDrivers(dir.getPath());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertFalse(DriverTestHarness.execute(new String[] {"autotest=all"}, context, new PrintStream(out, true)));
        assertTrue(out.toString().contains("FAIL " + HelpfulDriver.class.getName() + ": help not found"), out.toString());
    }
}

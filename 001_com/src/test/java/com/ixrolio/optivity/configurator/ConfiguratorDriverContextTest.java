/*
 * Tests how the driver context filters and traces drivers, using driver archives built in a
 * temporary folder. The load helper writes an archive whose manifest names one driver class, then
 * installs and initializes drivers from that folder in a fresh context. Two tests set the static
 * driver check and allow list before loading, so that state is shared by every context in the JVM.
 * The third test writes a saved driver description into a temporary root data directory and asks
 * the context to explain a missing class.
 */
package com.ixrolio.optivity.configurator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixrolio.optivity.ncs.Version;
import com.jalrilor.configurator.common.NsConstants;

/**
 * Runs without a server: the drivers come from archives made here, their classes from the test
 * class path (the driver class loader asks its parent first). Loading ends by notifying the
 * low-level services, which are absent here: the loader logs that failure and goes on.
 */
class ConfiguratorDriverContextTest {

    /**
     * Empty subclasses give each test a driver class name of its own; their behaviour comes from
     * DriverIniTest.TestDriver.
     */
    public static class ListedDriver extends DriverIniTest.TestDriver {}
    public static class VersionedDriver extends DriverIniTest.TestDriver {} // version 2.1.0

    @TempDir
    File dir;

    private ConfiguratorDriverContext load(Class<?> driverClass) throws Exception {
        // The manifest line names the given class as the archive's driver.
        ZipFileDriverManifestTest.archive(dir, "manifest", "driver=" + driverClass.getName() + "\n");
        // A new context is built on each call, so a second load in one test starts fresh, while
        // the static allow list carries over.
        ConfiguratorDriverContext context = new ConfiguratorDriverContext();
        context.installDeviceDrivers(dir.getPath());
        context.initializeDeviceDrivers(dir.getPath());
        return context;
    }

    @Test
    void aDriverThatIsNotListedIsNotLoaded() throws Exception {
        // The check is static, so it stays on for the other tests in this class.
        ConfiguratorDriverContext._driverCheck = true;
        ConfiguratorDriverContext.allowDriver("com.other.Driver");
        // Allowing only another class name must keep ListedDriver out.
        assertNull(load(ListedDriver.class).getDriver(ListedDriver.class.getName()));

        ConfiguratorDriverContext.allowDriver(ListedDriver.class.getName());
        // Once its own name is allowed, the same archive loads.
        assertNotNull(load(ListedDriver.class).getDriver(ListedDriver.class.getName()));
    }

    @Test
    void aDriverOlderThanItsMinimumVersionIsNotLoaded() throws Exception {
        ConfiguratorDriverContext._driverCheck = true;
        ConfiguratorDriverContext.allowDriver(VersionedDriver.class.getName(), new Version(3, 0, 0, ""));
        // A minimum of 3.0.0 is above the driver's version, so the driver is refused.
        assertNull(load(VersionedDriver.class).getDriver(VersionedDriver.class.getName()));

        ConfiguratorDriverContext.allowDriver(VersionedDriver.class.getName(), new Version(2, 1, 0, ""));
        // A minimum equal to the driver's version, 2.1.0 for both, is accepted, so the bound is
        // inclusive.
        assertNotNull(load(VersionedDriver.class).getDriver(VersionedDriver.class.getName()));
    }

    @Test
    void aMissingTypeIsTracedToTheDriverThatProvidedIt() throws Exception {
        String root = NsConstants.ROOT_DATA_DIRECTORY;
        // The root directory is static; it is restored in the finally block so later tests see the
        // old value.
        NsConstants.ROOT_DATA_DIRECTORY = dir.getPath();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(dir, ListedDriver.class.getName() + ".2001000.dni")))) {
            // The saved DriverIni records which model types this driver provides.
            out.writeObject(new DriverIni(new ListedDriver(), new String[] {"com.test.model.Router"}));
        }
        try {
            ConfiguratorDriverContext context = new ConfiguratorDriverContext();
            // The error counts as handled only for a type that a saved driver description lists:
            // Router is listed, Switch is not.
            assertTrue(context.handleError(new ClassNotFoundException("com.test.model.Router")));
            assertFalse(context.handleError(new ClassNotFoundException("com.test.model.Switch")));
        } finally {
            NsConstants.ROOT_DATA_DIRECTORY = root;
        }
    }
}

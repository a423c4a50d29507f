/*
 * Builds a jar holding a version properties file, then loads a reader class in a fresh class
 * loader from that jar plus the readers' own classes. It calls getVersionDataFromFile by
 * reflection, and assertions read the result's getters reflectively. The cases cover the branded
 * and build readers, two- and four-digit build years, and the default version returned when a key
 * is missing.
 */
package com.tallato.ncs.brand;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The version readers find their properties in a jar on their class loader, as the installer runs them. */
class VersionReadersTest {
    @TempDir
    Path dir;

    private Object read(String readerClass, String... entries) throws Exception {
        // The jar is named by entry count, so a later call with the same count in one test
        // rewrites the same file, while calls that add an unused empty entry write a separate one.
        File jar = dir.resolve("version-" + entries.length + ".jar").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
            // entries alternate name and content, so the count must be even or entries[i + 1] runs
            // past the end.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.ISO_8859_1));
                out.closeEntry();
            }
        }
        // The folder or jar of the reader classes, so the new loader defines them itself rather
        // than reusing the test's copies.
        URL classes = BrandedVersionReader.class.getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent, the application loader is skipped, so the reader
        // class is loaded from these URLs and the jar, listed first, supplies its resource.
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL(), classes}, ClassLoader.getPlatformClassLoader());
        Object reader = loader.loadClass(readerClass).getDeclaredConstructor().newInstance();
        // Reflection is needed because the class from the new loader is a different Class than the
        // one this test compiled against.
        return reader.getClass().getMethod("getVersionDataFromFile").invoke(reader);
    }

    private static Object get(Object version, String getter) throws Exception {
        Method m = version.getClass().getMethod(getter);
        return m.invoke(version);
    }

    /**
     * Seven keys; the tests vary the build year and majorVersion and drop buildNumber.
     */
    private static final String PROPERTIES = "buildDate=12/17/2026\nmajorVersion=4\nminorVersion=1\n"
            + "maintenanceVersion=2\nprojectString=Configurator\nbuildLabel=REL\nbuildNumber=77\n";

    @Test
    void brandedAndBuildVersionsComeFromTheJar() throws Exception {
        Object branded = read("com.tallato.ncs.brand.BrandedVersionReader", "BrandedVersion.properties", PROPERTIES);
        assertEquals("BrandedVersion", branded.getClass().getSimpleName());
        assertEquals(4, get(branded, "getMajorVersion"));
        assertEquals(1, get(branded, "getMinorVersion"));
        assertEquals(2, get(branded, "getMaintenanceVersion"));
        assertEquals(77, get(branded, "getBuildNumber"));
        assertEquals("Configurator", get(branded, "getProjectString"));
        assertEquals("REL", get(branded, "getBuildLabel"));
        // A build year of 26 must give the same build date as 2026.
        Object twoDigitYear = read("com.tallato.ncs.brand.BrandedVersionReader", "BrandedVersion.properties",
                PROPERTIES.replace("/2026", "/26"), "unused", "");
        assertEquals(get(branded, "getBuildDate"), get(twoDigitYear, "getBuildDate"));

        // The build reader reads NCSBuildVersion.properties; major 5 shows its value came from
        // that file.
        Object build = read("com.tallato.ncs.build.BuildVersionDataReader", "NCSBuildVersion.properties",
                PROPERTIES.replace("majorVersion=4", "majorVersion=5"));
        assertEquals("NCSBuildVersion", build.getClass().getSimpleName());
        assertEquals(5, get(build, "getMajorVersion"));
    }

    @Test
    void aMissingKeyGivesTheDefaultVersion() throws Exception {
        // Without buildNumber the reader returns a DefaultVersion, major 3 and project NCS,
        // instead of partial data.
        Object version = read("com.tallato.ncs.brand.BrandedVersionReader", "BrandedVersion.properties",
                PROPERTIES.replace("buildNumber=77\n", ""), "unused", "");
        assertEquals("DefaultVersion", version.getClass().getSimpleName());
        assertEquals(3, get(version, "getMajorVersion"));
        assertEquals("NCS", get(version, "getProjectString"));
    }
}

package com.ixrolio.optivity.ncs;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A driver's version: major.minor.patch plus a description. Kept with the driver's .dni file, so
 * it is Serializable. Equality and order look at the three numbers only.
 */
public class Version implements Serializable {
    private int major, minor, patch;
    private String description;

    public Version(int major, int minor, int patch, String description) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.description = description;
    }

    /**
     * Reads "major.minor.patch"; missing parts are 0, so "" gives 0.0.0 and "2" gives 2.0.0.
     * A part that is not a number throws NumberFormatException.
     */
    public Version(String version, String description) {
        this.description = description;
        int[] parts = new int[3];
        StringTokenizer st = new StringTokenizer(version == null ? "" : version, ".");
        for (int i = 0; i < parts.length && st.hasMoreTokens(); i++)
            parts[i] = Integer.parseInt(st.nextToken().trim());
        major = parts[0];
        minor = parts[1];
        patch = parts[2];
    }

    public int getMajor() { return major; }

    public boolean lessThan(Version v) {
        if (major != v.major) return major < v.major;
        if (minor != v.minor) return minor < v.minor;
        return patch < v.patch;
    }

    /**
     * Packs the version into one number, 3.3.0 giving 3003000, as the server's own Version does;
     * the order holds while minor and patch stay below 1000.
     */
    public int toInt() { return major * 1000000 + minor * 1000 + patch; }

    public boolean equals(Object o) {
        if (!(o instanceof Version)) return false;
        Version v = (Version)o;
        return major == v.major && minor == v.minor && patch == v.patch;
    }

    public int hashCode() { return toInt(); }

    /**
     * "major.minor.patch", e.g. "1.0.0".
     */
    public String toString() { return major + "." + minor + "." + patch; }
}

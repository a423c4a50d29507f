package com.tallato.ncs.brand;

import com.tallato.ncs.build.NCSVersion;

/**
 * This is the branded version class.
 * 
 * This class differs from the base class NCSVersion because it is located
 * in a different properties file (BrandedVersion.properties).
 * 
 */
public class BrandedVersion extends NCSVersion {
}

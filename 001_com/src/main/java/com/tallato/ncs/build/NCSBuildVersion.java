package com.tallato.ncs.build;

/**
 * This is the build version class.
 * 
 * This class differs from the base class NCSVersion because it is located
 * in a different properties file (NCSBuildVersion.properties).
 * 
 */
public class NCSBuildVersion extends NCSVersion {

}

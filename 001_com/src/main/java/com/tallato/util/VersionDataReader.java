package com.tallato.util;

/**
 * Implementations decide where the data comes from. Each call should return a Version.
 */
public interface VersionDataReader
{
    
    /** 
    * Creates and returns a Version object.
    */
    public Version getVersionData();
    
}

/*
 * Resolves a service file name against the current working directory and returns its absolute path
 * when the file exists, or null when it does not or any exception occurs. The other helpers only
 * build relative path prefixes from the platform separator.
 */
package com.tallato.optivity.ncs.ia;

import java.io.File;

public class ServiceFileFinder {

    public static String tryFindLocalServiceFilePath(String serviceFileName) {
        File serviceFileFromRunPath = null;
        try {
            //service file is going to be relative to where we are running
            //here, but this can really be anything
            serviceFileFromRunPath = new File(serviceFileName);

            if (!serviceFileFromRunPath.exists()) {

                return null;
            }

            else
                return serviceFileFromRunPath.getAbsolutePath();
        }
        catch (Exception e) {

            return null;
        }
    }

	/**
	 * Returns the parent-directory prefix, for example "../" where the separator is '/'.
	 */
	private static String getEnclosingPathString() {
        StringBuffer enclosingPathBuffer = new StringBuffer();
        enclosingPathBuffer.append("..");
        enclosingPathBuffer.append(File.separatorChar);
        return enclosingPathBuffer.toString();
    }

	/**
	 * Returns the service folder prefix, for example "service/" where the separator is '/'.
	 */
	private static String getServiceFolderPathString() {
        StringBuffer serviceFolderPathBuffer = new StringBuffer();
        serviceFolderPathBuffer.append("service");
        serviceFolderPathBuffer.append(File.separatorChar);
        return serviceFolderPathBuffer.toString();
    }

}

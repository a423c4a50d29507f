package org.apache.xerces.framework;

//
// This class just allows an easy way to find out what version of this
// parser-framework you have.
//

public class Version 
{
    //
    // Data
    //

    public static String    fVersion = "Xerces 1.3.1";


    //
    // Public static methods
    //

    public static void main(String[] args) 
    {
        // Prints the version string to standard output when run as a program.
        System.out.println(Version.fVersion);
    }

}

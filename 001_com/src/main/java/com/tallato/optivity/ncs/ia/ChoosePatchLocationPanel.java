/*
 * Validates a folder picked on the inherited install-location panel as an existing version 3.6
 * server installation. textField, myccpp, isDirValid and popError are not declared here, so they
 * come from the superclass. The folder passes only if it holds the platform's server launcher and
 * a branding file whose versionTag and releaseNumber read 3 and 6. Only then is $USER_INSTALL_DIR$
 * set and navigation allowed; each failure shows an error dialog and returns false. getDirections
 * replaces the superclass's directions text.
 */
package com.tallato.optivity.ncs.ia;

import java.awt.Container;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ChoosePatchLocationPanel extends ChooseInstallLocationPanel {

    protected static final String DIRECTIONS = 
        "This application allows you to patch the NCM version 3.6. " +
        "Please select the folder that contains your current installation of NCM 3.6.";

    private static final String VERSION_FILE = "branding.brd";
    
    public synchronized boolean okToContinue() {
        // Get a frame reference
        Frame f = null;
        // Walks up the parent chain to the first Frame, which is used as the owner for error
        // dialogs; f stays null if no Frame encloses the panel.
        Container c = this;
        while (c.getParent() != null) {
            c = c.getParent();
            if (c instanceof Frame) {
                f = (Frame)c;
                break;
            }
        }
        
        // Get unixness
        boolean unix = false;
        // The platform comes from the installer variable $IS_UNIX$, compared to "true" without
        // regard to case.
        if (myccpp.substitute("$IS_UNIX$").compareToIgnoreCase("true") == 0)
            unix = true;

        // Get the verification information
        String loc = textField.getText();
        // An empty field becomes null before validation.
        if (loc.length() == 0)
            loc = null;

        try {
            if (isDirValid(loc)) {
                // Look for the run script.
                if (unix) {
                    // On UNIX, either launcher name is accepted; otherwise only the .exe is
                    // accepted.
                    if (! (new File(loc+File.separator+"NCMServer")).exists() &&
                        ! (new File(loc+File.separator+"NCMServer.sh")).exists()) {
                        popError(f,"The directory you have selected is not a valid NCM 3.6 server installation directory.");
                        return false;
                    }
                } else {
                    if (!(new File(loc+File.separator+"NCMServer.exe")).exists()) {
                        popError(f,"The directory you have selected is not a valid NCM 3.6 server installation directory.");
                        return false;
                    }
                }
                
                 // Yank the version info from the branding file
               if (!( (new File(loc+File.separator+VERSION_FILE)).exists() )) {
                    popError(f,"The directory you have selected is not a valid NCM 3.6 installation directory.");
                    return false;
                }

                // Each field defaults to "0", so a branding file missing a key fails the 3/6 check
                // below.
                String versionTag = "0";
                String releaseNumber = "0";
                String versionPrecision = "0";
                String patchNumber = "0";

                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(loc+File.separator+VERSION_FILE));

                    String s = reader.readLine();
                    
                    while (s != null) {
                        // Each key may appear anywhere in a line, but the value is cut at a fixed
                        // offset that equals the key's length. For example, "versionTag=3" gives
                        // substring(11) = "3", and "releaseNumber= 6" trims to "6". Later lines
                        // override earlier ones.
                        if (s.indexOf("versionTag=") != -1) {
                            versionTag = s.substring(11).trim();
                        } else if (s.indexOf("releaseNumber=") != -1) {
                            releaseNumber = s.substring(14).trim();
                        } else if (s.indexOf("versionPrecision=") != -1) {
                            versionPrecision = s.substring(18).trim();
                        } else if (s.indexOf("patchNumber=") != -1) {
                            patchNumber = s.substring(13).trim();
                        }
                        s = reader.readLine();
                    }
                } catch (FileNotFoundException fnfe) {
                    popError(f,loc+" does not appear to be a valid NCM 3.6 installation--it " +
                             "does not contain a branding.brd file.");
                    return false;
                } catch (IOException ioe) {
                    popError(f,ioe.getMessage());
                    return false;
                } finally {
                    // The reader is closed on every path, and an error while closing is ignored so
                    // that it cannot replace the result.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                // Check versionTag, releaseNumber
                if (versionTag.equals("3") && releaseNumber.equals("6")) {

                    // Stores the field's raw text rather than loc, so surrounding spaces are kept.
                    myccpp.setVariable("$USER_INSTALL_DIR$",textField.getText());
                    return true;
                } else {
                    popError(f,"The directory you have selected is not a valid NCM 3.6 installation directory.");
                    return false;
                }
            }
            else {
                popError(f,"You must enter a valid installation directory of NCM 3.6.");
                return false;
            }
        } catch (Throwable tw) {
            popError(f,"You must enter a valid installation directory of NCM 3.6.");
            return false;
        }
    }
    
    protected String getDirections() {
        return DIRECTIONS;
    }


}

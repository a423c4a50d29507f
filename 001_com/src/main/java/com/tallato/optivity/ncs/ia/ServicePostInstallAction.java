/*
 * At install time, removes the other platform's wrapper files from the installed service folder
 * and, on Unix, writes the install path into the Unix service script. The install directory, Unix
 * flag and script name come from installer variables. Files are deleted by extension or by an
 * exact case-insensitive name match. On Unix, SolarisServiceStartFileMunger.addPathToStartupFile
 * patches the script, and a false result raises a NonfatalInstallException. Uninstall does
 * nothing.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class ServicePostInstallAction extends CustomCodeAction{

    private void out(String s) {
        System.out.println ("ServicePostInstallAction: " + s);
    }

    public void install(InstallerProxy installerProxy) throws InstallException {

        executeInstallTimeTask(installerProxy);
    }

    private void executeInstallTimeTask(InstallerProxy installerProxy) throws InstallException {

		File[] runDirViewServiceFiles;

        // "service" is appended to this value directly, so the path is expected to end in a
        // separator through $/$.
        String userPath = installerProxy.substitute("$USER_INSTALL_DIR$$/$");
        String isUnixString = installerProxy.substitute("$IS_UNIX$");
        String unixServiceName = installerProxy.substitute("$UNIX_SERVICE_FILE$");

        System.out.println("Setting up file for Solaris (if needed), and optimizing script files.");

        boolean addToentPathSuccess = false;

        String serviceDirectory = userPath + "service"  + File.separatorChar;

		String platformExtensionToRemove = "";
		String[] namesToLookFor = null;

        System.out.println("------------->isUnix is:" + isUnixString);

        File serviceDirFile = new File(serviceDirectory);
        // listFiles gives null when the folder is missing or is not a directory, and the guard
        // below then skips pruning.
        runDirViewServiceFiles = serviceDirFile.listFiles();

		if ( runDirViewServiceFiles != null && runDirViewServiceFiles.length > 0 ) {
            //remove the service files that belong to the other platform

            String nextName;

            // On Unix, .bat files and the Windows wrapper binaries are removed; otherwise .sh
            // files and the Unix wrapper binaries go. For example, on Unix "start.bat" and
            // "Wrapper.exe" are deleted and "wrapper" is kept.
            if (isUnixString.equalsIgnoreCase("true")) {
               platformExtensionToRemove = ".bat";
               namesToLookFor = new String[] {"Wrapper.exe", "Wrapper.dll" };
            }
            else {
               platformExtensionToRemove = ".sh";
               namesToLookFor = new String[] {"wrapper", "libwrapper.so" };
            }

            System.out.println("------------->platformExtensionToRemove is:" + platformExtensionToRemove);

            for (int i = 0; i < runDirViewServiceFiles.length; i++) {
               nextName = runDirViewServiceFiles[i].getName();
               //delete only the appropriate file (path and platform relative)

               if (nextName.endsWith(platformExtensionToRemove)) {
                  // Delete results are ignored, so a file that cannot be removed stays and the
                  // loop carries on.
                  runDirViewServiceFiles[i].delete();
                  System.out.println("------------->Deleting nextName because it is of the extension listed:" + nextName);
               }
               else {
                  if (isNameInArray(nextName, namesToLookFor)) {
                     runDirViewServiceFiles[i].delete();
                  }
               } //end if else
            } //end for
         } //end if there were files in directory

        System.out.println("------------->installDir is:" + userPath);

		// On Unix a trailing "/" is stripped before the path goes into the script, for example
		// "/opt/app/" becomes "/opt/app".
		String normalizedChosenInstallPath = "";

        if (isUnixString.equalsIgnoreCase("true")) {
           if (userPath.endsWith("/")) {
              normalizedChosenInstallPath = userPath.substring(0, userPath.length() - 1);
           }

		   // The script path is the service folder plus $UNIX_SERVICE_FILE$; the munger replaces
		   // its placeholder with APP_PATH="<path>" and returns false on any exception.
		   addToentPathSuccess = SolarisServiceStartFileMunger.addPathToStartupFile(serviceDirectory + unixServiceName, normalizedChosenInstallPath);

        }

        // Only Unix can fail here, because the success flag is only set on that branch.
        if (isUnixString.equalsIgnoreCase("true") && !addToentPathSuccess) {
           throw new NonfatalInstallException("Couldn't run service starter: " + userPath);
        }
    }

    /**
     * Linear case-insensitive search that logs each comparison; it returns false for an empty
     * array.
     */
    private boolean isNameInArray(String searchString, String[] checkStrings) {

      boolean returnVal = false;

      for (int i = 0; i < checkStrings.length; i++) {

        System.out.println("------------->in isNameInArray searchString is:" + searchString);
        System.out.println("------------->in isNameInArray checkStrings[ i ] is:" + checkStrings[i]);

        if (searchString.equalsIgnoreCase(checkStrings[i])) {
          returnVal = true;
          break;
        }
      } //end for loop

      return returnVal;
    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Optimizing files for platform, product, and paths...";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    public static void main(String[] args) {
    }
}

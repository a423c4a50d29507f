package com.tallato.optivity.ncs.ia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used by both the installer/uninstaller to create, 
 * install, start, stop and delete the service.
 */
public class InstallerServiceUtility {
    
    //this is an array list of file(strings ) that must be moved into the CCMService directory
    private static Vector moveableServiceFilesList = null;
    private static Vector unixSystemFiles= null;
    
    //the string used to specify the name of the service directory
    public static final String SERVICE_DIRECTORY = "service";
    public static final String UNIX_STARTUP_FILE_LOCATION ="/etc/rc3.d/";

    //These are the base names of the available service scripts
    public static final String INSTALL_SERVICE_BATCH = "installservice.bat";
    public static final String INSTALL_SERVICE_SHELL = "installservice.sh";
    public static final String REMOVE_SERVICE_BATCH = "removeservice.bat";
    public static final String REMOVE_SERVICE_SHELL = "removeservice.sh";
    public static final String START_SERVICE_BATCH = "startservice.bat";
    public static final String START_SERVICE_SHELL = "startservice.sh";
    public static final String STOP_SERVICE_BATCH = "stopservice.bat";
    public static final String STOP_SERVICE_SHELL = "stopservice.sh";

    public static final String SERVICE_LICENSE_FILE = "license.txt";
    
    //The following constants are used by the Installer.
    public static final String WRAPPER_DLL = "Wrapper.dll";
    public static final String WRAPPER_EXE = "Wrapper.exe";

    public static final String WRAPPER_JAR = "wrapper.jar";
    public static final String WRAPPER_LOG = "wrapper.log";
    public static final String WRAPPER_UNIX_BIN = "wrapper";
    public static final String WRAPPER_SHARED_OBJECT = "libwrapper.so";
    public static final String NCM_UNIX_STARTUP_FILE = "S99CCMService";
    public static final String CCM_UNIX_STARTUP_FILE = "S99CCMService";
    
    public static final String STOP_ARGUMENT = "stop";
    public static final String START_ARGUMENT = "start";
    public static final String CONF_FILE_NAME = "service.conf";
        
    //installer script file names
    public static final String WIN32_INST_FILE = "inst.bat";
    public static final String UNIX_INST_START_SERVICE_FILE = "install_startservice.sh";
    public static final String WIN32_INST_START_FILE = "install_startservice.bat";
    public static final String UNIX_REM_STOP_FILE = "stop_removeservice.sh";
    public static final String WIN32_REM_STOP_FILE = "stop_removeservice.bat";
    public static final String UNIX_INST_FILE = "inst.sh";
    public static final String UNIX_INST_START_FILE = "start.sh";

    public static final String CCM_PRODUCT_NAME = "CCM";
    public static final String NCM_PRODUCT_NAME = "NCM";


    /*
     * Returns an enumeration of all files that must be moved into the service
     * directory from the various components directories such as tomcat, etc.
     */
    public static final Enumeration getMoveableServiceFileNames(boolean isUnix) {
        // The list is built only on the first call, from that call's isUnix, and later calls
        // return the same entries whatever flag they pass.
        if (moveableServiceFilesList == null) {
            moveableServiceFilesList = new Vector();
            
            if (isUnix) {
                moveableServiceFilesList.addElement(INSTALL_SERVICE_SHELL);
                moveableServiceFilesList.addElement(REMOVE_SERVICE_SHELL);
                moveableServiceFilesList.addElement(START_SERVICE_SHELL);
                moveableServiceFilesList.addElement(STOP_SERVICE_SHELL);
                moveableServiceFilesList.addElement(UNIX_INST_START_SERVICE_FILE);
                moveableServiceFilesList.addElement(UNIX_REM_STOP_FILE);
                moveableServiceFilesList.addElement(WRAPPER_SHARED_OBJECT);
                moveableServiceFilesList.addElement(WRAPPER_UNIX_BIN);
            } else {
                moveableServiceFilesList.addElement(INSTALL_SERVICE_BATCH);
                moveableServiceFilesList.addElement(REMOVE_SERVICE_BATCH);
                moveableServiceFilesList.addElement(START_SERVICE_BATCH);
                moveableServiceFilesList.addElement(STOP_SERVICE_BATCH);
                moveableServiceFilesList.addElement(WIN32_INST_START_FILE);
                moveableServiceFilesList.addElement(WIN32_REM_STOP_FILE);
                moveableServiceFilesList.addElement(WRAPPER_DLL);
                moveableServiceFilesList.addElement(WRAPPER_EXE);
            }
            
            moveableServiceFilesList.addElement(CONF_FILE_NAME);
            moveableServiceFilesList.addElement(WRAPPER_JAR);
        }
        return moveableServiceFilesList.elements();
    }

    /*
     * Returns an enumeration of unixSystemFiles that must be moved into the 
     * startup files directory from the various components directories such as 
     * ccmservice, etc.
     */
    public static final Enumeration getUnixSystemFiles(String productName) {
        // Filled only on the first call. A product name that is neither CCM nor NCM (compared
        // ignoring case) leaves an empty list, and a null name throws here on that first call.
        if(unixSystemFiles == null){
          unixSystemFiles= new Vector();
        
          if(productName.equalsIgnoreCase(InstallerServiceUtility.CCM_PRODUCT_NAME)){
            unixSystemFiles.addElement(CCM_UNIX_STARTUP_FILE);
          }else if(productName.equalsIgnoreCase(InstallerServiceUtility.NCM_PRODUCT_NAME)){
            unixSystemFiles.addElement(InstallerServiceUtility.NCM_UNIX_STARTUP_FILE);

          }
          
        }
        
        return unixSystemFiles.elements();
   }

    /*
     * Runs the start service script found in the run path. This should be 
     * invoked by the installer.
     */
    public static final boolean startService(String runPath, boolean isUnix) {
        Process p = null;
        String baseScriptFileName = null;
        
        if (isUnix) {
            baseScriptFileName = InstallerServiceUtility.START_SERVICE_SHELL;
        } else {
            baseScriptFileName = InstallerServiceUtility.START_SERVICE_BATCH;
        }
        
        System.out.println("###The baseScriptFileName is:"+baseScriptFileName);
        System.out.println("###runPath is:"+runPath);
        System.out.println("###isUnix is:"+isUnix);
        // runPath is both the directory the script is looked up in and the directory the script
        // runs in.
        return runFile(runPath, baseScriptFileName, isUnix);
    }

    /*
     * This method copies the service files from the install path to the
     * common wrapper path. On unix it also copies the startup files there
     * and runs the install script.
     *  @return true on windows, otherwise the result of running the install script
     */
    public static final boolean installService(boolean isUnix,String installPath,String commonwrapperpath, String productName) {
        
        String baseScriptFileName = null;
        
        // First, we copy the wrapper files to the run path
        makeMoveServiceFiles(isUnix,installPath,commonwrapperpath);
        
        String to ="";
        String from ="";
        //next, run the install script
        if (isUnix) {
            baseScriptFileName = InstallerServiceUtility.INSTALL_SERVICE_SHELL;
            Enumeration e = getUnixSystemFiles(productName);
              String us="";
              // A failed copy is printed and skipped, so the install script still runs without
              // that file.
              while(e.hasMoreElements()) {
                  try{
                    us=(String)e.nextElement();
                    // As in makeMoveServiceFiles, both directories must end with a separator
                    // because names are appended directly.
                    to= commonwrapperpath + us;
                    from=installPath+ us;
                    copyFile(from,to);
                  }
                  catch(IOException io){System.out.println("cannot copy " + from +" to "+to +" because of exception: "+ io.toString());}
              }
              // Always passes true, since this branch is reached only on Unix.
              return runFile(commonwrapperpath, baseScriptFileName, true);
          } else {
              // Windows reports success as soon as the files are copied. No script is run here.
              return true;
          }
        
        
    }

    
    /*
     * This method is used by the uninstaller to remove the service. It is 
     * invoked with the install path. On unix the startup file is deleted; 
     * on windows the wrapper is asked to remove the service and, if that 
     * fails, the wrapper files are deleted.
     */
    public static final boolean removeService(String installPath, boolean isUnix, String productName ) {
        
        String baseScriptFileName = null;
        Runtime runtime = Runtime.getRuntime();
        
        if (isUnix) {
            baseScriptFileName = InstallerServiceUtility.REMOVE_SERVICE_SHELL;
        } else {
            baseScriptFileName = InstallerServiceUtility.REMOVE_SERVICE_BATCH;
        }
        
        if (isUnix) {
            // The name is built from productName as given, so "CCM" gives
            // "/etc/rc3.d/S99CCMService". The delete result is ignored, so Unix always reports
            // true.
            String serviceRemoveFileName = (UNIX_STARTUP_FILE_LOCATION +"S99" + productName + "Service");
            File fileToRemove = new File(serviceRemoveFileName);
            fileToRemove.delete();
            return true;
        } else {
            // exec is given no working directory, so the wrapper inherits this process's current
            // directory, where the relative conf file name is looked up.
            String commandLine = installPath + "\\" + InstallerServiceUtility.WRAPPER_EXE + " -r " + InstallerServiceUtility.CONF_FILE_NAME;
            
            try {
                Process windowsServiceStop = runtime.exec(commandLine);
                // The exit code is not checked. Once the wrapper starts, true is returned, and the
                // wrapper files are removed only when exec or waitFor throws.
                windowsServiceStop.waitFor();
                return true;
            } catch (Exception e) {
                System.out.println("Uninstaller could not stop service via:" + commandLine);
                //try to remove the files
                removeWrapperFiles(installPath, isUnix);
                return false;
            }
        }
    }

    /*
     * This method is used by the uninstaller to stop the service before trying to remove it.
     */
    public static final boolean stopService(String runPath, boolean isUnix, String serviceName) {
        if(isUnix){
            // The shutdown request is a single '~' byte sent to this port on the local host
            // address.
            int SHUTDOWN_PORT = 6999;
            
            try{
              InetAddress ia = InetAddress.getLocalHost();
              String hostname = ia.getHostAddress();
              System.out.println("Shutting down server " + hostname + " on port " + SHUTDOWN_PORT + "...");
              Socket s = new Socket(ia, SHUTDOWN_PORT);
              OutputStream os = s.getOutputStream();
              os.write('~');
              System.out.println("Shutdown message sent.");
              os.flush();
              // Closing the socket's output stream also closes the socket.
              os.close();
            }
            catch(Exception x) {
              System.out.println("Could not send shutdown message: " + x);
            }
            
        }else{
            try {
                // The service name is upper-cased before it is passed to "net stop". A null name
                // throws inside the try and is only printed.
                Runtime.getRuntime().exec("net stop " + serviceName.toUpperCase()).waitFor();
            } catch (Exception e) {
                System.out.println("Could not stop windows service " + serviceName);
                System.out.println(e.toString());
            }
        }

        // Returns false on both platforms, whether or not the stop succeeded.
        return false;
    }
    
    /**
     * copies the moveable service files from the source directory to the
     * target directory
     * @param isUnix
     * @param sourceDir directory the files are copied from
     * @param targetDir directory the files are copied to
     */
   private static void makeMoveServiceFiles(boolean isUnix,String sourceDir, String targetDir) {
        Enumeration e = InstallerServiceUtility.getMoveableServiceFileNames(isUnix);
        String sourcePath ="";
        String targetPath ="";
        while(e.hasMoreElements()) {
            try{
              String now = (String)e.nextElement();
              // Names are appended with no separator, so targetDir and sourceDir must already end
              // with one, e.g. "/opt/ccm/" + "wrapper".
              targetPath= targetDir + now;
              sourcePath=sourceDir+ now;
              copyFile(sourcePath,targetPath);
              
            }catch(IOException io){System.out.println("makeMoveServiceFiles() cannot copy " + sourcePath +" to "+targetPath +" because of exception: "+ io.toString());}
        }
    }

    //This returns true if the script process ran to completion, and returns 
    //false if it failed or if a null script file name is passed in.
    private static boolean runFile(String workingPath, String baseScriptFileName, boolean isUnix) {
        System.out.println("------->NOW IN runFile<------------------");
        System.out.println("------->RUNNING FILE filePath:" + baseScriptFileName);
        System.out.println("------->workingPath:" + workingPath);
        System.out.println("------->isUnix:" + isUnix);
        if (baseScriptFileName != null) {
            try {
                Runtime runTime = Runtime.getRuntime();
                
                String workingPrefix = "";
                String runString = null;
                
                if (workingPath != null) {
                    // Adds the trailing separator so the script name can be joined directly, e.g.
                    // "C:\CCM" and "startservice.bat" give "C:\CCM\startservice.bat".
                    if (!workingPath.endsWith("" + File.separatorChar)) {
                        workingPrefix = workingPath + File.separatorChar;
                    } else {
                        workingPrefix = workingPath;
                    }
                    
                } else {
                    // With no working path, Unix falls back to the root directory and Windows to
                    // an empty prefix.
                    if (isUnix) {
                        workingPrefix = "" + File.separatorChar;
                    } else {
                        workingPrefix = "";
                    }
                }
                
                String fullScriptFilePath = workingPrefix + baseScriptFileName;
                String fullTruePath = "\"" + fullScriptFilePath + "\"";
                String[] arguments = null;
                
                if (isUnix) {
                    runString = "sh";
                    arguments = new String[]{fullScriptFilePath};
                } else {
                    runString = "cmd";
                    // The path is quoted so that a Windows path containing spaces reaches cmd as
                    // one argument.
                    arguments = new String[]{"/c", "start", "cmd", "/c", fullTruePath};
                }
                
                // the program and its arguments form the command; the environment is inherited
                String[] command = new String[arguments.length + 1];
                command[0] = runString;
                System.arraycopy(arguments, 0, command, 1, arguments.length);
                Process windowsService = runTime.exec(command, null, new File(workingPrefix));
                
                System.out.println("runString is:" + runString);
                System.out.println("fullTruePath is:" + fullScriptFilePath);
                System.out.println("the working path for the runFile is: " + workingPrefix);
                
                windowsService.waitFor();
                
                System.out.println("The external process completed.");
                // True means only that the process was started and has ended; its exit code is not
                // read.
                return true;
                
            } catch (Exception em) {
                System.out.println("Exception occurred when trying run service file. " + em.toString());
                return false;
            }
        } else {
            System.out.println("fullScriptFilePath was null in InstallerServiceUtility::runFile()");
            return false;
        }
    }
    
    private static void copyFile(String sourcefile, String targetfile) throws IOException {
        FileInputStream fis = new FileInputStream(sourcefile);
        FileOutputStream fos = null;
        try {
        // An existing target file is truncated and overwritten.
        fos = new FileOutputStream(targetfile);
        int bytesRead = 0;
        byte[] buffer = null;
        int bufferLen = 8192;
        /**
         * We need to explicitly blank the buffer because, otherwise, we
         * may continue writing bytes from a previous read.
         */
        while (bytesRead != -1) {
            // A new buffer is allocated for each read. A short read is copied into an exact-length
            // array so that only the bytes read are written. A 20000-byte file is read as 8192,
            // 8192 and 3616 bytes, then -1 ends the loop.
            buffer = new byte[bufferLen];
            
            bytesRead = fis.read(buffer, 0, buffer.length);
            
            if (bytesRead > -1) {
                byte[] realBytes = new byte[bytesRead];
                
                if (bytesRead < bufferLen) {
                    System.arraycopy(buffer, 0, realBytes, 0, bytesRead);
                } else {
                    realBytes = buffer;
                }
                fos.write(realBytes);
            }
        }
        fos.flush();
        } finally {
            try {
                fis.close();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }
    
    /**
     * This method removes all the files needed by the service in case the
     * service cant be unregistered, for any reason. If that malfunction occurs
     * you can run this method and all the service specific files will be 
     * deleted from the installation directory
     * @param installPath the full path eg "C:\CCM"
     * @param isUnix  if the machine is a unix machine
     */
    private static void removeWrapperFiles(String installPath, boolean isUnix) {
        Enumeration e = InstallerServiceUtility.getMoveableServiceFileNames(isUnix);
        Vector servicefiles = new Vector();
        String filePath ="";
        while(e.hasMoreElements()) {
            String now = (String)e.nextElement();
            // Unlike the copy path, a separator is inserted here, so installPath is given without
            // a trailing one, e.g. "C:\CCM".
            filePath= installPath + File.separatorChar + now;
            servicefiles.addElement(filePath);
        }
        File temp;
        for (int i = 0;i < servicefiles.size();i++ ) {
            try{
            temp=new File((String)servicefiles.elementAt(i));
            // The delete result is ignored, so files that are already missing are passed over
            // silently.
            temp.delete();
            }catch(Exception deleteFailed){}
        }
        //the log file is not in the moveable service files list
        try{
        temp = new File(installPath + File.separatorChar +
            InstallerServiceUtility.WRAPPER_LOG);
        temp.delete();
        }catch(Exception logerr){}
    }
    
}

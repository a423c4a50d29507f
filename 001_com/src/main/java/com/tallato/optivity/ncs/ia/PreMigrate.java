/*
 * Runs as an installer custom action that prepares a migration. install() calls exec(), which
 * reads PRODUCT_NAME_SHORT, USER_MAGIC_FOLDER_1 and IS_UNIX through the InstallerProxy and then
 * works under that folder in a fixed order. It copies bundled .sql resources into the folder under
 * .zip names, and for names containing "CCM" it backs up and replaces defUIResource. It then
 * creates database/xml, writes a 31_launch script, and may move SERVER_PORT to a free port. Every
 * copy goes through copyFile, and each failure is raised as a NonfatalInstallException, which ends
 * exec() and skips the later steps.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

public class PreMigrate extends CustomCodeAction {

	private void out(String str) {
		System.out.println("preMigrate: " + str);
	}
	
	/**
	 * Entry point the installer calls; all work is delegated to exec(), so any exception from it
	 * reaches the installer unchanged.
	 */
	public void install(InstallerProxy ip) throws InstallException {
		
		System.out.println("PreMigrate is going to run exec()");
		exec( ip );
	
	}
  
   /**
    * The two product-name checks treat case differently. The first matches "ccm" in any case, and
    * the second matches only upper-case "CCM". A name like "ccmServer" therefore gets only
    * migrate.zip, while "CCM..." gets both copies and the defUIResource swap.
    */
   private void exec(InstallerProxy ip) throws InstallException {
    	boolean IS_UNIX = false;

    	//resource names of the *.sql files
    	final String fmigrate_zip = new String("com/tallato/optivity/ncs/ia/migrate.sql");
    	final String fccmMigrate_zip= new String("com/tallato/optivity/ncs/ia/ccmMigrate.sql");

	final String product_name = new String(ip.substitute("$PRODUCT_NAME_SHORT$"));
	System.out.println("product_name is " + product_name);
	String pre_install = null;
	pre_install = new String(ip.substitute("$USER_MAGIC_FOLDER_1$"));
	// Only a case-insensitive "true" counts as Unix; any other value selects the Windows .bat
	// script in createBatchFile.
	if (ip.substitute("$IS_UNIX$").compareToIgnoreCase("true") == 0) {
		IS_UNIX = true;
	}  
	else {
		IS_UNIX = false;
	}

	System.out.println("pre_install is " + pre_install);

  	if(product_name.toLowerCase().indexOf("ccm") > -1){
		// migrate.sql is written as classes/migrate.zip. When the resource URL is null, f and
		// mfile stay null and copyFile rejects the call with a NonfatalInstallException, so this
		// step cannot be silently skipped.
		URL url = ip.getResource(fmigrate_zip);
		File f = null;
		InputStream mfile = null;
		if(url == null)
			System.out.println("zip is null");
		else
			System.out.println("zip path is " + url.getFile());
		if (url != null) {
			try {
				mfile = url.openStream();
			} catch (IOException e) {
				System.out.println("migrate.zip can not be found in resources:"+ e.getMessage());
				throw new NonfatalInstallException(
					"migrate.zip can not be found in resources:"+ e.getMessage());
			}
			f = new File(
					pre_install + File.separator + "classes" +
					File.separator +"migrate.zip" 
					);
			System.out.println("new file name is "+f.getPath());
		}
		copyFile(mfile, f);
	}   
	if(product_name.indexOf("CCM") > -1){
        	URL mfile = ip.getResource(fmigrate_zip);
           	//copy ccmMigrate.sql
		URL url2 = ip.getResource(fccmMigrate_zip);
		File f2 = null;
		InputStream is2 = null;
		if(url2 == null)
			System.out.println("zip is null");
		else
			System.out.println("zip path is " + url2.getFile());

		if (url2 != null) {
			try {
				is2 = url2.openStream();
			} catch (IOException e) {
				System.out.println("ccm driver file can not be found in resources:"+ e.getMessage());
				throw new NonfatalInstallException(
					"ccm driver file can not be found in resources:"+ e.getMessage());
			}
			f2 = new File(
					pre_install + File.separator + "registry" 
					+ File.separator + "drivers" 
					+ File.separator +"ccmMigrate.zip" 
					);
			System.out.println("new file name is "+ f2.getPath());
		}
		copyFile(is2, f2);
		//copy defUIResource
		copydefUIResource(pre_install, ip);
	}

	//create /database/xml/ directory
	createXMLDir(pre_install);
        	
	// The launch script runs migrate for "ccm" names, or NCMServer for "ncm" or "bcm" names,
	// checked in that order.
	createBatchFile(pre_install, product_name, IS_UNIX);

	// The port probe runs last, so SERVER_PORT is adjusted only after every file step has
	// succeeded.
	checkAvailablePort(ip);	

}
                                

                
	                                
 
    /**
     * Probes ports upward from SERVER_PORT by opening a TCP connection to the local host. A
     * connection that succeeds means the port is taken, so the next port is tried. The first
     * IOException marks the current port as free and ends the loop. A non-numeric SERVER_PORT, or
     * a local host that cannot be resolved, aborts with a NonfatalInstallException.
     */
    public void checkAvailablePort(InstallerProxy ip) throws InstallException
    {
    	boolean port_good = true;
        final String sPort = new String(ip.substitute("$SERVER_PORT$"));
        // -1 until SERVER_PORT is read on the first pass; each busy port then moves on to the next.
        int portNumber = -1;
    	String errorMessage = null;
    	// If every port up to 65535 accepts a connection, the loop ends with port_good still true
    	// and nothing is stored.
    	while (port_good && portNumber < 65536) {
            	try {
    			if (portNumber < 0)
    				portNumber = new Long(sPort).intValue();
    			
			// Any IOException here, a refused connection included, is taken to mean the port is
			// free.
			Socket s = new Socket(InetAddress.getLocalHost(),portNumber);
			BufferedReader in = new BufferedReader(
						new InputStreamReader(s.getInputStream()));
			in.close();
			s.close();
			portNumber++;
                } catch (UnknownHostException ex) {
                	errorMessage = ("Unable to find local machine"
                                    + ex.getMessage());
                	throw new NonfatalInstallException(errorMessage);
                } catch (IOException ex) {
                	// port is free
                	port_good = false;
                } catch (NumberFormatException ex) {
                	errorMessage = ("Port number is not a number"
				    + ex.getMessage());
                    	throw new NonfatalInstallException(errorMessage);
                }
        }
        // Example: if SERVER_PORT 9200 is busy and 9201 is free, the result is 9201, which is
        // above 9193 and is stored. A free 8080 is below the limit, so SERVER_PORT keeps its
        // original value.
        if (!port_good && portNumber > 9193) {
        	ip.setVariable("SERVER_PORT", String.valueOf(portNumber));
        }

    }
     /**
     * Writes the launch script into the install path: 31_launch on
     * Unix, 31_launch.bat otherwise.
     */
     public void createBatchFile (String install_path, String product_name, boolean IS_UNIX) throws InstallException {
      String  fileName;
      if (IS_UNIX) {
        // The Unix script is a cd into install_path, then chmod 755 and a run of the chosen
        // executable, each line ending in Constants.eol.
        fileName = new String (install_path + File.separator+ "31_launch");
		System.out.println("create file :"+fileName);
        try {
    		File aFile  = new File(fileName);
 			FileOutputStream is = null;
 			try {
 				is = new FileOutputStream(aFile);
 			} 
 			catch (FileNotFoundException ex) {
 				System.out.println("File not found:" +aFile.getName());
 				throw new NonfatalInstallException("File not found:" +aFile.getName() );
			} 
        	
				String code = new String("cd "+ install_path +Constants.eol);
				System.out.println("Writing cd Path:"+code);
				is.write(code.getBytes());
			
				String exe = null;
           	  // The "ccm" test comes first, so a name containing both "ccm" and "ncm" launches
           	  // migrate.
           	  if(product_name.toLowerCase().indexOf("ccm") > -1) 
              	exe = new String("chmod 755 migrate"+Constants.eol+".".concat(File.separator)+"migrate"+Constants.eol);
	  	  else if (product_name.toLowerCase().indexOf("ncm") > -1 || product_name.toLowerCase().indexOf("bcm") > -1)
	  			exe = new String("chmod 755 NCMServer"+Constants.eol+".".concat(File.separator)+"NCMServer"+Constants.eol);
                System.out.println("Writing :"+exe);
                is.write(exe.getBytes());
                
                is.close();
        } catch (IOException ex) {
        	System.out.println(ex.getMessage());
        	throw new NonfatalInstallException(ex.getMessage());
        }
        // Windows
        }else {
        	// The Windows script switches drive, then runs cd, then runs migrate.exe or
        	// NCMServer.exe. The drive and cd lines end in \r\n, and the exe line ends in
        	// Constants.eol.
        	fileName = new String (install_path + File.separator+ "31_launch.bat");
		System.out.println("create file :"+fileName);
        try {
		File aFile  = new File(fileName);
 			FileOutputStream is = null;
 			try {
 				is = new FileOutputStream(aFile);
 			} 
 			catch (FileNotFoundException ex) {
 				System.out.println("File not found:" +aFile.getName());
 				throw new NonfatalInstallException("File not found:" +aFile.getName() );
			} 
				String driveCommand = null;
                // A Windows path without a drive letter is rejected.
                if (install_path.indexOf(':') < 0) {
                    String error =
                        "The path to the server is invalid.  Please re-enter the path.";
                    // The stream is closed before throwing, so the output file is released; the
                    // empty 31_launch.bat created by the open stays on disk.
                    is.close();
                    throw new NonfatalInstallException(error);
                }
                else{
                	// The drive command is everything up to and including the first colon:
                	// "C:\App\Srv" gives "C:" followed by \r\n.
                	driveCommand = new String(install_path.substring(0, (install_path.indexOf(':') + 1))+ "\r\n");
                }
              	System.out.println("Drive is " +driveCommand);
                System.out.println("Writing to drive:"+driveCommand);
                is.write(driveCommand.getBytes());
                
				String code = new String("cd "+ install_path + "\r\n");
				System.out.println("Writing cd Path:"+code);
				is.write(code.getBytes());
			
				String exe = null;
           	  	if(product_name.toLowerCase().indexOf("ccm") > -1) 
              		exe = new String(".".concat(File.separator)+"migrate.exe"+Constants.eol);
	  	  		else if (product_name.toLowerCase().indexOf("ncm") > -1 || product_name.toLowerCase().indexOf("bcm") > -1)
	  				exe = new String(".".concat(File.separator)+"NCMServer.exe"+Constants.eol);
                System.out.println("Writing exe:"+exe);
                is.write(exe.getBytes());	               	
	           	
                is.close();
        } catch (NullPointerException ex) {
             // A NullPointerException or SecurityException from the Windows branch is turned into
             // a NonfatalInstallException, so the installer sees a nonfatal failure.
             System.out.println("createBatchFile(): xml dir can not be created."+ex.getMessage());
        	 throw new NonfatalInstallException("createBatchFile():"+ex.getMessage());
	     } catch (SecurityException ex) {
             System.out.println("createBatchFile(): xml dir can not be created."+ex.getMessage());
        	 throw new NonfatalInstallException("createBatchFile():"+ex.getMessage());
	     } catch (IOException ex) {
        	System.out.println(ex.getMessage());
        	throw new NonfatalInstallException(ex.getMessage());
        }
        } 
        
        
    }
    
    /**
     * Creates install_path/database, if missing, then install_path/database/xml. A false return
     * from mkdir is not reported.
     */
    public void createXMLDir (String install_path) throws InstallException {
   	      
     String  dirName0 = new String (install_path + File.separator+"database");
     String  dirName2 = new String (install_path + File.separator+"database"+File.separator+"xml");
     
     try {
     	// database is created first because File.mkdir makes only the last directory of a path;
     	// without it the xml mkdir would fail.
     	File adir = new File(dirName0);
     	if(!adir.exists()) {
     		System.out.println("create dir :"+dirName0); 
     		adir.mkdir();
     	}
     	
	File adir1 = new File(dirName2);
     	System.out.println("create dir :"+dirName2); 
	// Called without an exists() check, so on a repeated install mkdir simply returns false and
	// the method continues.
	adir1.mkdir();

     }
      catch (NullPointerException ex) {
         	throw new NonfatalInstallException("createXMLDir(): xml dir can not be created."	+ex.getMessage());
     }
    }
    
    /**
     * Moves any existing install_path/defUIResource aside to defUIResource.migarate and writes the
     * bundled defUIResource resource in its place through copyFile. path_resource is set only when
     * the name contains "CCM", which exec() also requires before calling this method.
     */
    public void copydefUIResource (String install_path, InstallerProxy ip) throws InstallException {
   	String path_resource = null;
   	String path_old = new String(install_path + File.separator + "defUIResource"); ;
   	String product_name = new String(ip.substitute("$PRODUCT_NAME_SHORT$"));
	String path_defUIResource_bak = null;
	System.out.println("product_name is " + product_name);
	if(product_name.indexOf("CCM") > -1)
		path_resource = new String("com/tallato/optivity/ncs/ia/defUIResource");
	path_defUIResource_bak = new String(install_path + File.separator + "defUIResource.migarate" ); ;
			
	File f_defUIResource = null;

    URL url = null;
    File toFile = null;
    InputStream inps = null;
     
     try {
     	f_defUIResource = new File(path_old);
     	if(!f_defUIResource.exists()) {
     		System.out.println("create defUIResource.");
     	} else {
     		// keep the existing defUIResource as a backup
     		System.out.println("copy defUIResource to"+path_defUIResource_bak); 
     		// If the rename does not succeed, the old file is still at path_old and the copy below
     		// overwrites it.
     		f_defUIResource.renameTo(new File(path_defUIResource_bak));
     	}
     	url = ip.getResource(path_resource);
	if(url == null)
		System.out.println("new defUIResource is null");
	else
	System.out.println("new defUIResource path is " + url.getFile());
	// A null URL leaves inps and toFile null, and copyFile then throws, even though the old file
	// may already have been renamed.
	if (url != null) {
		try {
			inps = url.openStream();
		} catch (IOException e) {
			System.out.println("defUIResource can not be found in resources:"+ e.getMessage());
			throw new NonfatalInstallException("defUIResource can not be found in resources:"	+ e.getMessage());
		}
		 toFile = new File( install_path + File.separator + "defUIResource");
	}
     }
      catch (NullPointerException ex) {
         throw new NonfatalInstallException("defUIResource can not be created." +ex.getMessage());
     }
     copyFile(inps, toFile);
    }

    /*
     * Not implemented.
     */
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    
    }

    /**
     * Both status messages are empty strings.
     */
    public String getInstallStatusMessage() {
	return "";
    }

    public String getUninstallStatusMessage() {
	return "";
    }
    
    
    /*
     * Copies the given stream into the given file and closes both.
     */
    
    public void copyFile(InputStream mfile, File f) throws InstallException {
	// The target is checked before the stream, so a call with both arguments null reports "new
	// File none".
	System.out.println("copy file begin");
	if(f == null){
		System.out.println("copyFile Error: new File none");
		throw new NonfatalInstallException("copyFile Error: new File none");
	}
	if(mfile == null ){
		System.out.println("copyFile Error: zip File not found:");
		throw new NonfatalInstallException("copyFile Error: zip File not found:");
	}
	
	FileOutputStream fs = null; 
		try {
			fs = new FileOutputStream(f);
		} catch (FileNotFoundException ex) {
			// The source is closed here because this method exits before the try whose finally
			// block closes it.
			try {
				mfile.close();
			} catch (IOException e) {
			}
			System.out.println("File not found:" +f.getName());
			throw new NonfatalInstallException("File not found:" +f.getName() );
		} 
		System.out.println("copying");
		
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		try {
			bytesRead = mfile.read(buffer);
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while (bytesRead > 0) {
				fs.write(buffer, 0, bytesRead);
				bytesRead = mfile.read(buffer);
			}
			fs.close();
			mfile.close();
		} catch (IOException e) {
			throw new NonfatalInstallException(e.getMessage());
		} finally {
			// After a normal run this closes both streams a second time. Errors from these closes
			// are dropped, so the exception the caller sees, if any, comes from the copy.
			try {
				fs.close();
			} catch (IOException e) {
			}
			try {
				mfile.close();
			} catch (IOException e) {
			}
		}
    }
    /**
     * Stand-alone entry that passes two fixed .lax paths to a CopyMigrateExecutable's copyFile and
     * prints any InstallException.
     */
    public static void main(String[] args) {
        CopyMigrateExecutable cfr = new CopyMigrateExecutable();
        File in = new File("D:\\software\\Example Vendor\\CCM\\CCMServer.lax");
        File out = new File("D:\\software\\Example Vendor\\CCM\\migrate.lax");

        try {
            cfr.copyFile(in,out);
        } catch (InstallException ex) {
            System.out.println(ex.toString());
        }
    }
}

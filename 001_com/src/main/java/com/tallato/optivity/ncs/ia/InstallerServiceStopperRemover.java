package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

/**
 * InstallerServiceStopperRemover is a typical InstallAnywhere custom code class.
 * At install time it records the values needed later; at uninstall time it
 * stops and removes the service.
 */
public class InstallerServiceStopperRemover extends CustomCodeAction
{
	private void out(String msg)
	{
		System.out.println("InstallerServiceStopperRemover: "+msg);
	}

	public InstallerServiceStopperRemover()
	{
	}
	/**
	 * Required install-time method.
	 *
	 * If your custom code is going to fail, throw a fatal install
	 * exception.  To abort the installation without having an
	 * exception thrown, call
	 * <code>api.abortInstallation( int messageType )</code>.
	 * To get the status of of the installation, call
	 * <code>api.getInstallStatus()</code>.
	*/
	public void install(InstallerProxy api) throws InstallException
	{
		//Write these variables out so that during uninstall they can be read back
		String user_install_dir = api.substitute("$USER_INSTALL_DIR$");
		String bIsUnix = api.substitute("$IS_UNIX$");
		String productName = api.substitute("$PRODUCT_NAME_SHORT$");
		
		// Writes three values in this order: install dir with no trailing separator, Unix flag,
		// product short name. executeUninstallTimeTask reads them back in the same order, so both
		// sides must change together.
		DataOutput d = api.getLogOutput();
				
		try
		{
			d.writeUTF(user_install_dir); 
			d.writeUTF(bIsUnix);
			d.writeUTF(productName); 
		}
		catch(IOException ioe)
		{
			// A write failure is only logged and the installation continues.
			System.out.println("Couldn't write var to log file...InstallerServiceStopperRemover::install");
		}
	}

	/**
	 * This method is called by the {@link #uninstall} method
	 * when an uninstallation is running.
	 */
	private void executeUninstallTimeTask(UninstallerProxy api)
		throws InstallException
	{
		//Read back the variables stored in the log at install time
		String user_install_dir = "";
		// If any read fails, nothing is stopped or removed.
		String bIsUnix = "";
		String productName = "";
		
		DataInput d = api.getLogInput();
				
		try
		{
			user_install_dir = d.readUTF(); 
			bIsUnix = d.readUTF();
			productName = d.readUTF();
		}
		catch(IOException ioe)
		{
			System.out.println("couldn't read in log entry to get user install dir");
			return;
		}
		System.out.println("USER_INSTALL_DIR: " + user_install_dir);

		// True only when the recorded Unix value is "true". It selects the Unix path for stopping,
		// removing and the file lists.
		boolean isUnix = bIsUnix.equalsIgnoreCase("true");

		//1. stop the service
		//2. remove the files associated with service
		
        System.out.println("----> installDir value is:." + user_install_dir);
        System.out.println("----> isUnix value is:." + bIsUnix);
		System.out.println("----> Stopping server as service as selected in uninstaller.");
		// Stopping comes before removal. A failed stop is only logged and removal still runs.
		boolean stopSuccess = InstallerServiceUtility.stopService(user_install_dir, isUnix, productName);
		if(!stopSuccess)
			System.out.println("----> Stopping service on uninstall, didn't stop service.");

		System.out.println("----> Removing any necessary system service files placed during service installation...");
System.out.println("----> Stopping server as service as selected in uninstaller.");
		boolean removeSuccess = InstallerServiceUtility.removeService(
																		user_install_dir, isUnix, productName);
		System.out.println("----> Removing any necessary system service files placed during service installation...");
		if(!removeSuccess)
			System.out.println("----> Removing service on uninstall, didn't remove service.");
		
		//Remove the service files that can be removed from the install directory
		Enumeration stuff = InstallerServiceUtility.getMoveableServiceFileNames(isUnix);
		 
		// Movable service files are deleted on every platform. Unix also deletes the product's
		// system file list from the same directory.
		removeFilesByList(stuff, user_install_dir);
		if(isUnix) //Unix
		{ 
			stuff = InstallerServiceUtility.getUnixSystemFiles(productName);
			removeFilesByList(stuff, user_install_dir);
			System.out.println("--->On unix, also removing files:"+stuff);
		}
		
		System.out.println("----> Finished removing files and stopping service activities. ");
	}
	
	//Deletes each listed file from the given directory, does no error checking
	private void removeFilesByList(Enumeration e, String directory)
	{ 
		while(e.hasMoreElements())
		{
			String fileName = e.nextElement().toString();
			// The recorded dir has no trailing separator, so "/opt/x" and "a.sh" give
			// "/opt/x/a.sh".
			fileName = directory + "/" + fileName;
			System.out.println("--->removing file:"+fileName);
			File f = new File(fileName);
			// The result of delete is ignored, so files that are missing or cannot be deleted are
			// skipped silently.
			f.delete();
		}
	}

	/**
	 * Required uninstall-time method.
	 *
	 * If your custom code is going to fail, throw a fatal install
	 * exception.  To abort the uninstallation without having an
	 * exception thrown, call
	 * <code>api.abortUninstallation()</code>.
	 * To get the status of of the uninstallation, call
	 * <code>api.getUninstallStatus()</code>.
	*/
	public void uninstall(UninstallerProxy api) throws InstallException
	{
		executeUninstallTimeTask(api);
	}

	/**
	 * This method is called in the Destination phase for display
	 * String.
	 * @return a status <code>String</code> to display during the
	 * destination phase of the installation
	*/
	public String getInstallStatusMessage()
	{
		return "Stopping server service and removing files...";
	}

	/**
	 * This method is called in the Destination phase for display
	 * String.
	 * @return a status <code>String</code> to display during the
	 * destination phase of the uninstallation
	*/
	public String getUninstallStatusMessage()
	{
		return "Uninstalling service files from system and stopping service...";
	}
	
	static public void main(String[] args)
	{
	        
	}
}

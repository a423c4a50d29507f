package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * InstallerServiceInstaller is a typical InstallAnywhere custom code
 * class.
 */
public class InstallerServiceInstaller extends CustomCodeAction
{
	private void out(String msg)
	{
		System.out.println("InstallerServiceInstaller: "+msg);
	}

	public InstallerServiceInstaller()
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
		executeInstallTimeTask(api);
	}

	/**
	 * This method is called by the {@link #install} method
	 * when an installation is running.
	 */
	private void executeInstallTimeTask(InstallerProxy api)
		throws InstallException
	{
		// The $/$ suffix ends the path with a separator, so subfolder names can be appended
		// directly.
		String user_install_dir = api.substitute("$USER_INSTALL_DIR$$/$");
		// The start and install choices are only logged here; installService runs regardless of
		// them.
		String startTheServiceNow = api.substitute("$START_SERVICE$");
		String installTheServiceNow = api.substitute("$INSTALL_SERVICE$");
		// Only "true", in any case, selects Unix handling.
		String bIsUnix = api.substitute("$IS_UNIX$");
		// The short product name is passed on unchanged.
		String productName = api.substitute("$PRODUCT_NAME_SHORT$");

		System.out.println("Setting up the computer system to handle the server as a service.");
		System.out.println("The user indicated to install as service: "+installTheServiceNow);
		System.out.println("The user indicated to start service: "+startTheServiceNow);
		// Service files come from the service subfolder and output goes to the install directory
		// itself. For example, "/opt/x/" gives "/opt/x/service/".
		String servicesInstallerDir = user_install_dir + "service" + File.separatorChar;
		System.out.println(" **********The input service dir is: "+servicesInstallerDir);
		System.out.println(" **********The output service dir is: "+user_install_dir);
		//Need to pass the directory where the group of service files are located relative to the user's install
		//directory the installer is running currently
		
		boolean success = InstallerServiceUtility.installService(
								bIsUnix.equalsIgnoreCase("true"), 
								servicesInstallerDir, 
								user_install_dir,
								productName);
		// Reported as nonfatal, so the installation continues after a failure.
		if(!success)
            throw new NonfatalInstallException("Couldn't run service starter: "+user_install_dir);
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
	}

	/**
	 * This method is called in the Destination phase for display
	 * String.
	 * @return a status <code>String</code> to display during the
	 * destination phase of the installation
	*/
	public String getInstallStatusMessage()
	{
		return "Starting server as service...";
	}

	/**
	 * This method is called in the Destination phase for display
	 * String.
	 * @return a status <code>String</code> to display during the
	 * destination phase of the uninstallation
	*/
	public String getUninstallStatusMessage()
	{
		// The following message will show during the uninstall
		// process.
		return "";
	}
	
	static public void main(String[] args)
	{
	}
}

package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * InstallerServiceStarter is a typical InstallAnywhere custom code
 * class.
 */
public class InstallerServiceStarter extends CustomCodeAction
{
	private void out(String msg)
	{
		System.out.println("InstallerServiceStarter: "+msg);
	}

	public InstallerServiceStarter()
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
	public void install(InstallerProxy api) throws InstallException {
		executeInstallTimeTask(api);
	}

	/**
	 * This method is called by the {@link #install} method
	 * when an installation is running.
	 */
	private void executeInstallTimeTask(InstallerProxy api)
		throws InstallException
	{
		// The $/$ suffix ends the path with a separator.
		String user_install_dir = api.substitute("$USER_INSTALL_DIR$$/$");
		// The choices are only logged; startService is called whatever START_SERVICE holds.
		String startTheServiceNow = api.substitute("$START_SERVICE$");
		String installTheServiceNow = api.substitute("$INSTALL_SERVICE$");
		// Only "true", in any case, selects Unix handling.
		String bIsUnix = api.substitute("$IS_UNIX$");

		System.out.println("Starting server as service as selected in installer.");
		System.out.println("The user indicated to install as service: "+installTheServiceNow);
		System.out.println("The user indicated to start service: "+startTheServiceNow);
		
		boolean startSuccess = InstallerServiceUtility.startService(
										user_install_dir, 
										bIsUnix.equalsIgnoreCase("true"));
		// Reported as nonfatal, so the installation continues after a failed start.
		if(!startSuccess)
            throw new NonfatalInstallException("Couldn't run service starter: "
				+user_install_dir);
		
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
		// The following message will show during the install
		// process.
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

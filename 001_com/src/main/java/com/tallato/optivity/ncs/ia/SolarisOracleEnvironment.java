/*
 * Writes service/servEnv.sh under the install directory, a shell script that exports Oracle
 * settings taken from installer variables, but only when $IS_UNIX$ is "true". Both install entry
 * points share exec through VariableAccess. exec stores any IOException in writeFailure. The
 * InstallerProxy version turns that into an InstallException, while the panel version does not
 * check it. The fields keep the values read by the last run.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class SolarisOracleEnvironment extends CustomCodeAction {
  private String   	osid = null,
						obase = null,
						ohome = null,
						ouser = null,
						installDir = "";

  private boolean unix = false;

  /**
   * Cleared at the start of each exec, so it reflects only the latest run.
   */
  private IOException writeFailure = null;

  public void install (InstallerProxy installerProxy) throws InstallException {
    exec( installerProxy );
    if ( writeFailure != null ) {
      throw new InstallException( "Failure during Solaris Oracle environment file creation: " + writeFailure.getMessage() );
    }
  }

  public void install (CustomCodePanelProxy customCodePanelProxy) {
    exec( customCodePanelProxy );
  }

  private void exec( VariableAccess va ) {

	writeFailure = null;
	osid           = va.substitute("$ORACLE_SID$");
	obase          = va.substitute("$ORACLE_BASE$");
	ohome          = va.substitute("$ORACLE_HOME$");
	ouser          = va.substitute("$ORACLE_UNIX_USER_NAME$");
	// Unlike the Oracle values this is not defaulted, and "service" is appended to it directly, so
	// it must end in a separator.
	installDir     = va.substitute("$USER_INSTALL_DIR$$/$");

	// Unset variables become empty strings, so an unset $ORACLE_SID$ yields the line "ORACLE_SID="
	// rather than a null.
	osid = (osid == null)?"":osid;
	obase = (obase == null)?"":obase;
	ohome = (ohome == null)?"":ohome;
	ouser = (ouser == null)?"":ouser;

	String sunix = va.substitute( "$IS_UNIX$" );
      	sunix = (sunix == null)?"":sunix;
	unix = sunix.equalsIgnoreCase( "true" );

	if ( unix ) {

	  // write the Oracle environment script sourced by the server daemon
	  File solverfile = new File( installDir + "service" + File.separator + "servEnv.sh" );

	  try {
		// Any existing script is removed first so it is rewritten from scratch.
		if ( solverfile.exists() ) solverfile.delete();

		FileOutputStream solout = new FileOutputStream( solverfile );
		PrintWriter solwriter = new PrintWriter( solout );

		solwriter.println( "#!/bin/sh" );
		solwriter.println( "#this script is used by the server daemon to get certain variables - do not remove" );
		solwriter.println( "ORACLE_BASE=" + obase );
		solwriter.println( "ORACLE_HOME=" + ohome );
		solwriter.println( "ORACLE_SID=" + osid );
		// Strings containing $ are written literally, so the shell expands them when it sources
		// the script.
		solwriter.println( "PATH=$ORACLE_HOME/bin:$PATH" );
		solwriter.println( "LD_LIBRARY_PATH=$ORACLE_HOME/lib32" );
		solwriter.println( "LD_LIBRARY_PATH_64=$ORACLE_HOME/lib" );
		solwriter.println( "SHLIB_PATH=$ORACLE_HOME/lib:$SHLIB_PATH" );
		solwriter.println( "LIBPATH=$ORACLE_HOME/lib:$LIBPATH" );
		solwriter.println( "export ORACLE_BASE ORACLE_HOME ORACLE_SID PATH LD_LIBRARY_PATH LD_LIBRARY_PATH_64 SHLIB_PATH LIBPATH" );
		solwriter.println( "" );
		solwriter.println( "" );
		solwriter.close();
		solout.flush();
		solout.close();
		// Marks the script executable; exec starts chmod without waiting for it, and a failure to
		// launch is an IOException caught below.
		Runtime.getRuntime().exec( new String[] { "chmod", "+x", solverfile.getPath() } );
	  }
	  catch ( IOException ioe ) {
		System.out.println( "---->Failure during Solaris Oracle environment file creation:" );
		ioe.printStackTrace();
		writeFailure = ioe;
	  }
	}
  }

  public void uninstall (UninstallerProxy uninstallerProxy) throws InstallException{
  }

  public String getInstallStatusMessage() {
    return "";
  }

  public String getUninstallStatusMessage() {
    return "";
  }

  public void out( String s ) {
	System.out.println( "SolarisOracleEnvironment: " + s );
  }
}

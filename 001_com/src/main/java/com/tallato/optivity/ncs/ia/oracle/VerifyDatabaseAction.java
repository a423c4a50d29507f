/*
 * Checks the state of the Oracle database during installation and records it in installer
 * variables. exec reads the connection settings through the variable interface and connects as the
 * admin user, trying a thin URL built from IP, port and SID and then an OCI URL built from the
 * service name. It sets ORACLE_TABLES_CREATED by whether NCS.ADMIN_ACCESS exists. It then tries
 * the same two URLs as the product user and sets ORACLE_USER_CREATED. The connection and result
 * set live in fields so closeResources can release them between the two steps.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class VerifyDatabaseAction extends CustomCodeAction {

	private String ohome = null;
	private String oservice = null;
	private String adminUsername = null;
	private String adminPassword = null;
	private String oracleUsername = null;
	private String oraclePassword = null;
	private String ipAddress = null;
	private String portNumber = null;
	private String sid = null;

	private boolean debug = false;
	Connection connection = null;
	DatabaseMetaData data = null;
	ResultSet results = null;

	public VerifyDatabaseAction() {
	}

	public void setDebug(boolean debugValue) {
		debug = debugValue;
	}

	private void out(String o) {
		System.out.println("VerifyDatabaseAction: " + o);
	}

	/**
	 * Closes the result set before the connection, ignores close errors and nulls both, so calling
	 * it again is harmless.
	 */
	private void closeResources() {
		try {
			if (results != null) results.close();
		} catch (SQLException e) {
		}
		results = null;
		try {
			if (connection != null) connection.close();
		} catch (SQLException e) {
		}
		connection = null;
	}

	public void install(InstallerProxy ip) throws InstallException {
		exec(ip);
	}

	public void install(CustomCodePanelProxy ccpp) {
		exec(ccpp);
	}



	private void exec(VariableAccess va) {
		Class c = null;
		if (!debug) {
			ohome = va.substitute("$ORACLE_HOME$");
			oservice = va.substitute("$ORACLE_SERVICE_NAME$");
			adminUsername = va.substitute("$ORACLE_SYSTEM_USERID$");
			adminPassword = va.substitute("$ORACLE_SYSTEM_PASSWORD$");
			oracleUsername = va.substitute("$ORACLE_USERID$");
			oraclePassword = va.substitute("$ORACLE_PASSWORD$");
			ipAddress = va.substitute("$ORACLE_IP_ADDRESS$");
			portNumber = va.substitute("$ORACLE_PORT$");
			sid = va.substitute("$ORACLE_SID$");
			try {
				c = Class.forName("oracle.jdbc.driver.OracleDriver");
				try {
				connection = DriverManager.getConnection( "jdbc:oracle:thin:@"+
					ipAddress + ":" + portNumber + ":" + sid, 
					adminUsername, adminPassword);
				
				}
				catch( SQLException sql_e1) {
					connection = DriverManager.getConnection(
						"jdbc:oracle:oci:@" + oservice, 
						adminUsername, adminPassword);
				}

				data = connection.getMetaData();
				// Uses no catalog, schema pattern "NCS", table pattern "ADMIN_ACCESS" and any
				// table type; one row means the table exists.
				results = data.getTables(null, "NCS", "ADMIN_ACCESS", null);
				if(results.next()) {
					va.setVariable("ORACLE_TABLES_CREATED", "true");
				} else {
					va.setVariable("ORACLE_TABLES_CREATED", "false");
				}
			} catch (SQLException sql_e) {
				// On a connection or driver failure only a message is shown, and
				// ORACLE_TABLES_CREATED is not set.
				JOptionPane.showMessageDialog(
					null,
					"SQLException caught: " +  sql_e.getMessage());
			} catch (ClassNotFoundException e) {
				JOptionPane.showMessageDialog(
					null,
					"Oracle Driver not found");
			}

			// Releases the admin connection before the field is reused for the product user's
			// login.
			closeResources();
			try {
				connection = DriverManager.getConnection( "jdbc:oracle:thin:@"+
					ipAddress + ":" + portNumber + ":" + sid, 
					oracleUsername, oraclePassword);
				va.setVariable("ORACLE_USER_CREATED", "true");
				closeResources();
			}
			catch( SQLException sql_e) {
				try {
					connection = DriverManager.getConnection(
						"jdbc:oracle:oci:@" + oservice, 
						oracleUsername, oraclePassword);
					va.setVariable("ORACLE_USER_CREATED", "true");
					closeResources();
				}
				catch( SQLException sql_e1) {
					// ORACLE_USER_CREATED becomes false only when the error text mentions an
					// invalid username/password; any other failure leaves it unset.
					if( sql_e1.getMessage().indexOf( "invalid username/password") != -1) {
						va.setVariable("ORACLE_USER_CREATED", "false");
					}
					

				}
			}
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	public static void main(String[] args) {
		VerifyDatabaseAction action = new VerifyDatabaseAction();
		action.setDebug(true);
		// With debug set, exec skips all its work, so the null variable access is never used.
		action.exec(null);
	}
}

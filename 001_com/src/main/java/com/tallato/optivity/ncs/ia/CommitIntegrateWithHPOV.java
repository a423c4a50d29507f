/*
 * Commits staged integration files for a network management platform during installation. install
 * first resolves every path from installer variables, or from fixed test paths in debug mode, and
 * only then runs five copy steps in a fixed order: snmp_fields, ovw_fields, conf/oid_to_type,
 * conf/oid_to_sym and one connector symbol. Each step sets its change flag before it copies, so
 * rollback knows which targets to restore from their *_backup copies and which added symbol to
 * delete. The copy helpers read path fields that only install assigns, so they must not run before
 * it. main drives install in debug mode with no installer proxy.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Installer action that overwrites HP OpenView field, conf and symbol files with the "*_new"
 * copies staged in <install dir>/share/backup. On any failure it puts back the "*_backup" copies
 * and removes the connector symbol it added.
 */
public class CommitIntegrateWithHPOV extends CustomCodeAction {
	/**
	 * Short product name. copySymbols chooses the Contivity symbol when it contains "CCM", and
	 * otherwise the BCM symbol when it contains "NCM".
	 */
	private String _product_name = null;
	private String _hp_root = null;
	/**
	 * Ends with a separator: with root d:\test on Windows it is d:\test\fields\C\.
	 */
	private String _hp_fields_c = null;
	/**
	 * Ends with a separator, and copySymbols appends "Connector" directly, so a symbol lands in
	 * symbols/C/Connector/<name>.
	 */
	private String _hp_symbols_c = null;
	private String _user_install_dir = null;
	private String _backup_folder_name = null;

	private String _new_ovw_fields_name = null;
	private String _new_snmp_fields_name = null;
	private String _new_oid_to_type_name = null;
	private String _new_oid_to_sym_name = null;
	private String _connector_contivity_name = "Connector_Contivity";
	private String _connector_bcm_name = "Connector_BCM";

	/**
	 * Each flag is set by its copy step just before the copy and is read only by rollback. A step
	 * that fails mid-copy has already set its flag, so its target is restored too.
	 */
	private boolean _snmpFieldsChange = false;
	private boolean _ovwFieldsChange = false;
	private boolean _oidToTypeChange = false;
	private boolean _oidToSymChange = false;
	private boolean _connectorContivityChange = false;
	private boolean _connectorBCMChange = false;
	private boolean _isUnix = false;
	private boolean _debug = false;

	public CommitIntegrateWithHPOV() {
	}

	/**
	 * In debug mode every installer variable is replaced by a fixed test value, so install can run
	 * with a null proxy, as main does.
	 */
	public CommitIntegrateWithHPOV(boolean set_debug) {
		_debug = set_debug;
	}

	/**
	 * Deletes dest first, then copies src one byte at a time. It prints the error and returns
	 * false if src cannot be opened or any read or write fails, which leaves dest missing or
	 * partly written.
	 */
	private boolean copyFile(File src, File dest) {
		if (dest.exists()) {
			dest.delete();
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dest);
			int buffer = fis.read();
			while (buffer != -1) {
				fos.write(buffer);
				buffer = fis.read();
			}
			fis.close();
			fos.close();

		} catch (FileNotFoundException e1) {
			System.out.println("CommitIntegrateWithHPOV copyFile error "
					+ e1.toString());
			return false;
		} catch (IOException e2) {
			System.out.println("CommitIntegrateWithHPOV copyFile error "
					+ e2.toString());
			return false;
		} finally {
			// Closing again in finally is harmless after the explicit closes, and it releases both
			// streams on the error paths.
			closeQuietly(fis);
			closeQuietly(fos);
		}
		return true;
	}

	/**
	 * Skips null and swallows IOException, so cleanup in finally cannot replace the copy result
	 * with an exception.
	 */
	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The target is the fields directory plus snmp_fields, and the source is snmp_fields_new from
	 * the backup folder.
	 */
	private boolean copySNMPFields() {
		File snmp_fields_file = new File(_hp_fields_c + File.separator
				+ "snmp_fields");
		if (snmp_fields_file.exists()) {
			snmp_fields_file.delete();
		}
		File new_snmp_fields_file = new File(_new_snmp_fields_name);
		_snmpFieldsChange = true;
		if (copyFile(new_snmp_fields_file, snmp_fields_file)) {
			return true;
		}
		return false;
	}

	private boolean copyOVWfileds() {
		File ovw_fields_file = new File(_hp_fields_c + File.separator
				+ "ovw_fields");
		if (ovw_fields_file.exists()) {
			ovw_fields_file.delete();
		}
		File new_ovw_fields_file = new File(_new_ovw_fields_name);
		_ovwFieldsChange = true;
		if (copyFile(new_ovw_fields_file, ovw_fields_file)) {
			return true;
		}
		return false;
	}

	/**
	 * The source is the staged symbol in the backup folder and the target is under
	 * symbols/C/Connector. "CCM" is tested first, so a name containing both tags picks Contivity.
	 */
	private boolean copySymbols() {
		File cc_sym_down = null;
		File cc_sym = null;
		if (_product_name.indexOf("CCM") > -1) {
			cc_sym_down = new File(_backup_folder_name + File.separator
					+ _connector_contivity_name);
			cc_sym = new File(_hp_symbols_c + "Connector" + File.separator
					+ _connector_contivity_name);
			_connectorContivityChange = true;
		} else if (_product_name.indexOf("NCM") > -1) {
			cc_sym_down = new File(_backup_folder_name + File.separator
					+ _connector_bcm_name);
			cc_sym = new File(_hp_symbols_c + "Connector" + File.separator
					+ _connector_bcm_name);
			_connectorBCMChange = true;
		}
		if (copyFile(cc_sym_down, cc_sym)) {
			return true;
		}
		return false;
	}

	/**
	 * On the first failed step it calls rollback and throws NonfatalInstallException. It returns
	 * normally only when all five steps succeed.
	 */
	public void install(InstallerProxy ip) throws InstallException {
		if (_debug) {
			_product_name = new String("CCM");
			_hp_root = new String("d:\\test");
		} else {
			_product_name = ip.substitute("$PRODUCT_NAME_SHORT$");
			_hp_root = ip.substitute("$HPOV_ROOT_DIR$");
		}
		_hp_fields_c = new String(_hp_root + File.separator + "fields"
				+ File.separator + "C" + File.separator);
		_hp_symbols_c = new String(_hp_root + File.separator + "symbols"
				+ File.separator + "C" + File.separator);
		if (_debug) {
			_user_install_dir = new String("d:\\test\\install");
		} else {
			_user_install_dir = ip.substitute("$USER_INSTALL_DIR$");
		}
		// All staged *_new and *_backup files live here; debug mode gives
		// d:\test\install\share\backup.
		_backup_folder_name = new String(_user_install_dir + File.separator
				+ "share" + File.separator + "backup");
		_new_ovw_fields_name = new String(_backup_folder_name + File.separator
				+ "ovw_fields_new");
		_new_snmp_fields_name = new String(_backup_folder_name + File.separator
				+ "snmp_fields_new");
		_new_oid_to_type_name = new String(_backup_folder_name + File.separator
				+ "oid_to_type_new");
		_new_oid_to_sym_name = new String(_backup_folder_name + File.separator
				+ "oid_to_sym_new");

		String is_unix = null;

		if (_debug) {
			is_unix = new String("false");
		} else {
			is_unix = ip.substitute("$IS_UNIX$");
		}
		// Any value containing "false" means not Unix; any other value, including an empty one,
		// means Unix.
		if (is_unix.indexOf("false") > -1) {
			_isUnix = false;
		} else {
			_isUnix = true;
		}
		File new_ovw_file = null;
		new_ovw_file = new File(_backup_folder_name);
		// Steps run in this order and stop at the first failure. Every failure calls rollback and
		// is reported to the installer as a nonfatal error.
		if (!copySNMPFields()) {
			this.rollback();
			System.out.println("Error happened when commiting SNMP Agents");
			throw new NonfatalInstallException("Error happened when commiting SNMP Agents");
		}
		if (!copyOVWfileds()) {
			System.out.println("Error happened when commiting OVW Vendor");
			this.rollback();
			throw new NonfatalInstallException("Error happened when commiting OVW Vendor");
		}
		if (!copyOID_to_type()) {
			System.out.println("Error happened when commiting oid_to_type");
			this.rollback();
			throw new NonfatalInstallException("Error happened when commiting oid_to_type");
		}
		if (!copyOID_to_sym()) {
			System.out.println("Error happened when commiting oid_to_sym");
			this.rollback();
			throw new NonfatalInstallException("Error happened when commiting oid_to_sym");
		}
		if (!copySymbols()) {
			System.out.println("Error happened when commiting symbol files");
			this.rollback();
			throw new NonfatalInstallException("Error happened when commiting symbol files");
		}
	}

	/**
	 * Restores each flagged target from its *_backup copy and deletes a connector symbol that was
	 * copied in. Copy results are ignored, and because copyFile deletes the destination first, a
	 * target whose backup cannot be read ends up absent.
	 */
	private void rollback() {
		File ovw_fields_file;
		File backup_file;
		if (_snmpFieldsChange) {
			ovw_fields_file = new File(_hp_fields_c + File.separator
					+ "snmp_fields");
			backup_file = new File(_backup_folder_name + File.separator
					+ "snmp_fields_backup");
			copyFile(backup_file, ovw_fields_file);
		}
		if (_ovwFieldsChange) {
			ovw_fields_file = new File(_hp_fields_c + File.separator
					+ "ovw_fields");
			backup_file = new File(_backup_folder_name + File.separator
					+ "ovw_fields_backup");
			copyFile(backup_file, ovw_fields_file);
		}
		if (_oidToTypeChange) {
			ovw_fields_file = new File(_hp_root + File.separator + "conf"
					+ File.separator + "oid_to_type");
			backup_file = new File(_backup_folder_name + File.separator
					+ "oid_to_type_backup");
			copyFile(backup_file, ovw_fields_file);
		}
		if (_oidToSymChange) {
			ovw_fields_file = new File(_hp_root + File.separator + "conf"
					+ File.separator + "oid_to_sym");
			backup_file = new File(_backup_folder_name + File.separator
					+ "oid_to_sym_backup");
			copyFile(backup_file, ovw_fields_file);
		}
		if (_connectorContivityChange) {
			File cc_sym_file = new File(_hp_symbols_c + "Connector"
					+ File.separator + _connector_contivity_name);
			if (cc_sym_file.exists()) {
				cc_sym_file.delete();
			}
		}
		if (_connectorBCMChange) {
			File cc_sym_file = new File(_hp_symbols_c + "Connector"
					+ File.separator + _connector_bcm_name);
			if (cc_sym_file.exists()) {
				cc_sym_file.delete();
			}
		}
	}

	/**
	 * This file sits directly under conf in the root, not under the C locale folder used for
	 * fields and symbols.
	 */
	private boolean copyOID_to_type() {
		File oid_to_type_file = new File(_hp_root + File.separator + "conf"
				+ File.separator + "oid_to_type");
		File new_oid_to_type_file = new File(_new_oid_to_type_name);
		if (oid_to_type_file.exists()) {
			oid_to_type_file.delete();
		}
		_oidToTypeChange = true;
		if (copyFile(new_oid_to_type_file, oid_to_type_file)) {
			return true;
		}
		return false;
	}

	private boolean copyOID_to_sym() {
		File oid_to_sym_file = new File(_hp_root + File.separator + "conf"
				+ File.separator + "oid_to_sym");
		// These two prints give the resolved paths for diagnosing a failed oid_to_sym step.
		System.out.println("oid_to_sym_file is " + oid_to_sym_file.getPath());
		File new_oid_to_sym_file = new File(_new_oid_to_sym_name);
		if (oid_to_sym_file.exists()) {
			oid_to_sym_file.delete();
		}
		System.out.println("_new_oid_to_sym_name is " + _new_oid_to_sym_name);
		_oidToSymChange = true;
		if (copyFile(new_oid_to_sym_file, oid_to_sym_file)) {
			return true;
		}
		return false;
	}

	/**
	 * Empty: uninstalling leaves the committed files in place.
	 */
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
	}

	public String getInstallStatusMessage() {
		// Return the status message that will be displayed during the install
		// action...

		return ("Commiting Integration with HP OpenView");
	}

	public String getUninstallStatusMessage() {
		// Return the status message that will be displayed during the
		// uninstall...

		return ("Uninstall integration with HP OpenView");
	}

	/**
	 * Runs install in debug mode against the fixed d:\test paths. An InstallException from a
	 * failed step is swallowed.
	 */
	public static void main(String args[]) {
		CommitIntegrateWithHPOV action = new CommitIntegrateWithHPOV(true);
		try {
			action.install(null);
		} catch (InstallException e) {
		}
	}
}

/*
 * Commits staged integration files for a second network management platform using the same
 * flag-and-rollback pattern, with two differences. The locale folder comes from the TIVOLI_LANG
 * installer variable and defaults to "C". A further step copies <product>.fields_backup into
 * fields/<lang>/<product>.fields. install resolves all paths, then copies in order: snmp_fields,
 * ovw_fields, the product fields file, conf/oid_to_type, conf/<lang>/oid_to_sym and the connector
 * symbol. It stops at the first failure, prints a message and returns without throwing.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommitIntegrateWithTIVOLI extends CustomCodeAction {
	private String _product_name = null;
	private String _tivoli_root = null;
	private String _tivoli_fields_c = null;
	private String _tivoli_symbols_c = null;
	private String _user_install_dir = null;
	private String _backup_folder_name = null;

	private String _new_ovw_fields_name = null;
	private String _new_snmp_fields_name = null;
	private String _new_oid_to_type_name = null;
	private String _new_oid_to_sym_name = null;
	private String _connector_contivity_name = "Connector_Contivity";
	private String _connector_bcm_name = "Connector_BCM";
    /**
     * Source of the product fields file: <backup>/<product>.fields_backup.
     */
    private String _new_capability_fileds_name = null;

	private boolean _snmpFieldsChange = false;
	private boolean _ovwFieldsChange = false;
	private boolean _oidToTypeChange = false;
	private boolean _oidToSymChange = false;
	private boolean _connectorContivityChange = false;
	private boolean _connectorBCMChange = false;
    /**
     * Set by copyNewFields. rollback deletes the product fields file rather than restoring it.
     */
    private boolean _newFieldsChange = false;
	private boolean _isUnix = false;
	private boolean _debug = false;
    /**
     * Locale folder name used for fields, symbols and oid_to_sym; it is "C" when the variable is
     * unset or empty.
     */
    private String _lang = null;

	public CommitIntegrateWithTIVOLI() {
	}

	public CommitIntegrateWithTIVOLI(boolean set_debug) {
		_debug = set_debug;
	}

	/**
	 * The nested try/finally closes the output before the input on every path. Any failure to
	 * open, read or write returns false without logging, after dest has already been deleted.
	 */
	private boolean copyFile(File src, File dest) {
		if (dest.exists()) {
			dest.delete();
		}

		try {
			FileInputStream fis = new FileInputStream(src);
			try {
				FileOutputStream fos = new FileOutputStream(dest);
				try {
					int buffer = fis.read();
					while (buffer != -1) {
						fos.write(buffer);
						buffer = fis.read();
					}
				} finally {
					fos.close();
				}
			} finally {
				fis.close();
			}

		} catch (FileNotFoundException e1) {
			return false;
		} catch (IOException e2) {
			return false;
		}
		return true;
	}

	private boolean copySNMPFields() {
		// _tivoli_fields_c already ends with a separator, so plain concatenation gives
		// fields/<lang>/snmp_fields.
		File snmp_fields_file = new File(_tivoli_fields_c+"snmp_fields");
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

    /**
     * The target is not deleted here; copyFile does that. The logged path contains an extra
     * separator, but the file actually opened is _tivoli_fields_c plus <product>.fields, for
     * example fields/C/CCM.fields.
     */
    private boolean copyNewFields() {
        File new_field_file = new File(_new_capability_fileds_name);
		File ovw_fields_file = new File(_tivoli_fields_c+_product_name+ ".fields");
        System.out.println("copyNewFields new_field_file is "+_tivoli_fields_c+File.separator+_product_name+".fields");
		_newFieldsChange = true;		
		if (copyFile(new_field_file, ovw_fields_file)) {
			return true;
		}
		return false;
	}

	private boolean copyOVWfileds() {
		File ovw_fields_file = new File(_tivoli_fields_c +"ovw_fields");
		if (ovw_fields_file.exists()) {
			ovw_fields_file.delete();
		}
		File new_ovw_fields_file = new File(_new_ovw_fields_name);
		System.out.println("copyNewFields new_field_file is "+_tivoli_fields_c+File.separator+"ovw_fields");
		_ovwFieldsChange = true;		
		if (copyFile(new_ovw_fields_file, ovw_fields_file)) {
			return true;
		}
		return false;
	}

	/**
	 * Symbols go straight into symbols/<lang>/, with no Connector subfolder as in the other
	 * integration.
	 */
	private boolean copySymbols() {
		File cc_sym_down = null;
		File cc_sym = null;
		if (_product_name.indexOf("CCM")>-1) {
			cc_sym_down = new File(_backup_folder_name+File.separator+_connector_contivity_name);
			cc_sym = new File(_tivoli_symbols_c+_connector_contivity_name);
			_connectorContivityChange = true;
		} else if (_product_name.indexOf("NCM")>-1) {
			cc_sym_down = new File(_backup_folder_name+File.separator+_connector_bcm_name);
			cc_sym = new File(_tivoli_symbols_c+_connector_bcm_name);
			_connectorBCMChange = true;
		}
		if (copyFile(cc_sym_down, cc_sym)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns normally on every outcome, so the installer is not told about a failed step. Its
	 * only signal is the console message.
	 */
	public void install(InstallerProxy ip) throws InstallException {
		if (_debug) {
			_product_name = new String("CCM");
			_tivoli_root = new String("d:\\test");
		} else {
			_product_name = ip.substitute("$PRODUCT_NAME_SHORT$");
			_tivoli_root = ip.substitute("$TIVOLI_ROOT_DIR$");
		}
        // In debug mode there is no installer proxy to ask
        _lang = _debug ? null : (String)ip.getVariable("TIVOLI_LANG");
        // The variable is cast to String; null or empty falls back to "C".
        if (_lang == null || _lang.length() == 0) {
            _lang = new String("C"); 
        }
		// With root d:\test and lang C these give d:\test\fields\C\ and d:\test\symbols\C\.
		_tivoli_fields_c = new String(_tivoli_root + File.separator + "fields"	+ File.separator + _lang + File.separator);
		_tivoli_symbols_c = new String(_tivoli_root + File.separator + "symbols" + File.separator + _lang + File.separator);
		if (_debug) {
			_user_install_dir = new String("d:\\test\\install");
		} else {
			_user_install_dir = ip.substitute("$USER_INSTALL_DIR$");
		}
		_backup_folder_name = new String(_user_install_dir + File.separator + "share" + File.separator + "backup");
		_new_ovw_fields_name = new String(_backup_folder_name + File.separator + "ovw_fields_new");
        System.out.println("_new_ovw_fields_name is "+_new_ovw_fields_name);
		_new_snmp_fields_name = new String(_backup_folder_name + File.separator + "snmp_fields_new");
        System.out.println("_new_snmp_fields_name is "+_new_snmp_fields_name);
		_new_oid_to_type_name = new String(_backup_folder_name + File.separator + "oid_to_type_new");
        System.out.println("_new_oid_to_type_name is "+_new_oid_to_type_name);
		_new_oid_to_sym_name = new String(_backup_folder_name + File.separator + "oid_to_sym_new");
        System.out.println("_new_oid_to_sym_name is "+_new_oid_to_sym_name);
		// The product name is part of the file name: CCM gives <backup>/CCM.fields_backup.
		_new_capability_fileds_name = new String(_backup_folder_name + File.separator + _product_name+".fields_backup");
        System.out.println("_new_capability_fileds_name is "+_new_capability_fileds_name);
		

		String is_unix = null;

		if (_debug) {
			is_unix = new String("false");
		} else {
			is_unix = ip.substitute("$IS_UNIX$");
		}
		// Any value containing "false" means not Unix; anything else means Unix.
		if (is_unix.indexOf("false")>-1) {
			_isUnix = false;
		} else {
			_isUnix = true;
		}
		File new_ovw_file = null;
		new_ovw_file = new File(_backup_folder_name);
		// The steps run in this order and stop at the first failure.
		if (!copySNMPFields()) {
			this.rollback();
			System.out.println("Error happened when commiting SNMP Agents");
			return;
		}
		if (!copyOVWfileds()) {			
			System.out.println("Error happened when commiting OVW Vendor");
			this.rollback();
			return;
		}
        if (!copyNewFields()) {
			System.out.println("Error happened when commiting New Fields");
			this.rollback();
			return;
        }
		if (!copyOID_to_type()) {
			System.out.println("Error happened when commiting oid_to_type");
			return;
		}
		if (!copyOID_to_sym()) {
			System.out.println("Error happened when commiting oid_to_sym");
			return;
		}
		if (!copySymbols()) {
			System.out.println("Error happened when commiting oid_to_sym");
			return;
		}
	}

	/**
	 * Each flagged file is restored from its *_backup copy, with oid_to_sym under conf/<lang> to
	 * match copyOID_to_sym. Connector symbols and the product fields file are deleted rather than
	 * restored. Copy results are ignored.
	 */
	private void rollback() {
		File ovw_fields_file;
		File backup_file;
		if (_snmpFieldsChange){
			ovw_fields_file = new File(_tivoli_fields_c + "snmp_fields");
			backup_file = new File(_backup_folder_name + File.separator + "snmp_fields_backup");
			copyFile(backup_file, ovw_fields_file);
		}
		if (_ovwFieldsChange){
			ovw_fields_file = new File(_tivoli_fields_c + "ovw_fields");
			backup_file = new File(_backup_folder_name + File.separator + "ovw_fields_backup");
			copyFile(backup_file, ovw_fields_file);
		}
		if (_oidToTypeChange) {
			ovw_fields_file = new File(_tivoli_root + File.separator + "conf" + File.separator + "oid_to_type");
			backup_file = new File(_backup_folder_name + File.separator + "oid_to_type_backup");
			copyFile(backup_file, ovw_fields_file);
		}
		if (_oidToSymChange) {
			ovw_fields_file = new File(_tivoli_root + File.separator + "conf" + File.separator +_lang+File.separator+"oid_to_sym");
			backup_file = new File(_backup_folder_name + File.separator + "oid_to_sym_backup");
			copyFile(backup_file, ovw_fields_file);
		}
		if (_connectorContivityChange) {
			File cc_sym_file = new File(_tivoli_symbols_c + File.separator + _connector_contivity_name);
			if (cc_sym_file.exists())
				cc_sym_file.delete();
		}
		if (_connectorBCMChange) {
			File cc_sym_file = new File(_tivoli_symbols_c + File.separator + _connector_bcm_name);
			if (cc_sym_file.exists()) 
				cc_sym_file.delete();
		}
        if (_newFieldsChange) {
			File new_field_file = new File(_tivoli_fields_c + File.separator + _product_name + ".fields");
			if (new_field_file.exists()) 
				new_field_file.delete();        
        }
	}

	/**
	 * oid_to_type sits directly under conf, while oid_to_sym is under conf/<lang>.
	 */
	private boolean copyOID_to_type() {
		File oid_to_type_file = new File(_tivoli_root + File.separator + "conf" + File.separator + "oid_to_type");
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

	/**
	 * With lang C and root d:\test the target is d:\test\conf\C\oid_to_sym.
	 */
	private boolean copyOID_to_sym() {
		File oid_to_sym_file = new File(_tivoli_root + File.separator + "conf" + File.separator +_lang+File.separator+"oid_to_sym");
		File new_oid_to_sym_file = new File(_new_oid_to_sym_name);
		if (oid_to_sym_file.exists()) {
			oid_to_sym_file.delete();
		}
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

		return ("Commiting Integration with Tivoli Netview");
	}

	public String getUninstallStatusMessage() {
		// Return the status message that will be displayed during the
		// uninstall...

		return ("Uninstall integration with Tivoli Netview");
	}

	/**
	 * Runs install in debug mode with a null proxy; a thrown InstallException is swallowed.
	 */
	public static void main(String args[]) {
		CommitIntegrateWithTIVOLI action = new CommitIntegrateWithTIVOLI(true);
		try {
			action.install(null);
		} catch (InstallException e) {
		}
	}
}

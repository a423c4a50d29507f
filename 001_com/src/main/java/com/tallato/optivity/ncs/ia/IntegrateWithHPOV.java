/*
 * Builds patched copies of a network-management tool's configuration files as an installer custom
 * action, leaving the originals untouched. install() reads the product name, tool root, language
 * and OS flag from installer variables, or uses fixed test values in debug mode, and derives the
 * fields and conf paths. It then creates a backup folder under the install directory. Five steps
 * run in a fixed order: snmp_fields and ovw_fields get an enumeration entry, oid_to_type and
 * oid_to_sym get appended lines, and a symbol-type file is written. Each step copies the original
 * into the backup folder, writes its result there too, and install() stops at the first step that
 * returns false.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class IntegrateWithHPOV extends CustomCodeAction 
{
	// debug switch
	private boolean _debug = false;

	/**
	 * The agent names keep their double quotes because they are searched for and inserted as
	 * quoted enumeration items in snmp_fields.
	 */
	private String CONTIVITY_SNMPAGENT_NAME = new String ("\"Contivity\"");
	private String BCM_SNMPAGENT_NAME = new String ("\"Business Communication Manager\"");

	/**
	 * These path fields are filled only by install(), so the private helpers must not be called
	 * before it has run.
	 */
	private String _product_name = null;
	private String _hp_root = null;
	private String _hp_fields_c = null;
	private String _hp_symbols_c = null;
	private String _hp_conf_c = null;

	private String _user_install_dir = null;
	private String _backup_folder_name = null;

	/**
	 * Names of the patched output files, all inside the backup folder; they are set by install()
	 * before any helper runs.
	 */
	private String _new_ovw_fields_name = null;
	private String _new_snmp_fields_name = null;
	private String _new_oid_to_type_name = null;
	private String _new_oid_to_sym_name = null;
	private String _connector_contivity_name = "Connector_Contivity";
	private String _connector_bcm_name = "Connector_BCM";
	private String _hpov_lang = null;
	/**
	 * Each array element becomes one line appended to oid_to_type or oid_to_sym, chosen by whether
	 * the product name contains CCM or NCM.
	 */
	private String[] _contivity_oids_type = {"1.3.6.1.4.1.2505.*:Nortel Networks:Contivity:G   #Nortel Contivity"};
	private String[] _contivity_oids_sym = {"1.3.6.1.4.1.2505.*:Connector:Contivity   #Nortel Contivity"};
	private String[] _bcm_oids_type = {"1.3.6.1.4.1.562.37.1.1:Nortel Networks:Business Communication Manager:G #Nortel BCM"};
	private String[] _bcm_oids_sym = {"1.3.6.1.4.1.562.37.1.1:Connector:BCM #Nortel BCM"};
	/**
	 * Derived from the $IS_UNIX$ variable; it selects which variables or root-relative paths are
	 * used to locate the fields and conf folders.
	 */
	private boolean _isUnix = false;

	public IntegrateWithHPOV()
	{
	}

	/**
	 * Used by main() with true, so install() can run without an installer proxy.
	 */
	public IntegrateWithHPOV(boolean debug)
	{
		_debug = debug;
	}

	/**
	 * Copies bytes one at a time and returns false on any I/O failure instead of throwing. Because
	 * the target is deleted first, a missing source still leaves no old target behind.
	 */
	private boolean copyFile(File source, File target)
	{
		int      retVal    = 0;

		if (target.exists())
		{
			target.delete();
		}
		try
		{
			FileInputStream  iFs = new FileInputStream (source);
			FileOutputStream oFs = new FileOutputStream(target);

			retVal = iFs.read();
			while (retVal != -1)
			{
				oFs.write(retVal);
				retVal = iFs.read();
			}

			iFs.close();
			oFs.close();
		}
		catch ( FileNotFoundException exp )
		{
			return(false);
		}
		catch ( IOException exp )
		{
			return(false);
		}

		return(true);
	}

	/**
	 * Copies backup to newfile line by line while walking to the named Field, then its Flags line,
	 * then its Enumeration line, then the line with the ';' that ends the enumeration. If any of
	 * these is not found before end of file, it returns false.
	 */
	private boolean addLinesInFields(String fields, String strToAdd, File backup, File newfile)
	{
		boolean done = false;
		BufferedReader bReader = null;
		PrintWriter    pWriter = null;
		try
		{
			String         temp    = null;

			bReader = new BufferedReader(new FileReader(backup));
			pWriter = new PrintWriter(new BufferedWriter(new FileWriter(newfile)));

			// search for the requested field
			temp = bReader.readLine();
			// The match includes the quotes, so fields "vendor" matches a line containing Field
			// "vendor".
			while ((temp != null) &&
			       (temp.indexOf("Field \"" + fields + "\"") == -1))
			{
				pWriter.println(temp);
				temp = bReader.readLine();
			}

			if (temp == null)
			{
				return(false);
			}
			else
			{
				pWriter.println(temp);
			}

			// jump to Flags: 0;
			temp = bReader.readLine();
			while ((temp != null) && (temp.indexOf("Flags") == -1))
			{
				pWriter.println(temp);
				temp = bReader.readLine();
			}

			if (temp == null)
			{
				return(false);
			}
			else
			{
				pWriter.println(temp);
			}

			// jump to Enumeration {
			temp = bReader.readLine();
			while ((temp != null) && (temp.indexOf("Enumeration") == -1))
			{
				pWriter.println(temp);
				temp = bReader.readLine();
			}
			if (temp == null)
			{
				return(false);
			}
			else
			{
				pWriter.println(temp);
			}

			// search for the end of enumeration
			temp = bReader.readLine();
			// While copying the enumeration items, remember whether strToAdd already appears, so a
			// second install does not add a duplicate entry.
			while ((temp != null) && (temp.indexOf(";") == -1))
			{
				if (temp.indexOf(strToAdd) > -1)
				{
					// the data entry is found
					done = true;
				}
				pWriter.println(temp);
				temp = bReader.readLine();
			}

			// If the entry already exists, the rest of the file is copied unchanged, so newfile
			// becomes an exact copy of backup.
			if (temp == null)
			{
				return(false);
			}
			else if (done)
			{
				/* just finish the rest part */
				while (temp != null)
				{
					pWriter.println(temp);
					temp = bReader.readLine();
				}
				bReader.close();
				pWriter.flush();
				pWriter.close();
				return(true);
			}
			else
			{
				// A closing line that trims to a single ';' is replaced by ",<entry>;", which
				// continues the list from the previous item.
				if (temp.trim().length() == 1)
				{
					/* the closing line holds only the ';', so add the new entry in its place */
					pWriter.println("," + strToAdd + ";");
					temp = bReader.readLine();
				}
				else
				{
					/*
					the last entry shares its line with the ';', so end that line
					with a ',' and put the new entry and ';' on the next line
				*/

					String strTemp;

					// For example, the closing line "x", "y"; is written as "x", "y", and then the
					// entry plus ';' goes on the next line.
					strTemp = temp.substring(0, temp.lastIndexOf(";"));
					pWriter.println(strTemp + ",");
					pWriter.println(strToAdd + ";");
					temp = bReader.readLine();
				}

				while (temp != null)
				{
					pWriter.println(temp);
					temp = bReader.readLine();
				}
				bReader.close();
				pWriter.flush();
				pWriter.close();
			}
		}
		catch ( FileNotFoundException ex )
		{
			return(false);
		}
		catch ( IOException ex )
		{
			return(false);
		}
		finally
		{
			if (pWriter != null)
			{
				pWriter.close();
			}
			try
			{
				if (bReader != null)
				{
					bReader.close();
				}
			}
			catch ( IOException ex )
			{
			}
		}
		return(true);
	}

	/**
	 * The original snmp_fields is saved as snmp_fields_backup and then read again as input. The
	 * version with the agent name added goes to snmp_fields_new.
	 */
	private boolean addSNMPAgents()
	{
		File Backup = new File(_hp_fields_c + File.separator + "snmp_fields");
		File temp = new File(_backup_folder_name);
		if (copyFile(Backup, new File(temp + File.separator + "snmp_fields_backup")) == false)
		{
			return(false);
		}
		else
		{
			/* the updated snmp_fields goes to the _new_snmp_fields_name file */
			Backup = new File(_new_snmp_fields_name);
		}

		if (Backup != null)
		{
			String temp_string = null;
			// CCM is tested first, so a name containing both substrings is treated as CCM.
			if (_product_name.indexOf("CCM") > -1)
			{
				temp_string = CONTIVITY_SNMPAGENT_NAME;
			}
			else if (_product_name.indexOf("NCM") > -1)
			{
				temp_string = BCM_SNMPAGENT_NAME;
			}
			if (!addLinesInFields("SNMPAgent", temp_string, new File(_hp_fields_c + File.separator + "snmp_fields"), Backup))
			{
				return(false);
			}
		}
		else
		{
			return(false);
		}
		return(true);
	}

	/**
	 * Saves ovw_fields as ovw_fields_backup, then writes ovw_fields_new with the quoted vendor
	 * name added to the vendor field's enumeration, unless it is already there.
	 */
	private boolean addOVWvendors()
	{
		File Backup = new File(_hp_fields_c + File.separator + "ovw_fields");
		if (copyFile(Backup, new File(_backup_folder_name + File.separator + "ovw_fields_backup")) == false)
		{
			return(false);
		}
		else
		{
			/* the updated ovw_fields goes to the _new_ovw_fields_name file */
			Backup = new File(_new_ovw_fields_name);
		}

		if (Backup != null)
		{
			if (!addLinesInFields("vendor", new String("\"Nortel Networks\""), new File(_hp_fields_c + File.separator + "ovw_fields"), Backup))
			{
				return(false);
			}
		}
		else
		{
			return(false);
		}
		return(true);
	}

	/**
	 * Writes one symbol-type definition into the backup folder, named for the product. If the
	 * product name contains neither CCM nor NCM, nothing is written and true is still returned.
	 */
	private boolean addNewSymbols()
	{
		PrintWriter pWriter = null;

		try
		{
			if (_product_name.indexOf("CCM") > -1)
			{
				File temp = new File(_backup_folder_name + File.separator + _connector_contivity_name);
				pWriter = new PrintWriter(new BufferedWriter(new FileWriter(temp)));
				pWriter.println("SymbolType \"Connector\" : \"Contivity\"");
				pWriter.println("{");
				pWriter.println("  Filebase \"gateway\";");
				pWriter.println("  CursorSize 38;");
				pWriter.println("  Capabilities {");
				pWriter.println("      isRouter = 1;");
				pWriter.println("  }");
				pWriter.println("}");
				pWriter.flush();
				pWriter.close();
			}
			else if (_product_name.indexOf("NCM") > -1)
			{
				File temp = new File(_backup_folder_name + File.separator + _connector_bcm_name);
				pWriter = new PrintWriter(new BufferedWriter(new FileWriter(temp)));
				pWriter.println("SymbolType \"Connector\" : \"BCM\"");
				pWriter.println("{");
				pWriter.println("  Filebase \"gateway\";");
				pWriter.println("  CursorSize 38;");
				pWriter.println("  Capabilities {");
				pWriter.println("      isRouter = 1;");
				pWriter.println("  }");
				pWriter.println("}");
				pWriter.flush();
				pWriter.close();
			}
		}
		catch ( IOException exp )
		{
			return(false);
		}
		return(true);
	}

	/**
	 * Each step logs to standard output and returns quietly on failure, so the installer continues
	 * without an InstallException.
	 */
	public void install(InstallerProxy ip)
		throws InstallException
	{
		System.out.println("IntegrateWithHPOV installed");

		if (_debug)
		{
			_product_name = new String("CCM");
			_hp_root      = new String("d:\\test");
		}
		else
		{
			_product_name = ip.substitute("$PRODUCT_NAME_SHORT$");
			_hp_root = ip.substitute("$HPOV_ROOT_DIR$");
		}

		File temp = null;
		String tempStr = null;

		if (_debug)
		{
			tempStr = new String("false");
		}
		else
		{
			tempStr = ip.substitute("$IS_UNIX$");
		}

		// Any value that does not contain "false" selects Unix; for example, "true" gives _isUnix
		// = true, and "false" gives false.
		if (tempStr.indexOf("false") > -1)
		{
			_isUnix = false;
		}
		else
		{
			_isUnix = true;
		}

		if (_debug)
		{
			_hpov_lang = "C";
		}
		else
		{
			_hpov_lang = ip.substitute("$HPOV_LANG$");
		}

		System.out.println("IntegrateWithHPOV HPOV LANG is " + _hpov_lang);
		// The value is logged before this default, so an empty value is printed as blank but then
		// treated as "C".
		if (_hpov_lang == null || _hpov_lang.length() == 0)
		{
			_hpov_lang = new String("C");
		}

		// On Unix the fields folder is $HPOV_FIELDS$/<lang>/, with a trailing separator added only
		// when missing. Conf paths get no language folder.
		if (_isUnix)
		{
			_hp_fields_c  = ip.substitute("$HPOV_FIELDS$");
			_hp_fields_c = new String(_hp_fields_c + File.separator + _hpov_lang);
			System.out.println("IntegrateWithHPOV HPOV fields is " + _hp_fields_c);
			if (!_hp_fields_c.endsWith(File.separator))
			{
				_hp_fields_c = new String(_hp_fields_c + File.separator);
			}
			_hp_symbols_c = ip.substitute("$HPOV_SYMBOLS$");
			_hp_symbols_c = new String(_hp_symbols_c + File.separator + _hpov_lang);
			System.out.println("IntegrateWithHPOV HPOV symbols is " + _hp_symbols_c);
			if (!_hp_symbols_c.endsWith(File.separator))
			{
				_hp_symbols_c = new String(_hp_symbols_c + File.separator);
			}
			_hp_conf_c = ip.substitute("$HPOV_CONF$");
			System.out.println("IntegrateWithHPOV HPOV conf is " + _hp_conf_c);
			if (!_hp_conf_c.endsWith(File.separator))
			{
				_hp_conf_c = new String(_hp_conf_c + File.separator);
			}
		}
		else
		{
			// On other systems the paths hang off the root; for root R and language C, fields
			// becomes R\fields\C\ and conf becomes R\conf\.
			_hp_fields_c = new String(_hp_root + File.separator + "fields" + File.separator + _hpov_lang + File.separator);
			System.out.println("IntegrateWithHPOV HPOV fields is " + _hp_fields_c);
			_hp_symbols_c = new String(_hp_root + File.separator + "symbols" + File.separator + _hpov_lang + File.separator + "Connector" + File.separator);
			System.out.println("IntegrateWithHPOV HPOV symbols is " + _hp_symbols_c);
			_hp_conf_c   = new String(_hp_root + File.separator + "conf"   + File.separator);
			System.out.println("IntegrateWithHPOV HPOV conf is " + _hp_conf_c);
		}

		/* determine the _backup_folder_name */
		if (_debug)
		{
			_user_install_dir = new String("d:\\test\\install");
		}
		else
		{
			_user_install_dir = ip.substitute("$USER_INSTALL_DIR$");
		}

		// File.mkdir creates only one level, so share must exist before the backup folder inside
		// it can be made.
		temp = new File(_user_install_dir + File.separator + "share");
		if (!temp.exists())
		{
			temp.mkdir();
		}

		// Every file this action writes goes under <install dir>/share/backup.
		_backup_folder_name = new String(_user_install_dir + File.separator + "share" + File.separator + "backup");
		_new_ovw_fields_name = new String(_backup_folder_name + File.separator + "ovw_fields_new");
		System.out.println("_new_ovw_fields_name is " + _new_ovw_fields_name);
		_new_snmp_fields_name = new String(_backup_folder_name + File.separator + "snmp_fields_new");
		System.out.println("_new_snmp_fields_name is " + _new_snmp_fields_name);
		_new_oid_to_type_name = new String(_backup_folder_name + File.separator + "oid_to_type_new");
		System.out.println("_new_oid_to_type_name is " + _new_oid_to_type_name);
		_new_oid_to_sym_name = new String(_backup_folder_name + File.separator + "oid_to_sym_new");
		System.out.println("_new_oid_to_sym_name is " + _new_oid_to_sym_name);

		// The backup folder must exist before the steps below run, because each one writes its
		// backup and output copy there. The steps then run in a fixed order and stop at the first
		// failure.
		temp = new File(_backup_folder_name);
		if (!temp.exists())
		{
			temp.mkdir();
		}

		/* add the SNMP agents */
		if (!addSNMPAgents())
		{
			System.out.println("Error happened when added SNMP Agents");
			return;
		}

		/* add the ovw vendors */
		if (!addOVWvendors())
		{
			System.out.println("Error happened when added OVW Vendor");
			return;
		}

		/* update oid_to_type */
		if (!updateOID_to_type())
		{
			System.out.println("Error happened when updated oid_to_type");
			return;
		}

		/* update oid_to_symbols */
		if (!updateOID_to_sym())
		{
			System.out.println("Error happened when updated oid_to_sym");
			return;
		}

		/* add new symbols */
		if (!addNewSymbols())
		{
			System.out.println("Error happened when updated oid_to_sym");
			return;
		}
	}

	/**
	 * Saves oid_to_type as oid_to_type_backup, then copies the original again into oid_to_type_new
	 * and appends the product's entries. An unknown product returns false and leaves the new file
	 * without them.
	 */
	private boolean updateOID_to_type()
	{
		File oid_to_type  = new File (_hp_conf_c + "oid_to_type");
		File oid_to_type_1 = new File (_backup_folder_name + File.separator + "oid_to_type_backup");
		if (copyFile(oid_to_type, oid_to_type_1) == false)
			/* backup the oid_to_type to oid_to_type_1 */
		{
			return(false);
		}
		else
		{
			oid_to_type_1 = new File(_new_oid_to_type_name);
		}

		FileInputStream  iFs  = null;
		FileOutputStream oFs = null;
		int              n     = 0;

		try
		{
			iFs = new FileInputStream(oid_to_type);
			oFs = new FileOutputStream(oid_to_type_1);

			// copy it
			n = iFs.read();
			while (n != -1)
			{
				oFs.write(n);
				n = iFs.read();
			}
			iFs.close();

			// add the new oids
			if (_product_name.indexOf("CCM") > -1)
			{
				for (int index = 0; index < _contivity_oids_type.length; index++)
				{
					// Writing "\n" before each entry puts it on its own line even when the
					// original file does not end with a newline.
					oFs.write(new String("\n").getBytes());
					oFs.write(_contivity_oids_type[index].getBytes());
				}
			}
			else if (_product_name.indexOf("NCM") > -1)
			{
				for (int index = 0; index < _bcm_oids_type.length; index++)
				{
					oFs.write(new String("\n").getBytes());
					oFs.write(_bcm_oids_type[index].getBytes());
				}
			}
			else
			{
				return(false);
			}
			oFs.close();
		}
		catch ( FileNotFoundException ef )
		{
			return(false);
		}
		catch ( IOException ex )
		{
			return(false);
		}
		finally
		{
			CommitIntegrateWithHPOV.closeQuietly(iFs);
			CommitIntegrateWithHPOV.closeQuietly(oFs);
		}
		return(true);
	}

	/**
	 * Same steps as updateOID_to_type, applied to oid_to_sym with the symbol mapping entries and
	 * written to oid_to_sym_new.
	 */
	private boolean updateOID_to_sym()
	{
		File oid_to_sym  = new File (_hp_conf_c + "oid_to_sym");
		File oid_to_sym_1 = new File (_backup_folder_name + File.separator + "oid_to_sym_backup");
		if (copyFile(oid_to_sym, oid_to_sym_1) == false)
			/* backup the oid_to_sym to oid_to_sym_1 */
		{
			return(false);
		}
		else
		{
			oid_to_sym_1 = new File(_new_oid_to_sym_name);
		}

		FileInputStream  iFs = null;
		FileOutputStream oFs = null;
		int              n     = 0;

		try
		{
			iFs = new FileInputStream(oid_to_sym);
			oFs = new FileOutputStream(oid_to_sym_1);

			// copy it
			n = iFs.read();
			while (n != -1)
			{
				oFs.write(n);
				n = iFs.read();
			}
			iFs.close();

			// add the new oids
			if (_product_name.indexOf("CCM") > -1)
			{
				for (int index = 0; index < _contivity_oids_sym.length; index++)
				{
					oFs.write(new String("\n").getBytes());
					oFs.write(_contivity_oids_sym[index].getBytes());
				}
			}
			else if (_product_name.indexOf("NCM") > -1)
			{
				for (int index = 0; index < _bcm_oids_sym.length; index++)
				{
					oFs.write(new String("\n").getBytes());
					oFs.write(_bcm_oids_sym[index].getBytes());
				}
			}
			else
			{
				return(false);
			}
			oFs.close();
		}
		catch ( FileNotFoundException ef )
		{
			return(false);
		}
		catch ( IOException ex )
		{
			return(false);
		}
		finally
		{
			CommitIntegrateWithHPOV.closeQuietly(iFs);
			CommitIntegrateWithHPOV.closeQuietly(oFs);
		}
		return(true);
	}

	/**
	 * Uninstalling does nothing, so the files in the backup folder stay in place.
	 */
	public void uninstall(UninstallerProxy up)
		throws InstallException
	{}

	public String getInstallStatusMessage()
	{
		return("Integrating with HP OpenView");
	}

	public String getUninstallStatusMessage()
	{
		return("Uninstall integration with HP OpenView");
	}

	/**
	 * Runs install in debug mode with a null proxy. This works because the debug path never uses
	 * the proxy, on the non-Unix branch that debug mode selects.
	 */
	public static void main(String args[])
	{
		IntegrateWithHPOV test = new IntegrateWithHPOV(true);
		try
		{
			test.install(null);
		}
		catch ( InstallException exp )
		{}
	}
}

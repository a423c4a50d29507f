/*
 * Prepares Tivoli configuration additions for a CCM or NCM product during an installer run. It
 * reads installer variables, works out the fields, symbols and conf directories, then builds
 * edited copies of snmp_fields, ovw_fields, oid_to_type and oid_to_sym, plus a symbol type file
 * and a product fields file. install is the only entry point: it fills the path fields and then
 * calls the helper steps in a fixed order, stopping at the first one that returns false. Each
 * helper reads an original Tivoli file and writes a backup copy and its result into the
 * share/backup folder under the install directory, so the originals are only read. A product
 * counts as Contivity if its short name contains CCM, which is checked first, or as BCM if it
 * contains NCM.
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

/**
 * The path fields below are set by install and read by the private helpers, so those helpers only
 * work after install has filled them in.
 */
public class IntegrateWithTIVOLI extends CustomCodeAction
{
	/**
	 * Kept with its surrounding quotes because addLinesInFields writes the value as is into the
	 * quoted Enumeration list; used when the product name contains CCM.
	 */
	private String CONTIVITY_SNMPAGENT_NAME = new String( "\"Contivity\"" );
	/**
	 * Used in the same way when the product name contains NCM but not CCM.
	 */
	private String BCM_SNMPAGENT_NAME = new String( "\"Business Communication Manager\"" );
	private String _product_name = null;
	private String _tivoli_root = null;
	/**
	 * Fields directory for the chosen language; install always ends it with a separator, so file
	 * names are appended directly.
	 */
	private String _tivoli_fields_c = null;
	private String _tivoli_symbols_c = null;
	/**
	 * Conf directory, ending in a separator after install; oid_to_type is read straight from it.
	 */
	private String _tivoli_conf_c = null;
	private String _user_install_dir = null;
	/**
	 * Destination of every file this class writes: backups, edited copies, the symbol file and the
	 * fields file.
	 */
	private String _backup_folder_name = null;
	private String _new_ovw_fields_name = null;
	private String _new_snmp_fields_name = null;
	private String _new_oid_to_type_name = null;
	private String _new_oid_to_sym_name = null;
	private String _connector_contivity_name = "Connector_Contivity";
	private String _connector_bcm_name = "Connector_BCM";
	
	/**
	 * Name of the language subdirectory, set to C when the installer gives none.
	 */
	private String _tivoli_lang = null;
	
	/**
	 * Lines appended as is, each after a newline, to the oid_to_type copy for CCM products; they
	 * list the same 13 OIDs in the same order as _contivity_oids_sym, so the two arrays need to
	 * change together.
	 */
	private String[] _contivity_oids_type = {
		"1.3.6.1.4.1.2505.2:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.3:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.4:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.5:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.6:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.7:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.8:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.9:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.1700:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.2700:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.1010:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.1050:Nortel Networks:Contivity:G   #Nortel Contivity",
		"1.3.6.1.4.1.2505.1100:Nortel Networks:Contivity:G   #Nortel Contivity",
	};
	
	private String[] _contivity_oids_sym = {
		"1.3.6.1.4.1.2505.2:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.3:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.4:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.5:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.6:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.7:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.8:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.9:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.1700:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.2700:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.1010:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.1050:Connector:Contivity   #Nortel Contivity",
		"1.3.6.1.4.1.2505.1100:Connector:Contivity   #Nortel Contivity"
	};
	
	/**
	 * Single BCM line appended to the oid_to_type copy for NCM products, paired by OID with
	 * _bcm_oids_sym.
	 */
	private String[] _bcm_oids_type = {
		"1.3.6.1.4.1.562.37.1.1:Nortel Networks:Business Communication Manager:G #Nortel BCM",
	};
	
	private String[] _bcm_oids_sym = {
		"1.3.6.1.4.1.562.37.1.1:Connector:BCM #Nortel BCM",
	};
	
	/**
	 * Set by install from $IS_UNIX$; chooses between directories supplied by installer variables
	 * and directories under the Tivoli root.
	 */
	private boolean _isUnix = false;
	private boolean _debug = false;
	
	public IntegrateWithTIVOLI()
	{
		super();
	}
	
	/**
	 * With debug set to true, install uses fixed product, root, language and install values. It also
	 * takes the non-Unix branch, so it never calls the proxy and main can pass null.
	 */
	public IntegrateWithTIVOLI(boolean debug)
	{
		super();
		_debug = debug;
	}

	/**
	 * Copies originalFile byte by byte into targetFile after deleting any existing target. It
	 * returns false instead of throwing when the source cannot be opened or a read or write fails.
	 * Each helper uses it to take a backup before reading the same original again.
	 */
	private boolean copyFile(File originalFile, File targetFile)
        {
                if (targetFile.exists())
                {
                        targetFile.delete();
                }

                try
                {
                        FileInputStream in = new FileInputStream(originalFile);
                        FileOutputStream out = new FileOutputStream(targetFile);

			int c = in.read();
			while (c != -1)
			{
				out.write(c);
				c = in.read();
			}
	
                        in.close();
                        out.close();
                }
                catch (FileNotFoundException e)
                {
                        return false;
                }
                catch (IOException e)
                {
                        return false;
                }

                return true;
        }
	
	// Copies f to n, adding valuename to the Enumeration of the given field unless it is already listed.
	private boolean addLinesInFields(String fieldname, String valuename, File f, File n)
	{
			// bFound records whether valuename already appears, as a plain substring, in a line of
			// the Enumeration body before the closing semicolon line.
			boolean bFound = false;
			BufferedReader in = null;
			PrintWriter out = null;
			try
			{
				in = new BufferedReader(new FileReader(f));
				out = new PrintWriter(new BufferedWriter(new FileWriter(n)));
				String line = in.readLine();
				// Scanning is staged: first the Field line naming fieldname, then the next line
				// containing Flags, then Enumeration, then the first line with a semicolon, which
				// ends the list. Every line read is copied to n, and a missing marker returns
				// false with n holding only what was copied up to then.
				while ((line != null) && (line.indexOf("Field \"" + fieldname + "\"") == -1))
				{
					out.println(line);
					line = in.readLine();
				}
				if (line == null)
				{
					return false;
				}
				else
				{
					out.println(line);
				}
				line = in.readLine();
				while ((line != null) && (line.indexOf("Flags") == -1))
				{
					out.println(line);
					line = in.readLine();
				}
				if (line == null)
				{
					return false;
				}
				else
				{
					out.println(line);
				}
				line = in.readLine();
				while ((line != null) && (line.indexOf("Enumeration") == -1))
				{
					out.println(line);
					line = in.readLine();
				}
				if (line == null)
				{
					return false;
				}
				else
				{
					out.println(line);
				}
				line = in.readLine();
				while ((line != null) && (line.indexOf(";") == -1))
				{
					if (line.indexOf(valuename) > -1)
					{
						bFound = true;
					}
					out.println(line);
					line = in.readLine();
				}
				if (line == null)
				{
					return false;
				}
				else
				{
					// The value is already listed, so the rest of the file is copied unchanged and
					// true is returned.
					if (bFound == true)
					{
						while (line != null)
						{
							out.println(line);
							line = in.readLine();
						}
						in.close();
						out.flush();
						out.close();
						return true;
					}
					// A line that is only the semicolon becomes ",V;" for value V. Otherwise the
					// text before the last semicolon keeps its line with a comma, and the value
					// goes on a new line: "  A, B;" becomes "  A, B," followed by "V;".
					if (line.trim().length() == 1)
					{
						out.println("," + valuename + ";");
						line = in.readLine();
					}
					else
					{
						String tmpStr = line.substring(0, line.lastIndexOf(";"));
						out.println(tmpStr + ",");
						out.println(valuename + ";");
						line = in.readLine();
					}
					while (line != null)
					{
						out.println(line);
						line = in.readLine();
					}
				}
				in.close();
				out.flush();
				out.close();
			}
			catch (FileNotFoundException e)
			{
				return false;
			}
			catch (IOException e)
			{
				return false;
			}
			finally
			{
				// The finally block also closes the streams on the early false returns; closing
				// again after the explicit close on the normal path has no effect for PrintWriter
				// or BufferedReader.
				if (out != null)
				{
					out.close();
				}
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			return true;
	}
	
	/**
	 * Backs up snmp_fields and writes snmp_fields_new with the product's agent name added to the
	 * SNMPAgent field's Enumeration. It returns false if the backup copy or the edit fails.
	 */
	private boolean addSNMPAgents()
	{
		File originalFieldsFile = new File(_tivoli_fields_c + File.separator + "snmp_fields");
		File snmpBackupFile = new File(new File(_backup_folder_name) + File.separator + "snmp_fields_backup");
		if (copyFile(originalFieldsFile, snmpBackupFile) == false)
		{
			return false;
		}
		File newSNMPFieldsFile = new File(_new_snmp_fields_name);
		if (originalFieldsFile != null)
		{
			String new_value = null;
			if (_product_name.indexOf("CCM") > -1)
			{
				new_value = CONTIVITY_SNMPAGENT_NAME;
			}
			else if (_product_name.indexOf("NCM") > -1)
			{
				new_value = BCM_SNMPAGENT_NAME;
			}
			if (addLinesInFields("SNMPAgent", new_value, originalFieldsFile, newSNMPFieldsFile) == false)
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Follows the same pattern as addSNMPAgents for ovw_fields, adding the Nortel Networks vendor
	 * value to the vendor field whatever the product.
	 */
	private boolean addOVWvendors()
	{
		File originalFieldsFile = new File(_tivoli_fields_c + File.separator + "ovw_fields");
		File ovwBackupFile = new File(_backup_folder_name + File.separator + "ovw_fields_backup");
		if (copyFile(originalFieldsFile, ovwBackupFile) == false)
		{
			return false;
		}
		File newOVWFieldsFile = new File(_new_ovw_fields_name);
		if (originalFieldsFile != null)
		{
			String new_value = new String("\"Nortel Networks\"");
			if (addLinesInFields("vendor", new_value, originalFieldsFile, newOVWFieldsFile) == false)
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Writes a SymbolType definition for Connector:Contivity or Connector:BCM into the backup
	 * folder. The capability it sets matches the Boolean field that createNewFields defines. If
	 * the product name contains neither CCM nor NCM, nothing is written and true is returned.
	 */
	private boolean addNewSymbols()
	{
		PrintWriter pw = null;
		try
		{
			if (_product_name.indexOf("CCM") > -1)
			{
				File symFile = new File(_backup_folder_name + File.separator + _connector_contivity_name);
				pw = new PrintWriter (new BufferedWriter( new FileWriter (symFile)));
				pw.println("SymbolType \"Connector\" : \"Contivity\"");
				pw.println("{");
				pw.println("  Filebase \"gateway\";");
				pw.println("  CursorSize 38;");
				pw.println("  Capabilities {");
				pw.println("      isRouter = 1;");
				pw.println("      isContivityDevice = 1;");
				pw.println("  }");
				pw.println("}");
				pw.flush();
				pw.close();
			}
			else if (_product_name.indexOf("NCM") > -1)
			{
				File symFile = new File(_backup_folder_name + File.separator + _connector_bcm_name);
				pw = new PrintWriter (new BufferedWriter( new FileWriter (symFile)));
				pw.println("SymbolType \"Connector\" : \"BCM\"");
				pw.println("{");
				pw.println("  Filebase \"gateway\";");
				pw.println("  CursorSize 38;");
				pw.println("  Capabilities {");
				pw.println("      isRouter = 1;");
				pw.println("      isBCMDevice = 1;");
				pw.println("  }");
				pw.println("}");
				pw.flush();
				pw.close();
			}
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Reads every setting from the installer proxy or, in debug mode, from fixed values, then runs
	 * the steps in order. A failure is only printed to standard output and ends the method early;
	 * no InstallException is thrown, so the installer carries on without the remaining files.
	 */
	public void install( InstallerProxy ip ) throws InstallException
	{
		System.out.println("integrateWithTIVOLI installed");
		if ( _debug == false )
		{
			_product_name = ip.substitute("$PRODUCT_NAME_SHORT$");
			_tivoli_root = ip.substitute("$TIVOLI_ROOT_DIR$");
		}
		else
		{
			_product_name = new String("NCM");
			_tivoli_root = new String("d:\\test_tivoli");
		}
		String isUnixValue = null;
		if ( _debug == false )
			isUnixValue = ip.substitute("$IS_UNIX$");
		else
			isUnixValue = new String("false");
		// Any value containing "false" selects the non-Unix layout; every other value, including
		// an empty one, selects Unix.
		if (isUnixValue.indexOf("false") > -1)
			_isUnix = false;
		else
			_isUnix = true;
		if ( _debug == false )
			_tivoli_lang = ip.substitute("$TIVOLI_LANG$");
		else
			_tivoli_lang = new String("C");
		// A missing or empty language falls back to C, so the paths built below always have a
		// language segment.
		if ((_tivoli_lang == null) || (_tivoli_lang.length() == 0))
		{
			_tivoli_lang = new String("C");
		}
		// On Unix the fields, symbols and conf directories come from installer variables. The
		// language is appended to fields and symbols, and all three are given a trailing
		// separator: a fields value /opt/ov/fields with language C yields /opt/ov/fields/C/.
		if ( _isUnix )
		{
			_tivoli_fields_c = ip.substitute("$TIVOLI_FIELDS$");
			_tivoli_fields_c = new String(_tivoli_fields_c + File.separator + _tivoli_lang);
			System.out.println("integrateWithTIVOLI tivoli fields is " + _tivoli_fields_c);
			if (!_tivoli_fields_c.endsWith(File.separator))
				_tivoli_fields_c = new String(_tivoli_fields_c + File.separator);
			_tivoli_symbols_c = ip.substitute("$TIVOLI_SYMBOLS$");
			_tivoli_symbols_c = new String(_tivoli_symbols_c + File.separator + _tivoli_lang);
			System.out.println("integrateWithTIVOLI tivoli symbols is " + _tivoli_symbols_c);
			if (!_tivoli_symbols_c.endsWith(File.separator))
				_tivoli_symbols_c = new String(_tivoli_symbols_c + File.separator);
			_tivoli_conf_c = ip.substitute("$TIVOLI_CONF$");
			System.out.println("integrateWithTIVOLI tivoli conf is " + _tivoli_conf_c);
			if (!_tivoli_conf_c.endsWith(File.separator))
				_tivoli_conf_c = new String(_tivoli_conf_c + File.separator);
		}
		else
		{
			// Otherwise all three come from the Tivoli root R: R/fields/<lang>/, R/symbols/<lang>/
			// and R/conf/, each ending in a separator.
			_tivoli_fields_c = new String(_tivoli_root + File.separator + "fields" + File.separator + _tivoli_lang + File.separator);
			System.out.println("integrateWithTIVOLI tivoli fields is " + _tivoli_fields_c);
			_tivoli_symbols_c = new String(_tivoli_root + File.separator + "symbols" + File.separator + _tivoli_lang + File.separator);
			System.out.println("integrateWithTIVOLI tivoli symbols is " + _tivoli_symbols_c);
			_tivoli_conf_c = new String(_tivoli_root + File.separator + "conf" + File.separator);
			System.out.println("integrateWithTIVOLI tivoli conf is " + _tivoli_conf_c);
		}
		if ( _debug == false )
			_user_install_dir = ip.substitute("$USER_INSTALL_DIR$");
		else
			_user_install_dir = new String("d:\\test_tivoli\\install");
		// File.mkdir creates only one level, so share is made before backup; a failed mkdir is not
		// checked here and shows up later as a failed copy or write.
		File shareDir = new File (_user_install_dir + File.separator + "share");
		if (shareDir.exists() != true)
			shareDir.mkdir();
		_backup_folder_name = new String (_user_install_dir + File.separator + "share" + File.separator + "backup");
		_new_ovw_fields_name = new String (_backup_folder_name + File.separator + "ovw_fields_new");
		_new_snmp_fields_name = new String (_backup_folder_name + File.separator + "snmp_fields_new");
		_new_oid_to_type_name = new String (_backup_folder_name + File.separator + "oid_to_type_new");
		_new_oid_to_sym_name = new String (_backup_folder_name + File.separator + "oid_to_sym_new");
		File backupDir = new File (_backup_folder_name);
		if (backupDir.exists() != true)
			backupDir.mkdir();
		// Each step returns false instead of throwing, and the first failure stops the chain, so
		// the files of later steps are not produced.
		if (addSNMPAgents() == false)
		{
			System.out.println("Error happened when added SNMP Agents");
			return;
		}
		if (addOVWvendors() == false)
		{
			System.out.println("Error happened when added OVW Vendor");
			return;
		}
		if (updateOID_to_type() == false)
		{
			System.out.println("Error happened when updated oid_to_type");
			return;
		}
		if (updateOID_to_sym() == false)
		{
			System.out.println("Error happened when updated oid_to_sym");
			return;
		}
		if (addNewSymbols() == false)
		{
			System.out.println("Error happened when updated oid_to_sym");
			return;
		}
		if (createNewFields() == false)
		{
			System.out.println("Error happened when created new fields file");
			return;
		}
	}
	
	/**
	 * Writes <product>.fields_backup in the backup folder, for example NCM.fields_backup, holding
	 * a Boolean Field definition for the capability named in the symbol file. A product matching
	 * neither name gives an empty file and true. Bytes come from String.getBytes in the platform
	 * default charset.
	 */
	private boolean createNewFields()
	{
		File backupDir = new File (_backup_folder_name);
		File productFile = new File (backupDir + File.separator + _product_name + ".fields_backup");
		try {
			FileOutputStream out = new FileOutputStream(productFile);
			if (_product_name.indexOf("CCM") > -1)
			{
				out.write(new String(" Field \"isContivityDevice\" {\n").getBytes());
				out.write(new String("        Type    Boolean;\n").getBytes());
				out.write(new String("        Flags   capability, locate, general;\n").getBytes());
				out.write(new String("}\n").getBytes());
			}
			else if (_product_name.indexOf("NCM") > -1)
			{
				out.write(new String("Field \"isBCMDevice\" {\n").getBytes());
				out.write(new String("        Type    Boolean;\n").getBytes());
				out.write(new String("        Flags   capability, locate, general;\n").getBytes());
				out.write(new String("}\n").getBytes());
			}
			out.flush();
			out.close();
			return true;
		}
		catch ( FileNotFoundException e )
		{
			return false;
		}
		catch ( IOException e )
		{
			return false;
		}
	}
	
	/**
	 * Copies oid_to_type from the conf directory into oid_to_type_new, then appends the product's
	 * OID lines. Each line is preceded by a newline, so the first starts on its own line even when
	 * the original has no trailing newline, and the result ends without one. A product matching
	 * neither name returns false.
	 */
	private boolean updateOID_to_type()
	{
		File oid_to_type_file = new File (_tivoli_conf_c + "oid_to_type");
		File oid_to_type_backup_file = new File (_backup_folder_name + File.separator + "oid_to_type_backup");
		int c;
		if (copyFile(oid_to_type_file, oid_to_type_backup_file) == false)
		{
			return false;
		}
		File dupOIDFile = new File (_new_oid_to_type_name);
		try
		{
			FileInputStream in = new FileInputStream (oid_to_type_file);
			FileOutputStream out = new FileOutputStream (dupOIDFile);
			while( (c=in.read()) != -1 )
			{
				out.write(c);
			}
			in.close();
			if (_product_name.indexOf("CCM") > -1)
			{
				for (int i=0; i<_contivity_oids_type.length; i++)
				{
					out.write(new String("\n").getBytes());
					out.write(_contivity_oids_type[i].getBytes());
				}
			}
			else if (_product_name.indexOf("NCM") > -1)
			{
				for (int i=0; i<_bcm_oids_type.length; i++)
				{
					out.write(new String("\n").getBytes());
					out.write(_bcm_oids_type[i].getBytes());
				}
			}
			else
			{
				return false;
			}
			out.close();
		}
		catch ( FileNotFoundException e )
		{
			return false;
		}
		catch ( IOException e )
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Does the same as updateOID_to_type for oid_to_sym, read from the language subdirectory of
	 * the conf directory, appending the symbol arrays instead of the type arrays.
	 */
	private boolean updateOID_to_sym()
	{
		File oid_to_sym_file = new File (_tivoli_conf_c + File.separator + _tivoli_lang + File.separator + "oid_to_sym");
		File oid_to_sym_backup_file = new File (_backup_folder_name + File.separator + "oid_to_sym_backup");
		int c;
		if (copyFile(oid_to_sym_file, oid_to_sym_backup_file) == false)
		{
			return false;
		}
		File dupOIDFile = new File (_new_oid_to_sym_name);
		try
		{
			FileInputStream in = new FileInputStream (oid_to_sym_file);
			FileOutputStream out = new FileOutputStream (dupOIDFile);
			while( (c=in.read()) != -1 )
			{
				out.write(c);
			}
			in.close();
			if (_product_name.indexOf("CCM") > -1)
			{
				for (int i=0; i<_contivity_oids_sym.length; i++)
				{
					out.write(new String("\n").getBytes());
					out.write(_contivity_oids_sym[i].getBytes());
				}
			}
			else if (_product_name.indexOf("NCM") > -1)
			{
				for (int i=0; i<_bcm_oids_sym.length; i++)
				{
					out.write(new String("\n").getBytes());
					out.write(_bcm_oids_sym[i].getBytes());
				}
			}
			else
			{
				return false;
			}
			out.close();
		}
		catch ( FileNotFoundException e )
		{
			return false;
		}
		catch ( IOException e )
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Does nothing, so the files written to the backup folder stay in place.
	 */
	public void uninstall( UninstallerProxy up ) throws InstallException
	{	
	}
	
	public String getInstallStatusMessage()
	{
		return "Integrating with HP OpenView";
	}
	
	public String getUninstallStatusMessage()
	{
		return "Uninstall integration with HP OpenView";
	}
	
	/**
	 * Runs install through the debug constructor so the fixed test paths are used; any
	 * InstallException is ignored.
	 */
	public static void main(String args[])
	{
		IntegrateWithTIVOLI tivoli = new IntegrateWithTIVOLI(true);
		try
		{
			tivoli.install(null);
		}
		catch ( InstallException ie )
		{
		}
	}
}

/*
 * Applies a file patch during installation. It extracts an archive into a temporary folder under
 * the install directory and reads an XML manifest that lists the target paths. It checks the
 * installed version recorded in version.ini, backs up each existing target and copies the new
 * files over. It then writes an uninstall script, a log and a skipped-files notice.
 * processManifest fills the shared vectors updatedFiles, newFiles, skippedFiles and log and sets
 * patchName, and createUninstaller, writeLogFile and the dialog read them afterwards. Any warning
 * raised through popWarning throws, so install stops at the step that raised it.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This CustomCodeAction decompresses a ZIP file, patchfiles.zip, to a location on the applications server where it could be used to update various components of the NCS product.
 */

public class PatchAction extends CustomCodeAction 
{
	/**
	 * Shows a plain information dialog and does not throw, so parseManifest keeps going after
	 * reporting an open, feature or parse error through it.
	 */
	private void out(String p_message) 
	{
		JOptionPane.showMessageDialog(null, "PatchAction: " + p_message, "Debug", JOptionPane.INFORMATION_MESSAGE);
	}		
	
	
	/*************************************************
	 *	DATA MEMBERS
	 *************************************************/
	
	private final String manifestFilename = "patch_manifest.xml";
	/**
	 * All of these names are resolved relative to user_install_dir; the archive and the manifest
	 * sit together in the temporary folder.
	 */
	private final String zipFilename    = "patchfiles.zip";
	/**
	 * Extraction folder under the install directory; install deletes it once the patch has been
	 * applied.
	 */
	private final String tempDirName    = "patch_installer";
	private final String logFilename    = "install.log";
        private final String versionFilename = "version.ini";
	/**
	 * Backups go under <install>/<patchName>/replacedFiles, mirroring each file's relative path,
	 * and the generated uninstall scripts copy them back from there.
	 */
	private final String oldFileDir     = "replacedFiles";
	/**
	 * Taken from the manifest root's name attribute and null until processManifest runs; the
	 * backup folder, log folder, manifest copy and uninstall script paths all include it.
	 */
	private String patchName            = null;
	private boolean isUnix              = false;
	private String user_install_dir 	= null;
	/**
	 * Relative paths from the manifest's InstallPath text, in document order; newFiles holds those
	 * whose target was absent but whose parent folder existed, and skippedFiles those whose parent
	 * folder was missing.
	 */
	private Vector updatedFiles 		= new Vector();
	private Vector skippedFiles 		= new Vector();
	private Vector newFiles 		= new Vector();
	/**
	 * Collects warning messages and skip reasons for install.log; its size is reported as the
	 * warning count.
	 */
	private Vector log 			= new Vector();
	static final int BUFF_SIZE 		= 100000;
	/**
	 * Static, so every instance shares it; unzip and copy lock it around each read-and-write pair
	 * so two copies cannot interleave data in it.
	 */
	static final byte[] buffer 		= new byte[BUFF_SIZE];
	/**
	 * Set to "none" when the manifest has no version attribute, which makes isValidVersion accept
	 * any installation.
	 */
	private String patchVersion             = null;
        /**
         * Defaults used when version.ini has no matching key; with all three missing the installed
         * version compares as "0.0".
         */
        private String installedVersion         = "0";
        private String installedRelease         = "0";
        private String installedDotRelease	= "0";
        /**
         * Kept so the private steps can read and set installer variables and abort the
         * installation.
         */
        private InstallerProxy myIp             = null;
        
	/*************************************************
	 *	public methods
	 *************************************************/	
    /**
     * Called by Install Anywhere to install this patch.
     * @param	ip InstallerProxy provides runtime access to Install Anywhere services, variables, and information.
     * @exception	InstallException	Used to abort the installation when a fatal error occurs during the installation.
     */		
   
	public void install(InstallerProxy ip) throws InstallException
	{
                // Must be stored first, because processManifest, isValidVersion and
                // createUninstaller all go through myIp.
                myIp = ip;

		// Case-insensitive match; any other value, including an empty one, selects the Windows
		// batch uninstaller.
		if (ip.substitute("$IS_UNIX$").compareToIgnoreCase("true")==0) isUnix = true;
		else isUnix = false;
		System.err.println("isUnix = " + isUnix);
		user_install_dir = ip.substitute("$USER_INSTALL_DIR$");
		ZipFile zip = null;
		try 
		{
			// The archive is expected at <install>/patch_installer/patchfiles.zip, and unzip
			// extracts it into that same folder.
			zip = new ZipFile(user_install_dir + File.separator + tempDirName + File.separator + zipFilename);
			unzip(zip);
		} 
		catch (IOException ioe) { popWarning("Error: " + ioe.toString()); }
		finally
		{
			// A failure to close the archive is ignored so it cannot hide an earlier warning.
			if (zip != null) try { zip.close(); } catch (IOException ioe) { }
		}
		
		// Needs the manifest that unzip extracted; if it raises a warning, the exception leaves
		// install and none of the following steps run.
		processManifest();
		
		try 
		{
			// Keeps a copy of the manifest in <install>/<patchName> under its own file name, so
			// the record survives the removal of the temporary folder.
			copy(user_install_dir + File.separator + tempDirName + File.separator + manifestFilename
							, user_install_dir + File.separator + patchName);
		} 
		catch (IOException ioe) { popWarning(ioe.getMessage()); }
		
		// Runs after processManifest because the script is built from the new, skipped and updated
		// vectors; the log is written after it so its warnings are included.
		createUninstaller();
		writeLogFile();
		displaySkippedFilesDialog();
		
		// Reached only when no earlier step threw; removes the whole extraction folder
		// recursively.
		delete(new File(user_install_dir + File.separator + tempDirName));




	}

    /**
     * Called by Install Anywhere to uninstall this patch.  Does nothing; the generated uninstall script restores the replaced files.
     * @param	up UninstallerProxy provides runtime access to Install Anywhere services, variables, and information.
     * @exception	InstallException	Used to abort the uninstallation when a fatal error occurs during the uninstallation.
     */		

	public void uninstall(UninstallerProxy up) throws InstallException
	{

	}

    /**
     * Called by Install Anywhere to get the default status message for the CustomCodeAction's actions during an install.
     * @return	String the status message to display.
     */		

	public String getInstallStatusMessage(){

		return "Patch Files";
	}


    /**
     * Called by Install Anywhere to get the default status message for the CustomCodeAction's actions during an uninstall.
     * @return	String the status message to display.
     */		

	public String getUninstallStatusMessage(){

		return "Patch Files";
	}
	
	
	/**
	 * Decompresses files from the ZipFile to the applications server.
     * @param	zip ZipFile to decompress.
     * @exception	IOException propagates exceptions thrown while reading the archive or writing the files.
     * @exception	NonfatalInstallException thrown when a directory cannot be extracted.
	 */	
	
	public void unzip(ZipFile zip) throws IOException, NonfatalInstallException
	{
		ZipEntry z_entry = null;
		
		// Entries are handled in archive order, and every entry name is treated as a path relative
		// to the temporary folder.
		Enumeration files = zip.entries();
		InputStream is = null;
		FileOutputStream fos = null;
		while (files.hasMoreElements())
		{
			z_entry = (ZipEntry)files.nextElement();
			if (z_entry.isDirectory()) 
			{
				if (! new File(user_install_dir + File.separator + tempDirName
									 + File.separator + z_entry.getName()).exists())
				{
					// A failed mkdirs goes through logWarning, which throws and stops extraction
					// of the remaining entries.
					if (! new File(user_install_dir + File.separator + tempDirName
										 + File.separator + z_entry.getName()).mkdirs()) 
						logWarning("Could not extract directory: " + z_entry.getName());
				}
			}
			else
			{
				is = zip.getInputStream(z_entry);
				int x = -1;
				// Archive names use '/', so the parent folders are created first; for
				// "lib/ext/a.jar" this makes patch_installer/lib/ext.
				int pathLength = z_entry.getName().lastIndexOf("/");
				if (pathLength != -1)
				{
					String pathForString = z_entry.getName().substring(0,pathLength);
					new File(user_install_dir + File.separator + tempDirName
										 + File.separator + pathForString).mkdirs();
				}	
				try
				{
					// An existing file at this path is overwritten.
					fos = new FileOutputStream(user_install_dir + File.separator + tempDirName + File.separator + z_entry.getName());
					while (true)
					{
						// The lock is taken per chunk, so other copies may use the shared buffer
						// between chunks but never during one.
						synchronized(buffer)
						{
							x = is.read(buffer);
							if (x == -1) break;
							fos.write(buffer,0,x);
						}
					}
				}
				finally
				{
					// Each entry's streams are closed before the next entry is opened.
					if (is != null) is.close();
					if (fos != null) fos.close();
				}
			}
		}
	}
	
	/*************************************************
	 *	private methods
	 *************************************************/						 			
	
	private void processManifest() throws NonfatalInstallException
	{
		// determine the patch's name and back up the files it replaces before copying the new ones in
		Document d = parseManifest();
		// popWarning throws here, so the attribute reads below never run on a missing document.
		if (d == null || d.getDocumentElement() == null)
			popWarning("Could not read " + manifestFilename);
		patchName = d.getDocumentElement().getAttribute("name");
                if (d.getDocumentElement().hasAttribute("version")) patchVersion = d.getDocumentElement().getAttribute("version");
                else patchVersion = "none";

                // On a version mismatch or an unreadable version.ini, isValidVersion itself shows
                // the warning and throws, after writing an uninstall script.
                if (isValidVersion()) {
                  (new File(user_install_dir + File.separator + patchName
                                                 + File.separator + oldFileDir)).mkdirs();
                  // The vector is filled only after the version check passes, so a rejected patch
                  // lists no files.
                  buildUpdatedFilesVector(d);
                  for (Enumeration e = updatedFiles.elements(); e.hasMoreElements();) {
                        String currFile = (String)e.nextElement();
                        File target = new File(user_install_dir + File.separator + currFile);
                        // First pass: back up every target that already exists, before any new
                        // file is copied in.
                        if (target.exists())
                        {
                                try
                                {
                                        // copy takes a folder plus the source's file name, so
                                        // "lib/app.jar" is backed up to
                                        // <install>/<patchName>/replacedFiles/lib/app.jar.
                                        copy(user_install_dir + File.separator + currFile
                                                                                        , user_install_dir + File.separator + patchName
                                                                                        + File.separator + oldFileDir + File.separator + getPath(currFile));
                                }	
                                catch (IOException ioe) { popWarning(ioe.getMessage()); }
                        }
                        else
                        {
                                // A missing target is still installed as a new file when its
                                // parent folder exists; otherwise it is skipped and the reason is
                                // logged.
                                String localPath = getPath(currFile);
                                File currDirTest = new File(user_install_dir + File.separator + localPath);
                                if (currDirTest.exists()) newFiles.addElement(currFile);
                                else
                                {
                                        skippedFiles.addElement(currFile);				
                                        log.addElement("File skipped: " + currFile
                                                                        + ", because "
                                                                        + user_install_dir + File.separator + localPath + " directory did not exist." );
                                }
                        }
                  }
                  
                  // Second pass, after all backups are made: every file that was not skipped, new
                  // or replaced, is copied from the temporary folder into its parent folder under
                  // the install directory.
                  for (Enumeration e = updatedFiles.elements(); e.hasMoreElements();) {
                        String currFile = (String)e.nextElement();
                        try
                        {
                                if (!skippedFiles.contains(currFile)) 
                                        copy(user_install_dir + File.separator + tempDirName + File.separator + currFile
                                                        , user_install_dir + File.separator + getPath(currFile));
                        } 
                        catch (IOException ioe) { popWarning(ioe.getMessage()); }
                  }   
                } else myIp.abortInstallation(-1);

	}			
	
	private Document parseManifest()
	{
		DOMParser parser = new DOMParser();
		FileInputStream m_file = null;
		try
		{
			m_file = new FileInputStream(user_install_dir + File.separator + tempDirName + File.separator + manifestFilename);
		}
		catch (FileNotFoundException fnfe) { out(fnfe.toString()); return null; }

		// external entities are not resolved while reading the manifest
		try
		{
			// These two features stop the parser from resolving external general and parameter
			// entities while reading the manifest.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException se) { out(se.getMessage()); }

		InputSource m_source = new InputSource(m_file);
		try
		{
			parser.parse(m_source);
		}
		catch (SAXException se) { out(se.getMessage()); }
		catch (IOException ioe) { out(ioe.getMessage()); }

		// Returns null only when the manifest file could not be opened; after a parse error the
		// parser's current document is returned.
		return parser.getDocument();
	}
	
	private void buildUpdatedFilesVector(Node n)
	{
		// Walks the tree depth-first, so paths are added in document order, and duplicate
		// InstallPath values are added twice.
		if (n.getNodeType() == Node.TEXT_NODE 
				&& n.getParentNode().getNodeName().compareTo("InstallPath") == 0) 
			updatedFiles.addElement(n.getNodeValue());

		NodeList children = n.getChildNodes();
		
		for (int i = 0; i < children.getLength(); i++) buildUpdatedFilesVector(children.item(i));
	}

	public void copy(String p_inFileName,String p_outFileName) throws IOException
	{
			
		// The last token, split on either '/' or '\', becomes the output file name;
		// "tmp\lib/a.jar" yields "a.jar".
		StringTokenizer st = new StringTokenizer(p_inFileName, "/\\");
		
		String f_name = null;
		while (st.hasMoreTokens())
			f_name = st.nextToken();	

		InputStream is = null;
		OutputStream os = null;
		File toDir = new File(p_outFileName);
		// p_outFileName is treated as a folder and created with any missing parents.
		if (! toDir.exists()) toDir.mkdirs();
		
		int x = -1;
		try
		{
			is = new FileInputStream(p_inFileName);
			os = new FileOutputStream(p_outFileName + File.separator + f_name);
			while (true)
			{
				synchronized(buffer)
				{
					x = is.read(buffer);
					// Ending the copy with return still runs the finally block, which closes both
					// streams.
					if (x == -1) return;
					os.write(buffer,0,x);
				}
			}
		}
		finally
		{
			if (is != null) is.close();
			if (os != null) os.close();
		}
	}
	
	private void copyRecursive(String currFile, String outFileName) throws NonfatalInstallException
	{		
		StringTokenizer st = new StringTokenizer(currFile, "/\\");
		String currDir = null;
		while (st.hasMoreElements())
			currDir = st.nextToken();
		(new File(outFileName + File.separator + currDir)).mkdir();
		
		String [] filesToCopy = (new File(currFile)).list();
		for (int j=0; j < filesToCopy.length; j++)
		{
			if ((new File(currFile + File.separator + filesToCopy[j])).isDirectory())
				copyRecursive(currFile + File.separator + filesToCopy[j], outFileName 
											+ File.separator + currDir);
			else
			{
				try
				{		
					copy(currFile + File.separator + filesToCopy[j],
															 outFileName + File.separator + currDir);
				}
				catch (IOException ioe) { popWarning(ioe.getMessage()); }
			}
		}		
	}

	/**
	 * Returns the folder part with a leading separator and drops the file name: "conf/app/x.xml"
	 * gives "/conf/app" on Unix, and a bare "x.xml" gives "".
	 */
	private String getPath(String filename)
	{
		StringTokenizer st = new StringTokenizer(filename, "/\\");
		Vector v = new Vector();
		while (st.hasMoreTokens())
			v.addElement(st.nextToken());
		String rv = "";
		for (int i = 0; i < v.size()-1; i++)
			rv += (File.separator + (String)v.elementAt(i));
		return rv;
	}
	
	/**
	 * Deletes children before the folder itself, since a folder that is not empty cannot be
	 * deleted; individual failures are ignored.
	 */
	private void delete(File doomedFile)
	{
		if (doomedFile.isDirectory())
		{
			File currFile = null;
			String [] doomedFileContents = doomedFile.list();
			for (int j = 0; j < doomedFileContents.length; j++)
			{
				currFile = new File(doomedFile.getAbsolutePath()
																+ File.separator + doomedFileContents[j]);
				if (currFile.isDirectory()) delete(currFile);
				else if (!currFile.delete()) ;
			}
		}
		if (!doomedFile.delete()) ;
	}

	private void createUninstaller() throws NonfatalInstallException
	{
		try
		{
			// The uninstaller undoes each file according to what processManifest recorded for it.
			if (isUnix)
			{
				PrintWriter pw = new PrintWriter(new FileWriter(user_install_dir
								+ File.separator + patchName + "_uninstall.sh"));

				for (Enumeration e = updatedFiles.elements(); e.hasMoreElements();) {
					String currFile = (String)e.nextElement();
					boolean isNewFile = false;
					// Membership is tested by linear string comparison against newFiles and
					// skippedFiles.
					for (int i=0; i<newFiles.size(); i++)
						if (((String)newFiles.elementAt(i)).compareTo(currFile) == 0)
							isNewFile = true;
					boolean isSkippedFile = false;
					for (int i=0; i<skippedFiles.size(); i++)
						if (((String)skippedFiles.elementAt(i)).compareTo(currFile) == 0)
							isSkippedFile = true;
					// Separators are normalised for the shell; the batch branch converts them to
					// '\' instead.
					currFile = currFile.replace('\\','/');
					// New files are removed and replaced files are restored from the backup;
					// skipped files get no line because nothing was written for them.
					if (isNewFile || isSkippedFile)
					{
						if (!isSkippedFile) pw.println("rm -f \"" + user_install_dir + File.separator
																			 + currFile + "\"");
					}
					else pw.println("cp \"" + user_install_dir + File.separator + patchName
													+ File.separator + oldFileDir + File.separator 
													+ currFile
													+ "\" \"" + user_install_dir + File.separator + currFile + "\"");
				}
				// Folder removals are added only if the folder exists when the script is
				// generated.
				if ((new File(user_install_dir + File.separator + tempDirName)).exists())
					pw.println("rm -rf \"" + user_install_dir + File.separator + tempDirName + "\"");
				if ((new File(user_install_dir + File.separator + patchName)).exists())	
					pw.println("rm -rf \"" + user_install_dir + File.separator + patchName + "\"");
				pw.close();
				// Makes the script executable; the exec call's process result is not checked.
				Runtime.getRuntime().exec(new String[] {"chmod", "755", user_install_dir + "/" + patchName + "_uninstall.sh"});
		  	}
			else
			{
				PrintWriter pw;
				String xcopyArgs = null;
                String variable = myIp.substitute("$IS_2000$");

                // When the installer variable is true, /y is added so that xcopy overwrites the
                // restored files without prompting.
                if (variable.compareToIgnoreCase("true")==0) xcopyArgs = "/s /i /q /y";
                else xcopyArgs = "/s /i /q";
				pw = new PrintWriter(new FileWriter(user_install_dir
								+ File.separator + patchName + "_uninstall.bat"));
				for (Enumeration e = updatedFiles.elements(); e.hasMoreElements();) {
					String currFile = (String)e.nextElement();
					boolean isNewFile = false;
					for (int i=0; i<newFiles.size(); i++)
						if (((String)newFiles.elementAt(i)).compareTo(currFile) == 0)
							isNewFile = true;
					boolean isSkippedFile = false;
					for (int i=0; i<skippedFiles.size(); i++)
						if (((String)skippedFiles.elementAt(i)).compareTo(currFile) == 0)
							isSkippedFile = true;
					currFile = currFile.replace('/','\\');
					if (isNewFile || isSkippedFile)
					{
						if (!isSkippedFile) pw.println("del \"" + user_install_dir + File.separator
																			 + currFile + "\"");
					}
					else pw.println("xcopy \"" + user_install_dir + File.separator + patchName
													+ File.separator + oldFileDir + File.separator
													+ currFile
													+ "\" \"" + user_install_dir + File.separator + currFile + "\" " + xcopyArgs);
				}
				if ((new File(user_install_dir + File.separator + tempDirName)).exists())
					pw.println("rmdir \"" + user_install_dir + File.separator + tempDirName + "\"" 
										 + " /s /q");
				if ((new File(user_install_dir + File.separator + patchName)).exists())	
					pw.println("rmdir \"" + user_install_dir + File.separator + patchName + "\""
									+ "  /s /q");
				pw.close();
			}
		}
		catch (FileNotFoundException fnfe) { popWarning(fnfe.getMessage()); }
		catch (IOException ioe) { popWarning(ioe.getMessage()); }		
	}

	private void displaySkippedFilesDialog()
	{
		// Shown only when at least one file was skipped; for example, 2 skipped out of 10 gives "2
		// out of 10 files were skipped".
		if (skippedFiles.size() > 0)
			JOptionPane.showMessageDialog(null
							,skippedFiles.size() + " out of " + updatedFiles.size() 
							 + " files were skipped in this patch installation.  See "
							 + user_install_dir + File.separator + patchName + File.separator
							 + logFilename + " for details."	);
	}
	
	/**
	 * Records the message for install.log and throws, without showing a dialog.
	 */
	private void logWarning(String message) throws NonfatalInstallException
	{
		log.addElement(message);
		throw new NonfatalInstallException(message);
	}
	
	/**
	 * Records the message and shows a modal warning that blocks until it is dismissed, then
	 * throws, so the caller never continues past this call.
	 */
	private void popWarning(String message) throws NonfatalInstallException
	{
		log.addElement(message);

                MultiLineLabel mll = new MultiLineLabel(message, MultiLineLabel.LEFT, 500);
                JOptionPane jop = new JOptionPane(mll, JOptionPane.WARNING_MESSAGE);
                JDialog dialog = jop.createDialog(null, "Warning");
                dialog.setVisible(true);

		throw new NonfatalInstallException(message);
	}
	
	private void writeLogFile()
	{
		File patchLogDir = new File(user_install_dir + File.separator + patchName);
		if (! patchLogDir.exists()) patchLogDir.mkdirs();
		
		Calendar date = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; minutes are not padded, so 9:05 is written
		// as "9:5".
		String dateStr = (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.DAY_OF_MONTH) + "/" 
										 + date.get(Calendar.YEAR) + " - " 
										 + date.get(Calendar.HOUR_OF_DAY) + ":" + date.get(Calendar.MINUTE);
		
		try
		{
			PrintWriter pw = new PrintWriter(new FileWriter(user_install_dir + File.separator
											+ patchName + File.separator + logFilename));
			pw.println("Patch Name: " + patchName);
			pw.println("Installed: " + dateStr);
			pw.println();
			pw.println("Log");
			pw.println("------");
			if (log.size() != 0)
			{
				// Every log entry counts as a warning, skip reasons included; with 10 listed files
				// and 2 skipped that gives "2 warnings reported -- (8 of 10 files updated)".
				int numFilesUpdated = updatedFiles.size() - skippedFiles.size();
				pw.println(log.size() + " warnings reported -- (" + numFilesUpdated + " of "
									 + updatedFiles.size() + " files updated)." );
				pw.println();
				for (Enumeration logEntries = log.elements(); logEntries.hasMoreElements();)
					pw.println(logEntries.nextElement());
			}
			else pw.println("No warnings reported -- (" + updatedFiles.size() + " of "
									 + updatedFiles.size() + " files updated)." );

			pw.close();
		}
		catch (IOException ioe) 
		{ 
			JOptionPane.showMessageDialog(null, ioe.getMessage(), "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	private boolean isValidVersion() throws NonfatalInstallException
	{
		try {
                  // Opening the file only tests that version.ini exists; a missing file fails the
                  // check before patchVersion is even looked at.
                  BufferedReader br =
                    new BufferedReader(new FileReader(user_install_dir
                                                      + File.separator + versionFilename));   
                  try { br.close(); } catch (IOException ioe) { }
                } catch (FileNotFoundException fnfe) {
                  myIp.setVariable("IS_VALID_VERSION","false");
                  createUninstaller();
                  popWarning(user_install_dir+ " does not contain "
                             + versionFilename
                             + ".  Either this directory does not contain a valid installation of NCS or the NCS server contained in this directory has never been executed.  Please start the NCS server at least once before executing this update installer.");
                  return false;
                }

                // A manifest without a version accepts any installation and leaves
                // IS_VALID_VERSION unset.
                if (patchVersion.compareTo("none") == 0) return true;
                BufferedReader br = null;
		try {
                  br =
                    new BufferedReader(new FileReader(user_install_dir
                                                      + File.separator + versionFilename));   
                  String currLine = br.readLine();
                  
                  while(currLine != null) {
                    // Keys are matched anywhere in the line, but the value is cut at a fixed
                    // offset equal to the key's length, so each key must start its line.
                    if (currLine.indexOf("version=") != -1)
                      installedVersion = currLine.substring(8).trim();
                    else if (currLine.indexOf("release=") != -1)
                      installedRelease = currLine.substring(8).trim();
                    else if (currLine.indexOf("dotRelease=") != -1)
                      installedDotRelease = currLine.substring(11).trim();
                    
                    currLine = br.readLine();
                 }
                } catch (IOException ioe) {
                  myIp.setVariable("IS_VALID_VERSION","false");
                  createUninstaller();
                  popWarning(ioe.getMessage());
                  return false;
                } finally {
                  if (br != null) try { br.close(); } catch (IOException ioe) { }
                }
                // Composes the installed version: version=5, release=1, dotRelease=0 gives "5.1",
                // and dotRelease=2 gives "5.1.2".
                String toCompare = "";
                if (installedVersion.compareTo("") != 0)
                  toCompare = installedVersion;
                if (installedRelease.compareTo("") != 0)
                  toCompare += ("."+installedRelease);
                if (installedDotRelease.compareTo("") != 0 && installedDotRelease.compareTo("0") != 0)
                  toCompare += ("."+installedDotRelease);

                // Exact string match, so a manifest version of "5.1.0" does not match an installed
                // "5.1".
                if (toCompare.compareTo(patchVersion) == 0) {
                  myIp.setVariable("IS_VALID_VERSION","true");
                  return true;
                } else {
                  myIp.setVariable("IS_VALID_VERSION","false");
                  createUninstaller();
                  popWarning("This patch is intended to update version: "
                             + patchVersion + ".  The version installed at "
                             + user_install_dir + " is: " + toCompare
                             + " -- 0 files updated.");
                  return false;
                }
	}
}

/*
 * Builds patchfiles.zip in the working directory from an XML manifest. The constructor parses the
 * manifest with external entities turned off, walks the whole DOM tree to fill two parallel lists
 * of DevPath and InstallPath texts in document order, and then pairs them by position. Each
 * development file that exists under the base directory is copied into the zip as an entry named
 * by its paired install path. A parse failure stops before any zip is created, and mismatched list
 * sizes or an I/O error during copying delete the zip.
 */
package com.tallato.optivity.ncs.ia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the DevPath/InstallPath pairs from an Install Anywhere manifest file and adds each
 * development file that exists to patchfiles.zip under its install path.
 */
public class PatchBuilder {

	private final String zipFilename    = "patchfiles.zip";
	private static final int BUFF_SIZE  = 100000;
	/**
	 * One static buffer serves every instance, so each read and write pair locks on it.
	 */
	private static final byte[] buffer  = new byte[BUFF_SIZE];

	/**
	 * Filled in document order by buildUpdatedFilesVector; createZip pairs element i of devPaths
	 * with element i of installPaths and requires both sizes to match.
	 */
	private Vector  devPaths        = new Vector();
	private Vector  installPaths    = new Vector();
	ZipOutputStream zos             = null;


	public PatchBuilder(String baseDirectory, String manifestFile) {
		Document doc = parseManifest(manifestFile);
		// Parse errors were already printed, so nothing further is attempted and no zip is
		// created.
		if (doc == null) return;
		buildUpdatedFilesVector(doc);
		createZip(baseDirectory);
	}

	private Document parseManifest(String f) {
		DOMParser       parser      = new DOMParser();
		// external entities are not resolved
		try {
			// A parser that rejects these features only prints the error, and parsing still goes
			// ahead.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException saxe) {
			System.err.println(saxe.getMessage());
		}
		FileInputStream fis         = null;
		try {
			fis = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			System.err.println(e.toString());
			return null;
		}

		InputSource is = new InputSource(fis);

		try {
			parser.parse(is);
		} catch (SAXException saxe) {
			System.err.println(saxe.getMessage());
			return null;
		} catch (IOException ioe) {
			System.err.println(ioe.getMessage());
			return null;
		}

		return parser.getDocument();
	}

	/**
	 * Crawl a Document object created from a manifest file, collecting the DevPath and
	 * InstallPath values to add to the zip.
	 */
	private void buildUpdatedFilesVector(Node n) {
		short docType = n.getNodeType();

		// Only text nodes whose parent element is named DevPath or InstallPath are kept,
		// untrimmed; an element with several text children adds several entries, which shifts the
		// pairing.
		if (docType == Node.TEXT_NODE &&
			n.getParentNode().getNodeName().compareTo("DevPath") == 0) {
			devPaths.addElement(n.getNodeValue());
		} else if ( docType == Node.TEXT_NODE &&
				(n.getParentNode().getNodeName().compareTo("InstallPath") == 0) ) {
			installPaths.addElement(n.getNodeValue());
		}

		NodeList nl = n.getChildNodes();
		// Depth-first recursion visits nodes in document order, which keeps the two lists aligned
		// pair by pair.
		for(int i=0; i< nl.getLength(); i++) {
			buildUpdatedFilesVector(nl.item(i));
		}
	}

	private void createZip(String baseDirectory) {
		try {
			// The relative name places the zip in the current working directory and replaces any
			// existing file there.
			zos = new ZipOutputStream(new FileOutputStream(zipFilename));
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			return;
		}
		// STORED is 0, so this sets the deflate level to 0 and entries are written uncompressed.
		zos.setLevel(ZipOutputStream.STORED);

		if (devPaths.size() == installPaths.size()) {

			FileInputStream fis = null;
			Enumeration dev = devPaths.elements();
			Enumeration install = installPaths.elements();
			String zipFileName=null;
			boolean failed = false;

			try {
				while (dev.hasMoreElements()) {
					try{
						zipFileName = (String)dev.nextElement();
						// The install enumeration advances in step with dev, and the equal-size
						// check keeps it from running out.
						String toInstallDirectory = (String)install.nextElement();

						// For example, base "/src" and dev path "lib/a.jar" give "/src/lib/a.jar".
						File f = new File(baseDirectory + File.separator + zipFileName);
						if (f.exists()){
							ZipEntry ze = new ZipEntry(toInstallDirectory);
							zos.putNextEntry(ze);

							fis = new FileInputStream(baseDirectory + File.separator + zipFileName);
							try {
								int len;
								while (true) {
									// the buffer is static and shared between instances
									synchronized(buffer) {
										// Each pass copies up to 100000 bytes; a result of -1
										// marks end of file.
										if ((len = fis.read(buffer)) == -1) break;
										zos.write(buffer, 0, len);
									}
								}
							} finally {
								if (fis != null) fis.close();
							}
						} else {
							System.err.println(baseDirectory + File.separator + zipFileName + " not found...skipping.");
						}
					} catch (IOException e) {
						System.err.println(e.getMessage());
						failed = true;
						break;
					}
				}
			} finally {
				// Closing writes the zip directory; a failure here is reported and the zip removed.
				if(zos != null) {
					try{
						zos.close();
					}catch (IOException ioe) {
						System.err.println(ioe.getMessage());
						failed = true;
					}
				}
				// The delete runs after close so that the stream is released first.
				if (failed) {
					System.err.println(zipFilename + " could not be written completely...removed.");
					new File(zipFilename).delete();
				}
			}
		} else {
			System.err.println("Invalid manifest file");
			try {
				// Close errors are ignored because the file is deleted anyway.
				zos.close();
			} catch (IOException ioe) {
			}
			new File(zipFilename).delete();
		}
	}

	public static void main(String[] args) {

		if (args.length != 2) {
			System.err.println("usage: java com.tallato.optivity.ncs.ia.PatchBuilder <base development directory> <location of manifest file>");
		} else {
			new PatchBuilder(args[0], args[1]);
		}
	}

}

/*
 * Installer custom action that lays down an updated patch for products whose PRODUCT_NAME_SHORT
 * contains "ccm" in any case. install() calls exec(), which reads USER_MAGIC_FOLDER_1 through the
 * InstallerProxy and writes the bundled patch.sql resource there as classes/patch.zip. An existing
 * patch.zip is first renamed to patch.bak, replacing any older backup, and copyFile then streams
 * the bytes across. Other product names leave the folder untouched.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PreMigrateCopyPath extends CustomCodeAction {

	private void out(String str) {
		System.out.println("PreMigrateCopyPath: " + str);
	}
	
	public void install(InstallerProxy ip) throws InstallException {
		
		System.out.println("PreMigrateCopyPath is going to run exec()");
		exec( ip );
	
	}
  
   private void exec(InstallerProxy ip) throws InstallException {
    	boolean IS_UNIX = false;

    	//resource name of the patch *.sql file
    	final String fpatch_zip = new String("com/tallato/optivity/ncs/ia/patch.sql");

	final String product_name = new String(ip.substitute("$PRODUCT_NAME_SHORT$"));
	System.out.println("product_name is " + product_name);
	String pre_install = null;
	pre_install = new String(ip.substitute("$USER_MAGIC_FOLDER_1$"));
	if (ip.substitute("$IS_UNIX$").compareToIgnoreCase("true") == 0) {
		IS_UNIX = true;
	}  
	else {
		IS_UNIX = false;
	}

	System.out.println("pre_install is " + pre_install);

  	if(product_name.toLowerCase().indexOf("ccm") > -1){
	//copy latest patch.zip
		URL url = ip.getResource(fpatch_zip);
		File f = null;
		InputStream mfile = null;
		if(url == null)
			System.out.println("zip is null");
		else
			System.out.println("zip path is " + url.getFile());
		// Only a NullPointerException is caught here, and it is merely printed. A
		// NonfatalInstallException from the rename check, the resource open or copyFile still
		// reaches the installer.
		try {
			File fPatch = new File(
					pre_install + File.separator + "classes" + 
					File.separator +"patch.zip" 
					);
			// The rename comes before the copy, so the old patch survives as patch.bak. If it cannot be
			// kept, the old patch.zip is not overwritten.
			if(fPatch.exists()) {
				File fBak = new File(pre_install + File.separator + "classes" + File.separator +"patch.bak");
				if(fBak.exists()) {
					// The older backup is removed so the rename has a free target, so at most one
					// backup is kept.
					fBak.delete();
				}
				if(!fPatch.renameTo(fBak)) {
					throw new NonfatalInstallException("patch.zip could not be kept as " + fBak.getPath());
				}
			}
				// With a null URL, mfile and f stay null and copyFile throws, even though
				// patch.zip may already have moved to patch.bak.
				if (url != null) {
					try {
						mfile = url.openStream();
					} catch (IOException e) {
						System.out.println("patch.zip can not be found in resource:"+ e.getMessage());
						throw new NonfatalInstallException(
							"patch.zip can not be found in resource:"+ e.getMessage());
					}
					f = new File(
							pre_install + File.separator + "classes" +	File.separator +"patch.zip" 
							);
					System.out.println("new file name is "+f.getPath());
				}
		copyFile(mfile, f);
		}catch(NullPointerException e) {
				System.out.println("Latest patch.zip can not be laid down on previous version.");
			}
	}   
}
                                
                
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    
    }

    /**
     * Both status messages are empty strings.
     */
    public String getInstallStatusMessage() {
	return "";
    }

    public String getUninstallStatusMessage() {
	return "";
    }
    
    
    /*
     * Copies the given stream into the given file and closes both.
     */
    public void copyFile(InputStream mfile, File f) throws InstallException {
	// f is checked before mfile. The streams are closed by the success path itself, or by the
	// IOException catch below when the copy fails.
	System.out.println("copy file begin");
	if(f == null){
		System.out.println("copyFile Error: new File none");
		throw new NonfatalInstallException("copyFile Error: new File none");
	}
	if(mfile == null ){
		System.out.println("copyFile Error: zip File not found:");
		throw new NonfatalInstallException("copyFile Error: zip File not found:");
	}
	
	FileOutputStream fs = null; 
		try {
			fs = new FileOutputStream(f);
		} catch (FileNotFoundException ex) {
			System.out.println("File not found:" +f.getName());
			// The source stream is closed here because the method exits before the copy loop.
			try { mfile.close(); } catch (IOException ignored) { }
			throw new NonfatalInstallException("File not found:" +f.getName() );
		} 
		System.out.println("copying");
		
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		try {
			bytesRead = mfile.read(buffer);
			// Reads 1024 bytes at a time until read signals the end of the stream with -1.
			while (bytesRead > 0) {
				fs.write(buffer, 0, bytesRead);
				bytesRead = mfile.read(buffer);
			}
			fs.close();
			mfile.close();
		} catch (IOException e) {
			try { fs.close(); } catch (IOException ignored) { }
			try { mfile.close(); } catch (IOException ignored) { }
			throw new NonfatalInstallException(e.getMessage());
		}
    }
    /**
     * Stand-alone entry that passes two fixed .lax paths to a CopyMigrateExecutable's copyFile and
     * prints any InstallException.
     */
    public static void main(String[] args) {
        CopyMigrateExecutable cfr = new CopyMigrateExecutable();
        File in = new File("D:\\software\\Example Vendor\\CCM\\CCMServer.lax");
        File out = new File("D:\\software\\Example Vendor\\CCM\\migrate.lax");

        try {
            cfr.copyFile(in,out);
        } catch (InstallException ex) {
            System.out.println(ex.toString());
        }
    }
}

/*
 * Installer custom action that writes a menu registration file for a network management console
 * and removes it on uninstall. install always reads installer variables through the proxy:
 * platform, install dir, short product name, console root and language, and whether the
 * integration choice contains "HPOV". It logs the install dir, file name and console registration
 * dir for uninstall, which reads them back in the same order. The file always goes to the install
 * dir's share folder, and also to the console registration dir when chosen. Its content depends on
 * whether the short name contains "ccm" or "ncm" and on the platform's client launcher.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 
 * Writes the HP OpenView application registration file for the product.
 */
public class CreateOpenViewARFAction extends CustomCodeAction
{
    /**
     * Line terminator from Constants, ending each written line and the logged install dir.
     */
    private static String eol             = Constants.eol;
    private String        _ccm_menu_name  = "Nortel Networks CCM";
    private String        _ncm_menu_name  = "Nortel Networks NCM";
    /**
     * Set by install, or by the debug constructor for main; the Action and PopupItem entries refer
     * to it.
     */
    private String        _action_name    = null;
    /**
     * Holds the product names and version printed in the file.
     */
    private Variables     _var            = null;
    private boolean       _debug          = false;
    /**
     * Set by install from the short product name and logged for uninstall, which deletes
     * share/<ov> under the name it reads back.
     */
    private String ov = "integration.ov";

    /**
     * scopes println messages to class name
     *
     * @param s String
     */
    private void out(String s)
    {
        System.out.println("CreateOpenViewARFAction: " + s);
    }

    /**
     * Constructor for the CreateOpenViewARFAction object
     */
    public CreateOpenViewARFAction() {
    }

    /**
     * Constructor for the CreateOpenViewARFAction object
     *
     * @param debug true to run with built-in test values
     */
    public CreateOpenViewARFAction(boolean debug) {
        // Lets writeOpenViewFile run without install by presetting _var and _action_name. install
        // itself still reads every value from the proxy.
        _debug = debug;
        if (debug){
            _var = new Variables();
            _action_name = new String("CCMstart");
            _var.setProductNameLong("Nortel Networks Contivity Configuration Manager ");
            _var.setProductNameMedium("Nortel Networks CCM");
            _var.setProductNameShort("CCM");
            _var.setProductVersion("2.0.0");
        }
    }

    /**
     * Writes the OpenView registration files.
     *
     * @param ip          the installer proxy
     * @exception InstallException
     */
    public void install(InstallerProxy ip) throws InstallException{
        // instantiate Variables class if not in debug mode
        if (!_debug)
            _var = new Variables(ip);

        int    counter          = 0;        
        String str              = "";

        // check if running on UNIX or Windows
        boolean is_unix = true;
        // Only a value that contains "false" selects the Windows batch launcher; anything else
        // keeps UNIX.
        if(ip.substitute("$IS_UNIX$").indexOf("false") > -1){
            is_unix = false;
        }

        // get install dir
        String user_install_dir  = ip.substitute("$USER_INSTALL_DIR$");

        // get product name
        String prod_name_short = ip.substitute("$PRODUCT_NAME_SHORT$");
        // For example, "NCM" gives "NCMstart".
        _action_name = new String(prod_name_short + "start");

        // get HPOV install directory
        String hpov_install_dir = ip.substitute("$HPOV_ROOT_DIR$");

        // find the Hpov registration dir, where we write out the OV file
        String hp_lang = ip.substitute("$HPOV_LANG$");
        // For example, root "/opt/OV" and language "C" give "/opt/OV/registration/C".
        String hpov_registration = new String(hpov_install_dir+File.separator+"registration"+File.separator+hp_lang);
        System.out.println("CreateOpenViewARFAction get HPOVRegistrationDir is "+hpov_registration);

        boolean is_hpov = true;
        // This is a case-sensitive substring test on the first integration-choice variable.
        if( ip.substitute("$INTEGRATION_CHOICES_1$").indexOf("HPOV") > -1 ){
            is_hpov = true;
        }
        else {
            is_hpov = false;
        }
        // Must run before logging and writing, since both use it. For example, "NCM" gives
        // "ncm.ov".
        ov = prod_name_short.toLowerCase() + ".ov";
        
        // write out new data for uninstallation
        DataOutput data_out = ip.getLogOutput();
        try{
            // Uninstall reads these UTF records in this order: the install dir, whose trailing eol
            // it trims, the file name, and the HP OpenView registration dir ("" when it is not
            // written).
            data_out.writeUTF(user_install_dir + eol);
            data_out.writeUTF(ov);
            data_out.writeUTF(is_hpov ? hpov_registration : "");
        }
        catch(IOException e){
            // A failed log write is only printed, and install still writes the files.
            e.printStackTrace();
        }            	
        // The share copy is always written; the second copy only when is_hpov is true.
        writeOpenViewFile(user_install_dir+File.separator+"share", is_unix);
        // write to HP OV registration directory
        if (is_hpov){
            System.out.println("CreateOpenViewARFAction write ARF to HP at" +hpov_registration);
            writeOpenViewFile(hpov_registration, is_unix);
        }
    }

    /**
     * Deletes the registration files that install wrote.
     *
     * @param up          the uninstaller proxy
     * @exception InstallException
     */
    public void uninstall(UninstallerProxy up)
        throws InstallException
    {
        String user_install_dir = null;
        String hpov_registration = "";
        // If a read fails, fields not yet read keep their defaults. A null dir skips all deletion,
        // and "" skips the registration-dir file.
        DataInput data_in = up.getLogInput();
        try{
            user_install_dir = data_in.readUTF();
            ov = data_in.readUTF();
            hpov_registration = data_in.readUTF();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        
        if (user_install_dir != null){
            // Strips the eol appended to this record during install.
            user_install_dir = user_install_dir.trim();
            out("user_install_dir: " + user_install_dir);
            File f = new File(new String(user_install_dir + File.separator + "share" + File.separator + ov));
            if (f.exists()){
                if (! f.delete()){
                    out("Could not delete " + f.getAbsolutePath());
                }
            }
            else{
                out(f.getAbsolutePath() + " does not exist, cannot delete");
            }
            // The HP OpenView copy is removed only when install wrote it.
            f = new File(hpov_registration + File.separator + ov);
            // The empty-dir test short-circuits before any file access.
            if (hpov_registration.length() > 0 && f.exists() && ! f.delete()){
                out("Could not delete " + f.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the status message on installation
     *
     * @return The installStatusMessage value
     */
    public String getInstallStatusMessage(){
        return("HP OpenView Integration Files");
    }

    /**
     * Returns the status message on uninstallation
     *
     * @return The uninstallStatusMessage value
     */
    public String getUninstallStatusMessage(){
        return("HP OpenView Integration Files");
    }

    private void writeOpenViewFile(String install_dir, boolean is_unix){
        try{                   
            out("Creating integration file to->" + install_dir);
            // Appends the separator only when it is missing, so the file name joins cleanly.
            if (! install_dir.endsWith(File.separator))
                install_dir = install_dir + File.separator;
            FileOutputStream ffs = new FileOutputStream(install_dir + ov,false);
            DataOutputStream ffds = new DataOutputStream(ffs);
            // The inner finally closes the stream whether or not the writes succeed. The outer
            // catch handles failures both from opening the file and from writing it.
            try{

            ffds.writeBytes("/*" + eol);
            ffds.writeBytes(" *   " + eol);
            ffds.writeBytes(" *    " + _var.getProductNameLong() + " " + _var.getProductVersion() + eol);
            ffds.writeBytes(" *    Menu Registration    " + eol);
            ffds.writeBytes(" *   " + eol );
            ffds.writeBytes(" */ " + eol);
            ffds.writeBytes(" " + eol );
            ffds.writeBytes("Application \""+_var.getProductNameShort() + "\" " + eol);
            ffds.writeBytes("{ " + eol);
            ffds.writeBytes("     Version \"" + _var.getProductVersion() + "\"; " + eol);
            ffds.writeBytes(" " + eol); 
            ffds.writeBytes("     Description { " + eol);
            ffds.writeBytes("             \"" + _var.getProductNameLong() + "."+ "\" " + eol);
            ffds.writeBytes("     } " + eol );
            ffds.writeBytes(" " + eol);
            ffds.writeBytes("     Copyright { " + eol);
            ffds.writeBytes("         \"Copyright (c) 2003, Nortel Networks, Inc.\", " + eol );
            ffds.writeBytes("         \"All rights reserved.\" " + eol);
            ffds.writeBytes("     } " + eol );
            ffds.writeBytes(" " + eol);
            ffds.writeBytes("     MenuBar \"Tools\" " + eol);
            ffds.writeBytes("     { " + eol);
            // If the short name matches neither "ccm" nor "ncm", the menu body stays empty.
            if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
                ffds.writeBytes("         \"" +  _ccm_menu_name + "\"     f.action \"" + _action_name + "\"; " + eol);
            else if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
                ffds.writeBytes("         \"" +  _ncm_menu_name + "\"     f.action \"" + _action_name + "\"; " + eol);
            ffds.writeBytes("     } " + eol);
            ffds.writeBytes(" " + eol);
            ffds.writeBytes("     Action \"" + _action_name + "\"  " + eol);
            ffds.writeBytes("     { " + eol);
            // Unlike the Action entry in the other registration writer, this one has no
            // SelectionRule line.
            ffds.writeBytes("     NameField \"Preferred SNMP Address\";" + eol);
            // The "ccm" branch prefixes the selection with "ContivitySwitch--", and the "ncm"
            // branch passes $OVwSelection1 unchanged. The script suffix depends on the platform.
            if (is_unix){
                if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
                    ffds.writeBytes("\t      Command \"" +   _var.getProductNameShort()+Constants.client_sh + "   jumpto=ContivitySwitch--$OVwSelection1" + "\"; " + eol);
                else if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
                    ffds.writeBytes("         Command \"" +   _var.getProductNameShort()+Constants.client_sh + "   jumpto=$OVwSelection1" + "\"; " + eol);
            }
            else{
                if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
                    ffds.writeBytes("         Command \"" +   _var.getProductNameShort() + Constants.client_bat + "   jumpto=ContivitySwitch--$OVwSelection1" + "\"; " + eol);
                else if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
                    ffds.writeBytes("\t      Command \"" + _var.getProductNameShort() + Constants.client_bat + "   jumpto=$OVwSelection1" + "\"; " + eol);
            }
            ffds.writeBytes("     } " + eol);
            // Popup entry with the product label, shown in all contexts. It targets Connector
            // symbols of subtype Contivity for "ccm" or BCM for "ncm", and runs _action_name.
            ffds.writeBytes("     PopupItem <100> " + eol);
            if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
                ffds.writeBytes("         \"" +  _ccm_menu_name + "\"" + eol);
            else if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
                ffds.writeBytes("         \"" +  _ncm_menu_name + "\"" + eol);
            ffds.writeBytes("        Context AllContexts " + eol);
            if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
                ffds.writeBytes("        TargetSymbolType \"Connector\":Contivity" + eol);
            else if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
                ffds.writeBytes("        TargetSymbolType \"Connector\":BCM" + eol);

            ffds.writeBytes("        f.action \"" + _action_name + "\";" + eol);
            // Closes the Application block opened above.
            ffds.writeBytes("} " + eol);
            
            }
            finally{
                ffds.close();
            }
        }
        catch(IOException i_e){
            i_e.printStackTrace();
        }
    }

    /**
     * Writes the file with the debug values, without running install. The empty dir gets a
     * separator appended, and ov keeps its default, so the target is File.separator +
     * "integration.ov".
     */
    public static void main(String args[]){
        CreateOpenViewARFAction c = new CreateOpenViewARFAction(true);
        c.writeOpenViewFile("",false);
    }
}

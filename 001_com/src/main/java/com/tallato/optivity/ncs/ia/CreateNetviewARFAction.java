/*
 * Installer custom action that writes and later removes a menu registration file for a network
 * management console. On install it reads installer variables, or fixed test values in debug mode.
 * It writes the file, named after the lowercased short product name, under the install dir's share
 * folder. When the integration choice contains "TIVOLI" it also writes a copy under the console's
 * registration/<lang> folder. It logs the paths so uninstall can delete the same files. install
 * has to run before writeNetviewFile because it sets ov, _var and both action names, which the
 * writer reads.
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
 * Writes the Tivoli NetView application registration file for the product.
 */
public class CreateNetviewARFAction extends CustomCodeAction
{
    /**
     * Set by install from the short product name and logged for uninstall, which deletes the
     * copies under the name it reads back.
     */
    private static String ov             = "integratenn.ov";
    /**
     * Line terminator from Constants, used at the end of every written line and appended to the
     * logged install dir.
     */
    private static String eol             = Constants.eol;
    /**
     * Menu label used when the short product name contains "ccm"; the next field is used when it
     * contains "ncm".
     */
    private String        _ccm_menu_name  = "Nortel Networks CCM";
    private String        _ncm_menu_name  = "Nortel Networks NCM";
    /**
     * SelectionRule names: the "ncm" branch writes the first and the "ccm" branch writes the
     * second.
     */
    private String        _bcm_device_select = "isBCMDevice";
    private String        _contivity_device_select = "isContivityDevice"; 
    /**
     * Stays null until install or the debug constructor sets it; the writer puts it in the
     * MenuBar, first Action and ObjectMenu entries.
     */
    private String        _action_name    = null;
    /**
     * Only install sets this, and only the second Action block reads it.
     */
    private String        _pop_action_name    = null;
    /**
     * Last element of the registration path built in install, for example "C".
     */
    private String        _lang           = null;
    /**
     * Supplies the product names and version that the writer prints. The debug constructor builds
     * it from fixed values; otherwise install builds it from the proxy.
     */
    private Variables     _var            = null;
    private boolean       _debug          = false;

    /**
     * scopes println messages to class name
     *
     * @param s String
     */
    private void out(String s)
    {
        System.out.println("CreateNetviewARFAction: " + s);
    }

    /**
     * Constructor for the CreateNetviewARFAction object
     */
    public CreateNetviewARFAction() {
    }

    /**
     * Constructor for the CreateNetviewARFAction object
     *
     * @param debug true to run with built-in test values
     */
    public CreateNetviewARFAction(boolean debug) {
        // In debug mode install takes every value from the fixed strings below and never touches
        // the proxy, which is why main can pass null.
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
     * Writes the NetView registration files.
     *
     * @param ip          the installer proxy
     * @exception InstallException
     */
    public void install(InstallerProxy ip)
        throws InstallException
    {
        // instantiate Variables class if not in debug mode
        if (!_debug)
            _var = new Variables(ip);

        int    counter          = 0;        
        String str              = "";

        // The proxy returns variable values as strings; only the substring checks below turn them
        // into flags.
        String is_unix_str = null;
        if (_debug)
            is_unix_str = "false";
        else
            is_unix_str = ip.substitute("$IS_UNIX$");

        if (_debug)
            _lang = "C";
        else
            _lang = ip.substitute("$TIVOLI_LANG$");

        // Defaults to UNIX, and only a value that contains "false" selects the Windows launcher.
        // For example, "true" stays UNIX and "false" switches to the batch client.
        boolean is_unix = true;
        if(is_unix_str.indexOf("false") > -1)
        {
            is_unix = false;
        }
        String user_install_dir = null;
        if (_debug)
            user_install_dir = "D:\\test_tivoli\\install";
        else
            user_install_dir  = ip.substitute("$USER_INSTALL_DIR$");

        String prod_name_short = null;
        if (_debug)
            prod_name_short = "CCM";
        else
            prod_name_short = ip.substitute("$PRODUCT_NAME_SHORT$");
        // For example, "CCM" gives the actions "CCMstart" and "popCCMstart".
        _action_name = new String(prod_name_short + "start");
        _pop_action_name = new String("pop" + prod_name_short + "start");

        String tivoli_install_dir = null;
        if (_debug)
            tivoli_install_dir = "D:\\test_tivoli";
        else
            tivoli_install_dir = ip.substitute("$TIVOLI_ROOT_DIR$");

        String integration_choices_2 = null;
        if (_debug)
            integration_choices_2 = "TIVOLI";
        else
            integration_choices_2 = ip.substitute("$INTEGRATION_CHOICES_2$");

        // The check is a case-sensitive substring match, so "HPOV,TIVOLI" enables the second copy
        // and "tivoli" does not.
        boolean is_tivoli = true;
        if( integration_choices_2.indexOf("TIVOLI") > -1 )
        {
            is_tivoli = true;
        }
        else
        {
            is_tivoli = false;
        }

        // This must run before writeNetviewFile, which writes to this name. For example, "CCM"
        // gives "ccm.ov".
        ov = prod_name_short.toLowerCase() + ".ov";
        // For example, root "D:\test_tivoli" and language "C" give "D:\test_tivoli\registration\C"
        // on Windows.
        String tivoli_registration = tivoli_install_dir+File.separator+"registration"+File.separator+_lang;

        // write to log file
        if (!_debug){
            // Uninstall reads these UTF records in this order: the install dir, whose trailing eol
            // it trims, the file name, and the Tivoli registration dir ("" when it is not written).
            DataOutput data_out = ip.getLogOutput();
            // A failed log write is only printed. Install still writes the files, but uninstall
            // may then not find them.
            try{
                data_out.writeUTF(user_install_dir + eol);
                data_out.writeUTF(ov);
                data_out.writeUTF(is_tivoli ? tivoli_registration : "");
            }
            catch(IOException e){
                e.printStackTrace();
            }
        }

        // The share copy is always written; the registration-dir copy only when is_tivoli is true.
        writeNetviewFile(user_install_dir+File.separator+"share", is_unix);
        if (is_tivoli){
            writeNetviewFile(tivoli_registration, is_unix);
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
        String tivoli_registration = "";
        // Records are read in the order install wrote them. If reading fails part way, fields not
        // yet read keep their defaults: null for the dir skips all deletion, and "" for the
        // registration dir skips the second file.
        DataInput data_in = up.getLogInput();;
        try{
            user_install_dir  = data_in.readUTF();
            ov = data_in.readUTF();
            tivoli_registration = data_in.readUTF();
        }
        catch (IOException e){
            e.printStackTrace();
        }

        if (user_install_dir != null){
            // Removes the eol that install appended to this record.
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
            // The Tivoli copy is removed only when install wrote it.
            f = new File(tivoli_registration + File.separator + ov);
            // The length test comes first, so an empty logged dir skips both the existence check
            // and the delete.
            if (tivoli_registration.length() > 0 && f.exists() && ! f.delete()){
                out("Could not delete " + f.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the status message on installation
     *
     * @return The installStatusMessage value
     */
    public String getInstallStatusMessage()
    {
        return("Installing Tivoli Netview Integration Files");
    }

    /**
     * Returns the status message on uninstallation
     *
     * @return The uninstallStatusMessage value
     */
    public String getUninstallStatusMessage()
    {
        return("Tivoli Netview Integration Files");
    }

    private void writeNetviewFile(String install_dir, boolean is_unix)
    {
        DataOutputStream ffds = null;
        try{                   
            out("Creating integration file to->" + install_dir);
            // Adds the separator once, so ".../share" becomes ".../share/ccm.ov".
            if (! install_dir.endsWith(File.separator))
                install_dir = install_dir + File.separator;
            FileOutputStream ffs = new FileOutputStream(install_dir + ov,false);
            ffds = new DataOutputStream(ffs);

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
            // A short name containing neither "ccm" nor "ncm" leaves this menu body empty.
            if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
                ffds.writeBytes("         \"" +  _ccm_menu_name + "\"     f.action \"" + _action_name + "\"; " + eol);
            else if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
                ffds.writeBytes("         \"" +  _ncm_menu_name + "\"     f.action \"" + _action_name + "\"; " + eol);
            ffds.writeBytes("     } " + eol);
            ffds.writeBytes(" " + eol);
            ffds.writeBytes("     Action \"" + _action_name + "\"  " + eol);
            ffds.writeBytes("     { " + eol);
            // The SelectionRule line is written only for an "ncm" or "ccm" name.
            if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
                ffds.writeBytes("          SelectionRule " + _bcm_device_select + ";" + eol);
            else if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
                ffds.writeBytes("          SelectionRule " + _contivity_device_select + ";" + eol);
            
            // Written in every case, after any SelectionRule line.
            ffds.writeBytes("     NameField \"IP Hostname\";" + eol);
            // The launcher is the short name plus the platform client script constant. The "ccm"
            // branch prefixes the selection with "ContivitySwitch--", while the "ncm" branch
            // passes $OVwSelection1 as is.
            if (is_unix){
                if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
                    ffds.writeBytes("         Command \"" + _var.getProductNameShort() +Constants.client_sh + "   jumpto=ContivitySwitch--$OVwSelection1" + "\"; " + eol);
                else if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
                    ffds.writeBytes("         Command \"" + _var.getProductNameShort() +Constants.client_sh + "   jumpto=$OVwSelection1" + "\"; " + eol);
            }
            else{
                if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
                    ffds.writeBytes("         Command \"" + _var.getProductNameShort() + Constants.client_bat + "   jumpto=ContivitySwitch--$OVwSelection1" + "\"; " + eol);
                else if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
                    ffds.writeBytes("         Command \"" + _var.getProductNameShort() + Constants.client_bat + "   jumpto=$OVwSelection1" + "\"; " + eol);
            }
            ffds.writeBytes("     } " + eol);

           // The second action has no NameField and no ccm/ncm branch for its command. It launches
           // the same client with the selection in escaped quotes.
           ffds.writeBytes("     Action \"" + _pop_action_name + "\"  " + eol);
           ffds.writeBytes("     { " + eol);
           if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1)
               ffds.writeBytes("          SelectionRule " + _bcm_device_select + ";" + eol);
           else if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
               ffds.writeBytes("          SelectionRule " + _contivity_device_select + ";" + eol);

           if (is_unix){
               // The Java literal "\\\"" puts \" into the file, so the line reads
               // jumpto=\"$OVwSelection1\" inside the quoted command.
               ffds.writeBytes("         Command \"" + _var.getProductNameShort() + Constants.client_sh + "   jumpto=\\\"$OVwSelection1\\\"" + "\"; " + eol);
           }
           else{
               ffds.writeBytes("         Command \"" + _var.getProductNameShort() + Constants.client_bat + "   jumpto=\\\"$OVwSelection1\\\"" + "\"; " + eol);
           }
           ffds.writeBytes("     } " + eol);

           ffds.writeBytes("     ObjectMenu" + eol);
           ffds.writeBytes("     {" + eol);
           // The label and the f.action that follows share one line. If the name matches neither
           // branch, only the f.action part is written.
           if (_var.getProductNameShort().toLowerCase().indexOf("ccm") > -1)
               ffds.writeBytes("         \"" +  _ccm_menu_name + "\"");
           else if (_var.getProductNameShort().toLowerCase().indexOf("ncm") > -1) 
             ffds.writeBytes("         \"" +  _ncm_menu_name + "\"");

           // This points at the first action, not the pop action.
           ffds.writeBytes(" f.action \"" + _action_name + "\";" + eol);
           ffds.writeBytes("     } " + eol);
           ffds.writeBytes("} " + eol);
           ffds.flush();
           ffds.close();
        }
        catch(IOException i_e){
            i_e.printStackTrace();
        }
        finally{
            // Closes the stream when an exception stops writing part way. After a normal run the
            // stream was already closed above.
            if (ffds != null){
                try{
                    ffds.close();
                }
                catch(IOException c_e){
                    c_e.printStackTrace();
                }
            }
        }

    }    

    /**
     * Runs install with the debug values and a null proxy. It writes to the fixed D:\test_tivoli
     * paths, and any InstallException is ignored.
     */
    public static void main(String args[]){
        CreateNetviewARFAction c = new CreateNetviewARFAction(true);
        try{
            c.install(null);
        }
        catch (InstallException e){

        }
    }
}

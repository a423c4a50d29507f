/*
 * Plugs into the installer as a custom code action, which calls install and uninstall and shows
 * the two status messages while they run. Install reads whether the target is Unix and which
 * install sets were chosen, then tests both together.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class Win32PostInstallAction extends CustomCodeAction {
  private void out(String message){
    System.out.println("DeleteFileAction: "+message);
  }

  public void install(InstallerProxy ip) throws InstallException{
    
    ip.substitute("$USER_INSTALL_DIR$");
    // Any IS_UNIX value other than "true", in any letter case, counts as not Unix.
    boolean isUnix = ip.substitute("$IS_UNIX$").equalsIgnoreCase("true");
    String installSetsChosen = ip.substitute("$CHOSEN_INSTALL_SET$");
    
    // The search for "client" is case-sensitive and matches it anywhere in the chosen set text.
    if (!isUnix && installSetsChosen.indexOf("client") == -1)
    {
    }
  }

  private void executeUninstallTimeTask(UninstallerProxy ip) throws InstallException {
    
  }

  public void uninstall(UninstallerProxy ip)throws InstallException {

  }

  public String getInstallStatusMessage(){
    return("Adjusting uninstaller properties file");
  }

  public String getUninstallStatusMessage(){
    return("");
  }

  public static void main(String[] args) {

  }
}

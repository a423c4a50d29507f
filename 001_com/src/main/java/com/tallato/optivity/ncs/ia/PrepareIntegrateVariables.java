/*
 * Sets installer variables for the HPOV and TIVOLI integration choices. install() derives three
 * flags from IS_UNIX, INTEGRATION_CHOICES_1 and INTEGRATION_CHOICES_2, keeps them in fields, and
 * then sets variables from them. On Unix, the HPOV paths come from the launcher's lax.nl.env
 * values when those are non-empty and from the fixed /etc/opt/OV defaults otherwise, while the
 * TIVOLI paths always use the /usr/OV defaults. Each selected integration gets a LANG of "C", and
 * on other platforms only the LANG variables are set.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class PrepareIntegrateVariables extends CustomCodeAction {
	private boolean _isUnix = false;	
	private String _default_hp_registration = new String("/etc/opt/OV/share/registration");
	private String _default_hp_symbol = new String("/etc/opt/OV/share/symbols");
	private String _default_hp_field = new String("/etc/opt/OV/share/fields");
	private String _default_hp_conf = new String("/etc/opt/OV/share/conf");
	private String _default_tivoli_registration = new String("/usr/OV/registration");
	private String _default_tivoli_symbol = new String("/usr/OV/symbols");
	private String _default_tivoli_field = new String("/usr/OV/fields");
	private String _default_tivoli_conf = new String("/usr/OV/conf");
	private String _default_lang = new String("C");
	private boolean _isHP=false;
	private boolean _isTivoli=false;
	/**
	 * When true, install() uses fixed "HPOV" and "TIVOLI" values instead of reading the choice
	 * variables.
	 */
	private boolean debug = false; 
	
	public void install(InstallerProxy ip) throws InstallException {
		System.out.println("PrepareIntegrateVariables installed");
		String unix = null;
		//isUnix
		unix = ip.substitute("$IS_UNIX$");
		// Unix is the default: only a value containing lower-case "false" selects non-Unix, so
		// "FALSE" counts as Unix.
		if(unix.indexOf("false") > -1){
			_isUnix = false;
		}
		else
			_isUnix = true;

		//isHP
		String newServer_HP = null;
		if(debug)
			newServer_HP = "HPOV";
		else
		newServer_HP = (String) ip.getVariable("INTEGRATION_CHOICES_1"); 
		// The choice variable must be set, because the cast value is used directly. Any text
		// containing "HPOV" selects this integration.
		if (newServer_HP.indexOf("HPOV") > -1)
			_isHP = true;
		else
			_isHP = false;

		//isTivoli
		String newServer_Tivoli = null;
		if(debug)
			newServer_Tivoli = "TIVOLI";
		else
		newServer_Tivoli = (String) ip.getVariable("INTEGRATION_CHOICES_2"); 
		if (newServer_Tivoli.indexOf("TIVOLI") > -1){
			_isTivoli = true;
		}else{
			_isTivoli = false;;
		}
		
	
		if(_isUnix){
			if(_isHP){
				System.out.println("PrepareIntegrateVariables isUnix and isHP");
				String __default_hp_field = ip.substitute("$lax.nl.env.HPOV_FIELDS$");
				// Each HPOV path takes a non-empty launcher environment value when there is one
				// and otherwise falls back to the matching default field.
				if(__default_hp_field != null && __default_hp_field.length() > 0)
				ip.setVariable("HPOV_FIELDS", __default_hp_field);				  
				else
				ip.setVariable("HPOV_FIELDS", _default_hp_field);				  
				

				String __default_hp_symbol = ip.substitute("$lax.nl.env.HPOV_SYMBOLS$");
				if(__default_hp_symbol != null && __default_hp_symbol.length() > 0)
				ip.setVariable("HPOV_SYMBOLS", __default_hp_symbol);				  
				else 
				ip.setVariable("HPOV_SYMBOLS", _default_hp_symbol);				  

				String __default_hp_conf = ip.substitute("$lax.nl.env.HPOV_CONF$");
				if(__default_hp_conf != null && __default_hp_conf.length() > 0)
				ip.setVariable("HPOV_CONF", __default_hp_conf);
				else				  
				ip.setVariable("HPOV_CONF", _default_hp_conf);

				// The value is read from the OV_REGISTRATION key but stored as HPOV_REGISTRATION.
				String __default_hp_registration = ip.substitute("$lax.nl.env.OV_REGISTRATION$");
				if(__default_hp_registration != null && __default_hp_registration.length() > 0)
				ip.setVariable("HPOV_REGISTRATION", __default_hp_registration);
				else
				ip.setVariable("HPOV_REGISTRATION", _default_hp_registration);
				
				ip.setVariable("HPOV_LANG", _default_lang);
			}

			if(_isTivoli){
				
				System.out.println("PrepareIntegrateVariables isUnix and isTIVOLI");
				// TIVOLI has no environment lookup; all four of its paths come straight from the
				// defaults.
				ip.setVariable("TIVOLI_CONF", _default_tivoli_conf); 

				ip.setVariable("TIVOLI_SYMBOLS", _default_tivoli_symbol); 

				ip.setVariable("TIVOLI_REGISTRATION", _default_tivoli_registration); 		

				ip.setVariable("TIVOLI_FIELDS", _default_tivoli_field); 		

				ip.setVariable("TIVOLI_LANG", _default_lang);
			}	
		}

		else{ //not isUnix
			// Off Unix, this method sets no path variables for either integration, only the
			// language.
			if(_isHP){
				ip.setVariable("HPOV_LANG", _default_lang);
				
			}
			if(_isTivoli){

				ip.setVariable("TIVOLI_LANG", _default_lang);

			}
		}

	}

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException{
        
    }

    /**
     * Status texts the installer shows for this action.
     */
    public String getInstallStatusMessage() {    	
		return "Setting Integration Variables";        
    }

    public String getUninstallStatusMessage() {
    	return "Uninstall... ";
    }
	public static void main(String[] args) {
	}
}

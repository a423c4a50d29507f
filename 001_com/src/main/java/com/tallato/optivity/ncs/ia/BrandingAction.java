/*
 * Reads the installer's short product name, gets the shared BrandingLoader for it, and copies the
 * loaded name, short name and version into Constants' static defaults and into installer
 * variables. It then sets the installer frame title to name plus version. Uninstall does nothing.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.Enumeration;

/**
 * Generic branding action takes branding values from the BrandingLoader
 * and sets the proper variables on the installer proxy
 */
public class BrandingAction
extends CustomCodeAction
{
    private void out( String message )
    {
        System.out.println( "BrandingAction: " + message );
    }


    public String getInstallStatusMessage()
    {
        return "Loading Branding";
    }


    public String getUninstallStatusMessage()
    {
    	return "" ;
    }


    public void install( InstallerProxy ip )
    throws InstallException
    {
        // The short name read here only chooses how the branding loader is built; the variables
        // set below overwrite it with the branded value.
        String s_product_name = new String(ip.substitute("$PRODUCT_NAME_SHORT$"));
        System.out.println("BrandingAction install product_name=" + s_product_name);
        
        BrandingLoader b=null;
        
        if (s_product_name!=null) {
            System.out.println("BrandingAction install get BrandingLoader for " + s_product_name);
            b = BrandingLoader.getCurrent(s_product_name,ip);
        } else {
                System.out.println("BrandingAction install get BrandingLoader");
                b =   BrandingLoader.getCurrent();
            }    
        
        // The medium name reuses the short name, as the installer variables below also do.
        Constants.DEFAULT_PRODUCT_NAME_SHORT = b.getShortName();
        Constants.DEFAULT_PRODUCT_VERSION = b.getVersion();
        Constants.DEFAULT_PRODUCT_NAME_MEDIUM = b.getShortName();
        Constants.DEFAULT_PRODUCT_NAME_LONG = b.getName();

        ip.setVariable( "$PRODUCT_NAME$", b.getName() );
        ip.setVariable( "$PRODUCT_NAME_LONG$", b.getName() );
        ip.setVariable( "$PRODUCT_NAME_MEDIUM$", b.getShortName() );
        ip.setVariable( "$PRODUCT_NAME_SHORT$", b.getShortName() );
        ip.setVariable( "$PRODUCT_VERSION$", b.getVersion() );
        if ( b.getShortName() != null )
        {
            // Spaces become underscores, so a short name of "Net Manager" gives an install path
            // name of "Net_Manager". This step is skipped when no short name was loaded.
            ip.setVariable( "$INSTALL_PATH_NAME$", b.getShortName().replace(' ','_') );
        }

        // Any exception while looking up the GUI service or its frame is printed to standard error
        // and swallowed, so setting the title is optional and the install carries on.
        try
        {
            ( (GUIAccess)ip.getService( Class.forName( "com.zerog.ia.api.pub.GUIAccess" ) ) )
                    .getFrame().setTitle( b.getName() + " " + b.getVersion() );
        }
        catch ( Exception e )
        {
            System.err.println( e );
        }

    }
    
    public void uninstall( UninstallerProxy p )
    throws InstallException
    {

    }
    
    /**
     * Prints only the names of the system properties, each with the out prefix, not their values.
     */
    public void dumpProperties( )
    {
        Enumeration e = System.getProperties().propertyNames();
        while ( e.hasMoreElements() )
        {
            String s = (String)e.nextElement();
            out( s );
        }
    }
}

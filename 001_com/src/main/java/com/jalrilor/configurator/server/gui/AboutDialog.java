package com.jalrilor.configurator.server.gui;

import com.ixrolio.optivity.configurator.common.BrandingLoader;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

public class AboutDialog extends
    com .ixrolio .optivity .configurator .common.AboutDialog
{
    // single instance
    protected static AboutDialog        theInstance;

    public static void showAbout (String pCopyRight, String 
        pCopyAccess, Component pParent)
    {
        if (theInstance == null)
        {
            if (hasCopyAccess ())
            {
                theInstance = new AboutDialog (pCopyAccess, pParent, true);
            }
            else
            {
                theInstance = new AboutDialog (pCopyRight, pParent);
            }
        }
        theInstance.makeVisible ();
    }

    public static void showAbout (String pCopyRight, Component pParent)
    {
        if (theInstance == null)
        {
            theInstance = new AboutDialog (pCopyRight, pParent);
            theInstance.makeVisible ();
        }
        else
        {
            theInstance.makeVisible ();
        }
    }

    protected AboutDialog (String pCopyRight, Component pParent, boolean pCopyAccess)
    {
        super (pCopyRight, pParent, pCopyAccess);
    }

    protected AboutDialog (String pCopyRight, Component pParent)
    {
        super (pCopyRight, pParent);
    }

    /**
     * Create image for viewing
     */
    protected Image getImage ()
    {
        // image name from the current branding
        String vNewFilename = BrandingLoader.getCurrent ().getAboutImageName ();
        File vImageFile = new File (vNewFilename);
        // If the branding image name is not found relative to the working directory, a client
        // directory one level up is tried instead, e.g. "about.gif" becomes "../client/about.gif";
        // that second path is used even if it does not exist either.
        if (!vImageFile.exists ())
        {
            // try second possibility
            vNewFilename = "../client/" + vNewFilename;
            vImageFile = new File (vNewFilename);
        }

        Toolkit vToolkit = Toolkit .getDefaultToolkit ();
        // Toolkit.getImage returns at once and loads the image in the background.
        return vToolkit .getImage (vNewFilename);
    }
}

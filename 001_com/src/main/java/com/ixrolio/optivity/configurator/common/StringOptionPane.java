/*
 * Shows a Swing option dialog and returns the text of the chosen button instead of its index.
 * showNewOptionDialog copies the options into a private instance and passes the same arguments on
 * to JOptionPane.showOptionDialog. It then looks the returned index up in that copy.
 */
package com.ixrolio.optivity.configurator.common;

import java.awt.Component;
import java.awt.HeadlessException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class StringOptionPane
{
  private Vector buttonTextOptions;
  
  private StringOptionPane(Object[] options)
  {
    buttonTextOptions = new Vector();
    for (int i=0; i<options.length; i++)
      buttonTextOptions.addElement(options[i]);
  }

  Vector getButtonTextOptions()
  {
    return buttonTextOptions;
  }

  public static String showNewOptionDialog(Component parentComponent,
                                        Object message,
                                        String title,
                                        int optionType,
                                        int messageType,
                                        Icon icon,
                                        Object[] options,
                                        Object initialValue)
    throws HeadlessException
  {
    // initialValue and options must be non-null, since toString here and options.length in the
    // constructor would otherwise throw NullPointerException.
    String s = initialValue.toString();    
    StringOptionPane stringOptionPane = new StringOptionPane(options);
    int iValue;
    String strRetVal = null;

    iValue = JOptionPane.showOptionDialog(parentComponent,
                    message,
                    title,
                    optionType,
                    messageType,
                    icon,
                    options,
                    initialValue);

    //to translate the int value to ((String)options[iValue])
    if (iValue > -1)
    { 
      // Closing the dialog gives -1, so the method returns null. With options {"Yes","Later"}, a
      // click on Later gives 1 and returns "Later".
      strRetVal = stringOptionPane.getButtonTextOptions().elementAt(iValue).toString();
    }     
         
    return strRetVal;
  }
}

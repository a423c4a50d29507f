/*
 * Declares the TFTP management-protocol type for the configurator: it is flagged abstract, names
 * ManagementProtocol as its base through inheritsFrom, and supplies a label, an icon, help text
 * and four editable properties. Property keys come from DeviceTFTPConstants. populatePropertySet
 * registers properties under the bare keys, while getHelpText matches the dotted KEY.KEY
 * specifiers. The two methods do not share any data, so a property added to one gets help text
 * only if it is also added to the other by hand.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class DeviceTFTP extends NsConfigurableObject implements DeviceTFTPConstants
{
  /**
   * Returns the shared static array itself, not a copy, so every instance reports the same
   * base-class list.
   */
  public Class[] inheritsFrom() { return baseClasses; }
  private static final Class[] baseClasses = new Class[] {
    ManagementProtocol.class
  };
  
  /**
   * The flag is the configurator's own, not Java's, since the class is final and concrete as far
   * as the language is concerned.
   */
  public boolean isAbstract() { return true; }

  public String getDefaultText() { return "TFTP"; }
  
  public String getDefaultIcon() { return "icons/protocol.gif"; }
  
  /**
   * Compares the specifier against literal KEY.KEY strings equal to the double-underscore
   * constants. tabId is ignored, any other specifier yields null, and a null specifier throws
   * NullPointerException because equals is called on it.
   */
  public String getHelpText(int tabId, String specifier)
    {
	  if(specifier.equals("CLOSE_TIMEOUT.CLOSE_TIMEOUT")) {
		  return "Specifies the number of seconds TFTP waits, after it has " +
		  		 "successfully received a file, to make sure the sender has " +
		  		 "received the last acknowledgement.";
	  } else if(specifier.equals("DEFAULT_VOLUME.DEFAULT_VOLUME")) {
		  return "Specifies which of the routers volumes will be used for " + 
		  		  "GETS and PUTS.";
	  } else if(specifier.equals("RETRY_COUNT.RETRY_COUNT")) {
		  return "Specifies the number of times TFTP retransmits an " +
		  		 "unacknowledged message before abandoning the transfer " +
		  		 "attempt.";
	  } else if(specifier.equals("RETRY_TIMEOUT.RETRY_TIMEOUT")) {
		  return "The number of seconds TFTP waits for an acknowledgement " +
		  		 "before retransmitting the last packet.";
	  }
      
    return null;
    }

  public void populatePropertySet(PropertySet pset)
   {
     // Builds the choice list in display order: an empty entry first, then 1 to 14, then 1a
     // through 4b, 23 entries in all. Vector keeps insertion order, so reordering these lines
     // reorders the choices.
     Vector<String> defaultVolumeEnum = new Vector<String>();
     defaultVolumeEnum.addElement("");
     defaultVolumeEnum.addElement("1");
     defaultVolumeEnum.addElement("2");
     defaultVolumeEnum.addElement("3");
     defaultVolumeEnum.addElement("4");
     defaultVolumeEnum.addElement("5");
     defaultVolumeEnum.addElement("6");
     defaultVolumeEnum.addElement("7");
     defaultVolumeEnum.addElement("8");
     defaultVolumeEnum.addElement("9");
     defaultVolumeEnum.addElement("10");
     defaultVolumeEnum.addElement("11");
     defaultVolumeEnum.addElement("12");
     defaultVolumeEnum.addElement("13");
     defaultVolumeEnum.addElement("14");
     defaultVolumeEnum.addElement("1a");
     defaultVolumeEnum.addElement("1b");
     defaultVolumeEnum.addElement("2a");
     defaultVolumeEnum.addElement("2b");
     defaultVolumeEnum.addElement("3a");
     defaultVolumeEnum.addElement("3b");
     defaultVolumeEnum.addElement("4a");
     defaultVolumeEnum.addElement("4b");
     
     // The choice field takes the same key and label as the property that wraps it, so both must
     // change together if the key or label is renamed.
     pset.addElement(new NsSingleProperty(DEFAULT_VOLUME,
                                           "Default Volume",
                                           new NsChoicePropertyField(DEFAULT_VOLUME,
                                                                     "Default Volume",
                                                                     defaultVolumeEnum,
                                                                     "",
                                                                     0L),
                                           ""));     
     
     // The three numeric properties share one argument pattern and differ only in key, label and
     // the fifth argument, here 5. The value 2147483647L equals Integer.MAX_VALUE.
     pset.addElement(new NsSingleProperty(RETRY_TIMEOUT,
                                          "Retry Timeout",
                                          new NumericField(RETRY_TIMEOUT,
                                                           "Retry Timeout",
                                                           10,
                                                           true,
                                                           5L,
                                                           0L,
                                                           2147483647L,
                                                           0L),
                                           ""));
     
     // Same pattern as the retry timeout, with 25 as the fifth argument.
     pset.addElement(new NsSingleProperty(CLOSE_TIMEOUT,
                                          "Close Timeout",
                                          new NumericField(CLOSE_TIMEOUT,
                                                           "Close Timeout",
                                                           10,
                                                           true,
                                                           25L,
                                                           0L,
                                                           2147483647L,
                                                           0L),
                                           ""));
     
     // Same pattern with 5 as the fifth argument, identical to the retry timeout apart from key
     // and label.
     pset.addElement(new NsSingleProperty(RETRY_COUNT,
                                          "Retry Count",
                                          new NumericField(RETRY_COUNT,
                                                           "Retry Count",
                                                           10,
                                                           true,
                                                           5L,
                                                           0L,
                                                           2147483647L,
                                                           0L),
                                           ""));
     
   }
}

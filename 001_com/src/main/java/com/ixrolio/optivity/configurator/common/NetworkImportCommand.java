/*
 * Holds the data exchanged during a network import and converts it to and from a tagged value tree
 * so it can be sent as a command. flatten writes the parent key, operation code, choice, IP
 * address and community string. It then writes one repeated tag per element of the label, result
 * and name vectors, and the property set only when it is set. inflate reads the same tag names
 * back into the fields.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

/*
** Used to not only import network data but also implements a 
** quick-and-dirty FSM driven by _operation.
**
*/
public class NetworkImportCommand extends ImportCommand
{
  /**
   * Operation codes for _operation; the values 0 to 3 are what flatten writes under the
   * "operation" tag.
   */
  static public int REQUEST_DEVICE_TYPES		= 0; 
  static public int REQUEST_PARAMETERS			= 1;
  static public int IMPORT 						= 2;
  static public int SCHEDULED_IMPORT 		        = 3;  	

  public NsKey			_parentKey;	// parent key
  public int			_operation	= REQUEST_DEVICE_TYPES;
  public Vector			_fieldLabels	= new Vector();
  public Vector			_fieldResults	= new Vector();
  public String			_ipAddress	= "";
  public String			_communityString= "";
  public Vector			_importNames	= new Vector();
  public String			_importChoice	= "";
  
	//general property set reference for import priorities
	public PropertySet _propertySet;

  public NetworkImportCommand()
  {
  }


  public NsTagValueRepresentation flatten()
  {
    NsTagValueRepresentation commandData = new NsTagValueRepresentation(this.getClass());

    commandData.addTag("parentKey",	_parentKey);
    commandData.addTag("operation",	_operation);
    commandData.addTag("choice",	_importChoice);
    commandData.addTag("ipAddress",	_ipAddress);
    commandData.addTag("communityString",_communityString);

    for(int i=0; i<_fieldLabels.size(); i++)
    {
      commandData.addTag("fieldLabel", (String)_fieldLabels.elementAt(i));
    }

    for(int i=0; i<_fieldResults.size(); i++)
    {
      // The cast throws ClassCastException if any element is not a NetworkImportEntry, so
      // _fieldResults must hold only those.
      commandData.addTag("fieldResult",(NetworkImportEntry)_fieldResults.elementAt(i));
    }

    for(int i=0; i<_importNames.size(); i++)
    {
      commandData.addTag("importName", (String)_importNames.elementAt(i));
    }
    
	if (_propertySet != null)
	{
	    commandData.addTag("propertySet", _propertySet);
	} 

    return commandData;
  }


  public Serializable inflate(NsTagValueRepresentation commandTVR)
  {
    NsTagValueRepresentation	valueTVR	= null;
    String			selectedTypeString;

    valueTVR = commandTVR.getSubTag("parentKey");
    // When no parent key tag is present the previous _parentKey is kept, whereas the property set
    // below is reset to null.
    if (valueTVR != null)
    {
       _parentKey = (NsKey)valueTVR.inflate();
    }

    _operation = commandTVR.getInt("operation");
    _ipAddress = commandTVR.getValue("ipAddress");
    _communityString = commandTVR.getValue("communityString");

    // Each loop relies on every call returning the next remaining tag of that name and null once
    // none are left. Values are appended, so inflating into a command whose vectors already hold
    // entries keeps the old ones.
    while ((selectedTypeString = commandTVR.getValue("fieldLabel")) != null)
    {
      _fieldLabels.addElement(selectedTypeString);
    }

    while((valueTVR = commandTVR.getSubTag("fieldResult")) != null)
    {
      _fieldResults.addElement(valueTVR.inflate());
    }

    while ((selectedTypeString = commandTVR.getValue("importName")) != null)
    {
      _importNames.addElement(selectedTypeString);
    }

    _importChoice = commandTVR.getValue("choice");
	//unflatten property set
	valueTVR = commandTVR.getSubTag("propertySet");
	if(valueTVR != null){
	    _propertySet = (PropertySet)valueTVR.inflate();
	} else{
	    _propertySet = null;
	}
    return this;
  }
}

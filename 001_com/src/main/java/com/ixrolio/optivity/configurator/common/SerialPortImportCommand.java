package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

/**
    Class for importing devices from a serial port of the 
    host running the Optivity shell/services.
*/

public class SerialPortImportCommand extends ImportCommand
{
  ////////////////////////////////////////////////////////////////////////////
  //
  // operation commands
  //
  ////////////////////////////////////////////////////////////////////////////

  // used to request the device types in the _importNames in the reply packet
  static public int REQUEST_DEVICE_TYPES = 0; 

  // used to import the device described in the _fieldResults vector
  static public int IMPORT = 1; 	

  // used to request the parameters for the _importChoice in the reply packet
  static public int REQUEST_PARAMETERS = 2; 	

  // used to import the device described in the _fieldResults vector, scheduled by a job
  static public int SCHEDULED_IMPORT = 3; 

  // used as reply to REQUEST_DEVICE_TYPES, to populates  _importNames from _listText and reposts
  static public int POPULATE_FROM_LIST = 4; 	

  // used as reply to REQUEST_DEVICE_TYPES, to inform importChoice of choice, returns class in _importClass
  static public int AUTO_DETECT_RESULT = 5; 	



  ////////////////////////////////////////////////////////////////////////////
  //
  // data 
  //
  ////////////////////////////////////////////////////////////////////////////
  static public String AUTO_DISCOVERY_TYPE = "IP_ADDRESS_AUTO_DISCOVERY"; 	


	//general property set reference for import priorities
	public PropertySet _propertySet;

	// only used when performing a scheduled import
    public PropertySet _importPropertySet; 
	
	// parent key
  public NsKey			_parentKey;	
	
	//job key for the importJob (if any)
	//NULL if no importJob
	public NsKey			_parentJobkey;
	
  // port LABEL (displayed in the field field)
  public Vector			_fieldLabels	= new Vector();

  // the field entered by the user associated with the _fieldLabels
  public Vector			_fieldResults	= new Vector();

  /**
   * Carried as plain "ipAddress" and "communityString" tags, and inflate overwrites both with what
   * getValue returns.
   */
  public String			_ipAddress	= "";
  public String			_communityString= "";

  // used as the label in ui for the item selected by the user
  public Vector			_importNames	= new Vector();

  // used as the importer entry point (ie: class name) for the chosen type
  public Vector			_importClasses	= new Vector();

  // the available serial port names published by the server
  public Vector			_serialportlist	= new Vector();

  // the name used to retrieve the importer class from _importClasses
  public String			_importChoice	= "";

  // the name of the class chosen
  public String			_importClass	= "";

	// used by the populateFromList operation
	public String _listText;

  public SerialPortImportCommand()
  {
  }


  /**
   * The operation codes here differ from NetworkImportCommand: IMPORT is 1 and REQUEST_PARAMETERS
   * is 2. _operation is inherited from ImportCommand. Every list is written as one repeated tag
   * per element.
   */
  public NsTagValueRepresentation flatten()
  {
    NsTagValueRepresentation commandData = new NsTagValueRepresentation(this.getClass());

    commandData.addTag("parentKey",	_parentKey);
    commandData.addTag("parentJobkey",	_parentJobkey);

    commandData.addTag("operation",	_operation);
    commandData.addTag("choice",	_importChoice);
    // _importClass travels under "choiceclass". This is separate from the "importClass" tags used
    // for each _importClasses element.
    commandData.addTag("choiceclass",	_importClass);
    commandData.addTag("ipAddress",	_ipAddress);
    commandData.addTag("communityString",_communityString);

    for(int i=0; i<_fieldLabels.size(); i++)
    {
      commandData.addTag("fieldLabel", (String)_fieldLabels.elementAt(i));
    }

    for(int i=0; i<_fieldResults.size(); i++)
    {
      // Each element must be a SerialPortImportEntry, or the cast throws.
      commandData.addTag("fieldResult",(SerialPortImportEntry)_fieldResults.elementAt(i));
    }

    for(int i=0; i<_importNames.size(); i++)
    {
      commandData.addTag("importName", (String)_importNames.elementAt(i));
    }

    for(int i=0; i<_importClasses.size(); i++)
    {
      commandData.addTag("importClass", (String)_importClasses.elementAt(i));
    }

    for(int i=0; i<_serialportlist.size(); i++)
    {
      commandData.addTag("serialport", (String)_serialportlist.elementAt(i));
    }

	// The two property sets and _listText are optional tags. Inflate sets the property sets back
	// to null when they are missing.
	if (_propertySet != null)
	{
	    commandData.addTag("propertySet", _propertySet);
	}
	if (_importPropertySet != null)
	{
	    commandData.addTag("importPropertySet", _importPropertySet);
	}
	if (_listText != null)
		commandData.addTag("listText", _listText);

    return commandData;
  }


  public Serializable inflate(NsTagValueRepresentation commandTVR)
  {
    NsTagValueRepresentation	valueTVR	= null;
    String			selectedTypeString;

    // _parentKey keeps its old value when its tag is missing. _parentJobkey is reset to null
    // instead, meaning no import job.
    valueTVR = commandTVR.getSubTag("parentKey");
    if (valueTVR != null)
    {
       _parentKey = (NsKey)valueTVR.inflate();
    }

    valueTVR = commandTVR.getSubTag("parentJobkey");
    if (valueTVR != null)
    {
      _parentJobkey = (NsKey)valueTVR.inflate();
    }
	else
    {
      _parentJobkey = null;
    }

    _operation = commandTVR.getInt("operation");
    // getValue yields null for a missing tag, so these strings lose their "" defaults when the tag
    // is absent.
    _importChoice = commandTVR.getValue("choice");
    _importClass = commandTVR.getValue("choiceclass");
    _ipAddress = commandTVR.getValue("ipAddress");
    _communityString = commandTVR.getValue("communityString");

    // The lists are appended to, so call this on a new instance. Each loop ends when getValue runs
    // out of that repeated tag.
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

    while ((selectedTypeString = commandTVR.getValue("importClass")) != null)
    {
      _importClasses.addElement(selectedTypeString);
    }

    while ((selectedTypeString = commandTVR.getValue("serialport")) != null)
    {
      _serialportlist.addElement(selectedTypeString);
    }

	valueTVR = commandTVR.getSubTag("propertySet");
	if(valueTVR != null){
	    _propertySet = (PropertySet)valueTVR.inflate();
	} else{
	    _propertySet = null;
	}
	valueTVR = commandTVR.getSubTag("importPropertySet");
	if(valueTVR != null){
	    _importPropertySet = (PropertySet)valueTVR.inflate();
	} else{
		_importPropertySet = null;
	}
	_listText = commandTVR.getString("listText");

    return this;
  }
} // end class SerialPortImportCommand

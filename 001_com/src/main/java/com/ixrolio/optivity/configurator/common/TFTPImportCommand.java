package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

/**
 * Class for imporing devices through TFTP
 * Lists all files that can be processed by this import driver
 */

public class TFTPImportCommand extends ImportCommand
{
  ////////////////////////////////////////////////////////////////////////////
  //
  // operation commands
  //
  ////////////////////////////////////////////////////////////////////////////

  // used to request the tftp import choices in the reply packet
  static public int REQUEST_TFTP_IMPORT	= 0; 

  // used to import the device with its parameters in the _importEntries vector
  static public int IMPORT_DEVICE		= 1; 	

  // used to import the device(s) with its parameters in the _importEntries vector, scheduled by a job
  static public int SCHEDULED_IMPORT_DEVICE = 2; 	

  // parent key
  public NsKey			_parentKey;	
	
  // files available for import
  public Vector			_files			= new Vector();

  // used as the label in ui for the item selected by the user
  public Vector			_importNames	= new Vector();

  // used as the importer entry point (ie: class name) for the chosen type
  public Vector			_importClassNames	= new Vector();

  // the name used to retrieve the importer class from
  // used as the importer entry point (ie: class name) for the chosen file
  public String			_importChoice	= "";

  // directory of the TFTP server on the server side
  public String			_tftpDir	= "";

  //job key for the importJob (if any)
  //NULL if no importJob
  public NsKey			_parentJobkey;
	
  // Vector of TFTPImportEntry
  public Vector			_importEntries = new Vector();
	
  //general property set reference for import priorities
  public PropertySet _propertySet;

  //whether or not to use an external TFTP server
  public String _tftpServerIP = "";
  /**
   * Both server fields are always written, unlike the optional "propertySet" tag.
   */
  public boolean _useExternalServer = false;

  public TFTPImportCommand()
  {
  }
  
  /**
   * Sets only the parent key; everything else keeps its declared default.
   */
  public TFTPImportCommand(NsKey key_)
  {
    _parentKey = key_;
  }

  /**
   * Each vector is written as one repeated tag per element. _importEntries uses the tag name
   * "importEntries" for every single entry.
   */
  public NsTagValueRepresentation flatten()
  {
    NsTagValueRepresentation commandData = new NsTagValueRepresentation(this.getClass());

    commandData.addTag("parentKey",	_parentKey);
    commandData.addTag("operation",	_operation);
    commandData.addTag("choice",	_importChoice);
    commandData.addTag("parentJobkey",_parentJobkey);
    commandData.addTag("tftpDir",	_tftpDir);

    for(int i=0; i<_files.size(); i++)
    {
      commandData.addTag("file", (String)_files.elementAt(i));
    }

    for(int i=0; i<_importNames.size(); i++)
    {
      commandData.addTag("importName", (String)_importNames.elementAt(i));
    }

    for(int i=0; i<_importClassNames.size(); i++)
    {
      commandData.addTag("importClassName", (String)_importClassNames.elementAt(i));
    }

    for(int i=0; i<_importEntries.size(); i++)
    {
      // Each element must be a TFTPImportEntry, or the cast throws.
      commandData.addTag("importEntries", (TFTPImportEntry)_importEntries.elementAt(i));	
    }
    
	if (_propertySet != null)
	{
	    commandData.addTag("propertySet", _propertySet);
	}

    commandData.addTag("tftpServer", _tftpServerIP);
    commandData.addTag("useExternalServer", _useExternalServer);

    return commandData;
  }


  public Serializable inflate(NsTagValueRepresentation commandTVR)
  {
    NsTagValueRepresentation	valueTVR	= null;
    String			selectedTypeString;

    valueTVR = commandTVR.getSubTag("parentKey");
    // _parentKey keeps its old value when its tag is missing. _parentJobkey is reset to null
    // instead, meaning no import job.
    if (valueTVR != null)
    {
       _parentKey = (NsKey)valueTVR.inflate();
    }

    _operation = commandTVR.getInt("operation");
    _importChoice = commandTVR.getValue("choice");

    valueTVR = commandTVR.getSubTag("parentJobkey");
    if (valueTVR != null)
    {
      _parentJobkey = (NsKey)valueTVR.inflate();
    }
	else
    {
      _parentJobkey = null;
    }
    // getValue yields null for a missing tag, so _tftpDir, _importChoice and _tftpServerIP lose
    // their "" defaults in that case.
    _tftpDir = commandTVR.getValue("tftpDir");
 
    // The vectors are appended to, so call this on a new instance. Each loop stops once its
    // repeated tag is used up.
    while ((selectedTypeString = commandTVR.getValue("file")) != null)
    {
      _files.addElement(selectedTypeString);
    }

    while ((selectedTypeString = commandTVR.getValue("importName")) != null)
    {
      _importNames.addElement(selectedTypeString);
    }

    while ((selectedTypeString = commandTVR.getValue("importClassName")) != null)
    {
      _importClassNames.addElement(selectedTypeString);
    }

    while((valueTVR = commandTVR.getSubTag("importEntries")) != null)
    {
      _importEntries.addElement(valueTVR.inflate());
    }

	// A missing "propertySet" tag maps back to null.
	valueTVR = commandTVR.getSubTag("propertySet");
	if(valueTVR != null){
	    _propertySet = (PropertySet)valueTVR.inflate();
	} else{
	    _propertySet = null;
	}

    _tftpServerIP = commandTVR.getValue("tftpServer");
    _useExternalServer = commandTVR.getBoolean("useExternalServer");
  
    return this;
  }
} // end class TFTPImportCommand

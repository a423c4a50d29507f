/*
 * Describes one serial-port import to run: the importer class name, the host, and an optional
 * property set of import settings. flatten always writes the class and host tags and adds the
 * property set only when it is non-null. inflate reads them back, setting the property set to null
 * when its tag is missing.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class SerialPortImportEntry implements com.jalrilor.util.Serializable
{
	public String _importerClass = null;
	public String _host = null;
  public PropertySet _importPropertySet;

	public SerialPortImportEntry() {
	}

	public SerialPortImportEntry(PropertySet pset) {
	_importPropertySet = pset;
	}

	public SerialPortImportEntry(PropertySet pset,String importerClass,String host) {
	_importPropertySet = pset;
	_importerClass = importerClass;
	_host = host;
	}

	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation repr = new NsTagValueRepresentation(this.getClass());

		repr.addTag("importerClass",_importerClass);
		repr.addTag("host",_host);

		if (_importPropertySet != null) {
	    repr.addTag("importPropertySet", _importPropertySet);
		}
		return repr;
	}

	public Serializable inflate(NsTagValueRepresentation repr_) {
		NsTagValueRepresentation valueTVR = null;
			
		// The sub-tag is fetched first but inflated only after the string fields; a missing tag
		// leaves _importPropertySet null rather than keeping an earlier value.
		valueTVR	= repr_.getSubTag("importPropertySet");
		_importerClass = repr_.getValue("importerClass");
		_host = repr_.getValue("host");

		if(valueTVR != null) {
		  _importPropertySet	= (PropertySet)valueTVR.inflate();
		} else{
		  _importPropertySet	= null;
		}
	return this;
	}
  /**
	 * Return the current version of this serialized form
	 */
  public long getVersion() {
    return 2000;
  }

  /**
	Migrate the data representation from an earlier version upto the 
	current version. 
        */
  public void  migrateTags(NsTagValueRepresentation tvr,int fromVersion) {
  //no older tags to migrate
  }
}

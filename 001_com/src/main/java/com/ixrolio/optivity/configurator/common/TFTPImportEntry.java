/*
 * Records one TFTP import choice as named values in the inherited value store: a file name, an
 * importer class name and a server name, each under a lower-case key.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.util.GenericMigratable;

public class TFTPImportEntry extends GenericMigratable
{

	//To indicate which entry is representing a special situation
	public static String IMPORT_AUTO_DISCOVERY = "IMPORT_AUTO_DISCOVERY";

	public void			setFileName(String file_)			{set("filename", file_);}
	public void			setClassName(String className_)		{set("classname", className_);}
	public void			setServerName(String serverName_)		{set("servername", serverName_);}

	public String		getFileName()	{return getString("filename");}
	public String		getClassName()	{return getString("classname");}
	public String		getServerName()	{return getString("servername");}
}

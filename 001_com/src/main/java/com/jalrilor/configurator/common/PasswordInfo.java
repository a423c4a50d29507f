/*
 * Packs a credential change into the inherited tag storage. It covers three passwords (enable, VTY
 * line and console line) and an SNMP community string. Each password has an add flag, a modify
 * flag, a new value and an old value; the community string also has delete and read-only flags.
 * The affected folders and optional scheduling data travel along as well. The full constructor
 * writes every tag once, and the getters read them back by the same keys. Flag getters go through
 * booleanValueOf, so a flag that was never set reads as false.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

import java.util.Vector;

public class PasswordInfo extends GenericCommand 
{
	public PasswordInfo()
	{

	}	

	
	/**
	 * The no-argument form leaves every tag unset, so each flag getter reads false through
	 * booleanValueOf.
	 */
	public PasswordInfo(boolean addPassword, String password, boolean modifyPassword, String passwordOld,
								boolean addVty, String vty, boolean modifyVty, String vtyOld,
								boolean addConsole, String console, boolean modifyConsole, String consoleOld,
								boolean addSnmpServerCommunityString, String newSnmpServerCommunityString,
								boolean modifySnmpServerCommunityString, String oldSnmpServerCommunityString,
								boolean deleteSnmpServerCommunityString,
								boolean snmpServerCommunityStringReadOnly,
								Vector affectedFolders, PropertySet schedulingData)
   {
		set( _addEnable , addPassword);
		set( _enablePassword , password);
		set( _modifyEnable , modifyPassword);
		set( _oldEnable , passwordOld);
		
		set( _addVty , addVty);
		set( _vtyLinePassword , vty);
		set( _modifyVty , modifyVty);
		set( _oldVty , vtyOld);
		
		set( _addConsole , addConsole);
		set(  _consoleLinePassword , console);
		set( _modifyConsole , modifyConsole);
		set( _oldConsole , consoleOld);
		
		set( _addSnmpServerCommunityString , addSnmpServerCommunityString);
		set( _newSnmpServerCommunityString , newSnmpServerCommunityString);
		set( _modifySnmpServerCommunityString , modifySnmpServerCommunityString);
		set( _oldSnmpServerCommunityString , oldSnmpServerCommunityString);
		set( _deleteSnmpServerCommunityString , deleteSnmpServerCommunityString);
		set( _snmpReadOnly , snmpServerCommunityStringReadOnly);
		set( _sendToDevices , false);
		set( _folders , affectedFolders );
		// The tag is written only when scheduling data is given; for a null argument it stays
		// unset.
		if (schedulingData != null)
		{
			set( _schedulingData , schedulingData);
		}
	}
	public String getEnablePassword()
   {
      return( getString(_enablePassword) ); 
   }

	public String getVtyLinePassword()
   {
      return( getString(_vtyLinePassword) ); 
   }
	
	public String getConsoleLinePassword()
	{
		return(getString(_consoleLinePassword));
	}
	
	public String getOldSnmpServerCommunityString()
   {
      return( getString(_oldSnmpServerCommunityString) ); 
   }
	
	public String getNewSnmpServerCommunityString()
   {
      return( getString(_newSnmpServerCommunityString) ); 
   }
	
	public String getOldEnablePassword()
   {
      return( getString(_oldEnable) ); 
   }
	public String getOldConsolePassword()
   {
      return( getString(_oldConsole) ); 
   }
	public String getOldVtyPassword()
   {
      return( getString(_oldVty) ); 
   }
   
	public boolean addSnmpServerCommunityString()
   {
      return( booleanValueOf(_addSnmpServerCommunityString));
   }

	public boolean modifySnmpServerCommunityString()
   {
      return( booleanValueOf(_modifySnmpServerCommunityString)); 
   }
	
	public boolean deleteSnmpServerCommunityString()
   {
      return( booleanValueOf(_deleteSnmpServerCommunityString)); 
   }
	
	/**
	 * Reads the addEnable tag written from the constructor's addPassword argument, not the
	 * setEnablePassword tag.
	 */
	public boolean setEnablePassword()
   {
      return( booleanValueOf(_addEnable) );
   }
	
   public boolean replaceEnablePassword()
   {
		return( booleanValueOf(_modifyEnable) );
	}
  
	public boolean setConsolePassword()
   {
      return( booleanValueOf(_addConsole) );
   }
	
   public boolean replaceConsolePassword()
   {
		return( booleanValueOf(_modifyConsole) );
	}
   public boolean setVtyPassword()
   {
      return( booleanValueOf(_addVty) );
   }
	
   public boolean replaceVtyPassword()
   {
		return( booleanValueOf(_modifyVty) );
	}
	
	/**
	 * The full constructor stores false under this tag, and no method of this class changes it.
	 */
	public boolean sendToDevices()
   {
      return( booleanValueOf(_sendToDevices) );
   }
	
	public boolean snmpReadOnly()
	{
		return( booleanValueOf(_snmpReadOnly));
	}
   
	/**
	 * Maps a tag with no stored value (null) to false and otherwise unboxes the stored Boolean, so
	 * callers never see null.
	 */
	private boolean booleanValueOf(String tag)
	{
		Boolean value = getBoolean(tag);
		if(value == null)
      {
			return(false);
		}
		else
      {
			return(value.booleanValue());
		}
   }
   
	public Vector getAffectedFolders()
   {

      return( (Vector)get(_folders) );
   }
   
	public PropertySet getSchedulingData()
	{
		return ((PropertySet) get(_schedulingData));
	}
	
	/**
	 * Tag keys for the inherited storage; each getter must use the same constant the constructor
	 * wrote with, or it reads nothing back.
	 */
	private static final String _folders =
		"folders";
	
	private static final String _enablePassword =
		"enablePassword";

	private static final String _setEnablePassword =
		"setEnablePassword";

	private static final String _vtyLinePassword =
		"vtyLinePassword";

	private static final String _setVtyLinePassword =
		"setVtyLinePassword";

   private static final String _consoleLinePassword =
      "consoleLinePassword";

   private static final String _setConsoleLinePassword =
      "setConsoleLinePassword";

	private static final String _snmpServerCommunityString =
	   "snmpServerCommunityString";
	
	private static final String _setSnmpServerCommunityString =
	   "setSnmpServerCommunityString";
	
	private static final String _newSnmpServerCommunityString =
	   "newSnmpServerCommunityString";
	
	/**
	 * This key ends with a trailing space. The constructor and getOldSnmpServerCommunityString
	 * both go through this constant, so they agree, but any other code using the literal name must
	 * include the space.
	 */
	private static final String _oldSnmpServerCommunityString =
	   "oldSnmpServerCommunityString ";   

	private static final String _addSnmpServerCommunityString =
	   "addSnmpServerCommunityString";

	private static final String _modifySnmpServerCommunityString =
		"modifySnmpServerCommunityString";

	private static final String _deleteSnmpServerCommunityString =
	   "deleteSnmpServerCommunityString";
	
	/**
	 * The add, modify and old keys hold the constructor's flag and prior-value arguments for the
	 * enable, console and VTY passwords.
	 */
	private static final String _addEnable = 
		"addEnable";

	private static final String _modifyEnable =
		"modifyEnable";
	
	private static final String _oldEnable =
		"oldEnable";
	
	private static final String _addConsole =
		 "addConsole";

	private static final String _modifyConsole =
		 "modifyConsole";
	
	private static final String _oldConsole =
		 "oldConsole";
	
	private static final String _addVty =
		 "addVty";

	private static final String _modifyVty =
		 "modifyVty";
	
	private static final String _oldVty =
		 "oldVty";

	private static final String _sendToDevices = 
	    "sendToDevices";

	private static final String _schedulingData = 
	    "schedulingData";

	/**
	 * Holds the snmpServerCommunityStringReadOnly argument, read back by snmpReadOnly.
	 */
	private static final String _snmpReadOnly = 
	    "snmpReadOnly";
}

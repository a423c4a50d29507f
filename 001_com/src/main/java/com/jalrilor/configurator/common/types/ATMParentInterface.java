package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class ATMParentInterface extends NsConfigurableObject implements ATMParentInterfaceConstants
{
	/**
	 * The parent type is looked up by name when this class loads, so a wrong name fails class
	 * initialization.
	 */
	private static final Class[] baseClasses = {
		ATMParentInterface.interfaceClass == null ?
		( ATMParentInterface.interfaceClass = classForName("com.jalrilor.configurator.common.types.Interface") )
		: ATMParentInterface.interfaceClass
	};

	static Class interfaceClass;
	
	public Class[] inheritsFrom()
	{
		return baseClasses;
	}

	/**
	 * Abstract base with no properties of its own; populatePropertySet adds nothing.
	 */
	public boolean isAbstract()
	{
		return true;
	}

	public String getDefaultText()
	{
		return "ATM";
	}

	public String getDefaultIcon()
	{
		return "icons/atm.gif";
	}

  public void populatePropertySet(PropertySet aSet)
  {
  }


  public String getHelpText(int context, String propertyName)
  {
    return null;
  }

	/**
	 * Field initializers cannot throw checked exceptions, so a missing class is rethrown as an
	 * Error.
	 */
	static Class classForName( String name ) 
	{
		try
		{
			return Class.forName( name );
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

}

/*
 * Keeps, for each calling thread, a metadata PropertySet and a current NsProperty in two
 * hashtables keyed by Thread. It answers lookups of that property's metadata entry, or of one of
 * its fields, for the calling thread. Callers go through the static methods, which act on one
 * shared instance created by newPropertyMetaData; until that exists they do nothing or return
 * null. A thread must set both its metadata set and its property before a lookup can return
 * non-null. Passing null as the metadata also drops that thread's property.
 */
package com.jalrilor.configurator.common;

import java.util.Hashtable;

public class PropertyMetaData
{
	/*******************************************************************
	 * For Singleton creation.
	 *******************************************************************/
	private PropertyMetaData()
	{
	}

	/*******************************************************************
	 * For Singleton creation.
	 *******************************************************************/
	public static PropertyMetaData newPropertyMetaData()
	{
		// Each call replaces the shared instance, discarding every thread's stored metadata and
		// property.
		_singleton = new PropertyMetaData();

		return(_singleton);
	}

	/*******************************************************************
	 * For Singleton access.
	 *******************************************************************/
	public static PropertyMetaData getCurrent()
	{
		return(_singleton);
	}

	/*******************************************************************
	 * Set the META data PropertySet.
	 *******************************************************************/
	public static void setCurrentMetaData( PropertySet metaData )
	{
		// Ignored until newPropertyMetaData has been called, and likewise in setCurrentProperty.
		if( _singleton != null )
					_singleton.setMetaData( metaData );
	}

	/*******************************************************************
	 * Set the current thread's NsProperty.
	 *******************************************************************/
	public static void setCurrentProperty( NsProperty property )
	{
		if( _singleton != null)
					_singleton.setProperty( property );
	}

	/*******************************************************************
	 * Get the META NsProperty.
	 *******************************************************************/
	public static NsProperty getCurrentMetaDataProperty()
	{
		NsProperty property = null;
		if( _singleton == null )
		{
			property = null;
		}
		else
		{
			property = _singleton.getMetaDataProperty();
		}
		return( property );
	}

	/*******************************************************************
	 * Get the META Field info.
	 *******************************************************************/
	public static NsPropertyField getCurrentMetaDataField( String name )
	{
		NsPropertyField field = null;
		if( _singleton == null )
		{
			field = null;
		}
		else
		{
			field = _singleton.getMetaDataField( name );
		}

		return( field );
	}

	/*******************************************************************
	 * Set the META data PropertySet.
	 *******************************************************************/
	public void setMetaData( PropertySet metaData )
	{
		// Null clears both tables for this thread, while a non-null set replaces only the metadata
		// entry. Hashtable rejects null values, so null has to be routed to removal.
		if( metaData == null )
		{

			Thread key = Thread.currentThread();
			_property.remove( key );
			_metaData.remove( key );
		}
		else
		{
			_metaData.put( Thread.currentThread(), metaData );
		}
	}

	/*******************************************************************
	 * Get the META NsProperty.
	 *******************************************************************/
	private NsProperty getMetaDataProperty()
	{
		NsProperty metaDataProperty = null;
		PropertySet meta = (PropertySet)_metaData.get(
		Thread.currentThread() );
		if( meta != null )
		{
			NsProperty property = getProperty();
			if( property != null )
			{
				// Lookup is by the current property's ID, so the metadata set must hold a property
				// with that same ID for a non-null result.
				metaDataProperty = meta.getProperty( property.getId() );
			}
		}

		return( metaDataProperty );
	}


	/*******************************************************************
	 * Get the META Field info.
	 *******************************************************************/
	private NsPropertyField getMetaDataField( String name )
	{
		NsPropertyField field = null;
		PropertySet meta = (PropertySet)_metaData.get(
		Thread.currentThread() );
		if( meta != null )
		{
			NsProperty property = getProperty();
			if( property != null )
			{
				NsProperty metaProperty = meta.getProperty( property.getId() );
				if( metaProperty != null )
				{
					// A single property looks the field up by name directly. A multiple property
					// passes -1 together with the name to getField. Any other property type leaves
					// the result null.
					if( metaProperty instanceof NsSingleProperty )
					{
						field = ((NsSingleProperty)metaProperty).getPropertyField( name );
					}
					else if( metaProperty instanceof NsMultipleProperty )
					{
						field = ((NsMultipleProperty)metaProperty).getField( -1, name );
					}
				}
			}
		}

		return( field );
	}

	/*******************************************************************
	 * Get thread specific NsProperty access primarily for multi table objects.
	 *******************************************************************/
	private NsProperty getProperty()
	{
		return((NsProperty)_property.get(Thread.currentThread()));
	}

	/*******************************************************************
	 * Set thread specific NsProperty access primarily for multi table objects.
	 *******************************************************************/
	private void setProperty( NsProperty property )
	{
		// Null removes the entry, because Hashtable cannot store null values.
		if( property == null )
		{
			_property.remove( Thread.currentThread() );
		}
		else
		{
			_property.put( Thread.currentThread(), property );
		}
	}

	/**
	 * Both tables are keyed by the Thread object, and an entry stays until that thread passes null
	 * to the matching setter.
	 */
	private Hashtable _property = new Hashtable();

	private Hashtable _metaData = new Hashtable();

	private static PropertyMetaData _singleton;
}

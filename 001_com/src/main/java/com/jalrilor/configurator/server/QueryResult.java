package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;

import java.util.Enumeration;
import java.util.Vector;

  //////////////////////////////////////////////////////////////////
  // CLASS QueryResult
  //		QueryResult implements the IQueryResult interface which
  //		serves as an iterator through the results of a query.
  //////////////////////////////////////////////////////////////////
/**
 * QueryResult implements the IQueryResult interface which serves as
 * an iterator through the results of a query.
 * 
 */
class QueryResult implements IQueryResult
{
	private Enumeration 			_keys;
	private LowLevelServices 		_database;
	private NsConfigurationUserContext	_userContext;

	//////////////////////////////////////////////////////
	// CONSTRUCTOR QueryResult
	//		This constructor binds the object to it's
	//		enumeration of keys.
	//////////////////////////////////////////////////////
	public QueryResult
	(
		Enumeration 				keys,
		LowLevelServices			database,
		NsConfigurationUserContext  userContext
	)
	{
		super();
		_keys = ( keys == null ) ? new Vector().elements() : keys;
		_database = database;
		_userContext = userContext;
		if(_database == null || _userContext == null)
			throw new NullPointerException();
	}
	
	//////////////////////////////////////////////////////
	// METHOD boolean hasMoreElements()
	//		Returns true if there are more elements; false
	//		otherwise.
	//////////////////////////////////////////////////////
	public boolean hasMoreElements()
	{
		return _keys.hasMoreElements();
	}

	//////////////////////////////////////////////////////
	// METHOD Object nextElement()
	//		Returns the next element.
	//////////////////////////////////////////////////////
	public Object nextElement()
	{
	   return nextConfigurable();
	}
		
	//////////////////////////////////////////////////////
	// METHOD CConfigurable nextConfigurable()
	//		Returns the next element in the iteration
	//////////////////////////////////////////////////////
	public CConfigurable nextConfigurable()
	{
		Object object = _keys.nextElement();
		CConfigurable configurable = null;
		if( object != null && object instanceof NsKey )
		{
			configurable = CConfigurable.loadConfigurable( (NsKey)object, _database, _userContext );
		}
			
		return configurable;
	}


}

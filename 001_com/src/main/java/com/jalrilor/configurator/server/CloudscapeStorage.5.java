package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.ConfigurableObjectIdentifier;
import com.jalrilor.util.NsLog;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class CloudscapeStorage extends Storage
{
	//is synchronization necessary??
	private static Integer spsLock=new Integer(2);
	/**
	 * Shared by every instance, and read only while spsLock is held.
	 */
	private static Vector brokenStatements=new Vector();

	protected Vector getChildren(ConfigurableObjectIdentifier key,boolean recurse,Connection con,Hashtable params,boolean getKeys,boolean firstTime,long versionID)
	{
		try
		{
			Vector children=new Vector();
			Vector childKeys=new Vector();
			PreparedStatement statement=null;
			ResultSet result=null;
			// A separate connection is used for this level; con is only passed on to the recursive
			// calls.
			Connection con2=getNewConnection(true);
			String tableName=key.getContextString("_");
			Vector colTypes=(Vector)colTypeCache.get(tableName);
			String sqlString=null;
			boolean success=true;

			if(getKeys)
			{//getting children keys
				//check for the existence of an SPS statement for the table
				synchronized(spsLock)
				{
					String statementName="getChildrenKeys"+tableName;
					int index=0;
					// Names listed in brokenStatements, held in upper case, are skipped by
					// appending a counter starting at 0: if GETCHILDRENKEYSX and GETCHILDRENKEYSX0
					// are listed, getChildrenKeysX1 is used.
					while(brokenStatements.contains(statementName.toUpperCase()))
						statementName="getChildrenKeys"+tableName+(index++);
					try
					{
						// A missing stored statement raises SQLException, and the catch creates it
						// under the chosen name.
						statement=con2.prepareStatement("EXECUTE STATEMENT "+statementName);
					}
					catch(SQLException e)
					{//make a new statement
						sqlString="select "+getStandardFieldString(0)+" from "+tableName+" where "+getStandardFieldString(1)+" = ? and "+getStandardFieldString(3)+" = ?";
						try
						{
							con2.setReadOnly(false);
							Statement createS=con2.createStatement();
							createS.execute("CREATE STATEMENT "+statementName+" AS "+sqlString);
							statement=con2.prepareStatement("EXECUTE STATEMENT "+statementName);
						}
						catch(SQLException e2)
						{
							success=false;
							NsLog.error("SQLException caught in CloudscapeStorage::getChildren() while compiling prepared statements:  ("+e2.getErrorCode()+")",e2);
						}
					}
				}
			}
			else
			{//getting objects
				//check for the existence of an SPS statement for the table
				synchronized(spsLock)
				{
					String statementName="getChildren"+tableName;
					int index=0;
					while(brokenStatements.contains(statementName.toUpperCase()))
						statementName="getChildren"+tableName+(index++);
					try
					{
						statement=con2.prepareStatement("EXECUTE STATEMENT "+statementName);
					}
					catch(SQLException e)
					{//make a new statement
						sqlString="select * from "+tableName+" where "+getStandardFieldString(1)+" = ? and "+getStandardFieldString(3)+" = ?";
						try
						{
							Statement createS=con2.createStatement();
							createS.execute("CREATE STATEMENT "+statementName+" AS "+sqlString);
							statement=con2.prepareStatement("EXECUTE STATEMENT "+statementName);
						}
						catch(SQLException e2)
						{
							success=false;
							NsLog.error("SQLException caught in CloudscapeStorage::getChildren() while compiling prepared statements:  ("+e2.getSQLState()+")",e2);
						}
					}
				}
			}
			try
			{
				if(success)
				{//we were able to make/get the statement successfully
					//set the parameters
					statement.setInt(1,key.getObject());
					statement.setLong(2,versionID);

					//do the work
					result=statement.executeQuery();
					while(result.next())
					{
						if(getKeys)
						{
							ConfigurableObjectIdentifier keyClone=key.clone(false);
							keyClone.setObject(result.getInt(1));
							childKeys.addElement(keyClone);
						}
						else
						{
							Hashtable newParams=new Hashtable();
							StorableObject obj=new StorableObject();
							// Column i of colTypes is read from result column i+1, so select *
							// must return columns in colTypes order. Type codes other than 1, 2
							// and 3 leave the column out.
							for(int i=0;i<colTypes.size();i++)
							{
								String column=(String)colTypes.elementAt(i);
								int type=translateType((Integer)params.get(column));
								switch(type)
								{
									case 1:
										newParams.put(column,result.getString(i+1));
										break;
									case 2:
										newParams.put(column,new Long(result.getLong(i+1)));
										break;
									case 3:
										InputStream in=result.getBinaryStream(i+1);
										byte[] retval=readInputStream(in);
										//in case the column in question is the generic data column
										if(column.equalsIgnoreCase(getStandardFieldString(2)))
											obj.setGenericData(retval);
										else //we can still store it
											newParams.put(column,retval);
										break;
								}
							}
							obj.setKnownFields(newParams);
							children.addElement(obj);
							if(recurse)
							{//we also have to go get the children's children...
								ConfigurableObjectIdentifier keyClone=key.clone(false);
								Integer idInteger=(Integer)newParams.get(getStandardFieldString(0));
								keyClone.setObject(idInteger);
								childKeys.addElement(keyClone);
							}
						}
					}
					result.close();
					//get the children's children
					for(int i=0;recurse&&i<childKeys.size();i++)
					{
						ConfigurableObjectIdentifier keyClone=(ConfigurableObjectIdentifier)childKeys.elementAt(i);
						Vector tempChildren=getChildren(keyClone,recurse,con,params,getKeys,true,versionID);
						if(tempChildren!=null)
							children.addAll(tempChildren);
					}
					if(getKeys)
					{
						// Here children holds the descendants' keys gathered by recursion, so the
						// direct child keys come first and deeper keys follow.
						childKeys.addAll(children);
						return childKeys;
					}
				}
			}
			catch(SQLException e)
			{
				dbError=e.getErrorCode();
				if(checkForTimeout(e))
				{
					try
					{
						con2.close();
					}
					catch(SQLException e2) {}
					// After a timeout the call is repeated with firstTime false. The finally
					// clause then finds con2 closed and skips closing it.
					children=getChildren(key,recurse,con,params,getKeys,false,versionID);
					return children;
				}
				//unanticipated problem
				NsLog.error("SQLException caught in CloudscapeStorage::getChildren():  ("+e.getSQLState()+")",e);
			}
			finally
			{//tidy up
				try
				{
					if(con2!=null&&(!con2.isClosed()))
					{
						if(statement!=null)
							statement.close();
						con2.close();
					}
				}
				catch(SQLException e)
				{
					NsLog.error("SQLException caught in CloudscapeStorage::getChildren() 'finally' clause:  ("+e.getSQLState()+")",e);
				}
				con2=null;
				statement=null;
				result=null;
			}
			// If the statement could not be prepared or the query failed, this returns an empty
			// Vector, never null.
			return children;
		}
		catch(Throwable undeclared$)
		{//pass checked exceptions on without declaring them
			// Checked exceptions escape this method without being declared.
			throw rethrow$(undeclared$);
		}
	}
}

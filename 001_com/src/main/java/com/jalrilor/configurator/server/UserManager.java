package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.common.UserPreferencesCommand;
import com.jalrilor.configurator.common.ErrorMessageCommand;
import com.jalrilor.configurator.common.FieldChangedDataEvent;
import com.jalrilor.configurator.common.FlagsChangedDataEvent;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertyChangedDataEvent;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.SetUserPasswordCommand;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.net.NsProtocolMessage;
import com.jalrilor.util.AuthenticationProvider;
import com.jalrilor.util.CommandListener;
import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.Privilege;
import com.jalrilor.util.UserID;

import java.util.Enumeration;
import java.util.Vector;

//////////////////////////////////////////////////////////////////////////
// Class UserManager
//
// This class is responsible for authenticating
// a User against the user definition in the NERODB.  It uses a TreeBrowser
// to search the tree for a User object matching a user ID string.  It then
// compares the password string against the configured password in the
// object, and if they match, the user ID is authenticated and allowed to
// log on.
//////////////////////////////////////////////////////////////////////////
/**
 * This class is responsible for authenticating 
 * a User against the user definition in the NERODB.  It uses a TreeBrowser 
 * to search the tree for a User object matching a user ID string.  It then 
 * compares the password string against the configured password in the 
 * object, and if they match, the user ID is authenticated and allowed to 
 * log on.
 * 
 */
public class UserManager
	extends HighLevelService implements TreeBrowserObserver, AuthenticationProvider, CommandListener
{
	/**
	 * Return false, as we don't wish to listen for messages.
	 */
	public boolean acceptsMessage(NsProtocolMessage message)
	{
		return false;
	}
	
	/**
	 * Do nothing; we won't receive any messages for which this
	 * could conceivably be a reply.  
	 */
	public void processMessage(Object context, NsProtocolMessage message)
	{
	}

	// SINGLETON SUPPORT
	static private UserManager _singleton;

	static public final UserManager getCurrent()
	{
		return _singleton;
	}

	/**
	 * If the database does not have an Administrator user in the
	 * Administrators group, manufacture one.  Otherwise, do nothing.
	 */
	public void postBind()
	{
		_singleton = this;
		this.messageServer.register(this);
			
		Vector v = this.findUser("Administrator", "", false);
		if( v == null || v.indexOf("Administrators") == -1)
		{
			NsKey newKey = null;

			// Create the administrators group.
			newKey = super.lowLevelServices.createObject
			(
				ServerContext.adminUserContext,
				userFolder.getKey(),
				"com.jalrilor.configurator.common.types.UserGroup",
				null
			);
			NsConfigurableObject newAdministrativeGroup = super.lowLevelServices.loadRealConfigurableObject( newKey );

			super.lowLevelServices.rename
			(
				ServerContext.adminUserContext,
				newAdministrativeGroup.getKey(),
				"Administrators"
			);
				
			newAdministrativeGroup.flags.reset( 0 );
			newAdministrativeGroup.flags.set( NsConfigurableObjectAbstract.CAN_HAVE_SHORTCUTS );
			super.lowLevelServices.saveObject( newAdministrativeGroup, new FlagsChangedDataEvent( newAdministrativeGroup.getKey() ) );
			
				
			// Create the administrator user inside the group.
			newKey = super.lowLevelServices.createObject
			(
				ServerContext.adminUserContext,
				newAdministrativeGroup.getKey(),
				"com.jalrilor.configurator.common.types.User",
				null
			);
			NsConfigurableObject newAdministrator = super.lowLevelServices.loadRealConfigurableObject( newKey );

			super.lowLevelServices.rename
			(
				ServerContext.adminUserContext,
				newAdministrator.getKey(),
				"Administrator"
			);
				
			newAdministrator.flags.reset( 0 );
			newAdministrator.flags.set( NsConfigurableObjectAbstract.CAN_HAVE_SHORTCUTS );
			super.lowLevelServices.saveObject( newAdministrator, new FlagsChangedDataEvent( newAdministrator.getKey() ) );

			// Now set up fields and flags
			try
			{
				CConfigurable adminUser = CConfigurable.loadConfigurable( newKey, super.lowLevelServices, NsConfigurationUserContext.getKernelUserContext() );
				adminUser.setFieldValue( "USER_NAME.USER_NAME", "Administrator" );
				adminUser.setFlag( "USER_NAME.USER_NAME", NsPropertyField.DISABLED );
			}
			catch( AccessViolationException ex )
			{
				NsLog.severe( "Access error on Administrative user object." );
			}
				
			// Take away write-access of all objects from other users.
			Enumeration subtree = super.lowLevelServices.getSubObjectKeysRecursively( userFolder.getParent() ).elements();
			String name;
			while( subtree.hasMoreElements() )
			{
				NsKey objKey = (NsKey)subtree.nextElement();
				name = String.valueOf( objKey );
				try
				{
					CConfigurable obj = CConfigurable.loadConfigurable( objKey, super.lowLevelServices, NsConfigurationUserContext.getKernelUserContext() );
					obj.revokeWorldWriteAccess();
				}
				catch( AccessViolationException ex )
				{
					NsLog.error( "Unable to revoke write access on object: " + name );
				}
			}
		}
	}
	
	//////////////////////////////////////////////////////
	// METHOD doCommand
	// 
	//////////////////////////////////////////////////////
	public boolean doCommand(ICommand command, Object context)
	{
		boolean	handled = false;
		if( command instanceof SetUserPasswordCommand )
		{
			SetUserPasswordCommand setPasswordCommand = (SetUserPasswordCommand)command;
			this.setUserPassword( setPasswordCommand.id, setPasswordCommand.oldPassword, setPasswordCommand.newPassword, (NsConfigurationUserContext)context );
			handled = true;	
		}
		else if( command instanceof UserPreferencesCommand )
		{
			UserPreferencesCommand pref = (UserPreferencesCommand)command;
			Vector addresses = pref.getAddresses();
			setEmailAddresses(pref.getKey(), addresses, (NsConfigurationUserContext)context);
			handled = true;
		}
		
		return handled;
	}		
	
	//////////////////////////////////////////////////////
	// METHOD setEmailAddresses
	// 
	//////////////////////////////////////////////////////
	private void setEmailAddresses(NsKey userKey, Vector addresses, NsConfigurationUserContext userContext)
	{
		if (addresses == null)
			addresses = new Vector();
			
		try
		{
			NsKey userObjectKey = userKey;
			if(userObjectKey != null) 
			{
				CConfigurable userObject =
					CConfigurable.loadConfigurable(
						userObjectKey, 
						lowLevelServices,
						NsConfigurationUserContext.getKernelUserContext() );
				// A user sets their own addresses; another user's need write access to that user.
				if(userObject != null && (userObjectKey.equals(getUserKey(userContext.getUserID()))
						|| userObject.permits(userContext.getUserID(), Privilege.WRITE)))
				{
					PropertySet ps = userObject.getPropertySet();
					NsMultipleProperty mp = (NsMultipleProperty)ps.getProperty("EMAIL_ADDRESSES");
					int mpsize = mp.size();
					for (int i = 0; i < addresses.size(); i++) 
					{
						String address = (String)addresses.elementAt(i);
						// Add/change the addresses in the property set
						ps.setValue("EMAIL_ADDRESSES.EMAIL", i, address);
					}
					// trim any remaining addresses in the property set
					if(mpsize > addresses.size())
					{
						for(int i=mpsize -1; i > addresses.size() -1; i--) 
						{
							mp.deletePropertyFieldVector(i);
						}
					}
						
					PropertySetService.getCurrent().setPropertySet(ps, userObjectKey);
					
					lowLevelServices.notify(
						new PropertyChangedDataEvent(
							userObjectKey,
							"EMAIL_ADDRESSES", 
							mp));
	
					return;
				}
			}
		}
		catch(AccessViolationException e)
		{
			// error: no permission to write
		}
	}
		
	//////////////////////////////////////////////////////
	// METHOD setUserPassword
	// 
	//////////////////////////////////////////////////////
	private void setUserPassword(UserID userId, String oldPassword, String newPassword, NsConfigurationUserContext userContext)
	{
		try
		{
			NsKey userObjectKey = getUserKey( userId );
			if( userObjectKey != null )
			{
				CConfigurable userObject = 
					CConfigurable.loadConfigurable( 
						userObjectKey, 
						lowLevelServices,
						userContext );
				if( userObject != null)
				{
					String currentPassword = userObject.getFieldValue("PASSWORD.PASSWORD");
					if( currentPassword != null )
					{
						if( currentPassword.equals( oldPassword ) )
						{
							EventLog.write( userContext, userObject.key(), "Updated password for user " + userObject.name() );
							PropertySet ps = userObject.getPropertySet();
							NsSingleProperty sProp = (NsSingleProperty) ps.getProperty("PASSWORD");
							if( sProp == null )
								throw new AccessViolationException( userObject.name(), "Attempted to set value of a non-existent property PASSWORD", userObject.name() );
							NsPropertyField field = sProp.getField( "PASSWORD" );
							if( field == null )
								throw new AccessViolationException
								( 
									userObject.name(),
									"Attempted to set value of a non-existent field PASSWORD",
									userObject.name() 
								);

							NsTextPropertyField textField = (NsTextPropertyField)field;
							NsTextPropertyField oldField = (NsTextPropertyField)textField.clone();
							boolean changed = textField.setFieldValue( newPassword );
							if( changed )
							{
								int transactID = super.lowLevelServices.getTransactID(Thread.currentThread());
								boolean existingTransaction = (transactID >= 0);
								if (!existingTransaction)
									transactID = super.lowLevelServices.beginTransaction(userContext);	

								super.lowLevelServices.updatePropertyField
									( userObjectKey, textField, oldField, transactID );								

								if (!existingTransaction)
									super.lowLevelServices.commitTransaction(transactID);

								FieldChangedDataEvent event = new FieldChangedDataEvent( userObjectKey, "PASSWORD.PASSWORD", textField );
								DataEventInfoFactoryImpl info = new DataEventInfoFactoryImpl( super.lowLevelServices, userContext );
								event.setDataEventInfoFactory( info );
								super.lowLevelServices.notify( event );
							}
						}
						else
						{
							EventLog.write( userContext, userObject.key(), "Failed attempt to change user password for user ID " + userObject.name() );
							userContext.send( new ErrorMessageCommand( userContext.commonMC.get(235) ) );
						}
					}
				}
			}
		}
		catch( AccessViolationException e )
		{
			userContext.send( new ErrorMessageCommand( 	
								ServerContext.serverMC.get(210) + "\n" +	
								userContext.commonMC.get(131) + e.userName() + 
								userContext.commonMC.get(169) + e.problem() + e.object() ) );
		}
	}

	private NsKey getUserKey( UserID userId )
	{
		NsKey result = null;
		try
		{
			if( userId.isSuper() )
			{
				String adminName = "Administrator";
				
				Enumeration administrators = super.lowLevelServices.select
					("com.jalrilor.configurator.common.types.User",
						new NsKey("", "admin", NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0 ) );
						
				CConfigurable administrator ;
				
				while( administrators.hasMoreElements() )
				{
					administrator = CConfigurable.loadConfigurable( (NsKey)administrators.nextElement(), super.lowLevelServices, NsConfigurationUserContext.getKernelUserContext() );
					if( administrator != null && adminName.equals( administrator.name() ) ) result = administrator.key();
				}
			}
			else
			{
				// If the unique id is an NsKey, no lookup is needed.
				if( userId.uniqueId() instanceof NsKey ) result = (NsKey)userId.uniqueId();
			}
		}
		catch( AccessViolationException e )
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	//////////////////////////////////////////////////////
	// METHOD authenticate
	//		AuthenticationProvider interface implementation
	//		Returns the group memberships of which a user
	//		is a member if authentication succeeds;
	//		null otherwise.
	//////////////////////////////////////////////////////
	public synchronized Vector authenticate(String userID, String password)
	{
		boolean checkPassword = true;
		NsLog.trace( "Authenticating user: " + userID );

		this.reset();
		try
		{
			return this.findUser( userID, password, checkPassword );
		}
		catch( StorageException e )
		{
			System.err.println( e.toString() );
			e.printStackTrace();
		}
		
		return null;
	}

	//////////////////////////////////////////////////////
	// METHOD findUser
	//		This method parses the tree for a User
	//		configurable object matching the given user name
	//		string and password (if so indicated).  It returns
	//		a Vector of String objects indicating the names of
	//		the UserGroups of which the username is a member if 
	//		authentication succeeds or null otherwise. 
	//////////////////////////////////////////////////////
	public synchronized Vector findUser(String userID, String password, boolean checkPassword)
		throws StorageException
	{
		this.reset();
			
		TreeBrowser browser = 
			new TreeBrowser(
				super.lowLevelServices,
				new NsKey("", "admin", NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0 ), 
				this );
		this.userID = userID;
		this.password = password;
		browser.start();
		
		if(! userFound)
		{
			NsLog.trace( "User not found: " + userID );
			return null;
		}
		if(!passwordMatches && checkPassword)
		{
			NsLog.trace( "User password does not match database records: " + userID );
			return null;
		}

		NsLog.trace( "User has been found; password checked: " + checkPassword );
		return groupList;
	}
	
		
	//////////////////////////////////////////////////////
	// METHOD reset
	//////////////////////////////////////////////////////
	private void reset()
	{
		userFound = false;
		passwordMatches = false;
		groupList = new Vector();
	}

	private Vector groupList = new Vector();
	
	private boolean userFound = false;
	private NsConfigurableObject userFolder = null;
	private boolean passwordMatches = false;
	private String userID;
	private String password;

	///////////////////////////////////////////////////////////////
	/**
	 * This method is called from the TreeBrowser as it enters 
	 * a node in the browse.
	 */
	public void enteringNode(NsConfigurableObjectAbstract node)
	throws StorageException
	{
		NsConfigurableObject realObject = super.lowLevelServices.loadRealConfigurableObject( node.getKey() );
		if( realObject.isa( "com.jalrilor.configurator.common.types.User" ) )
		{
			if( node.getDisplayText().equals( userID ) )
			{
				userFound = true;
				if( node.isa( "com.jalrilor.configurator.common.types.User" ) )
				{
					CConfigurable object;
					try
					{
						object = 
							CConfigurable.loadConfigurable( 	node.getKey(),
									super.lowLevelServices,
									NsConfigurationUserContext.getKernelUserContext() );
						if( password.equals( object.getFieldValue( "PASSWORD.PASSWORD" ) ) )
						{
							passwordMatches = true;
						}
					}
					catch( AccessViolationException e )
					{								
					}
				}
				NsConfigurableObject group = 
					super.lowLevelServices.loadRealConfigurableObject( node.getParent() );
				groupList.addElement( group.getDisplayText() );
			}
		}
		else if( realObject.isa( "com.jalrilor.configurator.common.types.UserFolder" ) )
		{
			userFolder = realObject;
		}
	}

	///////////////////////////////////////////////////////////////
	/**
	 * This method is called from the TreeBrowser as it exits 
	 * a node in the browse.
	 */
	public void exitingNode(NsConfigurableObjectAbstract node)
	throws StorageException
	{		
	}

	///////////////////////////////////////////////////////////////
	/**
	 * This method is called from the TreeBrowser as it starts 
	 * the walk.
	 */
	public void browserBegin()
	{
	}

	///////////////////////////////////////////////////////////////
	/**
	 * This method is called from the TreeBrowser when it completes 
	 * the walk.
	 */
	public void browserEnd()
	{
	}

	public String getDescription()
	{
		return "User manager";
	}

}

/*
 * Accepts client connections, routes each incoming protocol message to a handler, and relays data
 * events raised by the low-level services back to the connected clients. The constructor registers
 * the server for data events and finds the server setup root that all user and group lookups
 * search under. receive is synchronized and dispatches by action code; most requests run inside a
 * storage transaction guarded by the interactive semaphore, while longer work is handed to
 * ServerOperation threads. Events raised on a ServerOperation thread are held per transaction in
 * deferredEvents until propagateEventsToClients or dropEvents is called for that transaction.
 * userPool, _clientViews and _requestServer are kept in step as clients join and leave, and a
 * login-contention exchange arbitrates when only one user may be logged on.
 */
package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.DirectoryEntryImpl;
import com.ixrolio.optivity.configurator.OperationSemaphore;
import com.ixrolio.optivity.configurator.RowIDImpl;
import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.ixrolio.optivity.configurator.common.CurrentTimeCommand;
import com.ixrolio.optivity.configurator.common.LoginConflictCommand;
import com.ixrolio.optivity.configurator.events.CreateIndexedAttributeEventImpl;
import com.ixrolio.optivity.configurator.events.DeleteIndexedAttributeEventImpl;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.TableID;
import com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchiveConstants;
import com.jalrilor.configurator.common.AboutCommand;
import com.jalrilor.configurator.common.CancelOperationCommand;
import com.jalrilor.configurator.common.ClientContext;
import com.jalrilor.configurator.common.ConfigurableObjectRepresentation;
import com.jalrilor.configurator.common.DataEvent;
import com.jalrilor.configurator.common.DataEventObserver;
import com.jalrilor.configurator.common.EventObjectBinding;
import com.jalrilor.configurator.common.LicenseExceededCommand;
import com.jalrilor.configurator.common.LoginRejectedCommand;
import com.jalrilor.configurator.common.MoveCommand;
import com.jalrilor.configurator.common.MultiplePropertyCommand;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsConfigurableObjectProxy;
import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.NsConfigurationServerAdminMessage;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsHyperLink;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.ObjectAccessControlUpdatedDataEvent;
import com.jalrilor.configurator.common.ObjectDeletedDataEvent;
import com.jalrilor.configurator.common.PropertyChangedDataEvent;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.SetFolderPaletteCommand;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.common.TelnetInfoCommand;
import com.jalrilor.configurator.common.types.User;
import com.jalrilor.configurator.common.types.UserGroup;
import com.jalrilor.configurator.shell.Shell;
import com.jalrilor.net.MessageProcesser;
import com.jalrilor.net.NsClientProxyThread;
import com.jalrilor.net.NsProtocolMessage;
import com.jalrilor.net.NsServer;
import com.jalrilor.net.NsTelnet;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.CommandListener;
import com.jalrilor.util.CommandSource;
import com.jalrilor.util.EncryptionProvider;
import com.jalrilor.util.Flags;
import com.jalrilor.util.ICommand;
import com.jalrilor.util.IConsoleObserver;
import com.jalrilor.util.IPointCastCommand;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsUserMessage;
import com.jalrilor.util.ObjectFile;
import com.jalrilor.util.Privilege;
import com.jalrilor.util.ProcessManager;
import com.jalrilor.util.Request;
import com.jalrilor.util.Security;
import com.jalrilor.util.SimpleEncrypter;
import com.jalrilor.util.UserID;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/** 
 * The NsConfigurationServer class provides the main server support for the
 * configuration server.
 */  
public class NsConfigurationServer extends NsServer implements DataEventObserver, CommandSource, IConsoleObserver
{

//////////////////////////////////////////////////////////////////////////////
//  ATTRIBUTES
//////////////////////////////////////////////////////////////////////////////

// constant values

  /** Token representing a space string */
  private static final String space = " " ;
  /** Token representing a comma */
  private static final String comma = "," ;
  /** Token representing a horizontal tab */
  private static final String tab = "\t" ;
  
  /**
   * Client Proxy - Request Server table
   */
  private Hashtable _requestServer = new Hashtable();
  
  /**
   * Client Proxy - Client View table
   */
  private Hashtable _clientViews = new Hashtable();
    
  /** Simple flag which if true indicates that only one client can
   *  log in at a time.
   */
  public static boolean _oneUserAllowed = false;
  
  /** Key to the root of server setup information */
  private static NsKey _serverSetup;

  /** list of observers told when users log on or off */
  private Vector userObservers = new Vector();

  /** list of things that need to receive NsServerMessages */
  private Vector messageProcessers = new Vector();

  /** Command listeners */
  private Vector commandListenerVector = new Vector();

  /** List of currently active client user contexts */
  private Vector userPool = new Vector();
  /** The low level services provided by the model level database classes */
  private LowLevelServices lowLevelServices ;
  /** The Vector of telnet sessions */
  private Vector telnetSessionVector = new Vector() ;
  
  /** List of all pending client notifications */
  private Hashtable deferredEvents = new Hashtable();

//////////////////////////////////////////////////////////////////////////////
//  METHODS
//////////////////////////////////////////////////////////////////////////////

  /**
   * Constructs a NsConfigurationServer listening on the configured TCP port.
   * 
   * @param lowLevelServices the low level services to register with */
  NsConfigurationServer(LowLevelServices lowLevelServices)
  {
    // The base server listens on the port held in ServerContext when this constructor runs.
    super( ServerContext.tcpPort ) ;
    // lowLevelServices must be assigned before the register call and initAccessControlServices
    // below, because both use it.
    this.lowLevelServices = lowLevelServices;

    // create the event binding to register with the LowLevelServices class
    // so that we will be receiving events
    
    EventObjectBinding[] bindings =
    {
      new EventObjectBinding("com.jalrilor.configurator.common.DataEvent",
      "com.jalrilor.configurator.common.NsConfigurableObjectAbstract")
    } ;
    // The single binding asks for DataEvents about NsConfigurableObjectAbstract objects; they
    // arrive through notify(DataEvent) and from there reach the clients.
    lowLevelServices.register(this, bindings) ;
    // Sets the static _serverSetup key. getUserID, getKeyForUserID, getUserPermissions and the
    // permission setters all select users and groups under it, so it has to be set before any
    // logon is processed.
    initAccessControlServices();
    // When the flag is set, the low-level services and this server are also exported so they can
    // be reached remotely.
    if(ServerContext.exportRMI)
    {
      Server.export(lowLevelServices, this);
    }
    // Registering as a console observer is what routes typed keys to notify(char).
    NsLog.addConsoleObserver(this);
  }


  /**
   * Receives a key which was typed at the console.
   *
   * @param key a key which was typed at the console
   */
  public void notify(char key)
  {
    // Keys are case-sensitive: 's' lists running operations, 'S' shows free semaphores, 'a' shows
    // about information, 'b' dumps the temporary tree and 'e' lists deferred events. Any other key
    // is ignored.
    if (key=='s')
    {
      ProcessManager processManager = ProcessManager.getCurrent();
      NsLog.inform("Current server operations:");
      NsLog.inform(processManager.toString());
    } else if (key=='S')
    { 
      NsLog.inform("Available Server Semaphores " + OperationSemaphore.getCurrent().getAvailableSemaphores() );
      NsLog.inform("Available User Interactive Semaphores " 
            + OperationSemaphore.getCurrent().getAvailableInteractiveSemaphores());
    } else if (key=='a')
    {
      NsLog.inform("About Information:\n" + AboutInfo.getAboutInfo(true, true));
    } else if (key=='b')
    {
      lowLevelServices.dumpTempTree();
    } else if (key=='e')
    {
      printPendingEvents();
    } 
  }

  /**
   * Always true; nothing here ever reports the server as inactive.
   */
  public boolean isActive()
  {
    return true;
  }

  /**
   * Searches only the direct children of the local root for one whose display text equals a
   * catalogue string, and records that child's key as the server setup root. If nothing matches,
   * _serverSetup keeps its previous value, which is null on first use.
   */
  protected void initAccessControlServices()
  {
    String adminRootName = ServerContext.serverMC.get(120);
    Enumeration rootKids = lowLevelServices.loadRealConfigurableObject(
      NsConstants.LOCAL_ROOT_KEY).getSubObjects().elements();
    for(;rootKids.hasMoreElements();)
    {
      NsKey k = (NsKey)rootKids.nextElement();
      NsConfigurableObjectAbstract obj = lowLevelServices.loadConfigurableObject(k);
      // The null check comes first because some children may have no display text, and calling
      // equals on it would throw.
      if(obj.getDisplayText() != null && obj.getDisplayText().equals(adminRootName))
      {
        _serverSetup = k;
        // The first matching child wins; any later child with the same display text is ignored.
        break;
      }
    }
  }

  /**
   * Shutdown the server, notifying all users.
   */
  public synchronized void shutdown()
  {
    // Any Throwable, including one from getLocalHost, ends the remaining steps silently, so
    // clients after the failing one may not be told and the lock file may stay.
    try
    {
      // Running operations are stopped before clients are told, so no operation keeps sending to a
      // connection that is being closed.
      ProcessManager.getCurrent().stopAll(true); // interrupt all running threads
      // notify connected clients of shutdown
      NsLog.warning("Closing client connections...");
      NsProtocolMessage disconnect = new NsProtocolMessage();
      disconnect.setAction(NsConfigurationProtocolMessage.LOGOFF);
      // Iterates over a copy because removeClientProxyThread removes entries from userPool while
      // this loop runs. Walking the live Vector would skip users.
      Enumeration users = ((Vector)userPool.clone()).elements();
      while (users.hasMoreElements())
      {
        NsConfigurationUserContext u =
          (NsConfigurationUserContext)users.nextElement();
        // The LOGOFF message is built once and sent to each user before that user's notice.
        u.send(disconnect);
        String[] args = new String[0] ;
        // The notice is rebuilt for each user with severity 4 and the local host name. An empty
        // argument array is passed because the text is already complete.
        NsUserMessage userMessage = new NsUserMessage(4, 
          "The server \"" + InetAddress.getLocalHost().getHostName() + 
          "\" has shutdown. You have been logged off.", args) ;
        // sendMessage wraps the notice in an ERROR_MESSAGE action, the same path used for real
        // errors.
        sendMessage(u, userMessage, null);
        NsConfigurationClientProxyThread proxyThread = u.getClientProxyThread();
        // removeClientProxyThread is synchronized on this server as well; the lock is already
        // held, so the call re-enters without blocking.
        removeClientProxyThread(proxyThread);
      }
      // Gracefully remove lock file
      File file = new File("."+File.separator+NsConstants.SERVER_LOCK_FILE);
      // The lock file is looked up relative to the working directory, so it is only found when the
      // server runs from the directory that created it.
      if( file.exists() )
          file.delete() ;
      NsLog.warning("Server stopped.");
    }
    catch (Throwable e)
    {
      // errors during shutdown are ignored
    }
  }

  
  /**
   * Observers get addUser from do_LOGON and removeUser from removeClientProxyThread, and only for
   * authenticated users in both cases.
   */
  public void register(UserObserver observer)
  {
    userObservers.addElement(observer);
  }

  /** register a class to be given a chance to process messages from
   *  clients before the NsServer does
   */
  public void register(MessageProcesser processer)
  {
    // Processors are asked in registration order at the start of receive. Each one that accepts a
    // message processes it in its own transaction, and the normal dispatch still follows.
    messageProcessers.addElement(processer);
  }

  /** Command listener support... 
   */
  public boolean register(CommandListener listener)
  {
    // Always returns true. Registering the same listener twice makes handOn call it twice for each
    // command.
    commandListenerVector.addElement(listener);
    return true;
  }
  
  public boolean deregister(CommandListener listener)
  {
    // Always returns true, whether or not the listener was registered. Only the first occurrence
    // of a duplicate is removed.
    commandListenerVector.removeElement(listener);
    return true;
  }
  
  /**
   * Create a NsConfigurationClientProxyThread and a new NsConfigurationUserContext,
   * associate the two, add the user context to the set of active users, start the
   * client proxy thread and create the client view and request server for the user.
   */
  public synchronized void spawnClientProxyThread(String host, int port,
    InputStream is, OutputStream os)
  {
    // create user context/proxy thread association
    NsConfigurationUserContext userContext = new NsConfigurationUserContext();
    // Each connection gets a fresh user context. The context enters userPool and activeUsers
    // before it is authenticated; receive later drops it from the pool if it sends anything other
    // than a logon.
    NsLog.trace("NsConfigurationServer::spawnClientProxyThread()") ;
    // The proxy thread and the context reference each other: the thread is built with the context,
    // and the context is then given the thread.
    NsConfigurationClientProxyThread theConfigurationClientProxyThread =
      new NsConfigurationClientProxyThread(userContext, this, is, os) ;
    theConfigurationClientProxyThread.setHostname(host) ;
    theConfigurationClientProxyThread.setPort(port) ;
    userContext.setClientProxyThread(theConfigurationClientProxyThread) ;
    // Joining the pool at this point means the connection already counts toward checkUsersLimit
    // when its own logon is checked.
    userPool.addElement(userContext);
    ServerContext.activeUsers.addElement( userContext ) ;
    // The thread starts before the view and request-server entries exist. Because this method and
    // receive are both synchronized on this server, any call to receive blocks until the two puts
    // below have run.
    theConfigurationClientProxyThread.start() ;
    // Every handler that looks up _clientViews for this context depends on this entry.
    // removeClientProxyThread is what removes it.
    _clientViews.put( userContext, new ClientEventView( userContext ) );
    // The per-user request server is what RequestExecutorOperation finds through the
    // _requestServer table when a Request command arrives.
    _requestServer.put(userContext, new SynchronousRequestServer( userContext));
  }

  /**
   * Adds a context that has no connection of its own. It gets an event view but no request server,
   * and this method is not synchronized like spawnClientProxyThread.
   */
  public void addUserView(NsConfigurationUserContext userContext) 
  {
     userPool.addElement(userContext);
     ServerContext.activeUsers.addElement( userContext ) ;
    _clientViews.put( userContext, new ClientEventView( userContext ) );    
  }
  
  /**
   * Get the handshake string for this server and return it.  Call
   * badHandshake() in the event that the client's handshake is bad.
   * @return the server's handshake string
   */
  public String getHandshake()
  {
    // Returns the shared handshake constant that a client must send for the connection to be
    // accepted.
    return NsConstants.HANDSHAKE;
  }
  
  /**
   * Called in the event of a bad handshake (i.e. the client connected to the
   * port failed to send the correct handshake string).
   */
  public void badHandshake()
  {
    // Only logs; closing the connection after a bad handshake is left to the caller.
    NsLog.error("Bad handshake received from client: possible version mismatch"
      +" and/or web server misconfiguration.");
  }

  /**
   * Kill a client proxy thread
   * 
   * @param aClientProxyThread the client proxy thread to kill */
  public synchronized void removeClientProxyThread(NsClientProxyThread aClientProxyThread)
  {
    // At this point, this operation should be serialized
    for(int i=0;i<userPool.size();i++)
    {
      // Contexts are matched by their proxy thread's equals, so several contexts sharing one
      // thread would all be torn down.
      NsConfigurationUserContext userContext =
          (NsConfigurationUserContext)userPool.elementAt(i);
      NsConfigurationClientProxyThread proxyThread = userContext.getClientProxyThread();
      if(proxyThread != null && proxyThread.equals(aClientProxyThread))
      {
        // The context is closed before its view, so nothing more is sent through it while the rest
        // of the cleanup runs.
        userContext.close() ;
        
        // Removing the view first stops notify and propagateEventsToClients from finding it in
        // filtered mode.
        ClientEventView clientView = (ClientEventView) _clientViews.remove(userContext);
        clientView.close();
        _requestServer.remove( userContext );    
  
        // Observers only heard addUser for authenticated users in do_LOGON, so only those get
        // removeUser here.
        if (userContext.isAuthenticated())
        {
          for (int j=0;j<userObservers.size();j++)
          {
            ((UserObserver)userObservers.elementAt(j)).removeUser(userContext);
          }
          Date currentTime = new Date(System.currentTimeMillis());
          // Two log formats: with a user name, or with only the host part when the context never
          // set a name.
          if (userContext.getUserName()!=null)
          {
            NsLog.inform( ServerContext.serverMC.get(123)
              +userContext.getUserName()+"@"+userContext.getClientProxyThread().toString()
              +" - "+currentTime.toLocaleString() );
          } else {
            NsLog.inform( ServerContext.serverMC.get(123)
              +"@"+userContext.getClientProxyThread().toString()
              +" - "+currentTime.toLocaleString() );
          }
        } // if
      
        // The context leaves the pool, activeUsers and the low-level services in that order. Once
        // removed from activeUsers it no longer counts toward checkUsersLimit.
        userPool.removeElementAt(i);
        ServerContext.activeUsers.removeElement( userContext ) ;
        lowLevelServices.removeUser(userContext);
        // The thread is shut down last, after all bookkeeping, so a failure while shutting it down
        // does not leave a stale pool entry.
        proxyThread.shutdown();
      } // if(proxyThread != null && proxyThread.equals(aClientProxyThread))
    } // for
  }


  /////////////////////////////////////////////////////////////////////////////
  //  RELAY DATA EVENTS TO CLIENT
  /////////////////////////////////////////////////////////////////////////////
  
    public void notify(DataEvent event)
    {
        // Default path: server and client listeners are both enabled, and no target is preloaded,
        // so notify loads the object itself.
        notify(event, true, true, null);    
    }
  
  
    /**
     * Chooses between two delivery modes with ServerContext.filterClientEvents. Filtered mode lets
     * each user's ClientEventView decide; unfiltered mode sends one DATA_EVENT message directly to
     * every user allowed to read the object.
     */
    public void notify(DataEvent event, boolean serverListenersEnabled, 
    boolean clientListenersEnabled, CConfigurable eventTarget)
    {
        // A deleted object cannot be loaded any more, so deletion events travel without a
        // representation.
        boolean sendObjectRepresentation = !(event instanceof ObjectDeletedDataEvent);

        if(ServerContext.filterClientEvents)
        {
            // In filtered mode deferral is checked before clientListenersEnabled. An event queued
            // here is delivered later by propagateEventsToClients whatever that flag was.
            if(deferEvent(event) == false)
            {            
                try
                { 
                  // The target is loaded as the system user so its representation is not cut down
                  // to one client's rights. A deletion with server listeners disabled skips the
                  // load entirely.
                  if (eventTarget == null &&
                    (serverListenersEnabled || sendObjectRepresentation))
                  {
                      eventTarget = loadConfigurable(event.key, 
                          ServerContext.systemUserContext);
                  }
    
                  // A snapshot of the pool is taken so users joining or leaving during the sends
                  // do not disturb the loop.
                  NsConfigurationUserContext[] userArray = 
                      new NsConfigurationUserContext[userPool.size()];
                  userPool.copyInto(userArray);
                            
                  boolean isReadable = false;  
                  ConfigurableObjectRepresentation oRep = null;
                  if (eventTarget != null)
                    oRep = eventTarget.representation();
                    
                  // With clientListenersEnabled false the loop body never runs, but the target was
                  // still loaded above.
                  for (int j=0; clientListenersEnabled && 
                    (j<userArray.length); j++)
                  {
                      ClientEventView clientView = (ClientEventView)
                      _clientViews.get(userArray[j]);
                      if( clientView != null)
                      {
                        // Deletions reach every view without a representation, and access-control
                        // updates reach every view whatever the user's rights. Other events reach
                        // only users who have READ on the object.
                        if( event instanceof ObjectDeletedDataEvent )
                        {
                            clientView.notify(event, null);
                        }
                        else if (event instanceof ObjectAccessControlUpdatedDataEvent)
                        {
                            clientView.notify(event, oRep);
                        }
                        else
                        {
                            if( eventTarget != null )
                            {
                                // Read permission is checked against each user's own UserID, so
                                // two users can see different streams for the same object.
                                isReadable = eventTarget.permits(
                                    userArray[j].getUserID(), Privilege.READ);
                                if( isReadable )
                                {
                                    clientView.notify(event, oRep);
                                }
                            }
                        }
                      }
                  }
                }
                catch(AccessViolationException accessViol)
                {
                    // Loading as the system user is expected always to pass the access check. This
                    // branch only logs, and no client is told.
                    NsLog.severe("Unexpected: System Kernel not granted read access during notify: "+event);
                }
            }
        }
        else
        {
            // Unfiltered mode: eventsToSend decides whether any client gets the message, and oRep
            // is attached only for events that carry a representation.
            boolean eventsToSend = false;
            ConfigurableObjectRepresentation oRep = null;
            
            try
            {
              if (eventTarget == null &&
                (serverListenersEnabled || sendObjectRepresentation))
              {
                  eventTarget = loadConfigurable(event.key, 
                      ServerContext.systemUserContext);
              }
            
              // A loaded target always means something will be sent. If the target is null,
              // sending still happens for deletions or when server listeners are enabled. Example:
              // a property change whose object does not load, with server listeners disabled,
              // gives eventsToSend false, and nothing is sent.
              if (eventTarget != null)
              {
                if (sendObjectRepresentation)
                  oRep = eventTarget.representation();
                eventsToSend = true;
              }
              
              if (eventTarget == null)
                eventsToSend = serverListenersEnabled || !sendObjectRepresentation;
            }
            catch(AccessViolationException accessViol)
            {
                NsLog.severe("Unexpected: System Kernel not granted read access during notify: "+event);
            }
    
            // Deferral is only considered when something would be sent, unlike filtered mode,
            // where it is considered first.
            if( clientListenersEnabled && eventsToSend )
            {   
                if( deferEvent(event) == false)
                {
                    // One message is built and shared by every recipient: the event first, then
                    // the representation if there is one.
                    NsProtocolMessage dataEventBurstMessage = new NsProtocolMessage();
                    dataEventBurstMessage.setAction(NsConfigurationProtocolMessage.DATA_EVENT);
                    dataEventBurstMessage.setNextArgument( event );
                    if( oRep != null )
                     dataEventBurstMessage.setNextArgument( oRep );
                    NsConfigurationUserContext[] userArray = 
                        new NsConfigurationUserContext[userPool.size()];
                    userPool.copyInto(userArray);
                    for (int j=0; j<userArray.length; j++)
                    {
                        NsConfigurationUserContext theUser = userArray[j] ;
                        // Non-deletion events need a readable target. If the system load gave
                        // null, the object is retried with this user's context, and the first
                        // successful load is reused for the users after it.
                        if( ! (event instanceof ObjectDeletedDataEvent) )
                        {
                            if( eventTarget == null )
                            {
                                eventTarget = loadConfigurable(event.key, theUser);
                            }
            
                            // Access-control updates go to every user who can load the object,
                            // even without READ permission.
                            if( eventTarget != null && 
                                (eventTarget.permits(theUser.getUserID(), Privilege.READ) || 
                                (event instanceof ObjectAccessControlUpdatedDataEvent)) )
                            {
                                theUser.send(dataEventBurstMessage) ;
                            }
                        }
                        else
                        {
                            // Deletions are sent to every user in the snapshot without a
                            // permission check.
                            theUser.send(dataEventBurstMessage) ;
                        }
                    } // end for
                } // end if
            } // end if
        } // end else
    } // end notify
    
    
    /** Check whether the event should be held back until the transaction of
     *  the current server operation ends.
     *  Returns true if the event is deferred
     */
    private boolean deferEvent(DataEvent event)
    {
        // Returns true only when the event has been queued. The caller must then skip immediate
        // delivery and rely on propagateEventsToClients or dropEvents for the event's transaction.
        boolean deferred = false;
        // deferredEvents is created with the object, so this lazy creation only matters if the
        // table was cleared to null elsewhere.
        if( deferredEvents == null )
            deferredEvents = new Hashtable();
        // Shell threads always deliver at once, and so does any thread that is neither a Shell nor
        // a ServerOperation.
        if( Thread.currentThread() instanceof Shell )
        {
          // Always notify client immediately from this shell thread
          deferred = false;
        }
        else if( Thread.currentThread() instanceof ServerOperation )
        {
            // Defer event until this transaction is committed or rolled back
            ServerOperation oper = (ServerOperation)Thread.currentThread();
            // Scheduled operations bypass deferral, so their events go out immediately even before
            // their transaction ends.
            if( oper._isScheduledOperation )
                return false;
            // Events are grouped by transaction id, boxed as an Integer so it can serve as a
            // Hashtable key.
            Integer transID = new Integer( oper.getTransactID() );

            Vector eventsForTransaction = (Vector)deferredEvents.get(transID);
            if( eventsForTransaction == null )
            {
                eventsForTransaction = new Vector();
                deferredEvents.put(transID,eventsForTransaction);
            }
            // Events are appended in arrival order, and propagateEventsToClients replays them in
            // that same order.
            eventsForTransaction.addElement(event);
            deferred = true;
        }
        return deferred;
    }
    
    private void printPendingEvents()
    {
        // Backs the 'e' console key. It prints each transaction id with its event count and the
        // toString of each queued event.
        NsLog.inform("Pending client events:");
        
        if( ( deferredEvents == null ) || ( deferredEvents.size() == 0 ) )
        {
            NsLog.inform("    There are no pending deferred client events.");
            return;
        }
        
        Enumeration enumeration = deferredEvents.keys();
        while(enumeration.hasMoreElements())
        {
            Integer trans = (Integer)enumeration.nextElement();
            Vector events = (Vector)deferredEvents.get(trans);
            if( events != null )
            {
                NsLog.inform("    There are " 
                    + events.size() 
                    + " pending client events for transaction " 
                    + trans + ":");
                for( int i=0; i< events.size(); i++ )
                {
                    DataEvent event = (DataEvent)events.elementAt(i);
                    NsLog.inform("        " + event.toString());
                }
            }
        }
    }
    
    /** (Re)propogate all data events associated with the 
     *  specified transaction to all clients */
    protected void propagateEventsToClients(int transactID)
    {
        // Replays the events queued for one transaction using the same two modes as notify, but
        // server listeners are not considered. Each non-deletion event's target is always loaded
        // as the system user first.
        Integer transID = new Integer( transactID );
        Vector events = (Vector)deferredEvents.get(transID);
        
        NsConfigurationUserContext[] userArray = 
            new NsConfigurationUserContext[userPool.size()];
        // One pool snapshot is shared by all the replayed events, so a user who joins during the
        // replay gets none of them.
        userPool.copyInto(userArray);
        
        // Perform actual notification here, including filtering
        for( int i=0; ((events != null) && (i< events.size())); i++ )
        {
            // The events Vector may be null when the transaction raised nothing; the loop
            // condition then stops before the first pass.
            DataEvent event = (DataEvent)events.elementAt(i);
            
            boolean sendObjectRepresentation = !(event instanceof ObjectDeletedDataEvent);
            CConfigurable eventTarget = null;
            
            // Deletions are not loaded, because their object is already gone and no representation
            // is needed.
            if (sendObjectRepresentation)
            {                                  
              eventTarget = loadConfigurable(event.key,
                      ServerContext.systemUserContext);
            }
            
            if(ServerContext.filterClientEvents)
            {
                try
                {                     
                    boolean isReadable = false;
                    ConfigurableObjectRepresentation oRep = null;
                    if (eventTarget != null)
                      oRep = eventTarget.representation();
                    
                    for (int j=0; j<userArray.length; j++)
                    {
                        ClientEventView clientView = (ClientEventView)
                            _clientViews.get(userArray[j]);
                        if( clientView != null)
                        {
                          // Same rules as filtered notify: deletions reach every view,
                          // access-control updates reach every view, and other events reach only
                          // readers.
                          if( event instanceof ObjectDeletedDataEvent )
                          {
                            clientView.notify(event, null);
                          }
                          else if (event instanceof ObjectAccessControlUpdatedDataEvent)
                          {
                            clientView.notify(event, oRep);
                          }
                          else
                          {
                            if( eventTarget != null )
                            {
                                isReadable = eventTarget.permits(
                                  userArray[j].getUserID(), Privilege.READ);
                                if( isReadable )
                                {
                                    clientView.notify(event, oRep);
                                }
                            }
                          }
                        }
                    }
                }
                catch(AccessViolationException accessViol)
                {
                  NsLog.severe("Unexpected: System Kernel not granted read access during notify: "+event);
                }
            }
            else // don't filter client events
            {
                boolean eventsToSend = false;
                ConfigurableObjectRepresentation oRep = null;
            
                try
                {
                  // Unlike notify, a null target sends only deletions. A property change to an
                  // object that no longer loads when the transaction's events are replayed is
                  // dropped.
                  if (eventTarget != null)
                  {
                    if (sendObjectRepresentation)
                      oRep = eventTarget.representation();
                    eventsToSend = true;
                  }
              
                  if (eventTarget == null)
                    eventsToSend = !sendObjectRepresentation;
                }
                catch(AccessViolationException accessViol)
                {
                  NsLog.severe("Unexpected: System Kernel not granted read access during notify: "+event);
                }
    
                if( eventsToSend )
                {   
                    // One shared message per event; the event is first, then the representation if
                    // one was built.
                    NsProtocolMessage dataEventBurstMessage = new NsProtocolMessage();
                    dataEventBurstMessage.setAction(NsConfigurationProtocolMessage.DATA_EVENT);
                    dataEventBurstMessage.setNextArgument( event );
                    if( oRep != null )
                     dataEventBurstMessage.setNextArgument( oRep );
                    for (int j=0; j<userArray.length; j++)
                    {
                        NsConfigurationUserContext theUser = userArray[j] ;
                        if( ! (event instanceof ObjectDeletedDataEvent) )
                        {
                            if( eventTarget == null )
                            {
                                eventTarget = loadConfigurable(event.key, theUser);
                            }
            
                            // An access-control update reaches every user once the target is
                            // loaded, even without READ permission; other events need READ.
                            if( eventTarget != null && 
                                (eventTarget.permits(theUser.getUserID(), Privilege.READ) || 
                                (event instanceof ObjectAccessControlUpdatedDataEvent)) )
                            {
                                theUser.send(dataEventBurstMessage) ;
                            }
                        }
                        else
                        {
                            theUser.send(dataEventBurstMessage) ;
                        }
                    } // end for
                } // end if
            }
        } // end for
        // The queue is removed only after every event has been handled. Removing a transaction
        // that queued nothing leaves the table unchanged.
        deferredEvents.remove(transID);
    }
    
    /** Remove all pending deferred notifications for the specified transaction*/
    protected void dropEvents(int transactID)
    {
        // Discards the queued events without delivering them; a transaction with nothing queued
        // leaves the table unchanged.
        Integer transID = new Integer( transactID );
        deferredEvents.remove(transID);
    }

//////////////////////////////////////////////////////////////////////////////
//  PROCESS CLIENT REQUEST
//////////////////////////////////////////////////////////////////////////////

  /**
   * Receive a NsProtocolMessage from the specified client proxy.
   *
   * @param userContext the user context of the client proxy the NsProtocolMessage was received from
   * @param message the received NsProtocolMessage
   */
  public synchronized void receive(NsConfigurationUserContext userContext, NsProtocolMessage message)
  {
    // An unauthenticated sender is dropped from the pool unless it is logging on or is the user
    // waiting on login contention. It can still send RELOGON, which puts it back just below.
    if( (userContext!=_requestingUser)
         && (message.getAction() != NsConfigurationProtocolMessage.LOGON) 
         && (!userContext.isAuthenticated()) )
    {
      // Keep unauthenticated users out of the pool unless they are logging on
      userPool.removeElement(userContext);
    }

    // RELOGON re-adds an unauthenticated context to the pool. The switch has no case for RELOGON,
    // so apart from this only the closing ACK follows.
    if(!userContext.isAuthenticated() && (message.getAction() == NsConfigurationProtocolMessage.RELOGON))
    {
      userPool.addElement(userContext);
    }
    // Unauthenticated users get through only for LOGON, RELOGON, or a COMMAND from the contention
    // requester. Anything else is answered with a bare ACK so the client's burst still ends.
    if(!userContext.isAuthenticated() && (message.getAction() != NsConfigurationProtocolMessage.LOGON)
        && (message.getAction() != NsConfigurationProtocolMessage.RELOGON)
        && !((userContext==_requestingUser) && (message.getAction() == NsConfigurationProtocolMessage.COMMAND)))
    {
      // Not logged on: the request is not carried out, but the burst is still ended with the ACK.
      NsProtocolMessage response = new NsProtocolMessage();
      response.setAction(NsConfigurationProtocolMessage.ACK);
      userContext.send(response);
      return;
    }
      // The action code is read once and reused by the switch and by both finally blocks, which
      // must agree on whether a semaphore was taken.
      int messageActionCode = message.getAction() ;

    // Sets this client as the target for OutputMunger messages, such as the busy notice below.
    OutputMunger.setCurrentUser( userContext );

    // -1 means no transaction is open. The catch blocks and the finally only roll back or commit
    // when transactID is at least 0.
    int transactID = -1 ;
    boolean transactionRolledBack = false ;
    boolean gotSemaphore = false;
    
    try
    {
    	 // Each processor that accepts the message gets its own transaction, committed right away,
    	 // and dispatch still continues afterwards. A later transaction reuses the same transactID
    	 // variable.
    	 for (int i =0; i<messageProcessers.size(); i++)
    	 {
    		  MessageProcesser mp = (MessageProcesser)messageProcessers.elementAt(i);
    		
    	     if (mp.acceptsMessage(message))
    	     {
    	    	NsLog.trace("Sending message to message processor: " + i + " " + mp.toString() );
    	    	// The thread mapping lets low-level calls made inside the processor find the open
    	    	// transaction from the current thread.
    	    	transactID = lowLevelServices.beginTransaction(userContext) ;
    	    	lowLevelServices.setTransactionThreadMapping(
    	    	  Thread.currentThread(), transactID) ;
    	        mp.processMessage(userContext, message);
    	        lowLevelServices.commitTransaction(transactID) ;
    	     }
    	 }

       // COMMAND and PROPERTY_FIELD_CHANGED take no semaphore and open no transaction here.
       // do_COMMAND opens its own transactions or starts threads, and PROPERTY_FIELD_CHANGED runs
       // on an operation thread.
       if(    messageActionCode != NsConfigurationProtocolMessage.COMMAND
           && messageActionCode != NsConfigurationProtocolMessage.PROPERTY_FIELD_CHANGED )
       {
         NsLog.trace("Getting Semaphore for NsConfigurationServer.receive() on "
           + messageActionCode);
         // A non-blocking attempt comes first, so the client is only told to wait when the server
         // is actually busy. The blocking get that follows then waits for the semaphore.
         if( !OperationSemaphore.getCurrent().tryToGetInteractiveSemaphore())
         {
           OutputMunger.munge(this.getName(), "Server is busy performing other operations. Please wait...");
           OperationSemaphore.getCurrent().getInteractiveSemaphore();
           OutputMunger.munge(this.getName(), "Server is ready.");
         }
         // Recorded so the inner finally releases the semaphore only if it was actually acquired.
         gotSemaphore = true ;
         NsLog.trace("Got Semaphore for NsConfigurationServer.receive() on "
           + messageActionCode);

         if( messageActionCode != NsConfigurationProtocolMessage.PROPERTY_FIELD_CHANGED )
         {
            // Opens the request's transaction and maps this thread to it, so handlers and
            // low-level calls on this thread use the same transaction.
            transactID = lowLevelServices.beginTransaction(userContext) ;
            lowLevelServices.setTransactionThreadMapping(
              Thread.currentThread(), transactID) ;
         } 
       }
      // Most handlers get the request's transactID. Telnet, logon, disconnect, logoff, shutdown,
      // command and admin handlers run without it.
      switch (messageActionCode) 
      {
        case NsConfigurationProtocolMessage.GET_FOLDERS_IN :
          do_GET_FOLDERS_IN(userContext, message, transactID);
          break;

        case NsConfigurationProtocolMessage.GET_PROPERTY_SET :
          do_GET_PROPERTY_SET(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.SPECIFY_PROPERTY_CHANGED :
          do_SPECIFY_PROPERTY_CHANGED(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.CUT_FOLDER :
          do_CUT_FOLDER(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.GET_FOLDER_LINKS :
          do_GET_FOLDER_LINKS(userContext, message, transactID);
          break;

        case NsConfigurationProtocolMessage.GET_FOLDER_PALETTE :
          do_GET_FOLDER_PALETTE(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.DELETE_LINK :
          do_DELETE_LINK(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.EDIT_LINK :
          do_EDIT_LINK(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.FOLDER_RENAME :
          do_FOLDER_RENAME(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.SET_PERMISSION_SET :
          do_SET_PERMISSIONS(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.PALETTE_ADD_ITEM :
          do_PALETTE_ADD_ITEM(userContext, message, transactID);
          break;
        // Telnet handlers do no storage work, but a transaction has still been opened above and is
        // committed by the finally.
        case NsConfigurationProtocolMessage.BEGIN_TELNET :
          do_BEGIN_TELNET(userContext, message);
          break;
        case NsConfigurationProtocolMessage.END_TELNET :
          do_END_TELNET(userContext, message);
          break;
        case NsConfigurationProtocolMessage.MESSAGE_FOR_TELNET_HOST :
          do_MESSAGE_FOR_TELNET_HOST(userContext, message);
          break;
        case NsConfigurationProtocolMessage.PASTE_FOLDER_AS_SHORTCUT :
          do_PASTE_FOLDER_AS_SHORTCUT(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.GET_FOLDER_SHORTCUTS :
          do_GET_FOLDER_SHORTCUTS(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.UNDO :
          do_UNDO(userContext, message, transactID);
          break; 
        // LOGON may return early when the user limit or login contention blocks it; the client
        // then gets the ACK from the finally.
        case NsConfigurationProtocolMessage.LOGON :
          do_LOGON(userContext, message);
          break;
        case NsConfigurationProtocolMessage.DISCONNECT :
          do_DISCONNECT(userContext, message);
          break;
        case NsConfigurationProtocolMessage.MOVE_FOLDER :
          do_MOVE_FOLDER(userContext, message, transactID);
          break; 
        case NsConfigurationProtocolMessage.SHUTDOWN :
          do_SHUTDOWN(userContext, message);
          break;
        case NsConfigurationProtocolMessage.LOGOFF :
          do_LOGOFF(userContext, message);
          break;
        case NsConfigurationProtocolMessage.PROPERTY_FIELD_CHANGED :
          do_PROPERTY_FIELD_CHANGED(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.GET_PROPERTY_FIELD :
          do_GET_PROPERTY_FIELD(userContext, message, transactID);
          break;
        
        case NsConfigurationProtocolMessage.GET_USER_ID :
          do_GET_USER_ID(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.GET_ALL_GROUPS :
          do_GET_ALL_GROUPS(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.GET_ALL_USERS :
          do_GET_ALL_USERS(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.LOCK :
          do_LOCK_OBJECTS(userContext, message, transactID);
          break;
        case NsConfigurationProtocolMessage.UNLOCK :
          do_UNLOCK_OBJECTS(userContext, message, transactID);
          break;
        // By the time this case runs, no transaction of the request is open unless a message
        // processor opened one.
        case NsConfigurationProtocolMessage.COMMAND :
          do_COMMAND(userContext, message);
          break;
        case NsConfigurationProtocolMessage.GET_OBJECT :
          do_GET_OBJECT(userContext, message, transactID);
          break;
          
        case NsConfigurationProtocolMessage.SERVER_ADMIN_REQUEST :
          do_SERVER_ADMIN_REQUEST(userContext, message);
          break;
        // Unknown codes, including RELOGON, do nothing here but still get the closing ACK.
        default:
          break;
      }
    } 
    catch(LicenseExceededException licenseE)
    {
        // The client receives a catalogue message with the exception text as details, and the open
        // transaction is rolled back. transactionRolledBack keeps the finally from committing it.
        NsUserMessage userMessage = new NsUserMessage() ;
        userMessage.messageID = 178;
        userMessage.severity = 2;
        userMessage.details = licenseE.toString();
        sendMessage(userContext, userMessage, null);
        if(transactID >= 0)
        {
          lowLevelServices.rollbackTransaction(transactID) ;
          transactionRolledBack = true ;
        }
    }
    catch( StorageException e )
    {
      NsUserMessage userMessage = new NsUserMessage() ;
      // The catalogue message id is taken from the exception's problem description, so the storage
      // layer chooses what the user sees.
      userMessage.messageID = e.getProblemDescription();
      userMessage.severity = 2 ;
      sendMessage(userContext, userMessage, null);
      if(transactID >= 0)
      {
        lowLevelServices.rollbackTransaction(transactID) ;
        transactionRolledBack = true ;
      }
    }
    catch (AccessViolationException accessViol)
    {
      // Notify client
      String[] args = new String[0] ;
      // Builds the access-violation text from the server and client catalogues, followed by the
      // user name, the problem and the object.
      NsUserMessage userMessage = new NsUserMessage(2, 
        ServerContext.serverMC.get(210)+"\n"
          + userContext.commonMC.get(131) + accessViol.userName() + 
          userContext.commonMC.get(169) 
          + accessViol.problem() + accessViol.object(), 
        args) ;

      sendMessage(userContext, userMessage, null);
      if(transactID >= 0)
      {
        lowLevelServices.rollbackTransaction(transactID) ;
        transactionRolledBack = true ;
      }
    }
    catch (OutOfMemoryError e)
    {
      // After an out-of-memory error, garbage collection runs around a full shutdown that logs
      // every client off, and only then is the transaction rolled back.
      System.gc();    // if an OOM exception is thrown, try to free some space and shutdown
      shutdown();
      System.gc(); 

      e.printStackTrace(System.err);
      NsLog.severe("\nError: Out of memory: shutting down all clients.\n"); 
      NsLog.severe("Out of memory exception. Disconnected clients.");
      if(transactID >= 0)
      {
        lowLevelServices.rollbackTransaction(transactID) ;
        transactionRolledBack = true ;
      }
    }
    catch (Throwable e)
    {
      // Unexpected errors go three ways: to stderr, to the log as text and stack trace, and to the
      // client as message 128 with the stack trace as details.
      System.err.println("Severe error encountered while processing client request:");
      System.err.println(e.toString());
      e.printStackTrace(System.err);
      NsLog.error(128, ServerContext.commonMC);
      NsLog.error(e.toString());
      ByteArrayOutputStream bs = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(bs);
      e.printStackTrace(ps);
      NsLog.error(bs.toString());
      // report error to user via server error message
      NsLog.trace("writing user message...");
      NsUserMessage userMessage = new NsUserMessage() ;
      userMessage.messageID = 128 ;
      userMessage.severity = 2 ;
      userMessage.details = bs.toString() ;
      NsLog.trace("user message trace: " + userMessage.details);
      NsLog.trace("sending user message...");
      sendMessage(userContext, userMessage, null);
      NsLog.trace("done.");
      if(transactID >= 0)
      {
        lowLevelServices.rollbackTransaction(transactID) ;
        transactionRolledBack = true ;
      }
    }
    // CLEANUP: tell the client this burst is finished and end the transaction.
    finally
    {
      try
      {
        // The ACK is always sent, after normal replies and after error messages alike. Clients use
        // it to know that the whole burst for this request has ended.
        NsProtocolMessage response = new NsProtocolMessage();
        response.setAction(NsConfigurationProtocolMessage.ACK);
        userContext.send(response);
        // The transaction is committed only when nothing rolled it back; the thread mapping is
        // then cleared in both cases.
        if(!transactionRolledBack && (transactID >= 0))
        {
          lowLevelServices.commitTransaction(transactID) ;
        }
        lowLevelServices.clearTransactionThreadMapping(
          Thread.currentThread());
      }
      finally
      {
        // The nested finally ensures the semaphore is released even if sending the ACK or
        // committing throws.
        if(    messageActionCode != NsConfigurationProtocolMessage.COMMAND
            && messageActionCode != NsConfigurationProtocolMessage.PROPERTY_FIELD_CHANGED )
        { 
          if( gotSemaphore )
          {
            NsLog.trace("Dropping Semaphore for NsConfigurationServer.receive() on "
              + message.getAction());
            OperationSemaphore.getCurrent().dropInteractiveSemaphore();
            NsLog.trace("Dropped Semaphore for NsConfigurationServer.receive() on "
              + message.getAction());
          }
        }
      }
    }
  }
  
  private void sendMessage(NsConfigurationUserContext userContext, 
    NsUserMessage message, String[] args)
  {
      // Every user notice, error or informational, is sent with the ERROR_MESSAGE action, and the
      // NsUserMessage is its only argument.
      NsProtocolMessage response = new NsProtocolMessage();
      response.setAction(NsConfigurationProtocolMessage.ERROR_MESSAGE);
      response.setNextArgument(message);
      userContext.send(response);
  }
  
  /**
   * Load the CConfigurable with the specified key
   * 
   * @param key the key to load a CConfigurable for
   * @return a new CConfigurable */
  public CConfigurable loadConfigurable(NsKey key, NsConfigurationUserContext context)
  {
    // Loads without a transaction id; notify and propagateEventsToClients use this form with the
    // system or a user context.
    return CConfigurable.loadConfigurable(key, lowLevelServices, context);
  }

  public CConfigurable loadConfigurable(NsKey key, 
    NsConfigurationUserContext context, int transactID )
  {
    // The transactional form, used by request handlers so reads see that request's uncommitted
    // changes.
    return CConfigurable.loadConfigurable(key, lowLevelServices, context, transactID);
  }

  /**
   * Hands a command on to the command listeners, in a transaction of the user's (also for the
   * scheduler's jobs)
   */
  public void handOn(ICommand command, NsConfigurationUserContext userContext)
  {
      // Runs every command listener inside one transaction of the given user. If any listener
      // throws, the transaction is rolled back and the exception goes on to the caller.
      int transactionID = lowLevelServices.beginTransaction(userContext) ;
      lowLevelServices.setTransactionThreadMapping(
        Thread.currentThread(), transactionID) ;
      boolean committed = false;
      try
      {
        CommandListener[] commandListener =
          new CommandListener[commandListenerVector.size()];
        // Listeners are copied to an array first, so one that registers or deregisters during the
        // loop does not disturb the iteration.
        commandListenerVector.copyInto(commandListener);
        for( int i=0; i< commandListenerVector.size(); i++ )
          commandListener[i].doCommand(command, userContext);
        lowLevelServices.commitTransaction(transactionID) ;
        committed = true;
      }
      finally
      {
        rollbackUnlessCommitted(committed, transactionID);
      }
  }

  /** Rolls back a transaction that was not committed and drops the thread's mapping to it. */
  private void rollbackUnlessCommitted(boolean committed, int transactID)
  {
    // On failure both the rollback and the clearing of the thread mapping happen. On success the
    // mapping is left as it is.
    if( !committed )
    {
      lowLevelServices.rollbackTransaction(transactID) ;
      lowLevelServices.clearTransactionThreadMapping(Thread.currentThread());
    }
  }

  private void do_COMMAND(NsConfigurationUserContext userContext, NsProtocolMessage theRequest)
      throws AccessViolationException
  {
    // Each COMMAND message carries one serialized ICommand. The first matching branch handles it,
    // in the order point-cast, telnet info, Request, current time, and everything else.
    ICommand command = (ICommand)theRequest.getNextObject();
    if( command instanceof IPointCastCommand )
    {
      IPointCastCommand pointCastCommand = (IPointCastCommand) command;
      try 
      {
        try
        {
         // The executor class is named by the command and loaded without running its static
         // initialisers. It must extend ServerOperation; the explicit ClassCastException sends a
         // wrong type to the same catch as a failed cast.
         Class executorClass = Class.forName( pointCastCommand.getExecutorType(), false,
            NsConfigurationServer.class.getClassLoader());
         if( !ServerOperation.class.isAssignableFrom(executorClass) )
           throw new ClassCastException(executorClass.getName());
         // newInstance needs an accessible no-argument constructor; a missing or hidden one ends
         // in one of the catch blocks below.
         ServerOperation serverOperation = 
            (ServerOperation)executorClass.newInstance();
        
        serverOperation.init(lowLevelServices, userContext, pointCastCommand);
        // The operation runs on its own thread, so receive returns and ACKs before it finishes.
        startThread( serverOperation, Thread.NORM_PRIORITY);
        }
        catch (ClassNotFoundException e)
        {
          // Dispatch failures are only logged; the client gets nothing except the normal ACK.
          e.printStackTrace();
          NsLog.error("Unable to dispatch operation - class not found: "
              + pointCastCommand.getExecutorType());
        }
        catch (IllegalAccessException e)
        {
          e.printStackTrace();
          NsLog.error("Unable to dispatch operation - probably missing public constructor: "
              + pointCastCommand.getExecutorType());          
        }
        catch (ClassCastException e)
        {
          e.printStackTrace();
          NsLog.error("Unable to dispatch operation - class is not a ServerOperation"
              + pointCastCommand.getExecutorType());          
        } 
        catch (InstantiationException e) 
        {
          e.printStackTrace();
          NsLog.error("Unable to dispatch operation - class not accessible: "
              + pointCastCommand.getExecutorType());                    
        }
      }
      finally
      {
      }
    }
    else if( command instanceof TelnetInfoCommand )
    {
      // Telnet info gets its own transaction, because receive opens none for COMMAND.
      int transactID = lowLevelServices.beginTransaction(userContext) ;
      lowLevelServices.setTransactionThreadMapping(
        Thread.currentThread(), transactID) ;
      boolean committed = false;
      try
      {
        do_TELNET_INFO_COMMAND(userContext, (TelnetInfoCommand)command, transactID);
        lowLevelServices.commitTransaction(transactID) ;
        committed = true;
      }
      finally
      {
        rollbackUnlessCommitted(committed, transactID);
      }
    }
    else if( command instanceof Request )
    {
      // The executor receives the whole _requestServer table so it can reach this user's
      // SynchronousRequestServer. It runs at maximum priority.
      RequestExecutorOperation operation = new RequestExecutorOperation();
      operation.init(lowLevelServices, userContext, (Request) command, _requestServer);
      startThread(operation, Thread.MAX_PRIORITY);
    }
    else if (command instanceof CurrentTimeCommand)
    {
        // The time command is sent back to the client as the same object.
        userContext.send(command);
    }
    else
    {
      // A login-conflict answer settles the pending contention first, and the command then goes to
      // the listeners like any other command.
      if( command instanceof LoginConflictCommand )
        handleContention((LoginConflictCommand) command);
      handOn(command, userContext);
      
      // Multiple-property commands are applied after the listeners have run, in a separate
      // transaction of their own.
      if( command instanceof MultiplePropertyCommand )
      {
        int transactID = lowLevelServices.beginTransaction(userContext) ;
        lowLevelServices.setTransactionThreadMapping(
          Thread.currentThread(), transactID) ;
        boolean committed = false;
        try
        {
          do_MULTIPLE_PROPERTY_COMMAND( userContext, (MultiplePropertyCommand) command, transactID);
          lowLevelServices.commitTransaction(transactID) ;
          committed = true;
        }
        finally
        {
          rollbackUnlessCommitted(committed, transactID);
        }
      }
      
      if( command instanceof AboutCommand )
      {
        // Fills the about text into the client's own command object and sends it back.
        String msg = AboutInfo.getAboutInfo( false );
        AboutCommand aboutCommand = (AboutCommand) command;
        aboutCommand.setAboutInformation(msg);
        userContext.send(aboutCommand);
      }
      
      if( command instanceof CancelOperationCommand )
      {
        CancelOperationCommand cancelOperation = (CancelOperationCommand) command;
        // Asks the process manager to interrupt the operation with the given id; it does not wait
        // for the operation to stop.
        ProcessManager.getCurrent().interrupt( cancelOperation.getOperationId() );
      }
    }
  }
  
  private void do_MULTIPLE_PROPERTY_COMMAND( NsConfigurationUserContext userContext, MultiplePropertyCommand mCommand, 
      int transactID ) throws AccessViolationException
  {
    // The object's property with the given id is expected to be a multiple property. If none
    // exists the command is ignored and no event is raised.
    CConfigurable object = CConfigurable.loadConfigurable(mCommand.key, lowLevelServices, userContext, transactID);
    PropertySet ps = object.getPropertySet(transactID);
    NsMultipleProperty mp = (NsMultipleProperty) ps.getProperty(mCommand.propertyID);
    if( mp == null)
      return;
    boolean changed = false;
    switch(mCommand.commandID)
    {
    case MultiplePropertyCommand.INSERT:    
      // insertRow returns the index of the new row, and the create event is built with that index.
      int newIndex = object.insertRow( mCommand.propertyID, mCommand.index, transactID );      
      changed = true;
      // The directory entry may be null. The row is then still inserted and the change event still
      // sent, but no directory event is raised.
      DirectoryEntry de = DirectoryEntryImpl.getDirectoryEntry( userContext, lowLevelServices, mCommand.key );
      if( de != null )
      {
        Progress progress = null;
        // A thread that is itself a Progress reports progress for the event; on any other thread a
        // fresh ProgressImpl is used.
        if( Thread.currentThread() instanceof Progress )
          progress = (Progress)Thread.currentThread();
        else
          progress = new ProgressImpl();
        CreateIndexedAttributeEventImpl event = new CreateIndexedAttributeEventImpl(de,
           new TableID( mCommand.propertyID ), new RowIDImpl(newIndex), progress);
        NCS.getEventMonitor().sendEvent(event);
      }
      break;
    case MultiplePropertyCommand.DELETE:
      DirectoryEntry en = DirectoryEntryImpl.getDirectoryEntry( userContext, lowLevelServices, mCommand.key );
      if( en != null )
      {
         Progress progress = null;
         if( Thread.currentThread() instanceof Progress )
           progress = (Progress)Thread.currentThread();
         else
           progress = new ProgressImpl();
        
       // The entry type is compared by its fully qualified class name as a string.
       String enType = en.getDirectoryEntryClass().toString();
         if (enType.equals("com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchive"))
       {
           // determine the global key for the ConfigFileArchive class
           // the global key is stored in the config__key property field
           NsPropertyField keyField = mp.getField( mCommand.index,
             ConfigFileArchiveConstants.config__key.getColumn());
           // For that archive type, the row's config__key field holds the key of a separate tree
           // object, and that object is deleted in the same transaction.
           NsKey fileKey = new NsKey( keyField.getFieldValue()  );
           // delete this file from the configurator tree as well
           lowLevelServices.deleteObject( userContext, fileKey, transactID );
       }
        // The delete event is sent while the row still exists, because deleteSubProperty runs
        // after it.
        DeleteIndexedAttributeEventImpl event = new DeleteIndexedAttributeEventImpl(en,
           new TableID( mCommand.propertyID ), new RowIDImpl(mCommand.index), progress);
        NCS.getEventMonitor().sendEvent(event);
      }
      // The row is deleted even when no directory entry was found.
      object.deleteSubProperty(mCommand.propertyID, mCommand.index, transactID);
      changed = true;
      break;
    case MultiplePropertyCommand.MODIFIED_AFTER_EXPORT:
      // Marks the row at index as changed after an export.
      mp.subPropertyModified(mCommand.index);
      changed = true;
      break;
    case MultiplePropertyCommand.MOVE_SUBPROPERTY:
      // Swaps the rows at index and swapIndex.
      mp.swap( mCommand.index, mCommand.swapIndex );
      changed = true;
      break;
    }
    
    // Unknown command ids leave changed false, so no PropertyChangedDataEvent is raised for them.
    if( changed )
    {
      lowLevelServices.notify(new PropertyChangedDataEvent(
        mCommand.key, mp.getId(), mp));
    }
  }

  private void do_TELNET_INFO_COMMAND(NsConfigurationUserContext userContext, 
    TelnetInfoCommand command, int transactID)
  {
    try
    {
      // Requires WRITE on the device object. Without it, the command goes back with a null
      // hostname.
      CConfigurable root = loadConfigurable(command.key, userContext, transactID); 

      if(!root.permits(userContext.getUserID(), Privilege.WRITE))
      {
        command.hostname = null;
        userContext.send(command);
        return;
      } 

      NsConfigurableObject o = lowLevelServices.loadRealConfigurableObject(
        userContext, command.key, transactID);
      // Only the two device model types checked by isa get their fields filled; for any other
      // object the command returns as it came.
      if (o.isa("com.jalrilor.configurator.drivers.bay.model.BayDevice"))
      {
        // Reads the target address field as the hostname.
        command.hostname = root.getFieldValue("TARGET_ADDRESS.TARGET_ADDRESS");
      }
      else if (o.isa("com.jalrilor.configurator.drivers.cisco.model.CiscoDevice"))
      {
        // Reads the hostname and telnet password fields from the device's own properties.
        command.hostname = root.getFieldValue("HOSTNAME.HOSTNAME");
        command.password = root.getFieldValue("TELNET_PASSWORD.TELNET_PASSWORD");
      }
    }
    catch(AccessViolationException accessViol)
    { }
    // The command is sent back exactly once: either here, or from the early return above. An
    // access violation here still leads to this send.
    userContext.send(command);
  }
  
  
  
//////////////////////////////////////////////////////////////////////////////
//  HELPER OPERATIONS
//////////////////////////////////////////////////////////////////////////////  

  /** report an object not found error to the given 
   *  user context.
   */
  private void reportObjectNotFound(NsKey k, NsConfigurationUserContext userContext)
  {
    // Always sends catalogue message 109 with severity 2 and no arguments, so the client is not
    // told which key was missing.
    String[] args = new String[0] ;
    NsUserMessage userMessage = new NsUserMessage(
      2, 109, args) ;
    sendMessage(userContext, userMessage, null);
  }

  /** lock configurable objects. */

  private void do_LOCK_OBJECTS(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, 
      int transactID ) throws StorageException, AccessViolationException
  {
      NsLog.trace("do_LOCK_OBJECTS processing...");

      // Argument layout: a decimal count, that many serialized keys, then a decimal lock type. A
      // malformed count ends in receive's general error handler.
      int arity = Integer.parseInt(theRequest.getNextArgument());

      NsKey[] keys = new NsKey[arity]; 
   
      // Read in the keys
      NsKey key = null;
      for (int object = 0; object < arity; object++)
      {
        key = (NsKey)nextSerializedArg(theRequest) ;
        keys[object] = key;
  
      }
    
      int type = Integer.parseInt(theRequest.getNextArgument());
        
      LockOperation lockOperation = new LockOperation();
      lockOperation.init( lowLevelServices, userContext, keys, type );
      // Locking happens on the LockOperation thread after receive has returned, outside the
      // request's transaction.
      startThread( lockOperation, Thread.NORM_PRIORITY );
  }

  /** unlock configurable objects. */

  private void do_UNLOCK_OBJECTS(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, 
      int transactID ) throws StorageException, AccessViolationException
  {
      NsLog.trace("do_UNLOCK_OBJECTS processing...");

      // Same argument layout as do_LOCK_OBJECTS: count, keys, then type.
      int arity = Integer.parseInt(theRequest.getNextArgument());

      NsKey key = null;
      NsKey[] keys = new NsKey[arity];

      // Read in the keys
      for (int object = 0; object < arity; object++)
      {
        key = (NsKey)nextSerializedArg(theRequest) ;
        keys[object] = key;
      }
    
      
      int type = Integer.parseInt(theRequest.getNextArgument());
       
      UnlockOperation unlockOperation = new UnlockOperation();
      unlockOperation.init( lowLevelServices, userContext, keys, type );
      // Unlocking also happens on its own thread, after receive returns.
      startThread( unlockOperation, Thread.NORM_PRIORITY );
  }
    
  private Object nextSerializedArg(NsProtocolMessage request)
  {

    // Serialized arguments are read in order from the request's cursor, so callers must read them
    // in the order the client wrote them.
    return request.getNextObject() ;

  }

  /** set access levels of a configurable object. */

  private void do_SET_ACCESS_CONTROL(NsConfigurationUserContext userContext, 
    NsProtocolMessage request, int transactID) 
    throws StorageException, AccessViolationException
  {

    // Argument layout: a count, that many serialized keys, then one AccessControl applied to every
    // object that was found.
    int arity = Integer.parseInt(request.getNextArgument());

    CConfigurable[] configurable = new CConfigurable[arity] ;
   
    // Read in the keys
    NsKey key = null;
    for (int object=0; object < arity; object++)
    {
      key =(NsKey)nextSerializedArg(request) ;
      configurable[object] = loadConfigurable(key, userContext, transactID) ;

      // A missing object is reported and left as null. The rest of the batch continues.
      if(configurable[object] == null) 
      {
        reportObjectNotFound(key, userContext) ;
      }
    }

    // The access control is read after all the keys, matching the order the client wrote them in.
    AccessControl ac = (AccessControl)nextSerializedArg(request) ;
    String log = 
      userContext.getUserName() + userContext.serverMC.get( 225 );
    for (int object = 0; object < arity; object++)
    {
      if(configurable[object] != null)
        {
          NsLog.trace("\nReceived access control object > " + ac + "\n from client in set access request on object "
            + configurable[object] + "\nName of requesting user is " +
            userContext.getUserName());
          configurable[object].setAccess(ac, transactID);
          log = log + " " + configurable[object].fullName( transactID );
        }
   }   
      // One log entry lists every object changed. It is filed under the last key that was read.
      EventLog.write( userContext, key, log );
  }

  /** delete folders */
  private void do_CUT_FOLDER(NsConfigurationUserContext userContext, NsProtocolMessage request, 
    int transactID) throws StorageException, AccessViolationException
  {
    
    // Argument layout: a count followed by that many serialized keys.
    int numObjects = Integer.parseInt(request.getNextArgument());
    
    CConfigurable[] configurable = new CConfigurable[numObjects];
    
    NsKey key = null;
    // The first pass loads everything, reporting missing keys. The second pass deletes only the
    // objects that were found.
    for (int objectIndex = 0; objectIndex < numObjects; objectIndex++)
    {
      key = (NsKey)nextSerializedArg(request) ;
      configurable[objectIndex] = loadConfigurable(key, userContext, transactID) ;
      if(configurable[objectIndex] == null)
      {
        reportObjectNotFound(key, userContext) ;
      } 
    }
    String log = "";
    for (int objectIndex = 0; objectIndex < numObjects; objectIndex++)
    {
      if (configurable[objectIndex] != null)
      {
        // Parent and object names are read before the delete, so the log describes the object as
        // it was.
        String parent = configurable[objectIndex].parent(transactID).fullName( transactID );
        String loser = configurable[objectIndex].fullName( transactID ) ;
        configurable[objectIndex].delete(null, true, transactID);
        log = log + ServerContext.serverMC.get( 159 )
          + "\n\t" + loser 
          + ServerContext.serverMC.get( 152 ) 
          + parent + "\n" ;
      }
    }
    // One combined log entry, filed under the last key that was read.
    EventLog.write( userContext, key, log );
      
  }


  /** rename folders */
  private void do_FOLDER_RENAME(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, int transactID )
      throws StorageException, AccessViolationException
  {
    
    // The key count is not sent. Every argument except the last two is taken as a key; for example
    // 5 arguments means 3 keys, then the new name, then "true" or "false" for renaming shortcuts.
    Vector keys = new Vector();
    int size = theRequest.numArgs();
    for(int i=0;i<size-2;i++)
    {
      Object o = theRequest.getNextObject();
      keys.addElement((NsKey)o);
    }
    
    String name = theRequest.getNextArgument();
    // Any casing of "true" enables shortcut renaming; every other value disables it.
    boolean doShortcuts = theRequest.getNextArgument().equalsIgnoreCase("true");
    for( int i=0; i< keys.size(); i++ )
    {
      NsKey key = (NsKey) keys.elementAt(i);
      do_FOLDER_RENAME(userContext, key, name, doShortcuts, transactID);
    }
  }
  
 
 /**
  * Renames one object and, if asked, its shortcuts. It checks existence both through the user's
  * view and through the real object, and applies a uniqueness check against user names.
  */
 private void do_FOLDER_RENAME(NsConfigurationUserContext userContext, NsKey key, String newName, boolean renameShortcuts, int transactID )
      throws StorageException, AccessViolationException
  {
  NsLog.trace("FOLDER_RENAME processing...");

  CConfigurable theObject = loadConfigurable(key, userContext, transactID) ;
  boolean doShortcuts = renameShortcuts ;
  boolean renamed = true ;
  String oldName = null ;
  NsConfigurableObject existingObject =
    lowLevelServices.loadRealConfigurableObject(key) ;

    if ( existingObject != null && theObject != null )        // does the object exist?
    {
      oldName = existingObject.getDisplayText() ;
      // Renaming to the same name, ignoring case, counts as valid; rename is still called, so only
      // the casing changes.
      if(newName.equalsIgnoreCase(oldName))
      {
        renamed = true ;
      }
      else                                                   // is the new name unique?
      {
        // Every key enumerated here is a user. A clash is only reported when the renamed object
        // has the same type as that user, so for objects of other types any name passes.
        Enumeration userEnum = getAllUsers(userContext, transactID);
        NsKey userKey;
        NsConfigurableObject aUser;
          while( userEnum.hasMoreElements())
          {
            userKey = (NsKey)userEnum.nextElement();
            aUser = lowLevelServices.loadRealConfigurableObject( userKey);

          if(newName.equalsIgnoreCase(aUser.getDisplayText())
              && lowLevelServices.typeOf(userKey).equals(
                  lowLevelServices.typeOf(key)))
          {
          String[] args = new String[1] ;
          args[0] = newName ;
          NsUserMessage userMessage = new NsUserMessage(
            2, 310, args) ;
          // On a clash the client gets message 310 with the new name, and nothing is renamed.
          sendMessage(userContext, userMessage, null);
          renamed = false ;
          break ;
          }
        }
      }
    }
    else
    {
      reportObjectNotFound(key, userContext);
      renamed = false ;
    }

    if(renamed)
    {
      // rename may refuse; the client then gets message 154 with the current full name, and
      // shortcuts are left alone.
      if (theObject.rename(newName, transactID))
      {
        // For user objects, the USER_NAME field is kept equal to the display name, since user
        // lookups match on display text.
        if( lowLevelServices.typeOf(key).equals(USER_TYPE) )
        {
          theObject.setFieldValue( "USER_NAME.USER_NAME", newName );
        }
        EventLog.write( userContext, key,
          ServerContext.serverMC.get( 159 )
          + oldName
          + ServerContext.serverMC.get( 160 )
          + theObject.fullName( transactID ) );
      } 
      else
      {
        String[] args = new String[1] ;
        args[0] = theObject.fullName( transactID ) ;
        NsUserMessage userMessage = new NsUserMessage(
          2, 154, args) ;
        sendMessage(userContext, userMessage, null);
          
        renamed = false ;
      }
    }

    // Each shortcut is renamed to the same new name. A refusal is reported for that shortcut only,
    // and the loop goes on.
    if(doShortcuts && renamed)
    {
      CConfigurable[] shortcuts = theObject.shortcuts(false, transactID);
      for (int i = 0; i < shortcuts.length; i++)
      {
        String shortcutOldName = shortcuts[i].fullName( transactID );
        if (shortcuts[i].rename(newName, transactID))
        {
          EventLog.write( userContext, key,
            ServerContext.serverMC.get( 159 )
            + shortcutOldName
            + ServerContext.serverMC.get( 160 )
            + shortcuts[i].fullName( transactID ) );
        }
        else
        {
          String[] args = new String[1] ;
          args[0] = shortcuts[i].fullName( transactID );
          NsUserMessage userMessage = new NsUserMessage(
            2, 154, args) ;
          sendMessage(userContext, userMessage, null);
        }
        
      }
    }
  }

  private void do_MOVE_FOLDER(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, int transactID )
    throws StorageException, AccessViolationException, ConfigurableObjectNotMovableException
  {
    NsLog.trace("do_MOVE_FOLDER processing...");
    
    // Argument layout: a count, that many source keys, then the destination key. The move itself
    // runs on a MoveOperation thread.
    int count = Integer.parseInt( theRequest.getNextArgument() );
    Vector sourceKeys = new Vector();
    for( int i = 0; i< count; i++ )
    {
      NsKey key = (NsKey)nextSerializedArg(theRequest) ;
      sourceKeys.addElement(key);
    }
    
    NsKey destinationKey = (NsKey)nextSerializedArg(theRequest);
     
    MoveCommand cmd = new MoveCommand( sourceKeys, destinationKey );
    MoveOperation moveOperation = new MoveOperation();
    moveOperation.init( lowLevelServices, userContext, cmd);
    startThread(moveOperation, Thread.NORM_PRIORITY);
  }

 private void do_PASTE_FOLDER_AS_SHORTCUT(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, int transactID )
      throws StorageException, AccessViolationException
  {
  NsLog.trace("PASTE_FOLDER_AS_SHORTCUT processing...");

  // Argument layout: the source key, then the destination key.
  NsKey sourceKey = (NsKey)nextSerializedArg(theRequest) ;
  NsKey destinationKey =(NsKey)nextSerializedArg(theRequest) ;

  CConfigurable source = loadConfigurable(sourceKey, userContext, transactID) ;
  CConfigurable destination = loadConfigurable(destinationKey, userContext, transactID) ;

  // The destination is checked before the source, so when both are missing only the destination is
  // reported.
  if(destination == null)
  {
    reportObjectNotFound(destinationKey, userContext) ;
  }
  else if(source == null)
  {
    reportObjectNotFound(sourceKey, userContext) ;
  }
  else
  {
    // A destination that refuses the object gets message 124 with the destination and source
    // names.
    if(!destination.acceptsObject(sourceKey, true))
    {
      NsUserMessage userMessage = new NsUserMessage() ;
      userMessage.messageID = 124 ;
      String[] newArgs = new String[2] ;
      newArgs[0] = destination.name() ;
      newArgs[1] = source.name() ;
      userMessage.args = newArgs ;
      userMessage.severity = 2 ;
      sendMessage(userContext, userMessage, null);
    }
    else if(source.createShortcut(destination) == null)
    {
      String[] newArgs = new String[1];
      newArgs[0] = source.name();
      NsUserMessage userMessage = new NsUserMessage(
        2, 155, newArgs);
      sendMessage(userContext, userMessage, null);
    }
    else
    {

       EventLog.write( userContext, source.key(),
         source.fullName( transactID )
         + ServerContext.serverMC.get( 164 )
         + destination.fullName( transactID ) );
    }
  }
}


  /** return client with the list of folders in a given folder. */
  private void do_GET_FOLDERS_IN(NsConfigurationUserContext userContext,
    NsProtocolMessage theRequest, int transactID)
    throws StorageException, AccessViolationException
  {
    
    // The response echoes the folder key, then one representation per child the user can load.
    NsProtocolMessage response = new NsProtocolMessage();
    NsLog.trace("GET_FOLDERS_IN processing...");
    response.setAction(NsConfigurationProtocolMessage.GET_FOLDERS_IN_RESPONSE);
    NsKey key = (NsKey)theRequest.getNextObject();
    response.setNextArgument(key);
    
    CConfigurable parent = loadConfigurable( key, userContext, transactID );
    if( parent != null )
    {
        CConfigurable[] child = parent.children(transactID);
        for( int c = 0; c < child.length; c++)
        {
            try
            {                      
                // Each child is also registered with the user's view, and a shortcut registers its
                // real key as well. Children whose loading throws are skipped without notice.
                ConfigurableObjectRepresentation rep = child[c].representation(transactID);
                response.setNextArgument(rep);
             
 
                ((ClientEventView)_clientViews.get(userContext)).requested( key, child[c].key() );
                if( child[c].isShortcut() )
                   ((ClientEventView)_clientViews.get(userContext)).requested( rep.realKey );
            }
            catch( RuntimeException re )
            { }
            catch( AccessViolationException ace)
            { }
        }
        // An empty folder registers itself as its own child, so the view still records that the
        // folder was opened.
        if( child.length == 0 )
           ((ClientEventView)_clientViews.get(userContext)).requested( key, key );
        // The listing is sent only when the folder loaded; a missing folder gets the not-found
        // message instead.
        userContext.send(response);
    }
    else
    {
      reportObjectNotFound(key, userContext);
    }
  }
  
  /**
   * Registers a parent and child pair with the user's event view.
   */
  public void requested( NsKey parent, NsKey child, NsConfigurationUserContext userContext )
  {
    ((ClientEventView)_clientViews.get(userContext)).requested( parent, child );    
  }
  
  /**
   * Registers one key with the user's event view; do_LOGON uses this for the user's own entry.
   */
  public void requested( NsKey child, NsConfigurationUserContext userContext )
  {
    ((ClientEventView)_clientViews.get(userContext)).requested( child );    
  }

 /** add an item (folder/object) to a folder directly from the
     context menu on a given folder. */
  private void do_PALETTE_ADD_ITEM(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, 
    int transactID ) throws AccessViolationException
  {
    NsLog.trace("PALETTE_ADD_ITEM processing...");

    // Argument layout: the target key, the class name of the new item, then its name.
    NsKey targetKey = (NsKey)theRequest.getNextObject();
    String paletteItemClassName = theRequest.getNextArgument();
    String itemName = theRequest.getNextArgument();

    CConfigurable target = loadConfigurable(targetKey, userContext, transactID);

    if(target == null) 
    {
      reportObjectNotFound(targetKey, userContext);
    } 
    else if (!target.acceptsObject(paletteItemClassName, false))
    {
      NsUserMessage userMessage = new NsUserMessage() ;
      userMessage.messageID = 124 ;

      // The rejection message is only sent when the target object loads; otherwise the client gets
      // just the ACK.
      NsConfigurableObjectAbstract targetObj = (NsConfigurableObjectAbstract)
        lowLevelServices.loadObject(userContext, targetKey, transactID) ;
      if(targetObj != null)
      { 
        String[] newArgs = new String[2] ;
        newArgs[0] = targetObj.getDisplayText() ;
        newArgs[1] = itemName ;
        userMessage.args = newArgs ;
        userMessage.severity = 2 ;

        sendMessage(userContext, userMessage, null);
      }
    }
    else 
    {
      // Creates the child inside the request's transaction. A null result is not reported to the
      // client.
      CConfigurable newObject = target.newChild(paletteItemClassName, itemName, false, null, transactID);

      if (newObject != null)
        {
          EventLog.write( userContext, newObject.key(),
          ServerContext.serverMC.get( 159 ) 
          + newObject.fullName( transactID ) 
          + ServerContext.serverMC.get( 165 ) 
          + paletteItemClassName) ;
          
        }
    }
  }


//////////////////////////////////////////////////////////////////////////////
//  PROPERTY OPERATIONS
//////////////////////////////////////////////////////////////////////////////

  private void do_SPECIFY_PROPERTY_CHANGED(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, 
      int transactID)
      throws StorageException, AccessViolationException
  {
    NsLog.trace("SPECIFY_PROPERTY_CHANGED processing...");

    // Argument layout: the object's key, then the serialized property. The property is only read
    // when the object exists.
    NsKey key = (NsKey)theRequest.getNextObject() ;

    CConfigurable configurable = loadConfigurable(key, userContext, transactID);

    if(configurable == null)
    {
      reportObjectNotFound(key, userContext) ;
    }
    else
    {
       NsProperty p = (NsProperty)theRequest.getNextObject();
     configurable.setProperty(p, transactID);
    }
  }

  private void do_PROPERTY_FIELD_CHANGED(NsConfigurationUserContext userContext, 
    NsProtocolMessage theRequest, int transactID)
    throws StorageException, AccessViolationException
  {
    NsLog.trace("PROPERTY_FIELD_CHANGED processing...");
    
    // The operation reads its own arguments from the request and runs at maximum priority. receive
    // takes no semaphore or transaction for this action.
    PropertyFieldUpdateOperation propertyFieldUpdateOperation
      = new PropertyFieldUpdateOperation(); 
    propertyFieldUpdateOperation.init( lowLevelServices, userContext, theRequest);
    startThread( propertyFieldUpdateOperation, 
        Thread.MAX_PRIORITY );
  }


  private void do_GET_PROPERTY_FIELD(NsConfigurationUserContext userContext, 
    NsProtocolMessage theRequest, int transactID)
    throws StorageException, AccessViolationException
  {
    NsLog.trace("GET_PROPERTY_FIELD processing...");
    
    // Argument layout: key, property id, field id, then a decimal index. -1 selects a single
    // property; any other value is a row of a multiple property, for example 2 gives getField(2,
    // fieldId).
    NsKey key = (NsKey)theRequest.getNextObject();
    String propertyId = theRequest.getNextArgument();
    String fieldId = theRequest.getNextArgument();
    int index= Integer.parseInt( theRequest.getNextArgument() );
    
    CConfigurable obj = loadConfigurable(key, userContext, transactID);
    NsProperty p = obj.getProperty(propertyId, transactID);
    NsPropertyField f;
    if( index == -1 )
      f = ((NsSingleProperty) p).getPropertyField(fieldId);
    else
      f = ((NsMultipleProperty) p).getField( index, fieldId );

    // The response echoes key, property id, field id and index as a string, followed by the field.
    NsProtocolMessage response = new NsProtocolMessage();
    response.setAction( NsConfigurationProtocolMessage.GET_PROPERTY_FIELD_RESPONSE );
    response.setNextArgument(key);
    response.setNextArgument(propertyId);
    response.setNextArgument(fieldId);
    response.setNextArgument(String.valueOf(index));
    response.setNextArgument(f);
    userContext.send(response);
  } 


  /** Return client with list of links for a given folder. */
  private void do_GET_FOLDER_LINKS(NsConfigurationUserContext userContext,
     NsProtocolMessage theRequest, int transactID )
     throws StorageException
  {
  // The response holds the key, then a url and description for each link. With two links the
  // arguments are key, url1, desc1, url2, desc2.
  NsProtocolMessage response = new NsProtocolMessage() ;
  NsLog.trace("GET_FOLDER_LINKS processing...");
  response.setAction(NsConfigurationProtocolMessage.GET_FOLDER_LINKS_RESPONSE) ;
  NsKey key = (NsKey)theRequest.getNextObject() ;
  response.setNextArgument(key) ;

  NsConfigurableObject theConfigurableObject = lowLevelServices.loadRealConfigurableObject(
    userContext, key, transactID) ;

  Vector links = theConfigurableObject.getHyperLinkVector();

  for(int i = 0; i < links.size(); i++)
  {
    NsHyperLink link = (NsHyperLink)links.elementAt(i);
    response.setNextArgument(link.url);
    response.setNextArgument(link.description);
  }

  userContext.send(response) ;
  }

  private void do_GET_FOLDER_PALETTE(NsConfigurationUserContext userContext,
    NsProtocolMessage theRequest, int transactID)
    throws StorageException, AccessViolationException
  {
    // A null key or an object that does not load gets no reply beyond the ACK.
    NsKey key = (NsKey)nextSerializedArg(theRequest);
    if( key != null )
    {
      CConfigurable object = loadConfigurable( key, userContext, transactID );
      if( object != null )
      {
        userContext.send(new SetFolderPaletteCommand(key,object.getPalette()));
      }
    }
  }

     
  /** return client with the list of shortcuts for a given
    * folder/object. */
  private void do_GET_FOLDER_SHORTCUTS(NsConfigurationUserContext userContext, NsProtocolMessage theRequest 
    ,int transactID)
    throws StorageException
  {
  // Response layout: the requested key, then the object's own key, display text and full path,
  // then one triple of key, text and path for each shortcut that loads. Shortcuts that do not load
  // are left out.
  NsProtocolMessage response = new NsProtocolMessage() ;
  NsLog.trace("GET_FOLDER_SHORTCUTS processing...");
  response.setAction(NsConfigurationProtocolMessage.GET_FOLDER_SHORTCUTS_RESPONSE) ;

  NsKey key = (NsKey)theRequest.getNextObject() ;
  response.setNextArgument(key) ;

  NsConfigurableObject theConfigurableObject = lowLevelServices.loadRealConfigurableObject(
    userContext, key, transactID) ;

  response.setNextArgument(theConfigurableObject.getKey());
  response.setNextArgument(theConfigurableObject.getDisplayText());
  response.setNextArgument(lowLevelServices.getFullPath(theConfigurableObject));
  Vector shortcuts = theConfigurableObject.getShortcuts() ;

  NsKey shortcutKey = null;
  NsConfigurableObjectAbstract shortcutObject = null ;
  String text = null ;
  String loc = null ;

  for(int i = 0; i < shortcuts.size(); i++)
  {
    shortcutKey = (NsKey)shortcuts.elementAt(i) ;
    shortcutObject = lowLevelServices.loadConfigurableObject(
      userContext, shortcutKey, transactID);

    if(shortcutObject != null)
    {
      response.setNextArgument(shortcutKey) ;
      NsLog.trace("     Adding shortcut #" + i);
      text = shortcutObject.getDisplayText() ;
      NsLog.trace("        text: " + text);
      response.setNextArgument(text);
      loc = lowLevelServices.getFullPath(shortcutObject) ;
      NsLog.trace("        location: " + loc);
      response.setNextArgument(loc);
    }
  }

  userContext.send(response) ;
  }


  /**
   * @param theRequest message with global key array
   */
  private void do_GET_PROPERTY_SET(NsConfigurationUserContext userContext, 
    NsProtocolMessage theRequest, int transactID)
    throws StorageException, AccessViolationException
  {
    NsLog.trace("GET_PROPERTY_SET processing...");
    NsProtocolMessage response = new NsProtocolMessage();
    response.setAction(NsConfigurationProtocolMessage.GET_PROPERTY_SET);
 
    Vector keys = new Vector();
 
    // Keys are read until a null comes back from the request.
    NsKey k = (NsKey)(theRequest.getNextObject());
    while( k != null )
    {
      keys.addElement(k);
       k = (NsKey)(theRequest.getNextObject());
    }
    
    NsKey keyArray[] = new NsKey[keys.size()];
    keys.copyInto(keyArray);
 
    // With one key, the response holds that object's key and property set, or is left empty if the
    // object does not load.
    if(keyArray.length == 1)  // just one object (not multiple)
    {
      CConfigurable theObject = CConfigurable.loadConfigurable( keyArray[0], lowLevelServices, 
        userContext, transactID);
      if( theObject != null )
      {
        response.setNextArgument(theObject.key());
        response.setNextArgument(theObject.getPropertySet(transactID));
      }
    }
    else  // multiple object selection
    {
      // With several keys, or with none, a combined change record is built. Its key and property
      // set are sent only when both are present.
      MultiChangeRecord mcrec = PropertySetService.getCurrent().getMultiChanger(keyArray, userContext, transactID);
      if( mcrec != null )
      {
        if( mcrec.key != null)
        {
          if( mcrec.propertySet != null )
          {
            // This wildcard key with index 0 marks the combined form, and the client reads the
            // record's key and property set after it.
            response.setNextArgument( new NsKey("*", "*", "*", 0) ); // flag indicating multi params
            response.setNextArgument( mcrec.key );
            response.setNextArgument( mcrec.propertySet );
          }
        }
      }
    }
    // The reply goes out under the same GET_PROPERTY_SET action as the request.
    userContext.send(response);
  }
  
  private void do_UNDO(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, int transactID)
    throws StorageException
  {
    NsProtocolMessage response = new NsProtocolMessage() ;
    NsLog.trace("UNDO processing...");
  }

  /** edit selected hyperlink. */
  private void do_EDIT_LINK(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, int transactID)
    throws StorageException, AccessViolationException
  {
    NsLog.trace("EDIT_LINK processing...");

  // Argument layout: key, old URL, new URL, description.
  NsKey key = (NsKey)theRequest.getNextObject() ;
  String oldURL = theRequest.getNextArgument() ;
  String newURL = theRequest.getNextArgument() ;
  String description = theRequest.getNextArgument() ;

  CConfigurable object = loadConfigurable(key, userContext, transactID) ;

  if(object == null)
  {
    // The exception leaves through receive's switch, where a catch block reports it and rolls the
    // transaction back.
    throw new NsConfigurableObjectNotFoundException(key) ;
  }

  object.editLink(oldURL, newURL, description, transactID);

  EventLog.write( userContext, key
    ,ServerContext.serverMC.get( 231 )
     +"\n" + ServerContext.serverMC.get( 159 )
      + object.fullName( transactID ) 
      +"\n    "
      +ServerContext.serverMC.get( 236 )
      + description 
      +"\n    "
      + ServerContext.serverMC.get( 234 )
      + oldURL 
      +"\n    "
      + ServerContext.serverMC.get( 235 )
      + newURL 
      +"\n" ); 
  }


  /** delete selected hyperlink. */
  private void do_DELETE_LINK(NsConfigurationUserContext userContext, NsProtocolMessage theRequest, int transactID)
    throws StorageException, AccessViolationException
  {
    NsLog.trace("DELETE_LINK processing...");

  // Argument layout: key, then the URL to remove.
  NsKey key = (NsKey)theRequest.getNextObject() ;
  String theURL = theRequest.getNextArgument() ;

  CConfigurable object = loadConfigurable(key, userContext, transactID) ;

  if(object == null)
  {
    // Same as do_EDIT_LINK: the exception is reported and rolled back by receive.
    throw new NsConfigurableObjectNotFoundException(key) ;
  }

  object.deleteLink(theURL, transactID) ;
  EventLog.write( userContext, key
    ,ServerContext.serverMC.get( 232 )
      +"\n"
      +ServerContext.serverMC.get( 159 )
      + object.fullName( transactID ) 
      +"\n    "
      +ServerContext.serverMC.get( 233 )
      +"   " + theURL );  
  }

  /** create and start a new telnet session */
  private void do_BEGIN_TELNET(NsConfigurationUserContext userContext, NsProtocolMessage theRequest)
    {
    NsLog.trace("BEGIN_TELNET processing...");

    String host = theRequest.getNextArgument() ;
    try 
    {
      // The session is bound to this client's proxy thread but kept in the server-wide
      // telnetSessionVector.
      NsTelnetSession telnetSession = new NsTelnetSession(
        userContext.getClientProxyThread(), host);
      NsLog.trace("Telnet session to host " + host + " spawned...");
      telnetSessionVector.addElement(telnetSession);
    }
    catch (UnknownHostException e)
    {
      NsUserMessage userMessage = new NsUserMessage();
      userMessage.messageID = 101;
      userMessage.args[0] = host;
      NsLog.error( ServerContext.commonMC.get(userMessage) );   
      NsLog.error( e.toString() );   
      sendMessage(userContext, userMessage, null);
    }
    catch(IOException e)
    {
      NsUserMessage userMessage = new NsUserMessage();
      userMessage.messageID = 100;
      userMessage.args[0] = host;
      NsLog.error( ServerContext.commonMC.get(userMessage) );  
      NsLog.error( e.toString() );   
      sendMessage(userContext, userMessage, null);
    }
  }


  /** terminate a telnet session */
  private void do_END_TELNET(NsConfigurationUserContext userContext, NsProtocolMessage theRequest)
    {
        NsLog.trace("END_TELNET processing...");

        String host = theRequest.getNextArgument() ;

        // Every session whose host matches is disconnected, whatever user opened it.
        for (int i = 0;i < telnetSessionVector.size(); i++)
          {
        NsTelnetSession telnetSession = (NsTelnetSession)telnetSessionVector.elementAt(i) ;

        if (telnetSession.getHost().equals(host))
          {
            NsLog.trace("Removed telnet session to host: " + host);
            telnetSession.disconnect() ;
            telnetSessionVector.removeElementAt(i) ;
            // Stepping back after a removal makes the next pass look at the element that slid into
            // this index.
            i-- ;
          }
          }
    }

  /** pass along a message from the client to the telnet thread for
    * the specified host. */
  private void do_MESSAGE_FOR_TELNET_HOST(NsConfigurationUserContext userContext, NsProtocolMessage theRequest)
    {
    NsLog.trace("MESSAGE_FOR_TELNET_HOST processing...");

    String host = theRequest.getNextArgument() ;
    String message = theRequest.getNextArgument() ;

    // A message goes to every session open to that host. A send failure is only traced, and the
    // other sessions still receive it.
    for (int i = 0;i < telnetSessionVector.size(); i++)
      {
        NsTelnetSession telnetSession = (NsTelnetSession)telnetSessionVector.elementAt(i) ;
  
        if (telnetSession.getHost().equals(host))
        {
          NsLog.trace("Sending telnet message to host: " + host);
          try 
          {
          telnetSession.send(message) ;
          }
          catch(IOException e)
          {
          NsLog.trace("Exception sending telnet data: " + e.toString());
          }
        }
      }
    }


  /**
   * return client with the specified object data.
   *
   * @param theRequest message with the key of the object
   */
  private void do_GET_OBJECT(NsConfigurationUserContext userContext, 
    NsProtocolMessage theRequest, int transactID)
    throws StorageException
  {
    NsLog.trace("GET_OBJECT processing");

    // Builds the representation directly from the stored object, rather than through
    // CConfigurable.
    NsKey key = (NsKey)theRequest.getNextObject() ; 
    NsConfigurableObjectAbstract object = null ;
    ConfigurableObjectRepresentation oRep = null;
  
    object = lowLevelServices.loadConfigurableObject(userContext, key, transactID);
 
    if (object ==  null)
    {
      reportObjectNotFound(key, userContext);
      return ;
    }

    NsProtocolMessage response = new NsProtocolMessage();
    response.setAction(NsConfigurationProtocolMessage.SET_OBJECT);

    // Generated object representation ..

    oRep = new ConfigurableObjectRepresentation() ;

    oRep.key = object.getKey();
    oRep.name = object.getDisplayText(); 
    oRep.hasChildren = object.hasChildren();
    oRep.flags = new Flags(object.flags);

    // For a shortcut, key and name come from the shortcut, while icon, class name and realKey come
    // from the object it points to.
    if ( object instanceof NsConfigurableObjectProxy )
    {
      oRep.isShortcut = true ;
      object = lowLevelServices.loadConfigurableObject(userContext,
        ((NsConfigurableObjectProxy)object).getKeyToRealObject(), transactID);
      oRep.icon = object.getIcon() ;
      oRep.className = object.getClass().getName() ;
      oRep.realKey = object.getKey() ;
    }
    else
    {
      oRep.isShortcut = false ;
      oRep.icon = object.getIcon() ;
      oRep.className = object.getClass().getName() ;
      // A plain object is its own real key.
      oRep.realKey = oRep.key ;
    }
    
    response.setNextArgument(key) ;
    response.setNextArgument(oRep) ;
    userContext.send(response);
  }

  /**
   * Process a request on the Admin Server
   *
   * @param theRequest message with server request
   */
  private void do_SERVER_ADMIN_REQUEST(NsConfigurationUserContext userContext, NsProtocolMessage theRequest)
    throws StorageException
  {
    NsLog.trace("NsConfigurationServer::process ... Got an Admin request ...");

    NsConfigurationServerAdminMessage adminMsg =
      new NsConfigurationServerAdminMessage();

    // The admin message is the request's first serialized argument.
    adminMsg = (NsConfigurationServerAdminMessage)theRequest.getNextObject() ;

    NsLog.trace("NsConfigurationServer::process ... inflated the Admin request ...");

    switch (adminMsg.getAction())
    {
      case NsConfigurationServerAdminMessage.QUIT:
        NsLog.trace("NsConfigurationServer::process ... its a request to QUIT ...");

        // ShutDown the server
        if( !UserID.SUPER.equals(userContext.getUserID()) )
        {
          NsLog.warning("Quit request ignored: user is not the administrator.");
          break;
        }
        ServerContext.application.quit( );

        break;
      case NsConfigurationServerAdminMessage.CLEAR_CACHE:
        // Only traced; no cache is cleared here.
        NsLog.trace("NsConfigurationServer::process ... its a request to CLEAR_CACHE ...");

        break;
      default:
        NsLog.error(3, ServerContext.commonMC);
        break;
    }
  }

  /**
   * Disconnect a client.
   *
   * @param theRequest message with the client context to save
   */
  private void do_DISCONNECT(NsConfigurationUserContext userContext, NsProtocolMessage theRequest)
  {

    // The client's context is saved to a file named after the user. do_LOGON reads the same file
    // back at the next logon.
    ClientContext c = (ClientContext)theRequest.getNextObject();
    try 
    {
      NsLog.trace("flyover1: " + ClientContext.useFlyoverHelp);
      ObjectFile objectFile = new ObjectFile();
      if (c!=null) 
      {
        // The lock on Security.class keeps other threads from using the temporarily installed
        // SimpleEncrypter while the file is written.
        synchronized( Security.class)
        {
           EncryptionProvider encrypter = Security.getEncrypter();
           Security.setEncrypter(new SimpleEncrypter());
           objectFile.write(c, userContext.getUserName() + 
                ".ini", NsConstants.MIGRATION);
           Security.setEncrypter(encrypter);
        }
      }
    }
    catch (IOException e)  
    {
      NsLog.inform(ServerContext.serverMC.get( 167 ) + userContext.getUserName() + ".ini");
      System.err.println(e.toString());
      e.printStackTrace();
    }
        
    // remove the ClientProxy from the list of clients.
    NsConfigurationClientProxyThread proxyThread = userContext.getClientProxyThread();
    // The client is removed whether or not saving its context worked.
    removeClientProxyThread(proxyThread);
  }

  /**
   * Remove a user context.  like removeClientProxyThread, but more general,
   * and sans the client proxy bit.
   */
  public void removeUserContext(NsConfigurationUserContext userContext)
  {
    // Unlike removeClientProxyThread, this does not close the context, remove its views, or shut
    // down any thread.
    userPool.removeElement(userContext);
    ServerContext.activeUsers.removeElement( userContext ) ;
    lowLevelServices.removeUser(userContext);
  }

  /**
   * Shutdown requests from clients are ignored.
   */
  private void do_SHUTDOWN(NsConfigurationUserContext userContext, NsProtocolMessage theRequest)
  {
  }


  private void handleContention(LoginConflictCommand command)
  {
    // Answers that arrive when no contention is pending are handed on to the listeners without any
    // other effect.
    if( !_contentionInProgress )
      return;
    if( command.getAction() == LoginConflictCommand.CANCEL )
    {
      // A cancel from the requester is forwarded to the controlling user.
      _controllingUser.send(command);
      _contentionInProgress = false;
    }
    else if( command.getAction() == LoginConflictCommand.ALLOW)
    {
      _requestingUser.send(command);
      // Logs the requester on with the saved request. checkContention lets it through because
      // _requestingUser still points at this user while do_LOGON runs.
      do_LOGON(_requestingUser, _requestingMessage);
      _requestingUser = null;
      _requestingMessage = null;
      _controllingUser = null;
      _contentionInProgress = false;
      _contentionInProgress = false;
    }
    else if( command.getAction() == LoginConflictCommand.BLOCK)
    {
      // A block is turned into an informational denial and sent to the requester.
      command.setMode( LoginConflictCommand.INFO );
      command.setAction( LoginConflictCommand.REQUEST_DENIED );
      _requestingUser.send(command);
      _contentionInProgress = false;
    }
    // Every outcome ends here; contentionDone resets the contention state and stops the timer.
    contentionDone();
  }

  
  /**
   * Returns true when the logon must wait or stop; do_LOGON then returns without logging the user
   * on.
   */
  private synchronized boolean checkContention(NsConfigurationUserContext userContext, NsProtocolMessage message    )
  {
    // The requester's own replayed logon is never held up.
    if( userContext == _requestingUser ) 
      return false;
    // While a contention is pending, any other logon gets TRY_LATER.
    if( (_contentionInProgress) && ((userContext!=_requestingUser)|| (userContext!=_controllingUser)))
    {
      LoginConflictCommand lcc = new LoginConflictCommand();
      lcc.setAction( LoginConflictCommand.TRY_LATER );
      lcc.setMode( LoginConflictCommand.INFO );
      userContext.send(lcc);
      return true;
    }
    NsConfigurationUserContext existingUser = null;
    if( _oneUserAllowed )
    {
      // Only in single-user mode: the first pool entry other than the requester, authenticated or
      // not, is asked to give up or keep control.
      for( int i=0; i< userPool.size(); i++)
      {
        NsConfigurationUserContext aContext = (NsConfigurationUserContext) userPool.elementAt( i );
        if( !aContext.equals(userContext))
        {
          existingUser = aContext;
          break;
        }
      }
      if( existingUser != null )
      {
          
        LoginConflictCommand controller = new LoginConflictCommand();
        controller.setMode(LoginConflictCommand.CONTROL);
        existingUser.send( controller );
        
        // send back to requesting user...
        LoginConflictCommand requester = new LoginConflictCommand();
        requester.setMode(LoginConflictCommand.REQUEST);
        userContext.send(requester);
        
        // Records both parties and the request, so either an answer from the controlling user or
        // the timer can finish the logon.
        _controllingUser = existingUser;
        _requestingUser = userContext;
        _contentionInProgress = true;
        // The request is cloned so it can be replayed later, after this receive call has ended.
        _requestingMessage = (NsProtocolMessage)message.clone();
        startContentionTimer();
        return true;
      }     
      else
        return false;
    }
    else
    {
      return false;
    }
  }
  
  private void startContentionTimer()
  {
    // The timer thread runs contentionTimerDone once its wait ends, whether the wait completes or
    // throws.
    Runnable timer = new Runnable()
      {
        public void run()
        {
          try
          {
            synchronized( NsConfigurationServer.this._contentionTimer )
            {
              // The timeout argument is 1000 * 60 = 60000 milliseconds.
              Thread.currentThread().wait(1000 * 60);
            }
          }
          catch( Exception e)
          {}
          contentionTimerDone();
        }
      };
    _contentionTimer = new Thread(timer);
    _contentionTimer.start();
  }
  
  /**
   * Holds the running timer thread; contentionDone stops it and sets it to null.
   */
  Thread _contentionTimer;
  
  /**
   * Synchronized like receive, so timer expiry never runs in the middle of a request.
   */
  private synchronized void contentionTimerDone()
  {
    if( _contentionInProgress )
    {
      
      // send a disconnect message to the controlling user
      if( _controllingUser != null )
      {
        // When time runs out, the controlling user gets a DISCONNECT and the requester is allowed
        // in.
        NsProtocolMessage response = new NsProtocolMessage();
        response.setAction(NsConfigurationProtocolMessage.DISCONNECT);
        _controllingUser.send(response);
      }
      
      LoginConflictCommand lcc = new LoginConflictCommand();
      lcc.setAction( LoginConflictCommand.ALLOW );
      _requestingUser.send(lcc);
      // The replayed logon passes checkContention because _requestingUser still holds this user.
      do_LOGON(_requestingUser, _requestingMessage);
      _requestingUser = null;
      _requestingMessage = null;
      _controllingUser = null;
      _contentionInProgress = false;
      contentionDone();
    }
  }
  
  private void contentionDone()
  {
    // Clears all contention state so a later logon can start a new exchange.
    _requestingUser = null;
    _requestingMessage = null;
    _controllingUser = null;
    _contentionInProgress = false;
    if( _contentionTimer != null )
    {
      synchronized( _contentionTimer ) 
      {
        _contentionTimer.stop();
        _contentionTimer = null;
      }
    }
  }
  
  /**
   * The existing user who is asked to accept or refuse the new logon.
   */
  NsConfigurationUserContext _controllingUser;
  /**
   * The user whose logon waits; receive also lets this user send commands before being
   * authenticated.
   */
  NsConfigurationUserContext _requestingUser;
  /**
   * A clone of the waiting logon request, replayed when the logon is allowed.
   */
  NsProtocolMessage _requestingMessage;
  /**
   * True from the moment a contention starts until contentionDone.
   */
  boolean _contentionInProgress = false;
  NsConfigurationClientProxyThread proxyThread;
  /**
   * Authenticate the connecting user and, if accepted, send the logon
   * response with the client context, user id, branding information,
   * proxy port, code base and user permissions.  Otherwise the login
   * is rejected.
   *
   * @param userContext the connecting user
   * @param theRequest the client's login request
   */
  private void do_LOGON(NsConfigurationUserContext userContext,
    NsProtocolMessage theRequest)
  {
      // Argument layout: user id, password, then a decimal language code. The language code is
      // only read after the limit and contention checks have passed.
      String userID = theRequest.getNextArgument();
      String password = theRequest.getNextArgument();
      // authenticateUser returns the user's groups on success and null on failure.
      Vector userGroups = Security.authenticateUser(userID, password);

      if (userGroups != null)
      {
        // the user might be connecting twice...
        NsConfigurationUserContext aContext = null;
        boolean alreadyLoggedOn = false;
        for( int i=0; i<userPool.size(); i++)
        {
          aContext = (NsConfigurationUserContext) userPool.elementAt(i);
          if( userID.equals(aContext.getUserName()))
          {
            alreadyLoggedOn = true;
            break;
          }
        }

        // The user limit is checked before contention, so a rejected user never starts a
        // contention.
        if (checkUsersLimit(userContext, theRequest))
          return;

        if( checkContention(userContext, theRequest) )
          return;        
        int language = Integer.parseInt(theRequest.getNextArgument());
        userContext.setLanguage(language);

        userContext.setUserName(userID);
        // From this point receive treats the context as logged on for every later message.
        userContext.isAuthenticated(true);
        
        Date currentTime = new Date(System.currentTimeMillis());
        NsLog.inform( ServerContext.serverMC.get( 124 )+userID+"@"
          +userContext.getClientProxyThread().toString()
          +" - "+currentTime.toLocaleString() );
        
        // alert any listeners that this user has logged on				
        for (int j=0;j<userObservers.size();j++)
        {
          ((UserObserver)userObservers.elementAt(j)).addUser(userContext);
        }
        
        NsProtocolMessage response = new NsProtocolMessage() ;
        response.setAction(NsConfigurationProtocolMessage.LOGON_ACCEPTED) ;
      
        //Migration stuff
        ClientContext clientContext = null;
        try
        {
        ObjectFile objectFile = new ObjectFile();
        // The stored context is read with SimpleEncrypter in place; the previous encrypter is
        // restored in the finally even when the read fails.
        synchronized( Security.class)
        {
           EncryptionProvider encrypter = Security.getEncrypter();
           Security.setEncrypter(new SimpleEncrypter());
           try
           {
             clientContext = (ClientContext)objectFile.read(userID + ".ini", 
                                                 NsConstants.MIGRATION).migratable;
           }
           finally
           {
             Security.setEncrypter(encrypter);
           }
        }
        } 
         //there was a file not found exception so this is likely a first time user
        catch (FileNotFoundException noMigrationFile)
        {
            NsLog.inform( ServerContext.serverMC.get( 166 ) + userID + ".ini");
        }
        catch (IOException e)
        {
          NsLog.inform( ServerContext.serverMC.get( 167 ) + userID + ".ini");
          System.err.println(e.toString());
          e.printStackTrace();
        }
        catch (Exception e)
        {
            NsLog.inform("Error Loading " + userID + ".ini");
        }
        finally
        {
          // A missing or unreadable file falls back to a new ClientContext, so the response always
          // carries one.
          if( clientContext == null )
            clientContext = new ClientContext();
        }

        // The UserID is built from the user tree; for "Administrator" it is the super user.
        userContext.setUserID(getUserID(userID));
        NsKey userKey = getKeyForUserID(userID);
        // setUserKey and serverOS are static on ClientContext, so they hold the last logon's
        // values for every user.
        ClientContext.setUserKey(getKeyForUserID(userID));
        
        ClientContext.serverOS = getOS();
        // Registers the user's own entry with the event view, so changes to it reach this client.
        requested(userKey, userContext);
        response.setNextArgument(clientContext);
        response.setNextArgument(userContext.getUserID()) ;
        // end migration stuff
        
        //======================================
        // Get Admin branding information
        //======================================
        response.setNextArgument( BrandingLoader.getBrandingFileName() );
        Properties prop = BrandingLoader.getBrandingProperties();
        Enumeration keys = prop.keys();
        Enumeration vals = prop.elements();
        
        // Branding is sent as a count N, then N keys, then N values. Both enumerations walk the
        // same unmodified Properties table, so the i-th key matches the i-th value.
        response.setNextArgument( prop.size() );
        for(Enumeration keysEnum = prop.keys(); keysEnum.hasMoreElements() ;) {
           response.setNextArgument( (String)keysEnum.nextElement() );
        }
        for(Enumeration valElum = prop.elements(); valElum.hasMoreElements() ;) {
           response.setNextArgument( (String)valElum.nextElement() );
        }
        
	//======================================
	// Get the port to be sent to the JVT
	//======================================
	  
        response.setNextArgument( ServerContext.proxyPort );
		 
	//======================================
	// Get the codeBase to be sent to the JVT
	//======================================
	  
	response.setNextArgument( WebService.getCurrent().getCodeBase());

        // send user account privileges to client
        Vector v = getUserPermissions( userID );
        // Permissions are sent as a count followed by each permission string.
        response.setNextArgument( v.size() );

        for( int i=0; i<v.size(); i++)
          response.setNextArgument( (String)v.elementAt( i ) );

        userContext.send(response) ;
      }
      else
      {
        // A failed login gets a rejection command and is removed from activeUsers and the
        // low-level services.
        LoginRejectedCommand rejectCommand =
          new LoginRejectedCommand("Invalid user or password");
        userContext.send(rejectCommand);
        ServerContext.activeUsers.removeElement( userContext ) ;
        lowLevelServices.removeUser(userContext);
      }
  }
  public String getOS()
  {
      String os = "";
      try
      {
         // Returns an empty string if reading the system property throws.
         os = System.getProperty("os.name");
      } 
      catch(Exception e)
      {}
      return os;
  }
  
  private void do_LOGOFF(NsConfigurationUserContext userContext,
    NsProtocolMessage theRequest)
  {
    // The request's first argument is read and discarded.
    theRequest.getNextArgument();
    userContext.getUserName();
    NsProtocolMessage response = new NsProtocolMessage();
    response.setAction(NsConfigurationProtocolMessage.LOGOFF);
    // The client is sent LOGOFF before its connection is torn down.
    userContext.send(response);
    NsConfigurationClientProxyThread proxyThread = userContext.getClientProxyThread();
    removeClientProxyThread(proxyThread);
  }

  /** Return the key to the entry for the given user name.
    * Return null if user is not found */
  public static NsKey getKeyForUserName(String user)
  { 
    try
    {
      // Static variant that reaches the services through LowLevelServices.getCurrent(). The first
      // user whose display text matches exactly, including case, wins; any exception is printed
      // and gives null.
      Enumeration allUsers = LowLevelServices.getCurrent().
        select("com.jalrilor.configurator.common.types.User", 
               _serverSetup);
      NsKey userKey;
      NsConfigurableObject aUser;
      while( allUsers.hasMoreElements() )
      {
        userKey = (NsKey) allUsers.nextElement();
        aUser = LowLevelServices.getCurrent().
          loadRealConfigurableObject( userKey);
          
        if(aUser.getDisplayText().equals(user))
          return userKey;
      }
      return null;
    }
    catch (Exception e)
    {
         System.err.println(e);
        return null;
    }
  }
  
  
  
  /** Return the key to the entry for the given user name. 
    * Return null if user is not found */
  protected NsKey getKeyForUserID(String userName)
  {
    // Instance variant of the same exact, case-sensitive display-text search. It returns null when
    // nothing matches and does not catch exceptions.
    Enumeration allUsers = lowLevelServices.select(
      "com.jalrilor.configurator.common.types.User", _serverSetup);
    NsKey userKey;
    NsConfigurableObject aUser;
    while( allUsers.hasMoreElements() )
    {
      userKey = (NsKey) allUsers.nextElement();
      aUser = lowLevelServices.loadRealConfigurableObject(userKey);
      if(aUser.getDisplayText().equals(userName))
        return userKey;
    }
    return null;
  }


  protected UserID getUserID(String userName)
  {
    UserID newUserID = null;

    // The literal name "Administrator" maps straight to the super user without any lookup.
    if( !userName.equals("Administrator") )  // short circuit for admin user
    {
      Enumeration allUsers = lowLevelServices.
        select("com.jalrilor.configurator.common.types.User", 
             _serverSetup);
      NsKey userKey;
      NsConfigurableObject aUser;
        while( allUsers.hasMoreElements() )
        {
          userKey = (NsKey) allUsers.nextElement();
          aUser = lowLevelServices.loadRealConfigurableObject( userKey);
          
          if(aUser.getDisplayText().equals(userName))
          {
            // Group membership is the user entry's parent plus the parent of each shortcut to that
            // entry. A user under group A with shortcuts in groups B and C gets [A, B, C].
            Vector groups = new Vector();
            groups.addElement( aUser.getParent() );
            Enumeration shortcuts = aUser.getShortcuts().elements();
            while( shortcuts.hasMoreElements() )
            {
              
              NsKey shortcutKey = (NsKey) shortcuts.nextElement();
              NsConfigurableObjectAbstract link = lowLevelServices.loadConfigurableObject(shortcutKey);
              groups.addElement( link.getParent() );
            }
            newUserID = new UserID(userKey, groups.elements());

            NsLog.trace("\nmapped user name "+ userName + " to " + newUserID + " \n");
            break;
          }
        }
    }
    else 
    {
      newUserID = UserID.SUPER;
      NsLog.trace("\nmapped user name "+ userName + " to " + newUserID + " \n");
    }
    // Null when no user with that display name exists.
    return newUserID;
  }

  protected static final UserID getUserID(String userName, LowLevelServices database)
  {
    NsConfigurationUserContext userContext =
      NsConfigurationUserContext.getUserContext();
    // Wraps the lookup in its own transaction, using the current thread's user context.
    int transactID = database.beginTransaction(userContext) ;
    UserID aUser = getUserID( userContext, userName, database, transactID);
    database.commitTransaction(transactID) ;
    return aUser;
  }

  protected static final UserID getUserID(
    NsConfigurationUserContext userContext,
    String userName, LowLevelServices database, int transactID)
  {
    UserID newUserID = null;

    if( !userName.equals("Administrator") )  // short circuit for admin user
    {
      // Same group rule as the instance getUserID, but every read goes through the given context
      // and transaction.
      Enumeration allUsers = database.
        select(userContext, "com.jalrilor.configurator.common.types.User", 
             _serverSetup, true, false, true, transactID);
      NsKey userKey;
      NsConfigurableObject aUser;
        while( allUsers.hasMoreElements() )
        {
          userKey = (NsKey) allUsers.nextElement();
          aUser = database.loadRealConfigurableObject(
            userContext, userKey, transactID);
          
          if(aUser.getDisplayText().equals(userName))
          {
            Vector groups = new Vector();
            groups.addElement( aUser.getParent() );
            Enumeration shortcuts = aUser.getShortcuts().elements();
            while( shortcuts.hasMoreElements() )
            {
              
              NsKey shortcutKey = (NsKey) shortcuts.nextElement();
              NsConfigurableObjectAbstract link = database.
                loadConfigurableObject(userContext, shortcutKey, transactID);
              groups.addElement( link.getParent() );
            }
            newUserID = new UserID(userKey, groups.elements());

            NsLog.trace("\nmapped user name "+ userName + " to " + newUserID + " \n");
            break;
          }
        }
    }
    else 
    {
      newUserID = UserID.SUPER;
      NsLog.trace("\nmapped user name "+ userName + " to " + newUserID + " \n");
    }
    return newUserID;
  }


  private Enumeration getAllUsers( NsConfigurationUserContext userContext, 
    int transactID)
  {
    // Selects user entries under the server setup root as the given user, inside the request's
    // transaction.
    return lowLevelServices.select( userContext, 
      "com.jalrilor.configurator.common.types.User", _serverSetup,
      true, false, true, transactID );
  }
  
  private void do_SET_PERMISSIONS(NsConfigurationUserContext userContext, 
    NsProtocolMessage theRequest, int transactID)
    throws StorageException
  {
    NsLog.trace("SET_PERMISSIONS processing");
    NsProtocolMessage response = new NsProtocolMessage() ;
    response.setAction(NsConfigurationProtocolMessage.GET_PERMISSION_SET) ;

    String userName = theRequest.getNextArgument();
    // Argument layout: name, count, that many ids, then a type: 1 for a user, 2 for a group. Any
    // other type changes nothing.
    int num = Integer.parseInt(theRequest.getNextArgument());
    String[] ids = new String[num+1];
    for(int i=0; i<num; i++)
        ids[i] = theRequest.getNextArgument();
    int type = Integer.parseInt(theRequest.getNextArgument());
    if( type == 1 )      // user
      setUserPermissions( userContext, userName, ids, num );
    else if( type == 2 )  // group
      setGroupPermissions( userContext, userName, ids, num );
  }


  private void setUserPermissions( NsConfigurationUserContext userContext, String userName, String[] ids, int num )
  {
    Vector v = new Vector();

    Enumeration allUsers = lowLevelServices.
        select("com.jalrilor.configurator.common.types.User", 
               _serverSetup);

    while( allUsers.hasMoreElements() )
    {
      NsKey userKey = (NsKey)allUsers.nextElement();
      NsConfigurableObject aUser = 
        lowLevelServices.loadRealConfigurableObject( userKey);
      // Every user with that exact display name on which the caller has WRITE gets the id list.
      if( aUser.getDisplayText().equals(userName) && CConfigurable.loadConfigurable( aUser,
          lowLevelServices, userContext ).permits( userContext.getUserID(), Privilege.WRITE ) )
      {
        for(int i=0; i<num; i++)
          v.addElement( ids[i] );
        ((User)aUser).setPermissions(v);
        // Saved with the kernel context after the caller's WRITE check has passed.
        lowLevelServices.saveObject(NsConfigurationUserContext.getKernelUserContext(), (User)aUser);
      }
    }
  }


  private void setGroupPermissions( NsConfigurationUserContext userContext, String userName, String[] ids, int num )
  {
    Vector v = new Vector();

    Enumeration allGroups = lowLevelServices.
        select("com.jalrilor.configurator.common.types.UserGroup", 
        _serverSetup );

    while( allGroups.hasMoreElements() )
    {
      NsKey groupKey = (NsKey)allGroups.nextElement();
      NsConfigurableObject aGroup = 
        lowLevelServices.loadRealConfigurableObject( groupKey);
      // Same rule for groups: exact display name plus WRITE on the group.
      if( aGroup.getDisplayText().equals(userName) && CConfigurable.loadConfigurable( aGroup,
          lowLevelServices, userContext ).permits( userContext.getUserID(), Privilege.WRITE ) )
      {
        for(int i=0; i<num; i++)
          v.addElement( ids[i] );
        ((UserGroup)aGroup).setPermissions(v);
        lowLevelServices.saveObject(NsConfigurationUserContext.getKernelUserContext(), (UserGroup)aGroup);
      }
    }
  }
  


  private Vector getUserPermissions( String userName )
  {
    Vector v = new Vector();

    Enumeration allUsers = lowLevelServices.
        select("com.jalrilor.configurator.common.types.User", 
               _serverSetup);

    while( allUsers.hasMoreElements() )
    {
      NsKey userKey = (NsKey)allUsers.nextElement();
      NsConfigurableObject aUser = 
        lowLevelServices.loadRealConfigurableObject( userKey);
      // If several users share the name, the last one's permissions are returned; if none match,
      // the list is empty.
      if( aUser.getDisplayText().equals(userName) )
      {
        v = ((User)aUser).getPermissions();
      }
    }
    return v;
  }



  private Enumeration getAllGroups( 
    NsConfigurationUserContext userContext, int transactID )
  {
    return lowLevelServices.select( userContext, 
      "com.jalrilor.configurator.common.types.UserGroup", _serverSetup,
      true, false, true, transactID) ;
  }
  

  private void do_GET_USER_ID(NsConfigurationUserContext userContext, 
    NsProtocolMessage theRequest, int transactID )
    throws StorageException
  {
    NsLog.trace("GET_USER_ID processing");
    
    NsProtocolMessage response = new NsProtocolMessage();
    response.setAction(NsConfigurationProtocolMessage.SET_USER_ID);
  
    // The looked-up UserID also replaces the one on the caller's context. If the user is not
    // found, the response is sent with no argument.
    UserID uid = getUserID( userContext, theRequest.getNextArgument(),
      lowLevelServices, transactID );

    if( uid != null )
    {
      NsLog.trace("\n\tResponding to client with user id: " + uid + "\n");
      response.setNextArgument(uid);
      userContext.setUserID(uid);
    }
    
    userContext.send(response);
  }


  private void do_GET_ALL_GROUPS(NsConfigurationUserContext userContext, 
    NsProtocolMessage theRequest, int transactID )
    throws StorageException
  {
    // Groups that do not load or whose representation is refused are left out of the response.
    Enumeration groups = getAllGroups(userContext, transactID) ;

    NsProtocolMessage response = new NsProtocolMessage();
    response.setAction(NsConfigurationProtocolMessage.SET_ALL_GROUPS);

    Vector allGroups = new Vector();
    NsKey key = null;
    while (groups.hasMoreElements())
    {
      key = (NsKey)groups.nextElement() ;
      CConfigurable aGroup = 
        loadConfigurable( key, userContext, transactID );
      if( aGroup != null )
        allGroups.addElement( aGroup ); 
    }

    int numGroups = allGroups.size() ;
    for(int group = 0; group < numGroups; group++)
    {
      try
      {
        response.setNextArgument(
          ((CConfigurable)allGroups.elementAt(group)).representation(transactID))  ;
      }
      catch(AccessViolationException accessViol)
      { }
    }
    userContext.send(response);
  }

  private void do_GET_ALL_USERS(
    NsConfigurationUserContext userContext, 
    NsProtocolMessage theRequest, int transactID )
    throws StorageException
  {
    // Same as do_GET_ALL_GROUPS, for user entries.
    Enumeration users = getAllUsers(userContext, transactID) ;

    NsProtocolMessage response = new NsProtocolMessage();
    response.setAction(NsConfigurationProtocolMessage.SET_ALL_USERS);

    Vector allUsers = new Vector();
    NsKey key = null;
    while (users.hasMoreElements())
    {
      key = (NsKey)users.nextElement() ;
      CConfigurable aUser = loadConfigurable( key, userContext, transactID );
      if( aUser != null )
        allUsers.addElement( aUser );
    }

    int numUsers = allUsers.size() ;
    for(int user = 0; user < numUsers; user++)
    {
      try
      {
        response.setNextArgument( 
          ((CConfigurable)allUsers.elementAt(user)).representation(transactID)) ;
      }
      catch(AccessViolationException accessViol)
      { }
    }
    userContext.send(response);
  }

  /**
   * Stop the server (must be satisifed that requesting user is a trusted administrator
   */  
  public void halt(InetAddress host)
  {
    try
    {
      // A halt is only carried out when the request comes from the local host address.
      if(!host.equals(InetAddress.getLocalHost()))
      {
        NsLog.warning("Halt requested by non-local suspicious host: "+host.toString());
        return;
      }
      NsLog.warning("Asynchronous stop server request received. Stopping server...");
      ServerContext.application.quit();
    }
    catch( UnknownHostException e)
    {
      NsLog.error("Unknown host requested server halt: "+e.toString());
    }
  }
  
  public void telnetSession(char c, Socket telnetConnection)
  {
  }



  private boolean checkUsersLimit(NsConfigurationUserContext userContext, 
    NsProtocolMessage theRequest)
  {
    // A license limit takes precedence over the configured limit.
    long usersLimit = 0L;
    if (ServerContext.license != null) 
    {
      usersLimit = ServerContext.license.getUsersLimit();
    }
    else
    {
      usersLimit = ServerContext.usersLimit;
    }
    // The new user is already in activeUsers, added in spawnClientProxyThread, so a strict
    // greater-than is used. With a limit of 5, the fifth user (4 others plus this one) is accepted
    // and the sixth is rejected.
    int users = ServerContext.activeUsers.size() + TelnetService.getCurrent().numberOfUsers();
    if( users > usersLimit) 
    {
      String[] args = {String.valueOf(usersLimit)} ;
      if (ServerContext.license != null) 
      {
        // Message 206 is used under a license and 207 under the configured limit; both carry the
        // limit as their argument.
        userContext.send(
          new LicenseExceededCommand(206, args)) ;
      }
      else
      {
        userContext.send(
          new LicenseExceededCommand(207, args)) ;
      }

      // The rejected context leaves activeUsers and the low-level services but keeps its
      // connection.
      ServerContext.activeUsers.removeElement( userContext ) ;
      lowLevelServices.removeUser(userContext);

      return true;
    }
    return false;
  }



  private void startThread( Thread thread, int priority )
  {
    try
    {
      // Priority is set before start. Failures, such as starting a thread twice, are only traced,
      // and the client is not told.
      thread.setPriority(priority);
      thread.start();
    }
    catch( Exception e )
    {
      NsLog.trace("Exception in starting thread "+ thread +": " + e);
    }
  }
  
//////////////////////////////////////////////////////////////////////////////
//  CONSTANTS
//////////////////////////////////////////////////////////////////////////////  
  
  private static final String USER_GROUP_TYPE = 
    "com.jalrilor.configurator.common.types.UserGroup";
    
  /**
   * Compared with typeOf(key) in the rename path to find user entries whose USER_NAME field must
   * follow the display name.
   */
  private static final String USER_TYPE = 
    "com.jalrilor.configurator.common.types.User";  
    
}// NsConfigurationServer

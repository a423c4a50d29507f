/*
 * Serves as the server-side store for archived files: it saves, lists, loads and deletes archive
 * entries through the bound low-level services, and also keeps an in-memory registry of
 * FileArchive objects keyed by device family, version and device type. Most storage operations
 * come in pairs. The form without a transaction ID reuses the transaction already bound to the
 * calling thread, or opens its own and commits or rolls back by the result. The form with an ID
 * does the work. The many add overloads only build an ArchiveEntry with an entry type and funnel
 * into addFile, which reads the stream whole and hands the bytes to createArchivedFile. doCommand
 * routes incoming archive commands to operation objects. bind must run before any storage call,
 * and getCurrent returns the most recently constructed instance.
 */
package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.configurator.server.AccessViolationException;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.HighLevelService;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.util.CommandListener;
import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsLog;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveCommand;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveConfigCommand;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveEntry;
import com.tallato.optivity.ncs.fileArchive.common.DeleteArchiveConfigListCommand;
import com.tallato.optivity.ncs.fileArchive.common.DeleteArchiveFileCommand;
import com.tallato.optivity.ncs.fileArchive.common.DeleteArchivePackageCommand;
import com.tallato.optivity.ncs.fileArchive.common.GetArchiveConfigListCommand;
import com.tallato.optivity.ncs.fileArchive.common.GetArchiveFileCommand;
import com.tallato.optivity.ncs.fileArchive.common.GetArchivePackageCommand;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchiveConfigCommand;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchiveFileCommand;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchivePackageCommand;
import com.tallato.optivity.ncs.fileArchive.common.SetArchiveConfigCurrentCommand;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides a high level interface to the database bindings that
 * allows for greater control during database interface.
 */

public class FileArchiveService extends HighLevelService implements
        CommandListener
{
    // save this object for retrieval elsewhere
    private static FileArchiveService singleton = null;
    /**
     * Three-level registry: device family maps to a Hashtable of versions, each version maps to a
     * Hashtable of device types, and each device type maps to one FileArchive. Being a Hashtable,
     * it rejects null keys and values with a NullPointerException.
     */
    private Hashtable archives = null;
    
    // public constructor
    public FileArchiveService()
    {
        super();
        // Each construction overwrites the static instance, so getCurrent returns the last service
        // built, or null before any is built.
        singleton=this;
        archives = new Hashtable();
    }

    // bind to the low level services
    public void bind(LowLevelServices db)
    {
        // Sets the inherited lowLevelServices field; every transaction and storage method below
        // dereferences it, so they need this call first.
        lowLevelServices = db;
    }

    // return the service description
    public String getDescription()
    {
        return "File Archive Service";
    }

    // access the current controller object
    public static FileArchiveService getCurrent()
    {
        // Static access for code that holds no reference to the service; the result is whatever
        // the constructor last stored.
        return singleton;
    }

    // return contents field of this EntryType
    public byte[] getFile(NsConfigurationUserContext user,ArchiveEntry entry)
    {
        byte[] result = null;

        // A non-negative ID means a transaction is already bound to this thread; the work then
        // joins it and leaves commit or rollback to whoever opened it.
        int transactID = lowLevelServices.getTransactID(Thread.currentThread());
        if (transactID >= 0)
            return getFile(user,entry,transactID);
        else
        {
            transactID = lowLevelServices.beginTransaction(user);
            result = getFile(user,entry,transactID);
            // With its own transaction, a null result (no contents found) rolls back and any other
            // result commits.
            if (result != null)
                lowLevelServices.commitTransaction(transactID);
            else
                lowLevelServices.rollbackTransaction(transactID);
        }
        return result;
    }

    // return contents field of this EntryType
    public byte[] getFile( NsConfigurationUserContext user, 
            ArchiveEntry entry, 
            int transactID )
    {
        byte[] result = null;

	// get the contents from entry, and if null, load from DB
        result = entry.getContents();
        // Contents already carried by the entry are returned with no storage access; only when
        // they are absent is the stored object loaded by key and its contents taken from that
        // copy.
        if ( result == null )
        {
            ArchiveEntry loadEntry = (ArchiveEntry)lowLevelServices.loadObject(user,entry.getKey(),transactID);
            result = loadEntry.getContents();
        }

        return result;
    }

    public InputStream getFileStream(NsConfigurationUserContext user,NsKey entryKey)
    {
        InputStream in = null;

        // Same join-or-open pattern as getFile, keyed by a bare NsKey; a null stream rolls the
        // self-opened transaction back.
        int transactID = lowLevelServices.getTransactID(Thread.currentThread());
        if (transactID >= 0)
        {
            in = getFileStream(user,entryKey,transactID);
        }
        else
        {
            transactID = lowLevelServices.beginTransaction(user);
            in = getFileStream(user,entryKey,transactID);
            if (in != null)
            {
                lowLevelServices.commitTransaction(transactID);
            }
            else
            {
                lowLevelServices.rollbackTransaction(transactID);
            }
        }

        return in;
    } 

    // return contents field of this entry type
    public InputStream getFileStream(NsConfigurationUserContext user,
                                     NsKey entryKey,
                                     int transactID)
    {
        // Goes through the global StorageMechanism rather than lowLevelServices, passing the
        // caller's transaction ID so the stream is read inside it.
        return StorageMechanism.getCurrent().loadStreamObject(entryKey,user,transactID);
    } 

    // get the keys of the entries in the given folder
    public NsKey[] getFileKeys(NsConfigurationUserContext user,NsKey key)
    {
        // Joins the thread's transaction if there is one; otherwise opens one, committing for a
        // non-null key array and rolling back for null.
        int transactID = lowLevelServices.getTransactID(Thread.currentThread());
        if (transactID >= 0)
        {
            return getFileKeys(user,key,transactID);
        }
        else
        {
            transactID = lowLevelServices.beginTransaction(user);
            NsKey[] result = getFileKeys(user,key,transactID);
            if (result != null)
            {
                lowLevelServices.commitTransaction(transactID);
            }
            else
            {
                lowLevelServices.rollbackTransaction(transactID);
            }

            return result;
        } 
    }

    public ArchiveEntry[] getFiles(NsConfigurationUserContext user,NsKey key)
    {
        // Join-or-open wrapper for getFiles. Because the inner method returns null for an empty
        // folder as well as on failure, an empty folder also ends in a rollback here.
        int transactID = lowLevelServices.getTransactID(Thread.currentThread());
        if (transactID >= 0)
        {
            return getFiles(user,key,transactID);
        }
        else
        {
            transactID = lowLevelServices.beginTransaction(user);
            ArchiveEntry[] result = getFiles(user,key,transactID);
            if (result != null)
            {
                lowLevelServices.commitTransaction(transactID);
            }
            else
            {
                lowLevelServices.rollbackTransaction(transactID);
            }
            return result;
        } 
    }

    // get the keys of the entries in the given folder
    public NsKey[] getFileKeys(NsConfigurationUserContext user,NsKey key,
                               int transactID)
    {
        // Null from the low-level service is passed on as null; an empty vector gives a
        // zero-length array.
        Vector childKeys = lowLevelServices.getSubObjectKeys(key,true);
        if ( childKeys == null )
        {
            return null;
        }
        NsKey[] result = new NsKey[childKeys.size()];
        for (int i=0; i<result.length; i++)
        {
            // Each key is copied through the NsKey copy constructor, so the returned array holds
            // new key objects rather than the vector's elements.
            result[i] = new NsKey((NsKey)childKeys.elementAt(i));
        }

        return result;
    }

    public ArchiveEntry[] getFiles( NsConfigurationUserContext user, 
            NsKey key, 
            int transactID )
    {
        ArchiveEntry[] result = null;

        // A null child list returns at once, before the folder object is loaded.
        Vector childKeys = lowLevelServices.getSubObjectKeys(key,true);
        if ( childKeys == null )
        {
            return null;
        }
        // vresult stays null until the folder and its property set load; if loading throws, the
        // method ends with null.
        Vector vresult = null;
        try
        {	
            CConfigurable archive = null;	
            // The folder is loaded as a configurable, and its type decides how child metadata is
            // read: image folders from one "image" property, config archives from a "config" list.
            // Any other type adds nothing and yields null.
            archive  = CConfigurable.loadConfigurable(key,lowLevelServices,user,transactID);
            PropertySet ps = archive.getPropertySet(transactID);
            vresult = new Vector();
            // get the contents of the table
            if ( archive.isa("com.ixrolio.optivity.ncs.drivers.core.model.ImageFile") )
            {

                // In an image folder all children get their name, label, checksum, comment and
                // timestamp from this one property, so every returned entry carries the same
                // metadata and differs only by key.
                NsSingleProperty sp = (NsSingleProperty)ps.getProperty("image");

                for ( int i = 0 ; i < childKeys.size() ; i++ )
                {

                    NsKey childKey = (NsKey)childKeys.elementAt(i);
                    Object childObject = lowLevelServices.loadObject(user,childKey,transactID);
                    // Children that do not load as an ArchiveEntry are skipped silently.
                    if ( childObject instanceof ArchiveEntry )
                    {
                        ArchiveEntry ae = (ArchiveEntry)childObject;

                        // The folder key becomes the parent, so callers can trace each entry back
                        // to the folder it was listed from.
                        ae.setParent(key);
                        ae.setArchiveName(sp.getFieldValue("name"));
                        ae.setLabel(sp.getFieldValue("label"));
                        // As in the config branch below, a checksum that is not a number leaves
                        // the checksum unset.
                        try
                        {
                            ae.setChecksum(Integer.parseInt(sp.getFieldValue("checksum")));
                        }
                        catch (NumberFormatException e)
                        {
                            // leave the checksum unset when it is not a number
                        }
                        ae.setComment(sp.getFieldValue("comment"));
                        ae.setEntryType(ArchiveEntry.EntryTypeImage);
                        ae.setKey(childKey);
                        String ts = sp.getFieldValue("timestamp");
                        // The text is read with the legacy Date(String) constructor and stored as
                        // epoch milliseconds.
                        Date df = new Date(ts);
                        ae.setTimestamp(df.getTime());


                        // A light clone is collected rather than the loaded object itself.
                        vresult.addElement(ae.lightClone());
                    }

                }
            }
            else if ( archive.isa("com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchive") )
            {            
                // For config archives the "config" property holds one sub-property per stored
                // configuration, and each is tied to a child by its "key" field.
                NsMultipleProperty mp = (NsMultipleProperty)ps.getProperty("config");

                for ( int i = 0 ; i < childKeys.size() ; i++ )
                {

                    NsKey childKey = (NsKey)childKeys.elementAt(i);
                    Object childObject = lowLevelServices.loadObject(user,childKey,transactID);
                    if ( childObject instanceof ArchiveEntry )
                    {

                        ArchiveEntry ae = (ArchiveEntry)childObject;
                        int index = -1;
                        // Linear search for the sub-property whose key string parses to this
                        // child's key. For example, with three sub-properties and a match at the
                        // second, the loop breaks with index 1, and all fields below are read at
                        // index 1.
                        for ( index = 0 ; index < mp.getSubPropertyCount(); index++ )
                        {

                            String keyString = mp.getFieldValue("key",index);
                            NsKey test = new NsKey(keyString);
                            if ( test.equals(childKey) )
                                break;

                        }                    


                        ae.setParent(key);
                        // Label, checksum, comment, components and timestamp all come from the
                        // matched sub-property; the archive name is not set in this branch.
                        ae.setLabel(mp.getFieldValue("label",index));
                        mp.getFieldValue("checksum",index);
                        try
                        {
                            // A checksum text such as "abc" throws NumberFormatException here,
                            // which is swallowed, so only a numeric checksum is applied.
                            ae.setChecksum(Integer.parseInt(mp.getFieldValue("checksum",index)));
                        }
                        catch (NumberFormatException e)
                        {
                            // leave the checksum unset when it is not a number
                        }
                        ae.setComment(mp.getFieldValue("comment",index));
                        ae.setComponents(mp.getFieldValue("components",index));
                        ae.setEntryType(ArchiveEntry.EntryTypeConfig);
                        ae.setKey(childKey);
        
                        String timestamp = mp.getFieldValue("timestamp",index);
                        if (timestamp != null)
                        {
                            // Timestamps are parsed with the default-locale date-time format. A
                            // ParseException leaves the loop and the whole branch, but entries
                            // already collected stay in vresult and are still returned.
                            Date df = DateFormat.getDateTimeInstance().parse(timestamp);
                            ae.setTimestamp(df.getTime());
                        }
 
                        vresult.addElement(ae.lightClone());
                    }

                }
            }

        }
        catch (AccessViolationException e)
        {
            // Access violations are logged and not rethrown; the caller sees either null or the
            // entries gathered before the failure.
            NsLog.error("AccessViolationException caught in FileArchiveService::getFiles()",e);
        }
        catch (ParseException e)
        {
            NsLog.error("ParseException caught in FileArchiveService::getFiles()",e);
        }

        // An empty result becomes null, not a zero-length array, so callers must treat null as "no
        // entries".
        if (vresult != null && vresult.size() > 0)
        {
            result = new ArchiveEntry[vresult.size()];
            for (int i=0; i<vresult.size(); i++)
            {
                result[i] = (ArchiveEntry)vresult.elementAt(i);
            }
        }

        return result;
    }

    // delete this archive entry, returns success status
    public boolean deleteFile(NsConfigurationUserContext user,ArchiveEntry entry)
        throws StorageException
    {
        // Join-or-open wrapper for deleteFile: a self-opened transaction commits on true and rolls
        // back on false.
        int transactID = lowLevelServices.getTransactID(Thread.currentThread());
        if (transactID >= 0)
        {
            return deleteFile(user,entry,transactID);
        }
        else
        {
            transactID = lowLevelServices.beginTransaction(user);
            boolean result = deleteFile(user,entry,transactID);
            if (result)
                lowLevelServices.commitTransaction(transactID);
            else
                lowLevelServices.rollbackTransaction(transactID);

            return result;
        }
    }

    // delete this archive entry, returns success status
    public boolean deleteFile(NsConfigurationUserContext user, 
            ArchiveEntry entry, 
            int transactID )
                throws StorageException
    {
        // Deletion is by the entry's key alone; the success flag is whatever deleteObject reports.
        return lowLevelServices.deleteObject(user,entry.getKey(),transactID);
    }

    // public add methods
    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey, 
            long timestamp, 
            String label, 
            String comment, 
            String components,
            byte[] contents, 
            int transactID )
    {
        // The byte array is wrapped in a stream and its length passed as the size. This selects
        // the overload that takes components, stream, size and transaction ID.
        ByteArrayInputStream in = new ByteArrayInputStream(contents);
        return addConfigFile(user,
                deviceRepKey, timestamp, label, comment, components, in, 
                contents.length, transactID);
    }

    // public add methods
    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey, 
            long timestamp, 
            String label, 
            String comment, 
            String components,
            byte[] contents )
    {
        // No transaction ID is given, so addFile(user, entry, bytes) decides whether to join the
        // thread's transaction or run its own.
        ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                comment, components);
        entry.setEntryType(ArchiveEntry.EntryTypeConfig);
        return addFile(user, entry, contents);
    }

    // public add methods
    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey, 
            long timestamp, 
            String label, 
            String comment, 
            byte[] contents )
    {
        // Uses the four-argument constructor, so the entry carries no components value.
        ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                comment);
        entry.setEntryType(ArchiveEntry.EntryTypeConfig);
        return addFile(user, entry, contents);
    }

    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey,
            long timestamp, 
            String label, 
            String comment, 
            byte[] contents, 
            int transactID )
    {
        // Routes to the stream overload that takes a size but no components, passing the array
        // length as the size.
        return addConfigFile(user, deviceRepKey, timestamp, label, comment, 
                new ByteArrayInputStream(contents), contents.length, transactID);
    }

    // stores the entry under the given key
    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey,
            long timestamp, 
            String label, 
            String comment, 
            byte[] contents, 
            int transactID,
            NsKey entryKey )
    {
        ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                comment);
        entry.setEntryType(ArchiveEntry.EntryTypeConfig);
        // The key is fixed before storing, so the entry is saved under the caller's key.
        entry.setKey(entryKey);
        return addFile(user, entry, contents, transactID);
    }

    // stores the entry under the given key
    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey,
            long timestamp, 
            String label, 
            String comment, 
            String components,
            byte[] contents, 
            int transactID,
            NsKey entryKey )
    {
        ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                comment, components);
        entry.setEntryType(ArchiveEntry.EntryTypeConfig);
        entry.setKey(entryKey);
        return addFile(user, entry, contents, transactID);
    }

    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey, 
            long timestamp, 
            String label, 
            String comment, 
            InputStream stream, 
            int transactID )
    {
        // Stream length is unknown here, so 0 is passed as the size.
        return addConfigFile(user, deviceRepKey, timestamp, label, comment, 
                stream, 
                0, 
                transactID);
    }

    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
				      NsKey deviceRepKey, 
				      long timestamp, 
				      String label, 
				      String comment, 
				      InputStream stream,
				      int filesize,
				      int transactID )
    {
      // Builds a config-type entry from the caller's metadata and stores it inside the given
      // transaction.
      ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                                            comment);
      entry.setEntryType(ArchiveEntry.EntryTypeConfig);
      return addFile(user, entry, stream, filesize, transactID);
    }

    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey, 
            long timestamp, 
            String label, 
            String comment, 
            String components,
            InputStream stream, 
            int transactID )
    {
        // Same as the size-taking overload below, with components kept and a size of 0.
        ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                comment, components);
        entry.setEntryType(ArchiveEntry.EntryTypeConfig); 
        return addFile(user, entry, stream, 0, transactID);
    }

    public ArchiveEntry addConfigFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey, 
            long timestamp, 
            String label, 
            String comment, 
            String components,
            InputStream stream, 
	    int filesize,
            int transactID )
    {
      // Builds a config-type entry that includes components and stores it inside the given
      // transaction.
      ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                                            comment, components);
      entry.setEntryType(ArchiveEntry.EntryTypeConfig); 
      return addFile(user, entry, stream, filesize, transactID);
    }

    public ArchiveEntry addDeviceFileSystem( NsConfigurationUserContext user, 
            NsKey deviceRepKey, 
            long timestamp, 
            String label, 
            String comment, 
            byte[] contents )
    {
        ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                comment);
        // Entry type marks the bytes as a device file-system snapshot rather than a config file.
        entry.setEntryType(ArchiveEntry.EntryTypeFileSystem);
        return addFile(user, entry, contents);
    }

    public ArchiveEntry addDeviceFileSystem( NsConfigurationUserContext user, 
            NsKey deviceRepKey, 
            long timestamp, 
            String label, 
            String comment, 
            byte[] contents, 
            int transactID )
    {
        ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                comment);
        entry.setEntryType(ArchiveEntry.EntryTypeFileSystem);
        return addFile(user, entry, contents, transactID);
    }

    public ArchiveEntry addDeviceFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey,
            String name, 
            long timestamp, 
            String label,
            String comment, 
            byte[] contents )
    {
        ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                comment);
        // The archive name is what updateDeviceFile later matches on to replace an existing file.
        entry.setArchiveName(name);
        entry.setEntryType(ArchiveEntry.EntryTypeFile);
        return addFile(user, entry, contents);
    }

    public ArchiveEntry addDeviceFile(NsConfigurationUserContext user, 
            NsKey deviceRepKey,
            String name, 
            long timestamp, 
            String label,
            String comment, 
            byte[] contents, 
            int transactID )
    {
        // Same as the preceding overload, but stores inside the caller's transaction instead of
        // choosing one.
        ArchiveEntry entry = new ArchiveEntry(deviceRepKey, timestamp, label, 
                comment);
        entry.setArchiveName(name);
        entry.setEntryType(ArchiveEntry.EntryTypeFile);
        return addFile(user, entry, contents, transactID);
    }

    public ArchiveEntry updateDeviceFile( NsConfigurationUserContext user, 
            NsKey parent,
            String name, 
            long timestamp, 
            String label,
            String comment, 
            byte[] contents )
    {
        // Join-or-open wrapper for updateDeviceFile: a self-opened transaction commits for a
        // non-null entry and rolls back for null.
        int transactID = lowLevelServices.getTransactID(Thread.currentThread());
        if (transactID >= 0)
        {
            return updateDeviceFile(user,parent,name,timestamp,label,
                    comment,
                    contents,transactID);
        }
        else
        {
            transactID = lowLevelServices.beginTransaction(user);
            ArchiveEntry result = null;
            result = updateDeviceFile(user,parent,name,timestamp,label,
                    comment,
                    contents,transactID);
            if (result != null)
                lowLevelServices.commitTransaction(transactID);
            else
                lowLevelServices.rollbackTransaction(transactID);
            return result;
        }
    }

    public ArchiveEntry updateDeviceFile( NsConfigurationUserContext user, 
            NsKey parent,
            String name, 
            long timestamp, 
            String label,
            String comment, 
            byte[] contents, 
            int transactID )
    {
        ArchiveEntry result = null;

        // Existing entries in the parent folder are listed inside the same transaction; null means
        // none were found or listing failed, and both lead to adding a new file.
        ArchiveEntry[ ] entries =  getFiles(user,parent,transactID);

        if ( entries != null )
        {
            for ( int i = 0 ; i < entries.length ; i++ )
            {
                ArchiveEntry entry = entries[i];
                // Match is by exact, case-sensitive archive name. For example, with entries named
                // "a.cfg" and "b.cfg" and name "b.cfg", the second is chosen and the loop stops
                // there.
                if ( entry.getArchiveName() != null &&
                        entry.getArchiveName().equals(name) )
                {
                    // The matched entry keeps its listed key and metadata, so the timestamp, label
                    // and comment arguments are not applied on this path; only the contents are
                    // stored again.
                    addFile(user,entry,contents,transactID);
                    result = entry;
                    break;
                }
            }
        }     
        
        if ( result == null )
        {
            // No entry with that name exists, so a new device file is created under the parent
            // with all the given metadata.
            result = addDeviceFile(user,parent,name,timestamp,label, comment, contents, transactID );
        }

        return result;
    }
    
    public ArchiveEntry addImageFile(NsConfigurationUserContext user, NsKey imageFolderKey,
                                     String label, InputStream stream)
    {
        // Image entries use the two-argument constructor, holding only the folder key and label.
        ArchiveEntry entry = new ArchiveEntry(imageFolderKey, label);
        entry.setEntryType(ArchiveEntry.EntryTypeImage);
        return addFile(user, entry, stream);
    } 
    
    public ArchiveEntry addImageFile(NsConfigurationUserContext user, NsKey imageFolderKey,
                                     String label, byte[] content, int transactID)
    {
        // The array length is not passed on; size 0 is used.
        return addImageFile(user, imageFolderKey, label, 
                            new ByteArrayInputStream(content), 
                            0, 
                            transactID);
    }

    public ArchiveEntry addImageFile(NsConfigurationUserContext user, NsKey imageFolderKey,
                                     String label, InputStream stream,
				     int transactID)
    {
        // Forwards with size 0 to the size-taking image overload.
        return addImageFile(user, imageFolderKey, label, stream, 0, transactID);
    }

    public ArchiveEntry addImageFile(NsConfigurationUserContext user, NsKey imageFolderKey,
                                     String label, InputStream stream,
				     int filesize,
				     int transactID)
    {
      // Builds the image entry and stores it inside the caller's transaction.
      ArchiveEntry entry = new ArchiveEntry(imageFolderKey, label);
      entry.setEntryType(ArchiveEntry.EntryTypeImage);
      return addFile(user, entry, stream, filesize, transactID);
    }
    
    public ArchiveEntry addCommonFile(NsConfigurationUserContext user,
                                      NsKey parentKey, String label,
                                      InputStream stream)
    {
        // Common files share the image entries' constructor and differ only in entry type.
        ArchiveEntry entry = new ArchiveEntry(parentKey, label);
        entry.setEntryType(ArchiveEntry.EntryTypeCommonFile);
        return addFile(user, entry, stream);
    }
    
    public ArchiveEntry addCommonFile(NsConfigurationUserContext user,
                                      NsKey parentKey, String label,
                                      InputStream stream,
				      int filesize)
    {
        ArchiveEntry entry = new ArchiveEntry(parentKey, label);
        entry.setEntryType(ArchiveEntry.EntryTypeCommonFile);
        // Size-taking variant that lets the stream addFile pick the transaction.
        return addFile(user, entry, stream, filesize);
    }
    
    public ArchiveEntry addCommonFile(NsConfigurationUserContext user,
                                      NsKey parentKey, String label,
                                      InputStream stream,
				      int filesize,
                                      int transactID)
    {
      ArchiveEntry entry = new ArchiveEntry(parentKey, label);
      entry.setEntryType(ArchiveEntry.EntryTypeCommonFile);
      // Size-taking variant that stores inside the caller's transaction.
      return addFile(user, entry, stream, filesize, transactID);
    }
    
    public ArchiveEntry addFile(NsConfigurationUserContext user,
            ArchiveEntry entry, 
            byte[] contents )
    {
        // A self-opened transaction commits whenever no StorageException escapes; a
        // StorageException rolls it back, is logged, and is then rethrown.
        int transactID = lowLevelServices.getTransactID(Thread.currentThread());
        if (transactID >= 0)
            return addFile(user,entry,contents,transactID);
        else
        {
            ArchiveEntry ae = null;
            transactID = lowLevelServices.beginTransaction(user);
            try
            {
                ae = addFile(user,entry,contents,transactID);
                lowLevelServices.commitTransaction(transactID);
            }
            catch (StorageException e)
            {
                lowLevelServices.rollbackTransaction(transactID);
                NsLog.error("StorageException caught in FileArchiveService::addFile()",e);
                // StorageException is rethrown here without a throws clause, which Java allows
                // only for an unchecked exception, so callers are not forced to catch it.
                throw e;
            }
            return ae;
        }
    }

    // generic "add" method, wraps the contents in a stream
    public ArchiveEntry addFile(NsConfigurationUserContext user,
            ArchiveEntry entry, 
            byte[] contents, 
            int transactID )
    {
        // Array length becomes the size passed on to the stream form.
        return addFile(user, entry, new ByteArrayInputStream(contents), 
                contents.length, transactID);
    }

    public ArchiveEntry addFile(NsConfigurationUserContext user, 
            ArchiveEntry entry, 
            InputStream stream, 
	    int filesize,
            int transactID )
    {
        try
        {     
            // The stream is read whole, so the entry's size becomes the number of bytes read
            // and filesize (0 when not known) is not needed.
            lowLevelServices.createArchivedFile(user, entry, stream.readAllBytes(), 
                                                transactID);
        }
        catch (IOException e)
        {
            // I/O failures while reading the stream reach callers as a StorageException carrying
            // the original exception's text.
            throw new StorageException(e.toString());
        }
        catch (StorageException e)
        {
            // Storage failures are logged here before propagating, so the outer wrappers may log
            // the same failure a second time.
            NsLog.error(e);
            throw e;
        }
        // Returns the entry object it was given, not a copy.
        return entry;
    } 

    // generic "add" method for streams of unknown size
    public ArchiveEntry addFile(NsConfigurationUserContext user,
            ArchiveEntry entry, 
            InputStream stream)
    {
      // Size 0 marks the stream length as unknown.
      return addFile(user, entry, stream, 0);
    } 

    // generic "add" method for streams, runs in its own transaction
    // when none is active
    public ArchiveEntry addFile(NsConfigurationUserContext user,
            ArchiveEntry entry, 
            InputStream stream,
			        int filesize)
    {
      // Join-or-open logic matches the byte-array form: commit unless a StorageException escapes,
      // and on one roll back, log and rethrow.
      int transactID = lowLevelServices.getTransactID(Thread.currentThread());
      if (transactID >= 0)
      {
        return addFile(user, entry, stream, filesize, transactID);
      }
      else
      {
        ArchiveEntry ae = null;
        
        transactID = lowLevelServices.beginTransaction(user);
        
        try
        {
          ae = addFile(user, entry, stream, filesize, transactID);
          
          lowLevelServices.commitTransaction(transactID);
        }
        catch (StorageException e)
        {
          lowLevelServices.rollbackTransaction(transactID);
          NsLog.error("StorageException caught in FileArchiveService::addFile()",e);
          throw e;
        }
        return ae;
      }
    }

    /**
     * Perform a command.
     * @param command specify the command to perform
     * @param context implementation specific parameter
     * @return true if the implementation processed the specified command, false
     * otherwise
     */
    public boolean doCommand(ICommand command, Object context)
    {
        // handled starts true, so any ArchiveConfigCommand or ArchiveCommand reports true even
        // when its subtype matches none of the branches; only other commands return false.
        boolean handled = true;

        // The context must be an NsConfigurationUserContext; any other non-null type throws
        // ClassCastException before dispatch.
        NsConfigurationUserContext userContext = (NsConfigurationUserContext) context;

        if (command instanceof ArchiveConfigCommand)
        {
            // Config commands are tested first. The order matters only if a command class is both
            // an ArchiveConfigCommand and an ArchiveCommand, since then the config branch wins.
            if (command instanceof SaveArchiveConfigCommand)
            {
                SaveArchiveConfigCommand cmd = (SaveArchiveConfigCommand) command;
                SaveArchiveConfigOperation operation = new 
                    SaveArchiveConfigOperation();
                // Each command gets a fresh operation object: init hands it the low-level
                // services, the caller's context and the command, and start then runs it.
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
            else if (command instanceof GetArchiveConfigListCommand)
            {
                GetArchiveConfigListCommand cmd = (GetArchiveConfigListCommand)
                    command;
                GetArchiveConfigListOperation operation = new
                    GetArchiveConfigListOperation();
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
            else if (command instanceof DeleteArchiveConfigListCommand)
            {
                DeleteArchiveConfigListCommand cmd = (DeleteArchiveConfigListCommand)
                    command;
                DeleteArchiveConfigListOperation operation = new
                    DeleteArchiveConfigListOperation();
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
            else if (command instanceof SetArchiveConfigCurrentCommand)
            {
                SetArchiveConfigCurrentCommand cmd = (SetArchiveConfigCurrentCommand)
                    command;
                SetArchiveConfigCurrentOperation operation = new
                    SetArchiveConfigCurrentOperation();
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
        }
        else if (command instanceof ArchiveCommand)
        {
            // File and package commands follow the same init-then-start pattern as the config
            // commands above.
            if (command instanceof SaveArchiveFileCommand)
            {
                SaveArchiveFileCommand cmd = (SaveArchiveFileCommand) command;
                SaveArchiveFileOperation operation = new 
                    SaveArchiveFileOperation();
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
            else if (command instanceof SaveArchivePackageCommand)
            {
                SaveArchivePackageCommand cmd = (SaveArchivePackageCommand) command;
                SaveArchivePackageOperation operation = new 
                    SaveArchivePackageOperation();
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
            else if (command instanceof DeleteArchiveFileCommand)
            {
                DeleteArchiveFileCommand cmd = (DeleteArchiveFileCommand) command;
                DeleteArchiveFileOperation operation = new 
                    DeleteArchiveFileOperation();
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
            else if (command instanceof DeleteArchivePackageCommand)
            {
                DeleteArchivePackageCommand cmd = (DeleteArchivePackageCommand) command;
                DeleteArchivePackageOperation operation = new 
                    DeleteArchivePackageOperation();
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
            else if (command instanceof GetArchiveFileCommand)
            {
                GetArchiveFileCommand cmd = (GetArchiveFileCommand) command;
                GetArchiveFileOperation operation = new 
                    GetArchiveFileOperation();
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
            else if (command instanceof GetArchivePackageCommand)
            {
                GetArchivePackageCommand cmd = (GetArchivePackageCommand) command;
                GetArchivePackageOperation operation = new 
                    GetArchivePackageOperation();
                operation.init(lowLevelServices, userContext, cmd);
                operation.start();
            }
        }
        else
        {
            // Commands of any other type are left to other listeners by returning false.
            handled = false;
        }

        return handled;
    }
    
    // Methods for archive
    
    public FileArchive createFileArchive(NsConfigurationUserContext user, String deviceFamily, String version, String deviceType, int transactID)
    {
        // The archive object is built before the registry is touched, and it is what the method
        // returns.
        FileArchive fa = new FileArchive(deviceFamily, version, deviceType);
        
        // Only one archive is kept for each device family, version and type.
        
        Hashtable versions = (Hashtable)archives.get(deviceFamily);
        // Missing family and version tables are created on demand, so the three-level path always
        // exists before the put.
        if(versions == null)
        {
            versions = new Hashtable();
            archives.put(deviceFamily, versions);
        }
        
        Hashtable deviceTypes = (Hashtable)versions.get(version);
        if(deviceTypes == null)
        {
            deviceTypes = new Hashtable();
            versions.put(version, deviceTypes);
        }
        
        // A second create for the same family, version and type replaces the earlier archive in
        // the registry without deleting it.
        deviceTypes.put(deviceType, fa);
        
        return fa;
    }
    
    public FileArchive getFileArchive(NsConfigurationUserContext user, String deviceFamily, String version, String deviceType, int transactID)
    {
        // Lookup also creates empty family and version tables when they are absent, so a miss
        // still leaves them in the registry.
        Hashtable versions = (Hashtable)archives.get(deviceFamily);
        if(versions == null)
        {
            versions = new Hashtable();
            archives.put(deviceFamily, versions);
        }
        
        Hashtable deviceTypes = (Hashtable)versions.get(version);
        if(deviceTypes == null)
        {
            deviceTypes = new Hashtable();
            versions.put(version, deviceTypes);
        }
        
        // Null when no archive is registered for that device type.
        return (FileArchive)deviceTypes.get(deviceType);
    }
    
    public boolean deleteFileArchive(NsConfigurationUserContext user, String deviceFamily, String version, String deviceType, int transactID)
    {
        // A missing family or version counts as success, because there is nothing to delete.
        boolean success = true;
        
        Hashtable versions = (Hashtable)archives.get(deviceFamily);
        if(versions == null)
            return success;
        
        Hashtable deviceTypes = (Hashtable)versions.get(version);
        if(deviceTypes == null)
            return success;
        
        // The archive is removed from the registry before its own delete runs, so it is
        // unregistered even when delete returns false.
        FileArchive fa = (FileArchive)deviceTypes.remove(deviceType);
        if(fa != null)
            success = fa.delete();
        
        // Empty tables are pruned upward. For example, if family F has only version V with only
        // type T, deleting T removes V from F's table and then F from the registry.
        if(deviceTypes.size() == 0)
        {
            versions.remove(version);
            if(versions.size() == 0)
            {
                archives.remove(deviceFamily);
            }
        }
        
        return success;
    }

    // Methods for packages
    
    public FileArchivePackage createPackage(NsConfigurationUserContext user, FileArchive fa, String packageName, int transactID)
    {
        // Package operations delegate directly to the FileArchive and do not touch
        // lowLevelServices.
        return fa.addPackage(packageName);
    }
    
    public void createPackageFile(NsConfigurationUserContext user, FileArchive fa, FileArchivePackage faPackage, File file, int transactID)
    {
        // Adds a file from disk to the package through the archive that owns it.
        fa.addPackageFile(faPackage, file);
    }
    
    public void createPackageFile(NsConfigurationUserContext user, FileArchive fa, FileArchivePackage faPackage, String fileName, InputStream is, int transactID)
    {
        // Adds a named file to the package, read from the given stream.
        fa.addPackageFile(faPackage, fileName, is);
    }
    
    public void createFile(NsConfigurationUserContext user, FileArchive fa, File file, int transactID)
    {
        // Adds a file from disk at the archive's top level rather than inside a package.
        fa.addFile(file);
    }
    
    public void createFile(NsConfigurationUserContext user, FileArchive fa, String fileName, InputStream is, int transactID)
    {
        fa.addFile(fileName, is);
    }
    
    public boolean deletePackage(NsConfigurationUserContext user, FileArchive fa, FileArchivePackage faPackage, int transactID)
    {
        // Returns the FileArchive's own success flag unchanged.
        return fa.removePackage(faPackage);
    }
    
    public boolean deletePackageFile(NsConfigurationUserContext user, FileArchive fa, FileArchivePackage faPackage, String fileName, int transactID)
    {
        // Removal by file name within the given package; the result comes straight from the
        // archive.
        return fa.removePackageFile(faPackage, fileName);
    }
    
    public boolean deleteFile(NsConfigurationUserContext user, FileArchive fa, String fileName, int transactID)
    {
        // Same name as the entry-deleting methods above, but this overload works on a FileArchive
        // in the registry rather than on stored entries.
        return fa.removeFile(fileName);
    }

    public Vector getFileArchiveFiles(NsConfigurationUserContext user, FileArchive fa, int transactID)
    {
        // Returns the vector the archive returns.
        return fa.getFiles();
    }
    
    public Vector getFileArchivePackages(NsConfigurationUserContext user, FileArchive fa, int transactID)
    {
        return fa.getPackages();
    }
    
    
    public Vector getPackageFiles(NsConfigurationUserContext user, FileArchive fa, FileArchivePackage faPackage, int transactID)
    {
        // Lists the given package's files as the archive reports them.
        return fa.getPackageFiles(faPackage);
    }

    public void postBind()
    {
        // Registers this CommandListener with the inherited message server once binding is
        // complete.
        messageServer.register(this);
    }
}

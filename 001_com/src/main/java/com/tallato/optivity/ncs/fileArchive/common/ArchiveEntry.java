/*
 * Holds one archived item's metadata, and optionally its bytes, and converts it to and from a
 * tag-value representation. flatten writes the device, parent and own keys only when they are set,
 * then every scalar field. inflate reads these back into this same object and returns it. Content
 * bytes and a content stream are held in memory, but inflate never restores them, and the checksum
 * takes part in neither direction. The file size follows the contents array whenever that array is
 * non-empty, both in inflate and in getFileSize.
 */
package com.tallato.optivity.ncs.fileArchive.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.io.InputStream;

public class ArchiveEntry implements Serializable {

    /**
     * These are the values for entryType; the field starts at -1, which matches none of them.
     */
    public static final int EntryTypeConfig = 0;
    public static final int EntryTypeImage = 1;
    public static final int EntryTypeFile = 2;
    public static final int EntryTypeFileSystem = 3;
    public static final int EntryTypeCommonFile = 4;


    public ArchiveEntry () {}
    /**
     * In these metadata constructors, text fields that are not passed become empty strings, while
     * filePath stays null unless passed.
     */
    public ArchiveEntry(NsKey devRepKey, long ts) {
	deviceKey = devRepKey;
	timestamp = ts;
	label     = "";
	comment   = "";
	components="";
    }
    public ArchiveEntry(NsKey devRepKey, long ts, String lbl) {
	deviceKey = devRepKey;
	timestamp = ts;
	label     = lbl;
	comment   = "";
	components="";	
    }
    public ArchiveEntry(NsKey devRepKey, long ts, String lbl, String cmnt) {
	deviceKey = devRepKey;	
	timestamp = ts;
	label     = lbl;
	comment   = cmnt;
	components="";	
    }

    public ArchiveEntry(NsKey devRepKey, long ts, String lbl, String cmnt, String comp) {
	deviceKey = devRepKey;	
	timestamp = ts;
	label     = lbl;
	comment   = cmnt;
	components= comp;	
    }
    public ArchiveEntry(NsKey devRepKey, long ts, String lbl, String cmnt, String comp, String path) {
	deviceKey = devRepKey;	
	timestamp = ts;
	label     = lbl;
	comment   = cmnt;
	components= comp;	
	filePath  = path;
    }

    /**
     * Builds a child of parent known only by label; timestamp and entryType stay -1, and comment
     * and components stay null, unlike in the other constructors.
     */
    public ArchiveEntry(NsKey p, String name) {
	parent = p;
	label = name;
    }

    public void      setArchiveName(String value) { archiveName = value;            }
    public String    getArchiveName()             { return archiveName;            }

    public NsTagValueRepresentation flatten() {
	NsTagValueRepresentation tags = NsTagValueRepresentation.createTagValue(getClass().getName());

	if (deviceKey != null)
	    tags.addTag("deviceKey", deviceKey);
	if (parent != null)
	    tags.addTag("parent", parent);	
	if (me != null)
	    tags.addTag("key", me);
	tags.addTag("timestamp",  timestamp);
	tags.addTag("archiveName", archiveName);
	tags.addTag("label", label);
	tags.addTag("comment", comment);
	tags.addTag("components", components);	
	tags.addTag("entryType", entryType);
	// The contents tag is written when either bytes or a stream is set, and its value is the byte
	// array, which is null when only a stream was given.
	if (contents != null || contentStream != null)
	    tags.addTag("contents", contents);
	tags.addTag("fileSize", fileSize);
	tags.addTag("filePath", filePath);	
	tags.addTag("name", "Archive Entry");
	return tags;
    }


    public Serializable
    inflate(NsTagValueRepresentation tags) {
	// Key tags are optional, so each key field is replaced only when its sub-tag exists and
	// otherwise keeps its current value.
	NsTagValueRepresentation deviceRep = tags.getSubTag("deviceKey");
        if (deviceRep != null)
	    deviceKey = (NsKey )deviceRep.inflate();

	NsTagValueRepresentation parentRep = tags.getSubTag("parent");
        if (parentRep != null)
	    parent = (NsKey )parentRep.inflate();
	
	NsTagValueRepresentation meRep = tags.getSubTag("key");
        if (meRep != null)
	    me = (NsKey )meRep.inflate();
       	else {
	    // When there is no key tag, a tag named me is accepted for the same field.
	    meRep = tags.getSubTag("me");
	    if (meRep != null)
		me = (NsKey )meRep.inflate();

       	}
	timestamp = tags.getLong("timestamp");
	archiveName = tags.getValue("archiveName");
	label = tags.getValue("label");
	comment = tags.getValue("comment");
	components = tags.getValue("components");	
	entryType = tags.getInt("entryType");
	// Bytes already held by this object win over the stored size: 1024 held bytes give a fileSize
	// of 1024, whatever the fileSize tag says.
	if (contents != null && contents.length > 0)
	    fileSize = contents.length;
	else 
	    fileSize = tags.getInt("fileSize");
	filePath = tags.getString("filePath");
	return this;
    }

    public long getVersion() { return 3000L; }
    /**
     * Does nothing, so tags from any build are read as they are.
     */
    public void migrateTags(NsTagValueRepresentation tags, int fromBuild) {}

    public NsKey  getDevice       ()           { return deviceKey;    }
    public long   getTimestamp    ()           { return timestamp;    }
    public void   setTimestamp    (long ts)    {  timestamp = ts;     }

    public String getLabel        ()           {return label;         }
    public String getComponents   ()           {return components;    }	
    public String getComment      ()           {return comment;       }    
    public int    getEntryType    ()           {return entryType;     }
    public NsKey      getParent() {   return parent;      }
    public byte[] getContents()   {return contents;}
    public NsKey      getKey()      {       return me;       }    
    public int    getFileSize     ()           {
	// Non-empty contents override any size set through setFileSize: after setFileSize(10) with 512
	// bytes held, this returns 512 and stores it.
	if (contents != null && contents.length > 0)
	    fileSize = contents.length;
	return fileSize;  }


    public void   setLabel        (String lbl)  {label     = lbl;    }
    public void   setComponents   (String comp) {components=comp;    }	    
    public void   setComment      (String cmnt) {comment   = cmnt;   }    
    public void   setEntryType    (int type)   {entryType = type;    }
    public void   setParent     (NsKey p) {   parent = p;        }

    /**
     * c must not be null, since its length is read to set fileSize.
     */
    public void   setContents   (byte[] c) {contents = c; fileSize = c.length;                         }
    public void   setKey        (NsKey    key) {me = key;      }
    public void   setFileSize   (int size)   {fileSize = size; }

    public ArchiveEntry
    lightClone() {
	// Copies the metadata and keys but not contents, stream, checksum or archiveName; the clone
	// takes its size from getFileSize, so it reports the original's byte count without holding the
	// bytes.
	ArchiveEntry clone 
	    = new ArchiveEntry(deviceKey, timestamp, label, comment, components, filePath);

	clone.setParent(parent);
	clone.setKey   (me);
	clone.setEntryType(entryType);
	clone.setFileSize(getFileSize());
	return clone;
    }
     
    public void setPath(String path) { filePath = path; }
    public String getPath() {   return filePath; }    
    public void setChecksum(int num) { checksum = num;   }
    public int getChecksum() {  return checksum; }    

    public InputStream getStream() {return contentStream; }

    /**
     * The stream is only held; flatten takes account of it only in the presence check for the
     * contents tag.
     */
    public void setStream( InputStream stream) {
	 contentStream = stream;
    }


    private NsKey         deviceKey           = null; /**< key to device */
    private long          timestamp           = -1;
    private String        archiveName         = "Config File Archive"; /**< name of archive */
    private String        label               = null;
    private String        comment             = null;
    private String        components          = null;
    private int           entryType           = -1;

    private byte[]        contents            = null;
    private InputStream   contentStream       = null;

    private NsKey         parent              = null;
    private NsKey         me                  = null;
    /**
     * Stays zero until contents or setFileSize supply a size; inflate can also take it from the
     * fileSize tag.
     */
    private int           fileSize            = 0;
    private int           checksum            = 0;
    private String        filePath            = null;

}

/*
 * Identifies a configurable object by a database, a table and an object number, and converts that
 * triple to and from the dotted text "database.table.object", a tag-value map and a factory tag.
 * toString builds the dotted text lazily and caches it, and hashCode is derived from that text.
 * Both caches must be cleared whenever a part changes, as setObject does. The string constructor
 * reverses toString only while the database and table parts contain no dot.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntryKey;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class NsKey  implements Serializable, java.io.Serializable, ConfigurableObjectIdentifier, DirectoryEntryKey {

    
    private int objectID;
    private String tableID;
    private String databaseID;

    /**
     * These caches are filled on first use by hashCode and toString, where zero and null mean not
     * yet computed. Being transient, they are rebuilt after Java deserialization.
     */
    private transient int hash;
    private transient String asString;
    
    /**
     * Public constructor, used for serialization.
     */
    public NsKey()
    {
	databaseID = "*";
	tableID = "*";
	objectID = 0;
    }
    
    
    /**
     * Creates a key from its parts.
     *
     * @param server server identifier (currently ignored)
     * @param databaseID database identifier
     * @param tableID table identifier
     * @param objectID object identifier
     */
    public NsKey(String server, String databaseID, String tableID, int objectID)
    {
        this.databaseID = databaseID;
        this.tableID = tableID;
        this.objectID = objectID;
    }

    /**
     * Creates a key from its string form.
     *
     * @param asString String format as taken from the toString() method
     */
    public NsKey(String asString)
    {
        // Splits at the first two dots: "db.tbl.42" gives i=2 and j=6, so database "db", table
        // "tbl" and object 42. With fewer than two dots, indexOf returns -1 and substring throws,
        // and a non-numeric tail throws NumberFormatException.
        int i = asString.indexOf('.');
        databaseID = asString.substring(0, i);
        int j = asString.indexOf('.', i + 1);
        tableID = asString.substring(i + 1, j);
        objectID = Integer.parseInt(asString.substring(j + 1, asString.length()));
        this.asString = asString;
    }


    public NsKey(NsKey key)
    {
	databaseID = key.databaseID;
	tableID = key.tableID;
	objectID = key.objectID;
    }

    
    
    /**
     * Compares this NsKey to another for equality.
     *
     * @param nsKey The key to compare this key against
     */
    public boolean equals(NsKey nsKey)
    {
        if(nsKey == null)
            return false;
        /*
         * if the objectId fails to match,
         * don't bother with the other tests...
         */
        if(objectID != nsKey.objectID)
            return false;
        return tableID.equals(nsKey.tableID)
	    && databaseID.equals(nsKey.databaseID);
    }

    public String toString()
    {
        if(asString == null)
        {
            StringBuffer buffer = new StringBuffer(50);
            buffer.append(databaseID).append(".").append(tableID).append(".").append(objectID);
            asString = buffer.toString();
        }
        return asString;
    }

    public boolean equals(Object obj)
    {
        try {
            // A null argument passes the cast and reaches equals(NsKey), which returns false; any
            // other non-NsKey type ends in the caught ClassCastException.
            return equals((NsKey)obj);
        } catch(ClassCastException e) {
            return false;
        }
    }

    public int hashCode()
    {
        // Keys whose dotted text is built from the same parts hash alike, because the hash comes
        // from that text.
        if(hash == 0)
            hash = toString().hashCode();
        return hash;
    }
    
    public String getServer()
    {
	return "";
    }

  
    
    public String getDatabase()
    {
	return databaseID;
    }

    
    public String getTable()
    {
	return tableID;
    }

    
    /** NsTagValueRepresentation methods **/
    
    public NsTagValueRepresentation flatten() {
	NsTagValueRepresentation retval = new NsTagValueRepresentation(getClass());

	retval.addTag("databaseID", databaseID);
	retval.addTag("tableID", tableID);
	retval.addTag("objectID", objectID);

	return retval;
    }


    
    /**
     * Reads back the three tags that flatten writes, under the same names, and returns this same
     * instance.
     */
    public Serializable inflate(NsTagValueRepresentation tagValues) {
	databaseID = tagValues.getValue("databaseID");
	tableID = tagValues.getValue("tableID");
	objectID = tagValues.getInt("objectID");

	return this;
    }



    public void migrateTags(NsTagValueRepresentation tagValues, int categoryVersion) {
    }



    public long getVersion() {
	return 2000;
    }

    
    /** Interface ConfigurableObjectIdentifier **/

    
    public ConfigurableObjectIdentifier clone(boolean keepObject)
    {
	NsKey retval = null;

	// With keepObject false the copy keeps only the database and table and gets object number 0,
	// so "db.tbl.42" yields "db.tbl.0".
	if (keepObject)
	{
	    retval = new NsKey("", databaseID, tableID, objectID);
	}
	else
	{
	    retval = new NsKey("", databaseID, tableID, 0);
	}

	return retval;

    }


    
    public int getObject() {
	return objectID;
    }


    public void setObject(int objectID) {
	this.objectID = objectID;
	// Clears both caches so that toString and hashCode reflect the new number.
	this.asString = null;
	this.hash = 0;
    }


    public String getContextString(String separator) {
	StringBuffer retval = new StringBuffer();

	// Leaves out the object number: separator "/" on "db.tbl.42" gives "db/tbl".
	retval.append(databaseID).append(separator).append(tableID);

	return retval.toString();
    }

    
    public String getFactoryTag()
    {
	StringBuffer sb = new StringBuffer();
	sb.append(com.jalrilor.configurator.common.NsKey.class.getName());
	sb.append(",");
	// Example: "com.jalrilor.configurator.common.NsKey,db.tbl.42".
	sb.append(toString());
	return sb.toString();
    }

}

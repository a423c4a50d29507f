package com.jalrilor.configurator.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * One stored row as the storage layer reads and writes it: the flattened object bytes (the
 * generic data blob) and the values of the table's other columns (the known fields, column name
 * to value). A new StorableObject has no data (an empty array) and no known fields (an empty
 * table).
 */
public class StorableObject
{
	private byte[] genericData = new byte[0];
	private Hashtable knownFields = new Hashtable();

	public StorableObject()
	{
	}

	public void setGenericData(byte[] data)
	{
		genericData = data;
	}

	public byte[] getGenericData()
	{
		return genericData;
	}

	/**
	 * A new stream over the generic data; null when the data is null.
	 */
	public InputStream getGenericDataInputStream()
	{
		if(genericData == null)
			return null;
		return new ByteArrayInputStream(genericData);
	}

	public void setKnownFields(Hashtable fields)
	{
		knownFields = fields;
	}

	public Hashtable getKnownFields()
	{
		return knownFields;
	}
}

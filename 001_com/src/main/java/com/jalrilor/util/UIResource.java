package com.jalrilor.util;

/**
 * The product resources read from the serialized file defUIResource: product name and the lists
 * of drivers the server may load. The strings are stored hidden; decode() leaves them as they are.
 */
public class UIResource implements Serializable
{
	private String _productName;
	private String[] _driverName;
	private String[] _driverVersion;
	private String[] _sysDriverName;

	/**
	 * Decodes nothing: the fields stay as read.
	 */
	public void decode()
	{
	}

	public String getProductName()
	{
		return _productName;
	}

	public String[] getDriverName()
	{
		return _driverName;
	}

	public String[] getDriverVersion()
	{
		return _driverVersion;
	}

	public String[] getSysDriverName()
	{
		return _sysDriverName;
	}

	//nsSerializable

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tags = new NsTagValueRepresentation(this.getClass());
		tags.addTag("productName", _productName);
		addArray(tags, "driverName", _driverName);
		addArray(tags, "driverVersion", _driverVersion);
		addArray(tags, "sysDriverName", _sysDriverName);
		return tags;
	}

	public Serializable inflate(NsTagValueRepresentation tags)
	{
		_productName = tags.getValue("productName");
		_driverName = getArray(tags, "driverName");
		_driverVersion = getArray(tags, "driverVersion");
		_sysDriverName = getArray(tags, "sysDriverName");
		return this;
	}

	public void migrateTags(NsTagValueRepresentation tags, int fromBuild)
	{ /*no-op*/
	}

	public long getVersion()
	{
		return 2000L;
	}

	/**
	 * A null array writes no count tag, so it reads back as null.
	 */
	private static void addArray(NsTagValueRepresentation tags, String name, String[] values)
	{
		if (values == null)
			return;
		tags.addTag(name + "Count", values.length);
		for (int i = 0; i < values.length; i++)
			tags.addTag(name, values[i]);
	}

	private static String[] getArray(NsTagValueRepresentation tags, String name)
	{
		if (!tags.hasTag(name + "Count"))
			return null;
		String[] values = new String[tags.getInt(name + "Count")];
		for (int i = 0; i < values.length; i++)
			values[i] = tags.getValue(name);
		return values;
	}
}

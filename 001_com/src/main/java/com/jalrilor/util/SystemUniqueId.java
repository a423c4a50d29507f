package com.jalrilor.util;

/**
 * The id of a user or group that is not an NsKey, kept as its text (e.g. "db.table.name").
 * Two ids are equal when their texts are.
 */
public class SystemUniqueId implements Serializable
{
	private String id;

	public SystemUniqueId()
	{
	}

	public SystemUniqueId(String id)
	{
		this.id = id;
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tags = new NsTagValueRepresentation(getClass());
		tags.addTag("id", id);
		return tags;
	}

	public Serializable inflate(NsTagValueRepresentation tags)
	{
		id = tags.getValue("id");
		return this;
	}

	public long getVersion()
	{
		return 2000L;
	}

	public void migrateTags(NsTagValueRepresentation tags, int fromBuild)
	{
	}

	public boolean equals(Object o)
	{
		return o instanceof SystemUniqueId && String.valueOf(id).equals(String.valueOf(((SystemUniqueId)o).id));
	}

	public int hashCode()
	{
		return String.valueOf(id).hashCode();
	}

	public String toString()
	{
		return id;
	}
}

package com.jalrilor.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The opaque identity of a user for access control: a unique id (an NsKey for stored users,
 * a SystemUniqueId for the built-in users) and the groups the user belongs to. Two UserIDs are
 * equal when their unique ids are equal; the groups are not compared.
 */
public class UserID implements Serializable
{
	/** the server itself */
	public static final UserID KERNEL = new UserID(new SystemUniqueId("Kernel"));
	/** the administrator */
	public static final UserID SUPER = new UserID(new SystemUniqueId("Administrator"));
	/** the job scheduler */
	public static final UserID SCHEDULER = new UserID(new SystemUniqueId("Scheduler"));
	/** no user; AccessControl.fromXML reads the writer "None" as this one */
	public static final UserID NONE = new UserID(new SystemUniqueId("None"));

	private Serializable _uniqueId;
	private Vector _groups = new Vector();

	/**
	 * For inflate only.
	 */
	public UserID()
	{
	}

	public UserID(Serializable uniqueId)
	{
		_uniqueId = uniqueId;
	}

	/**
	 * @param groups the group ids (Serializable) the user belongs to
	 */
	public UserID(Serializable uniqueId, Enumeration groups)
	{
		_uniqueId = uniqueId;
		while (groups.hasMoreElements())
			_groups.addElement(groups.nextElement());
	}

	public Serializable uniqueId()
	{
		return _uniqueId;
	}

	/**
	 * @return true for the administrator, whatever instance carries its id
	 */
	public boolean isSuper()
	{
		return SUPER._uniqueId.equals(_uniqueId);
	}

	public boolean inGroup(Serializable group)
	{
		return _groups.contains(group);
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof UserID))
			return false;
		Serializable other = ((UserID) obj)._uniqueId;
		return _uniqueId == null ? other == null : _uniqueId.equals(other);
	}

	public int hashCode()
	{
		return _uniqueId == null ? 0 : _uniqueId.hashCode();
	}

	public String toString()
	{
		return String.valueOf(_uniqueId);
	}

	//nsSerializable

	public NsTagValueRepresentation flatten()
	{
		// Groups are repeated "group" tags in list order; inflate reads them back in that order.
		NsTagValueRepresentation tags = new NsTagValueRepresentation(this.getClass());
		tags.addTag("id", _uniqueId);
		int gsize = _groups.size();
		for (int g = 0; g < gsize; g++)
		{
			tags.addTag("group", (Serializable) _groups.elementAt(g));
		}
		return tags;
	}

	public Serializable inflate(NsTagValueRepresentation tags)
	{
		NsTagValueRepresentation id = tags.getSubTag("id");
		_uniqueId = (id == null) ? null : id.inflate();
		_groups = new Vector();
		for (NsTagValueRepresentation g = tags.getSubTag("group"); g != null; g = tags.getSubTag("group"))
		{
			_groups.addElement(g.inflate());
		}
		return this;
	}

	public void migrateTags(NsTagValueRepresentation tags, int fromBuild)
	{ /*no-op*/
	}

	public long getVersion()
	{
		return 2000L;
	}
}

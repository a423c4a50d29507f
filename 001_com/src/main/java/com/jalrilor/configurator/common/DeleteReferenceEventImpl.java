package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.DeleteReferenceEvent;

/**
 * Nothing resolved is stored; each getter looks up its directory entry through
 * _dataEventInfoFactory on every call.
 */
public class DeleteReferenceEventImpl
	extends DataEvent
	implements DeleteReferenceEvent
{

	// stores the group or domain MO that the shortcut is being deleted from
	private NsKey originatorKey = null;

	/**
	 * Stays null unless one of the four- or five-argument constructors supplies it; getReplacedBy
	 * then returns null.
	 */
	private NsKey _replacedByKey = null;
	
	/**
	 * Only the five-argument constructor sets this, so every other event reports false.
	 */
	private boolean _interactive = false;

	/**
	 * Leaves originator, replacement and interactive at their defaults.
	 */
	public DeleteReferenceEventImpl()
	{
	}

	public DeleteReferenceEventImpl(NsKey key, NsKey argKey)
	{
		// "key" is the shortcut being deleted, "argKey" is the original MO
		super(key, argKey);
	}

	public DeleteReferenceEventImpl(NsKey key, NsKey argKey, NsKey originatorKey)
	{
		// "key" is the shortcut being deleted, "argKey" is the original MO
		super(key, argKey);

		this.originatorKey = originatorKey;
	}

	public DeleteReferenceEventImpl(NsKey key, NsKey argKey, NsKey originatorKey, NsKey replacedByKey)
	{
		// "key" is the shortcut being deleted, "argKey" is the original MO
		super(key, argKey);

		this.originatorKey = originatorKey;
		_replacedByKey = replacedByKey;
	}

	public DeleteReferenceEventImpl(NsKey key, NsKey argKey, NsKey originatorKey, NsKey replacedByKey, boolean interactive)
	{
		// "key" is the shortcut being deleted, "argKey" is the original MO
		super(key, argKey);

		this.originatorKey = originatorKey;
		_replacedByKey = replacedByKey;
		_interactive = interactive;
	}

	public DirectoryEntry getTarget()
	{
		return _dataEventInfoFactory.getDirectoryEntry(key);
	}

	public DirectoryEntry getReferencedEntry()
	{
		// arg is cast to NsKey, so this only works when the event was built with a key as its
		// second argument.
		return _dataEventInfoFactory.getDirectoryEntry((NsKey)arg);
	}

	public String toString()
	{
		return "DeleteReferenceEvent: " + super.toString();
	}

	public DirectoryEntry getOriginator()
	{
		// The no-argument and two-argument constructors leave this null, so no lookup is
		// attempted.
		if (originatorKey != null)
			return _dataEventInfoFactory.getDirectoryEntry(originatorKey);

		return null;
	}

	public DirectoryEntry getReplacedBy()
	{
		if (_replacedByKey != null)
			return _dataEventInfoFactory.getDirectoryEntry(_replacedByKey);

		return null;
	}
	
	public boolean isInteractive()
	{
	  return _interactive;
	}
}

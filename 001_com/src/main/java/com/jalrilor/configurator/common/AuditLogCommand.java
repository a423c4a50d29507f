/*
 * A command that carries one NsKey, written to and restored from a tag-value form under the tag
 * "key".
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
    Command carrying the key of an object for the Audit Log.
*/


public class AuditLogCommand extends GenericCommand	{
	private NsKey _key;

	/**
	 * The no-argument constructor leaves the key null until inflate fills it.
	 */
	public AuditLogCommand()	{
		}


	public AuditLogCommand(NsKey key)	{
		_key = key;
		}


	public NsKey    getKey()	{
		return  _key;
		}


	public NsTagValueRepresentation flatten()   {
		NsTagValueRepresentation ntvr = new NsTagValueRepresentation(getClass());
		ntvr.addTag("key", _key);
		return  ntvr;
		}

	public Serializable inflate(NsTagValueRepresentation ntvr)  {
		// Restores the key by inflating the nested tag and casting it, so the tag must hold an
		// NsKey.
		_key = (NsKey)ntvr.getSubTag("key").inflate();
		return  this;
		}

	}

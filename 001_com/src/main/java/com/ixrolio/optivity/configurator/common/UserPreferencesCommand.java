/*
 * Carries a Vector of addresses and an NsKey as named command values; each getter casts what was
 * stored under its name.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.GenericCommand;

import java.util.Vector;

public class UserPreferencesCommand
	extends GenericCommand
{
	public void
	setAddresses
		(
		 Vector	addresses_
		)
	{
		set("addresses", addresses_);
	}

	public Vector
	getAddresses
		()
	{
		return (Vector)get("addresses");
	}

	public void
	setKey
		(
		 NsKey	key_
		)
	{
		set("key", key_);
	}

	public NsKey
	getKey
		()
	{
		return (NsKey)get("key");
	}
}

package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.StorageException;

/**
 * The object a request names does not exist (or cannot be loaded). A StorageException, so
 * request handlers that handle storage failures handle it too.
 */
public class NsConfigurableObjectNotFoundException extends StorageException
{
	public NsConfigurableObjectNotFoundException(NsKey key)
	{
		super(key, "Object not found: " + key);
	}
}

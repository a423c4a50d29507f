package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.StorageException;

/**
 * An object cannot be moved to the place asked for. A StorageException, so request handlers
 * that handle storage failures handle it too.
 */
public class ConfigurableObjectNotMovableException extends StorageException
{
	public ConfigurableObjectNotMovableException(String message)
	{
		super(message);
	}
}

package com.jalrilor.configurator.server;

/**
 * Told by NsConfigurationServer when a user has logged on and when a logged-on user's
 * connection is removed. Register with NsConfigurationServer.register(UserObserver).
 */
public interface UserObserver
{
	public void addUser(NsConfigurationUserContext userContext);

	public void removeUser(NsConfigurationUserContext userContext);
}

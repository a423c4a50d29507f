package com.jalrilor.util;

/**
 * A command sent between client and server (in tag/value form) and handed to the server's
 * CommandListeners. It adds nothing to Serializable.
 */
public interface ICommand extends Serializable
{
}

package com.jalrilor.net.webserver;

/**
 * Marks an object that supplies resources to the web server.
 */
public interface ResourceFactory
{
}

package com.jalrilor.net;

/**
 * Telnet support of the network package. The server imports it; no member of it is used yet.
 */
public class NsTelnet
{
}

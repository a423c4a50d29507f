package com.jalrilor.net;

/**
 * Where a resource asked for by name can be fetched; the result a RequestServer sends back to the
 * client for a ResourceRequest.
 */
public class ResourceAddress implements java.io.Serializable
{
}

package com.jalrilor.configurator.server;

import java.util.Enumeration;

/**
 * The objects a query found, one CConfigurable at a time.
 */
public interface IQueryResult extends Enumeration
{
	public CConfigurable nextConfigurable();
}

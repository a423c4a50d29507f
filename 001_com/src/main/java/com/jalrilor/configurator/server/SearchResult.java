package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;

/**
 * One hit of a storage search: the key of the object found (the callers use nothing else of the
 * group and text that the storage passes).
 */
public class SearchResult
{
	private NsKey key;

	public SearchResult(NsKey key, String group, String text)
	{
		this.key = key;
	}

	public NsKey getKey()
	{
		return key;
	}
}

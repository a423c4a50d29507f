package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;

/**
 * One hit of a storage search: the key of the object found, the property group the match was in
 * (null for name searches) and the display text.
 */
public class SearchResult
{
	private NsKey key;
	private String group;
	private String text;

	public SearchResult(NsKey key, String group, String text)
	{
		this.key = key;
		this.group = group;
		this.text = text;
	}

	public NsKey getKey()
	{
		return key;
	}
}

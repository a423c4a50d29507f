package com.jalrilor.util;

/**
 * The message catalogue of the client. The code here uses none of its numbers, so every number
 * gives the text naming it.
 */
public class ClientMC extends MessageCatalogue
{
	public ClientMC()
	{
		super(new Object[0][]);
	}
}

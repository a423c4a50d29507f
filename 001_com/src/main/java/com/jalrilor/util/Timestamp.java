package com.jalrilor.util;

import java.util.Date;

/**
 * The current date and time as text, for log lines.
 */
public class Timestamp
{
	public static String current()
	{
		return new Date().toString();
	}
}

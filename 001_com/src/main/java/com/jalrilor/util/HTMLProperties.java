package com.jalrilor.util;

/**
 * The settings of an HTMLPage: the title written into the head of the page.
 */
public class HTMLProperties
{
	public String title = "";
}

package com.jalrilor.configurator.common.util;

/**
 * Checks host names as HostnameField describes them to the user: up to 24 characters, a letter
 * first, a letter or digit last, and only letters, digits or '-' in between. Like
 * IPAddressValidator, it accepts the empty string; whether a blank value is allowed is the
 * field's BLANK_ALLOWED flag.
 */
public class HostnameValidator
{
    private final static int maxLength = 24;

    /**
     * Validate a host name.
     *
     * @param hostname the host name
     *
     * @return true if the host name is valid
     */
    public static boolean validate(String hostname)
    {
	if (hostname.equals(""))
	    return true;
	if (hostname.length() > maxLength)
	    return false;
	if (!Character.isLetter(hostname.charAt(0)))
	    return false;
	if (!Character.isLetterOrDigit(hostname.charAt(hostname.length() - 1)))
	    return false;
	for (int i = 1; i < hostname.length() - 1; i++)
	{
	    char c = hostname.charAt(i);
	    if (!Character.isLetterOrDigit(c) && c != '-')
		return false;
	}
	return true;
    } // method validate
}

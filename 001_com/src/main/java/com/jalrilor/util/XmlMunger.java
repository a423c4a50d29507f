package com.jalrilor.util;

/**
 * XmlMunger performs an munging on a string as required to ensure that the resulting
 * string will fit into an XML file without causing any grief to downstream processors
 */
public class XmlMunger
{

	/**
	 * raw is a String to be munged
	 * returns a munged string
	 *
	 * @param raw
	 */
	public static String convertToXml(String raw)
	{
		// null gives an empty string rather than an exception.
		if (raw == null)
		{
			return "";
		}

		String response = new String();
		int size = raw.length();
		for (int i=0; i < size; i++)
		{
			char c = raw.charAt(i);
			
			// There is one pass per character, so the '&' of an inserted entity is never escaped
			// again. A carriage return is dropped, so "\r\n" and "\n" both give a single
			// "&newline;".
			switch (c)
			{
				case  '&' :
					response += "&amp;"; //$NON-NLS-1$
					break;
				case  '<' :
					response += "&lt;"; //$NON-NLS-1$
					break;
				case  '>' :
					response += "&gt;"; //$NON-NLS-1$
					break;
				case  '\"' :
					response += "&quot;"; //$NON-NLS-1$
					break;
				case  '\'' :
					response += "&apos;"; //$NON-NLS-1$
					break;
				case  '\r' :
					continue;
				case  '\n' :
					response += "&newline;"; //$NON-NLS-1$
					break;
				default :
					response += c;
					break;
			}
		}
		return response;
	}


	/**
	 * xmlEncoded is an xml string to be decoded
	 * returns a decoded string
	 *
	 * @param xmlEncoded
	 */
	public static String restoreFromXml(String xmlEncoded)
	{
		// Entities are replaced one kind at a time, each search starting from the front of the
		// string. Because "<br>" is handled after "&lt;" and "&gt;", an encoded "&lt;br&gt;" also
		// becomes the platform line separator. "&newline;" is left as it is.
		if (xmlEncoded == null)
		{
			return "";
		}

		String response = xmlEncoded;

		for (int index = response.indexOf("&lt;"); //$NON-NLS-1$
				index >= 0;
				index = response.indexOf("&lt;")) //$NON-NLS-1$
		{
			response = response.substring(0, index) + "<" + //$NON-NLS-1$
							response.substring(index + 4);
		}
		for (int index = response.indexOf("&gt;"); //$NON-NLS-1$
				index >= 0;
				index = response.indexOf("&gt;")) //$NON-NLS-1$
		{
			response = response.substring(0, index) + ">" + //$NON-NLS-1$
							response.substring(index + 4);
		}
		for (int index = response.indexOf("&quot;"); //$NON-NLS-1$
				index >= 0;
				index = response.indexOf("&quot;")) //$NON-NLS-1$
		{
			response = response.substring(0, index) + "\"" + //$NON-NLS-1$
							response.substring(index + 6);
		}
		for (int index = response.indexOf("&apos;"); //$NON-NLS-1$
				index >= 0;
				index = response.indexOf("&apos;")) //$NON-NLS-1$
		{
			response = response.substring(0, index) + "'" + //$NON-NLS-1$
							response.substring(index + 6);
		}
		for (int index = response.indexOf("<br>"); //$NON-NLS-1$
				index >= 0;
				index = response.indexOf("<br>")) //$NON-NLS-1$
		{
			response = response.substring(0, index) +
							System.getProperty("line.separator") +
							response.substring(index + 4);
		}

		// decoded last and past each replacement, so an escaped entity is not decoded twice
		for (int index = response.indexOf("&amp;"); //$NON-NLS-1$
				index >= 0;
				index = response.indexOf("&amp;", index + 1)) //$NON-NLS-1$
		{
			response = response.substring(0, index) + "&" + //$NON-NLS-1$
							response.substring(index + 5);
		}

		return response;
	}
}

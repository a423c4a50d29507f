package com.jalrilor.util;

import java.util.Hashtable;

/**
 * Common part of the numbered message catalogues (CommonMC, ServerMC, ClientMC). A text may hold
 * the places {0}, {1}, ... which get(NsUserMessage) fills with the message arguments. Only English
 * texts exist, so every language gives the same texts.
 */
abstract class MessageCatalogue implements NsTranslator
{
	private final Hashtable _texts = new Hashtable();
	private int _language = 1;

	/**
	 * @param texts pairs of message number and text
	 */
	MessageCatalogue(Object[][] texts)
	{
		for (int i = 0; i < texts.length; i++)
			_texts.put(texts[i][0], texts[i][1]);
	}

	public void setLanguage(int language)
	{
		_language = language;
	}

	/**
	 * A number without a text gives "Message <number>".
	 */
	public String get(int index)
	{
		String text = (String) _texts.get(Integer.valueOf(index));
		return text != null ? text : "Message " + index;
	}

	/**
	 * Takes the numbered text if the message has a number (messageID above 0), else the message's
	 * own text, and puts argument i in place of each {i}.
	 */
	public String get(NsUserMessage message)
	{
		String text = message.messageID > 0 ? get(message.messageID) : message.message;
		if (text == null)
			text = "";
		String[] args = message.args;
		if (args != null)
		{
			for (int i = 0; i < args.length; i++)
			{
				String place = "{" + i + "}";
				String arg = String.valueOf(args[i]);
				int at = text.indexOf(place);
				while (at >= 0)
				{
					text = text.substring(0, at) + arg + text.substring(at + place.length());
					at = text.indexOf(place, at + arg.length());
				}
			}
		}
		return text;
	}
}

package com.jalrilor.util;

/**
 * Turns a message number, or a user message with its arguments, into text for the user.
 */
public interface NsTranslator
{
	/**
	 * @return the text of the numbered message
	 */
	public String get(int index);

	/**
	 * @return the text of the message, with its arguments filled in
	 */
	public String get(NsUserMessage message);
}

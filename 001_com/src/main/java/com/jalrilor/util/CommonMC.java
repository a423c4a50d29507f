/*
 * Supplies a fixed table of numbered message texts to MessageCatalogue through its constructor;
 * the class keeps no other state and adds no methods.
 */
package com.jalrilor.util;

/**
 * The message catalogue shared by server and client: the texts of the user messages
 * (NsUserMessage numbers) and of common labels.
 */
public class CommonMC extends MessageCatalogue
{
	/**
	 * Each row pairs an Integer message number with its text; the numbers are sparse and kept in
	 * ascending order. Some texts carry {0} or {1} marks, and fragments such as "User " and " was
	 * refused: " keep their edge spaces, so trimming them changes the spacing of any text built
	 * from them.
	 */
	private static final Object[][] TEXTS = {
		{ Integer.valueOf(3), "Unknown administration request." },
		{ Integer.valueOf(64), "Delete" },
		{ Integer.valueOf(75), "OK" },
		{ Integer.valueOf(92), "A database error stopped the server start-up." },
		{ Integer.valueOf(100), "Could not open a telnet session to {0}." },
		{ Integer.valueOf(101), "Unknown host {0}." },
		{ Integer.valueOf(109), "The object no longer exists." },
		{ Integer.valueOf(124), "{0} does not accept {1}." },
		{ Integer.valueOf(128), "An error occurred while processing the request." },
		{ Integer.valueOf(131), "User " },
		{ Integer.valueOf(154), "Could not rename {0}." },
		{ Integer.valueOf(155), "Could not create a shortcut to {0}." },
		{ Integer.valueOf(169), " was refused: " },
		{ Integer.valueOf(178), "The licence limit has been exceeded." },
		{ Integer.valueOf(206), "The licensed limit of {0} users has been reached." },
		{ Integer.valueOf(207), "The evaluation copy allows {0} users, and that limit has been reached." },
		{ Integer.valueOf(208), "The database holds more devices than the licensed limit of {0}." },
		{ Integer.valueOf(235), "The old password is not correct. The password was not changed." },
		{ Integer.valueOf(310), "A user named {0} already exists." },
	};

	public CommonMC()
	{
		// Every instance is built from this same static array.
		super(TEXTS);
	}
}

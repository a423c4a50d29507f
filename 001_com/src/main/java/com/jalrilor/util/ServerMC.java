/*
 * Hands the server's fixed English texts to the MessageCatalogue base as one table of number and
 * text pairs, passed over once in the constructor. The texts cover log and event lines,
 * stop-server prompts, file error choices, folder names, and the labels for scheduled jobs and
 * email notification.
 */
package com.jalrilor.util;

/**
 * The message catalogue of the server: log lines, event log texts, names of the top folders and
 * the labels of the server windows.
 */
public class ServerMC extends MessageCatalogue
{
	/**
	 * Each row pairs a message number, boxed as an Integer, with its text. The numbers rise but
	 * leave gaps, so a new text can take any unused number without moving the others. Leading and
	 * trailing spaces, as in 152 and 160, are part of the text, because these entries read as
	 * pieces placed between other words. The braces in 212 stay in this table exactly as written.
	 */
	private static final Object[][] TEXTS = {
		{ Integer.valueOf(120), "Administration" },
		{ Integer.valueOf(121), "Configuration Data" },
		{ Integer.valueOf(123), "Logged off: " },
		{ Integer.valueOf(124), "Logged on: " },
		{ Integer.valueOf(146), "Do you want to stop the server?" },
		{ Integer.valueOf(147), "A data migration is running. Do you want to stop the server anyway?" },
		{ Integer.valueOf(152), " deleted from " },
		{ Integer.valueOf(159), "Object: " },
		{ Integer.valueOf(160), " renamed to " },
		{ Integer.valueOf(164), " shortcut created in " },
		{ Integer.valueOf(165), " created from type " },
		{ Integer.valueOf(166), "No saved settings for this user (first logon): " },
		{ Integer.valueOf(167), "Could not read or write the user settings file " },
		{ Integer.valueOf(185), "Starting services..." },
		{ Integer.valueOf(187), "Could not start service:" },
		{ Integer.valueOf(210), "Access denied." },
		{ Integer.valueOf(211), "Invalid Licence" },
		{ Integer.valueOf(212), "No valid licence key is installed for {1} {2}." },
		{ Integer.valueOf(225), " changed the access control of" },
		{ Integer.valueOf(230), "Reindex" },
		{ Integer.valueOf(231), "Hyperlink changed" },
		{ Integer.valueOf(232), "Hyperlink deleted" },
		{ Integer.valueOf(233), "URL:" },
		{ Integer.valueOf(234), "Old URL: " },
		{ Integer.valueOf(235), "New URL: " },
		{ Integer.valueOf(236), "Description: " },
		{ Integer.valueOf(241), "Input/Output Error" },
		{ Integer.valueOf(242), "The server could not read or write a file. Retry, or abort to stop the server." },
		{ Integer.valueOf(243), "Retry" },
		{ Integer.valueOf(244), "Abort" },
		{ Integer.valueOf(265), "Job" },
		{ Integer.valueOf(266), "Next Run" },
		{ Integer.valueOf(267), "Status" },
		{ Integer.valueOf(269), "Scheduled" },
		{ Integer.valueOf(270), "Running" },
		{ Integer.valueOf(271), "Owner" },
		{ Integer.valueOf(272), "Cancel" },
		{ Integer.valueOf(273), "Unschedule" },
		{ Integer.valueOf(274), "Email Notification" },
		{ Integer.valueOf(275), "Notification Conditions" },
		{ Integer.valueOf(276), "Send email when " },
		{ Integer.valueOf(277), "For each condition, enter the address to notify." },
		{ Integer.valueOf(278), "Condition" },
		{ Integer.valueOf(279), "Email Address" },
		{ Integer.valueOf(280), "Add" },
		{ Integer.valueOf(281), "Delete" },
		{ Integer.valueOf(309), "Temporary" },
		{ Integer.valueOf(311), "Services started." },
	};

	public ServerMC()
	{
		// Every instance passes the same static table to the base; nothing here copies it.
		super(TEXTS);
	}
}

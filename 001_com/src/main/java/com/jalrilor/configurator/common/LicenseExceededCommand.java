package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsUserMessage;

/**
 * Carries one NsUserMessage, stored under the "message" key and read back by getUserMessage.
 */
public class LicenseExceededCommand extends GenericCommand {

    static private final String _message = "message";
    static private final String _noDetails = "";

    /**
     * Construct a default LicenseExceededCommand.
     *
     */
    public LicenseExceededCommand ( ) {
	init(0, "", null, _noDetails);
    }

    /**
     * Make a {@link com.jalrilor.util.NsUserMessage NsUserMessage} with a messageID.
     *
     * @param messageID The user's message id.
     */
    public LicenseExceededCommand ( String messageID) {
	init(0, messageID, null, _noDetails);
    }

    /**
     * Make a {@link com.jalrilor.util.NsUserMessage NsUserMessage} with a messageID and
     * an array of message format string replacements.  This call also assumes an error
     * category of 0.
     *
     * @param messageID The user's message id.
     * @param args User's message format string replacements.
     */
    public LicenseExceededCommand (String messageID, String args[]) {
	init(0, messageID, args, _noDetails);
    }

    /**
     * Make a {@link com.jalrilor.util.NsUserMessage NsUserMessage} with an error kind
     * and array of message format string replacements.
     *
     * @param err The user's error category.
     * @param args User's message format string replacements.
     */
    public LicenseExceededCommand ( int err, String args[]) {
	// No message ID is given here, so it is null, unlike the no-argument form, which passes "".
	init(err,null, args, _noDetails);
    }

    /**
     * Make a {@link com.jalrilor.util.NsUserMessage NsUserMessage} with an error kind,
     * messageID and an array of message format string replacements.
     *
     * @param err The user's error category.
     * @param messageID The user's message id.
     * @param args User's message format string replacements.
     */
    public LicenseExceededCommand ( int err, String messageID,  String args[]) {
	init(err,messageID, args, _noDetails);
    }

    /**
     * Make a {@link com.jalrilor.util.NsUserMessage NsUserMessage} with an error kind,
     * messageID and an array of message format string replacements.
     *
     * @param err The user's error category.
     * @param messageID The user's message id.
     * @param args User's message format string replacements.
     * @param detail Further information about the condition for users.
     */

    public LicenseExceededCommand ( int err, String messageID,
                                    String args[], String detail) {
	init(err,messageID, args, detail);
    }

    /**
     * Null args become an empty array, so the message always receives an array.
     */
    private void init( int type, String messageID, String args[], String detail) {
	if (args == null) args = new String[0];
	NsUserMessage message =
	    new NsUserMessage(3, type, messageID, args, detail);
        set(_message, message);
    }

    public NsUserMessage getUserMessage() {
	return (NsUserMessage) get(_message);
    }

}

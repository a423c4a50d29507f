/*
 * Declares the integer codes that name each kind of configuration message, on top of the generic
 * protocol message class, plus one rule about which codes block the user. The codes are plain
 * constants compared by value, so each one must keep its number once it is in use. Numbering is
 * not continuous: 4, 5, 8, 23, 27, 29, 45 and 87 to 92 are unused.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.net.NsProtocolMessage;

public class NsConfigurationProtocolMessage extends NsProtocolMessage
{
    /**
     * Zero is the default for an int field, so a message whose type was never set reads as
     * UNKNOWN.
     */
    public static final int UNKNOWN = 0;
    public static final int GET_FOLDERS_IN = 1;
    public static final int GET_FOLDERS_IN_RESPONSE = 2;
    public static final int GET_PROPERTY_SET = 3; // Get Properties from a folder
    public static final int SPECIFY_PROPERTY_CHANGED = 6;
    public static final int VALIDATE_FOLDER = 7;
    /**
     * Most request codes are followed by their response code at the next number, as 9 and 10 here.
     */
    public static final int GET_FOLDER_IMAGE = 9;
    public static final int GET_FOLDER_IMAGE_RESPONSE = 10;
    public static final int DISTRIBUTE_FOLDER = 11;
    public static final int CUT_FOLDER = 12;
    public static final int PASTE_FOLDER = 13;
    public static final int ERROR_MESSAGE = 14;
    public static final int GET_FOLDER_LINKS = 15;
    public static final int GET_FOLDER_LINKS_RESPONSE = 16;
    public static final int FOLDER_ADDED_BY_SERVER = 17;
    public static final int FOLDER_DELETED_BY_SERVER = 18;
    public static final int GET_FOLDER_PALETTE = 19;
    public static final int GET_FOLDER_PALETTE_RESPONSE = 20;
    public static final int DELETE_LINK = 21;
    public static final int EDIT_LINK = 22;
    public static final int FOLDER_RENAME = 24;
    public static final int GET_FOLDER_MEMBERSHIPS = 25;
    public static final int GET_FOLDER_MEMBERSHIPS_RESPONSE = 26;
    /**
     * This pair breaks the request-plus-one pattern: the response is 30, not 29, so look up a
     * response code rather than adding one to the request.
     */
    public static final int GET_FOLDER_DISTRIBUTORS = 28;
    public static final int GET_FOLDER_DISTRIBUTORS_RESPONSE = 30;
    public static final int GET_FOLDER_AUDITS = 31;
    public static final int GET_FOLDER_AUDITS_RESPONSE = 32;
    public static final int PALETTE_ADD_ITEM = 33;
    public static final int CUT_FOLDER_RESPONSE = 34;
    public static final int SERVER_DOWN = 35;
    public static final int DISTRIBUTE_FOLDER_RESPONSE = 36;
    /**
     * The four telnet codes form a group: 37 opens a session, 38 ends it, 39 carries text from the
     * host and 40 carries text to it.
     */
    public static final int BEGIN_TELNET = 37;			// making a connection
    public static final int END_TELNET = 38;			// ending session
    public static final int MESSAGE_FROM_TELNET_HOST = 39; // Load message from host
    public static final int MESSAGE_FOR_TELNET_HOST = 40;
    public static final int SPECIFY_ITEM_LOCK_CHANGE = 41;
    public static final int PASTE_FOLDER_AS_SHORTCUT = 42;
    public static final int GET_FOLDER_SHORTCUTS = 43;
    public static final int GET_FOLDER_SHORTCUTS_RESPONSE = 44;

    /**
     * VALIDATE_FOLDER is 7, but its response is 46, far from the request.
     */
    public static final int VALIDATE_FOLDER_RESPONSE = 46;
    public static final int OBJECT_CHANGED = 47;

    public static final int GET_OBJECT = 48;
    public static final int SET_OBJECT = 49;
    public static final int UNDO = 50;
    public static final int LOGON = 51;
    public static final int LOGON_ACCEPTED = 52;
    public static final int SHOW_EVENT_LOG = 53;
    public static final int SHOW_EVENT_LOG_RESPONSE = 54;
    public static final int PREVIEW_DISTRIBUTION = 55;
    public static final int DISTRIBUTION_CONFIRMATION = 56;
    public static final int DISCONNECT = 57;
    public static final int MOVE_FOLDER = 58;
    public static final int DATA_EVENT = 59;
    public static final int GET_NONLOCAL_VALIDATORS = 60;
    public static final int GET_WIZARDS = 61;
    public static final int RUN_WIZARD = 62;
    public static final int PROPERTY_FIELD_CHANGED = 63;
    public static final int APPEND_TO_OUTPUT_LOG = 64;

    /**
     * Codes 65 to 73 cover locking, access control and the user and group lists; each GET at 68 to
     * 70 has a SET exactly three higher at 71 to 73.
     */
    public static final int LOCK = 65;
    public static final int UNLOCK = 66;
    public static final int SET_ACCESS_CONTROL = 67;
    public static final int GET_USER_ID = 68;
    public static final int GET_ALL_GROUPS = 69;
    public static final int GET_ALL_USERS = 70;

    public static final int SET_USER_ID = 71;
    public static final int SET_ALL_GROUPS = 72;
    public static final int SET_ALL_USERS = 73;
    public static final int GET_PROPERTY_FIELD = 74;
    public static final int GET_PROPERTY_FIELD_RESPONSE = 75;
    public static final int GET_USER_LIST_SELECTION = 76;
    public static final int GET_USER_LIST_SELECTION_RESPONSE = 77;
    public static final int TEST_MESSAGE = 78;
    public static final int INSERT_ITEM_IN_MULTIPLE_PROPERTY = 79;
    public static final int DELETE_ITEM_IN_MULTIPLE_PROPERTY = 80;
    public static final int ITEM_MODIFIED_IN_MULTIPLE_PROPERTY_SINCE_EXPORT = 81;
    public static final int COMMAND = 82;
    public static final int IMPORT_COMPLETE = 83;

    /**
     * Declaration order does not follow numeric order here: 93 and 94 sit between 84 and 85. Check
     * every value in the class before picking a number for a new code.
     */
    public static final int SHUTDOWN = 84;
    public static final int SET_PERMISSION_SET = 93;
    public static final int GET_PERMISSION_SET = 94;
    public static final int LOGOFF = 85;
    public static final int RELOGON = 86;

    /**
     * Administrative requests use 1000, well above the ordinary codes, so the ordinary range can
     * grow without reaching it.
     */
    public static final int SERVER_ADMIN_REQUEST = 1000;

    /**
     * Acknowledgements use 2000, kept apart from both the ordinary codes and the admin code at
     * 1000.
     */
    public static final int ACK = 2000;

    /**
     * Returns false only for PROPERTY_FIELD_CHANGED (63); every other int, including unused and
     * unknown values, gives true. For example, blockUser(63) is false and blockUser(64) is true.
     */
    public static boolean blockUser(int type)
    {
        if (type == PROPERTY_FIELD_CHANGED)
        {
            return(false);
        }
        return(true);
    }
}

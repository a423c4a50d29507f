/*
 * An immutable pair of command and description strings, built only through the static factory,
 * which rejects nulls.
 */
package com.ixrolio.optivity.ncs;

public class DirectoryEntryAppLink {

    private String _command;
    private String _description;

    private DirectoryEntryAppLink(String cmd, String desc) {
        _description = desc;
        _command = cmd;
    }

    public final static DirectoryEntryAppLink createDirectoryEntryAppLink(String cmd, String desc) {
        // The description is checked first, so when both are null the message names the
        // description.
        if (desc == null)
            throw new NullPointerException("Null description in DirectoryEntryAppLink#createDirectoryEntryAppLink()");
        if (cmd == null)
            throw new NullPointerException("Null command in DirectoryEntryAppLink#createDirectoryEntryAppLink()");
        return new DirectoryEntryAppLink(cmd, desc);
    }

    public String getCommand() {
        return _command;
    }

    public String getDescription() {
        return _description;
    }
}

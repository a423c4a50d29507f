/*
 * Holds a search string, an optional target key and an exact-match flag for locating a group, and
 * moves them through tag-value representations. The hostname constructor replaces the name with
 * its resolved IP address when lookup succeeds, keeping a fixed device prefix in front if the name
 * had one. If lookup fails, the trimmed name is kept instead. The key is stored as its string form
 * and rebuilt by getKey.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Like the Jump To command, but it resolves the given host name to an IP address
 * before searching for a matching group.
 */
public class InitialJumpToCommand implements ICommand {
    private String searchString;
    private String key;           //store as string to avoid dependency
    private boolean exactMatch;

    public InitialJumpToCommand() {
    }

    public InitialJumpToCommand(String hostname) {

        InetAddress addr = null;

        try {

            // That prefix is 17 characters long, so substring(17) resolves only the host part, and
            // the prefix is then put back in front of the address.
            if (hostname.startsWith("ContivitySwitch--")) {
                hostname = hostname.trim();
                addr = InetAddress.getByName(hostname.substring(17));
                String ip = addr.getHostAddress();
                hostname = new String("ContivitySwitch--" + ip);
            } else {

                hostname = hostname.trim();
                addr = InetAddress.getByName(new String(hostname));
                if (addr != null) {
                    String ip = addr.getHostAddress();
                    hostname = new String(ip);
                }
            }
        } catch (UnknownHostException e) {
        }
        // Also reached after a failed lookup, which leaves the trimmed name, prefix included, as
        // the search string.
        searchString = hostname;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setKey( NsKey k) {
        key = k.toString();
    }

    public NsKey getKey() {
        // A null or empty key string yields null rather than a key built from nothing.
        if (key != null && key.length() > 0) {
            return new NsKey (key);
        }
        return null;
    }

    public void setExactMatch(boolean b) {
        exactMatch = b;
    }

    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation r =
            new NsTagValueRepresentation( this.getClass());
        // Null fields are left out of the tags, while the exact-match flag is always written.
        if (searchString != null)
            r.addTag(TAG_STRING,searchString);

            // stored as a string to avoid dependency on packing mechanism
        if (key != null)
            r.addTag(TAG_KEY,key);
        r.addTag(TAG_EXACT,exactMatch);
        return r;
    }

    public com.jalrilor.util.Serializable inflate(
        com.jalrilor.util.NsTagValueRepresentation r ) {
            searchString = r.getString(TAG_STRING);
            key = r.getString(TAG_KEY);
            exactMatch = r.getBoolean(TAG_EXACT);
            return this;
        }

    static final String TAG_KEY = "key";
    static final String TAG_STRING = "string";
    static final String TAG_EXACT = "exact";
    public long getVersion() { return 2000L; }

    public void migrateTags( NsTagValueRepresentation trep, int oldVersion) {

    }


    /**
     * Prints what the first argument turns into as a search string.
     */
    public static void main(String[] args) {
        InitialJumpToCommand cmd = new InitialJumpToCommand (args[0]);
        System.out.println(cmd.getSearchString());
    }
}

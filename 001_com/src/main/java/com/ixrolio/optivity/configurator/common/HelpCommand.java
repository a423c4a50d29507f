/*
 * Describes a help request: a help id, a help set, an optional URL string, and a port and address.
 * It converts these to and from tagged form. The port starts at 80 unless it is set or read back
 * by inflate.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.net.MalformedURLException;
import java.net.URL;

public class HelpCommand implements ICommand {
    String help_id;
    String url;
    String _helpSet;
    int _port;
    String _address;

    public HelpCommand() {
        _port = 80;
    }

    public HelpCommand(String s, String id) {
        _port = 80;
        _helpSet = s;
        help_id = id;
    }

    public String getHelpSet() {
        return _helpSet;
    }

    public int getPort() {
        return _port;
    }

    public void setPort(int port) {
        _port = port;
    }

    public String getAddress() {
        return _address;
    }

    public void setAddress(String address) {
        // new String(address) throws NullPointerException when address is null, so a null address
        // can't be stored through this setter.
        _address = (new String(address));
    }

    public void setHelpId(String id) {
        help_id = id;
    }

    public String getHelpId() {
        return help_id;
    }

    public void setURL(String u) {
        url = u;
    }

    public String getURLString() {
        return url;
    }

    /**
     * Returns null both when no URL string is set and when the string is malformed, because the
     * MalformedURLException is swallowed.
     */
    public URL getURL() {
        if (url == null)
            return null;

        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException ue) {
        }

        return u;
    }

    /**
     * help_id, url and helpSet are tagged only when they are non-null. Port and address are always
     * written.
     */
    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation rep = new NsTagValueRepresentation(getClass());

        if (help_id != null)
            rep.addTag("help_id", help_id);

        if (url != null)
            rep.addTag("url", url);

        if (_helpSet != null)
            rep.addTag("helpSet", _helpSet);

        rep.addTag("port", _port);
        rep.addTag("address", _address);

        return rep;
    }

    /**
     * Reads all five fields back by the tag names that flatten uses.
     */
    public Serializable inflate(NsTagValueRepresentation rep) {
        help_id = rep.getValue("help_id");
        url = rep.getValue("url");
        _helpSet = rep.getValue("helpSet");
        _port = rep.getInt("port");
        _address = rep.getValue("address");

        return this;
    }

    /**
     * The version is 2000 and migrateTags is empty, so no tags are changed during migration.
     */
    public void migrateTags(NsTagValueRepresentation rep, int version) {
    }

    public long getVersion() {
        return 2000;
    }
}

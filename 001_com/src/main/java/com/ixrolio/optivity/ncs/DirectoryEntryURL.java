/*
 * An immutable pair of a java.net.URL and a description, created only by the static factory, which
 * rejects a null for either.
 */
package com.ixrolio.optivity.ncs;

import java.net.URL;

public class DirectoryEntryURL {

    private URL _url;
    private String _description;

    private DirectoryEntryURL(URL url, String desc) {
        _description = desc;
        _url = url;
    }

    public final static DirectoryEntryURL createDirectoryEntryURL(URL url, String desc) {
        // The description is tested before the URL, so if both are null the message names the
        // description.
        if (desc == null)
            throw new NullPointerException("Null description in DirectoryEntryURL#createDirectoryEntryURL()");
        if (url == null)
            throw new NullPointerException("Null url in DirectoryEntryURL#createDirectoryEntryURL()");
        return new DirectoryEntryURL(url, desc);
    }

    public URL getURL() {
        return _url;
    }

    public String getDescription() {
        return _description;
    }

}

/*
 * Asks a RequestServer for the files in a directory that pass a filename filter, storing its
 * answer as the request's result. A filter is kept only if it is java.io.Serializable; otherwise,
 * or when it is null, DefaultFilter takes its place.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.Request;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;

public class FileListRequest extends Request {

    public static final File TFTP_DIR = new File("_TFTP_DIR_");

    private File directory;
    private FilenameFilter filter;

    public FileListRequest() {
    }
    
    public FileListRequest(File dir, FilenameFilter f) {
	directory = dir;
	if (f != null && f instanceof java.io.Serializable) {
	    filter = f;
	} else {
	    filter = new DefaultFilter();
	}
    }

    public class DefaultFilter implements FilenameFilter, Serializable {
	public boolean accept(File dir, String name) {
	    // Accepts any entry that is not a directory.
	    return ((new File(dir, name)).isDirectory() == false);
	}
    }

    public void execute(Object o) {
	// The argument must be a RequestServer, or the cast fails.
	RequestServer s = (RequestServer) o;
	setResult(s.getFiles(directory,filter));
    }

}

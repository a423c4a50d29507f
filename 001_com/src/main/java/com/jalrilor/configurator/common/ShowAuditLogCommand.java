/*
 * Command carrying a key and a list of LogEvent records. flatten packs the events into one byte
 * blob by writing them back to back with LogEvent.write. inflate reads records until the blob is
 * exhausted, so LogEvent.read must consume exactly what write produced.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ShowAuditLogCommand implements ICommand {

    private Vector _events;
    private NsKey  _key;

    public ShowAuditLogCommand() {
	_events = new Vector();
    }

    public ShowAuditLogCommand(NsKey key, Vector events) {
        _key    = key;
        _events = events;
    }

    public NsKey getKey() {
        return _key;
    }

    public NsTagValueRepresentation flatten() {
	NsTagValueRepresentation r = new NsTagValueRepresentation(getClass());
	try {
	    int size = _events.size();
	    LogEvent array[] = new LogEvent[size];
	    _events.copyInto(array);
	    ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bas);
            for(int i=0;i<size;i++)
                LogEvent.write(dos,array[i]);
	    dos.flush();
	    dos.close();
	    r.addTag("buf",bas.toByteArray());
            // Expects _key to be set. The key tag is added after the events, so an IOException
            // while writing them leaves the key out.
            r.addTag("key",_key.flatten());
	} catch(IOException ioe) {
	    ioe.printStackTrace();
	}
	return r;
    }

    public Serializable inflate(NsTagValueRepresentation r) {
	_events = new Vector();
	try {
	    byte buf[]=r.getBlob("buf");
	    DataInputStream dis = 
		new DataInputStream(new ByteArrayInputStream(buf));
	    while(dis.available()>0) {
		_events.addElement(LogEvent.read(dis));
	    }
            _key = (NsKey) r.getSubTag("key").inflate();
	} catch(IOException ioe) {
 	    ioe.printStackTrace();
	}
	return this;
    }

    public LogEvent[] getEvents() {
	LogEvent array[] = new LogEvent[_events.size()];
	_events.copyInto(array);
	return array;
    }
    
    /**
     * getVersion returns a fixed 2000, and migrateTags leaves representations from earlier
     * versions unchanged.
     */
    public long getVersion() { return 2000; }
    public void migrateTags(NsTagValueRepresentation rep, int fromVersion) {
    }

    public static void main(String[] args) {
    }
}

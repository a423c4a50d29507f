/*
 * Holds one log entry (parent key, key, timestamp in milliseconds since the epoch, user name,
 * description) and moves it to and from a binary stream. write emits the five values in a fixed
 * order, and read consumes them in that same order and rebuilds the entry through the truncating
 * constructor, so the two methods must change together.
 */
package com.jalrilor.configurator.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class LogEvent {
	protected NsKey _key;
	protected long _date ;
	protected String _userName ;
	protected String _description ;
	protected NsKey _parent ;
	
	public LogEvent() { }

	public LogEvent(NsKey parentKey, NsKey key, long date, String user, String description) 
	{
		// Descriptions whose modified UTF-8 form exceeds 65535 bytes are cut so that, with the
		// 12-char " (truncated)" suffix, they fit in 65535 bytes.
		if (description != null && utfPrefix(description, 65535) < description.length())
			_description = description.substring(0, utfPrefix(description, 65535 - 12)) + " (truncated)" ;
		else
			_description = description;
		_key = key ;
		_date = date ;
		_userName = user ;
		_parent = parentKey ;
	}

	/**
	 * Counts modified UTF-8 bytes per char (1 for 0x0001 to 0x007F, 2 up to 0x07FF including char
	 * 0, 3 above) and returns how many leading chars fit in limit. If the char that overflows is a
	 * low surrogate, its high surrogate is dropped too, so no pair is split. For 70000 ASCII chars
	 * and limit 65523 it returns 65523, and the suffix then brings the total to 65535 bytes.
	 */
	private static int utfPrefix(String s, int limit)
	{
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			n += (c >= 0x0001 && c <= 0x007F) ? 1 : (c <= 0x07FF ? 2 : 3);
			if (n > limit)
				return (i > 0 && Character.isLowSurrogate(c)) ? i - 1 : i;
		}
		return s.length();
	}

	public String toString() { return "key: (" + _key + ")\ndate: (" + 
	 new Date(_date) + ")\nuser: (" + _userName + ")\ndescription: (" + 
	 _description + ")" ; }

	public NsKey getKey() { return _key ; }
	public NsKey getParentKey() { return _parent ; }
	public long getDate() { return _date ; }
	public String getUserName() { return _userName ; }
	public String getDescription() { return _description ; }

	/**
	 * writeUTF and toString are called directly on each value, so both keys, the user name and the
	 * description must be non-null here.
	 */
	public static final void write(DataOutputStream dos, LogEvent le)
		throws IOException
	{
		dos.writeUTF(le.getParentKey().toString()) ;
		dos.writeUTF(le.getKey().toString()) ;
		dos.writeLong(le.getDate()) ;
		dos.writeUTF(le.getUserName()) ;
		dos.writeUTF(le.getDescription()) ;
	}

	public static final LogEvent read(DataInputStream dis)
		throws IOException
	{
		return new LogEvent(
			new NsKey(dis.readUTF()),
			new NsKey(dis.readUTF()),
			dis.readLong(),
			dis.readUTF(),
			dis.readUTF()) ;
	}
}

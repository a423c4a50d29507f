package com.jalrilor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The tag/value form of a com.jalrilor.util.Serializable: an ordered list of named values in
 * which a name may repeat. A value is a string (numbers and booleans are kept as their text), a
 * blob, a Java-serialized object or a nested representation. A nested object carries its class
 * name in the tag "class", which inflate() uses to rebuild it.
 * <p>
 * The getters return and remove the first remaining value of a tag, so a repeated tag is read
 * with a loop until null; hasTag() does not remove anything. bytes() writes the remaining values
 * in order, prefixed with their length, and read() reads exactly that back.
 */
public class NsTagValueRepresentation implements java.io.Serializable
{
	/**
	 * True while property sets are streamed in tag/value form (read by PropertySetService).
	 */
	public static boolean stream = false;

	private static final byte TEXT = 0;
	private static final byte BLOB = 1;
	private static final byte OBJECT = 2;
	private static final byte NESTED = 3;

	/** One value: the tag, its kind and the value (String, byte[] or NsTagValueRepresentation). */
	private static class Entry implements java.io.Serializable
	{
		String name;
		byte kind;
		Object value;
		boolean consumed;

		Entry(String name, byte kind, Object value)
		{
			this.name = name;
			this.kind = kind;
			this.value = value;
		}
	}

	/** all values in order; consumed ones stay marked until bytes() skips them */
	private Vector entries = new Vector();
	/** tag name -> Vector of the tag's values not yet consumed, in order */
	private Hashtable index = new Hashtable();

	/**
	 * A representation whose "class" tag names c.
	 */
	public NsTagValueRepresentation(Class c)
	{
		addTag("class", c.getName());
	}

	private NsTagValueRepresentation()
	{
	}

	/**
	 * A representation whose "class" tag is a type name that need not be a Java class.
	 */
	public static NsTagValueRepresentation createTagValue(String typeName)
	{
		NsTagValueRepresentation tags = new NsTagValueRepresentation();
		tags.addTag("class", typeName);
		return tags;
	}

	// ----------------------------------------------------------------- writers

	private void add(String name, byte kind, Object value)
	{
		Entry e = new Entry(name, kind, value);
		entries.addElement(e);
		Vector v = (Vector)index.get(name);
		if (v == null)
		{
			v = new Vector();
			index.put(name, v);
		}
		v.addElement(e);
	}

	public void addTag(String name, String value)
	{
		add(name, TEXT, value);
	}

	public void addTag(String name, int value)
	{
		add(name, TEXT, Integer.toString(value));
	}

	public void addTag(String name, long value)
	{
		add(name, TEXT, Long.toString(value));
	}

	public void addTag(String name, boolean value)
	{
		add(name, TEXT, value ? "true" : "false");
	}

	public void addTag(String name, double value)
	{
		add(name, TEXT, Double.toString(value));
	}

	/**
	 * A blob; null is kept as null.
	 */
	public void addTag(String name, byte[] value)
	{
		add(name, BLOB, value);
	}

	/**
	 * A nested representation; null is kept as an empty one, whose inflate() gives null.
	 */
	public void addTag(String name, NsTagValueRepresentation value)
	{
		add(name, NESTED, value == null ? new NsTagValueRepresentation() : value);
	}

	/**
	 * The object's flatten() as a nested representation; null is kept as an empty one, whose
	 * inflate() gives null.
	 */
	public void addTag(String name, Serializable value)
	{
		addTag(name, value == null ? null : value.flatten());
	}

	/**
	 * Any other object, kept in Java-serialized form.
	 */
	public void addTag(String name, java.io.Serializable value)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			add(name, OBJECT, bytes.toByteArray());
		}
		catch (IOException e)
		{
			throw new NsInvalidTagStreamException("cannot serialize tag " + name + ": " + e);
		}
	}

	// ----------------------------------------------------------------- readers

	/**
	 * The first remaining value of the tag, removed when remove is true; null if there is none.
	 */
	private Entry take(String name, boolean remove)
	{
		Vector v = (Vector)index.get(name);
		if (v == null || v.isEmpty())
			return null;
		Entry e = (Entry)v.elementAt(0);
		if (remove)
		{
			v.removeElementAt(0);
			e.consumed = true;
		}
		return e;
	}

	public boolean hasTag(String name)
	{
		return take(name, false) != null;
	}

	/**
	 * Takes the tag's first text value; null if the tag is absent or holds no text.
	 */
	public String getValue(String name)
	{
		return getString(name, true);
	}

	public String getString(String name)
	{
		return getString(name, true);
	}

	/**
	 * The tag's first text value, taken only when remove is true.
	 */
	public String getString(String name, boolean remove)
	{
		Entry e = take(name, remove);
		return (e != null && e.kind == TEXT) ? (String)e.value : null;
	}

	/** 0 when the tag is absent. */
	public int getInt(String name)
	{
		String s = getValue(name);
		return s == null ? 0 : Integer.parseInt(s);
	}

	/** 0 when the tag is absent. */
	public long getLong(String name)
	{
		String s = getValue(name);
		return s == null ? 0L : Long.parseLong(s);
	}

	/** false when the tag is absent. */
	public boolean getBoolean(String name)
	{
		return "true".equals(getValue(name));
	}

	/**
	 * Takes the tag's first nested representation; null if the tag is absent or not nested.
	 */
	public NsTagValueRepresentation getSubTag(String name)
	{
		return getSubTag(name, true);
	}

	public NsTagValueRepresentation getSubTag(String name, boolean remove)
	{
		Entry e = take(name, remove);
		return (e != null && e.kind == NESTED) ? (NsTagValueRepresentation)e.value : null;
	}

	/**
	 * Takes the tag's first blob; null if the tag is absent or holds no blob.
	 */
	public byte[] getBlob(String name)
	{
		Entry e = take(name, true);
		return (e != null && e.kind == BLOB) ? (byte[])e.value : null;
	}

	/**
	 * Takes the tag's first value: a Java-serialized object is read back and a nested
	 * representation is inflated.
	 */
	public Object getSerializedObject(String name)
	{
		Entry e = take(name, true);
		if (e != null && e.kind == NESTED)
			return ((NsTagValueRepresentation)e.value).inflate();
		return valueOf(e);
	}

	/**
	 * Takes the tag's first value: a String, a byte[], a nested NsTagValueRepresentation (not
	 * inflated) or the object read back from its Java-serialized form.
	 */
	public Object getObject(String name)
	{
		return valueOf(take(name, true));
	}

	private Object valueOf(Entry e)
	{
		if (e == null)
			return null;
		if (e.kind != OBJECT)
			return e.value;
		try
		{
			ObjectInputStream in = new ApplicationObjectInputStream(new ByteArrayInputStream((byte[])e.value));
			Object o = in.readObject();
			in.close();
			return o;
		}
		catch (Exception x)
		{
			throw new NsInvalidTagStreamException("cannot read serialized tag " + e.name + ": " + x);
		}
	}

	/** Resolves classes through Application, so classes of loaded drivers are found too. */
	private static class ApplicationObjectInputStream extends ObjectInputStream
	{
		ApplicationObjectInputStream(InputStream in) throws IOException
		{
			super(in);
		}

		protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
		{
			try
			{
				return Application.loadClass(desc.getName());
			}
			catch (ClassNotFoundException e)
			{
				return super.resolveClass(desc);
			}
		}
	}

	/**
	 * Creates the object named by the "class" tag (taking the tag) and inflates it from the rest.
	 * Returns what the object's inflate returns, or null when there is no "class" tag.
	 */
	public Serializable inflate()
	{
		String className = getValue("class");
		if (className == null)
			return null;
		Serializable obj;
		try
		{
			obj = Application.newSerializable(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NsInvalidTagStreamException("unknown class " + className + ": " + e);
		}
		catch (InstantiationException e)
		{
			throw new NsInvalidTagStreamException("cannot create " + className + ": " + e);
		}
		catch (IllegalAccessException e)
		{
			throw new NsInvalidTagStreamException("cannot create " + className + ": " + e);
		}
		return obj.inflate(this);
	}

	// ----------------------------------------------------------------- byte form

	/**
	 * The remaining values as bytes: an int byte count, then the count of values and each value
	 * (tag, kind, value). The same values always give the same bytes.
	 */
	public byte[] bytes()
	{
		try
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			int count = 0;
			for (int i = 0; i < entries.size(); i++)
				if (!((Entry)entries.elementAt(i)).consumed)
					count++;
			out.writeInt(count);
			for (int i = 0; i < entries.size(); i++)
			{
				Entry e = (Entry)entries.elementAt(i);
				if (e.consumed)
					continue;
				writeString(out, e.name);
				out.writeByte(e.kind);
				switch (e.kind)
				{
				case TEXT:
					writeString(out, (String)e.value);
					break;
				case NESTED:
					out.write(((NsTagValueRepresentation)e.value).bytes());
					break;
				default:
					byte[] b = (byte[])e.value;
					out.writeInt(b == null ? -1 : b.length);
					if (b != null)
						out.write(b);
				}
			}
			out.flush();
			ByteArrayOutputStream all = new ByteArrayOutputStream(body.size() + 4);
			new DataOutputStream(all).writeInt(body.size());
			body.writeTo(all);
			return all.toByteArray();
		}
		catch (IOException e)
		{
			// cannot happen with byte array streams
			throw new NsInvalidTagStreamException(e.toString());
		}
	}

	/**
	 * Writes bytes() to out and returns them (the form Transaction stores). The storage and the
	 * connection are not needed for this encoding.
	 */
	public byte[] bytes(ByteArrayOutputStream out, Object storage, Connection connection)
	{
		byte[] b = bytes();
		out.write(b, 0, b.length);
		return b;
	}

	/**
	 * Reads one representation written by bytes(); the stream may hold more after it.
	 */
	public static NsTagValueRepresentation read(DataInputStream in) throws IOException
	{
		int length = in.readInt();
		if (length < 4)
			throw new NsInvalidTagStreamException("bad length " + length);
		byte[] body = new byte[length];
		in.readFully(body);
		DataInputStream data = new DataInputStream(new ByteArrayInputStream(body));
		NsTagValueRepresentation tags = new NsTagValueRepresentation();
		int count = data.readInt();
		for (int i = 0; i < count; i++)
		{
			String name = readString(data);
			byte kind = data.readByte();
			switch (kind)
			{
			case TEXT:
				tags.add(name, kind, readString(data));
				break;
			case NESTED:
				tags.add(name, kind, read(data));
				break;
			case BLOB:
			case OBJECT:
				int n = data.readInt();
				byte[] b = null;
				if (n >= 0)
				{
					b = new byte[n];
					data.readFully(b);
				}
				tags.add(name, kind, b);
				break;
			default:
				throw new NsInvalidTagStreamException("bad value kind " + kind + " for tag " + name);
			}
		}
		if (data.available() != 0)
			throw new NsInvalidTagStreamException("extra bytes after " + count + " tags");
		return tags;
	}

	/**
	 * read(in), as the storage migration calls it; the storage is not needed for this encoding.
	 */
	public static NsTagValueRepresentation read(DataInputStream in, Object storage) throws IOException
	{
		return read(in);
	}

	/** length (-1 for null) and the characters in Java's modified UTF-8, so any String fits */
	private static void writeString(DataOutputStream out, String s) throws IOException
	{
		if (s == null)
		{
			out.writeInt(-1);
			return;
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c >= 1 && c <= 0x7F)
				b.write(c);
			else if (c <= 0x7FF)
			{
				b.write(0xC0 | (c >> 6));
				b.write(0x80 | (c & 0x3F));
			}
			else
			{
				b.write(0xE0 | (c >> 12));
				b.write(0x80 | ((c >> 6) & 0x3F));
				b.write(0x80 | (c & 0x3F));
			}
		}
		out.writeInt(b.size());
		b.writeTo(out);
	}

	private static String readString(DataInputStream in) throws IOException
	{
		int n = in.readInt();
		if (n < 0)
			return null;
		byte[] b = new byte[n];
		in.readFully(b);
		StringBuffer s = new StringBuffer(n);
		int i = 0;
		while (i < n)
		{
			int a = b[i] & 0xFF;
			if (a < 0x80)
			{
				s.append((char)a);
				i += 1;
			}
			else if ((a & 0xE0) == 0xC0 && i + 1 < n)
			{
				s.append((char)(((a & 0x1F) << 6) | (b[i + 1] & 0x3F)));
				i += 2;
			}
			else if ((a & 0xF0) == 0xE0 && i + 2 < n)
			{
				s.append((char)(((a & 0x0F) << 12) | ((b[i + 1] & 0x3F) << 6) | (b[i + 2] & 0x3F)));
				i += 3;
			}
			else
				throw new NsInvalidTagStreamException("bad character data");
		}
		return s.toString();
	}
}

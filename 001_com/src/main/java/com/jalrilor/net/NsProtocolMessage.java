package com.jalrilor.net;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A message between the configuration client and server: an action code and an ordered list of
 * arguments, read back in the order they were set.  An argument is a string (ints travel as their
 * decimal string) or an object, which goes on the wire as the bytes of its tag/value
 * representation and is inflated when it is read with getNextObject.
 */
public class NsProtocolMessage
{
	/* Argument kinds on the wire. */
	private static final byte NULL   = 0;
	private static final byte STRING = 1;
	private static final byte OBJECT = 2;

	private int    action;
	private int    index;    // read cursor into args
	private Vector args;     // of String, Serializable, or NsTagValueRepresentation still to inflate

	/** Stands for a null argument in args. */
	private static final Object NULL_ARG = new Object();

	public NsProtocolMessage()
	{
		this.action = 0;
		this.index  = 0;
		this.args   = new Vector();
	}

	/**
	 * A copy holding the same arguments, with its read cursor at the first one.
	 */
	public Object clone()
	{
		NsProtocolMessage clone = new NsProtocolMessage();
		clone.action = this.action;
		clone.args = (Vector)this.args.clone();
		return(clone);
	}

	public int getAction()
	{
		return(this.action);
	}

	public void setAction(int action)
	{
		this.action = action;
	}

	/**
	 * The number of arguments the message holds, read or not.
	 */
	public int numArgs()
	{
		return(args.size());
	}

	public void setNextArgument(String arg)
	{
		args.addElement(arg == null ? NULL_ARG : arg);
	}

	public void setNextArgument(int arg)
	{
		args.addElement(String.valueOf(arg));
	}

	public void setNextArgument(Serializable arg)
	{
		args.addElement(arg == null ? NULL_ARG : arg);
	}

	/**
	 * Each call advances the cursor. Returns null once every argument has been read.
	 */
	public String getNextArgument()
	{
		Object arg = next();
		return(arg instanceof String ? (String)arg : (arg == null ? null : arg.toString()));
	}

	/**
	 * Each call advances the cursor. An object argument that came over the wire is inflated here.
	 * Returns null once every argument has been read.
	 */
	public Object getNextObject()
	{
		Object arg = next();
		if (arg instanceof NsTagValueRepresentation)
			return(((NsTagValueRepresentation)arg).inflate());
		return(arg);
	}

	private Object next()
	{
		if (index >= args.size())
			return(null);
		Object arg = args.elementAt(index++);
		return(arg == NULL_ARG ? null : arg);
	}

	/**
	 * Writes the action and every argument: int action, int count, then per argument a kind
	 * byte followed, for a string, by an int length and its UTF-8 bytes and, for an object, by an
	 * int length and its flatten().bytes().
	 */
	public void write(DataOutputStream out) throws IOException
	{
		out.writeInt(action);
		out.writeInt(args.size());
		for (int i = 0; i < args.size(); i++)
		{
			Object arg = args.elementAt(i);
			byte[] bytes;
			if (arg == NULL_ARG)
			{
				out.writeByte(NULL);
				continue;
			}
			if (arg instanceof String)
			{
				out.writeByte(STRING);
				bytes = ((String)arg).getBytes("UTF-8");
			}
			else
			{
				out.writeByte(OBJECT);
				bytes = arg instanceof NsTagValueRepresentation
					? ((NsTagValueRepresentation)arg).bytes()
					: ((Serializable)arg).flatten().bytes();
			}
			out.writeInt(bytes.length);
			out.write(bytes);
		}
	}

	/**
	 * Reads one message as write wrote it.
	 *
	 * @exception java.io.EOFException When the stream ends before or inside a message.
	 */
	public static NsProtocolMessage read(DataInputStream in) throws IOException
	{
		NsProtocolMessage message = new NsProtocolMessage();
		message.action = in.readInt();
		int count = in.readInt();
		for (int i = 0; i < count; i++)
		{
			byte kind = in.readByte();
			if (kind == NULL)
			{
				message.args.addElement(NULL_ARG);
				continue;
			}
			int length = in.readInt();
			if (length < 0)
				throw new IOException("Bad protocol message: argument length " + length);
			byte[] bytes = new byte[length];
			in.readFully(bytes);
			if (kind == STRING)
				message.args.addElement(new String(bytes, "UTF-8"));
			else if (kind == OBJECT)
				message.args.addElement(NsTagValueRepresentation.read(
					new DataInputStream(new ByteArrayInputStream(bytes))));
			else
				throw new IOException("Bad protocol message: unknown argument kind " + kind);
		}
		return(message);
	}
}

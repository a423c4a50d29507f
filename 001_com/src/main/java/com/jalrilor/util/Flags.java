package com.jalrilor.util;

/**
 * A set of flag bits held in a long, as used by configurable objects, accepts and palette items.
 */
public class Flags implements java.io.Serializable
{
	private long _flags;

	public Flags()
	{
		_flags = 0L;
	}

	public Flags(long flags)
	{
		_flags = flags;
	}

	/**
	 * Copies the bits of other; later changes to either do not reach the other.
	 */
	public Flags(Flags other)
	{
		_flags = other._flags;
	}

	/**
	 * @return true if every bit of flag is set
	 */
	public boolean isSet(long flag)
	{
		return (_flags & flag) == flag;
	}

	public void set(long flag)
	{
		_flags |= flag;
	}

	/**
	 * @return this set, so a change can be passed on at once
	 */
	public Flags unset(long flag)
	{
		_flags &= ~flag;
		return this;
	}

	/**
	 * Replaces all bits with the given value.
	 */
	public void reset(int flags)
	{
		_flags = flags & 0xFFFFFFFFL;
	}

	public long asLong()
	{
		return _flags;
	}

	/**
	 * The bits as a decimal long, the form the compact XML of a configurable object keeps.
	 */
	public String toString()
	{
		return Long.toString(_flags);
	}
}

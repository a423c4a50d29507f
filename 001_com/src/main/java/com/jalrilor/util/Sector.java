package com.jalrilor.util;

/**
 * One of the three sectors of an Access: owner, group or world. Each sector holds four privilege
 * bits starting at its offset, so the three sectors take bits 0 to 11 and leave the lock bit
 * (0x10000) alone.
 */
public final class Sector
{
	public static final Sector OWNER = new Sector(0);
	public static final Sector GROUP = new Sector(4);
	public static final Sector WORLD = new Sector(8);

	private final int _offset;

	private Sector(int offset)
	{
		_offset = offset;
	}

	/**
	 * @return the number of bits a privilege mask is shifted by for this sector
	 */
	public int offset()
	{
		return _offset;
	}
}

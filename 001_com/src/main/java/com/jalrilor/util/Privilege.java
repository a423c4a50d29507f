package com.jalrilor.util;

/**
 * One of the privileges an Access grants per sector: read, write, execute, delete, or all four.
 * Each privilege is a bit mask within a sector; Access shifts it by the sector's offset.
 */
public final class Privilege
{
	public static final Privilege READ = new Privilege(0x1L);
	public static final Privilege WRITE = new Privilege(0x2L);
	public static final Privilege EXECUTE = new Privilege(0x4L);
	public static final Privilege DELETE = new Privilege(0x8L);
	public static final Privilege ALL = new Privilege(0xFL);

	private final long _mask;

	private Privilege(long mask)
	{
		_mask = mask;
	}

	/**
	 * @return the bits of this privilege within one sector (before the sector offset is applied)
	 */
	public long mask()
	{
		return _mask;
	}
}

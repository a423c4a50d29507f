package com.jalrilor.util;

/**
 *
 * This class represents the protection privileges for an entity. The
 * privileges are held as bits in a single long specification: each sector
 * (owner, group, world) has its own mask for the read, write, execute and
 * delete privileges, and a separate bit marks the access as locked.
 *
 * grant and revoke do the necessary bitwise-or or bitwise-and of the
 * specification, shifting the privilege mask by the offset of the sector. In
 * this way the structure can be represented in an abstract fashion.
 *
 */
public class Access implements Serializable, java.io.Serializable
{
    // everything fits happily into a long
    private long _specification;

    // lock flag bit
    private static final int LOCK = (0x10000);


    /**
     * Creates a new Access with no privileges granted.
     */
    public Access()
    {
        _specification = 0L;
    }

    /**
     * Constructor for Access.
     */
    public Access(long specs)
    {
        _specification = specs;
    }

    /**
     * copyConstructor
     */
    public Access(Access other)
    {
        // Copies the bits, so a later grant or revoke on either instance leaves the other
        // unchanged.
        _specification = other._specification;
    }

    /**
     * Parses a specification as produced by toString: four privilege
     * characters (read, write, execute, delete) for each of owner, group and
     * world, '-' meaning revoked; a trailing "L" locks the access.
     */
    public Access(String spec)
    {
        // Each character is read at i*5+k because every sector takes four characters plus a
        // separator. The world sector's delete flag sits at 2*5+3 = 13, so the string needs at
        // least 14 characters or charAt throws. Any character other than '-' grants, so the
        // letters themselves are not checked.
        Sector sec = null;
        Privilege priv = null;
        for (int i = 0; i< 3; i++)
        {
            switch (i)
            {
                case 0 :
                sec = Sector.OWNER;
                break;
                case 1 :
                sec = Sector.GROUP;
                break;
                case 2 :
                sec = Sector.WORLD;
                break;
            }
            for (int k = 0; k< 4; k++)
            {
                switch (k)
                {
                    case 0 :
                    priv = Privilege.READ;
                    break;
                    case 1 :
                    priv = Privilege.WRITE;
                    break;
                    case 2 :
                    priv = Privilege.EXECUTE;
                    break;
                    case 3 :
                    priv = Privilege.DELETE;
                    break;
                }
                char c = spec.charAt(i*5+k);
                if (c == '-')
                    revoke(sec, priv);
                else
                    grant(sec, priv);
            }
        }
        // Every privilege bit was set or cleared above, so this step only decides the lock bit.
        // "rwxd r--- r--- L" gives the owner everything, read for group and world, and locked.
        if (spec.endsWith("L"))
            lock();
        else
            unlock();
    }

    /**
     * sees if this is permissible for this sector.
     *
     */
    public boolean permits(Sector sector, Privilege p)
    {
        // The privilege mask is shifted into the sector's place, as in grant and revoke. All three
        // must shift the same way, or a bit set for one sector is read under another.
        return (_specification & (p.mask() << sector.offset())) > 0;
    }

    public void grant(Sector sector, Privilege privilege)
    {
        _specification |= (privilege.mask() << sector.offset());
    }

    public void revoke(Sector sector, Privilege privilege)
    {
        // Clears only the shifted bits; the other sectors and the lock bit keep their values.
        _specification &= ~(privilege.mask() << sector.offset());
    }

    public void lock()
    {
        _specification |=LOCK;
    }

    public void unlock()
    {
        _specification &= ~LOCK;
    }

    public boolean locked()
    {
        return (_specification & LOCK) > 0;
    }

    public long toLong()
    {
        return _specification;
    }

    /**
     * Prepares strings for all of the sectors and privileges.
     */
    public String toString()
    {
       // This layout is what Access(String) reads back: groups of four, a space after each, and
       // 'L' or '-' last.
       return 
         (this.permits (Sector.OWNER,Privilege.READ)?"r":"-") +
         (this.permits (Sector.OWNER,Privilege.WRITE)?"w":"-") + 
         (this.permits (Sector.OWNER,Privilege.EXECUTE)?"x":"-") +
         (this.permits (Sector.OWNER,Privilege.DELETE)?"d":"-") + 
         " " +

         (this.permits (Sector.GROUP,Privilege.READ)?"r":"-") +
         (this.permits (Sector.GROUP,Privilege.WRITE)?"w":"-") + 
         (this.permits (Sector.GROUP,Privilege.EXECUTE)?"x":"-") +
         (this.permits (Sector.GROUP,Privilege.DELETE)?"d":"-") + 
         " " +

         (this.permits (Sector.WORLD,Privilege.READ)?"r":"-") +
         (this.permits (Sector.WORLD,Privilege.WRITE)?"w":"-") + 
         (this.permits (Sector.WORLD,Privilege.EXECUTE)?"x":"-") +
         (this.permits (Sector.WORLD,Privilege.DELETE)?"d":"-") + 
         " " + 
        (locked()?"L":"-");
    }

    //nsSerializable

    public NsTagValueRepresentation flatten()
    {
        NsTagValueRepresentation tags =
              new NsTagValueRepresentation(this.getClass());
        // The tag name "s" must match the one read in inflate.
        tags.addTag("s",_specification);
        return tags;
    }

    public Serializable inflate(NsTagValueRepresentation tags)
    {
        // Overwrites every bit, the lock included, and returns this same instance.
        _specification = tags.getLong("s");

        return this;
    }
    public void migrateTags(NsTagValueRepresentation tags, int fromBuild)
    { /*no-op*/
    }
    public long getVersion()
    {
        return 2000L;
    }

    public boolean equals(Object access)
    {
        return access instanceof Access
              && ((Access)access)._specification == _specification;
    }

    public int hashCode()
    {
        return (int) (_specification ^ (_specification >>> 32));
    }

    /**
     * The default access is that the owner is able to do everything!!!
     */
    public static final Access EXCLUSIVE_OWNER_ALL = new Access();
    static
    {
        // Runs after the field initializer, so the instance exists. It gains owner privileges
        // only; group and world stay empty.
        EXCLUSIVE_OWNER_ALL.grant(Sector.OWNER, Privilege.ALL);
        
    }
}

/*
 * Contract for objects holding flag bits in a long that can be reset, set, cleared and tested.
 */
package com.jalrilor.configurator.common;

public interface Flagged {

    public boolean resetFlags(long flag);
    public boolean setFlag(long flag);
    public boolean unsetFlag(long flag);
    public boolean isSet(long flag);
    public long getFlags();
}

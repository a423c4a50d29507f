/*
 * Declares a named encapsulation with an icon, to which protocols can be added.
 */
package com.ixrolio.optivity.ncs.topology;

public interface Encapsulation {
    public String getName();
    public String getIcon();
    public Protocol[] getProtocols();
    public void addProtocol(Protocol protocol);
}

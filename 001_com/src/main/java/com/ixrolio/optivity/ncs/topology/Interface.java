/*
 * Declares a named network interface with an icon that holds protocols and encapsulations, each
 * added one at a time.
 */
package com.ixrolio.optivity.ncs.topology;

public interface Interface {
    public String getName();
    public String getIcon();
    public Protocol[] getProtocols();
    public Encapsulation[] getEncapsulations();
    public void addProtocol(Protocol proto);
    public void addEncapsulation(Encapsulation encap);
}

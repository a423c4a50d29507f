/*
 * Stand-in for the installer framework (com.zerog.ia.api) that hosts the custom panels and
 * actions of com.tallato.optivity.ncs.ia. No registry serves it; only the members that the
 * project calls are here.
 */
package com.zerog.ia.api.pub;

import java.io.DataOutput;
import java.net.URL;

public interface InstallerProxy extends VariableAccess {
    Object getVariable(String name);

    URL getResource(String path);

    /** The log stream of the running action; its uninstall reads back what is written here. */
    DataOutput getLogOutput();

    void abortInstallation(int code);

    Object getService(Class service);
}

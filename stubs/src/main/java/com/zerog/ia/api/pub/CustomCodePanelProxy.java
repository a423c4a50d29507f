/*
 * Stand-in for the installer framework (com.zerog.ia.api) that hosts the custom panels and
 * actions of com.tallato.optivity.ncs.ia. No registry serves it; only the members that the
 * project calls are here.
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.net.URL;

public interface CustomCodePanelProxy extends VariableAccess {
    Object getVariable(String name);

    String getValue(String name);

    Object getService(Class service);

    URL getResource(String path);

    File getTempDirectory();

    void abortInstallation(int code);
}

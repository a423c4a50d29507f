/*
 * Stand-in for the installer framework (com.zerog.ia.api) that hosts the custom panels and
 * actions of com.tallato.optivity.ncs.ia. No registry serves it; only the members that the
 * project calls are here.
 */
package com.zerog.ia.api.pub;

import java.io.DataInput;

public interface UninstallerProxy {
    /** What the same action wrote to its log stream at install time, in the same order. */
    DataInput getLogInput();
}

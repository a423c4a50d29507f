/*
 * Stand-in for the installer framework (com.zerog.ia.api) that hosts the custom panels and
 * actions of com.tallato.optivity.ncs.ia. No registry serves it; only the members that the
 * project calls are here.
 */
package com.zerog.ia.api.priv;

import java.awt.Container;

/** A page of the installer: an AWT container that the host shows in its frame. */
public class InstallPanel extends Container {
}

/*
 * Stand-in for the Contivity driver (com.tallato.vpn.contivity.sdk), which no registry serves:
 * only the static switch of its rule listeners that 003_migration's ccmDataMigrator calls around
 * an import. The stand-in has no listeners, so the switch does nothing.
 */
package com.tallato.vpn.contivity.sdk;

public class ExtranetDriver {
    public static void TurnAllListenersOff() {
    }

    public static void TurnAllListenersOn() {
    }
}

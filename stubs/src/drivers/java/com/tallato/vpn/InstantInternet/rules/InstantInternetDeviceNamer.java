/*
 * Stand-in for a rule listener of the Instant Internet driver (com.tallato.vpn.InstantInternet.rules):
 * 003_migration's ccmDataMigrator only creates one to name its class when it switches the listener
 * off and on.
 */
package com.tallato.vpn.InstantInternet.rules;

public class InstantInternetDeviceNamer {
}

package com.ixrolio.optivity.ncs.io;

/**
 * An importer that reads the device over the network.
 */
public abstract class NetworkImporter extends Importer {
}

/*
 * Adds a public source code and operation code to DeviceDriverCommand. Its TFTP is 0 here, unlike
 * GetFileCommand's 11. A new command starts with NETWORK and operation 0.
 */
package com.ixrolio.optivity.configurator.common;

public class ImportCommand extends DeviceDriverCommand {
    public static int TFTP = 0;
    public static int NETWORK = 1;
    public static int SERIAL = 2;

    public int _source;
    public int _operation;

    public ImportCommand() {
        _source = NETWORK;
        _operation = 0;
    }
}

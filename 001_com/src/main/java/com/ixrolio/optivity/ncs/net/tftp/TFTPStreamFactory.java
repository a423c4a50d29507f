package com.ixrolio.optivity.ncs.net.tftp;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

/**
 * Reads files from a TFTP server.
 */
public interface TFTPStreamFactory {
    public InputStream openTFTPInputStream(InetAddress host, int port, String file) throws IOException;
}

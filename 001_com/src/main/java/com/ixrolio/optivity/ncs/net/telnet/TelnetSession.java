package com.ixrolio.optivity.ncs.net.telnet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open telnet session: what the device sends, and what is sent to it.
 */
public interface TelnetSession {
    public InputStream getInputStream() throws IOException;
    public OutputStream getOutputStream() throws IOException;
}

package com.jalrilor.configurator.server;

import com.jalrilor.util.NsLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A class used to stop the Configurator Server. Sends shutdown request to an
 * existing server.
 */
class ServerStopper
{
    /**
     * Sends a shutdown command to the Configurator Server.
     * @param port number to send shutdown command to.
     * @return completion status code.
     */
    int stopServer(int port) {
        Socket connection = null;
        try {
            NsLog.warning("Shutting down server...");
            // The server must listen on the address the local host name resolves to.
            connection = new Socket(InetAddress.getLocalHost(), port);
            OutputStream os = connection.getOutputStream();
            // The single character '~' is the whole shutdown command.
            os.write('~');
            NsLog.warning("Shutdown message sent.");
            os.flush();
            os.close();
            // 0 means the message was written and 1 means any failure. Callers pass this on as an
            // exit status.
            return 0;
        }
        catch (Exception e) {
            NsLog.error("Could not send shutdown message: " + e);
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ignored) {
                }
            }
            return 1;
        }
    }
}

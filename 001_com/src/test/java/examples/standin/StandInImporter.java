/*
 * Reads a device's configuration into a directory entry from one of three sources, in this order:
 * a TFTP file when the entry names one, else a serial port when it names one, else telnet to the
 * entry's IP address. Each source ends up as an InputStream, read line by line up to an END line
 * or end of stream. readSerial collects the serial console's callbacks until END appears and
 * returns them as text. Afterwards the entry gets the text and, from a hostname line, its name.
 */
package examples.standin;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.SerialPortImportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.TFTPImportableConstants;
import com.ixrolio.optivity.ncs.io.DriverConnectivityException;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.ImportResult;
import com.ixrolio.optivity.ncs.io.SNMPAutoDetectImporter;
import com.ixrolio.optivity.ncs.net.serial.SerialConsole;
import com.ixrolio.optivity.ncs.net.serial.SerialListener;
import com.ixrolio.optivity.ncs.net.telnet.TelnetSession;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;

import javax.comm.NoSuchPortException;

/**
 * Reads the stand-in device's configuration: from its TFTP server (port standin.port + 1) when
 * the entry names a TFTP file, through the serial console when it names a serial port, else by
 * telnet ("show config", port: the system property standin.port, 23 without it). The entry gets
 * the configuration and the device's hostname.
 */
public class StandInImporter extends SNMPAutoDetectImporter {

    /**
     * Integer.getInteger reads the system property standin.port and falls back to 23 when it is
     * unset or not a number; with standin.port=2323, telnet uses 2323 and TFTP uses 2324.
     */
    static int port() {
        return Integer.getInteger("standin.port", 23).intValue();
    }

    /**
     * Only sysDescr is looked at, and a null one never matches.
     */
    public boolean canImport(InetAddress ipAddr, String sysName, String sysDescr, String community) {
        return sysDescr != null && sysDescr.startsWith("Stand-in Device");
    }

    public DirectoryEntryClass getImportModel() {
        return StandInDevice.type;
    }

    public ImportResult importDevice(DirectoryEntry importable, Progress progress) throws DriverIOException {
        String file = importable.getAttributeValue(TFTPImportableConstants.IMPORT_TFTP_FILE_NAME__IMPORT_TFTP_FILE_NAME);
        String serialPort = importable.getAttributeValue(SerialPortImportableConstants.IMPORT_SERIAL_PORT__IMPORT_SERIAL_PORT);
        StringBuffer config = new StringBuffer();
        try {
            InputStream in;
            OutputStream out = null;
            // When attributes are set, TFTP takes precedence over the serial port, and both take
            // precedence over telnet; an empty string counts as unset.
            if (file != null && file.length() > 0) {
                String server = importable.getAttributeValue(TFTPImportableConstants.IMPORT_TFTP_SERVER__IMPORT_TFTP_SERVER);
                in = NCS.getNetworkServices().getTFTPStreamFactory().openTFTPInputStream(InetAddress.getByName(server), port() + 1, file);
            } else if (serialPort != null && serialPort.length() > 0) {
                in = new ByteArrayInputStream(readSerial(serialPort).getBytes("ISO-8859-1"));
            } else {
                String ip = importable.getAttributeValue(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS);
                TelnetSession session = NCS.getNetworkServices().getTelnetSessionFactory().openTelnetSession(InetAddress.getByName(ip), port());
                in = session.getInputStream();
                out = session.getOutputStream();
                // Only the telnet path sends a command; the TFTP file and the serial answer
                // already hold the configuration.
                out.write("show config\n".getBytes("ISO-8859-1"));
                out.flush();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
            // Reading stops at a line equal to END or at end of stream. END itself is not kept,
            // and every kept line gets a newline, so the lines a and END give a followed by one
            // newline.
            for (String line; (line = reader.readLine()) != null && !line.equals("END");)
                config.append(line).append('\n');
            reader.close();
            // out is null except on the telnet path, so only the telnet session's output stream is
            // closed here.
            if (out != null)
                out.close();
        } catch (IOException e) {
            // An I/O failure from any of the three sources becomes a connectivity error.
            throw new DriverConnectivityException("The stand-in device cannot be read: " + e);
        }
        importable.setAttributeValue(StandInDevice.CONFIG__TEXT, config.toString());
        // Each line that starts with hostname and a space sets the entry's name to the rest of the
        // line, trimmed, and the last such line wins: hostname  edge1 gives edge1.
        String[] lines = config.toString().split("\n");
        for (int i = 0; i < lines.length; i++)
            if (lines[i].startsWith("hostname "))
                importable.setName(lines[i].substring(9).trim());
        return new ImportResult(importable);
    }

    /** what the device behind the serial port answers to "show config", up to its "END" */
    static String readSerial(String port) throws IOException {
        // text is both the buffer and the lock that the listener and the waiting loop share.
        final StringBuffer text = new StringBuffer();
        SerialConsole console = new SerialConsole();
        try {
            console.connect(port);
        } catch (NoSuchPortException e) {
            // A missing port is turned into an IOException, so importDevice reports it as a
            // connectivity error.
            throw new IOException("No serial port " + port);
        }
        if (!console.isConnected())
            throw new IOException(port + " cannot be opened");
        // The listener is added before show config is sent, so none of the answer can arrive
        // before it is listening.
        console.addListener(new SerialListener() {
            public void sessionDisconnected() {
            }

            public void receive(SerialConsole parent, String data) {
                // Appending and notifying under the lock wakes the waiting loop as soon as new
                // data arrives.
                synchronized (text) {
                    text.append(data);
                    text.notifyAll();
                }
            }
        });
        try {
            console.send("show config\n");
            synchronized (text) {
                // Waits in slices of up to 100 ms until END and a newline appear or 5 seconds
                // pass; on timeout the partial text is returned without an error.
                for (long end = System.currentTimeMillis() + 5000; text.indexOf("END\n") < 0 && System.currentTimeMillis() < end;)
                    text.wait(100);
            }
        } catch (InterruptedException e) {
            throw new IOException("Interrupted");
        } finally {
            // The console is disconnected whether the wait ends normally, by timeout or by
            // interruption.
            console.disconnect();
        }
        return text.toString();
    }
}

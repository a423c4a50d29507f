/*
 * Sends a device entry's configuration text out by TFTP when the entry has an export TFTP file
 * name, and by telnet otherwise. exportDevice reads the entry's attributes. writeTftp carries the
 * TFTP transfer out block by block, while the telnet path writes the load command and reads a
 * single reply line. Ports come from StandInImporter.port(): that port itself for telnet, and the
 * next one up for TFTP. I/O failures come out as DriverConnectivityException, and a reply other
 * than OK comes out as DriverIOException.
 */
package examples.standin;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.TFTPExportableConstants;
import com.ixrolio.optivity.ncs.io.DriverConnectivityException;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.ExportResult;
import com.ixrolio.optivity.ncs.net.telnet.TelnetSession;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Writes a stand-in device entry's configuration: as a file to a TFTP server (port standin.port
 * + 1) when the entry's export attributes name a TFTP file, else back to the device by telnet
 * ("load config", the lines, "END"; the device answers "OK").
 */
public class StandInExporter extends com.ixrolio.optivity.ncs.io.Exporter {

    public DirectoryEntryClass getExportModel() {
        return StandInDevice.type;
    }

    public ExportResult exportDevice(DirectoryEntry exportable, Progress progress) throws DriverIOException {
        String ip = exportable.getAttributeValue(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS);
        String config = exportable.getAttributeValue(StandInDevice.CONFIG__TEXT);
        String file = exportable.getAttributeValue(TFTPExportableConstants.EXPORT_TFTP_FILE_NAME__EXPORT_TFTP_FILE_NAME);
        String answer;
        try {
            // A non-empty TFTP file name wins; the telnet path runs only when the name is null or
            // empty.
            if (file != null && file.length() > 0) {
                String server = exportable.getAttributeValue(TFTPExportableConstants.EXPORT_TFTP_SERVER__EXPORT_TFTP_SERVER);
                // ISO-8859-1 turns each char from 0 to 255 into one byte of the same value.
                writeTftp(InetAddress.getByName(server), file, config.getBytes("ISO-8859-1"));
                return ExportResult.OK;
            }
            TelnetSession session = NCS.getNetworkServices().getTelnetSessionFactory()
                    .openTelnetSession(InetAddress.getByName(ip), StandInImporter.port());
            OutputStream out = session.getOutputStream();
            // The configuration is framed by the load config line and an END line. A newline is
            // added first when the text lacks one, so END always starts its own line: the text a
            // goes out as load config, a, END.
            out.write(("load config\n" + config + (config.endsWith("\n") ? "" : "\n") + "END\n").getBytes("ISO-8859-1"));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(session.getInputStream(), "ISO-8859-1"));
            // Only the first reply line counts; a null at end of stream also fails the OK check
            // below.
            answer = in.readLine();
            in.close();
        } catch (IOException e) {
            // Any I/O failure, by TFTP or by telnet, is reported as a connectivity error.
            throw new DriverConnectivityException("The stand-in device cannot be written: " + e);
        }
        if (!"OK".equals(answer))
            throw new DriverIOException("The stand-in device refused the configuration: " + answer);
        return ExportResult.OK;
    }

    /** a TFTP write (RFC 1350, octet mode) of the content as the file */
    static void writeTftp(InetAddress server, String file, byte[] content) throws IOException {
        // The socket is closed on every exit, including the IOException thrown on a refusal and
        // the SocketTimeoutException of a receive that waits more than 5 seconds.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            // Opcode 2 is the TFTP write request; the file name and the mode follow it, each ended
            // by a zero byte.
            request.write(new byte[] {0, 2});
            request.write((file + "\0octet\0").getBytes("ISO-8859-1"));
            // The request goes to the TFTP port; each later data packet goes to the address and
            // port that the server's ack came from.
            DatagramPacket packet = new DatagramPacket(request.toByteArray(), request.size(), server, StandInImporter.port() + 1);
            // block counts the acks received: ack 0 answers the request, and ack n answers data
            // block n.
            for (int block = 0; ; block++) {
                socket.send(packet);
                DatagramPacket ack = new DatagramPacket(new byte[516], 516);
                socket.receive(ack);
                // Byte 1 must be opcode 4 (ack), and bytes 2 and 3, read big-endian, must equal
                // block; an error packet or a wrong number ends the transfer.
                if (ack.getData()[1] != 4 || (((ack.getData()[2] & 0xff) << 8) | (ack.getData()[3] & 0xff)) != block)
                    throw new IOException("The TFTP server refused " + file);
                int from = block * 512;
                // The transfer ends after the ack of a data packet shorter than 516 bytes. For 700
                // bytes, block 1 carries 512 and block 2 carries 188, and block 2's ack ends it.
                // For exactly 512 bytes, the 516-byte block 1 is followed by an empty block 2, and
                // its ack ends the loop with from 1024 > 512.
                if (from > content.length || (block > 0 && packet.getLength() < 516))
                    return;
                // n is 0 when the content runs out on a 512-byte boundary, which gives the empty
                // last block.
                int n = Math.min(512, content.length - from);
                byte[] data = new byte[4 + n];
                // Opcode 3 is data; the next block number goes into bytes 2 and 3, high byte
                // first.
                data[1] = 3;
                data[2] = (byte) ((block + 1) >> 8);
                data[3] = (byte) (block + 1);
                System.arraycopy(content, from, data, 4, n);
                packet = new DatagramPacket(data, data.length, ack.getAddress(), ack.getPort());
            }
        }
    }
}

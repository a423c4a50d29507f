/*
 * Stand-in for a network device that the server configures, on loopback: its configuration
 * service on TCP port P (also the far end of a serial console: see javax.comm.ports), its SNMP
 * agent on UDP port P (SNMPv1 gets of sysDescr, sysObjectID and sysName), and a TFTP server on
 * UDP port P+1 that serves its configuration for a read of any file name and takes a file
 * written under any name as its new configuration.
 *
 * The configuration service reads lines: "show config" answers the configuration, then "END";
 * "load config" takes the lines up to "END" as the new configuration and answers "OK".
 *
 *     java -cp stubs/target/stubs-1.0.jar devicestandin.DeviceStandIn P [configuration file]
 */
package devicestandin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class DeviceStandIn {
    public static final String SYS_DESCR = "Stand-in Device 1.0";
    public static final String SYS_OBJECT_ID = "1.3.6.1.4.1.99999.1";

    private volatile String config;
    private final ServerSocket service;
    private final DatagramSocket agent;
    private final DatagramSocket tftp;

    public DeviceStandIn(int port, String config) throws IOException {
        this.config = config;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        service = new ServerSocket(port, 5, loopback);
        agent = new DatagramSocket(port, loopback);
        tftp = new DatagramSocket(port + 1, loopback);
        daemon(this::serve);
        daemon(this::answerSnmp);
        daemon(this::serveTftp);
    }

    public static void main(String[] args) throws Exception {
        String config = args.length > 1 ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.ISO_8859_1)
                : "hostname standin\ninterface eth0\n ip address 192.0.2.1 255.255.255.0\n";
        new DeviceStandIn(Integer.parseInt(args[0]), config);
        System.out.println("Device stand-in on 127.0.0.1:" + args[0] + " (TFTP " + (Integer.parseInt(args[0]) + 1) + ")");
        Thread.currentThread().join();
    }

    /** the name in the configuration's "hostname" line */
    public String getHostname() {
        for (String line : config.split("\n"))
            if (line.startsWith("hostname "))
                return line.substring(9).trim();
        return "standin";
    }

    public void close() {
        try {
            service.close();
        } catch (IOException e) {
        }
        agent.close();
        tftp.close();
    }

    private interface Loop {
        void run() throws IOException;
    }

    private static void daemon(Loop loop) {
        Thread t = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException e) {
                // closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void serve() throws IOException {
        while (true) {
            Socket s = service.accept();
            daemon(() -> session(s));
        }
    }

    private void session(Socket s) throws IOException {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = socket.getOutputStream();
            for (String line; (line = in.readLine()) != null;) {
                line = line.trim();
                if (line.equals("show config")) {
                    out.write((config + (config.endsWith("\n") ? "" : "\n") + "END\n").getBytes(StandardCharsets.ISO_8859_1));
                } else if (line.equals("load config")) {
                    StringBuilder b = new StringBuilder();
                    for (String l; (l = in.readLine()) != null && !l.equals("END");)
                        b.append(l).append('\n');
                    config = b.toString();
                    out.write("OK\n".getBytes(StandardCharsets.ISO_8859_1));
                } else if (line.length() > 0) {
                    out.write(("% unknown command: " + line + "\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                out.flush();
            }
        }
    }

    // SNMP: BER of one GetRequest with one variable, answered by a GetResponse

    private void answerSnmp() throws IOException {
        while (true) {
            DatagramPacket p = new DatagramPacket(new byte[1500], 1500);
            agent.receive(p);
            try {
                byte[] d = Arrays.copyOf(p.getData(), p.getLength());
                int[] at = {0};
                enter(d, at);                      // message
                // The community string is copied into the answer but never checked, whereas a real
                // SNMPv1 agent drops requests whose community it does not accept.
                byte[] version = element(d, at);
                byte[] community = element(d, at);
                // The PDU tag is skipped without being checked, so a GetNext or Set request is
                // answered as if it were a get of the same name.
                enter(d, at);                      // GetRequest PDU
                byte[] requestId = element(d, at);
                element(d, at);                    // error status
                element(d, at);                    // error index
                enter(d, at);                      // variable list
                enter(d, at);                      // variable
                // Only the first variable binding is read and answered; a real agent answers every
                // variable in the request's list.
                byte[] name = element(d, at);
                String oid = oid(name);
                String value = oid.equals("1.3.6.1.2.1.1.1.0") ? SYS_DESCR
                        : oid.equals("1.3.6.1.2.1.1.5.0") ? getHostname() : null;
                byte[] v = value != null ? tlv(0x04, value.getBytes(StandardCharsets.ISO_8859_1))
                        : oid.equals("1.3.6.1.2.1.1.2.0") ? objectId(SYS_OBJECT_ID) : new byte[] {0x05, 0};
                byte[] status = {0x02, 1, (byte) (value != null || oid.equals("1.3.6.1.2.1.1.2.0") ? 0 : 2)};
                byte[] index = {0x02, 1, (byte) (status[2] == 0 ? 0 : 1)};
                byte[] pdu = tlv(0xa2, cat(requestId, status, index, tlv(0x30, tlv(0x30, cat(name, v)))));
                byte[] answer = tlv(0x30, cat(version, community, pdu));
                agent.send(new DatagramPacket(answer, answer.length, p.getAddress(), p.getPort()));
            } catch (RuntimeException e) {
                // not a request this agent understands: no answer
            }
        }
    }

    private static int length(byte[] d, int[] at) {
        int n = d[at[0]++] & 0xff;
        if (n < 128)
            return n;
        int len = 0;
        for (int i = 0; i < (n & 0x7f); i++)
            len = (len << 8) | (d[at[0]++] & 0xff);
        return len;
    }

    private static void enter(byte[] d, int[] at) {
        at[0]++;
        length(d, at);
    }

    /** the whole element (tag, length, content) at the position */
    private static byte[] element(byte[] d, int[] at) {
        int start = at[0]++;
        int len = length(d, at);
        at[0] += len;
        return Arrays.copyOfRange(d, start, at[0]);
    }

    private static String oid(byte[] element) {
        int[] at = {1};
        int len = length(element, at);
        int start = at[0];
        StringBuilder s = new StringBuilder().append((element[start] & 0xff) / 40).append('.').append((element[start] & 0xff) % 40);
        long sub = 0;
        for (int i = start + 1; i < start + len; i++) {
            sub = (sub << 7) | (element[i] & 0x7f);
            if ((element[i] & 0x80) == 0) {
                s.append('.').append(sub);
                sub = 0;
            }
        }
        return s.toString();
    }

    private static byte[] objectId(String dotted) {
        String[] parts = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(40 * Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]));
        for (int i = 2; i < parts.length; i++) {
            long v = Long.parseLong(parts[i]);
            for (int shift = 28; shift > 0; shift -= 7)
                if ((v >> shift) != 0)
                    out.write((int) (((v >> shift) & 0x7f) | 0x80));
            out.write((int) (v & 0x7f));
        }
        return tlv(0x06, out.toByteArray());
    }

    private static byte[] tlv(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (content.length < 128) {
            out.write(content.length);
        } else {
            out.write(0x82);
            out.write(content.length >> 8);
            out.write(content.length);
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts)
            out.write(p, 0, p.length);
        return out.toByteArray();
    }

    // TFTP: a read request of any file name gets the configuration, in blocks of 512; a write
    // request's file becomes the configuration

    private void serveTftp() throws IOException {
        while (true) {
            DatagramPacket request = new DatagramPacket(new byte[516], 516);
            tftp.receive(request);
            // The requested file name and transfer mode are ignored, and unknown opcodes are
            // dropped without the error packet that an RFC 1350 server sends.
            if (request.getLength() < 2 || (request.getData()[1] != 1 && request.getData()[1] != 2))
                continue;
            byte[] content = config.getBytes(StandardCharsets.ISO_8859_1);
            InetAddress host = request.getAddress();
            int port = request.getPort();
            if (request.getData()[1] == 1)
                daemon(() -> sendFile(content, host, port));
            else
                daemon(() -> receiveFile(host, port));
        }
    }

    private void receiveFile(InetAddress host, int port) throws IOException {
        try (DatagramSocket transfer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            transfer.setSoTimeout(3000);
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (int block = 0; ; block++) {
                byte[] ack = {0, 4, (byte) (block >> 8), (byte) block};
                transfer.send(new DatagramPacket(ack, 4, host, port));
                DatagramPacket data = new DatagramPacket(new byte[516], 516);
                do {
                    // After 3000 ms without the expected block, the timeout exception ends the
                    // transfer silently and the configuration is left unchanged; RFC 1350 would
                    // resend the last ACK instead.
                    transfer.receive(data);
                } while (data.getData()[1] != 3 || (((data.getData()[2] & 0xff) << 8) | (data.getData()[3] & 0xff)) != ((block + 1) & 0xffff));
                file.write(data.getData(), 4, data.getLength() - 4);
                if (data.getLength() < 516) {
                    config = file.toString(StandardCharsets.ISO_8859_1);
                    byte[] last = {0, 4, (byte) ((block + 1) >> 8), (byte) (block + 1)};
                    transfer.send(new DatagramPacket(last, 4, host, port));
                    return;
                }
            }
        }
    }

    private void sendFile(byte[] content, InetAddress host, int port) throws IOException {
        try (DatagramSocket transfer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            transfer.setSoTimeout(3000);
            for (int block = 1, from = 0; ; block++, from += 512) {
                int n = Math.max(0, Math.min(512, content.length - from));
                byte[] data = new byte[4 + n];
                data[1] = 3;
                data[2] = (byte) (block >> 8);
                data[3] = (byte) block;
                System.arraycopy(content, Math.min(from, content.length), data, 4, n);
                DatagramPacket ack = new DatagramPacket(new byte[516], 516);
                for (int tries = 0; ; tries++) {
                    transfer.send(new DatagramPacket(data, data.length, host, port));
                    try {
                        transfer.receive(ack);
                        if (ack.getData()[1] == 4 && (((ack.getData()[2] & 0xff) << 8) | (ack.getData()[3] & 0xff)) == (block & 0xffff))
                            break;
                    } catch (java.net.SocketTimeoutException e) {
                        // After the first send and three resends go unacknowledged, the transfer
                        // stops with no TFTP error packet.
                        if (tries == 3)
                            return;
                    }
                }
                if (n < 512)
                    return;
            }
        }
    }
}

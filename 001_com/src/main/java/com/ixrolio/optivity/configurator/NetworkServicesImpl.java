/*
 * Gives the drivers one object that serves as every network factory they ask for: install
 * registers it with NCS and as the factory for SNMP object identifiers and variable bindings.
 * Telnet sessions wrap a TCP socket whose input stream strips option negotiation and refuses each
 * offered or requested option by writing to the same output stream the caller uses. TFTP reads run
 * a whole RRQ transfer in memory and return the collected bytes. SNMP sessions send
 * single-variable GetRequests over one UDP socket, with the nested Ber class building the request
 * bytes and parsing the answer.
 */
package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.net.NetworkServices;
import com.ixrolio.optivity.ncs.net.serial.SerialConsoleFactory;
import com.ixrolio.optivity.ncs.net.snmp.ObjectIdentifier;
import com.ixrolio.optivity.ncs.net.snmp.SNMPException;
import com.ixrolio.optivity.ncs.net.snmp.SNMPNoSuchNameException;
import com.ixrolio.optivity.ncs.net.snmp.SNMPSession;
import com.ixrolio.optivity.ncs.net.snmp.SNMPSessionFactory;
import com.ixrolio.optivity.ncs.net.snmp.SNMPTimeOutException;
import com.ixrolio.optivity.ncs.net.snmp.SNMPType;
import com.ixrolio.optivity.ncs.net.snmp.VariableBinding;
import com.ixrolio.optivity.ncs.net.telnet.TelnetSession;
import com.ixrolio.optivity.ncs.net.telnet.TelnetSessionFactory;
import com.ixrolio.optivity.ncs.net.tftp.TFTPStreamFactory;
import com.jalrilor.net.tftp.TFTPException;
import com.jalrilor.net.tftp.TFTPProtocol;
import com.jalrilor.net.tftp.TFTPSocket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.comm.CommPortIdentifier;

/**
 * The server's network services for the drivers (NCS.getNetworkServices(), set by
 * ConfiguratorDriverContext): telnet sessions over TCP that refuse every telnet option, TFTP
 * reads (RFC 1350, octet mode) on the project's TFTP code, the serial ports of javax.comm, and
 * SNMPv1 gets.
 */
public class NetworkServicesImpl implements NetworkServices, TelnetSessionFactory, TFTPStreamFactory,
	SerialConsoleFactory, SNMPSessionFactory
{
	/** seconds a TFTP or SNMP request waits for its answer */
	static final int TIMEOUT = 5;

	/**
	 * Makes these the drivers' network services (NCS) and the SNMP value factory.
	 */
	public static void install()
	{
		// The four getters below all return this same instance, so one registration covers telnet,
		// TFTP, serial and SNMP.
		NetworkServicesImpl services = new NetworkServicesImpl();
		NCS.setNetworkServices(services);
		ObjectIdentifier.setSNMPSessionFactory(services);
		VariableBinding.setVariableBindingFactory(services);
	}

	public TelnetSessionFactory getTelnetSessionFactory() { return this; }
	public TFTPStreamFactory getTFTPStreamFactory() { return this; }
	public SerialConsoleFactory getSerialConsoleFactory() { return this; }
	public SNMPSessionFactory getSNMPSessionFactory() { return this; }

	// Telnet

	public TelnetSession openTelnetSession(InetAddress host, int port) throws IOException
	{
		final Socket socket = new Socket(host, port);
		// A read that gets no bytes for TIMEOUT seconds (5000 ms) throws SocketTimeoutException
		// instead of blocking forever.
		socket.setSoTimeout(TIMEOUT * 1000);
		final OutputStream out = socket.getOutputStream();
		final InputStream in = new FilterInputStream(socket.getInputStream())
		{
			/** the next data byte, answering the option negotiations (IAC) on the way */
			public int read() throws IOException
			{
				int c;
				// 255 is IAC. The loop consumes whole command sequences until it reaches a data
				// byte; IAC IAC is an escaped data byte 255. Any other two-byte command, such as
				// NOP, is dropped silently.
				while ((c = super.read()) == 255)
				{
					int command = super.read();
					if (command == 255)
						return 255;
					// For all four of WILL, WONT, DO and DONT the option byte is consumed, so it
					// never reaches the caller.
					if (command >= 251 && command <= 254)
					{
						// WILL -> DONT, DO -> WONT; WONT and DONT need no answer
						int option = super.read();
						if (command == 251 || command == 253)
						{
							// The three reply bytes are written under the lock on out, so they do
							// not interleave with other writers that also lock out.
							synchronized (out)
							{
								// Example: IAC WILL 1 is answered with 255 254 1 (IAC DONT 1), and
								// IAC DO 24 with 255 252 24 (IAC WONT 24).
								out.write(new byte[] {(byte) 255, (byte) (command == 251 ? 254 : 252), (byte) option});
								out.flush();
							}
						}
					}
					else if (command == 250)
					{
						// subnegotiation: skip to IAC SE
						int previous = 0;
						// Skips to IAC SE (255 240) or to end of stream. At end of stream the
						// outer condition reads again, gets -1 and returns it.
						while ((c = super.read()) >= 0 && !(previous == 255 && c == 240))
							previous = c;
					}
				}
				return c;
			}

			public int read(byte[] b, int off, int len) throws IOException
			{
				// Only the first byte blocks. Further bytes are taken only while the socket
				// already has bytes available, so the call returns what has arrived rather than
				// waiting for len bytes.
				if (len == 0)
					return 0;
				int c = read();
				if (c < 0)
					return -1;
				b[off] = (byte) c;
				int n = 1;
				while (n < len && super.available() > 0 && (c = read()) >= 0)
					b[off + n++] = (byte) c;
				return n;
			}
		};
		return new TelnetSession()
		{
			public InputStream getInputStream() { return in; }
			public OutputStream getOutputStream() { return out; }
		};
	}

	// TFTP

	/**
	 * Reads the whole file (RRQ, octet mode) before it returns; a TFTP error comes as an
	 * IOException with the server's message.
	 */
	public InputStream openTFTPInputStream(InetAddress host, int port, String file) throws IOException
	{
		// Local port 0 lets the system pick a free port for this transfer.
		TFTPSocket socket = new TFTPSocket(0);
		try
		{
			socket.setTimeout(TIMEOUT);
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			// RRQ layout: two opcode bytes (0, RRQ), the file name, 0, the mode "octet", 0.
			request.write(0);
			request.write(TFTPProtocol.RRQ);
			request.write(file.getBytes("ISO-8859-1"));
			request.write(0);
			request.write("octet".getBytes("ISO-8859-1"));
			request.write(0);
			socket.send(new DatagramPacket(request.toByteArray(), request.size(), host, port));

			ByteArrayOutputStream content = new ByteArrayOutputStream();
			int expected = 1;
			while (true)
			{
				DatagramPacket packet = socket.receive();
				byte opCode = TFTPProtocol.getOpCode(packet);
				if (opCode == TFTPProtocol.ERROR)
					throw new IOException("TFTP error reading " + file + ": " + TFTPProtocol.getErrorMessage(packet));
				if (opCode != TFTPProtocol.DATA)
					continue;
				int block = TFTPProtocol.getBlockNumber(packet);
				byte[] data = TFTPProtocol.getData(packet);
				// A repeated block is acknowledged again but not appended, so retransmissions add
				// no duplicate data.
				if (block == expected)
				{
					if (data != null)
						content.write(data);
					// Block numbers wrap modulo 65536, so after block 65535 the next expected
					// block is 0.
					expected = (expected + 1) & 0xffff;
				}
				// The ACK carries the received block number and goes to the packet's source
				// address and port, which may differ from the port the request was sent to.
				byte[] ack = {0, TFTPProtocol.ACK, (byte) (block >> 8), (byte) block};
				socket.send(new DatagramPacket(ack, ack.length, packet.getAddress(), packet.getPort()));
				// The transfer ends on the newly accepted block when it is shorter than BLOCKSIZE.
				// Example with 512: a 1000-byte file arrives as block 1 (512 bytes) and block 2
				// (488 bytes), and the loop stops after acknowledging block 2.
				if (block == ((expected - 1) & 0xffff) && (data == null || data.length < TFTPProtocol.BLOCKSIZE))
					break;
			}
			return new ByteArrayInputStream(content.toByteArray());
		}
		catch (TFTPException e)
		{
			throw new IOException(e.toString());
		}
		finally
		{
			// The socket is closed on success, on a TFTP error and on a timeout alike.
			socket.close();
		}
	}

	// Serial ports

	public List getPortList()
	{
		Vector names = new Vector();
		for (Enumeration e = CommPortIdentifier.getPortIdentifiers(); e.hasMoreElements();)
			names.addElement(((CommPortIdentifier) e.nextElement()).getName());
		return names;
	}

	// SNMP

	public ObjectIdentifier createObjectIdentifier(String oid, SNMPType type)
	{
		return new ObjectIdentifier(oid, type) {};
	}

	public VariableBinding createVariableBinding(ObjectIdentifier oid, String value)
	{
		return new VariableBinding(oid, value) {};
	}

	public SNMPSession openSNMPSession(final InetAddress host, final int port, final String community)
		throws SNMPException
	{
		final DatagramSocket socket;
		try
		{
			// Each session owns one UDP socket on a system-chosen port, used by all its gets until
			// close.
			socket = new DatagramSocket();
			socket.setSoTimeout(TIMEOUT * 1000);
		}
		catch (IOException e)
		{
			throw new SNMPException(e.toString());
		}
		return new SNMPSession()
		{
			private int requestId = 0;

			public VariableBinding get(ObjectIdentifier oid) throws SNMPException
			{
				try
				{
					byte[] request = Ber.getRequest(community, ++requestId, oid.getName());
					socket.send(new DatagramPacket(request, request.length, host, port));
					String[] response;
					// Answers whose request id differs, such as late answers to earlier gets, are
					// discarded. Each receive can time out, which ends the get as
					// SNMPTimeOutException.
					do
					{
						DatagramPacket answer = new DatagramPacket(new byte[1500], 1500);
						socket.receive(answer);
						response = Ber.getResponse(answer.getData(), answer.getLength());
					}
					while (!Integer.toString(requestId).equals(response[2]));
					// response[0] is the error status; any nonzero value is reported as
					// SNMPNoSuchNameException.
					if (!"0".equals(response[0]))
						throw new SNMPNoSuchNameException(oid.getName() + " (error status " + response[0] + ")");
					return createVariableBinding(oid, response[1]);
				}
				catch (SocketTimeoutException e)
				{
					throw new SNMPTimeOutException("No SNMP answer from " + host.getHostAddress() + ":" + port);
				}
				catch (IOException e)
				{
					throw new SNMPException(e.toString());
				}
			}

			public void close()
			{
				socket.close();
			}
		};
	}

	/**
	 * The BER coding of the SNMPv1 GetRequest and of its GetResponse.
	 */
	static class Ber
	{
		static byte[] tlv(int tag, byte[] content)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(tag);
			int n = content.length;
			// Definite length: one byte below 128, otherwise 0x82 followed by two bytes. Example:
			// 300 content bytes give 82 01 2C.
			if (n < 128)
				out.write(n);
			else
			{
				out.write(0x82);
				out.write(n >> 8);
				out.write(n);
			}
			out.write(content, 0, n);
			return out.toByteArray();
		}

		static byte[] integer(int value)
		{
			// Always four content bytes. Example: request id 1 gives 02 04 00 00 00 01.
			return tlv(0x02, new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
		}

		static byte[] oid(String dotted)
		{
			String[] parts = dotted.startsWith(".") ? dotted.substring(1).split("\\.") : dotted.split("\\.");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The first two arcs share one byte, 40*x+y, so 1.3 gives 43. Each later arc is
			// written in base 128, with the high bit set on every byte but the last: 311 gives
			// 0x82 0x37.
			out.write(40 * Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]));
			for (int i = 2; i < parts.length; i++)
			{
				long v = Long.parseLong(parts[i]);
				int shift = 28;
				while (shift > 0 && (v >> shift) == 0)
					shift -= 7;
				for (; shift > 0; shift -= 7)
					out.write((int) (((v >> shift) & 0x7f) | 0x80));
				out.write((int) (v & 0x7f));
			}
			return tlv(0x06, out.toByteArray());
		}

		static byte[] concat(byte[][] parts)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < parts.length; i++)
				out.write(parts[i], 0, parts[i].length);
			return out.toByteArray();
		}

		static byte[] getRequest(String community, int requestId, String oid) throws IOException
		{
			// Varbind is SEQUENCE {name, NULL}, and the list holds this one varbind. The PDU
			// (0xa0) carries request id, error status 0 and error index 0. The message is {version
			// 0, community, pdu}.
			byte[] varbind = tlv(0x30, concat(new byte[][] {oid(oid), {0x05, 0x00}}));
			byte[] pdu = tlv(0xa0, concat(new byte[][] {integer(requestId), integer(0), integer(0), tlv(0x30, varbind)}));
			return tlv(0x30, concat(new byte[][] {integer(0), tlv(0x04, community.getBytes("ISO-8859-1")), pdu}));
		}

		/** {error status, value as text, request id} of a GetResponse with one variable */
		static String[] getResponse(byte[] data, int length) throws IOException
		{
			// A one-element array serves as a cursor shared and advanced by enter, skip, length
			// and value.
			int[] at = {0};
			enter(data, at, 0x30);
			skip(data, at); // version
			skip(data, at); // community
			// Any PDU tag other than GetResponse (0xa2) ends the parse with IOException.
			enter(data, at, 0xa2);
			String id = value(data, at); // request id
			String status = value(data, at);
			skip(data, at); // error index
			enter(data, at, 0x30);
			// Enters the varbind list and then its first varbind; only that first variable is
			// read.
			enter(data, at, 0x30);
			skip(data, at); // name
			return new String[] {status, value(data, at), id};
		}

		private static int length(byte[] data, int[] at)
		{
			// Short form below 128; otherwise the low seven bits count the big-endian length bytes
			// that follow. Example: 81 C8 gives 200.
			int n = data[at[0]++] & 0xff;
			if (n < 128)
				return n;
			int len = 0;
			for (int i = 0; i < (n & 0x7f); i++)
				len = (len << 8) | (data[at[0]++] & 0xff);
			return len;
		}

		private static void enter(byte[] data, int[] at, int tag) throws IOException
		{
			if ((data[at[0]++] & 0xff) != tag)
				throw new IOException("Unexpected SNMP answer");
			length(data, at);
		}

		private static void skip(byte[] data, int[] at)
		{
			at[0]++;
			int len = length(data, at);
			at[0] += len;
		}

		private static String value(byte[] data, int[] at) throws IOException
		{
			int tag = data[at[0]++] & 0xff;
			int len = length(data, at);
			int start = at[0];
			at[0] += len;
			switch (tag)
			{
				case 0x04:
					return new String(data, start, len, "ISO-8859-1");
				case 0x02: case 0x41: case 0x42: case 0x43:
					// INTEGER is sign-extended from its first byte, while the application types
					// 0x41 to 0x43 stay unsigned. Example: 02 01 FF gives -1, but 41 01 FF gives
					// 255.
					long v = (tag == 0x02 && len > 0 && data[start] < 0) ? -1 : 0;
					for (int i = 0; i < len; i++)
						v = (v << 8) | (data[start + i] & 0xff);
					return Long.toString(v);
				case 0x06:
					StringBuffer s = new StringBuffer();
					// The first byte splits into two arcs (43 gives 1.3). Each later arc collects
					// seven bits per byte until a byte without the high bit.
					s.append((data[start] & 0xff) / 40).append('.').append((data[start] & 0xff) % 40);
					long sub = 0;
					for (int i = start + 1; i < start + len; i++)
					{
						sub = (sub << 7) | (data[i] & 0x7f);
						if ((data[i] & 0x80) == 0)
						{
							s.append('.').append(sub);
							sub = 0;
						}
					}
					return s.toString();
				case 0x40:
					// Dotted decimal of the content bytes. Example: 0A 00 00 01 gives 10.0.0.1.
					StringBuffer ip = new StringBuffer();
					for (int i = 0; i < len; i++)
						ip.append(i == 0 ? "" : ".").append(data[start + i] & 0xff);
					return ip.toString();
				default:
					return null; // NULL, noSuchObject...
			}
		}
	}
}

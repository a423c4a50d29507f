package com.jalrilor.net.tftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketTimeoutException;

/**
 * <b>Description:</b> Serves one read request (RRQ): sends the requested file of the TFTP
 * location to the client in DATA blocks, each one sent again until the client acknowledges it.
 */
public class TFTPReadService extends TFTPTransfer {

    private FileInputStream file;

    /**
     * Opens the requested file; a request that cannot be served is answered with an ERROR packet
     * before the exception is thrown.
     *
     * @param observer Told of errors; may be null.
     * @param request  The RRQ datagram.
     */
    public TFTPReadService(TFTPObserver observer, DatagramPacket request)
            throws TFTPException, FileNotFoundException {
        super("TFTP read", observer, request);
        File path = new File(TFTPProtocol.getLocation() + filename);
        try {
            file = new FileInputStream(path);
        } catch (FileNotFoundException fnfe) {
            if (path.exists())
                refuse(new TFTPException(2, "Access violation: cannot read " + filename + "."));
            else
                refuse(new TFTPException(1, "File not found: " + filename + "."));
            throw fnfe;
        }
    }

    protected void transfer() throws TFTPException, IOException {
        byte[] data;
        try {
            data = file.readAllBytes();
        } finally {
            file.close();
        }
        if (netascii)
            data = toNetascii(data);
        byte[][] blocks = TFTPProtocol.fragment(data);
        for (int b = 0; b < blocks.length; b++) {
            // block numbers start at 1 and wrap around after 65535
            int blockNumber = (b + 1) & 0xffff;
            byte[] packet = packet(TFTPProtocol.DATA, blockNumber, blocks[b].length);
            System.arraycopy(blocks[b], 0, packet, 4, blocks[b].length);
            send(packet);
            int tries = 0;
            while (true) {
                DatagramPacket reply;
                try {
                    reply = receive();
                } catch (SocketTimeoutException ste) {
                    if (++tries > RETRIES)
                        throw new TFTPException(0, "Transfer of " + filename + " timed out.");
                    send(packet);
                    continue;
                }
                if (TFTPProtocol.getOpCode(reply) != TFTPProtocol.ACK)
                    throw new TFTPException(4, "Illegal TFTP operation: expected an ACK.");
                if (TFTPProtocol.getBlockNumber(reply) == blockNumber)
                    break;
                // An ACK of an earlier block is a duplicate and is not answered, so that a delayed
                // ACK does not double every following DATA packet.
            }
        }
        TFTPTrace.trace("Sent " + filename + " (" + data.length + " bytes).");
    }
}

package com.jalrilor.net.tftp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketTimeoutException;

/**
 * <b>Description:</b> Serves one write request (WRQ): receives a file from the client into the
 * TFTP location, acknowledging each DATA block.  The file is complete on disk before the last
 * block is acknowledged; a failed transfer leaves no file behind.
 */
public class TFTPWriteService extends TFTPTransfer {

    private File path;
    private FileOutputStream file;

    /**
     * Creates the file; a request that cannot be served is answered with an ERROR packet before
     * the exception is thrown.  An existing file is refused unless TFTPProtocol allows overwrite.
     *
     * @param observer Told of errors; may be null.
     * @param request  The WRQ datagram.
     */
    public TFTPWriteService(TFTPObserver observer, DatagramPacket request)
            throws TFTPException, FileNotFoundException {
        super("TFTP write", observer, request);
        path = new File(TFTPProtocol.getLocation() + filename);
        if (path.exists() && !TFTPProtocol.allowOverwrite()) {
            TFTPException te = new TFTPException(6, "File already exists: " + filename + ".");
            refuse(te);
            throw te;
        }
        try {
            file = new FileOutputStream(path);
        } catch (FileNotFoundException fnfe) {
            refuse(new TFTPException(2, "Access violation: cannot write " + filename + "."));
            throw fnfe;
        }
    }

    protected void transfer() throws TFTPException, IOException {
        boolean complete = false;
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] ack = packet(TFTPProtocol.ACK, 0, 0);
            int expected = 1;
            int tries = 0;
            send(ack);
            while (!complete) {
                DatagramPacket reply;
                try {
                    reply = receive();
                } catch (SocketTimeoutException ste) {
                    if (++tries > RETRIES)
                        throw new TFTPException(0, "Transfer of " + filename + " timed out.");
                    send(ack);
                    continue;
                }
                if (TFTPProtocol.getOpCode(reply) != TFTPProtocol.DATA)
                    throw new TFTPException(4, "Illegal TFTP operation: expected DATA.");
                int blockNumber = TFTPProtocol.getBlockNumber(reply);
                if (blockNumber == expected) {
                    byte[] payload = TFTPProtocol.getData(reply);
                    if (payload != null)
                        data.write(payload, 0, payload.length);
                    // a block shorter than BLOCKSIZE is the last one
                    if (payload == null || payload.length < TFTPProtocol.BLOCKSIZE) {
                        byte[] bytes = data.toByteArray();
                        file.write(netascii ? fromNetascii(bytes) : bytes);
                        file.close();
                        complete = true;
                    }
                    ack = packet(TFTPProtocol.ACK, blockNumber, 0);
                    expected = (expected + 1) & 0xffff;
                    tries = 0;
                }
                // a block sent again (its ACK was lost) is acknowledged again
                send(ack);
            }
            TFTPTrace.trace("Received " + filename + ".");
        } finally {
            if (!complete) {
                file.close();
                path.delete();
            }
        }
    }
}

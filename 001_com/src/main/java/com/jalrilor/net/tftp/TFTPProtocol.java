package com.jalrilor.net.tftp;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;

/**
 * <b>Description:</b> Class encapsulating details of the TFTP protocol.  This class provides static
 * methods for extracting relevant information from datagrams that are received over sockets
 * associated with TFTP activity.
 *
 */
public class TFTPProtocol {
    public static final int DEFAULT_PORT = 69;
    /**
     * Opcode values are those of the TFTP standard (RFC 1350).
     */
    public static final byte RRQ = (byte) 1;
    public static final byte WRQ = (byte) 2;
    public static final byte DATA = (byte) 3;
    public static final byte ACK = (byte) 4;
    public static final byte ERROR = (byte) 5;
    /**
     * Bytes of payload per DATA packet; a shorter block marks the end of a transfer.
     */
    public static final int BLOCKSIZE = 512;
    public static final int DEFAULT_TIMEOUT = 3;
    /**
     * These settings are static and shared by every transfer in the JVM. The timeout is in
     * seconds.
     */
    private static int timeout = DEFAULT_TIMEOUT;
    private static boolean overwrite = false;
    private static String location = "." + File.separator;
    private static int port;
    private static String TFTPServerAddress;

    public static int getTimeout() {
        return timeout;
    }

    public static void setTimeout(int secs) {
        timeout = secs;
    }

    public static boolean allowOverwrite() {
        return overwrite;
    }

    public static void allowOverwrite(boolean b) {
        overwrite = b;
    }

    public static void setLocation(String path) {
        // Null or empty paths leave the location unchanged. A trailing separator is ensured so
        // location + filename forms a path.
        if (path != null && path.length() > 0) {
            if (path.charAt(path.length() - 1) != File.separatorChar)
                path += File.separator;
            location = path;

            // create the directory if it does not exist yet
            File f = new File(path);
            if (!f.exists())
                f.mkdirs();
        }
    }

    public static String getLocation() {
        return location;
    }

    public static void setTFTPServerAddress(String add) {
        TFTPServerAddress = add;
    }

    public static String getTFTPServerAddress() {
        return TFTPServerAddress;
    }

    public static void setTFTPServerPort(long portNumber) {
        // Only the low 32 bits of the long are kept, e.g. 4294967365 becomes 69.
        port = new Long(portNumber).intValue();
    }

    public static int getTFTPServerPort() {
        return port;
    }

    /**
     * Get opcode from packet data.  We assume there is a short value (2 bytes) at the beginning
     * of the message.
     *
     * @param msg The datagram.
     * @return The low-order byte of the two-byte opcode.
     */
    public static byte getOpCode(DatagramPacket msg) throws TFTPException {
        // getData returns the whole buffer, so length checks are against the buffer, not the
        // received length. Only the low opcode byte is read.
        byte hex[] = msg.getData();
        if (hex.length < 2)
            throw new TFTPException(4,
                    "Illegal TFTP datagram format: could not retrieve opcode.");
        return hex[1];
    }

    /**
     * Get block number from a DATA or ACK datagram.
     *
     * @param msg The datagram.
     * @return The two-byte block number reinterpreted as a Java int.
     */
    public static int getBlockNumber(DatagramPacket msg) throws TFTPException {
        byte hex[] = msg.getData();
        if (hex.length < 4)
            throw new TFTPException(4,
                    "Illegal TFTP datagram format: could not retrieve block number.");
        if (getOpCode(msg) != DATA && getOpCode(msg) != ACK)
            throw new TFTPException(4,
                    "Illegal TFTP datagram format: attempt to retrieve block number for " +
                            "non-DATA or non-ACK datagram.");
        // Big-endian, e.g. bytes 0x01 0x02 give 258. The range is 0 to 65535.
        int blockNum = (hex[2] & 0xff) << 8;
        blockNum += hex[3] & 0xff;
        return blockNum;
    }

    /**
     * Get data payload from a netascii data datagram.
     *
     * @param msg The datagram from which the payload is to be extracted.  This function
     *            assumes that the data fits entirely within a single datagram.
     * @return The data payload of the datagram, or null if it is empty.
     * @exception TFTPException Thrown when the datagram is not a DATA datagram.
     */
    public static byte[] getData(DatagramPacket msg) throws TFTPException {
        // Subtracts the 4-byte header (opcode and block number), e.g. a 516-byte packet holds 512
        // data bytes. An empty final block gives null.
        int dataSize = msg.getLength() - 4;
        if (getOpCode(msg) != DATA)
            throw new TFTPException(4,
                    "Attempt to extract data payload from non-DATA datagram.");
        if (dataSize == 0) return null;
        byte[] data = new byte[dataSize];
        System.arraycopy(msg.getData(), 4, data, 0, dataSize);
        return data;
    }


    public static int getErrorCode(DatagramPacket msg) throws TFTPException {
        byte[] hex = msg.getData();
        if (hex.length < 4)
            throw new TFTPException(4,
                    "Bad TFTP datagram: could not retrieve error code.");
        if (getOpCode(msg) != ERROR)
            throw new TFTPException(4,
                    "Bad TFTP datagram: attempt to retrieve error code for non-ERROR datagram.");
        int errorCode = (hex[2] & 0xff) << 8;
        errorCode += hex[3] & 0xff;
        return errorCode;
    }

    public static String getErrorMessage(DatagramPacket msg) throws TFTPException {
        if (getOpCode(msg) != ERROR)
            throw new TFTPException(4,
                    "Bad TFTP datagram: attempt to retrieve error message for non-ERROR datagram.");
        byte[] msgByteArray = msg.getData();
        int start = 0;
        int lengthMsg = 4;
        // Scans from byte 4 to the first NUL, stopping at the last buffer byte if none is found.
        while (msgByteArray[lengthMsg] != (byte) 0 && lengthMsg < (msgByteArray.length - 1))
            lengthMsg++;
        // This String constructor takes a high byte (start, 0) before the offset. Each byte
        // becomes one char, with text taken from offset 4.
        return (new String(msgByteArray, start, 4, lengthMsg - 4));
    }

    public static String getFilename(DatagramPacket msg) throws TFTPException {
        if (getOpCode(msg) != RRQ && getOpCode(msg) != WRQ)
            throw new TFTPException(4,
                    "Bad TFTP datagram: attempt to retrieve filename from non-RRQ or " +
                            "non-WRQ datagram.");
        byte[] hex = msg.getData();
        String filename = "";
        // The name runs from byte 2 up to the first NUL; the mode string after it is not read.
        for (int i = 2; hex[i] != 0; ++i)
            filename += (char) hex[i];
        // Names whose canonical path leaves the location, such as "../x", are rejected with TFTP
        // error code 2.
        if (!isWithinLocation(filename))
            throw new TFTPException(2,
                    "Access violation: requested file is outside the TFTP location.");
        return filename;
    }

    private static boolean isWithinLocation(String filename) {
        try {
            String basePath = new File(location).getCanonicalPath();
            // The trailing separator stops a sibling such as "/srv/tftp2" from matching
            // "/srv/tftp" as a prefix.
            if (!basePath.endsWith(File.separator))
                basePath += File.separator;
            String targetPath = new File(location + filename).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fragment the objData array into blocks of size BLOCKSIZE.  This function is used for
     * fragmenting the payload of data datagrams that need to be sent using the TFTP protocol.
     *
     * @param objData The data to be fragmented.
     * @return A two-dimensional byte array containing the contents of objData, broken
     *         into sequential chunks of BLOCKSIZE; the last chunk holds the remainder.
     */
    public static final byte[][] fragment(byte[] objData) {
        // E.g. 1300 bytes give 2 full blocks and a 276-byte last block. 1024 bytes give 2 full
        // blocks and an empty last block, which ends the transfer. Empty input gives one empty
        // block.
        int arraySize = objData.length / BLOCKSIZE;
        int lastBlockSize = objData.length - arraySize * BLOCKSIZE;
        byte[][] fragments = new byte[arraySize + 1][BLOCKSIZE];
        fragments[fragments.length - 1] = new byte[lastBlockSize];
        int data_i = 0;
        for (int arrays_i = 0; arrays_i < arraySize; ++arrays_i, data_i += BLOCKSIZE)
            System.arraycopy(objData, data_i, fragments[arrays_i], 0, BLOCKSIZE);
        System.arraycopy(objData, data_i, fragments[arraySize], 0, lastBlockSize);
        return fragments;
    }

}

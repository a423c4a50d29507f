package com.jalrilor.net.tftp;

/**
 * <b>Description:</b> A TFTP protocol failure, carrying the TFTP error code (RFC 1350: 0 not
 * defined, 1 file not found, 2 access violation, 3 disk full, 4 illegal operation, 5 unknown
 * transfer ID, 6 file already exists, 7 no such user) that is sent to the peer in an ERROR packet.
 */
public class TFTPException extends Exception {

    private int errorCode;

    public TFTPException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String toString() {
        return "TFTP error " + errorCode + ": " + getMessage();
    }
}

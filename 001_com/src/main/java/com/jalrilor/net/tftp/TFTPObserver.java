package com.jalrilor.net.tftp;

/**
 * <b>Description:</b> Implemented by whoever runs a TFTPServer and wants to hear of the errors of
 * the server and of its transfers.
 */
public interface TFTPObserver {

    public void error(String message);
}

package com.jalrilor.net.tftp;

/**
 * <b>Description:</b> Trace output of the TFTP classes. Messages are printed to standard output
 * only while status is true, as it is when TFTPServer runs as an application.
 */
public class TFTPTrace {

    public static boolean status = false;

    public static void trace(String message) {
        if (status)
            System.out.println(message);
    }
}

package com.ixrolio.optivity.ncs;

import com.jalrilor.util.NsLog;

/**
 * The drivers' log: each level goes to the server log.
 */
public class Log {

    private Log() {
    }

    public static void logTrace(String msg) { NsLog.trace(msg); }

    public static void logInformation(String msg) { NsLog.inform(msg); }

    public static void logError(String msg) { NsLog.error(msg); }
}

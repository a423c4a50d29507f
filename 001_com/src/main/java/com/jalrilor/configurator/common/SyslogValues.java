/*
 * Syslog facility names and codes and severity levels, with a name-to-code table built once at
 * class load, a fixed-order list of the facility names, and the computation of a priority code
 * from facility and severity.
 */
package com.jalrilor.configurator.common;

import java.util.Hashtable;
import java.util.Vector;

public class SyslogValues {
  private static int KERN_INT   = 0;
  public static int USER_INT   = 1;
  public static int MAIL_INT   = 2;
  public static int DAEMON_INT = 3;
  public static int AUTH_INT   = 4;
  public static int SYSLOG_INT = 5;
  public static int LPR_INT    = 6;
  public static int NEWS_INT   = 7;
  public static int UUCP_INT   = 8;
  public static int CRON_INT   = 9;
  public static int LOCAL0_INT = 16;
  public static int LOCAL1_INT = 17;
  public static int LOCAL2_INT = 18;
  public static int LOCAL3_INT = 19;
  public static int LOCAL4_INT = 20;
  public static int LOCAL5_INT = 21;
  public static int LOCAL6_INT = 22;
  public static int LOCAL7_INT = 23;

  public static String KERN   = "KERNEL";
  public static String USER   = "USER";
  public static String MAIL   = "MAIL";
  public static String DAEMON = "DAEMON";
  public static String AUTH   = "AUTH";
  public static String SYSLOG = "SYSLOG";
  public static String LPR    = "LPR";
  public static String NEWS   = "NEWS";
  public static String UUCP   = "UUCP";
  public static String CRON   = "CRON";
  public static String LOCAL0 = "LOCAL0";
  public static String LOCAL1 = "LOCAL1";
  public static String LOCAL2 = "LOCAL2";
  public static String LOCAL3 = "LOCAL3";
  public static String LOCAL4 = "LOCAL4";
  public static String LOCAL5 = "LOCAL5";
  public static String LOCAL6 = "LOCAL6";
  public static String LOCAL7 = "LOCAL7";

  /**
   * Filled from the name and code fields as they stand at class initialization; assigning those
   * public fields later does not change the table. Codes 10 to 15 have no entry.
   */
  public static Hashtable facTable = new Hashtable();
  static {
    facTable.put(KERN, new Integer(KERN_INT));
    facTable.put(USER, new Integer(USER_INT));
    facTable.put(MAIL, new Integer(MAIL_INT));
    facTable.put(DAEMON, new Integer(DAEMON_INT));
    facTable.put(AUTH, new Integer(AUTH_INT));
    facTable.put(SYSLOG, new Integer(SYSLOG_INT));
    facTable.put(LPR, new Integer(LPR_INT));
    facTable.put(NEWS, new Integer(NEWS_INT));
    facTable.put(UUCP, new Integer(UUCP_INT));
    facTable.put(CRON, new Integer(CRON_INT));
    facTable.put(LOCAL0, new Integer(LOCAL0_INT));
    facTable.put(LOCAL1, new Integer(LOCAL1_INT));
    facTable.put(LOCAL2, new Integer(LOCAL2_INT));
    facTable.put(LOCAL3, new Integer(LOCAL3_INT));
    facTable.put(LOCAL4, new Integer(LOCAL4_INT));
    facTable.put(LOCAL5, new Integer(LOCAL5_INT));
    facTable.put(LOCAL6, new Integer(LOCAL6_INT));
    facTable.put(LOCAL7, new Integer(LOCAL7_INT));
  }

  /**
   * Returns a new Vector on each call, in code order from KERNEL to LOCAL7, holding the same 18
   * names that key facTable.
   */
  public static Vector getFacilities() {
    String[] facs = { KERN, USER, MAIL, DAEMON, AUTH, SYSLOG, LPR, NEWS, 
                      UUCP, CRON, LOCAL0, LOCAL1, LOCAL2, LOCAL3, LOCAL4,
                      LOCAL5, LOCAL6, LOCAL7 };

    Vector result = new Vector();
    for (int i=0; i<facs.length; i++)
      result.addElement(facs[i]);

    return result;
  }

  public static final int EMERG_INT  = 0;
  public static final int ALERT_INT  = 1;
  public static final int CRIT_INT   = 2;
  public static final int ERR_INT    = 3;
  public static final int WARNING_INT = 4;
  public static final int NOTICE_INT = 5;
  public static final int INFO_INT   = 6;
  public static final int DEBUG_INT  = 7;
  public static final int ALL_INT    = 8;

  /**
   * The facility goes above the low three bits that hold the severity: LOCAL0 (16) with ERR_INT
   * (3) gives 16 << 3 = 128, OR 3 = 131. Only severities 0 to 7 stay within those three bits.
   */
  public static int getPriorityCode(int severity, int facility) {
    return ((facility<<3) | severity);
  }

  /**
   * Keys are exact, case-sensitive names such as "KERNEL"; a name not in facTable makes get return
   * null and intValue throw a NullPointerException.
   */
  public static int getFacility(String facility) {
    return ((Integer) facTable.get(facility)).intValue();
  }
}

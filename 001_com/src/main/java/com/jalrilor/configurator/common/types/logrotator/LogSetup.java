/*
 * Defines the configurable Log Setup object for four log groups, whose properties are tagged
 * ServerLog, SysLog, AuditLog and ErrorLog. Public string keys and attribute IDs name each
 * property and field. populatePropertySet fills a PropertySet with each group's default controls,
 * and validate reacts to changes in six of those keys. Keys take the form "GROUP.FIELD", and
 * validate compares against these dotted constants and passes them to set.setFlag, set.unsetFlag
 * and set.setValue. It sets or clears flag 2L on dependent fields, then hands the whole set to
 * PropertySetService. A static boolean, shared by all instances through synchronized accessors, is
 * turned off around each batch of flag changes and back on afterwards.
 */
package com.jalrilor.configurator.common.types.logrotator;

import com.ixrolio.optivity.ncs.BooleanAttributeID;
import com.ixrolio.optivity.ncs.IntegralAttributeID;
import com.ixrolio.optivity.ncs.ListAttributeID;
import com.ixrolio.optivity.ncs.TextAttributeID;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.SyslogValues;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.configurator.server.ServerOperation;

import java.util.Vector;

/**
 * This class defines the properties for the Log Rotator Type.
 *
 */
public final class LogSetup extends NsConfigurableObject{

	// property names
	static public String FACILITY = "FACILITY";
    /**
     * Group and field share the name, so this key is "FACILITY.FACILITY"; validate sets or clears
     * flag 2L on it when USESYSLOG changes.
     */
    static public String FACILITY__FACILITY = FACILITY +"."+FACILITY;
    /**
     * Each attribute ID pairs the same group and field names as the dotted string above it, so
     * when renaming a part keep both in step.
     */
    static public ListAttributeID Facility__Facility =
       new ListAttributeID(FACILITY, FACILITY);

	static public String USESYSLOG = "USESYSLOG";
	static public String LOGTOSYSLOG = "LOGTOSYSLOG";
	/**
	 * Evaluates to "LOGTOSYSLOG.USESYSLOG"; a "false" value here makes validate clear flag 2L on
	 * the IP, port and facility fields.
	 */
	static public String LOGTOSYSLOG__USESYSLOG = LOGTOSYSLOG+"."+USESYSLOG;
    static public BooleanAttributeID LogToSysLog__UseSysLog =
       new BooleanAttributeID(LOGTOSYSLOG, USESYSLOG);

	static public String USEFILE = "USEFILE";
	static public String LOGTOFILE = "LOGTOFILE";
	/**
	 * Evaluates to "LOGTOFILE.USEFILE"; when validate reads "false" under this key, it forces
	 * TRUNCATE_SERVERLOG.BY_DATE to "false" and clears flag 2L on every server log rotation field.
	 */
	static public String LOGTOFILE__USEFILE = LOGTOFILE+"."+USEFILE;
    static public BooleanAttributeID LogToFile__UseFile =
       new BooleanAttributeID(LOGTOFILE, USEFILE);


	static public String SYSLOGINFO = "SYSLOGINFO";
	static public String IP = "IP";
	static public String PORT = "PORT";
	/**
	 * IP and port sit as two fields under one SYSLOGINFO property, giving the keys "SYSLOGINFO.IP"
	 * and "SYSLOGINFO.PORT".
	 */
	static public String SYSLOGINFO__IP = SYSLOGINFO+"."+IP;
	static public String SYSLOGINFO__PORT = SYSLOGINFO+"."+PORT;
    static public TextAttributeID SysLogInfo__Ip =
       new TextAttributeID(SYSLOGINFO, IP);
    /**
     * Port uses an integral ID and IP a text ID, matching the NumericField and NsTextPropertyField
     * built for them in populatePropertySet.
     */
    static public IntegralAttributeID SysLogInfo__Port =
       new IntegralAttributeID(SYSLOGINFO, PORT);


	/**
	 * Group names for the rotate-by-date checkbox of each log; each of these groups holds a single
	 * BY_DATE field.
	 */
	static public String TRUNCATE_SERVERLOG = "TRUNCATE_SERVERLOG";
	static public String TRUNCATE_SYSLOG = "TRUNCATE_SYSLOG";
	static public String TRUNCATE_EVENTLOG = "TRUNCATE_EVENTLOG";
	static public String TRUNCATE_ERRLOG = "TRUNCATE_ERRLOG";

	static public String BY_DATE = "BY_DATE";
	/**
	 * Display labels, not keys: they are passed as the label argument of every hour and minute
	 * choice field.
	 */
	static public final String HOUR_START_LABEL = "Hour of Day";
	static public final String MINUTE_START_LABEL = "Minute of Hour";
	/**
	 * Each of these four keys is a trigger in validate; its value decides whether the matching
	 * REPEAT_* and NB_OF_LOG_FILES_* fields get flag 2L set or cleared.
	 */
	static public String TRUNCATE_SERVERLOG__BY_DATE =
		TRUNCATE_SERVERLOG + "." + BY_DATE;
	static public String TRUNCATE_SYSLOG__BY_DATE =
		TRUNCATE_SYSLOG + "." + BY_DATE;
	static public String TRUNCATE_EVENTLOG__BY_DATE =
		TRUNCATE_EVENTLOG + "." + BY_DATE;
	static public String TRUNCATE_ERRLOG__BY_DATE =
		TRUNCATE_ERRLOG + "." + BY_DATE;
    static public BooleanAttributeID TruncateErrLog__ByDate =
       new BooleanAttributeID(TRUNCATE_ERRLOG, BY_DATE);

    static public BooleanAttributeID TruncateServerLog__ByDate =
       new BooleanAttributeID(TRUNCATE_SERVERLOG, BY_DATE);

    static public BooleanAttributeID TruncateSysLog__ByDate =
       new BooleanAttributeID(TRUNCATE_SYSLOG, BY_DATE);

    static public BooleanAttributeID TruncateEventLog__ByDate =
       new BooleanAttributeID(TRUNCATE_EVENTLOG, BY_DATE);


	/**
	 * Field names repeated under each REPEAT_* group; the same four names appear in all four
	 * groups, so only the group prefix tells the logs apart.
	 */
	static public String NB_OF_DAYS = "NB_OF_DAYS";
	static public String FREQUENCY = "FREQUENCY";
	static public final String MINUTES_OF_HOUR = "MINUTES_OF_HOUR";
	static public final String HOUR_OF_DAY = "HOUR_OF_DAY";

	static public String REPEAT_SERVERLOG = "REPEAT_SERVERLOG";
	static public String REPEAT_SYSLOG = "REPEAT_SYSLOG";
	static public String REPEAT_EVENTLOG = "REPEAT_EVENTLOG";
	static public String REPEAT_ERRLOG = "REPEAT_ERRLOG";

	/**
	 * The hour and minute constants of this group carry one underscore in their Java names and the
	 * error log ones carry two, but every string value follows "GROUP.FIELD", e.g.
	 * "REPEAT_SERVERLOG.HOUR_OF_DAY".
	 */
	static public String REPEAT_SERVERLOG__NB_OF_DAYS =
		REPEAT_SERVERLOG + "." + NB_OF_DAYS;
	static public String REPEAT_SERVERLOG__FREQUENCY =
		REPEAT_SERVERLOG + "." + FREQUENCY;
	static public String REPEAT_SERVERLOG_HOUR =
		REPEAT_SERVERLOG + "." + HOUR_OF_DAY;
	static public String REPEAT_SERVERLOG_MIN =
		REPEAT_SERVERLOG + "." + MINUTES_OF_HOUR;
    /**
     * IDs for the four fields of the server log repeat property, in the same order
     * populatePropertySet adds them to its vector: days, frequency, hour, minute.
     */
    static public ListAttributeID RepeatServerLog__NumOfDays =
       new ListAttributeID(REPEAT_SERVERLOG, NB_OF_DAYS);
    static public ListAttributeID RepeatServerLog__Frequency =
       new ListAttributeID(REPEAT_SERVERLOG, FREQUENCY);
    static public ListAttributeID RepeatServerLog__HourOfDay =
       new ListAttributeID(REPEAT_SERVERLOG, HOUR_OF_DAY);
    static public ListAttributeID RepeatServerLog__MinOfHour =
       new ListAttributeID(REPEAT_SERVERLOG, MINUTES_OF_HOUR);



	/**
	 * Same layout as the server log keys, under the REPEAT_SYSLOG group.
	 */
	static public String REPEAT_SYSLOG__NB_OF_DAYS =
		REPEAT_SYSLOG + "." + NB_OF_DAYS;
	static public String REPEAT_SYSLOG__FREQUENCY =
		REPEAT_SYSLOG + "." + FREQUENCY;
	static public String REPEAT_SYSLOG_HOUR =
		REPEAT_SYSLOG + "." + HOUR_OF_DAY;
	static public String REPEAT_SYSLOG_MIN =
		REPEAT_SYSLOG + "." + MINUTES_OF_HOUR;
    static public ListAttributeID RepeatSysLog__NumOfDays =
       new ListAttributeID(REPEAT_SYSLOG, NB_OF_DAYS);
    static public ListAttributeID RepeatSysLog__Frequency =
       new ListAttributeID(REPEAT_SYSLOG, FREQUENCY);
    static public ListAttributeID RepeatSysLog__HourOfDay =
       new ListAttributeID(REPEAT_SYSLOG, HOUR_OF_DAY);
    static public ListAttributeID RepeatSysLog__MinOfHour =
       new ListAttributeID(REPEAT_SYSLOG, MINUTES_OF_HOUR);


	/**
	 * Same layout again under REPEAT_EVENTLOG; populatePropertySet tags the properties built on
	 * these keys "AuditLog".
	 */
	static public String REPEAT_EVENTLOG__NB_OF_DAYS =
		REPEAT_EVENTLOG + "." + NB_OF_DAYS;
	static public String REPEAT_EVENTLOG__FREQUENCY =
		REPEAT_EVENTLOG + "." + FREQUENCY;
	static public String REPEAT_EVENTLOG_HOUR =
		REPEAT_EVENTLOG + "." + HOUR_OF_DAY;
	static public String REPEAT_EVENTLOG_MIN =
		REPEAT_EVENTLOG + "." + MINUTES_OF_HOUR;
    static public ListAttributeID RepeatEventLog__NumOfDays =
       new ListAttributeID(REPEAT_EVENTLOG, NB_OF_DAYS);
    static public ListAttributeID RepeatEventLog__Frequency =
       new ListAttributeID(REPEAT_EVENTLOG, FREQUENCY);
    static public ListAttributeID RepeatEventLog__HourOfDay =
       new ListAttributeID(REPEAT_EVENTLOG, HOUR_OF_DAY);
    static public ListAttributeID RepeatEventLog__MinOfHour =
       new ListAttributeID(REPEAT_EVENTLOG, MINUTES_OF_HOUR);


	/**
	 * validate refers to this group's hour and minute keys through the double-underscore names
	 * REPEAT_ERRLOG__HOUR and REPEAT_ERRLOG__MIN.
	 */
	static public String REPEAT_ERRLOG__NB_OF_DAYS =
		REPEAT_ERRLOG + "." + NB_OF_DAYS;
	static public String REPEAT_ERRLOG__FREQUENCY =
		REPEAT_ERRLOG + "." + FREQUENCY;
	static public String REPEAT_ERRLOG__HOUR =
		REPEAT_ERRLOG + "." + HOUR_OF_DAY;
	static public String REPEAT_ERRLOG__MIN =
		REPEAT_ERRLOG + "." + MINUTES_OF_HOUR;
    static public ListAttributeID RepeatErrLog__NumOfDays =
       new ListAttributeID(REPEAT_ERRLOG, NB_OF_DAYS);
    static public ListAttributeID RepeatErrLog__Frequency =
       new ListAttributeID(REPEAT_ERRLOG, FREQUENCY);
    static public ListAttributeID RepeatErrLog__HourOfDay =
       new ListAttributeID(REPEAT_ERRLOG, HOUR_OF_DAY);
    static public ListAttributeID RepeatErrLog__MinOfHour =
       new ListAttributeID(REPEAT_ERRLOG, MINUTES_OF_HOUR);



	/**
	 * Here each log has its own group name while the field name NB_OF_LOG_FILES is shared, giving
	 * keys such as "NB_OF_LOG_FILES_SYSLOG.NB_OF_LOG_FILES".
	 */
	static public String NB_OF_LOG_FILES = "NB_OF_LOG_FILES";
	static public String NB_OF_LOG_FILES_SERVERLOG =
		"NB_OF_LOG_FILES_SERVERLOG";
	static public String NB_OF_LOG_FILES_SYSLOG =
		"NB_OF_LOG_FILES_SYSLOG";
	static public String NB_OF_LOG_FILES_EVENTLOG =
		"NB_OF_LOG_FILES_EVENTLOG";
	static public String NB_OF_LOG_FILES_ERRLOG =
		"NB_OF_LOG_FILES_ERRLOG";

	static public String NB_OF_LOG_FILES_SERVERLOG__NB_OF_LOG_FILES =
		NB_OF_LOG_FILES_SERVERLOG + "." + NB_OF_LOG_FILES;
	static public String NB_OF_LOG_FILES_SYSLOG__NB_OF_LOG_FILES =
		NB_OF_LOG_FILES_SYSLOG + "." + NB_OF_LOG_FILES;
	static public String NB_OF_LOG_FILES_EVENTLOG__NB_OF_LOG_FILES =
		NB_OF_LOG_FILES_EVENTLOG + "." + NB_OF_LOG_FILES;
	static public String NB_OF_LOG_FILES_ERRLOG__NB_OF_LOG_FILES =
		NB_OF_LOG_FILES_ERRLOG + "." + NB_OF_LOG_FILES;
    static public ListAttributeID NumOfLogFilesServerLog__NumOfLogFiles =
       new ListAttributeID(NB_OF_LOG_FILES_SERVERLOG, NB_OF_LOG_FILES);
    static public ListAttributeID NumOfLogFilesSysLog__NumOfLogFiles =
       new ListAttributeID(NB_OF_LOG_FILES_SYSLOG, NB_OF_LOG_FILES);
    static public ListAttributeID NumOfLogFilesEventLog__NumOfLogFiles =
       new ListAttributeID(NB_OF_LOG_FILES_EVENTLOG, NB_OF_LOG_FILES);
    static public ListAttributeID NumOfLogFilesErrLog__NumOfLogFiles =
       new ListAttributeID(NB_OF_LOG_FILES_ERRLOG, NB_OF_LOG_FILES);



    //labels used for Period
    private final static String[] repeatLabels = {"minute(s)","hour(s)","day(s)","week(s)"};

    /**
     * Guard read and written only through the synchronized static accessors; being static, one
     * value is shared by every LogSetup instance and every thread. validate switches it off while
     * it changes flags and values and back on afterwards, and skips a batch of changes when it
     * finds it already off.
     */
    private static boolean events = true;

   /**
    * Default Text of Object
    */
    public String getDefaultText() {
         // Fixed text, independent of any property value in the set.
         return "Log Setup";
    }

   /**
    * default icon for object
    */
    public String getDefaultIcon() {
	    return "icons/logsetup.gif";
    }

    public boolean isAbstract() {
        // Reports the type as concrete.
        return false;
    }

   /**
    *  Populate all Property Fields in the Set
    */

    public void populatePropertySet(PropertySet set) {

        // Builds the choice lists once and passes the same Vector objects to the fields of all
        // four groups. It then appends properties in a fixed order per group: the log-to checkbox
        // (server log and syslog only), the rotate-by-date checkbox, the repeat property holding
        // days, frequency, hour and minute, and the number-of-files choice. The syslog group also
        // gets its IP/port property and its facility choice.
        Vector validators = new Vector(0,1);

        //create vector of hours to be inserted into combo boxes
        Vector hoursBundle = new Vector(0,1);

        // Hours 0 to 23 become two-digit strings: 7 gives "7", which has length 1 and is padded to
        // "07", while 15 stays "15". The default "00" used below is the first entry.
        for (int i = 0; i <= 23; i++) {
	    String num = String.valueOf(i);

            if (num.length() == 1){
                num = "0" + num;
            }
            hoursBundle.addElement(num);
        }

        //create vector of minutes to be inserted into combo boxes
        Vector minutesBundle = new Vector(0,1);

        // Minutes 0 to 59 get the same padding, so the list runs "00" to "59" and the default "00"
        // is its first entry.
        for (int i = 0; i <= 59; i++) {
	    String num = String.valueOf(i);

            if (num.length() == 1){
                num = "0" + num;
            }
            minutesBundle.addElement(num);
	}

        //create vector of days to be inserted into combo boxes
        Vector daysBundle = new Vector(0,1);

        // Days 1 to 30 are left unpadded; the default "30" used for every group is the last entry.
        for (int i = 1; i <= 30; i++) {
	    String num = String.valueOf(i);
	    daysBundle.addElement(num);
	}

        // Copies the four period labels in order, so index 2 is "day(s)", the default frequency
        // for every group.
        Vector repeatBundle = new Vector(0,1);
        for (int i=0;i<repeatLabels.length;i++) {
            repeatBundle.addElement(repeatLabels[i]);
        }

        //create vector of number of log files
        Vector numberOfLogFilesBundle = new Vector(0,1);
        // Counts 1 to 5, unpadded; each group defaults to "5", the last entry.
        for (int i = 1; i <= 5; i++) {
	    String num = String.valueOf(i);
	    numberOfLogFilesBundle.addElement(num);
	}

	// Server log checkbox, default "true"; its key becomes LOGTOFILE.USEFILE, the first trigger
	// checked in validate.
	NsBooleanPropertyField field = new NsBooleanPropertyField(USEFILE,
									"File: srvlog.txt",
									"true");
	set.addElement(new NsSingleProperty(LOGTOFILE, "Log to",
					    field,"ServerLog"));
        // Clears flag 2L on the checkbox after it has been wrapped and added; both checkboxes of
        // this group are handled this way, while the choice fields below get setFlag(2L) before
        // they are added.
        field.unsetFlag(2L);

	field = new NsBooleanPropertyField(BY_DATE, "Date", "true");
	set.addElement(new NsSingleProperty(TRUNCATE_SERVERLOG,
					    "Rotate log files by", field, "ServerLog"));
        field.unsetFlag(2L);

        //Repeat ServerLog Numeric field
	NsChoicePropertyField cBundle = new NsChoicePropertyField(NB_OF_DAYS, "", daysBundle, "30");
        // All four server log repeat fields get setFlag(2L), the same state validate gives them
        // when TRUNCATE_SERVERLOG.BY_DATE is not "false", which matches that checkbox's "true"
        // default.
        cBundle.setFlag(2L);
        NsChoicePropertyField cBundle2 = new NsChoicePropertyField(FREQUENCY, "", repeatBundle,repeatLabels[2]);
        cBundle2.setFlag(2L);
        // Every group's repeat vector is filled in this order: days, frequency, hour, minute.
        Vector vecBundle = new Vector(0,1);
	vecBundle.addElement(cBundle);
        vecBundle.addElement(cBundle2);

        //hour of day and minute of hour combo boxes
	NsChoicePropertyField tempCBundle = new NsChoicePropertyField(HOUR_OF_DAY, HOUR_START_LABEL, hoursBundle, "00");
        tempCBundle.setFlag(2L);
        vecBundle.addElement(tempCBundle);
        NsChoicePropertyField tempCBundle2 = new NsChoicePropertyField(MINUTES_OF_HOUR, MINUTE_START_LABEL, minutesBundle, "00");
        tempCBundle2.setFlag(2L);
        vecBundle.addElement(tempCBundle2);


        // One property holding four fields, so each field's key is REPEAT_SERVERLOG plus its own
        // name, e.g. "REPEAT_SERVERLOG.NB_OF_DAYS".
        set.addElement(new NsSingleProperty(REPEAT_SERVERLOG, "Repeat every",
					    vecBundle, "ServerLog"));


        //number of log files combo box
        NsChoicePropertyField t = new NsChoicePropertyField(NB_OF_LOG_FILES, "Number of log files", numberOfLogFilesBundle, "5");
        // Also gets setFlag(2L), so all five dependent server log fields start with the flag
        // validate sets when rotate-by-date is on.
        t.setFlag(2L);
	set.addElement(new NsSingleProperty(NB_OF_LOG_FILES_SERVERLOG,
					    "Number of log files", t, "ServerLog"));



//Sys Log




	field = new NsBooleanPropertyField(USESYSLOG, "Syslog", "false");
	// The syslog checkbox defaults to "false", unlike the server log one.
	set.addElement(new NsSingleProperty(LOGTOSYSLOG, "Log to",
					    field,"SysLog"));
        field.unsetFlag(2L);

	NsTextPropertyField field2 = new NsTextPropertyField(IP, "IP", "127.0.0.1");

        field2.setOldFieldValue("127.0.0.1");


        //Port Numeric field
	NumericField numField = new NumericField(PORT, "Port", 10, true, 514L, 0L, 65535L, 0L);

        numField.setOldFieldValue("514");

	// IP first, then port, under one SYSLOGINFO property; validate addresses them as SYSLOGINFO.IP
	// and SYSLOGINFO.PORT.
	Vector v = new Vector(0,1);
	v.addElement(field2);
	v.addElement(numField);
	set.addElement(new NsSingleProperty(SYSLOGINFO, "Syslog", v,
					    "SysLog"));

        //Facility combo box
        NsChoicePropertyField fBundle = new NsChoicePropertyField(FACILITY, "Facility", SyslogValues.getFacilities(), SyslogValues.USER, 0L);
        // Default and old value are both SyslogValues.USER; the list of choices comes from
        // SyslogValues.getFacilities().
        fBundle.setOldFieldValue(SyslogValues.USER);
        // Property and field share the name FACILITY, which is why validate uses the key
        // FACILITY.FACILITY.
        set.addElement(new NsSingleProperty(FACILITY, "Facility", fBundle,"SysLog"));


        // This rotate-by-date checkbox defaults to "false"; validate maps that value to
        // unsetFlag(2L) on the syslog repeat and file-count fields.
        field = new NsBooleanPropertyField(BY_DATE, "Date", "false", 0L);
        field.setOldFieldValue("false");
	set.addElement(new NsSingleProperty(TRUNCATE_SYSLOG, "Rotate log files by", field, "SysLog"));
        field.unsetFlag(2L);


	// Syslog days and frequency use the constructor with a trailing 0L and get an old value equal
	// to their default, "30" and "day(s)".
	cBundle = new NsChoicePropertyField(NB_OF_DAYS, "", daysBundle, "30", 0L);
        cBundle.setOldFieldValue("30");

        cBundle2 = new NsChoicePropertyField(FREQUENCY, "", repeatBundle,repeatLabels[2], 0L);
        cBundle2.setOldFieldValue(repeatLabels[2]);
        // A fresh vector per group; calling addElement on the server log vector would have
        // appended these fields to that same object.
        vecBundle = new Vector(0,1);

        vecBundle.addElement(cBundle);
        vecBundle.addElement(cBundle2);

        //hour of day and minute of hour combo boxes
        cBundle = new NsChoicePropertyField(HOUR_OF_DAY, HOUR_START_LABEL, hoursBundle, "00");
        // The syslog hour and minute fields use the four-argument constructor, with no 0L, no old
        // value and no setFlag(2L).
        cBundle2 = new NsChoicePropertyField(MINUTES_OF_HOUR, MINUTE_START_LABEL, minutesBundle, "00");

        vecBundle.addElement(cBundle);
	vecBundle.addElement(cBundle2);
	set.addElement(new NsSingleProperty(REPEAT_SYSLOG, "Repeat every",
					    vecBundle, "SysLog"));

        //number of log files combo box
        NsChoicePropertyField cb = new NsChoicePropertyField(NB_OF_LOG_FILES, "Number of log files", numberOfLogFilesBundle, "5", 0L);
        // Old value "5" equals the default, as for the other syslog choices.
        cb.setOldFieldValue("5");

	set.addElement(new NsSingleProperty(NB_OF_LOG_FILES_SYSLOG,
					    "Number of log files", cb, "SysLog"));


	//Event Log

        field = new NsBooleanPropertyField(BY_DATE, "Date", "true");
	// The event log properties are tagged "AuditLog" while their keys use the EVENTLOG names;
	// validate matches on the keys only.
	set.addElement(new NsSingleProperty(TRUNCATE_EVENTLOG,
					    "Rotate log files by", field, "AuditLog"));
        field.unsetFlag(2L);

	// Same defaults as the server log group, "30" days and "day(s)".
	cBundle = new NsChoicePropertyField(NB_OF_DAYS, "", daysBundle, "30");
        cBundle2 = new NsChoicePropertyField(FREQUENCY, "", repeatBundle, repeatLabels[2]);

        vecBundle = new Vector(0,1);

        // The flags must be set here, before cBundle and cBundle2 are reassigned to the hour and
        // minute fields just below.
        cBundle.setFlag(2L);
        cBundle2.setFlag(2L);

	vecBundle.addElement(cBundle);
	vecBundle.addElement(cBundle2);

        //hour of day and minute of hour combo boxes
        cBundle = new NsChoicePropertyField(HOUR_OF_DAY, HOUR_START_LABEL, hoursBundle, "00");
        cBundle2 = new NsChoicePropertyField(MINUTES_OF_HOUR, MINUTE_START_LABEL, minutesBundle, "00");

        // These calls now reach the hour and minute fields, since the variables were reassigned
        // above.
        cBundle.setFlag(2L);
        cBundle2.setFlag(2L);
        vecBundle.addElement(cBundle);
        vecBundle.addElement(cBundle2);


	set.addElement(new NsSingleProperty(REPEAT_EVENTLOG, "Repeat every",
					    vecBundle, "AuditLog"));



	//number of log files combo box
        cb = new NsChoicePropertyField(NB_OF_LOG_FILES, "Number of log files", numberOfLogFilesBundle, "5");
	// Starts with setFlag(2L) like the server log count, the state validate gives it while
	// TRUNCATE_EVENTLOG.BY_DATE is not "false".
	cb.setFlag(2L);
	set.addElement(new NsSingleProperty(NB_OF_LOG_FILES_EVENTLOG,
					    "Number of log files", cb, "AuditLog"));


	//Error Log

        field = new NsBooleanPropertyField(BY_DATE, "Date", "true");
	// Error log: same defaults and flags as the event log, tagged "ErrorLog".
	set.addElement(new NsSingleProperty(TRUNCATE_ERRLOG,
					    "Rotate log files by", field, "ErrorLog"));
        field.unsetFlag(2L);

	cBundle = new NsChoicePropertyField(NB_OF_DAYS, "", daysBundle, "30");
	cBundle2 = new NsChoicePropertyField(FREQUENCY, "", repeatBundle, repeatLabels[2]);
        vecBundle = new Vector(0,1);

	cBundle.setFlag(2L);
	cBundle2.setFlag(2L);
	vecBundle.addElement(cBundle);
	vecBundle.addElement(cBundle2);

        //hour of day and minute of hour combo boxes
        cBundle = new NsChoicePropertyField(HOUR_OF_DAY, HOUR_START_LABEL, hoursBundle, "00");
        cBundle2 = new NsChoicePropertyField(MINUTES_OF_HOUR, MINUTE_START_LABEL, minutesBundle, "00");

        vecBundle.addElement(cBundle);
        vecBundle.addElement(cBundle2);
	// Flags for the error log hour and minute fields are set after they were added to vecBundle; a
	// Vector stores references, so the objects in the vector are the flagged ones.
	cBundle.setFlag(2L);
	cBundle2.setFlag(2L);
	set.addElement(new NsSingleProperty(REPEAT_ERRLOG, "Repeat every",
					    vecBundle, "ErrorLog"));

        //number of log files combo box
        cb = new NsChoicePropertyField(NB_OF_LOG_FILES, "Number of log files", numberOfLogFilesBundle, "5");
	cb.setFlag(2L);
	set.addElement(new NsSingleProperty(NB_OF_LOG_FILES_ERRLOG,
					    "Number of log files", cb, "ErrorLog"));

    }

   /**
    *	Same validate is for all fields in this propertyset
    */
    public boolean validate(String name, int length,
							    PropertySet set, NsKey key){

        // Returns true only when name is one of the six trigger keys: LOGTOFILE.USEFILE,
        // LOGTOSYSLOG.USESYSLOG and the BY_DATE key of each of the four logs. Any other name
        // leaves ret false but still reaches the PropertySetService call at the end.
        boolean ret = false;

        // Each handler reads the current value from set and treats only the exact string "false"
        // as off; null or any other text takes the else branch.
        if (name.equals(LOGTOFILE__USEFILE)) {
            ret = true;
            //
            // this can disable the Server Log
            //
            String val = set.getValue(LOGTOFILE__USEFILE);
            // For example, "false" with the guard on first writes "false" into
            // TRUNCATE_SERVERLOG.BY_DATE, then clears flag 2L on that key, the four
            // REPEAT_SERVERLOG fields and the server log count.
            if (val != null &&  val.equals("false")) {
                 // The guard stays off for the whole batch, so if any of these set calls leads
                 // back into validate, the nested call finds it off and changes nothing.
                 if (LogSetup.getEventsEnabled()){
                    //disable server log
                    LogSetup.setEventsEnabled(false);
                    // Writes "false" into the server log BY_DATE value, so a later call with that
                    // key takes its off branch.
                    set.setValue(TRUNCATE_SERVERLOG__BY_DATE, "false");
                    //disable the rest of serverlogs's fields
                    set.unsetFlag(TRUNCATE_SERVERLOG__BY_DATE, 2L);
                    set.unsetFlag(REPEAT_SERVERLOG__NB_OF_DAYS, 2L);
                    set.unsetFlag(REPEAT_SERVERLOG__FREQUENCY, 2L);
                    set.unsetFlag(NB_OF_LOG_FILES_SERVERLOG__NB_OF_LOG_FILES, 2L);
                    set.unsetFlag(REPEAT_SERVERLOG_HOUR, 2L);
                    set.unsetFlag(REPEAT_SERVERLOG_MIN, 2L);
                    // Restored only inside the branch that turned it off, so a guard found already
                    // off is left off.
                    LogSetup.setEventsEnabled(true);
                 }
            }
            else {
                // For any value other than "false", including null, this handler changes no flag
                // or value in the set.
                if (LogSetup.getEventsEnabled()) {
                    LogSetup.setEventsEnabled(false);
                    LogSetup.setEventsEnabled(true);

                }
            }
        }

        //
        // end of handling Server Log
        //

        if (name.equals(TRUNCATE_SERVERLOG__BY_DATE)) {
            ret = true;
            //
            // this can disable the rest of the Server Log fields
            //
            String val = set.getValue(TRUNCATE_SERVERLOG__BY_DATE);
            // The off branch clears flag 2L on days, frequency, hour, minute and the file count;
            // the on branch sets it on the same keys.
            if (val != null &&  val.equals("false")) {
                 if (LogSetup.getEventsEnabled()){
                    LogSetup.setEventsEnabled(false);

                    //disable the rest of serverlogs's fields
                    set.unsetFlag(REPEAT_SERVERLOG__NB_OF_DAYS, 2L);
                    set.unsetFlag(REPEAT_SERVERLOG_HOUR, 2L);
                    set.unsetFlag(REPEAT_SERVERLOG_MIN, 2L);
                    set.unsetFlag(REPEAT_SERVERLOG__FREQUENCY, 2L);
                    set.unsetFlag(NB_OF_LOG_FILES_SERVERLOG__NB_OF_LOG_FILES, 2L);
                    set.unsetFlag(REPEAT_SERVERLOG_HOUR, 2L);
                    set.unsetFlag(REPEAT_SERVERLOG_MIN, 2L);
                    LogSetup.setEventsEnabled(true);
                 }
            }
            else {
                // A null value lands here too, so a BY_DATE with no value gets flag 2L set on its
                // dependent fields.
                if (LogSetup.getEventsEnabled()) {
                    LogSetup.setEventsEnabled(false);
                    set.setFlag(REPEAT_SERVERLOG__NB_OF_DAYS, 2L);
                    set.setFlag(REPEAT_SERVERLOG__FREQUENCY, 2L);
                    set.setFlag(REPEAT_SERVERLOG_HOUR, 2L);
                    set.setFlag(REPEAT_SERVERLOG_MIN, 2L);
                    set.setFlag(NB_OF_LOG_FILES_SERVERLOG__NB_OF_LOG_FILES, 2L);
                    set.setFlag(REPEAT_SERVERLOG_HOUR, 2L);
                    set.setFlag(REPEAT_SERVERLOG_MIN, 2L);
                    LogSetup.setEventsEnabled(true);
                }
            }
        }

        //
        // end of handling Server Log
        //




        //
        // this can disable the SysLog field
        //
        if (name.equals(LOGTOSYSLOG__USESYSLOG)) {
            // Only the IP, port and facility fields depend on this checkbox; the syslog rotation
            // fields follow TRUNCATE_SYSLOG.BY_DATE below and are not touched here.
            ret = true;

            String val = set.getValue(LOGTOSYSLOG__USESYSLOG);
            if (val != null &&  val.equals("false")) {
                 if (LogSetup.getEventsEnabled()){
                    LogSetup.setEventsEnabled(false);

                    //disable the SysLog's fields
                    set.unsetFlag(SYSLOGINFO__IP, 2L);
                    set.unsetFlag(SYSLOGINFO__PORT, 2L);
                    set.unsetFlag(FACILITY__FACILITY, 2L);
                    LogSetup.setEventsEnabled(true);
                 }
            }
            else {
                if (LogSetup.getEventsEnabled()) {
                    LogSetup.setEventsEnabled(false);
                    set.setFlag(SYSLOGINFO__IP, 2L);
                    set.setFlag(SYSLOGINFO__PORT, 2L);
                    set.setFlag(FACILITY__FACILITY, 2L);
                    LogSetup.setEventsEnabled(true);
                }
            }
        }

        //
        // end of handling SysLog
        //

        if (name.equals(TRUNCATE_SYSLOG__BY_DATE)) {

            ret = true;
            //
            // this can disable the rest of the SysLog fields
            //
            String val = set.getValue(TRUNCATE_SYSLOG__BY_DATE);
            // Trace: a call with "TRUNCATE_SYSLOG.BY_DATE" whose value is "false", with the guard
            // on, clears flag 2L on REPEAT_SYSLOG.NB_OF_DAYS, FREQUENCY, HOUR_OF_DAY,
            // MINUTES_OF_HOUR and on NB_OF_LOG_FILES_SYSLOG.NB_OF_LOG_FILES, then ends with ret
            // true.
            if (val != null &&  val.equals("false")) {
                 if (LogSetup.getEventsEnabled()){
                    LogSetup.setEventsEnabled(false);

                    set.unsetFlag(REPEAT_SYSLOG__NB_OF_DAYS, 2L);
                    set.unsetFlag(REPEAT_SYSLOG__FREQUENCY, 2L);
                    set.unsetFlag(REPEAT_SYSLOG_HOUR, 2L);
                    set.unsetFlag(REPEAT_SYSLOG_MIN, 2L);
                    set.unsetFlag(NB_OF_LOG_FILES_SYSLOG__NB_OF_LOG_FILES, 2L);
                    set.unsetFlag(REPEAT_SYSLOG_HOUR, 2L);
                    set.unsetFlag(REPEAT_SYSLOG_MIN, 2L);
                    LogSetup.setEventsEnabled(true);
                 }
            }
            else {
                if (LogSetup.getEventsEnabled()) {
                    LogSetup.setEventsEnabled(false);
                    set.setFlag(REPEAT_SYSLOG__NB_OF_DAYS, 2L);
                    set.setFlag(REPEAT_SYSLOG__FREQUENCY, 2L);
                    set.setFlag(REPEAT_SYSLOG_HOUR, 2L);
                    set.setFlag(REPEAT_SYSLOG_MIN, 2L);
                    set.setFlag(NB_OF_LOG_FILES_SYSLOG__NB_OF_LOG_FILES, 2L);
                    set.setFlag(REPEAT_SYSLOG_HOUR, 2L);
                    set.setFlag(REPEAT_SYSLOG_MIN, 2L);
                    LogSetup.setEventsEnabled(true);

                }
            }
        }


        // The event and error log handlers follow the syslog one step for step, differing only in
        // the key constants.
        if (name.equals(TRUNCATE_EVENTLOG__BY_DATE)) {

            ret = true;

            //
            // this can disable the rest of the EventLog fields
            //
            String val = set.getValue(TRUNCATE_EVENTLOG__BY_DATE);
            if (val != null &&  val.equals("false")) {
                 if (LogSetup.getEventsEnabled()){
                    LogSetup.setEventsEnabled(false);

                    set.unsetFlag(REPEAT_EVENTLOG__NB_OF_DAYS, 2L);
                    set.unsetFlag(REPEAT_EVENTLOG__FREQUENCY, 2L);
                    set.unsetFlag(REPEAT_EVENTLOG_HOUR, 2L);
                    set.unsetFlag(REPEAT_EVENTLOG_MIN, 2L);
                    set.unsetFlag(NB_OF_LOG_FILES_EVENTLOG__NB_OF_LOG_FILES, 2L);
                    set.unsetFlag(REPEAT_EVENTLOG_HOUR, 2L);
                    set.unsetFlag(REPEAT_EVENTLOG_MIN, 2L);
                    LogSetup.setEventsEnabled(true);
                 }
            }
            else {
                if (LogSetup.getEventsEnabled()) {
                    LogSetup.setEventsEnabled(false);

                    set.setFlag(REPEAT_EVENTLOG__NB_OF_DAYS, 2L);
                    set.setFlag(REPEAT_EVENTLOG__FREQUENCY, 2L);
                    set.setFlag(REPEAT_EVENTLOG_HOUR, 2L);
                    set.setFlag(REPEAT_EVENTLOG_MIN, 2L);
                    set.setFlag(NB_OF_LOG_FILES_EVENTLOG__NB_OF_LOG_FILES, 2L);
                    set.setFlag(REPEAT_EVENTLOG_HOUR, 2L);
                    set.setFlag(REPEAT_EVENTLOG_MIN, 2L);
                    LogSetup.setEventsEnabled(true);
                }
            }
        }


        if (name.equals(TRUNCATE_ERRLOG__BY_DATE)) {
            ret = true;

            //
            // this can disable the rest of the ErrLog fields
            //
            String val = set.getValue(TRUNCATE_ERRLOG__BY_DATE);
            // Uses REPEAT_ERRLOG__HOUR and REPEAT_ERRLOG__MIN, whose values are
            // "REPEAT_ERRLOG.HOUR_OF_DAY" and "REPEAT_ERRLOG.MINUTES_OF_HOUR".
            if (val != null &&  val.equals("false")) {
                 if (LogSetup.getEventsEnabled()){
                    LogSetup.setEventsEnabled(false);
                    set.unsetFlag(REPEAT_ERRLOG__NB_OF_DAYS, 2L);
                    set.unsetFlag(REPEAT_ERRLOG__FREQUENCY, 2L);
                    set.unsetFlag(REPEAT_ERRLOG__HOUR, 2L);
                    set.unsetFlag(REPEAT_ERRLOG__MIN, 2L);
                    set.unsetFlag(NB_OF_LOG_FILES_ERRLOG__NB_OF_LOG_FILES, 2L);
                    set.unsetFlag(REPEAT_ERRLOG__HOUR, 2L);
                    set.unsetFlag(REPEAT_ERRLOG__MIN, 2L);
                    LogSetup.setEventsEnabled(true);
                 }
            }
            else {
                if (LogSetup.getEventsEnabled()) {
                    LogSetup.setEventsEnabled(false);

                    set.setFlag(REPEAT_ERRLOG__NB_OF_DAYS, 2L);
                    set.setFlag(REPEAT_ERRLOG__FREQUENCY, 2L);
                    set.setFlag(REPEAT_ERRLOG__HOUR, 2L);
                    set.setFlag(REPEAT_ERRLOG__MIN, 2L);
                    set.setFlag(NB_OF_LOG_FILES_ERRLOG__NB_OF_LOG_FILES, 2L);
                    set.setFlag(REPEAT_ERRLOG__HOUR, 2L);
                    set.setFlag(REPEAT_ERRLOG__MIN, 2L);
                    LogSetup.setEventsEnabled(true);
                }
            }
        }










        // Runs on every call, whether or not name matched: the whole set is stored back through
        // PropertySetService after the flag changes above, so those changes must be complete
        // before this point.
        Thread theThread = Thread.currentThread();
	// A ServerOperation thread supplies its user context and transaction id to the four-argument
	// setPropertySet; any other thread uses the two-argument form with only the set and key.
	if (theThread instanceof ServerOperation){
	    NsConfigurationUserContext userContext = ((ServerOperation)theThread).getUserContext();
	    int transactID = ((ServerOperation)theThread).getTransactID();
	    PropertySetService.getCurrent().setPropertySet(userContext, set, key, transactID);
	}
	else {
	    PropertySetService.getCurrent().setPropertySet( set, key );
	}

        // ret tells only whether name was a trigger, not whether anything changed; a trigger that
        // finds the guard off still returns true.
        return ret;

    }

    /**
     * Both accessors synchronize on the LogSetup class, so every read and write of the shared
     * guard takes the same lock.
     */
    public synchronized static void setEventsEnabled(boolean v) { events = v;}
    public synchronized static boolean getEventsEnabled() { return events; }

}

package com.jalrilor.configurator.common.types;

/**
 * Constants.
 */
public interface DsucsuInterfaceConstants extends InterfaceConstants {
    /** Service fields for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String SERVICE = "SERVICE";

    /**
     * Key of the form property name, dot, field name, the same shape as the keys
     * EncapsulationTypeATMDXI matches in getHelpText. Here the property and its single field share
     * one name, so both halves read SERVICE. If either half is renamed, change the paired constant
     * above with it.
     */
    public final static String SERVICE__SERVICE = "SERVICE.SERVICE";


    /** The Media type field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String MEDIA_TYPE = "MEDIA_TYPE";

    /**
     * Dotted key for the MEDIA_TYPE field inside the MEDIA_TYPE property.
     */
    public final static String MEDIA_TYPE__MEDIA_TYPE = "MEDIA_TYPE.MEDIA_TYPE";


    /** Unit Reset method field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String UNIT_RESET = "UNIT_RESET";

    /**
     * Dotted key for the UNIT_RESET field inside the UNIT_RESET property.
     */
    public final static String UNIT_RESET__UNIT_RESET = "UNIT_RESET.UNIT_RESET";


    /** The CQMS Reset field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String CQMS_RESET = "CQMS_RESET";

    /**
     * Dotted key for the CQMS_RESET field inside the CQMS_RESET property.
     */
    public final static String CQMS_RESET__CQMS_RESET = "CQMS_RESET.CQMS_RESET";


    /** The EIA Reset field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String EIA_RESET = "EIA_RESET";

    /**
     * Dotted key for the EIA_RESET field inside the EIA_RESET property.
     */
    public final static String EIA_RESET__EIA_RESET = "EIA_RESET.EIA_RESET";


    /** The Line Availability Time field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String LINE_AVAILABILITY_TIME = "LINE_AVAILABILITY_TIME";

    /**
     * Dotted key for the LINE_AVAILABILITY_TIME field of its own property.
     */
    public final static String LINE_AVAILABILITY_TIME__LINE_AVAILABILITY_TIME = "LINE_AVAILABILITY_TIME.LINE_AVAILABILITY_TIME";


    /** The Loopback Test Timer field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String LOOPBACK_TEST_TIMER = "LOOPBACK_TEST_TIMER";

    /**
     * Dotted key for the LOOPBACK_TEST_TIMER field of its own property.
     */
    public final static String LOOPBACK_TEST_TIMER__LOOPBACK_TEST_TIMER = "LOOPBACK_TEST_TIMER.LOOPBACK_TEST_TIMER";


    /** The Priority field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String PRIORITY = "PRIORITY";

    /**
     * Dotted key for the PRIORITY field inside the PRIORITY property.
     */
    public final static String PRIORITY__PRIORITY = "PRIORITY.PRIORITY";


    /** The Hold Down Time field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String HOLD_DOWN_TIME = "HOLD_DOWN_TIME";

    /**
     * Dotted key for the HOLD_DOWN_TIME field of its own property.
     */
    public final static String HOLD_DOWN_TIME__HOLD_DOWN_TIME = "HOLD_DOWN_TIME.HOLD_DOWN_TIME";


    /** The Loopback Mode field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String LOOPBACK_MODE = "LOOPBACK_MODE";

    /**
     * Dotted key for the LOOPBACK_MODE field of its own property.
     */
    public final static String LOOPBACK_MODE__LOOPBACK_MODE = "LOOPBACK_MODE.LOOPBACK_MODE";


    /** The Clock Source field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String CLOCK_SOURCE = "CLOCK_SOURCE";

    /**
     * Dotted key for the CLOCK_SOURCE field of its own property.
     */
    public final static String CLOCK_SOURCE__CLOCK_SOURCE = "CLOCK_SOURCE.CLOCK_SOURCE";


    /** The Clock Master field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String CLOCK_MASTER = "CLOCK_MASTER";

    /**
     * Dotted key for the CLOCK_MASTER field of its own property.
     */
    public final static String CLOCK_MASTER__CLOCK_MASTER = "CLOCK_MASTER.CLOCK_MASTER";


    /** The Polling Rate field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String POLL_RATE = "POLL_RATE";

    /**
     * Dotted key for the POLL_RATE field inside the POLL_RATE property.
     */
    public final static String POLL_RATE__POLL_RATE = "POLL_RATE.POLL_RATE";


    /** The local mac address field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String LOCAL_ADDRESS = "LOCAL_ADDRESS";

    /**
     * Dotted key for the LOCAL_ADDRESS field of its own property.
     */
    public final static String LOCAL_ADDRESS__LOCAL_ADDRESS = "LOCAL_ADDRESS.LOCAL_ADDRESS";


    /** The remote mac address field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String REMOTE_ADDRESS = "REMOTE_ADDRESS";

    /**
     * Dotted key for the REMOTE_ADDRESS field of its own property.
     */
    public final static String REMOTE_ADDRESS__REMOTE_ADDRESS = "REMOTE_ADDRESS.REMOTE_ADDRESS";


    /** The number of burst fields for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String BURST_COUNT = "BURST_COUNT";

    /**
     * Dotted key for the BURST_COUNT field of its own property.
     */
    public final static String BURST_COUNT__BURST_COUNT = "BURST_COUNT.BURST_COUNT";


    /** The WAN type field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String WAN_TYPE = "WAN_TYPE";

    /**
     * Dotted key for the WAN_TYPE field inside the WAN_TYPE property.
     */
    public final static String WAN_TYPE__WAN_TYPE = "WAN_TYPE.WAN_TYPE";


    /** The MTU field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String MTU = "MTU";

    /**
     * Dotted key for the MTU field inside the MTU property.
     */
    public final static String MTU__MTU = "MTU.MTU";


    /** The RTS Enable field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String RTS_ENABLE = "RTS_ENABLE";

    /**
     * Dotted key for the RTS_ENABLE field of its own property.
     */
    public final static String RTS_ENABLE__RTS_ENABLE = "RTS_ENABLE.RTS_ENABLE";


    /** The Internal clock speed field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String INTERNAL_CLOCK_SPEED = "INTERNAL_CLOCK_SPEED";

    /**
     * Dotted key for the INTERNAL_CLOCK_SPEED field of its own property.
     */
    public final static String INTERNAL_CLOCK_SPEED__INTERNAL_CLOCK_SPEED = "INTERNAL_CLOCK_SPEED.INTERNAL_CLOCK_SPEED";


    /** The External clock speed field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String EXTERNAL_CLOCK_SPEED = "EXTERNAL_CLOCK_SPEED";

    /**
     * Dotted key for the EXTERNAL_CLOCK_SPEED field of its own property.
     */
    public final static String EXTERNAL_CLOCK_SPEED__EXTERNAL_CLOCK_SPEED = "EXTERNAL_CLOCK_SPEED.EXTERNAL_CLOCK_SPEED";


    /** The Signal mode field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String SIGNAL_MODE = "SIGNAL_MODE";

    /**
     * Dotted key for the SIGNAL_MODE field of its own property.
     */
    public final static String SIGNAL_MODE__SIGNAL_MODE = "SIGNAL_MODE.SIGNAL_MODE";


    /** The Promiscuous field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String PROMISCUOUS = "PROMISCUOUS";

    /**
     * Dotted key for the PROMISCUOUS field of its own property.
     */
    public final static String PROMISCUOUS__PROMISCUOUS = "PROMISCUOUS.PROMISCUOUS";


    /** The BOFL field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String BOFL = "BOFL";

    /**
     * Dotted key for the BOFL field inside the BOFL property.
     */
    public final static String BOFL__BOFL = "BOFL.BOFL";


    /** The BOFL timeout field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String BOFL_TIMEOUT = "BOFL_TIMEOUT";

    /**
     * Dotted key for the BOFL_TIMEOUT field of its own property.
     */
    public final static String BOFL_TIMEOUT__BOFL_TIMEOUT = "BOFL_TIMEOUT.BOFL_TIMEOUT";


    /** The BChannel Rate Adaption field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String BCHANNEL_RATE_ADAPTION = "BCHANNEL_RATE_ADAPTION";

    /**
     * Dotted key for the BCHANNEL_RATE_ADAPTION field of its own property.
     */
    public final static String BCHANNEL_RATE_ADAPTION__BCHANNEL_RATE_ADAPTION = "BCHANNEL_RATE_ADAPTION.BCHANNEL_RATE_ADAPTION";


    /** The BChan Override field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String BCHAN_OVERRIDE = "BCHAN_OVERRIDE";

    /**
     * Dotted key for the BCHAN_OVERRIDE field of its own property.
     */
    public final static String BCHAN_OVERRIDE__BCHAN_OVERRIDE = "BCHAN_OVERRIDE.BCHAN_OVERRIDE";


    /** The Sync Line Coding field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String SYNC_LINE_CODING = "SYNC_LINE_CODING";

    /**
     * Dotted key for the SYNC_LINE_CODING field of its own property.
     */
    public final static String SYNC_LINE_CODING__SYNC_LINE_CODING = "SYNC_LINE_CODING.SYNC_LINE_CODING";


    /** The Remote Loopback Detection field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String REMOTE_LOOPBACK_DETECTION = "REMOTE_LOOPBACK_DETECTION";

    /**
     * Dotted key for the REMOTE_LOOPBACK_DETECTION field of its own property.
     */
    public final static String REMOTE_LOOPBACK_DETECTION__REMOTE_LOOPBACK_DETECTION = "REMOTE_LOOPBACK_DETECTION.REMOTE_LOOPBACK_DETECTION";


    /** The Passthru Local field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String PASSTHRU_LOCAL = "PASSTHRU_LOCAL";

    /**
     * Dotted key for the PASSTHRU_LOCAL field of its own property.
     */
    public final static String PASSTHRU_LOCAL__PASSTHRU_LOCAL = "PASSTHRU_LOCAL.PASSTHRU_LOCAL";


    /** The Passthru Remote field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String PASSTHRU_REMOTE = "PASSTHRU_REMOTE";

    /**
     * Dotted key for the PASSTHRU_REMOTE field of its own property.
     */
    public final static String PASSTHRU_REMOTE__PASSTHRU_REMOTE = "PASSTHRU_REMOTE.PASSTHRU_REMOTE";


    /** The Telco Service field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String TELCO_SERVICE = "TELCO_SERVICE";

    /**
     * Dotted key for the TELCO_SERVICE field of its own property.
     */
    public final static String TELCO_SERVICE__TELCO_SERVICE = "TELCO_SERVICE.TELCO_SERVICE";


    /** The CRC Size field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String CRC_SIZE = "CRC_SIZE";

    /**
     * Dotted key for the CRC_SIZE field inside the CRC_SIZE property.
     */
    public final static String CRC_SIZE__CRC_SIZE = "CRC_SIZE.CRC_SIZE";


    /** The Suppress 64K Data field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String SUPPRESS_64K_DATA = "SUPPRESS_64K_DATA";

    /**
     * Dotted key for the SUPPRESS_64K_DATA field of its own property.
     */
    public final static String SUPPRESS_64K_DATA__SUPPRESS_64K_DATA = "SUPPRESS_64K_DATA.SUPPRESS_64K_DATA";


    /** The Minimum Frame Space field for DSUCSU (CSU, DSU or DSUCSU). */
    public final static String MINIMUM_FRAME_SPACE = "MINIMUM_FRAME_SPACE";

    /**
     * Dotted key for the MINIMUM_FRAME_SPACE field of its own property.
     */
    public final static String MINIMUM_FRAME_SPACE__MINIMUM_FRAME_SPACE = "MINIMUM_FRAME_SPACE.MINIMUM_FRAME_SPACE";
}

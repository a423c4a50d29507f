/*
 * Describes a configurable object type, marked abstract, with a fixed display text, icon, help
 * strings and 35 editable settings. inheritsFrom names Interface as its one base class.
 * populatePropertySet fills a caller-supplied PropertySet with one NsSingleProperty per setting,
 * each wrapping exactly one field: 20 choice fields, 9 numeric fields, 4 boolean fields and 2 text
 * fields. getHelpText answers lookups keyed on the same 35 identifiers, so the two methods must be
 * edited together. The class declares no instance fields, and every method returns constants or
 * builds new objects on each call.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Arrays;
import java.util.Vector;

/**
 * The declared constants interface adds nothing to the members written here, since every
 * identifier below is a string literal.
 */
public final class DsucsuInterface extends NsConfigurableObject implements DsucsuInterfaceConstants {
    /**
     * Kept static, so each instance and caller of inheritsFrom receives this same array object,
     * and writing into it would change the answer for all of them.
     */
    private static final Class[] baseClasses = { Interface.class};

    /**
     * Returns the shared array itself rather than a copy, with Interface as its single element.
     */
    public Class[] inheritsFrom() {
      return baseClasses;
    }

    /**
     * Always true, independent of any property values.
     */
    public boolean isAbstract() {
        return true;
    }
    
    /**
     * Constant default label. It does not change with the property set built below.
     */
    public String getDefaultText() {
        return "Dsucsu";
    }
    
    /**
     * Relative resource path. Nothing here checks that it resolves.
     */
    public String getDefaultIcon() {
        return "icons/serial_interface.gif";
    }
    
    /**
     * The namespace argument is ignored, so the same text comes back for every namespace. A null
     * propertyId throws NullPointerException at the first equals call. Each key repeats an
     * identifier twice with a dot between, and that identifier is the one a property and its
     * single field share in populatePropertySet. For example, MTU.MTU returns the MTU sentence,
     * while plain MTU matches nothing and returns null. The checks run in sequence, so an unknown
     * key costs all 35 comparisons.
     */
    public String getHelpText(int namespace, String propertyId) {
        // An empty string marks a known setting with no help written yet, unlike null, which marks
        // an unknown key. Many entries below use it.
        if( propertyId.equals("BCHANNEL_RATE_ADAPTION.BCHANNEL_RATE_ADAPTION") ) return "";
        if( propertyId.equals("BCHAN_OVERRIDE.BCHAN_OVERRIDE") ) return "";
        if( propertyId.equals("BOFL_TIMEOUT.BOFL_TIMEOUT") ) return "Specifies the number of seconds for the BOFL timer";
        if( propertyId.equals("BOFL.BOFL") ) return "Allows the breath-of-life polls to be disabled";
        if( propertyId.equals("BURST_COUNT.BURST_COUNT") ) return "Burst count";
        if( propertyId.equals("CLOCK_MASTER.CLOCK_MASTER") ) return "";
        if( propertyId.equals("CLOCK_SOURCE.CLOCK_SOURCE") ) return "Specifies the clock source for the interface";
        if( propertyId.equals("CQMS_RESET.CQMS_RESET") ) return "";
        if( propertyId.equals("CRC_SIZE.CRC_SIZE") ) return "Specifies the CRC size";
        if( propertyId.equals("EIA_RESET.EIA_RESET") ) return "";
        if( propertyId.equals("EXTERNAL_CLOCK_SPEED.EXTERNAL_CLOCK_SPEED") ) return "Specifies the external clock speed";
        if( propertyId.equals("HOLD_DOWN_TIME.HOLD_DOWN_TIME") ) return "Seconds to wait before bringing the line up";
        if( propertyId.equals("INTERNAL_CLOCK_SPEED.INTERNAL_CLOCK_SPEED") ) return "Specifies the internal clock speed";
        if( propertyId.equals("LINE_AVAILABILITY_TIME.LINE_AVAILABILITY_TIME") ) return "";
        if( propertyId.equals("LOCAL_ADDRESS.LOCAL_ADDRESS") ) return "";
        if( propertyId.equals("LOOPBACK_MODE.LOOPBACK_MODE") ) return "";
        if( propertyId.equals("LOOPBACK_TEST_TIMER.LOOPBACK_TEST_TIMER") ) return "";
        if( propertyId.equals("MEDIA_TYPE.MEDIA_TYPE") ) return "";
        if( propertyId.equals("MINIMUM_FRAME_SPACE.MINIMUM_FRAME_SPACE") ) return "";
        if( propertyId.equals("MTU.MTU") ) return "Specifies the interface's Max Transmit Unit";
        if( propertyId.equals("PASSTHRU_LOCAL.PASSTHRU_LOCAL") ) return "";
        if( propertyId.equals("PASSTHRU_REMOTE.PASSTHRU_REMOTE") ) return "";
        if( propertyId.equals("POLL_RATE.POLL_RATE") ) return "";
        if( propertyId.equals("PRIORITY.PRIORITY") ) return "";
        // Unlike most entries, this text describes behaviour (which frames are received) rather
        // than restating the label.
        if( propertyId.equals("PROMISCUOUS.PROMISCUOUS") ) return "When enabled, all frames --local and remote-- are received";
        if( propertyId.equals("REMOTE_ADDRESS.REMOTE_ADDRESS") ) return "";
        if( propertyId.equals("REMOTE_LOOPBACK_DETECTION.REMOTE_LOOPBACK_DETECTION") ) return "Enablement of Remote Loopback Detection";
        if( propertyId.equals("RTS_ENABLE.RTS_ENABLE") ) return "Enables the detection of RTS signals";
        if( propertyId.equals("SERVICE.SERVICE") ) return "Service type for this circuit";
        if( propertyId.equals("SIGNAL_MODE.SIGNAL_MODE") ) return "Specifies the transmission mode of the interface";
        if( propertyId.equals("SUPPRESS_64K_DATA.SUPPRESS_64K_DATA") ) return "";
        if( propertyId.equals("SYNC_LINE_CODING.SYNC_LINE_CODING") ) return "Line Coding for the sync interface";
        if( propertyId.equals("TELCO_SERVICE.TELCO_SERVICE") ) return "";
        if( propertyId.equals("UNIT_RESET.UNIT_RESET") ) return "";
        // The else binds only to this last if. Each earlier match returns at once, so the result
        // is the same as if every branch were chained.
        if( propertyId.equals("WAN_TYPE.WAN_TYPE") ) return "";
        else return null;
    }
    
    /**
     * Appends 35 properties to the given set and never clears or reads it, so calling this twice
     * on one set adds every property a second time. Each brace block has its own scope, which lets
     * the local names propertyValues, propertyChoices and proposedChoices be reused without
     * clashing. Each block also builds fresh vectors, so no two properties share a choice or value
     * list even where their contents are equal. Properties are added in block order, which is
     * neither alphabetical nor the order used in getHelpText.
     */
    public void populatePropertySet(PropertySet propertySet) {
        {
            // Holds the single field of this property. Every block here puts exactly one field
            // into its vector.
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            // The choices keep the order written here, because addAll over Arrays.asList preserves
            // array order.
            Object[] proposedChoices = { "crc16bit", "crc32bit" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            // The default crc16bit must be one of the listed choices. That holds for every choice
            // block in this method.
            propertyValues.addElement(new NsChoicePropertyField(
                "CRC_SIZE", "CRC Size", propertyChoices, "crc16bit", 0));
            // The property id matches the field id. getHelpText depends on this shared identifier
            // through its CRC_SIZE.CRC_SIZE key.
            propertySet.addElement(new NsSingleProperty("CRC_SIZE", "CRC Size", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "master", "slave" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "CLOCK_MASTER", "Clock Master", propertyChoices, "slave", 0));
            propertySet.addElement(new NsSingleProperty("CLOCK_MASTER", "Clock Master", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "disabled", "enabled", "unlimited" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "BURST_COUNT", "Burst Count", propertyChoices, "enabled", 0));
            propertySet.addElement(new NsSingleProperty("BURST_COUNT", "Burst Count", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            long defaultValue = 0L;
            // Every numeric field here uses the same pattern: name, label, the value 10, true, the
            // default, then two more bounds and a trailing 0. In each block the default lies
            // between those two values: here 0 sits between 0 and 3736928711. A changed default
            // should keep that relation.
            propertyValues.addElement(new NumericField("HOLD_DOWN_TIME", "Hold Down Time", 10, true, defaultValue, 0L, 3736928711L, 0L));
            propertySet.addElement(new NsSingleProperty("HOLD_DOWN_TIME", "Hold Down Time", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "bchannel1", "bchannel2", "default", "floatingb" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "BCHAN_OVERRIDE", "Bchan Override", propertyChoices, "default", 0));
            propertySet.addElement(new NsSingleProperty("BCHAN_OVERRIDE", "Bchan Override", propertyValues, ""));
        }
        {
            // Boolean defaults are passed as the strings "false" or "true", not as Java booleans.
            Vector propertyValues = new Vector();
            propertyValues.addElement(new NsBooleanPropertyField(
                "PROMISCUOUS", "Promiscuous", "false", 0));
            propertySet.addElement(new NsSingleProperty("PROMISCUOUS", "Promiscuous", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "external", "internal" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "CLOCK_SOURCE", "Clock Source", propertyChoices, "external", 0));
            propertySet.addElement(new NsSingleProperty("CLOCK_SOURCE", "Clock Source", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            // Default 15 equals the upper of the two values after it (1 and 15), so it sits at the
            // edge of that pair rather than inside it.
            long defaultValue = 15L;
            propertyValues.addElement(new NumericField("LINE_AVAILABILITY_TIME", "Line Availability Time", 10, true, defaultValue, 1L, 15L, 0L));
            propertySet.addElement(new NsSingleProperty("LINE_AVAILABILITY_TIME", "Line Availability Time", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            long defaultValue = 1L;
            // Default 1 equals the lower value of the pair 1 and 32.
            propertyValues.addElement(new NumericField("MINIMUM_FRAME_SPACE", "Minimum Frame Space", 10, true, defaultValue, 1L, 32L, 0L));
            propertySet.addElement(new NsSingleProperty("MINIMUM_FRAME_SPACE", "Minimum Frame Space", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "disabled", "enabled", "kg84aenabled" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "RTS_ENABLE", "RTS Enable", propertyChoices, "disabled", 0));
            propertySet.addElement(new NsSingleProperty("RTS_ENABLE", "RTS Enable", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            propertyValues.addElement(new NsBooleanPropertyField(
                "SUPPRESS_64K_DATA", "Suppress-64k Data", "false", 0));
            propertySet.addElement(new NsSingleProperty("SUPPRESS_64K_DATA", "Suppress-64k Data", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            propertyValues.addElement(new NsBooleanPropertyField(
                "REMOTE_LOOPBACK_DETECTION", "Remote Loopback Detection", "false", 0));
            propertySet.addElement(new NsSingleProperty("REMOTE_LOOPBACK_DETECTION", "Remote Loopback Detection", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "balanced", "unbalanced" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "SIGNAL_MODE", "Signal Mode", propertyChoices, "balanced", 0));
            propertySet.addElement(new NsSingleProperty("SIGNAL_MODE", "Signal Mode", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "nrz", "nrzi", "nrzimark" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "SYNC_LINE_CODING", "Sync Line Coding", propertyChoices, "nrz", 0));
            propertySet.addElement(new NsSingleProperty("SYNC_LINE_CODING", "Sync Line Coding", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            // The list is in plain string order, not speed order: clk125k sorts before clk19200b
            // because the characters are compared one by one. The default clk64k is the fifteenth
            // of the 18 entries.
            Object[] proposedChoices = { "clk1200b", "clk125k", "clk19200b", "clk1mb", "clk230k", "clk2400b", "clk2mb", "clk32000b", "clk38400b", "clk420k", "clk4800b", "clk56k", "clk5mb", "clk625k", "clk64k", "clk7200b", "clk833k", "clk9600b" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "INTERNAL_CLOCK_SPEED", "Internal Clock Speed", propertyChoices, "clk64k", 0));
            propertySet.addElement(new NsSingleProperty("INTERNAL_CLOCK_SPEED", "Internal Clock Speed", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            // pasynchronous sorts between asynchronous and synchronous only because the strings
            // are ordered alphabetically.
            Object[] proposedChoices = { "asynchronous", "pasynchronous", "synchronous" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "WAN_TYPE", "WAN Type", propertyChoices, "synchronous", 0));
            propertySet.addElement(new NsSingleProperty("WAN_TYPE", "WAN Type", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "noaction", "reset" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "EIA_RESET", "EIA Reset", propertyChoices, "noaction", 0));
            propertySet.addElement(new NsSingleProperty("EIA_RESET", "EIA Reset", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "cc64kbps", "dds156kbps1" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            // Here the default is the second choice rather than the first, unlike CRC_SIZE, which
            // defaults to its first entry.
            propertyValues.addElement(new NsChoicePropertyField(
                "TELCO_SERVICE", "Telco Service", propertyChoices, "dds156kbps1", 0));
            propertySet.addElement(new NsSingleProperty("TELCO_SERVICE", "Telco Service", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            long defaultValue = 1600L;
            // Default 1600 falls inside the pair 3 and 4608 passed after it.
            propertyValues.addElement(new NumericField("MTU", "MTU", 10, true, defaultValue, 3L, 4608L, 0L));
            propertySet.addElement(new NsSingleProperty("MTU", "MTU", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            long defaultValue = 5L;
            propertyValues.addElement(new NumericField("BOFL_TIMEOUT", "Bofl Timeout", 10, true, defaultValue, 1L, 60L, 0L));
            propertySet.addElement(new NsSingleProperty("BOFL_TIMEOUT", "Bofl Timeout", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            long defaultValue = 64102L;
            // Default 64102 falls inside the pair 1200 and 6000000. It is not one of the values in
            // the INTERNAL_CLOCK_SPEED choice list, because this field is numeric, not a choice.
            propertyValues.addElement(new NumericField("EXTERNAL_CLOCK_SPEED", "External Clock Speed", 10, true, defaultValue, 1200L, 6000000L, 0L));
            propertySet.addElement(new NsSingleProperty("EXTERNAL_CLOCK_SPEED", "External Clock Speed", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            // Unlike most lists here, this one is not alphabetical. It follows the trailing digits
            // 1 through 6, so the default no-loopback1 comes first.
            Object[] proposedChoices = { "no-loopback1", "local-analog-loopback2", "local-digital-loopback3", "remote-digital-loopback4", "remote-digital-loopback-with-pattern5", "local-analog-loopback-with-pattern6" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "LOOPBACK_MODE", "Loopback Mode", propertyChoices, "no-loopback1", 0));
            propertySet.addElement(new NsSingleProperty("LOOPBACK_MODE", "Loopback Mode", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            // The same three choices appear again for REMOTE_ADDRESS, built from a separate array
            // and vector, so a change to one list does not reach the other.
            Object[] proposedChoices = { "addressdce", "addressdte", "addressexplicit" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "LOCAL_ADDRESS", "Local Address", propertyChoices, "addressexplicit", 0));
            propertySet.addElement(new NsSingleProperty("LOCAL_ADDRESS", "Local Address", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            long defaultValue = 1L;
            // Default 1 is the lower value of the pair 1 and 50.
            propertyValues.addElement(new NumericField("PRIORITY", "Priority", 10, true, defaultValue, 1L, 50L, 0L));
            propertySet.addElement(new NsSingleProperty("PRIORITY", "Priority", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            propertyValues.addElement(new NsBooleanPropertyField(
                "BOFL", "Bofl", "true", 0));
            propertySet.addElement(new NsSingleProperty("BOFL", "Bofl", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            // UNIT_RESET uses the same two choices and default, built separately below.
            Object[] proposedChoices = { "cleared", "reset" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "CQMS_RESET", "Cqms Reset", propertyChoices, "cleared", 0));
            propertySet.addElement(new NsSingleProperty("CQMS_RESET", "Cqms Reset", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            long defaultValue = 0L;
            // Default 0 is the lower value of the pair 0 and 255.
            propertyValues.addElement(new NumericField("LOOPBACK_TEST_TIMER", "Loopback Test Timer", 10, true, defaultValue, 0L, 255L, 0L));
            propertySet.addElement(new NsSingleProperty("LOOPBACK_TEST_TIMER", "Loopback Test Timer", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            // default is a choice value here, not a keyword. It is selected as the initial value
            // by the call below.
            Object[] proposedChoices = { "bri", "default", "e1", "hayes", "isdnleased", "raisedtr", "t1", "v25bis" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "MEDIA_TYPE", "Media Type", propertyChoices, "default", 0));
            propertySet.addElement(new NsSingleProperty("MEDIA_TYPE", "Media Type", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            long defaultValue = 1L;
            // Default 1 is the lower value of the pair 1 and 60, the same pair BOFL_TIMEOUT uses
            // with default 5.
            propertyValues.addElement(new NumericField("POLL_RATE", "Poll Rate", 10, true, defaultValue, 1L, 60L, 0L));
            propertySet.addElement(new NsSingleProperty("POLL_RATE", "Poll Rate", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "cleared", "reset" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "UNIT_RESET", "Unit Reset", propertyChoices, "cleared", 0));
            propertySet.addElement(new NsSingleProperty("UNIT_RESET", "Unit Reset", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            // Lexical order puts adaption128k first. The default adaption64k is therefore the
            // second entry, even though it is the lower rate in the name.
            Object[] proposedChoices = { "adaption128k", "adaption64k" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "BCHANNEL_RATE_ADAPTION", "Bchannel Rate Adaption", propertyChoices, "adaption64k", 0));
            propertySet.addElement(new NsSingleProperty("BCHANNEL_RATE_ADAPTION", "Bchannel Rate Adaption", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            Object[] proposedChoices = { "llc1", "llc2", "transparent" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "SERVICE", "Service", propertyChoices, "llc1", 0));
            propertySet.addElement(new NsSingleProperty("SERVICE", "Service", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            // The two text fields start from an empty string. Nothing here constrains what may be
            // entered.
            propertyValues.addElement(new NsTextPropertyField(
                "PASSTHRU_LOCAL", "Passthru Local", "", 0));
            propertySet.addElement(new NsSingleProperty("PASSTHRU_LOCAL", "Passthru Local", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            propertyValues.addElement(new NsTextPropertyField(
                "PASSTHRU_REMOTE", "Passthru Remote", "", 0));
            propertySet.addElement(new NsSingleProperty("PASSTHRU_REMOTE", "Passthru Remote", propertyValues, ""));
        }
        {
            Vector propertyValues = new Vector();
            Vector propertyChoices = new Vector();
            // Same list and default as LOCAL_ADDRESS. This is the last property added, so it ends
            // up after the other 34 in the set.
            Object[] proposedChoices = { "addressdce", "addressdte", "addressexplicit" };
            propertyChoices.addAll(Arrays.asList(proposedChoices));
            propertyValues.addElement(new NsChoicePropertyField(
                "REMOTE_ADDRESS", "Remote Address", propertyChoices, "addressexplicit", 0));
            propertySet.addElement(new NsSingleProperty("REMOTE_ADDRESS", "Remote Address", propertyValues, ""));
        }
    }
}

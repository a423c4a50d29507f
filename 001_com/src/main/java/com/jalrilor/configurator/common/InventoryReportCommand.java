/*
 * Command recording a key and a report type, flattened to and inflated from 'key' and 'reportType'
 * tags.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * This class is used to record the user's intent in the command queue.
 *
 */

public class InventoryReportCommand extends GenericCommand {

    /**
     * Report type codes; the default value and the single-key constructor both use 1, which
     * matches ALL_REPORT.
     */
    public static int ALL_REPORT = 1;
    public static int INTERFACE_REPORT = 2;
    public static int PROTOCOL_REPORT = 3;

    private NsKey _key;
    private int _reportType = 1;

    public InventoryReportCommand () {
	    super();
    }

    public InventoryReportCommand ( NsKey key ) {
       super();
       _key = key;
       _reportType = 1;
    }

    /**
     * The type is stored without checking it against the codes above.
     */
    public InventoryReportCommand ( NsKey key, int type) {
       super();
       _key = key;
       _reportType = type;
    }

    public NsKey getKey() {
	return _key;
    }

    public NsTagValueRepresentation flatten() {
	NsTagValueRepresentation tag = new NsTagValueRepresentation(getClass());
	tag.addTag("key", _key);
	tag.addTag("reportType", _reportType);
	return tag;
    }  // end flatten()

    public Serializable inflate(NsTagValueRepresentation tag) {
           // The 'key' subtag must be present, since the result of getSubTag is inflated without a
           // check.
           _key = (NsKey) tag.getSubTag("key").inflate();
           _reportType =  tag.getInt("reportType");
           return this;

    }  // end inflate()

}  // end InventoryReportCommand

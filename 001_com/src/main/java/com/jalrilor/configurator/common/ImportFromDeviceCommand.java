package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A big kludge, to accommodate the need to be able to pass lists of things
 * to import from a device, to be able to later (when pings and network
 * analysis is done) be able to import multiple devices in a row and
 * let the user confirm it once (instead of once for each device!).
 * Have to resort to using Vectors of Strings here, since they are things
 * created, persisted and returned to the calling site, while Arrays can
 * only be used as parameters to remote calls, not when used as results!
 * In order to be sure we don't ever loose any information, we encode that
 * array of strings in here.
 */
public class ImportFromDeviceCommand extends GenericCommand {

    public NsKey parentKey;
    public String tftpServer;
    public PropertySet propertySet;
    public boolean _synchronous = false;

    //The kludge!
    public Vector thingsToImport;
    public Vector bccThingsToImport;


    public ImportFromDeviceCommand(){
    }

    /**
     * Constructs an Import from Device command.  This is typically done when
     * a subgroup or container is selected in the configuration tree.
     *
     * @param parentKey  Key to the subgroup or container.
     * @param thingsToImport The things to import (Strings in the kludge).
     * @param bccThingsToImport   The BCC things to import
     */
    public ImportFromDeviceCommand(
        NsKey parentKey,
        Vector thingsToImport,
        Vector bccThingsToImport){

        this.parentKey = parentKey;
        this.thingsToImport = thingsToImport;
        this.bccThingsToImport = bccThingsToImport;
    }

    /**
     * Throws if thingsToImport is null, as it is after the no-argument constructor. BCC entries
     * are not listed.
     */
    public String toString() {

        String ret = "ImportFromDeviceCommand:\n\n";
        ret += "  parentKey = " + parentKey + "\n";
        ret += "  tftpServer = " + tftpServer + "\n";
        ret += "  The Array: \n";
        for ( int i = 0; i < thingsToImport.size(); i++)
            ret += "  " + (String) thingsToImport.elementAt(i) + "\n";
        return ret;
    }

    /**
     * Each list is written as a count followed by that many repeated tags. Entries go through
     * toString, so they come back as Strings. parentKey and both vectors must be non-null.
     */
    public NsTagValueRepresentation flatten() {

        NsTagValueRepresentation ret = new NsTagValueRepresentation(getClass());
        ret.addTag("parent",parentKey.flatten());

        ret.addTag("iosCount",String.valueOf(thingsToImport.size()));
        for (Enumeration e = thingsToImport.elements(); e.hasMoreElements();) {
            ret.addTag("iosDevice",e.nextElement().toString());
        }

        ret.addTag("bccCount",String.valueOf(bccThingsToImport.size()));
        for (Enumeration e = bccThingsToImport.elements(); e.hasMoreElements();) {
            ret.addTag("bccDevice",e.nextElement().toString());
        }

        if (propertySet != null)
            ret.addTag("propertySet", propertySet);

        return ret;
    }

    /**
     * Reads exactly the stored count for each list, with each getValue call returning the next
     * repeated value. A missing count tag makes parseInt throw NumberFormatException. An absent
     * property set gives null.
     */
    public Serializable inflate(NsTagValueRepresentation tag) {

        parentKey = (NsKey) tag.getSubTag("parent").inflate();

        thingsToImport = new Vector();
        bccThingsToImport = new Vector();

        int iosCount =  Integer.parseInt(tag.getValue("iosCount"));
        for (int i = 0; i < iosCount; i++) {
            thingsToImport.addElement(tag.getValue("iosDevice"));
        }

        int bccCount =  Integer.parseInt(tag.getValue("bccCount"));
        for (int i = 0; i < bccCount; i++) {
            bccThingsToImport.addElement(tag.getValue("bccDevice"));
        }

        NsTagValueRepresentation tpset = tag.getSubTag("propertySet");
        if (tpset != null)
        propertySet = (PropertySet) tpset.inflate();
        else
        propertySet = null;

        return this;
    }
}

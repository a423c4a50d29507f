/*
 * Carries an IP-address import request and its results as public fields, and converts them to and
 * from tagged form. flatten writes the keys, the operation, the import choice and class, the
 * address and the community string. It then writes one repeated tag per element of each list,
 * followed by the optional property sets and list text. inflate reads the same tag names back.
 * Every list holds Strings except _fieldResults, which holds IpAddressImportEntry objects.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

public class IpAddressImportCommand extends ImportCommand {
    public static int REQUEST_DEVICE_TYPES = 0;
    public static int IMPORT = 1;
    public static int REQUEST_PARAMETERS = 2;
    public static int SCHEDULED_IMPORT = 3;
    public static int POPULATE_FROM_LIST = 4;
    public static int AUTO_DETECT_RESULT = 5;
    public static String AUTO_DISCOVERY_TYPE = "IP_ADDRESS_AUTO_DISCOVERY";

    public NsKey _parentKey;
    public NsKey _parentJobkey;
    public Vector _fieldLabels;
    public Vector _fieldResults;
    public String _ipAddress;
    public String _communityString;
    public Vector _importNames;
    public Vector _importClasses;
    public String _importChoice;
    public String _importClass;
    public PropertySet _propertySet;
    public PropertySet _importPropertySet;
    public String _listText;

    /**
     * Lists start empty and strings start as "". The keys, both property sets and the list text
     * stay null until they are set.
     */
    public IpAddressImportCommand() {
        _fieldLabels = new Vector();
        _fieldResults = new Vector();
        _ipAddress = "";
        _communityString = "";
        _importNames = new Vector();
        _importClasses = new Vector();
        _importChoice = "";
        _importClass = "";
    }

    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation rep = new NsTagValueRepresentation(getClass());

        rep.addTag("parentKey", _parentKey);
        rep.addTag("parentJobkey", _parentJobkey);
        rep.addTag("operation", _operation);
        rep.addTag("choice", _importChoice);
        rep.addTag("choiceclass", _importClass);
        rep.addTag("ipAddress", _ipAddress);
        rep.addTag("communityString", _communityString);

        // Each element becomes its own tag under a shared name, so three labels give three
        // "fieldLabel" tags in list order. An element of another type makes the cast throw
        // ClassCastException.
        int size = _fieldLabels.size();
        for (int i = 0; i < size; i++)
            rep.addTag("fieldLabel", (String) _fieldLabels.elementAt(i));

        size = _fieldResults.size();
        // Each entry is nested as its own flattened representation, which inflate rebuilds with
        // valueRep.inflate().
        for (int i = 0; i < size; i++)
            rep.addTag("fieldResult",
                    (IpAddressImportEntry) _fieldResults.elementAt(i));

        size = _importNames.size();
        for (int i = 0; i < size; i++)
            rep.addTag("importName", (String) _importNames.elementAt(i));

        size = _importClasses.size();
        for (int i = 0; i < size; i++)
            rep.addTag("importClass", (String) _importClasses.elementAt(i));

        // These three are written only when non-null. inflate resets both property sets to null
        // when their tags are absent.
        if (_propertySet != null)
            rep.addTag("propertySet", _propertySet);

        if (_importPropertySet != null)
            rep.addTag("importPropertySet", _importPropertySet);

        if (_listText != null)
            rep.addTag("listText", _listText);

        return rep;
    }

    /**
     * The while loops rely on repeated getValue or getSubTag calls with one name each returning
     * the next tag, then null. They append to the existing Vectors without clearing them.
     * Inflating into a command that already holds elements therefore keeps the old elements ahead
     * of the new ones.
     */
    public Serializable inflate(NsTagValueRepresentation rep) {
        String str;

        NsTagValueRepresentation keyrep = rep.getSubTag("parentKey");
        // Unlike the job key below, a missing parentKey tag leaves the current _parentKey as it
        // was instead of setting it to null.
        if (keyrep != null)
            _parentKey = (NsKey) keyrep.inflate();

        NsTagValueRepresentation jobkeyrep = rep.getSubTag("parentJobkey");
        if (jobkeyrep != null)
            _parentJobkey = (NsKey) jobkeyrep.inflate();
        else
            _parentJobkey = null;

        // _source from ImportCommand is neither written by flatten nor read here, so it keeps its
        // constructor value of NETWORK.
        _operation = rep.getInt("operation");

        _ipAddress = rep.getValue("ipAddress");
        _communityString = rep.getValue("communityString");

        while ((str = rep.getValue("fieldLabel")) != null)
            _fieldLabels.addElement(str);

        NsTagValueRepresentation valueRep;
        while ((valueRep = rep.getSubTag("fieldResult")) != null)
            _fieldResults.addElement(valueRep.inflate());


        while ((str = rep.getValue("importName")) != null)
            _importNames.addElement(str);

        while ((str = rep.getValue("importClass")) != null)
            _importClasses.addElement(str);

        _importChoice = rep.getValue("choice");
        _importClass = rep.getValue("choiceclass");

        NsTagValueRepresentation propertyRep = rep.getSubTag("propertySet");
        if (propertyRep != null)
            _propertySet = (PropertySet) propertyRep.inflate();
        else
            _propertySet = null;

        NsTagValueRepresentation importRep = rep.getSubTag("importPropertySet");
        if (importRep != null)
            _importPropertySet = (PropertySet) importRep.inflate();
        else
            _importPropertySet = null;


        _listText = rep.getString("listText");

        return this;
    }
}

/*
 * Describes IPX NLSP settings as an abstract type under DeviceIPXRoutingProtocol: one NLSP tag and
 * repeatable area-address rows with address and mask fields. getHelpText covers three dotted path
 * ids, and validate accepts nothing. migrateTags rebuilds the stored area-address property when
 * fromVersion is 1004, after the superclass has done its own migration.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;

import java.util.Vector;

public final class DeviceIPX_NLSP extends NsConfigurableObject implements DeviceIPX_NLSPConstants
{
    private final static Class[] baseClasses = new Class[]{DeviceIPXRoutingProtocol.class};


    public Class[] inheritsFrom()
    {
        return baseClasses;
    }

    public boolean isAbstract()
    {
        return true;
    }

    public String getDefaultText()
    {
        return "IPX NLSP";
    }

    public String getHelpText(int i, String pathId)
    {
        if (pathId.equals(AREA_ADDRESS__ADDRESS))
        {
            return "Network number prefix which defines a set of network numbers to be part of the current NLSP area.";
        }
        else if (pathId.equals(AREA_ADDRESS__MASK))
        {
            return "Mask that defines the length of the network number prefix.";
        }
        else if (pathId.equals(IPX_ROUTER__NLSP_TAG))
        {
            return "The name to use for the NLSP process";
        }

        return null;
    }

    public void populatePropertySet(PropertySet propertySet)
    {
        Vector subFields = new Vector();

        // NLSP TAGS
        subFields.addElement(new NsTextPropertyField(NLSP_TAG, "Tag", "", 16L));
        propertySet.addElement(new NsSingleProperty(IPX_ROUTER, "NLSP Tag", subFields));

        // AREA ADDRESS
        subFields = new Vector();
        subFields.addElement(new NumericField(ADDRESS, "Address", 16, true, 0, 0, 4294967295l, 16L));
        subFields.addElement(new NumericField(MASK, "Mask", 16, true, 0, 0, 4294967295l, 16L));
        propertySet.addElement(new NsMultipleProperty(AREA_ADDRESS, "Area Address", subFields, 0, -1));
    }

    /**
     * Always returns false and, unlike DeviceIPX_EIGRP, never hands the set to PropertySetService.
     */
    public boolean validate(String pathId, int index, PropertySet propSet, NsKey key)
    {
        return false;
    }

    public void migrateTags(NsTagValueRepresentation v, int fromVersion)
    {
        super.migrateTags(v, fromVersion);

        // Only 1004 changes anything; 944 and any other value leave the tags as the superclass
        // left them.
        switch (fromVersion)
        {
            case 1004:
                PropertySet ps = null;
                // If the propertySet sub-tag is missing or inflates to null, this case ends
                // without any change.
                NsTagValueRepresentation t = v.getSubTag("propertySet");
                if (t != null)
                {
                    ps = (PropertySet) t.inflate();
                }
                if (ps != null)
                {
                    NsMultipleProperty mp;
                    int n;

                    // The old property is kept in mp before removal, so its row values can still
                    // be read once it is gone from the set.
                    mp = (NsMultipleProperty) ps.getProperty(AREA_ADDRESS);
                    n = 0;
                    while (n < ps.size() && !((NsProperty) ps.elementAt(n)).getId().equals(AREA_ADDRESS)) n++;
                    if (n < ps.size()) ps.removeElementAt(n);
                    Vector svpfs = new Vector();
                    // The rebuilt property holds text fields with empty defaults.
                    svpfs.addElement(new NsTextPropertyField(ADDRESS, "Address", ""));
                    svpfs.addElement(new NsTextPropertyField(MASK, "Mask", ""));
                    ps.addElement(new NsMultipleProperty(AREA_ADDRESS, "Area Address", svpfs, 0, -1));
                    int count;
                    // Copies row by row by index: an old property with two rows fills rows 0 and 1
                    // of the new one with the same address and mask.
                    for (count = 0; count < mp.getSubPropertyCount(); count++)
                    {
                        ps.setValue(AREA_ADDRESS__ADDRESS, count, mp.getFieldValue(ADDRESS, count));
                        ps.setValue(AREA_ADDRESS__MASK, count, mp.getFieldValue(MASK, count));
                    }

                    // The set is flattened and stored back under the same propertySet tag it was
                    // read from.
                    v.addTag("propertySet", ps.flatten());
                }
                break;

            case 944:
                break;
        }
    }
}

/*
 * Describes an ATM map list to the configurator through a display name and icon, help text for
 * each field, and three properties: the list name, a PVC mapping group and an SVC mapping group.
 * Every key is a string literal, so the property and field names in populatePropertySet must match
 * the dotted keys in getHelpText by hand. Both groups reuse the field names PROTOCOL,
 * PROTOCOL_ADDRESS and BROADCAST, and only the group prefix keeps their keys apart.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public class ATMMapList extends NsConfigurableObject implements ATMMapListConstants {
                                              
    public String getDefaultText()            { return "Map List"; }
    public String getDefaultIcon()            { return "icons/ios_extensions.gif"; }
    public boolean isAbstract() { return false; }

    /**
     * Compares the key with ten literal dotted strings in order and ignores viewFamily. Any other
     * key returns null, and a null key throws.
     */
    public String getHelpText(int viewFamily,  String property) {
        if      (property.equals("MAP_LIST_NAME.MAP_LIST_NAME" ))  return "The name of this Map List.";
        else if (property.equals("PVC_MAP_LIST_DATA.BROADCAST" ))  return "Indicates that this map entry will broadcast packets specified by the selected protocol as being broadcast packets.";
        else if (property.equals("PVC_MAP_LIST_DATA.PROTOCOL"  ))  return "The protocol to associate with this map entry's VCD (Virtual Circuit Descriptor).";
        else if (property.equals("PVC_MAP_LIST_DATA.PROTOCOL_ADDRESS" ))  return "The destination protocol address to associate with this map entry's VCD (Virtual Circuit Descriptor).";
        else if (property.equals("PVC_MAP_LIST_DATA.VCD"       ))  return "The Virtual Circuit Descriptor to associate with this map entry's protocol and that protocol's destination address.";
        else if (property.equals("SVC_MAP_LIST_DATA.BROADCAST" ))  return "Indicates that this map entry will broadcast packets specified by the selected protocol as being broadcast packets.";
        else if (property.equals("SVC_MAP_LIST_DATA.CLASS_NAME"))  return "The name of a map class to associate with this SVC (Switched Virtual Circuit) map entry.";
        else if (property.equals("SVC_MAP_LIST_DATA.NSAP"      ))  return "The destination ATM NSAP address to associate with this SVC (Switched Virtual Circuit) map entry.";
        else if (property.equals("SVC_MAP_LIST_DATA.PROTOCOL"  ))  return "The protocol to associate with this SVC (Switched Virtual Circuit) map entry.";
        else if (property.equals("SVC_MAP_LIST_DATA.PROTOCOL_ADDRESS" ))  return "The destination protocol address to associate with this SVC (Switched Virtual Circuit) map entry.";
    
    return null;
    }
    
    /**
     * Takes no vector and has an empty body, so calling it has no effect.
     */
    public void populateAcceptsVector() {
              
    }
                 
    public void populatePropertySet(PropertySet v) {
        //- Map List Name . . . . . . . . . . . . . . . . . . . . . . . . .
        v.addElement(new NsSingleProperty("MAP_LIST_NAME",  "Map List Name",
                new NsTextPropertyField("MAP_LIST_NAME","Map List Name","",
                    (long)0)));

        //- PVC Mapping . . . . . . . . . . . . . . . . . . . . . . . . . .
        Vector pvcFields = new Vector();
        // This single vector is passed to both the PVC and the SVC protocol choice fields, so both
        // offer the same nine protocols in this order.
        Vector protocols = new Vector();
        protocols.addElement("appletalk");
        protocols.addElement("apollo");
        protocols.addElement("bridge");
        protocols.addElement("clns");
        protocols.addElement("decnet");
        protocols.addElement("ip");
        protocols.addElement("ipx");
        protocols.addElement("vines");
        protocols.addElement("xns");
        pvcFields.addElement(new NsChoicePropertyField("PROTOCOL",
                "Protocol", protocols, "",(long)0));
        pvcFields.addElement(new NsTextPropertyField("PROTOCOL_ADDRESS",
                "Protocol Address", "",(long)0));
        // A PVC entry identifies its circuit by this numeric VCD. An SVC entry carries a
        // destination NSAP text field and an optional class name instead.
        pvcFields.addElement(new NumericField("VCD", "VCD",10,false,
                (long)0,(long)1,(long)4096,(long)0));
        pvcFields.addElement(new NsBooleanPropertyField("BROADCAST", 
                "Broadcast Enabled", "false",(long)0));
        // The group name prefixes each field, giving keys such as PVC_MAP_LIST_DATA.VCD for
        // getHelpText to answer.
        v.addElement(new NsMultipleProperty("PVC_MAP_LIST_DATA", 
                "PVC Mapping", pvcFields,0,-1));

        //- SVC Mapping . . . . . . . . . . . . . . . . . . . . . . . . . .
        Vector svcFields = new Vector();
        svcFields.addElement(new NsChoicePropertyField("PROTOCOL",
                "Protocol", protocols, "",(long)0));
        svcFields.addElement(new NsTextPropertyField("PROTOCOL_ADDRESS",
                "Protocol Address", "",(long)0));
        svcFields.addElement(new NsTextPropertyField("NSAP", "NSAP", 
                    "",(long)0));
        // Its label and help text say this names a map class. It is free text, so nothing here
        // checks that such a class exists.
        svcFields.addElement(new NsTextPropertyField("CLASS_NAME",
                "Class Name (Optional)", "",(long)0));
        svcFields.addElement(new NsBooleanPropertyField("BROADCAST", 
                "Broadcast Enabled", "false",(long)0));
        v.addElement(new NsMultipleProperty("SVC_MAP_LIST_DATA", 
                "SVC Mapping", svcFields,0,-1));

        // Clears flag value 16L on the list name field after all properties exist. The literal
        // must remain MAP_LIST_NAME twice, joined by a dot, to address the field built first.
        v.unsetFlag( "MAP_LIST_NAME.MAP_LIST_NAME", 16L);

    }
}

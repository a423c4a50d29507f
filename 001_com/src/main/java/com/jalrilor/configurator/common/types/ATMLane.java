/*
 * Describes the LANE database object to the configurator. It supplies a display name and icon,
 * help text for each field, the set of properties an editor fills in, and a check that runs when
 * one of the database status options changes. populatePropertySet builds five properties, and each
 * field name joins its property name to form a dotted key such as LECS_MAPPING.RESTRICTED.
 * getHelpText and validate match on those same dotted keys from ATMLaneConstants. validate passes
 * each status change to ATMValidateHelper and then stores the set through the current
 * PropertySetService.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

public class ATMLane extends NsConfigurableObject implements ATMLaneConstants {

    public String getDefaultText()            { return "LANE Data Base"; }
    public String getDefaultIcon()            { return "icons/ios_extensions.gif"; }
    public boolean isAbstract() { return false; }

    /**
     * Compares the dotted key against ten exact strings in turn and returns the first match,
     * ignoring viewFamily. A null key throws a NullPointerException on the first equals call.
     */
    public String getHelpText(int viewFamily,  String property) {
        if      (property.equals(LECS_CLIENT_MAPPING__CLIENT_ELAN      ))  return "The name of the restricted ELAN (Emulated LAN) to associate the NSAP Template with.";
        else if (property.equals(LECS_CLIENT_MAPPING__TEMPLATE         ))  return "The ATM NSAP (Network Service Access Point) of a client that is to be associated with a restricted ELAN (Emulated LAN).";
        else if (property.equals(LECS_DB_NAME__LECS_DB_NAME            ))  return "The name of this LANE (LAN Emulation) Database.";
        else if (property.equals(LECS_DB_STATUS__DEFAULT               ))  return "Sets up the LANE (LAN Emulation) Database as the Default Emulated LAN only.";
        else if (property.equals(LECS_DB_STATUS__RESTRICTED            ))  return "Sets up the LANE (LAN Emulation) Database as a Restricted-Membership Emulated LAN. You do have to specify where the LANE clients are in this type of database.";
        else if (property.equals(LECS_DB_STATUS__UNRESTRICTED          ))  return "Sets up the LANE (LAN Emulation) Database as an Unrestricted-Membership Emulated LAN.  You do not have to specify where the LANE clients are in this type of database.";
        else if (property.equals(LECS_DEFAULT_ELAN__DEFAULT_ELAN       ))  return "Specifies the name of the ELAN (Emulated LAN) which will serve as the default.";
        else if (property.equals(LECS_MAPPING__ELAN_NAME               ))  return "The ELAN (Emulated LAN) that is bound to the server specified by the LES (LAN Emulation Server) NSAP (Network Service Access Point).";
        else if (property.equals(LECS_MAPPING__LES_NSAP                ))  return "The ATM NSAP (Network Service Access Point) of the LANE (LAN Emulation) server for this ELAN.";
        else if (property.equals(LECS_MAPPING__RESTRICTED              ))  return "A Restricted member is only linked to those clients configured in the server's database.";
    
    // Unknown keys get no help text, and so do bare property names such as LECS_MAPPING that lack
    // a field suffix.
    return null;
    }
    
    public void populateAcceptsVector(Vector v) {
        
    }

    /**
     * Adds five properties in this order: database name, status options, ELAN-to-LES mapping,
     * default ELAN and client mapping. Both NsMultipleProperty groups pass 0 and -1 in the same
     * positions.
     */
    public void populatePropertySet(PropertySet v) {
        // The option names are literals, yet each must equal the suffix of a LECS_DB_STATUS__ key,
        // so DEFAULT gives LECS_DB_STATUS.DEFAULT. Otherwise neither help text nor validate will
        // recognise the option.
        Vector options = new Vector();

        //- Data Base Name .........................................
        v.addElement(new NsSingleProperty(LECS_DB_NAME,  "Data Base Name",
                new NsTextPropertyField(LECS_DB_NAME,"","",(long)0)));
        // Clears flag value 16L on the name field through the key LECS_DB_NAME.LECS_DB_NAME. That
        // key exists because the property and its field share the name LECS_DB_NAME.
        v.unsetFlag( LECS_DB_NAME__LECS_DB_NAME, 16L);
        
       //- Setup Database for . . . . . . . . . . . . . . . . . . .
        options.addElement(new NsBooleanPropertyField("DEFAULT", 
                "Default Emulated LAN Only",  "false" ));
        options.addElement(new NsBooleanPropertyField("UNRESTRICTED",
                "Unrestricted Membership Emulated LANs",   "false"));
        options.addElement(new NsBooleanPropertyField("RESTRICTED" , 
                "Restricted Membership Emulated LANs", "false"));          

        v.addElement(new NsSingleProperty(LECS_DB_STATUS, 
                "Setup Database for", options,""));


        //- ELAN-to-LES Mapping  . . . . . . . . . . . . . . . . . .
        Vector mappingFields = new Vector();
        mappingFields.addElement( new NsTextPropertyField(ELAN_NAME, 
                "ELAN Name","",(long)0));
        mappingFields.addElement( new NsTextPropertyField(LES_NSAP ,
                "LES NSAP","",(long)0));
        // This field's key, LECS_MAPPING.RESTRICTED, is the last one each branch of validate
        // passes to the helper.
        mappingFields.addElement( new NsBooleanPropertyField(RESTRICTED,
                "Restricted",  "false"));
        v.addElement( new NsMultipleProperty(
                LECS_MAPPING, "ELAN-Server Mapping",mappingFields,0,-1,""));

        //- Default ELAN  . . . . . . . . . . . . . . . . . . . . . . . . .
        v.addElement(new NsSingleProperty(LECS_DEFAULT_ELAN , 
                "Default ELAN",
                new NsTextPropertyField(DEFAULT_ELAN,"Default ELAN","",(long)0)));

        //- Client Mapping  . . . . . . . . . . . . . . . . . . . . . . . . 
        Vector clientFields = new Vector();
        // Yields LECS_CLIENT_MAPPING.TEMPLATE and LECS_CLIENT_MAPPING.CLIENT_ELAN, the two keys
        // getHelpText answers for this group.
        clientFields.addElement( new NsTextPropertyField(TEMPLATE    ,
                "NSAP Template","",(long)0));
        clientFields.addElement( new NsTextPropertyField(CLIENT_ELAN ,
                "ELAN Name","",(long)0));
        v.addElement( new NsMultipleProperty(
                LECS_CLIENT_MAPPING,  "Client Mapping",clientFields,0,-1,""));
    }

    /**
     * For a status change, calls a new helper once for each of the two other status options and
     * then for LECS_MAPPING.RESTRICTED, each with 2L and two strings. Only the last call's outcome
     * is returned.
     */
    public boolean validate( String prop, int viewFamily, PropertySet set, NsKey key ) {
        // Stays false when prop is none of the three status keys, but the set is still stored
        // below.
        boolean result = false;
        ATMValidateHelper vh = new ATMValidateHelper();
        if ( prop.equals(LECS_DB_STATUS__DEFAULT) ) {
                vh.validate(prop,set,LECS_DB_STATUS__UNRESTRICTED,
                                2L,"false", "true"); 
                vh.validate(prop,set,LECS_DB_STATUS__RESTRICTED,
                                2L,"false", "true"); 
                result =vh.validate(prop,set,LECS_MAPPING__RESTRICTED,
                                2L,"set", "true"); 
        }
        else if ( prop.equals(LECS_DB_STATUS__UNRESTRICTED) ) {
                vh.validate(prop,set,LECS_DB_STATUS__DEFAULT,
                                2L,"false", "true"); 
                vh.validate(prop,set,LECS_DB_STATUS__RESTRICTED,
                                2L,"false", "true"); 
                result = vh.validate(prop,set,LECS_MAPPING__RESTRICTED,
                                2L,"set", "true"); 
        }
        else if ( prop.equals(LECS_DB_STATUS__RESTRICTED) ) {
                vh.validate(prop,set,LECS_DB_STATUS__DEFAULT,
                                2L,"false", "true"); 
        
                vh.validate(prop,set,LECS_DB_STATUS__UNRESTRICTED,
                                2L,"false", "true");
             
                // The restricted branch passes "true" as the first string here, where the default
                // and unrestricted branches pass "set".
                result = vh.validate(prop,set,LECS_MAPPING__RESTRICTED,
                                2L,"true", "true"); 
        }
        // Runs for every prop, matched or not, and hands the set and key to whatever
        // PropertySetService getCurrent returns at that moment.
        PropertySetService.getCurrent().setPropertySet(set,key);
        return result;
    }
}

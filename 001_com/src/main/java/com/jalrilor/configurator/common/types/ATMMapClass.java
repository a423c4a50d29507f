/*
 * Describes an ATM map class to the configurator through a display name and icon, help text for
 * each field, and seventeen single-field properties. populatePropertySet first adds the class
 * name. It then adds peak and sustainable cell rates and maximum burst sizes, each forward and
 * backward for cell loss priority 0 and 1. Broadcast, encapsulation, traffic and layer 2 settings
 * come last. Every field is named after its property, so getHelpText matches doubled dotted keys
 * such as FPCR0.FPCR0 from ATMMapClassConstants.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

/**
 * Takes all property and field keys from ATMMapClassConstants. Unlike ATMLane, it defines no
 * validate method of its own.
 */
public class ATMMapClass extends NsConfigurableObject implements ATMMapClassConstants {
    /**
     * The icon path is the same one that the LANE and map list types return.
     */
    public String getDefaultText()            { return "Map Class"; }
    public String getDefaultIcon()            { return "icons/ios_extensions.gif"; }
    public boolean isAbstract() { return false; }

    /**
     * Checks the dotted key against seventeen exact strings in order and returns the first match,
     * without consulting viewFamily. The rate texts give kbps and the burst texts give a number of
     * cells, which tells users what unit to enter.
     */
    public String getHelpText(int viewFamily,  String property) {
        // Keys ending in 0 describe high priority cells and keys ending in 1 describe low priority
        // cells, matching the cell loss priority labels in populatePropertySet.
        if      (property.equals(BMBS0__BMBS0            ))  return "The backward maximum burst size (in number of cells) of high priority cells coming from the destination router to the source router.";
        else if (property.equals(BMBS1__BMBS1            ))  return "The backward maximum burst size (in number of cells) of low priority cells coming from the destination router to the source router.";
        else if (property.equals(BPCR0__BPCR0            ))  return "The maximum backward peak cell rate (in kbps) for high priority cells coming from the destination router to the source router.";
        else if (property.equals(BPCR1__BPCR1            ))  return "The maximum backward peak cell rate (in kbps) for low priority cells coming from the destination router to the source router.";
        else if (property.equals(BROADCAST__BROADCAST    ))  return "Enable pseudo broadcasting";
        else if (property.equals(BSCR0__BSCR0            ))  return "The backward sustainable cell rate (in kbps) for high priority cells coming from the destination router to the source router.";
        else if (property.equals(BSCR1__BSCR1            ))  return "The backward sustainable cell rate (in kbps) for low priority cells coming from the destination router to the source router.";
        else if (property.equals(ENCAP__ENCAP            ))  return "Set encapsulation type to AAL5-MUX";
        else if (property.equals(FMBS0__FMBS0            ))  return "The forward maximum burst size (in number of cells) of high priority cells going from the source router to the destination router.";
        else if (property.equals(FMBS1__FMBS1            ))  return "The forward maximum burst size (in number of cells) of low priority cells going from the source router to the destination router.";
        else if (property.equals(FPCR0__FPCR0            ))  return "The maximum forward peak cell rate (in kbps) for high priority cells going from the source router to the destination router.";
        else if (property.equals(FPCR1__FPCR1            ))  return "The maximum forward peak cell rate (in kbps) for low priority cells going from the source router to the destination router.";
        else if (property.equals(FSCR0__FSCR0            ))  return "The forward sustainable cell rate (in kbps) for high priority cells going from the source router to the destination router.";
        else if (property.equals(FSCR1__FSCR1            ))  return "The forward sustainable cell rate (in kbps) for low priority cells going from the source router to the destination router.";
        else if (property.equals(LAYER__LAYER            ))  return "The layer 2 BLL id";
        else if (property.equals(MAP_CLASS_NAME__MAP_CLASS_NAME))  return "The name of this Map Class.";
        else if (property.equals(TRAFFIC__TRAFFIC        ))  return "Traffic Management Options";
    
    // A key outside the list, or a bare name such as FPCR0 without its field suffix, returns null.
    // A null key throws on the first equals call.
    return null;
    }
    
    /**
     * The body is empty, so the vector passed in comes back unchanged.
     */
    public void populateAcceptsVector(Vector v) {
        
    }

    /**
     * All eight cell rate fields pass the same NumericField arguments, with 0 and 7113539 as the
     * sixth and seventh. The four burst size fields and the traffic field share another set, with
     * 1 and 16777215 there. The layer 2 field passes 16 where the others pass 10, and 0 and 31 as
     * its sixth and seventh. Broadcast and encapsulation are boolean fields that start at "false".
     * Each field has its own literal arguments, so changing the bounds of one rate or burst field
     * does not change its siblings.
     */
    public void populatePropertySet(PropertySet v) {
        //- Map Class Name .........................................
        v.addElement(new NsSingleProperty(MAP_CLASS_NAME,  "Map Class Name",
                new NsTextPropertyField(MAP_CLASS_NAME,"Map List Name","",
                (long)0)));

      
        //- Forward Peak Cell Rate for Cell Loss Priority of 0 . . . . . .
        v.addElement(new NsSingleProperty(FPCR0,
                "Forward Peak Cell Rate for Cell Loss Priority of 0", 
                new NumericField(FPCR0,"FPCR0",10,false,(long)0,(long)0,(long)7113539,(long)0)));


        //- Backward Peak Cell Rate for Cell Loss Priority of 0 . . . . . 
        v.addElement(new NsSingleProperty(BPCR0, 
                "Backward Peak Cell Rate for Cell Loss Priority of 0",
                new NumericField(BPCR0,"BPCR0",10,false,(long)0,(long)0,(long)7113539,(long)0)));

        //- Forward Peak Cell Rate for Cell Loss Priority of 1 . . . . . .
        v.addElement(new NsSingleProperty(FPCR1, 
                "Forward Peak Cell Rate for Cell Loss Priority of 1", 
                new NumericField(FPCR1,"FPCR1",10,false,(long)0,(long)0,(long)7113539,(long)0)));

        //- Backward Peak Cell Rate for Cell Loss Priority of 1 . . . . . 
        v.addElement(new NsSingleProperty(BPCR1, 
                "Backward Peak Cell Rate for Cell Loss Priority of 1",
                new NumericField(BPCR1,"BPCR1",10,false,(long)0,(long)0,(long)7113539,(long)0)));


        //- Forward Sustainable Cell Rate for Cell Loss Priority of 0 . . 
        v.addElement(new NsSingleProperty(FSCR0, 
                "Forward Sustainable Cell Rate for Cell Loss Priority of 0", 
                new NumericField(FSCR0,"FSCR0",10,false,(long)0,(long)0,(long)7113539,(long)0)));
        //- Backward Sustainable Cell Rate for Cell Loss Priority of 0 . .
        v.addElement(new NsSingleProperty(BSCR0, 
                "Backward Sustainable Cell Rate for Cell Loss Priority of 0", 
                new NumericField(BSCR0,"BSCR0",10,false,(long)0,(long)0,(long)7113539,(long)0)));

        //- Forward Sustainable Cell Rate for Cell Loss Priority of 1 . . 
        v.addElement(new NsSingleProperty(FSCR1, 
                "Forward Sustainable Cell Rate for Cell Loss Priority of 1", 
                new NumericField(FSCR1,"FSCR1",10,false,(long)0,(long)0,(long)7113539,(long)0)));
        //- Backward Sustainable Cell Rate for Cell Loss Priority of 1 . .
        v.addElement(new NsSingleProperty(BSCR1, 
                "Backward Sustainable Cell Rate for Cell Loss Priority of 1", 
                new NumericField(BSCR1,"BSCR1",10,false,(long)0,(long)0,(long)7113539,(long)0)));

        //- Forward Maximum Burst Size for Cell Loss Priority of 0 . . . .
        v.addElement(new NsSingleProperty(FMBS0,
                "Forward Maximum Burst Size for Cell Loss Priority of 0",
                new NumericField(FMBS0,"FMBS0",10,false,(long)0,(long)1,(long)16777215,(long)0)));
        //- Backward Maximum Burst Size for Cell Loss Priority of 0 . . .
        v.addElement(new NsSingleProperty(BMBS0, 
                "Backward Maximum Burst Size for Cell Loss Priority of 0", 
                new NumericField(BMBS0,"BMBS0",10,false,(long)0,(long)1,(long)16777215,(long)0)));

        //- Forward Maximum Burst Size for Cell Loss Priority of 1 . . . .
        v.addElement(new NsSingleProperty(FMBS1,
                "Forward Maximum Burst Size for Cell Loss Priority of 1",
                new NumericField(FMBS1,"FMBS1",10,false,(long)0,(long)1,(long)16777215,(long)0)));
        //- Backward Maximum Burst Size for Cell Loss Priority of 1 . . .
        v.addElement(new NsSingleProperty(BMBS1, 
                "Backward Maximum Burst Size for Cell Loss Priority of 1", 
                new NumericField(BMBS1, "BMBS1",10,false,(long)0,(long)1,(long)16777215, (long)0)));

        //- Broadcast . . . . . . . . . . . . . . . . . . . . . . . . . . .
        v.addElement(new NsSingleProperty(BROADCAST,  "Broadcast",
                new NsBooleanPropertyField(BROADCAST,"Enabled","false",(long)0),""));

        //- AAL5 MUX Encapsulation  . . . . . . . . . . . . . . . .  . . .
        v.addElement(new NsSingleProperty(ENCAP,  "AAL5-MUX Encapsulation",
                new NsBooleanPropertyField(ENCAP,"Enabled","false",(long)0),""));

        //- Traffic Management . . . . . . . . . . . . . . . . . . . . . .
        v.addElement(new NsSingleProperty(TRAFFIC, "Traffic Management",
                new NumericField(TRAFFIC,"",10,false,(long)0,(long)1,(long)16777215,(long)0),""));

        //- Layer 2 ID . . . . . . . . . . . . . . . . . . . . . . . . . .
        v.addElement(new NsSingleProperty(LAYER,  "Layer 2 ID",
				new NumericField(LAYER,"",16,false,(long)0,(long)0,(long)31,(long)0),""));

        // Runs after every property has been added and clears flag value 16L on the class name
        // field through the key MAP_CLASS_NAME.MAP_CLASS_NAME. ATMLane and ATMMapList do the same
        // to their name fields.
        v.unsetFlag(MAP_CLASS_NAME__MAP_CLASS_NAME, 16L);
    }
}

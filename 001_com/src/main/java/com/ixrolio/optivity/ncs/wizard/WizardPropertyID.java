package com.ixrolio.optivity.ncs.wizard;

/**
 * A WizardPropertyID represents a unique identifier for a DirectoryEntry
 * property.
 *
 * The identifier is a String with 2 basic parts:
 *
 * <obj_descriptor>.<property_name> <br>
 * OR <br>
 * '<'<obj_descriptor>'>' . <property_name> <br>
 * 
 * For dynamic properties and sub objects the name is used as the <obj_descriptor>.
 * The '<>'s have been added so that a dynamic property can have the same
 * name as a fixed property.  For example, "<type>.<name>" refers to the wizard
 * property which is the name of an object type while "type.name" refers to the
 * subfields of an entry of type "type" which is contained in the selected entry
 * and has a field called "name".
 */

public interface WizardPropertyID {
}

/*
 * Callback interface for walking a property set with double dispatch: a node's visit method calls
 * the method here that matches its own type, as RadioButtonPropertyField.visit does with
 * visitRadioButtonField. The first four methods cover the set and its single, multiple and sub
 * properties, and each of the rest covers one field class. Each method receives the node and the
 * param given to visit and returns a boolean. Any Exception it throws passes out through visit, so
 * every new field class needs its own method here, and each implementation of this interface must
 * add that method.
 */
package com.jalrilor.configurator.common;

public interface PropertySetVisitor 
{
    boolean visitPropertySet(PropertySet property,Object param) 
		throws Exception;
    boolean visitSingleProperty(NsSingleProperty property,Object param) 
		throws Exception;
    boolean visitMultipleProperty(NsMultipleProperty property,Object param) 
		throws Exception;
    boolean visitSubProperty(NsSubProperty property,Object param) 
		throws Exception;


	// Fields
    boolean visitNumericField(NumericField property,Object param) 
		throws Exception;
    boolean visitApplyButtonField(ApplyButtonField property,Object param) 
		throws Exception;
    boolean visitButtonField(ButtonField property,Object param) 
		throws Exception;
	boolean visitDateField(DateField field,Object param) 
		throws Exception;
	boolean visitDigitalClockField(DigitalClockField field,Object param) 
		throws Exception;
    boolean visitEditMaskField(EditMaskPropertyField property,Object param) 
		throws Exception;
    boolean visitGridField(GridPropertyField property,Object param) 
		throws Exception;
    boolean visitHardwareAddressField(HardwareAddressField property,Object param) 
		throws Exception;
    boolean visitHostnameField(HostnameField property,Object param) 
		throws Exception;
    boolean visitHostnameORAddressField(HostnameORAddressField property,Object param) 
		throws Exception;
    boolean visitIPAddressField(IPAddressField property,Object param) 
		throws Exception;
    boolean visitIPSubnetMaskField(IPSubnetMaskField property,Object param) 
		throws Exception;
    boolean visitIPXAddressField(IPXAddressField property,Object param) 
		throws Exception;
    boolean visitBooleanField(NsBooleanPropertyField field,Object param) 
		throws Exception;
    boolean visitChoiceField(NsChoicePropertyField property,Object param) 
		throws Exception;
    boolean visitDiffField(NsDiffPropertyField property,Object param) 
		throws Exception;
    boolean visitMultiLineTextField(NsMultiLineTextPropertyField property,Object param) 
		throws Exception;
    boolean visitTextField(NsTextPropertyField property,Object param) 
		throws Exception;
    boolean visitRadioButtonField(RadioButtonPropertyField property,Object param) 
		throws Exception;
}

/*
 * A property field whose value is one of a list of choices, with tag-value, XML and visitor
 * support. currentValue holds the selection and choiceVector the options; setFieldValue adds any
 * new value to the options, so a value set through it is always among them. flatten and inflate
 * write and read repeated "choice" tags plus a "value" tag. toXML writes one option element per
 * choice and marks the selected one, and fromXML rebuilds a field from that XML, creating the
 * named runtime class by reflection in the non-compact form.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RadioButtonPropertyField extends NsPropertyField {
	protected Vector choiceVector;

	private String	currentValue;

	public RadioButtonPropertyField() {
	}

	public RadioButtonPropertyField(String id, String displayText, Vector choices,
				String defaultValue)
	{
		super(id,displayText);

		// The choices are copied, so later changes to the caller's Vector do not reach this field.
		choiceVector  = (Vector)choices.clone();
		setDefaultFieldValue(defaultValue);
		setFieldValue(defaultValue);

	}

	public RadioButtonPropertyField(String id, String displayText, Vector choices,
					String defaultValue, long flags)
	{
		super(id,displayText);

		choiceVector  = (Vector)choices.clone();
		setFieldValue(defaultValue);
		setDefaultFieldValue(defaultValue);
		// The caller's flags are added to whatever flags the base constructor set; they do not
		// replace them.
		resetFlags(getFlags()|flags);
	}

	public Object clone()
	{
		// The constructor copies choiceVector and makes the default the current value; the current
		// value and flags are then copied from this field.
		RadioButtonPropertyField field = new RadioButtonPropertyField(getId(),getDisplayText(),choiceVector,getDefaultFieldValue(),getFlags());
		field.setFieldValue(getFieldValue());
		field.resetFlags(getFlags());
		return field;
	}

	public boolean equals(Object obj)
	{
		if(obj == null)
			return false;

		try {
		    // Any other object type makes this cast throw ClassCastException, which is caught
		    // below and gives false; the choices must match in the same order.
		    Vector objChoices = ((RadioButtonPropertyField)obj).choiceVector;
		    int count = choiceVector.size();

		    if(count != objChoices.size())
		    	return false;
	
		    for(int i = 0; i < count; ++i) {
			if(!choiceVector.elementAt(i).equals(objChoices.elementAt(i)))
		    		return false;
		    }
		    return super.equals(obj);
		}
		catch(ClassCastException cce){
		    return false;
		}
	}

	public boolean setFieldValue(String s)
	{
		// null is stored as the empty string. Setting the current value again returns false and
		// leaves _oldValue unchanged. Example: with the value "a", setting "b" stores "a" as the
		// old value, adds "b" to the choices if it is absent and returns true.
		if (s == null)
			s = "";

		if (s.equals(currentValue)) {
			return false;
		}

		// choiceVector must be non-null here; the no-argument constructor leaves it null, so
		// setChoices or inflate has to run first.
		if(choiceVector.contains(s) == false)
			choiceVector.addElement(s);

		_oldValue = currentValue;
		currentValue = s;
		return true;
	}

	public final Vector getChoiceVector() {
		return (Vector)choiceVector.clone();
	}

	//Replaces the choices; returns true if they differ from the previous ones.
	public final boolean setChoices(Vector newChoiceVector) {
		Vector oldChoiceVector = choiceVector;
		// The new Vector is kept as given, without a copy, so later changes by the caller show up
		// here.
		choiceVector = newChoiceVector;
	
		//if exactly one of them is null, return true
		if( (oldChoiceVector == null) ^ (newChoiceVector == null))
			return true;

		if(oldChoiceVector == null && newChoiceVector == null)
			return false;

		if (oldChoiceVector.size() != newChoiceVector.size())
			return true;

		//if the vectors have different elements in them, return true
		for(int i=0;i<oldChoiceVector.size(); i++)
			if(!oldChoiceVector.elementAt(i).equals(newChoiceVector.elementAt(i)))
				return true;

		return false;
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tv = super.flatten();
		for(int i=0;i<choiceVector.size();i++){
			tv.addTag("choice",(String)choiceVector.elementAt(i));
		}
		tv.addTag("value",currentValue);
		return tv;
	}

	public Serializable inflate(NsTagValueRepresentation tv)
	{
		super.inflate(tv);
		String value = null;
		choiceVector = new Vector();
		// The loop ends only when getValue returns null, so it relies on each call returning the
		// next stored choice.
		while((value = tv.getValue("choice")) != null){
		    choiceVector.addElement(value);
		}
		// The value is assigned directly, skipping setFieldValue, so it is not added to the
		// choices and the old value stays unchanged.
		currentValue = tv.getString("value");
		return this;
	}

	public int getFieldType() {
        return fieldTypeRadioButton;
    }

    public String getFieldValue() {
        return currentValue;
    }

    public String toXML(String indent, boolean compact)
    {
    	String xml = null;
	String tag  = compact ? "rbf" : "radiobuttonfield";
	String opt = compact ? "opt" : "option";
	
    	xml = indent + "<" + tag + " " + getGenericXML("",compact) + " value=\"" + 
			   XmlMunger.convertToXml(getFieldValue()) + "\">\n";

    	for(int i = 0; i < choiceVector.size(); ++i) {
	    String choice = (String)choiceVector.elementAt(i);

	    // Only a choice equal to the current value gets selected="yes"; for example, choices a,b
	    // with value b give <opt value="a"/> then <opt selected="yes" value="b"/> in compact form.
	    if(choice.equals(getFieldValue()))
	    	xml += indent + "    " + 
				   "<" + opt + 
				   " selected=\"yes\"" +
			       " value=\"" + XmlMunger.convertToXml(choice) + "\"" +
			       "/>\n";
	    else
	    	xml += indent + "    " + 
				   "<" + opt + 
			       " value=\"" + XmlMunger.convertToXml(choice) + "\"" +
			       "/>\n";
    	}

    	xml += indent + "</" + tag + ">\n";
    	return xml;
    }

    public static RadioButtonPropertyField fromXML(Node node, boolean compact)
    {
    	RadioButtonPropertyField rbf = null;
    	NamedNodeMap map = null;

    	long flags = 0;
    	String displayText = null;
    	String value = null;
    	Attr attribute = null;
    	String id = null;
    	Vector choiceVector = new Vector();

    	map = node.getAttributes();
    	// A missing id, text, default or value attribute makes getNamedItem return null, and the
    	// getValue call on it throws NullPointerException.
    	id = ((Attr)map.getNamedItem("id")).getValue();
    	displayText = XmlMunger.restoreFromXml(((Attr)map.getNamedItem("text")).getValue());
    	// the default attribute is read but the current value is used instead
    	((Attr)map.getNamedItem(compact ? "def" : "default")).getValue();
    	value = ((Attr)map.getNamedItem("value")).getValue();

    	// Get all choice elements
    	NodeList nodeList = node.getChildNodes();
    	for(int i = 0; i < nodeList.getLength(); ++i) {
			Node childNode = nodeList.item(i);
	    	if(childNode.getNodeType() == Node.ELEMENT_NODE) {
	    		if(childNode.getLocalName().equals(compact ? "opt" : "option")) {
				// Get all elements of a choice
					NamedNodeMap choiceMap = childNode.getAttributes();
		    		attribute = (Attr)choiceMap.getNamedItem("value");

		    		String choice = null;
		    		if(attribute != null) {
						choice = attribute.getValue();
						choiceVector.addElement(choice);
					}
		    		// A selected option replaces the value attribute, and a later selected option
		    		// wins over an earlier one; a selected option without a value attribute sets
		    		// value to null.
		    		attribute = (Attr)choiceMap.getNamedItem("selected");
		    		if(attribute != null) {
						if(attribute.getValue().equals("yes")) {
			 				value = choice;
				    	}
					}
				}
		    }
		}

    	// We have all the information for rbf
    	// Construct it
    	if(compact) {
			flags = Long.parseLong(((Attr)map.getNamedItem("flags")).getValue());
	    	// In compact form the value also becomes the default, and the parsed flags replace the
	    	// ones the constructor set.
	    	rbf = new RadioButtonPropertyField(id,displayText,choiceVector,value);
			rbf.setFlags(flags);
    	}
    	else {
            flags = flagsFromXML(map);
            String realClassName = ((Attr)map.getNamedItem("runtimeclass")).getValue();
            try {
               Class realClass = Class.forName(realClassName);
               
               // The runtime class needs a public no-argument constructor;
               // RadioButtonPropertyField's own one leaves choiceVector null, so setChoices must
               // come before setFieldValue, which reads the choices.
               rbf = (RadioButtonPropertyField) realClass.newInstance();
               rbf.setId(id);
               rbf.setDisplayText(displayText);
               rbf.setChoices(choiceVector);
               rbf.setFieldValue(value);
               rbf.setDefaultFieldValue(value);
               rbf.setFlags(flags);
            }
            catch (java.lang.ClassNotFoundException cnfe) {
               NsLog.error("ClassNotFoundException caught in " +
                           "RadioButtonPropertyField::fromXML()", cnfe);
               // When reflection fails, the method falls back to a plain RadioButtonPropertyField
               // built from the same data.
               rbf = new RadioButtonPropertyField(id,displayText,choiceVector,value,flags);
            } 
            catch (java.lang.InstantiationException ie) {
               NsLog.error("InstantiationException caught in " +
                           "RadioButtonPropertyField::fromXML()", ie);
               rbf = new RadioButtonPropertyField(id,displayText,choiceVector,value,flags);
            } 
            catch (java.lang.IllegalAccessException iae) {
               NsLog.error("IllegalAccessException caught in " +
                           "RadioButtonPropertyField::fromXML()", iae);
               rbf = new RadioButtonPropertyField(id,displayText,choiceVector,value,flags);
            }
    	}

    	return rbf;
    }

    public boolean visit(PropertySetVisitor visitor,Object param)
    			throws Exception
    {
    	return visitor.visitRadioButtonField(this,param);
    }
}

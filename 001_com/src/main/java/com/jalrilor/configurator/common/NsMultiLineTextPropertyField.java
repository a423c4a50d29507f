/*
 * Describes a multi-line text field: its current text, plus the title, description and tab text of
 * the dialog that edits it and whether editing is allowed. The current text is held in
 * currentValue and changes only through setFieldValue, which also records the prior text in
 * _oldValue. The same state travels along three paths: flatten and inflate for tag-value storage,
 * where missing dialog tags fall back to _metaData; toXML and fromXML for XML with short or long
 * attribute names; and clone for copies. visit hands the field to a PropertySetVisitor.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NsMultiLineTextPropertyField extends  NsPropertyField
{
    String _dialogTitle = null;
    String _dialogDescription = null;
    boolean _editable = true;
    String _tabText = null;
    public String externalStorageHandle = null;

    public String getDialogTitle() {
	return _dialogTitle;
    }


    public String getDialogDescription() {
	return _dialogDescription;
    }


    public String getDialogTabText() {
	return _tabText;
    }


    public boolean isEditable() {
	return _editable;
    }

    
    /**
     * This stays null until a value is set or inflated; setFieldValue never stores null here.
     */
    private String currentValue = null;



    public NsMultiLineTextPropertyField()
    {
    }




    public NsMultiLineTextPropertyField( String id,
					 String displayText,
					 String value )
    {
	super(id, displayText);

	setFieldValue(value);
	setDefaultFieldValue(value);
    }



    public NsMultiLineTextPropertyField( String id,
					 String displayText,
					 String value,
					 long flags )
    {
	super(id, displayText);

	setFieldValue(value);
	setDefaultFieldValue(value);
	// The given flags are ORed onto whatever flags the base constructor left, rather than
	// replacing them.
	resetFlags(getFlags()|flags);
    }



    public NsMultiLineTextPropertyField( String id,
					 String displayText,
					 String value,
					 long flags,
					 String dialogTitle,
					 String dialogDescription,
					 String tabText,
					 boolean editable) {
	this(id, displayText, value, flags);

	_dialogTitle = dialogTitle;
	_dialogDescription = dialogDescription;
	_tabText = tabText;

	_editable = editable;
    }



    /**
     * The constructor starts the copy from the default value. Setting the current value afterwards
     * therefore leaves the default as the copy's old value whenever the two differ.
     */
    public Object clone() {
	NsMultiLineTextPropertyField aClone = new NsMultiLineTextPropertyField( getId(),
										getDisplayText(),
										getDefaultFieldValue(),
										getFlags(),
										_dialogTitle,
										_dialogDescription,
										_tabText,
										_editable );

	aClone.setFieldValue(getFieldValue());
	// Passes the source's flags again, after the constructor has ORed them onto the initial ones.
	aClone.resetFlags(getFlags());

	return aClone;
    }



    public NsTagValueRepresentation flatten() {
	NsTagValueRepresentation retval = super.flatten();

	retval.addTag("dialogTitle", _dialogTitle);
	retval.addTag("dialogDescription", _dialogDescription);
	retval.addTag("editable", _editable);
	retval.addTag("tabText", _tabText);

	retval.addTag("value", currentValue);

	return retval;
    }



    public Serializable inflate(NsTagValueRepresentation tagValues) {
	super.inflate(tagValues);

	_dialogTitle = tagValues.getValue("dialogTitle");
	// Each dialog attribute missing from the tags is taken from _metaData, which must then be a
	// NsMultiLineTextPropertyField or the cast throws ClassCastException. With no metadata, the
	// attribute stays null.
	if (_dialogTitle == null)
	    if (_metaData != null)
		_dialogTitle = ((NsMultiLineTextPropertyField)_metaData)._dialogTitle;
	_dialogDescription = tagValues.getValue("dialogDescription");
	if (_dialogDescription == null)
	    if (_metaData != null)
		_dialogDescription = ((NsMultiLineTextPropertyField)_metaData)._dialogDescription;

	// A boolean cannot be null to signal absence, so hasTag is checked instead; without the tag or
	// metadata, editable falls back to true.
	if (tagValues.hasTag("editable"))
	    _editable = tagValues.getBoolean("editable");
	else
	    if (_metaData != null)
		_editable = ((NsMultiLineTextPropertyField)_metaData)._editable;
	    else
		_editable = true;
	_tabText = tagValues.getValue("tabText");
	if (_tabText == null)
	    if (_metaData != null)
		_tabText = ((NsMultiLineTextPropertyField)_metaData)._tabText;

	// Unlike the dialog attributes, the value has no metadata fallback.
	currentValue = tagValues.getString("value");

	return this;
    }


    
    public int getFieldType()
    {
        return fieldTypeMultiLineText;
    }

    public String getFieldValue()
    {
        return currentValue;
    }

    public boolean setFieldValue(String v)
    {
        // Null is refused and an unchanged value is not recorded, so a false result means nothing
        // changed and _oldValue still holds the earlier text.
        if(v==null)
            return false;
        if(v.equals(currentValue))
            return false;
        _oldValue = currentValue;
        currentValue = v;
        return true;
    }

  

    /** XML methods **/
    
    public String toXML( String indent, boolean useShortNames ) {
	StringBuffer retval = new StringBuffer();
	String multilinetextfield = null;
	String dialogdescription = null;
	String dialogtitle = null;
	String tabtext = null;
	String editable = null;

	// fromXML must be called with the same short-or-long choice to find these attributes.
	if (useShortNames)
	    {
		multilinetextfield = "mtf";
		dialogdescription = "dides";
		dialogtitle = "diti";
		tabtext = "ttx";
		editable = "ed";
	    }
	else
	    {
		multilinetextfield = "multilinetextfield";
		dialogdescription = "dialogdescription";
		dialogtitle = "dialogtitle";
		tabtext = "tabtext";
		editable = "editable";
	    }

	// With long names the output looks like <multilinetextfield ... dialogdescription="..."
	// dialogtitle="..." tabtext="..." editable="yes" value="..."/>, after the attributes from
	// getGenericXML.
	retval.append(indent).append("<").append(multilinetextfield).append(" ").append(getGenericXML("", useShortNames));
	retval.append(" ").append(dialogdescription).append("=\"").append(XmlMunger.convertToXml(_dialogDescription)).append("\" ");
	retval.append(dialogtitle).append("=\"").append(XmlMunger.convertToXml(_dialogTitle)).append("\" ");
	retval.append(tabtext).append("=\"").append(XmlMunger.convertToXml(_tabText)).append("\" ");
	retval.append(editable).append("=\"").append(_editable ? "yes" : "no").append("\" ");
	retval.append("value=\"").append(XmlMunger.convertToXml(getFieldValue())).append("\"");
	retval.append("/>").append("\n");

	return retval.toString();
    }

    public static NsMultiLineTextPropertyField fromXML(Node propertyFieldsNode, boolean useShortNames) {
	String id = null;
	String displayText = null;
	String value = null;
	String defaultValue = null;
	long flags = 0L;

	String dialogTitle = null;
	String dialogDescription = null;
	String tabtext = null;
	boolean editable = true;

	NamedNodeMap attributes = propertyFieldsNode.getAttributes();

	// Every attribute read here must be present: a missing one makes getNamedItem return null and
	// getValue throw NullPointerException.
	id = ((Attr)attributes.getNamedItem("id")).getValue();
	displayText = XmlMunger.restoreFromXml(((Attr)attributes.getNamedItem("text")).getValue());
	value = XmlMunger.restoreFromXml(((Attr)attributes.getNamedItem("value")).getValue());
	defaultValue =
	    XmlMunger.restoreFromXml(((Attr)attributes.getNamedItem((useShortNames ? "def" : "default"))).getValue());
	dialogTitle = XmlMunger.restoreFromXml(((Attr)attributes.getNamedItem((useShortNames ? "diti" : "dialogtitle"))).getValue());
	dialogDescription =
	    XmlMunger.restoreFromXml(((Attr)attributes.getNamedItem((useShortNames ? "dides" : "dialogdescription"))).getValue());
	tabtext = XmlMunger.restoreFromXml(((Attr)attributes.getNamedItem((useShortNames ? "ttx" : "tabtext"))).getValue());
	// Only the exact text "yes" reads as editable; anything else, including "Yes", gives false.
	editable = ((Attr)attributes.getNamedItem((useShortNames ? "ed" : "editable"))).getValue().equals("yes");

	// now get flags
	NsMultiLineTextPropertyField retval = null;
	if (useShortNames)
	    {
		// Short-name XML holds the flags as a decimal long in "flags", while long-name XML is
		// decoded by flagsFromXML.
		flags = Long.parseLong(((Attr)attributes.getNamedItem("flags")).getValue());
		retval  = new NsMultiLineTextPropertyField( id, displayText, defaultValue, flags, dialogTitle, dialogDescription, tabtext, editable);
		retval.setFlags(flags);
	    }
	else
	    {
		flags = NsPropertyField.flagsFromXML(attributes);
		String runtimeClassString =  ((Attr)attributes.getNamedItem("runtimeclass")).getValue();
		try {
		    // The runtimeclass attribute names the class to create through its public no-argument
		    // constructor, so a subclass can be restored. If that fails, each catch below logs the
		    // error and builds a plain NsMultiLineTextPropertyField from the same attributes.
		    retval = (NsMultiLineTextPropertyField)Class.forName(runtimeClassString).newInstance();
		    retval.setId(id);
		    retval.setDisplayText(displayText);
		    retval.setDefaultFieldValue(defaultValue);
		    retval.setFlags(flags);

		    retval._dialogTitle = dialogTitle;
		    retval._dialogDescription = dialogDescription;
		    retval._tabText = tabtext;
		    retval._editable = editable;
		}
		catch (ClassNotFoundException e) {
		    NsLog.error("ClassNotFoundException caught in NsMultiLineTextPropertyField::fromXML()",
				e);
		    retval  = new NsMultiLineTextPropertyField( id,
								displayText,
								defaultValue,
								flags,
								dialogTitle,
								dialogDescription,
								tabtext,
								editable);

		}
		catch (InstantiationException e) {
		    NsLog.error("InstantiationException caught in NsMultiLineTextPropertyField::fromXML()",
				e);
		    retval  = new NsMultiLineTextPropertyField( id,
								displayText,
								defaultValue,
								flags,
								dialogTitle,
								dialogDescription,
								tabtext,
								editable);

		}
		catch (IllegalAccessException e) {
		    NsLog.error("IllegalAccessException caught in NsMultiLineTextPropertyField::fromXML()",
				e);
		    retval  = new NsMultiLineTextPropertyField( id,
								displayText,
								defaultValue,
								flags,
								dialogTitle,
								dialogDescription,
								tabtext,
								editable);

		}
	    }
	// The current value is set last, on whichever object was built; a null value is ignored by
	// setFieldValue.
	retval.setFieldValue(value);

	return retval;
    }


    public boolean visit(PropertySetVisitor visitor,  Object obj) throws Exception
    {
	// Double dispatch: the visitor's visitMultiLineTextField decides the action, and its result is
	// returned.
	return visitor.visitMultiLineTextField(this, obj);
    }

    
}

/*
 * Fills one XmlObject type description from an NML document and records its superclasses with the
 * TypeFactory. startElement dispatches on the String.hashCode of each element name: row and table
 * open a pooled PropertyData that later field elements add to, and choice and radio open a pooled
 * FieldData that option elements fill. endElement turns the open holder into property or field
 * objects and returns it to its pool. endDocument hands every collected list to the instance and
 * gives the four pooled vectors back. Field elements therefore need an enclosing row or table, and
 * option needs an enclosing choice or radio.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.ObjectPool;
import com.jalrilor.util.ResettableVector;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;

class NewInstanceHandler
    extends HandlerBase
    implements NMLConstants
{
    private TypeFactory _typeFactory;
    private XmlObject _instance;
    private Vector _signatureVector;
    private Vector _orderedTableVector;
    private ResettableVector _baseClassVector;
    private ResettableVector _defaultVector;
    private ResettableVector _acceptsVector;
    private ResettableVector _propertyVector;
    /**
     * Id from the last group start tag. It is not cleared when the group ends, so later rows and
     * tables keep it until the next group.
     */
    private String _groupID;
    /**
     * Type names already handled, with each name as both key and value, shared with the caller; it
     * stops a type from being processed twice by extends.
     */
    private Hashtable _isaMap;
    /**
     * Holder for the row or table currently open; field elements add to its fieldVector.
     */
    private PropertyData _pdata;
    /**
     * Holder for the choice or radio currently open; it is null between them.
     */
    private FieldData _fdata;
    private ObjectPool _vectorPool;
    private ObjectPool _propertyDataPool;
    private ObjectPool _fieldDataPool;
    private Vector _hyperLinkVector;

    /**
     * Attribute values are compared with these by hash, the same way element names are.
     */
    private static final int
	yesCode = "yes".hashCode(),
	noCode  = "no".hashCode();

    NewInstanceHandler(TypeFactory typeFactory, XmlObject instance,
		       Hashtable isaMap, ObjectPool vectorPool,
		       ObjectPool fieldDataPool, ObjectPool propertyDataPool)
    {
	_typeFactory = typeFactory;
	_instance = instance;
	_isaMap = isaMap;
	_vectorPool = vectorPool;
	// These three plain Vectors go to the instance as they are. The four pooled ones are copied
	// into arrays and returned to the pool in endDocument.
	_signatureVector = new Vector();
	_orderedTableVector = new Vector();
	_acceptsVector = (ResettableVector)_vectorPool.getObject();
	_defaultVector = (ResettableVector)_vectorPool.getObject();
	_baseClassVector = (ResettableVector)_vectorPool.getObject();
	_propertyVector = (ResettableVector)_vectorPool.getObject();
	_propertyDataPool = propertyDataPool;
	_fieldDataPool = fieldDataPool;
	_hyperLinkVector = new Vector();
    }

    public void startElement(String name, AttributeList atts)
    {
	if (name.hashCode() == type_code)
	{
	    String
		typeName   = atts.getValue(id),
		parentName = atts.getValue(paletteParent);
	    // abstract counts only for the exact value "true". Registering the type's own name makes a
	    // later extends of it do nothing.
	    _instance.reset(("true".equals(atts.getValue(isAbstract))),
			   typeName, atts.getValue(text),
			   atts.getValue(autotext), atts.getValue(icon), parentName);
	    _isaMap.put(typeName, typeName);
	}
	else if (name.hashCode() == extend_code)
	{
	    String extendName = atts.getValue(model);
	    // A base already in the map is skipped. Otherwise the base is requested from the factory,
	    // and each of its superclasses not yet seen is recorded before the base itself. On
	    // ClassNotFoundException the name stays in the map but is not added to the vector, and
	    // parsing goes on.
	    if (!_isaMap.containsKey(extendName))
	    {
		_isaMap.put(extendName, extendName);
		try
		{
		    _typeFactory.getInstance(extendName);
		    String[] supers = _typeFactory.getSuperClasses(extendName);
		    for (int i = 0; i < supers.length; i++)
			if (!_isaMap.containsKey(supers[i]))
			{
			    _isaMap.put(supers[i], supers[i]);
			    _baseClassVector.addElement(supers[i]);
			}
		    _baseClassVector.addElement(extendName);
		} // try
		catch (ClassNotFoundException e)
		{
		    System.err.println("Unable to find base model: " +
				       extendName + " of model: " +
				       _instance.getTypeName());
		    e.printStackTrace();
		}
	    }
	}
	else if (name.hashCode() == sigelement_code)
	    _signatureVector.addElement(atts.getValue(key));
	else if (name.hashCode() == child_code)
	{
	    String typeName = atts.getValue(NMLConstants.name);
	    // min, max and default are required, because parseInt and parseLong throw when a value is
	    // missing.
	    int min = parseInt(atts.getValue(NMLConstants.min)),
		max = parseInt(atts.getValue(NMLConstants.max));
	    long defaultValue = parseLong(atts.getValue(defaultTag));
	    // Bits 1, 2, 4, 8 and 16 start set. moveable yes clears 8, deleteable no clears 1,
	    // renameable no clears 2 and referenceOnly yes adds 0x20, so moveable yes with deleteable
	    // no gives 22. All four attributes must be present, since their values are hashed
	    // directly.
	    long flags = 31L;
	    if (atts.getValue(moveable).hashCode() == yesCode)
		flags &= ~8L;
	    if (atts.getValue(deleteable).hashCode() == noCode)
		flags &= ~1L;
	    if (atts.getValue(renameable).hashCode() == noCode)
		flags &= ~2L;
	    if (atts.getValue(referenceOnly).hashCode() == yesCode)
		flags |= 0x20L;
	    // Default copies are made only when the count lies within min and max. Default 2 with min
	    // 0 and max 5 adds two DefaultObjects; default 7 with max 5 adds none.
	    if (defaultValue > 0 && defaultValue >= min && defaultValue <= max)
		for (int i = 0; i < defaultValue; i++)
		    _defaultVector.addElement(new DefaultObject(typeName, flags));
	    // The AcceptsObject is recorded whatever the default; max is passed before min.
	    _acceptsVector.addElement(new AcceptsObject(typeName, max, min, flags));
	}
	else if (name.hashCode() == url_code)
	    _hyperLinkVector.addElement(new NsHyperLink(atts.getValue(link),
							atts.getValue(text)));
	else if (name.hashCode() == group_code)
	    _groupID = atts.getValue(id);
	else if (name.hashCode() == row_code)
	{
	    _pdata = (PropertyData)_propertyDataPool.getObject();
	    _pdata.ID = atts.getValue(id);
	    _pdata.displayText = atts.getValue(text);
	    _pdata.group = _groupID;
	}
	else if (name.hashCode() == table_code)
	{
	    _pdata = (PropertyData)_propertyDataPool.getObject();
	    _pdata.ID = atts.getValue(id);
	    _pdata.displayText = atts.getValue(text);
	    _pdata.min = parseInt(atts.getValue(min));
	    _pdata.max = parseInt(atts.getValue(max));
	    _pdata.group = _groupID;
	    // The ordered attribute must be present, because its value is hashed directly.
	    _pdata.ordered = (atts.getValue(ordered).hashCode() == yesCode);
	}
	else if (name.hashCode() == integer_code)
	{
	    final String defaultString = atts.getValue(defaultTag);
	    // An empty default means there is none and leaves 0; radix, min and max must be present.
	    boolean hasDefault = !"".equals(defaultString);
	    long defaultValue = 0;
	    if (hasDefault)
		defaultValue = parseLong(defaultString);

	    String fName = atts.getValue(id);
	    NsPropertyField pf = new NumericField(fName, atts.getValue(text),
	      parseInt(atts.getValue(radix)), hasDefault, defaultValue,
	      parseLong(atts.getValue(min)), parseLong(atts.getValue(max)),
	      0);
	    pf.setFlags(getFieldFlags(atts));
	    // Help text is keyed by property ID and field ID joined with a dot, so row net and field
	    // port give net.port; this needs an open row or table.
	    _instance.setHelpText(1, _pdata.ID + "." + fName,
				  atts.getValue(help));
	    _pdata.fieldVector.addElement(pf);
	}
	else if (name.hashCode() == text_code)
	{
	    String fieldName = atts.getValue(id);
	    NsPropertyField pf = null;
	    String editMask = null;
	    String editString = atts.getValue(format);
	    // Without a format attribute, a plain text field is built; otherwise the format becomes an
	    // edit mask. Both the default and the mask pass through convertString.
	    if (editString == null)
		pf = new NsTextPropertyField(
		    fieldName, atts.getValue(text),
		    convertString(atts.getValue(defaultTag)), 0);
	    else
	    {
	        editMask = convertString(editString);
		pf = new EditMaskPropertyField(
		    fieldName, atts.getValue(text),
		    convertString(atts.getValue(defaultTag)),
		    editMask, 0);
	    }
	    pf.setFlags(getFieldFlags(atts));
	    _instance.setHelpText(1, _pdata.ID + "." + fieldName,
				  atts.getValue(help));
	    _pdata.fieldVector.addElement(pf);
	}
	else if (name.hashCode() == bool_code)
	{
	    String fieldName = atts.getValue(id);
	    NsPropertyField pf =
		new NsBooleanPropertyField(fieldName,
					   atts.getValue(text),
					   atts.getValue(defaultTag), 0);
	    pf.setFlags(getFieldFlags(atts));
	    _instance.setHelpText(1, _pdata.ID + "." + fieldName,
				  atts.getValue(help));
	    _pdata.fieldVector.addElement(pf);
	}
	else if (name.hashCode() == multiline_code)
	{
	    String fieldName = atts.getValue(id);
	    NsPropertyField pf = new NsMultiLineTextPropertyField(
		fieldName, atts.getValue(text),
		convertString(atts.getValue(defaultTag)), 0);
	    pf.setFlags(getFieldFlags(atts));
	    _instance.setHelpText(1, _pdata.ID + "." + fieldName,
				  atts.getValue(help));
	    _pdata.fieldVector.addElement(pf);
	}
	else if (name.hashCode() == choice_code)
	{
	    atts.getValue(flags);
	    final String fieldName = atts.getValue(id);
	    // The field is built only when the element ends, after its option children have added
	    // their text to choiceVector.
	    _fdata = (FieldData)_fieldDataPool.getObject();
	    _fdata.ID = fieldName;
	    _fdata.displayText = atts.getValue(text);
	    _fdata.defaultValue = atts.getValue(defaultTag);
	    _fdata.flags = getFieldFlags(atts);
	    _instance.setHelpText(1, _pdata.ID + "." + _fdata.ID,
				  atts.getValue(help));
	}
	else if (name.hashCode() == radio_code)
	{
	    atts.getValue(flags);
	    final String fieldName = atts.getValue(id);
	    _fdata = (FieldData)_fieldDataPool.getObject();
	    _fdata.ID = fieldName;
	    _fdata.displayText = atts.getValue(text);
	    _fdata.defaultValue = atts.getValue(defaultTag);
	    _fdata.flags = getFieldFlags(atts);
	    _instance.setHelpText(1, _pdata.ID + "." + _fdata.ID,
				  atts.getValue(help));
	}
	else if (name.hashCode() == option_code)
	    _fdata.choiceVector.addElement(atts.getValue(text));
    } // startElement(String, AttributeList)

    /**
     * Replaces the two-char escapes \n, \r and \t with their control characters, while other
     * backslash pairs and a trailing backslash stay as they are. After each replacement the length
     * is re-read, and scanning resumes past the inserted character, so a\tb becomes a, tab, b.
     */
    private String convertString(String in)
    {
	if (in == null)
	    return in;
	int length = in.length();
	String returnValue = in;
	for (int i = 0; i < length; i++)
	{
	    if (returnValue.charAt(i) == '\\' && i + 1 < length)
		switch (returnValue.charAt(i + 1))
		{
		    case 'n':
			returnValue = returnValue.substring(0, i) + "\n" +
			    returnValue.substring(i + 2);
			length = returnValue.length();
		        break;
		    case 'r':
			returnValue = returnValue.substring(0, i) + "\r" +
			    returnValue.substring(i + 2);
			length = returnValue.length();
			break;
		    case 't':
			returnValue = returnValue.substring(0, i) + "\t" +
			    returnValue.substring(i + 2);
			length = returnValue.length();
			break;
		}
	}
	return returnValue;
    } // convertString(String)

    /**
     * Reads decimal, or hex after a lowercase 0x prefix: "0x1F" gives 31, while "0X1F" fails. A
     * null value throws NumberFormatException.
     */
    private int parseInt(String number)
    {
	if (number == null)
	    throw new NumberFormatException("Null value passed to parseInt");
	final int length = number.length();
	int radix = 10;
	if (length > 1 && number.charAt(0) == '0' && number.charAt(1) == 'x')
	{
	    radix = 16;
	    number = number.substring(2);
	}
	return Integer.parseInt(number, radix);
    } // parseInt(String)

    private long parseLong(String number)
    {
	if (number == null)
	    throw new NumberFormatException("Null value passed to parseLong");
	final int length = number.length();
	int radix = 10;
	if (length > 1 && number.charAt(0) == '0' && number.charAt(1) == 'x')
	{
	    radix = 16;
	    number = number.substring(2);
	}
	return Long.parseLong(number, radix);
    } // parseLong(String)

    /**
     * Starts from IS_VALID and adds one bit per attribute. required no gives BLANK_ALLOWED and
     * enabled no gives DISABLED, while secret, visible, confirmed or advanced set to yes give
     * their own bits. A missing attribute adds nothing.
     */
    private long getFieldFlags(AttributeList atts)
    {
	String secretString = atts.getValue(secret),
	    visibleString = atts.getValue(visible),
	    enabledString = atts.getValue(enabled),
	    advancedString = atts.getValue(advanced),
	    confirmedString = atts.getValue(confirmed),
	    requiredString = atts.getValue(required);
	long returnFlags = NsPropertyField.IS_VALID;
	if (requiredString != null && requiredString.hashCode() == noCode)
	    returnFlags |= NsPropertyField.BLANK_ALLOWED;
	if (secretString != null && secretString.hashCode() == yesCode)
	    returnFlags |= NsPropertyField.SECRET;
	if (visibleString != null && visibleString.hashCode() == yesCode)
	    returnFlags |= NsPropertyField.IS_VISIBLE;
	if (enabledString != null && enabledString.hashCode() == noCode)
	    returnFlags |= NsPropertyField.DISABLED;
	if (confirmedString != null && confirmedString.hashCode() == yesCode)
	    returnFlags |= NsPropertyField.CONFIRMED;
	if (advancedString != null && advancedString.hashCode() == yesCode)
	    returnFlags |= NsPropertyField.IS_ADVANCED;
	return returnFlags;
    } // getFieldFlags(AttributeList)

    public void endElement(String name)
    {
	if (name.hashCode() == choice_code)
	{
	    // ID, display text and default are copied into new Strings before the FieldData goes back
	    // to the pool below.
	    String id = new String(_fdata.ID);
	    String txt = new String(_fdata.displayText);
	    Vector cv = _fdata.choiceVector;
	    String defaultText =
		(_fdata.defaultValue == null) ? null :
		new String(_fdata.defaultValue);
	    NsPropertyField pf =
		new NsChoicePropertyField(id, txt, cv, defaultText, 0);
	    pf.setFlags(_fdata.flags);
	    _pdata.fieldVector.addElement(pf);
	    // putObject() to be done by test down below
	}
	else if (name.hashCode() == radio_code)
	{
	    NsPropertyField pf =
		new RadioButtonPropertyField(_fdata.ID,
					     _fdata.displayText,
					     _fdata.choiceVector,
					     _fdata.defaultValue, 0);
	    pf.setFlags(_fdata.flags);
	    _pdata.fieldVector.addElement(pf);
	}
	else if (name.hashCode() == table_code)
	{
	    NsMultipleProperty prop =
		new NsMultipleProperty(_pdata.ID, _pdata.displayText,
				       _pdata.fieldVector, _pdata.min,
				       _pdata.max, _pdata.group);
	    _propertyVector.addElement(prop);
	    // Ordered tables are also listed separately for the instance. The PropertyData goes back
	    // to the pool once its values are in the property.
	    if (_pdata.ordered)
		_orderedTableVector.addElement(prop);
	    _propertyDataPool.putObject(_pdata);
	}
	else if (name.hashCode() == row_code)
	{
	    NsSingleProperty prop = new NsSingleProperty(
		_pdata.ID, _pdata.displayText, _pdata.fieldVector,
		_pdata.group);
	    _propertyVector.addElement(prop);
	    _propertyDataPool.putObject(_pdata);
	}

	// Only choice and radio set _fdata, so for the other field tags the null test makes this do
	// nothing. Clearing it marks that no choice or radio is open.
	if ((name.hashCode() == choice_code ||
	     name.hashCode() == integer_code ||
	     name.hashCode() == bool_code ||
	     name.hashCode() == text_code ||
	     name.hashCode() == multiline_code ||
	     name.hashCode() == radio_code) &&
	    _fdata != null)
	{
	    _fieldDataPool.putObject(_fdata);
	    _fdata = null;
	}
    } // endElement(String)

    public void endDocument()
    {
	_instance.setSignatureVector(_signatureVector);
	_instance.setOrderedTableVector(_orderedTableVector);
	// Superclasses go to the factory under this type's name, in the order the extends elements
	// gathered them.
	String supers[] = new String[_baseClassVector.size()];
	_baseClassVector.copyInto(supers);
	_typeFactory.setSuperClasses(_instance.getTypeName(), supers);
	DefaultObject[] defaults = new DefaultObject[_defaultVector.size()];
	_defaultVector.copyInto(defaults);
	_instance.setDefaults(defaults);
	AcceptsObject[] accepts = new AcceptsObject[_acceptsVector.size()];
	_acceptsVector.copyInto(accepts);
	_instance.setAccepts(accepts);
	NsProperty[] properties = new NsProperty[_propertyVector.size()];
	_propertyVector.copyInto(properties);
	_instance.setProperties(properties);
	_instance.setHyperLinkVector(_hyperLinkVector);
	// final cleanup
	_vectorPool.putObject(_acceptsVector);
	_vectorPool.putObject(_defaultVector);
	_vectorPool.putObject(_baseClassVector);
	_vectorPool.putObject(_propertyVector);
    } // endDocument

} // class NewInstanceHandler

package com.jalrilor.configurator.server;
import com.jalrilor.configurator.common.ButtonField;
import com.jalrilor.configurator.common.DateField;
import com.jalrilor.configurator.common.DigitalClockField;
import com.jalrilor.configurator.common.EditMaskPropertyField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.RadioButtonPropertyField;
import com.jalrilor.util.NsLog;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Storage that loads property sets through named prepared statements, defined on first use with
 * CREATE STATEMENT and run with EXECUTE STATEMENT.
 */
public class CloudscapeStorage extends Storage {

    /**
     * Static, so one lock covers every instance; it serialises both the broken-name lookup and the
     * define-or-prepare step for named statements.
     */
    private static Integer spsLock = new Integer(2); // lock for access to broken statements Vector
    /**
     * Names are stored upper-cased, so every lookup must upper-case the candidate name first.
     */
    private static Vector brokenStatements = new Vector(); // upper-case names of statements known to be broken


    /**
    * Gets the PropertySet associated with the specified key and version.
    * @param key the key of the PropertySet.
    * @param versionID the version of the PropertySet.
    * @param con the connection used to read the properties and justifications.
    * @return the PropertySet, or null if there are no properties.
    */
    public PropertySet getPropertySet(NsKey key, long versionID, Connection con) {

        // Stays null until the first property is found, so a key with no single and no multiple
        // properties returns null rather than an empty set.
        PropertySet ps = null; // the property set

        // read all the single properties
        Vector singleProperties = getSingleProperties(key, versionID, con, true);
        NsSingleProperty prop = null;
        for (int i = 0; singleProperties != null && i < singleProperties.size(); i++) {
            if (ps == null)
                ps = new PropertySet();
            prop = (NsSingleProperty)singleProperties.elementAt(i);
            ps.addElement(prop);
        }

        // read all the multiple properties
        Vector multipleProperties = getMultipleProperties(key, versionID, con, true);
        NsMultipleProperty multiProp = null;
        for (int i = 0; multipleProperties != null && i < multipleProperties.size(); i++) {

            if (ps == null)
                ps = new PropertySet();
            multiProp = (NsMultipleProperty)multipleProperties.elementAt(i);
            ps.addElement(multiProp);
        }

        // Sub-properties and fields are read only when at least one property exists, so an empty
        // key never opens the second connection.
        if (ps == null) // no properties, so there is no PropertySet
            return null;

        // set up JDBC state variables
        Connection readCon = getNewConnection(true);
        PreparedStatement statement = null;
        ResultSet result = null;

        try {
            String statementName = null;
            String sqlString = null;

            // get all the sub-properties
            Hashtable allSubProps = new Hashtable();
            // The lock spans only name selection and preparation; executing the query happens
            // outside it.
            synchronized (spsLock) {

                statementName = "getAllSubProperties";
                int index = 0;
                // Picks the first name not marked broken, e.g. with GETALLSUBPROPERTIES and
                // GETALLSUBPROPERTIES0 listed, the name becomes getAllSubProperties1.
                while (brokenStatements.contains(statementName.toUpperCase())) // if currently defined command is broken, try another statement name
                    statementName = new StringBuffer().append("getAllSubProperties").append(index++).toString();

                // Preparing EXECUTE STATEMENT fails while the named statement is undefined; the
                // catch defines it and prepares once more, and a second failure reaches the outer
                // SQLException handler.
                try {
                    statement = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString());
                } catch (SQLException e) { // statement has not yet been defined, so define it
                    sqlString =
                        "select propertyKey, subPropertyIndex, deleted, added, deletable" + 
                        " from SubProperty" + 
                        " where propertySetKey = ?" + 
                        " order by subPropertyIndex";
                    // Defining a statement writes to the database, so the connection is made
                    // writable first.
                    readCon.setReadOnly(false);
                    Statement s = readCon.createStatement();
                    s.execute(new StringBuffer().append("CREATE STATEMENT ").append(statementName).append(" AS ").append(sqlString).toString()); // define statement
                    statement = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString()); // try executing statement again
                }
            }
            statement.setLong(1, key.getObject()); // supply the propertySetKey
            result = statement.executeQuery();

            NsSubProperty subProp = null;
            // Rows come ordered by subPropertyIndex, so each per-property Vector holds its
            // sub-properties in index order, with negative (reference) indexes first.
            while (result.next()) {

                long propertyKey = result.getLong(1);
                int subPropertyIndex = result.getInt(2);

                subProp = new NsSubProperty(new Vector());
                subProp.setPropertyKey(propertyKey);
                subProp.setSubPropertyIndex(subPropertyIndex);
                // Flags are stored as integers; any positive value means true, zero or negative
                // means false.
                subProp.deleted = result.getInt(3) > 0;
                subProp.added = result.getInt(4) > 0;
                subProp.deletable = result.getInt(5) > 0;

                // Sub-properties are grouped by propertyKey; Long keys compare by value, so every
                // row with the same key lands in the same Vector.
                Vector subProps = (Vector)allSubProps.get(new Long(propertyKey));
                if (subProps == null) {
                    subProps = new Vector();
                    allSubProps.put(new Long(propertyKey), subProps);
                }

                subProps.addElement(subProp);
            }

            // get all the property fields
            Hashtable allFields = new Hashtable();
            // Same naming and define-on-failure scheme as for getAllSubProperties.
            synchronized (spsLock) {

                statementName = "getAllFields";
                int index = 0;
                while (brokenStatements.contains(statementName.toUpperCase())) // if currently defined command is broken, try another statement name
                    statementName = new StringBuffer().append("getAllFields").append(index++).toString();

                try {
                    statement = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString());
                } catch (SQLException e) { // statement has not yet been defined, so define it
                    sqlString =
                        "select propertyKey, subPropertyIndex, fieldIndex, propertyFieldKey, id, title, flags, stringValue, numericValue, defaultValue, oldValue," + 
                        " minValue, maxValue, radix, formattedText, fieldType, justificationCount" + 
                        " from PropertyField" + 
                        " where propertySetKey = ?" + 
                        " order by fieldIndex";
                    readCon.setReadOnly(false);
                    Statement s = readCon.createStatement();
                    s.execute(new StringBuffer().append("CREATE STATEMENT ").append(statementName).append(" AS ").append(sqlString).toString()); // define statement
                    statement = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString()); // try executing statement again
                }
            }
            statement.setLong(1, key.getObject()); // supply the propertySetKey
            result = statement.executeQuery();

            // Rows are ordered by fieldIndex across the whole set, so each per-property Vector
            // keeps field order, and the position in that Vector becomes the field's position when
            // fields are attached below.
            while (result.next()) {

                long propertyKey = result.getLong(1);
                Vector fields = (Vector)allFields.get(new Long(propertyKey));
                if (fields == null) {
                    fields = new Vector();
                    allFields.put(new Long(propertyKey), fields);
                }

                int subPropertyIndex = result.getInt(2);
                result.getInt(3); // fieldIndex is not needed, the rows are already ordered by it
                long propertyFieldKey = result.getLong(4);
                String id = result.getString(5);
                String title = result.getString(6);
                long flags = result.getLong(7);
                String stringValue = result.getString(8);
                long numericValue = result.getLong(9);
                String defaultValue = result.getString(10);
                result.getString(11); // oldValue is not needed
                long minValue = result.getLong(12);
                long maxValue = result.getLong(13);
                int radix = result.getInt(14);
                String formattedText = result.getString(15);
                int fieldType = result.getInt(16);
                // A positive justificationCount triggers a justification read; otherwise an empty
                // Hashtable is set, so justifications are never null.
                boolean lookForJustifications = (result.getInt(17) > 0);

                ButtonField bf = null;
                DateField df = null;
                DigitalClockField dcf = null;
                EditMaskPropertyField emf = null;
                NsBooleanPropertyField bpf = null;
                NsChoicePropertyField cpf = null;
                NsMultiLineTextPropertyField mltf = null;
                RadioButtonPropertyField rbpf = null;
                NsTextPropertyField tf = null;
                NumericField nf = null;
                Vector choices = null;
                StringTokenizer tok = null;
                String token = null;

                // Field type codes run from 0 to 10; any other code matches no case and the row is
                // skipped. Code 1 throws UnsupportedOperationException, which is not an
                // SQLException, so it leaves the method after the finally block closes readCon.
                switch (fieldType) {

                    case 0: // ButtonField
                        // For buttons, formattedText holds a class name; when it is empty or the
                        // class cannot be loaded or instantiated, a plain ButtonField is built
                        // from the same values.
                        if (formattedText != null && formattedText.length() > 0) { // if value is defined
                            try { // try to create object from classname that's stored in formattedText field
                                bf = (ButtonField)Class.forName(formattedText).newInstance();
                                ((NsPropertyField)bf).setId(id);
                                ((NsPropertyField)bf).setDisplayText(title);
                                bf.setFieldValue(stringValue);
                                ((NsPropertyField)bf).setFlags(flags); // sets flags to persisted value
                            } catch (ClassNotFoundException e) { // if class creation fails, create an object with default properties
                                bf = new ButtonField(id, title, stringValue, flags);
                            } catch (InstantiationException e) { // if class creation fails, create an object with default properties
                                bf = new ButtonField(id, title, stringValue, flags);
                            } catch (IllegalAccessException e) { // if class creation fails, create an object with default properties
                                bf = new ButtonField(id, title, stringValue, flags);
                            }
                        } else {
                            bf = new ButtonField(id, title, stringValue, flags);
                        }
                        ((NsPropertyField)bf).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)bf).setPropertyKey(propertyKey);
                        ((NsPropertyField)bf).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)bf).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(bf);
                        break;
                    case 1: // DiffField
                        throw new UnsupportedOperationException("Cloudscape::getPropertyFields() does not support DIFF fields yet!");
                    case 2: // DateField
                        // Declared here but reused by cases 3 and 8, because all cases share one
                        // scope; each case resets it to 0. A null or non-numeric defaultValue
                        // makes parseLong throw NumberFormatException, so the default stays 0.
                        long defaultLong = 0;
                        try {
                            defaultLong = Long.parseLong(defaultValue);
                        } catch (NumberFormatException e) { // keep the default of 0
                        }
                        df = new DateField(id, title, defaultLong, minValue, maxValue);
                        ((NsPropertyField)df).setFlags(flags); // set flags before the value
                        df.setNativeFieldValue(numericValue);
                        ((NsPropertyField)df).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)df).setPropertyKey(propertyKey);
                        ((NsPropertyField)df).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)df).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(df);
                        break;
                    case 3: // DigitalClockField
                        defaultLong = 0;
                        try {
                            defaultLong = Long.parseLong(defaultValue);
                        } catch (NumberFormatException e) { // keep the default of 0
                        }
                        dcf = new DigitalClockField(id, title, defaultLong, minValue, maxValue);
                        ((NsPropertyField)dcf).setFlags(flags); // set flags before the value
                        dcf.setNativeFieldValue(numericValue);
                        ((NsPropertyField)dcf).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)dcf).setPropertyKey(propertyKey);
                        ((NsPropertyField)dcf).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)dcf).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(dcf);
                        break; 
                    case 4: // MultiLineTextPropertyField
                        mltf = new NsMultiLineTextPropertyField(id, title, defaultValue);
                        ((NsPropertyField)mltf).setFlags(flags); // sets flags to persisted value
                        mltf.setFieldValue(formattedText);
                        ((NsPropertyField)mltf).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)mltf).setPropertyKey(propertyKey);
                        ((NsPropertyField)mltf).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)mltf).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(mltf);
                        break;
                    case 5: // EditMaskPropertyField
                        emf = new EditMaskPropertyField(id, title, defaultValue, formattedText);
                        ((NsPropertyField)emf).setFlags(flags); // sets flags to persisted value
                        emf.setFieldValue(stringValue);
                        ((NsPropertyField)emf).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)emf).setPropertyKey(propertyKey);
                        ((NsPropertyField)emf).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)emf).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(emf);
                        break;
                    case 6: // TextPropertyField
                        // As with buttons, formattedText may name a subclass to instantiate;
                        // otherwise the base text field is used.
                        if (formattedText != null && formattedText.length() > 0) { // if value is defined
                            try { // try to create object from classname that's stored in formattedText field
                                tf = (NsTextPropertyField)Class.forName(formattedText).newInstance();
                                ((NsPropertyField)tf).setId(id);
                                ((NsPropertyField)tf).setDisplayText(title);
                                ((NsPropertyField)tf).setDefaultFieldValue(defaultValue);
                            } catch (ClassNotFoundException e) { // if creation fails, default to super class
                                tf = new NsTextPropertyField(id, title, defaultValue);
                            } catch (InstantiationException e) { // if creation fails, default to super class
                                tf = new NsTextPropertyField(id, title, defaultValue);
                            } catch (IllegalAccessException e) { // if creation fails, default to super class
                                tf = new NsTextPropertyField(id, title, defaultValue);
                            }
                        } else {
                            tf = new NsTextPropertyField(id, title, defaultValue);
                        }
                        ((NsPropertyField)tf).setFlags(flags);
                        // Flag bit 1 marks a text field as encrypted; the value is decrypted only
                        // when it also looks encrypted, so a stored plain value passes through
                        // unchanged. Flags must be set before this test.
                        if (((NsPropertyField)tf).isSet(1L) && isStringEncrypted(stringValue)) // decrypt if necessary
                            stringValue = decryptString(stringValue);
                        tf.setFieldValue(stringValue);
                        ((NsPropertyField)tf).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)tf).setPropertyKey(propertyKey);
                        ((NsPropertyField)tf).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)tf).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(tf);
                        break;
                    case 7: // BooleanPropertyField
                        bpf = new NsBooleanPropertyField(id, title, defaultValue);
                        ((NsPropertyField)bpf).setFlags(flags); // sets flags to persisted value
                        bpf.setFieldValue(stringValue);
                        ((NsPropertyField)bpf).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)bpf).setPropertyKey(propertyKey);
                        ((NsPropertyField)bpf).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)bpf).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(bpf);
                        break;
                    case 8: // NumericPropertyField
                        defaultLong = 0;
                        try {
                            defaultLong = Long.parseLong(defaultValue);
                        } catch (NumberFormatException e) { // keep the default of 0
                        }
                        nf = new NumericField(id, title, radix, true, defaultLong, minValue, maxValue);
                        ((NsPropertyField)nf).setFlags(flags); // set flags before the value
                        nf.setFieldValue(numericValue);
                        ((NsPropertyField)nf).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)nf).setPropertyKey(propertyKey);
                        ((NsPropertyField)nf).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)nf).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(nf);
                        break;
                    case 9: // ChoicePropertyField
                        choices = new Vector();
                        // Choices are stored as newline-separated text; StringTokenizer skips
                        // empty tokens, so "a\n\nb" yields the two choices a and b.
                        tok = new StringTokenizer(formattedText, "\n");
                        while (tok.hasMoreTokens()) {
                            token = tok.nextToken();
                            choices.addElement(token);
                        }
                        cpf = new NsChoicePropertyField(id, title, choices, defaultValue);
                        ((NsPropertyField)cpf).setFlags(flags); // sets flags to persisted value
                        cpf.setFieldValue(stringValue);
                        ((NsPropertyField)cpf).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)cpf).setPropertyKey(propertyKey);
                        ((NsPropertyField)cpf).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)cpf).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(cpf);
                        break;
                    case 10: // RadioButtonPropertyField
                        choices = new Vector();
                        // Choices are parsed the same way as for choice fields.
                        StringTokenizer tokens = new StringTokenizer(formattedText, "\n");
                        while (tokens.hasMoreTokens()) {
                            token = tokens.nextToken();
                            choices.addElement(token);
                        }
                        rbpf = new RadioButtonPropertyField(id, title, choices, defaultValue);
                        ((NsPropertyField)rbpf).setFlags(flags); // sets flags to persisted value
                        rbpf.setFieldValue(stringValue);
                        ((NsPropertyField)rbpf).setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        ((NsPropertyField)rbpf).setPropertyKey(propertyKey);
                        ((NsPropertyField)rbpf).setSubPropertyIndex(subPropertyIndex);
                        ((NsPropertyField)rbpf).setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(rbpf);
                        break;
                
                }
            }

            // connect subproperties and fields to properties
            Object obj = null;
            // Second pass: fields and sub-properties are attached only after both queries finish,
            // because each query returns rows for the whole property set at once.
            for (int i = 0; i < ps.size(); i++) {

                obj = ps.elementAt(i);
                if (obj instanceof NsSingleProperty) {

                    NsSingleProperty sProp = (NsSingleProperty)obj;
                    long propertyKey = ((NsProperty)sProp).getPropertyKey();
                    Vector fields = (Vector)allFields.get(new Long(propertyKey));
                    // Single properties take all fields of their propertyKey, in fieldIndex order,
                    // at positions 0, 1, 2 and so on.
                    for (int k = 0; fields != null && k < fields.size(); k++) {
                        NsPropertyField field = (NsPropertyField)fields.elementAt(k);
                        sProp.addPropertyField(field, k);
                    }

                } else { // NsMultipleProperty

                    NsMultipleProperty mProp = (NsMultipleProperty)obj;
                    long propertyKey = ((NsProperty)mProp).getPropertyKey();
                    Vector subProps = (Vector)allSubProps.get(new Long(propertyKey));

                    for (int k = 0; subProps != null && k < subProps.size(); k++) {

                        subProp = (NsSubProperty)subProps.elementAt(k);
                        Vector fields = (Vector)allFields.get(new Long(propertyKey));

                        // Each sub-property scans all fields of its property and keeps those with
                        // a matching subPropertyIndex, numbering them from 0 per sub-property;
                        // e.g. fields with indexes -1, 0, 0, 1 give sub-property 0 two fields at
                        // positions 0 and 1.
                        for (int m = 0, index = 0; fields != null && m < fields.size(); m++) { // set the property fields on the subproperty
                            NsPropertyField field = (NsPropertyField)fields.elementAt(m);
                            if (field.getSubPropertyIndex() == subProp.getSubPropertyIndex()) {
                                subProp.addPropertyField(field, index);
                                index++;
                            }
                        }
                        // Only one reference sub-property is kept per multiple property; the
                        // others are appended in query order.
                        if (subProp.getSubPropertyIndex() < 0) // reference subprops have an index < 0
                            mProp.setReferenceSubProperty(subProp);
                        else
                            mProp.addSubProperty(subProp); // add the subprop to the multiple property
                    }
                }
            }

        } catch (SQLException e) {
            // The vendor error code is recorded in dbError before any other handling.
            dbError = e.getErrorCode();
            // On a timeout, readCon is closed here, and ps is returned as far as it was built, so
            // fields or sub-properties may be missing.
            if (checkForTimeout(e)) { // close the connection on the DBMS-side
                try {
                    readCon.close();
                } catch (SQLException f) {} // ignore
                singleProperties = getSingleProperties(key, versionID, con, false); // read the single properties again
                return ps;
            }
            // Any other SQL error is only logged, and the partly built ps is still returned below.
            NsLog.error(new StringBuffer().append("SQLException caught in CloudscapeStorage::getPropertySet():  (").append(e.getSQLState()).append(")").toString(), e);
        } finally {
            try {
                // The isClosed check skips cleanup when the timeout path has already closed
                // readCon. The result set and statement are closed before their connection.
                if (readCon != null && !readCon.isClosed()) {
                    if (result != null)
                        result.close();
                    if (statement != null)
                        statement.close();
                    readCon.close();
                }
            } catch (SQLException e) {
                NsLog.error(new StringBuffer().append("SQLException caught in CloudscapeStorage::getPropertySet() 'finally' clause:  (").append(e.getSQLState()).append(")").toString(), e);
            }
        }

        // Non-null here; it may be partial after a logged SQL error.
        return ps;
    }
}

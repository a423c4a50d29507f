package com.jalrilor.configurator.server;

import com.ixrolio.optivity.ncs.Justification;
import com.jalrilor.configurator.common.ButtonField;
import com.jalrilor.configurator.common.ClassBasedRequester;
import com.jalrilor.configurator.common.DateField;
import com.jalrilor.configurator.common.DigitalClockField;
import com.jalrilor.configurator.common.EditMaskPropertyField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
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
 * This class is the Cloudscape-specific implementation of a storage 
 * class
 */
public class CloudscapeStorage  extends Storage  {

	private static Integer spsLock = new Integer(2);
	private static Vector brokenStatements = new Vector();

	/**
	 * Loads the fields of one sub-property, in fieldIndex order, and builds one field object per
	 * row by fieldType. Each field's justifications are fetched with a separate query. On a
	 * timeout it retries once per timeout. Other SQL errors are logged, and the fields read so far
	 * are returned.
	 */
	private Vector getPropertyFields(long propertyKey, int subPropertyIndex, Connection con, boolean firstTime) {
        Connection readCon = getNewConnection(true);
        PreparedStatement statement = null;
        ResultSet result = null;

		Vector propertyFields = new Vector();

        try {
        	String statementName = "getPropertyFields";
        	// The shared static lock makes choosing a name and creating the statement one step, so
        	// two threads cannot both try to create the same stored statement.
        	synchronized (spsLock) {
				int index = 0;
				// Names are compared upper-cased, so entries in brokenStatements must be
				// upper-case to match. The first free name in the sequence "getPropertyFields",
				// "getPropertyFields0", "getPropertyFields1", and so on is used.
				while (brokenStatements.contains(statementName.toUpperCase())) {
					statementName = new StringBuffer().append("getPropertyFields").append(index++).toString();
				}
				// If executing the stored statement fails, it is treated as not existing yet. It
				// is then created and prepared again.
				try {
					statement = readCon.prepareStatement(new StringBuffer().
						append("EXECUTE STATEMENT ").
						append(statementName).toString());
				} catch (SQLException sqle) {
					String propertyFieldSelect = "select " +
						"fieldIndex, " +
						"propertyFieldKey, " +
						"id, title, flags, " +
						"stringValue, numericValue, " +
						"defaultValue, oldValue, " +
						"minValue, maxValue, " +
						"radix, formattedText, " +
						"fieldType, justificationCount " +
						"from PropertyField " +
						"where propertyKey = ? and " +
						"subPropertyIndex = ? order by fieldIndex";
					// The connection is switched out of read-only mode before CREATE STATEMENT,
					// because creating the statement changes the database.
					readCon.setReadOnly(false);
					Statement s = readCon.createStatement();
					s.execute(new StringBuffer().
						append("CREATE STATEMENT ").
						append(statementName).
						append(" AS ").
						append(propertyFieldSelect).toString());
					statement = readCon.prepareStatement(new StringBuffer().
						append("EXECUTE STATEMENT ").
						append(statementName).toString());
        		}
        	}
        	// Parameters bind in placeholder order, propertyKey first and subPropertyIndex second.
        	statement.setLong(1, propertyKey);
        	statement.setInt(2, subPropertyIndex);
        	result = statement.executeQuery();

            long propertyFieldKey = 0L;
            String id, title, stringValue, defaultValue, formattedText;
            long flags, numericValue, minValue, maxValue, defaultLong;
            Vector choices = null;
            int radix, fieldType;
            boolean lookForJustifications = false;

            // Column positions follow the select list above. That query text is used only when the
            // stored statement is first created. An existing statement with the same name keeps
            // its old text, so changing the columns here also means changing that statement.
            while (result.next()) {
                // fieldIndex and oldValue columns are read but not used
                result.getInt(1);
                propertyFieldKey = result.getLong(2);
                id = result.getString(3);
                title = result.getString(4);
                flags = result.getLong(5);
                stringValue = result.getString(6);
                numericValue = result.getLong(7);
                defaultValue = result.getString(8);
                result.getString(9);
                minValue = result.getLong(10);
                maxValue = result.getLong(11);
                radix = result.getInt(12);
                formattedText = result.getString(13);
                fieldType = result.getInt(14);
                // JDBC returns 0 for a NULL count, so a null or zero count skips the extra query
                // and the field gets an empty table.
                lookForJustifications = (result.getInt(15) > 0);

                switch (fieldType) {
					case 0 : { // Push button
						ButtonField bf = null;
						// formattedText may name a subclass to instantiate. If that class cannot
						// be found or created, the plain ButtonField is used instead.
						if (formattedText != null && formattedText.length() > 0) {
							try {
								bf = (ButtonField) Class.forName(formattedText).newInstance();
								bf.setId(id);
								bf.setDisplayText(title);
								bf.setFieldValue(stringValue);
								bf.setFlags(flags);
							} catch (ClassNotFoundException cnf) {
								bf = new ButtonField(id, title, stringValue, flags);
							} catch (InstantiationException ie) {
								bf = new ButtonField(id, title, stringValue, flags);
							} catch (IllegalAccessException iae) {
								bf = new ButtonField(id, title, stringValue, flags);
							}
						} else {
							bf = new ButtonField(id, title, stringValue, flags);
						}
						// getJustifications opens its own connection, so this result set stays
						// open while it runs.
						bf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						bf.setPropertyKey(propertyKey);
						bf.setSubPropertyIndex(subPropertyIndex);
						bf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(bf);
						break;
					}
					case 1 : {
						// This unchecked exception is not caught below, so a single row of this
						// type ends the whole load.
						throw new UnsupportedOperationException("Cloudscape::getPropertyFields() does not support DIFF fields yet!");
					}
					case 2 : { // Date
						defaultLong = 0L;
						// A null or non-numeric default becomes 0; for example, "abc" gives 0.
						try { defaultLong = Long.parseLong(defaultValue); } catch (NumberFormatException nfe) {}
						DateField df = new DateField(id, title, defaultLong, minValue, maxValue);
						df.setFlags(flags);
						df.setNativeFieldValue(numericValue);
						df.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						df.setPropertyKey(propertyKey);
						df.setSubPropertyIndex(subPropertyIndex);
						df.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(df);
						break;
					}
					case 3 : { // Digital Clock
						defaultLong = 0L;
						try { defaultLong = Long.parseLong(defaultValue); } catch (NumberFormatException nfe) {}
						DigitalClockField dcf = new DigitalClockField(id, title, defaultLong, minValue, maxValue);
						dcf.setFlags(flags);
						dcf.setNativeFieldValue(numericValue);
						dcf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						dcf.setPropertyKey(propertyKey);
						dcf.setSubPropertyIndex(subPropertyIndex);
						dcf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(dcf);
						break;
					}
					case 4 : { // Multiline text field
						NsMultiLineTextPropertyField mltf = new NsMultiLineTextPropertyField(id, title, defaultValue);
						mltf.setFlags(flags);
						// For this type the stored value comes from formattedText, not
						// stringValue.
						mltf.setFieldValue(formattedText);
						mltf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						mltf.setPropertyKey(propertyKey);
						mltf.setSubPropertyIndex(subPropertyIndex);
						mltf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(mltf);
						break;
					}
					case 5 : { // EditMask field
						EditMaskPropertyField emf = new EditMaskPropertyField(id, title, defaultValue, formattedText);
						emf.setFlags(flags);
						emf.setFieldValue(stringValue);
						emf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						emf.setPropertyKey(propertyKey);
						emf.setSubPropertyIndex(subPropertyIndex);
						emf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(emf);
						break;
		            }
		            case 6 : { // Text field
						NsTextPropertyField tf = null;
						if (formattedText != null && formattedText.length() > 0) {
							try {
								tf = (NsTextPropertyField)Class.forName(formattedText).newInstance();
								tf.setId(id);
								tf.setDisplayText(title);
								tf.setDefaultFieldValue(defaultValue);
							} catch (ClassNotFoundException cnf) {
								tf = new NsTextPropertyField(id, title, defaultValue);
							} catch (InstantiationException ie) {
								tf = new NsTextPropertyField(id, title, defaultValue);
							} catch (IllegalAccessException iae) {
								tf = new NsTextPropertyField(id, title, defaultValue);
							}
						} else {
							tf = new NsTextPropertyField(id, title, defaultValue);
						}
		                tf.setFlags(flags);
						// Flags must be set before this check. The value is decrypted only when
						// bit 1 is set and the string reports itself as encrypted.
						if (tf.isSet(1L) && isStringEncrypted(stringValue))
							stringValue = decryptString(stringValue);
		                tf.setFieldValue(stringValue);
						tf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						tf.setPropertyKey(propertyKey);
						tf.setSubPropertyIndex(subPropertyIndex);
						tf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(tf);
		                break;
					}
					case 7 : { // Boolean
						NsBooleanPropertyField bpf = new NsBooleanPropertyField(id, title, defaultValue);
						bpf.setFlags(flags);
						bpf.setFieldValue(stringValue);
						bpf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						bpf.setPropertyKey(propertyKey);
						bpf.setSubPropertyIndex(subPropertyIndex);
						bpf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(bpf);
						break;
					}
					case 8 : { // Numeric
						defaultLong = 0L;
						try { defaultLong = Long.parseLong(defaultValue); } catch (NumberFormatException nfe) {}
						NumericField nf = new NumericField(id, title, radix, true, defaultLong, minValue, maxValue);
						nf.setFlags(flags);
						nf.setFieldValue(numericValue);
						nf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						nf.setPropertyKey(propertyKey);
						nf.setSubPropertyIndex(subPropertyIndex);
						nf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(nf);
						break;
					}
					case 9 : { // Choice field
						choices = new Vector();
						// Choices are separated by newlines, and empty lines are dropped: "a\n\nb"
						// gives [a, b].
						StringTokenizer tok = new StringTokenizer(formattedText, "\n");
						while (tok.hasMoreTokens()) {
							String token = tok.nextToken();
							choices.addElement(token);
						}
						NsChoicePropertyField cpf = new NsChoicePropertyField(id, title, choices, defaultValue);
						cpf.setFlags(flags);
						cpf.setFieldValue(stringValue);
						cpf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						cpf.setPropertyKey(propertyKey);
						cpf.setSubPropertyIndex(subPropertyIndex);
						cpf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(cpf);
						break;
					}
					case 10 : { // Radio buttons
						choices = new Vector();
						StringTokenizer tok = new StringTokenizer(formattedText, "\n");
						while (tok.hasMoreTokens()) {
							String token = tok.nextToken();
							choices.addElement(token);
						}
						RadioButtonPropertyField rbpf = new RadioButtonPropertyField(id, title, choices, defaultValue);
						rbpf.setFlags(flags);
						rbpf.setFieldValue(stringValue);
						rbpf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						rbpf.setPropertyKey(propertyKey);
						rbpf.setSubPropertyIndex(subPropertyIndex);
						rbpf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(rbpf);
						break;
					}

                }

            }

        } catch (SQLException sqle) {
			dbError = sqle.getErrorCode();
			// After a timeout the connection is closed and the whole load is repeated on a fresh
			// connection. The retry's result replaces any fields already collected.
			if (checkForTimeout(sqle)) {
				try { readCon.close(); } catch (SQLException sqle2) {}
				propertyFields = getPropertyFields(propertyKey, subPropertyIndex, con, false);
			} else {
				NsLog.error("SQLException caught in CloudscapeStorage::getPropertyFields():  (" + sqle.getSQLState() + ")", sqle);
			}

        } finally {
            try {
                // When the timeout path has already closed readCon, closing the result and
                // statement is skipped.
                if (readCon != null && !readCon.isClosed()) {
                    if (result != null)
                        result.close();
                    if (statement != null)
                        statement.close();

                    readCon.close();
                }

            } catch (SQLException sqle) {
                NsLog.error("SQLException caught in CloudscapeStorage::getPropertyFields() 'finally' clause:  (" + sqle.getSQLState() + ")", sqle);

            }

        }

        readCon = null;
        statement = null;
        result = null;

		return propertyFields;
	}

	/**
	 * Groups the justifications of one property field by their flags. The result maps a Long flag
	 * value to a Vector of Justification objects in row order. For example, rows with flags 4, 4
	 * and 8 give {4: [j1, j2], 8: [j3]}. The table is empty when there are no rows or a
	 * non-timeout SQL error occurs.
	 */
	private Hashtable getJustifications(long propertyFieldKey, Connection con, boolean firstTime) {
		Hashtable justifications = new Hashtable();
		PreparedStatement statement = null;
		ResultSet result = null;
		Connection readCon = getNewConnection(true);

		try {
			synchronized (spsLock) {
				String statementName = "getJustifications";
				int index = 0;
				// The same naming rule as in getPropertyFields applies: the first name after
				// "getJustifications" that is not listed as broken is used.
				while (brokenStatements.contains(statementName.toUpperCase())) {
					statementName = new StringBuffer().append("getJustifications").append(index++).toString();
				}
				try {
					statement = readCon.prepareStatement(new StringBuffer().
						append("EXECUTE STATEMENT ").
						append(statementName).toString());
				} catch (SQLException sqle) {
					readCon.setReadOnly(false);
			        String justificationSelect = "select " +
						"flags, className, reason " +
						"from Justification where propertyFieldKey = ?";
					Statement s = readCon.createStatement();
					s.execute(new StringBuffer().
						append("CREATE STATEMENT ").
						append(statementName).
						append(" AS ").
						append(justificationSelect).toString());
					statement = readCon.prepareStatement(new StringBuffer().
						append("EXECUTE STATEMENT ").
						append(statementName).toString());
	        	}
	    	}
	    	statement.setLong(1, propertyFieldKey);
	    	result = statement.executeQuery();
			while (result.next()) {
				long flags = result.getLong(1);
				String className = result.getString(2);
				String reason = result.getString(3);
				ClassBasedRequester requester = new ClassBasedRequester(className);
				Justification just = new Justification(requester, reason);
				Vector jv = (Vector)justifications.get(new Long(flags));
				if (jv == null) {
					justifications.put(new Long(flags), jv = new Vector());
				}
				jv.addElement(just);
			}

		} catch (SQLException sqle) {
			dbError = sqle.getErrorCode();

			// After a timeout the query is repeated on a fresh connection, and its table replaces
			// any partial results.
			if (checkForTimeout(sqle)) {
				try { readCon.close(); } catch (SQLException sqle2) {}
				justifications = getJustifications(propertyFieldKey, con, false);

			} else {
	           NsLog.error("SQLException caught in CloudscapeStorage::getJustifications():  (" + sqle.getSQLState() + ")", sqle);

			}

        } finally {
            try {
				if (readCon != null && !readCon.isClosed()) {
					if (result != null)
						result.close();
					if (statement != null)
						statement.close();

					readCon.close();
				}
			} catch (SQLException sqle) {
		    	NsLog.error("SQLException caught in CloudscapeStorage::getJustifications() 'finally' clause:  (" + sqle.getSQLState() + ")", sqle);
			}

		}

        readCon = null;
        statement = null;
        result = null;

        return justifications;

	}

}

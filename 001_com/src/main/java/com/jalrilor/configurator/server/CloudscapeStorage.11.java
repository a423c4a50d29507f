package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.ButtonField;
import com.jalrilor.configurator.common.DateField;
import com.jalrilor.configurator.common.DigitalClockField;
import com.jalrilor.configurator.common.EditMaskPropertyField;
import com.jalrilor.configurator.common.GridPropertyField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.RadioButtonPropertyField;
import com.jalrilor.util.NsLog;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stores property fields and deletes properties through named stored statements, created on first
 * use with CREATE STATEMENT and run with EXECUTE STATEMENT.
 */
public class CloudscapeStorage extends Storage {
	/**
	 * One lock for every instance. It serializes the naming, creating and preparing of stored
	 * statements. Binding and execution happen outside it.
	 */
	private static Integer spsLock = new Integer(2);
	/**
	 * Holds upper-cased statement names that must not be used. Lookups upper-case the candidate
	 * name before comparing.
	 */
	private static Vector brokenStatements = new Vector();

	/**
	 * Updates the row for propertyFieldKey and inserts the field when no row exists. It returns
	 * false on any SQL failure, in which case dbError holds the vendor error code.
	 */
	public boolean updatePropertyField(
		int psKey,
		NsPropertyField field,
		long propertyFieldKey,
		Connection con) {
		String fieldSql =
			"update PropertyField set title = ?, flags = ?, defaultValue = ?, oldValue = ?, justificationCount = ?";

		switch (field.getFieldType()) {
			case 0 :
			case 6 :
				fieldSql = fieldSql + ", stringValue = ?, formattedText = ?";
				break;
			case 7 :
				fieldSql = fieldSql + ", stringValue = ?";
				break;
			case 8 :
				fieldSql =
					fieldSql
						+ ", numericValue = ?, minValue = ?, maxValue = ?, radix = ?";
				break;
			case 11 :
				fieldSql =
					fieldSql + ", minValue = ?, maxValue = ?, formattedText = ?";
				break;
			case 2 :
			case 3 :
				fieldSql =
					fieldSql
						+ ", numericValue = ?, minValue = ?, maxValue = ?";
				break;
			case 4 :
				fieldSql = fieldSql + ", formattedText = ?";
				break;
			case 5 :
			case 9 :
			case 10 :
				fieldSql = fieldSql + ", stringValue = ?, formattedText = ?";
				break;
		}
		fieldSql = fieldSql + " where propertyFieldKey = ?";
		PreparedStatement statement = null;
		boolean success = true;
		try {
			synchronized (spsLock) {
				String statementName = "updatePropertyField" + field.getFieldType();
				int index = 0;
				while (true) {
					// Named statements whose upper-cased name is in brokenStatements are skipped.
					// The next name tried adds a counter to the base name, so
					// "updatePropertyField8" falls back to "updatePropertyField80", then
					// "updatePropertyField81", and so on.
					if (!brokenStatements.contains(statementName.toUpperCase())) {
						try {
							// Runs the stored statement if it already exists. If it does not, the
							// catch compiles it with CREATE STATEMENT from fieldSql and prepares
							// it again. Each field type gets its own name because each builds a
							// different SQL column list.
							statement = con.prepareStatement(
									"EXECUTE STATEMENT " + statementName);
						} catch (SQLException noStatement) {
							Statement s = con.createStatement();
							s.execute("CREATE STATEMENT " + statementName + " AS " + fieldSql);
							statement = con.prepareStatement(
								"EXECUTE STATEMENT " + statementName);
						}
						break;
					}
					statementName = "updatePropertyField" + field.getFieldType() + index++;
				}
			}
			// Parameters 1 to 5 are the same for every type. The type-specific values start at 6,
			// and propertyFieldKey is always bound last. The order must match the columns appended
			// in the first switch. For type 8 that is 6 numericValue, 7 minValue, 8 maxValue, 9
			// radix, 10 key.
			statement.setString(1, field.getDisplayText());
			statement.setLong(2, field.getFlags());
			statement.setString(3, field.getDefaultFieldValue());
			statement.setString(4, field.getOldFieldValue());
			Hashtable jus = field.getJustifications();
			if (jus == null) {
				statement.setInt(5, 0);
			} else {
				statement.setInt(5, jus.size());
			}
			switch (field.getFieldType()) {
				case 11 :
					GridPropertyField gpf = (GridPropertyField) field;
					// Row and column counts are stored in the minValue and maxValue columns.
					statement.setLong(6, gpf.getRowCount());
					statement.setLong(7, gpf.getColumnCount());
					// formattedText packs the grid as column names, newline, row names, newline,
					// value, with a tab after every name. Columns A,B and row r1 give
					// "A\tB\t\nr1\t\n" followed by the field value.
					String s = new String();
					Vector v = gpf.getColumnNames();
					for (int i = 0; i < v.size(); i++) {
						s = s + (String) v.elementAt(i) + '\t';
					}
					s += "\n";
					v = gpf.getRowNames();
					for (int i = 0; i < v.size(); i++) {
						s = s + (String) v.elementAt(i) + '\t';
					}
					s += "\n" + gpf.getFieldValue();
					statement.setString(8, s);
					statement.setLong(9, propertyFieldKey);
					break;
				case 0 :
					ButtonField btf = (ButtonField) field;
					statement.setString(6, btf.getFieldValue());
					// For this type, formattedText holds the field's class name.
					statement.setString(7, btf.getClass().getName());
					statement.setLong(8, propertyFieldKey);
					break;
				case 10 :
					RadioButtonPropertyField rbf =
						(RadioButtonPropertyField) field;
					statement.setString(6, rbf.getFieldValue());
					Vector rbVector = rbf.getChoiceVector();
					String rbText = new String();
					// Choices are stored one per line, each followed by "\n".
					for (int i = 0; i < rbVector.size(); i++)
						rbText =
							rbText + ((String) rbVector.elementAt(i)) + "\n";
					statement.setString(7, rbText);
					statement.setLong(8, propertyFieldKey);
					break;
				case 7 :
					NsBooleanPropertyField bf =
						(NsBooleanPropertyField) field;
					statement.setString(6, bf.getFieldValue());
					statement.setLong(7, propertyFieldKey);
					break;
				case 2 :
					DateField df = (DateField) field;
					statement.setLong(6, df.getNativeFieldValue());
					statement.setLong(7, df.getMin());
					statement.setLong(8, df.getMax());
					statement.setLong(9, propertyFieldKey);
					break;
				case 9 :
					NsChoicePropertyField cf =
						(NsChoicePropertyField) field;
					statement.setString(6, cf.getFieldValue());
					Vector choiceVector = cf.getChoiceVector();
					String choiceText = new String();
					for (int i = 0; i < choiceVector.size(); i++) {
						String dbChoice = (String) choiceVector.elementAt(i);
						choiceText =
							choiceText +
								dbChoice + "\n";
					}
					statement.setString(7, choiceText);
					statement.setLong(8, propertyFieldKey);
					break;
				case 3 :
					DigitalClockField dcf = (DigitalClockField) field;
					statement.setLong(6, dcf.getNativeFieldValue());
					statement.setLong(7, dcf.getMin());
					statement.setLong(8, dcf.getMax());
					statement.setLong(9, propertyFieldKey);
					break;
				case 8 :
					NumericField nf = (NumericField) field;
					statement.setLong(6, nf.getNativeFieldValue());
					statement.setLong(7, nf.getMin());
					statement.setLong(8, nf.getMax());
					statement.setInt(9, nf.getRadix());
					statement.setLong(10, propertyFieldKey);
					break;
				case 6 :
					NsTextPropertyField tf = (NsTextPropertyField) field;
					// When flag bit 1 is set, the value passes through encryptString before
					// storage.
					if (tf.isSet(1L)) {
						statement.setString(6, encryptString(tf.getFieldValue()));
					} else {
						statement.setString(6, tf.getFieldValue());
					}
					statement.setString(7, tf.getClass().getName());
					statement.setLong(8, propertyFieldKey);
					break;
				case 4 :
					// keep only the last 65535 characters of over-long values
					NsMultiLineTextPropertyField mltf = (NsMultiLineTextPropertyField) field;
					String bigVal = mltf.getFieldValue();
					// A 70000-character value drops its first 4465 characters. The old value is
					// only trimmed when the new one is also too long. Otherwise parameter 4 keeps
					// what was bound above.
					if (bigVal.length() > 65535) {
						bigVal =
							bigVal.substring(
								bigVal.length()
									- 65535);
						String oldVal = mltf.getOldFieldValue();
						if (oldVal.length() > 65535) {
							oldVal =
								oldVal.substring(
									oldVal.length()
										- 65535);
							statement.setString(4, oldVal);
						}
					}
					statement.setString(6, bigVal);
					statement.setLong(7, propertyFieldKey);
					break;
				case 5 :
					EditMaskPropertyField emf = (EditMaskPropertyField) field;
					statement.setString(6, emf.getFieldValue());
					statement.setString(7, emf.getEditMask());
					statement.setLong(8, propertyFieldKey);
					break;
			}
			int rowCount = statement.executeUpdate();
			// When no row matched the key, the field is inserted instead, and the result of that
			// insert becomes the result here.
			if (rowCount < 1) {
				success =
					createPropertyField(
						psKey,
						field.getPropertyKey(),
						field.getSubPropertyIndex(),
						0,
						field,
						con);
			}
		} catch (SQLException e) {
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			// This state is left unlogged, and the method still returns false.
			if (e.getSQLState().equals("23500")) {
				// no error logged for this state
			} else if (dbError == 25201) {
				NsLog.warning("=============================================================");
				NsLog.warning("data got corrupted on the way to the database for: " + fieldSql);
				NsLog.warning("    ....retrying");
				NsLog.warning("=============================================================");
				// Waits 2 seconds and calls this method again with the same arguments. A retry
				// that fails with the same code retries again. If the sleep is interrupted,
				// success stays false.
				try {
					Thread.sleep(2000);
					success = updatePropertyField(psKey, field, propertyFieldKey, con);
				} catch (InterruptedException ie) {
					// nothing to do here
				}
			} else {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::updatePropertyField() ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::updatePropertyField() 'finally' clause:  ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		}

		// write justifications for this field if field update succeeded
		if (success) {
			// Justifications are replaced only after the field row was updated or created. A
			// failure here also makes the method return false.
			success = replaceJustifications(propertyFieldKey, field, con, true);
		}
		return success;
	}

	public boolean deletePropertySet(
		NsKey psKey,
		long versionID,
		Connection con) {
		PreparedStatement statement = null;
		boolean success = true;
		String statementName1 = "deletePropertySetSingle";
		String statementName2 = "deletePropertySetMultiple";
		synchronized (spsLock) {
			int index = 0;
			while (brokenStatements.contains(statementName1.toUpperCase()))
			 	statementName1 = "deletePropertySetSingle" + index++;
			index = 0;
			while (brokenStatements.contains(statementName2.toUpperCase()))
			 	statementName2 = "deletePropertySetMultiple" + index++;
			try {
				// Both delete statements are created only when the first is missing. The second is
				// expected to exist whenever the first does.
				statement = con.prepareStatement("EXECUTE STATEMENT " + statementName1);
			} catch (SQLException noStatement) {
				try {
					String delStr =
						"delete from SingleProperty where propertySetKey = ? and propertySetType = ? and propertySetVersion = ?";
					Statement s = con.createStatement();
					s.execute("CREATE STATEMENT " + statementName1 + " AS " + delStr);
					delStr =
						"delete from MultipleProperty where propertySetKey = ? and propertySetType = ? and propertySetVersion = ?";
					s.execute("CREATE STATEMENT " + statementName2 + " AS " + delStr);
					statement = con.prepareStatement("EXECUTE STATEMENT " + statementName1);
				} catch (SQLException e) {
					success = false;
					NsLog.error(
						"SQLException caught in CloudscapeStorage::deletePropertySet() while compiling prepared statements: "
							+ e);
				}
			}
		}
		try {
			if (success) {
				// Deletes from SingleProperty and then from MultipleProperty for the same key,
				// database and version. No rows matched is not treated as a failure.
				statement.setInt(1, psKey.getObject());
				statement.setString(2, psKey.getDatabase());
				statement.setLong(3, versionID);
				int rowCount = statement.executeUpdate();
				statement = con.prepareStatement("EXECUTE STATEMENT " + statementName2);
				statement.setInt(1, psKey.getObject());
				statement.setString(2, psKey.getDatabase());
				statement.setLong(3, versionID);
				rowCount = statement.executeUpdate();
			}
		} catch (SQLException e) {
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			NsLog.error(
				"SQLException caught in CloudscapeStorage::deletePropertySet():  ("
					+ e.getSQLState()
					+ ")",
				e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::deletePropertySet() 'finally' clause:  ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		}
		return success;
	}
	
	public boolean deleteProperty(
		long propertyKey,
		Connection con) {
		PreparedStatement statement = null;
		boolean success = true;
		String statementName1 = "deletePropertySingle";
		String statementName2 = "deletePropertyMultiple";
		synchronized (spsLock) {
			int index = 0;
			while (brokenStatements.contains(statementName1.toUpperCase()))
			 	statementName1 = "deletePropertySingle" + index++;
			index = 0;
			while (brokenStatements.contains(statementName2.toUpperCase()))
			 	statementName2 = "deletePropertyMultiple" + index++;
			try {
				statement = con.prepareStatement("EXECUTE STATEMENT " + statementName1);
			} catch (SQLException noStatement) {
				try {
					String delStr =
						"delete from SingleProperty where propertyKey = ?";
					Statement s = con.createStatement();
					s.execute("CREATE STATEMENT " + statementName1 + " AS " + delStr);
					delStr =
						"delete from MultipleProperty where propertyKey = ?";
					s.execute("CREATE STATEMENT " + statementName2 + " AS " + delStr);
					statement = con.prepareStatement("EXECUTE STATEMENT " + statementName1);
				} catch (SQLException e) {
					success = false;
					NsLog.error(
						"SQLException caught in CloudscapeStorage::deleteProperty() while compiling prepared statements: "
							+ e);
				}
			}
		}
		try {
			if (success) {
				statement.setLong(1, propertyKey);
				// MultipleProperty and its sub-properties are only touched when no SingleProperty
				// row matched the key.
				int rowCount = statement.executeUpdate();
				if (rowCount == 0) {
					// Sub-properties are removed before the MultipleProperty row.
					procedureDeleteSubProperties(propertyKey, con);
					statement = con.prepareStatement("EXECUTE STATEMENT " + statementName2);
					statement.setLong(1, propertyKey);
					rowCount = statement.executeUpdate();
				}
			}
		} catch (SQLException e) {
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			NsLog.error(
				"SQLException caught in CloudscapeStorage::deleteProperty():  ("
					+ e.getSQLState()
					+ ")",
				e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::deleteProperty() 'finally' clause:  ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		}
		return success;
	}

	public boolean deleteSubProperty(
		long propertyKey,
		int subPropertyIndex,
		Connection con) {
		PreparedStatement statement = null;
		boolean success = true;
		synchronized (spsLock) {
			String statementName = "deleteSubProperty";
			int index = 0;
			while (brokenStatements.contains(statementName.toUpperCase()))
			 	statementName = "deleteSubProperty" + index++;
			try {
				statement = con.prepareStatement("EXECUTE STATEMENT " + statementName);
			} catch (SQLException noStatement) {
				try {
					String delStr =
						"delete from SubProperty where propertyKey = ? and subPropertyIndex = ?";
					Statement s = con.createStatement();
					s.execute("CREATE STATEMENT " + statementName + " AS " + delStr);
					statement = con.prepareStatement("EXECUTE STATEMENT " + statementName);
				} catch (SQLException e) {
					success = false;
					NsLog.error(
						"SQLException caught in CloudscapeStorage::deleteSubProperty() while compiling prepared statements:  ("
							+ e.getSQLState()
							+ ")",
						e);
				}
			}
		}
		try {
			// Succeeds even when no row had this key and index.
			if (success) {
				statement.setLong(1, propertyKey);
				statement.setInt(2, subPropertyIndex);
				statement.executeUpdate();
			}
		} catch (SQLException e) {
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			NsLog.error(
				"SQLException caught in CloudscapeStorage::deleteSubProperty():  ("
					+ e.getSQLState()
					+ ")",
				e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::deleteSubProperty() 'finally' clause:  ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		}
		return success;
	}
}

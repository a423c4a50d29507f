package com.jalrilor.configurator.server;

import com.ixrolio.optivity.ncs.Justification;
import com.jalrilor.configurator.common.ButtonField;
import com.jalrilor.configurator.common.ClassBasedRequester;
import com.jalrilor.configurator.common.DateField;
import com.jalrilor.configurator.common.DigitalClockField;
import com.jalrilor.configurator.common.EditMaskPropertyField;
import com.jalrilor.configurator.common.GridPropertyField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsDiffPropertyField;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.RadioButtonPropertyField;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.util.NsLog;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Persists property fields, their justifications and sub-properties through named stored
 * statements. Each SQL text is registered once with CREATE STATEMENT and then run with EXECUTE
 * STATEMENT.
 */
public class CloudscapeStorage extends Storage
{
	/**
	 * One static lock shared by every instance. It serializes the lookup-or-create of named
	 * statements so two threads never both run CREATE STATEMENT for the same name.
	 */
	private static Integer spsLock = new Integer(2);
	/**
	 * Upper-cased names of stored statements that are known to be broken.  When a name is listed here,
	 * a numbered replacement (name0, name1, ...) is looked up or created instead.
	 */
	
	private static Vector brokenStatements = new Vector();
	/**
	 * Inserts one PropertyField row and then its justification rows. Returns false on failure;
	 * diff fields are always refused.
	 */
	public boolean createPropertyField(int psKey, long propertyKey, int subPropertyIndex, int fieldIndex, NsPropertyField field, Connection con)
	{
		PreparedStatement statement = null;
		boolean success = true;
		if (field instanceof NsDiffPropertyField )
		{
			NsLog.error("in CloudscapeStorage::createPropertyField() : Error!  saving diff fields is not yet implemented!!!");
			return false;
		}
		long propertyFieldKey = field.getPropertyFieldKey();
		// A negative key means the field has never been stored. The new key is written back to the
		// field before the insert so the justification rows below use the same key.
		if (propertyFieldKey < 0)
		{	
			propertyFieldKey = nextUniquePropertyFieldKey();
			field.setPropertyFieldKey(propertyFieldKey);
		}
		String fieldInsert = "insert into PropertyField (propertyKey, subPropertyIndex, fieldIndex, propertyFieldKey, id, title,"    
								 + " flags, stringValue, numericValue, defaultValue, oldValue, minValue, maxValue, radix, formattedText, fieldType, justificationCount, propertySetKey)"   
								 + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		try
		{
			synchronized (spsLock) { 
				String statementName = "createPropertyField";
				int index = 0;
				// If "CREATEPROPERTYFIELD" is listed, the candidates are createPropertyField0,
				// then createPropertyField1, and so on until one is not listed.
				while (brokenStatements.contains(statementName.toUpperCase()))
					statementName = new StringBuffer().append("createPropertyField").append(index++).toString();
				// Any SQLException from preparing the EXECUTE is taken to mean the statement does
				// not exist yet.
				try   // if it's not here yet, make sure it's getting created first.
						{statement = con.prepareStatement(new StringBuffer("EXECUTE STATEMENT ").append(statementName).toString()); }
				catch (SQLException noStatement) {  // statement is not there yet.
					Statement s = con.createStatement();
					s.execute(new StringBuffer("CREATE STATEMENT ").append(statementName).append(" AS ").append(fieldInsert).toString());
					statement = con.prepareStatement(new StringBuffer("EXECUTE STATEMENT ").append(statementName).toString()); } }
			statement.setLong(1, propertyKey);
			statement.setInt(2, subPropertyIndex);
			statement.setInt(3, fieldIndex);
			statement.setLong(4, propertyFieldKey);
			statement.setString(5, field.getId());
			statement.setString(6, field.getDisplayText());
			statement.setLong(7, field.getFlags());
			
			// initialize these since we might need them
			// others may override them.
			statement.setString(8, "");
			statement.setLong(9, 0);
			statement.setString(10, field.getDefaultFieldValue());
			statement.setString(11, field.getOldFieldValue());
			statement.setLong(12, 0);
			statement.setLong(13, 0);
			statement.setInt(14, 10);
			statement.setString(15, "");
		
			statement.setInt(16, field.getFieldType());
			Hashtable jus = field.getJustifications();
			if (jus == null)
				statement.setInt(17, 0);
			else
				statement.setInt(17, jus.size());
			statement.setInt(18, psKey);
			
			// The type code decides which cast is made and which columns are overwritten, so a
			// field whose code does not match its class throws ClassCastException here. Columns a
			// case leaves alone keep the defaults set above.
			switch (field.getFieldType())
			{
				case 0:
				{
					ButtonField btf = (ButtonField)field;
					statement.setString(8, btf.getFieldValue());	
					statement.setString(15, btf.getClass().getName());
					break;
				}
				case 1:
				{
					NsDiffPropertyField dif = (NsDiffPropertyField)field;
					break;
				}
				case 2:
				{	
					DateField df = (DateField)field;
					statement.setLong(9, df.getNativeFieldValue());
					statement.setLong(12, df.getMin());
					statement.setLong(13, df.getMax());
					break;
				}
				case 3:
				{
					DigitalClockField dcf = (DigitalClockField)field;
					statement.setLong(9, dcf.getNativeFieldValue());
					statement.setLong(12, dcf.getMin());
					statement.setLong(13, dcf.getMax());
					break;
				}
				case 4:
				{
					NsMultiLineTextPropertyField mltf = (NsMultiLineTextPropertyField)field;
					statement.setString(15, mltf.getFieldValue());
					break;
				}
				case 5:
				{
					EditMaskPropertyField emf = (EditMaskPropertyField)field;
					statement.setString(8, emf.getFieldValue());
					statement.setString(15, emf.getEditMask());
					break;
				}
				case 6:
				{
					NsTextPropertyField tpf = (NsTextPropertyField)field;
					if (field.isSet(1L))  // value is stored encrypted when this flag is set
						statement.setString(8, encryptString(tpf.getFieldValue()));
					else
						statement.setString(8, tpf.getFieldValue());	
					statement.setString(15, tpf.getClass().getName() );
					break;
				}
				case 7:
				{
					NsBooleanPropertyField bf = (NsBooleanPropertyField)field;
					statement.setString(8, bf.getFieldValue());
					break;
				}
				case 8:
				{
					NumericField f = (NumericField)field;
					statement.setLong(9, f.getNativeFieldValue());
					statement.setLong(12, f.getMin());
					statement.setLong(13, f.getMax());
					statement.setInt(14, f.getRadix());
					break;
				}
				case 9:
				{
					NsChoicePropertyField cf = (NsChoicePropertyField)field;
					statement.setString(8, cf.getFieldValue());
					Vector v = cf.getChoiceVector();
					String s = new String();
					// Each choice is followed by a newline, so ["a","b"] is stored as "a\nb\n",
					// and no choices gives "".
					for(int i = 0; i < v.size(); i++) 
						s = new StringBuffer(s).append((String)v.elementAt(i)).append("\n").toString();
					statement.setString(15, s);
					break;
				}
				case 10:
				{
					RadioButtonPropertyField rbf = (RadioButtonPropertyField)field;
					statement.setString(8, rbf.getFieldValue());
					Vector v = rbf.getChoiceVector();
					String s = new String();
					for(int i = 0; i < v.size(); i++) 
						s = new StringBuffer(s).append((String)v.elementAt(i)).append("\n").toString();
					statement.setString(15, s);
					break;
				}
				case 11:
				{
					GridPropertyField gpf = (GridPropertyField)field;
					// Grids reuse minValue and maxValue for the row and column counts.
					statement.setLong(12, gpf.getRowCount());
					statement.setLong(13, gpf.getColumnCount());
					// Layout is: column names each followed by a tab, a newline, row names each
					// followed by a tab, a newline, then the value. Columns A,B and row r1 give
					// "A\tB\t\nr1\t\n" followed by the value.
					String s = new String();
					Vector v = gpf.getColumnNames();
					for (int i = 0; i < v.size(); i++) 
						s = new StringBuffer(s).append((String)v.elementAt(i)).append("\t").toString();
					s = new StringBuffer(s).append("\n").toString();	
					v = gpf.getRowNames();
					for (int i = 0; i < v.size(); i++) 
						s = new StringBuffer(s).append((String)v.elementAt(i)).append("\t").toString();
					s = new StringBuffer(s).append("\n").append(gpf.getFieldValue()).toString();
					statement.setString(15, s);
					break;
				}
				default:
				{				
					break;
				}
					 
			}
			statement.executeUpdate();
						
			// Runs only after the field row is inserted. Passing true clears any earlier
			// justification rows for this key first.
			if ( (success) &&
				    (jus != null) && (jus.size() > 0))
				success = replaceJustifications(propertyFieldKey,field, con, true);
		}
		catch (SQLException e)
		{
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			// A duplicate key counts as success. The justification rows are then not written,
			// since that step sits after the executeUpdate that threw.
			if (e.getSQLState().equals("23500" ))  // duplicate key
				success = true; 
			else if (dbError == 25201)
			{
				NsLog.warning("=============================================================");
				NsLog.warning("data got corrupted on the way to the database for CloudscapeStorage::createPropertyField()");
				NsLog.warning("    ....retrying");
				NsLog.warning("=============================================================");
				try
				{
					Thread.sleep(2000);
					success = createPropertyField(psKey, propertyKey, subPropertyIndex, fieldIndex, field, con);
				}
				catch (InterruptedException ie) { }
			}
			else
			{
				NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::createPropertyField() (").append(e.getSQLState()).append(")").toString(), e);
				success = false;
			}
		}
		finally
		{

			try 
			{ if (statement != null)
					statement.close(); 
				// Because this return is inside finally, the method's result is always the value
				// of success, even if the catch block was throwing.
				return success;
			} 
			catch (SQLException e2)
			{ 
					NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::createPropertyField() 'finally' clause:  (").append(e2.getSQLState()).append(")").toString(), e2);
					statement = null; }
		}

		return success;
	}
	
	/**
	 * Cloudscape tosses an exception if it can't get a row lock in time.  This puts it back out to the user if 
	 * the user meets up with that wall.
	 */
	private void throwWellKnownExceptions(SQLException error) throws StorageException
	{
		if (checkForTimeout(error))
			throw new StorageException("Could not acquire a row lock from the database.");
	}
	
	/**
	 * Walks the whole getNextException chain, because the lock state may be on a chained exception
	 * rather than the first one.
	 */
	private boolean checkForTimeout(SQLException error)
		throws StorageException
	{
		SQLException workingError = error;
		while(workingError != null)
		{
			String sqlState = workingError.getSQLState();
			if ( sqlState.equalsIgnoreCase("40001") ||
				 sqlState.equalsIgnoreCase("40XL1") ||
				 sqlState.equalsIgnoreCase("40XL2") )
				return true;
			workingError = workingError.getNextException();
		}
		return false;
	}
	
	/**
	 * Rewrites the Justification rows for one field key. The field's table maps a Long flag to a
	 * Vector of Justification, and each Justification becomes one row. Every requester must be a
	 * ClassBasedRequester or the cast throws.
	 */
	private boolean replaceJustifications(long propertyFieldKey, NsPropertyField field, Connection con, boolean deleteBeforeCreate)
	{
		PreparedStatement statement = null;
		boolean success = true;
		if (deleteBeforeCreate)
		{
			try
			{ 			
				synchronized (spsLock) { 
						
					String statementName = "replaceJustificationsDelete";
					int index = 0;
					while (brokenStatements.contains(statementName.toUpperCase()))
						statementName = new StringBuffer().append("replaceJustificationsDelete").append(index++).toString();
					try   // if it's not here yet, make sure it's getting created first.
							{ statement = con.prepareStatement(new StringBuffer("EXECUTE STATEMENT ").append(statementName).toString()); }
					catch (SQLException noStatement) {  // statement is not there yet.
						String justRemove = "delete from Justification where propertyFieldKey = ?";
						Statement s = con.createStatement();
						s.execute(new StringBuffer("CREATE STATEMENT ").append(statementName).append(" AS ").append(justRemove).toString());
						statement = con.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString()); } }
			      // Deletes every justification row for this key, whatever its flag.
			      statement.setLong(1, propertyFieldKey);
				statement.executeUpdate();
			}
			catch (SQLException e)
			{ 
				dbError = e.getErrorCode();
				throwWellKnownExceptions(e);
				if (dbError == 25201)
				{
					NsLog.warning("=============================================================");
					NsLog.warning("data got corrupted on the way to the database for CloudscapeStorage::replaceJustifications()");
					NsLog.warning("    ....retrying");
					NsLog.warning("=============================================================");
					try
					{
						Thread.sleep(2000);
						// The retry repeats both the delete and the insert phases.
						success = replaceJustifications(propertyFieldKey, field, con, deleteBeforeCreate);
					}
					catch (InterruptedException ie) { }
				}
				else
				{
					success = false;
					NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::replaceJustifications():  (").append(e.getSQLState()).append(")").toString(), e); 
				}
			}
			finally
			{
				try 
				{ if (statement != null)
						statement.close(); 
				} 
				catch (SQLException e)
				{ NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::replaceJustifications() 'finally' block:  (").append(e.getSQLState()).append(")").toString(), e); }
			}
		}
				
		// Inserts run only if the delete phase did not fail. A null table inserts nothing and
		// keeps success unchanged.
		Hashtable justifications = field.getJustifications();
		if ((justifications != null) && (success))
		{
			String justReplace = "insert into Justification (propertyKey, propertyFieldKey, flags, className, reason) values (?, ?, ?, ?, ?)";
			try
			{		
				synchronized (spsLock) { 
				
					String statementName = "replaceJustifications";
					int index = 0;
					while (brokenStatements.contains(statementName.toUpperCase()))
						statementName = new StringBuffer().append("replaceJustifications").append(index++).toString();
					try   // if it's not here yet, make sure it's getting created first.
							{ statement = con.prepareStatement(new StringBuffer("EXECUTE STATEMENT ").append(statementName).toString()); }
					catch (SQLException noStatement) {  // statement is not there yet.
						Statement s = con.createStatement();
						s.execute(new StringBuffer("CREATE STATEMENT ").append(statementName).append(" AS ").append(justReplace).toString());
						statement = con.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString()); } }
				
				// iterate through all of the justification flags
				for (Enumeration justKeys = justifications.keys(); justKeys.hasMoreElements(); )
				{
					Long justFlag = (Long)justKeys.nextElement();
		            long longJustFlag = justFlag.longValue();

					// get all of the justifications stored under this flag
					Vector v = (Vector)justifications.get(justFlag);
		 			// A flag whose Vector is null adds no rows.
		 			for (int i = 0; ((v != null) && (i < v.size())) ; i++)
					{
						Justification just = (Justification)v.elementAt(i);
						ClassBasedRequester req = (ClassBasedRequester)just.getRequester();
						String reason = just.getReason();
						String className = req.getClassName();
					
						// propertyKey comes from the field itself, not from a parameter.
						statement.setLong(1, field.getPropertyKey());
						statement.setLong(2, propertyFieldKey);
						statement.setLong(3, longJustFlag);
				 		statement.setString(4,  className);				
						statement.setString(5,  reason);
						statement.executeUpdate();

					}
		    	}
			}
			catch (SQLException e)
			{ 
				dbError = e.getErrorCode();
				throwWellKnownExceptions(e);
				if (dbError == 25201)
				{
					NsLog.warning("=============================================================");
					NsLog.warning(new StringBuffer("data got corrupted on the way to the database for: ").append(justReplace).toString());
					NsLog.warning("    ....retrying");
					NsLog.warning("=============================================================");
					try
					{
						Thread.sleep(2000);
						// With deleteBeforeCreate true, the retry first clears any rows already
						// inserted by the failed pass.
						success = replaceJustifications(propertyFieldKey, field, con, deleteBeforeCreate);
					}
					catch (InterruptedException ie) { }
				}
				else
				{
					success = false;
					NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::replaceJustifications():  (").append(e.getSQLState()).append(")").toString(), e); 
					NsLog.error(new StringBuffer("   SQL string was: ").append(justReplace).toString());
				}
			}
			finally
			{
				try 
				{ if (statement != null)
						statement.close(); 
				} 
				catch (SQLException e)
				{ NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::replaceJustifications() 'finally' block:  (").append(e.getSQLState()).append(")").toString(), e); }
			}
		}	
		
		return success;
	}
	
	/**
	 * Updates the sub-property's flags and then each of its fields. If no row matches, it creates
	 * the sub-property instead.
	 */
	public boolean updateSubProperty(int psKey, NsSubProperty subProp, int subPropertyIndex, long propertyKey, Connection con)
	{
		PreparedStatement statement = null;
		String subSql = "update SubProperty set deleted = ?, added = ?, deletable = ? where propertyKey = ? and "
							   + " subPropertyIndex = ?";
		boolean success = true;
		try
		{	
			synchronized (spsLock) { 
					String statementName = "updateSubProperty";
					int index = 0;
					while (brokenStatements.contains(statementName.toUpperCase()))
						statementName = new StringBuffer().append("updateSubProperty").append(index++).toString();
					try   // if it's not here yet, make sure it's getting created first.
							{ statement = con.prepareStatement(new StringBuffer("EXECUTE STATEMENT ").append(statementName).toString()); }
					catch (SQLException noStatement) {  // statement is not there yet.
						Statement s = con.createStatement();
						s.execute(new StringBuffer("CREATE STATEMENT ").append(statementName).append(" AS ").append(subSql).toString());
						statement = con.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString()); } }
			// Booleans are stored as 1 or 0.
			statement.setInt(1, subProp.deleted ? 1 : 0);
			statement.setInt(2, subProp.added ? 1 : 0);
			statement.setInt(3, subProp.deletable ? 1 : 0);			
			statement.setLong(4, propertyKey);
			statement.setInt(5, subPropertyIndex);
			int rowCount = statement.executeUpdate();
			// Zero rows means the sub-property was never stored, so it is created rather than
			// updated.
			if (rowCount == 0)
				success = createSubProperty(psKey, subProp, subPropertyIndex, propertyKey, con);
			else
			{
				// now iterate over this guy's properties....saving changes as you see them.
				for (int i = 0; ((success) && (i < subProp.propertyFieldVector.size())); i++)
				{
					// The loop stops at the first field that fails, leaving later fields unsaved
					// and returning false.
					NsPropertyField field = (NsPropertyField)subProp.propertyFieldVector.elementAt(i);
					success = updatePropertyField(psKey, field, field.getPropertyFieldKey(), con);
				}
			}
		}
		catch(SQLException e)
		{
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			if (dbError == 25201)
			{
				NsLog.warning("=============================================================");
				NsLog.warning(new StringBuffer("data got corrupted on the way to the database for: ").append(subSql).toString());
				NsLog.warning("    ....retrying");
				NsLog.warning("=============================================================");
				try
				{
					Thread.sleep(2000);
					success = updateSubProperty(psKey, subProp, subPropertyIndex, propertyKey, con);
				}
				catch (InterruptedException ie) { }
			}
			else
				NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::updateSubProperty() (").append(e.getSQLState()).append(")").toString(), e);
		}
		finally
		{
			try 
			{ if (statement != null)
					statement.close(); 
				return success;
			} 
			catch (SQLException e2)
			{ NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::updateSubProperty() 'finally' clause:  (").append(e2.getSQLState()).append(")").toString(), e2); }
		}
		return success;
	}
}

package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsLog;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class CloudscapeStorage extends Storage {

	    /**
	     * One lock for every instance and thread, so only one caller at a time looks up or creates
	     * a stored statement name and two callers never issue CREATE STATEMENT for the same name.
	     */
	    private static Integer spsLock = new Integer (2);
	    /**
	     * Holds statement names in upper case; the name loops skip any name listed here.
	     */
	    private static Vector brokenStatements = new Vector();

	    //
	    // Prepared Statements
	    //
	    public boolean createPropertySet (PropertySet ps, NsKey psKey, long versionID, Connection con) {
		    int object = psKey.getObject();
		    String psDB = psKey.getDatabase();
		    // temporary property sets are not written to the database
		    if (psDB.equals("temp"))
			    return true;

	        PreparedStatement smtSingle = null;
	        PreparedStatement stmtMultiple = null;
	        boolean success = true;
	        try {

	    	    boolean currentStatementIsMultiple = false;
		        synchronized (spsLock) {
			        String statementName = "createPropertySetSingle";
			        int i = 0;
			        // Picks the first name not listed as broken: the base name, then the base name
			        // with 0, then with 1, and so on.
			        while (brokenStatements.contains(statementName.toUpperCase()))
				        statementName = new StringBuffer().append ("createPropertySetSingle").append (i++).toString ();
			        // EXECUTE STATEMENT fails while no statement of that name is stored; the catch
			        // then stores the insert under that name and prepares it again.
			        try {
				        smtSingle = con.prepareStatement (new StringBuffer ().append ("EXECUTE STATEMENT ").append (statementName).toString ());
			        } catch (SQLException t) {
				        String singlePropInsert = "insert into SingleProperty (propertySetKey, propertySetType, propertyKey, propertySetIndex, propertySetVersion, viewID, id, displayText, propertyGroup) values (?, ?, ?, ?, ?, 0, ?, ?, ?)";
				        Statement s = con.createStatement ();
				        s.execute (new StringBuffer().append ("CREATE STATEMENT ").append (statementName).append (" AS ").append (singlePropInsert).toString ());
				        smtSingle = con.prepareStatement (new StringBuffer ().append ("EXECUTE STATEMENT ").append (statementName).toString ());
				        s = null;
			        }
			        statementName = "createPropertySetMultiple";
			        i = 0;
			        while (brokenStatements.contains (statementName.toUpperCase()))
				        statementName = new StringBuffer().append ("createPropertySetMultiple").append (i++).toString ();
			        try {
				        stmtMultiple = con.prepareStatement (new StringBuffer ().append ("EXECUTE STATEMENT ").append (statementName).toString ());
			        } catch (SQLException t) {
				        String multiplePropInsert = "insert into MultipleProperty (propertySetKey, propertySetType, propertyKey, propertySetIndex, propertySetVersion, viewID, id, displayText, propertyGroup, minCount, maxCount) values (?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?)";
				        Statement s = con.createStatement ();
				        s.execute (new StringBuffer().append ("CREATE STATEMENT ").append (statementName).append (" AS ").append (multiplePropInsert).toString ());
				        stmtMultiple = con.prepareStatement (new StringBuffer ().append ("EXECUTE STATEMENT ").append (statementName).toString ());
				        s = null;
			        }
		        }
		        // The position in the set is stored as the index for both kinds of property, so
		        // single, multiple, single are written as 0, 1, 2. A null set writes nothing and
		        // returns true. The loop stops at the first failed field or sub-property write.
		        for (int j=0;ps!=null && success && j<((Vector)ps).size();j++) {
			        NsProperty prop = (NsProperty)((Vector)ps).elementAt (j);
			        if (prop instanceof NsSingleProperty) {
				        currentStatementIsMultiple = false;
				        NsSingleProperty sProp = (NsSingleProperty)prop;
				        long propertyKey = sProp.getPropertyKey();
				        // A negative key means none is assigned yet. The new key is stored back on
				        // the property, so a retry of the set reuses it instead of drawing
				        // another.
				        if (propertyKey < 0) {
					        propertyKey = nextUniquePropertyKey();
					        sProp.setPropertyKey (propertyKey);
				        }
				        smtSingle.setInt (1, object);
				        smtSingle.setString (2, psDB);
				        smtSingle.setLong (3, propertyKey);
				        smtSingle.setInt (4, j);
				        smtSingle.setLong (5, versionID);
				        smtSingle.setString (6, sProp.getId());
				        smtSingle.setString (7, sProp.getDisplayText());
				        smtSingle.setString (8, sProp.getGroup());
				        smtSingle.executeUpdate ();
				        Vector fields = sProp.getFieldVector();
				        // Fields of a single property are written with sub-property index -1.
				        for (int i=0;success && fields!=null && i<fields.size();i++)
					        success = createPropertyField (object, propertyKey, -1, i, (NsPropertyField)fields.elementAt (i), con);
			        } else {
				        currentStatementIsMultiple = true;
				        NsMultipleProperty mProp = (NsMultipleProperty)prop;
				        long propertyKey = mProp.getPropertyKey();
				        if (propertyKey < 0) {
					        propertyKey = nextUniquePropertyKey();
					        mProp.setPropertyKey (propertyKey);
				        }
				        stmtMultiple.setInt (1, object);
				        stmtMultiple.setString (2, psDB);
				        stmtMultiple.setLong (3, propertyKey);
				        stmtMultiple.setInt (4, j);
				        stmtMultiple.setLong (5, versionID);
				        stmtMultiple.setString (6, mProp.getId());
				        stmtMultiple.setString (7, mProp.getDisplayText());
				        stmtMultiple.setString (8, mProp.getGroup());
				        stmtMultiple.setInt (9, mProp.getMinCount());
				        stmtMultiple.setInt (10, mProp.getMaxCount());
				        stmtMultiple.executeUpdate ();
				        Enumeration subProperties = mProp.getSubProperties();
				        // The counter is raised after each call, so sub-properties are written
				        // with indexes -1, 0, 1 and so on.
				        int subPropIndex = -1;
				        while (success && subProperties.hasMoreElements()) {
                                        NsSubProperty subProp = (NsSubProperty)subProperties.nextElement();
                                        success = createSubProperty (object, subProp, subPropIndex, propertyKey, con);
                                        subPropIndex++;
				        }
			        }
		        }
	        } catch (SQLException cse) {
		        success = false;
		        dbError = cse.getErrorCode();
		        // This runs before the SQL state checks below, so it may leave the method before
		        // they are reached.
		        throwWellKnownExceptions (cse);
		        // This SQL state is counted as success, so the method returns true although the
		        // insert failed.
		        if (cse.getSQLState ().equals ("23500"))
			        success = true;
		        // Retry if data got corrupted on the way to the Database
		        else if (dbError == 25201) {
			        NsLog.warning ("=============================================================");
			        NsLog.warning ("data got corrupted on the way to the database for key " + psKey);
			        NsLog.warning ("    ....retrying");
			        NsLog.warning ("=============================================================");
			        try {
				        Thread.sleep (2000);
				        success = createPropertySet (ps, psKey, versionID, con);
			        } catch (InterruptedException ie) {
			        }
		        } else {
			        NsLog.error ("SQLException caught in CloudscapeStorage::createPropertySet() (" + cse.getSQLState () + ")", cse);
			        success = false;
		        }
	        } finally {
		        // Both statements are closed on every path, including after a retry that prepared
		        // its own.
		        try {
			        if (smtSingle != null)
				        smtSingle.close();
			        if (stmtMultiple != null)
				        stmtMultiple.close();
			        // This return wins over the return below, which runs only when closing a
			        // statement throws.
			        return (success);
		        } catch (SQLException e2) {
			        NsLog.error ("SQLException caught in CloudscapeStorage::createPropertySet() 'finally' clause:  (" + e2.getSQLState () + ")", e2);
		        }
		        smtSingle = stmtMultiple = null;
	        }
	        return (success);
	    }

    public boolean createMultipleProperty (NsMultipleProperty mProp, NsKey psKey, long versionID, int propertyIndex, Connection con) {
	    int object = psKey.getObject();
	    String psDB = psKey.getDatabase();
	    // temporary property sets are not written to the database
	    if (psDB.equals("temp"))
		    return true;
            PreparedStatement stmtMultiple = null;
            boolean success = true;
            String multiplePropInsert = "insert into MultipleProperty (propertySetKey, propertySetType, propertyKey, propertyIndex, propertySetVersion, viewID, id, displayText, propertyGroup, minCount, maxCount) values (?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?)";
            try {
		    // Uses the same stored statement name as createPropertySet; the insert text is used
		    // only when no statement of that name is stored yet.
		    synchronized (spsLock) {
			    String statementName = "createPropertySetMultiple";
			    int i = 0;
			    while (brokenStatements.contains (statementName.toUpperCase()))
				    statementName = new StringBuffer().append ("createPropertySetMultiple").append (i++).toString ();
			    try {
				    stmtMultiple = con.prepareStatement (new StringBuffer ().append ("EXECUTE STATEMENT ").append (statementName).toString ());
			    } catch (SQLException t) {
				    Statement s = con.createStatement ();
				    s.execute (new StringBuffer().append ("CREATE STATEMENT ").append (statementName).append (" AS ").append (multiplePropInsert).toString ());
				    stmtMultiple = con.prepareStatement (new StringBuffer ().append ("EXECUTE STATEMENT ").append (statementName).toString ());
			    }
		    }
                    // A negative key is replaced by a new unique key, which is stored back on the
                    // property so a retry writes the same key.
                    long propertyKey = mProp.getPropertyKey();
                    if (propertyKey < 0) {
                            propertyKey = nextUniquePropertyKey();
                            mProp.setPropertyKey (propertyKey);
                    }
                    stmtMultiple.setInt (1, object);
                    stmtMultiple.setString (2, psDB);
                    stmtMultiple.setLong (3, propertyKey);
                    stmtMultiple.setInt (4, propertyIndex);
                    stmtMultiple.setLong (5, versionID);
                    stmtMultiple.setString (6, mProp.getId());
                    stmtMultiple.setString (7, mProp.getDisplayText());
                    stmtMultiple.setString (8, mProp.getGroup());
                    stmtMultiple.setInt (9, mProp.getMinCount());
                    stmtMultiple.setInt (10, mProp.getMaxCount());
                    stmtMultiple.executeUpdate ();
                    Enumeration subProperties = mProp.getSubProperties();
                    int subPropIndex = -1;
                    while (success && subProperties.hasMoreElements()) {
                            NsSubProperty subProp = (NsSubProperty)subProperties.nextElement();
                            success = createSubProperty (object, subProp, subPropIndex, propertyKey, con);
                            subPropIndex++;
                    }
            } catch (SQLException cse) {
                    success = false;
                    dbError = cse.getErrorCode ();

		    throwWellKnownExceptions (cse);
		    // Same outcome rules as createPropertySet: this state returns true, error 25201
		    // retries this one property after two seconds, anything else is logged and returns
		    // false.
		    if (cse.getSQLState ().equals ("23500"))
			    success = true;
		    // Retry if data got corrupted on the way to the Database
		    else if (dbError == 25201) {
			    NsLog.warning ("=============================================================");
			    NsLog.warning ("data got currupted on the way to the database for key " + psKey);
			    NsLog.warning ("    ....retrying");
			    NsLog.warning ("=============================================================");
			    try {
				    Thread.sleep (2000);
				    success = createMultipleProperty (mProp, psKey, versionID, propertyIndex, con);
			    } catch (InterruptedException ie) {
			    }
		    } else {
			    NsLog.error ("SQLException caught in CloudscapeStorage::createMultipleProperty() (" + cse.getSQLState () + ")", cse);
			    success = false;
		    }
            } finally {
                    try {
                            if (stmtMultiple != null)
                                    stmtMultiple.close ();
                            return (success);
                    } catch (SQLException e2) {
                            NsLog.error ("SQLException caught in CloudscapeStorage::createMultipleProperty() 'finally' clause:  (" + e2.getSQLState () + ")", e2);
                    }
                    stmtMultiple = null;
            }
            return (success);
    }

    /**
     * Writes one sub-property row and then its fields under the given property key and
     * sub-property index. Returns false on the first failed write.
     */
    public boolean createSubProperty (int object, NsSubProperty subProp, int subPropertyIndex, long propertyKey, Connection con) {
            PreparedStatement stmt = null;
            boolean success = true;
            try {
		    synchronized (spsLock) {
			    String statementName = "createSubProperty";
			    int i = 0;
			    while (brokenStatements.contains (statementName.toUpperCase()))
				    statementName = new StringBuffer().append ("createSubProperty").append (i++).toString ();
			    try {
				    stmt = con.prepareStatement (new StringBuffer ().append ("EXECUTE STATEMENT ").append (statementName).toString ());
			    } catch (SQLException t) {
				    String subPropInsert = "insert into SubProperty (propertyKey, subPropertyIndex, deleted, added, deletable, propertySetKey) values (?, ?, ?, ?, ?, ?)";
				    Statement s = con.createStatement ();
				    s.execute (new StringBuffer().append ("CREATE STATEMENT ").append (statementName).append (" AS ").append (subPropInsert).toString ());
				    stmt = con.prepareStatement (new StringBuffer ().append ("EXECUTE STATEMENT ").append (statementName).toString ());
			    }
		    }
                    stmt.setLong (1, propertyKey);
                    stmt.setInt (2, subPropertyIndex);
                    // Boolean flags are stored as 1 or 0.
                    stmt.setInt (3, subProp.deleted ? 1 : 0);
                    stmt.setInt (4, subProp.added ? 1 : 0);
                    stmt.setInt (5, subProp.deletable ? 1 : 0);
                    // The owning object number goes into the propertySetKey column.
                    stmt.setInt (6, object);

                    stmt.executeUpdate ();

                    // Fields are numbered by their position in the vector, starting at 0, and
                    // writing stops at the first failure.
                    for (int i=0;success && subProp.propertyFieldVector!=null && i<subProp.propertyFieldVector.size();i++)
                            success = createPropertyField (object, propertyKey, subPropertyIndex, i, (NsPropertyField)subProp.propertyFieldVector.elementAt (i), con);
            } catch (SQLException cse) {
                    success = false;
                    dbError = cse.getErrorCode ();

		    throwWellKnownExceptions (cse);
		    if (cse.getSQLState ().equals ("23500"))
			    success = true;
		    // Retry if data got corrupted on the way to the Database
		    else if (dbError == 25201) {
			    NsLog.warning ("=============================================================");
			    NsLog.warning ("data got corrupted on the way to the database for CloudscapeStorage::createSubProperty()");
			    NsLog.warning ("    ....retrying");
			    NsLog.warning ("=============================================================");
			    try {
				    Thread.sleep (2000);
				    // A retry writes the row again and then all of its fields.
				    success = createSubProperty (object, subProp, subPropertyIndex, propertyKey, con);
			    } catch (InterruptedException ie) {
			    }
		    } else {
			    NsLog.error ("SQLException caught in CloudscapeStorage::createSubProperty() (" + cse.getSQLState () + ")", cse);
			    success = false;
		    }
            } finally {
                    try {
                            if (stmt != null)
                                    stmt.close();
                            return (success);
                    } catch (SQLException e2) {
                            NsLog.error ("SQLException caught in CloudscapeStorage::createSubProperty() 'finally' clause:  (" + e2.getSQLState () + ")", e2);
                    }
                    stmt = null;
            }
            return (success);
    }

}

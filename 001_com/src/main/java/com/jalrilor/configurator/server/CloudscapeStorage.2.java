package com.jalrilor.configurator.server;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.NsLog;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Storage backend that runs its deletes through named stored statements. Each name is tried with
 * EXECUTE STATEMENT and created with CREATE STATEMENT when that fails, so a name is created on
 * first use and reused by later calls.
 */
public class CloudscapeStorage extends Storage {

    /**
     * Every procedure* method resolves and, when needed, creates its stored statement while
     * holding this one shared monitor, so two threads cannot both find a name missing and both
     * issue CREATE STATEMENT for it. Executing the statements happens after the lock is released.
     */
    private static Integer spsLock = new Integer(2);
    /**
     * Lookups compare against procName.toUpperCase(), so an entry only matches if it is stored
     * upper-cased, e.g. "DELETEFOOACCESS" rather than "deleteFooaccess".
     */
    private static Vector brokenStatements = new Vector<>();
	
	/**
	 * Returns label then cmnt from the first matching version_detail row, or an empty Vector if
	 * there is no row or a non-timeout SQL error occurs. It always opens its own connection, and
	 * currentCon is only passed on to the retry.
	 */
	private Vector getVersionDetail(String key, Connection currentCon, long versionID){
		try {
		Vector vct = new Vector();
		String stmt = "select label, cmnt from version_detail where objKey = ? and versionID = ?";
        PreparedStatement sth = null;
        ResultSet rs = null;
        Connection con = getNewConnection(true);
        try {           
        		sth = con.prepareStatement(stmt);
        		sth.setString(1, key);
        		sth.setLong(2, versionID);
                rs = sth.executeQuery();
                if(rs.next()){
                	vct.add(rs.getString(1));
                	vct.add(rs.getString(2));
                }
                rs.close();
                 rs = null;
        } catch (SQLException ex) {
        	// The error code is recorded for every SQL failure, including timeouts that are then
        	// retried.
        	dbError = ex.getErrorCode();
			// On a timeout the connection is closed and the whole lookup repeats with a new
			// connection, as often as checkForTimeout reports true. The finally block still runs
			// on return, but it skips cleanup because the connection is already closed.
			if(this.checkForTimeout(ex)){
				try {
					con.close();
				} catch (SQLException e) {
				}
				
				return getVersionDetail(key, currentCon, versionID);
			}				
			NsLog.error("SQLException caught in CloudscapeStorage::getVersionDetail():  (" + ex.getSQLState() + ")", ex);
        } finally {
            try {
                // The statement is closed only while the connection is still open. On the timeout
                // path the connection was closed above, so nothing is closed a second time.
                if (con != null && !con.isClosed()) {
                	if(sth != null)
                		sth.close();
                	sth = null;

                    con.close();
                    con = null;
                }
            } catch (SQLException ex2) {
					NsLog.error("SQLException caught in CloudscapeStorage::getVersionDetail() 'finally' clause:  (" + ex2.getSQLState() + ")", ex2);
            }
        }
		return vct;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

        /**
         * Does nothing. Every method here prepares a fresh statement per call and closes it, so
         * nothing is kept per connection.
         */
        public void removeCachedStatements(Connection con) {
        }
        

    /**
     * Calls the procedure to erase auxiliary objects records based
     * on the object type's simple name.
     */
    public static void procedureDeleteAuxiliaryObjects(String typeSN, int objKey, long versionID, int viewID, Connection con)
            throws SQLException {
        
        PreparedStatement stmtAuxAccess = null;
        String sql = null;
        
        String procName1 = "delete" + typeSN + "access";
        String procName2 = "delete" + typeSN + "palette";
        String procName3 = "delRel" + typeSN;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            int i = 0;
            // The suffix is appended with no separator. If "DELETEFOOACCESS" is listed, the next
            // name tried is "deleteFooaccess0", then "deleteFooaccess1". Each of the three names
            // is resolved on its own, so they can end up with different suffixes.
            while (CloudscapeStorage.brokenStatements.contains(procName1.toUpperCase())) {
                procName1 = "delete" + typeSN + "access" + i++;
            }
            
            i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName2.toUpperCase())) {
                procName2 = "delete" + typeSN + "palette" + i++;
            }
            
            i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName3.toUpperCase())) {
                procName3 = "delRel" + typeSN + i++;
            }
            
            // Any SQLException from preparing EXECUTE STATEMENT is taken to mean the stored
            // statement does not exist yet. Only procName1 is probed, so procName2 and procName3
            // are expected to exist whenever procName1 does; otherwise the prepares after the lock
            // throw.
            try { 
                stmtAuxAccess = con.prepareStatement("EXECUTE STATEMENT " + procName1);
            }
            catch (SQLException ex) {

                // We do not have a stored statement named "procName1".
                // We need to create it and its companions.

                sql =   "delete from " 
                            + typeSN
                            + "_access where objKey = ? and versionID = ?";

                // All three statements are created together so the single probe on procName1 stays
                // valid for the other two. typeSN is pasted into both the statement name and the
                // table name, so it must be a valid identifier. For typeSN "Foo" this creates
                // deleteFooaccess on Foo_access, deleteFoopalette on Foo_palette and delRelFoo on
                // Relationship.
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName1 + " AS " + sql);
                
                sql =   "delete from " 
                    + typeSN
                    + "_palette where objKey = ? and versionID = ?";

                stmt.execute("CREATE STATEMENT " + procName2 + " AS " + sql);

                // Relationship rows are not per-type tables. They are matched by key on either
                // side, and the two parameters are bound later to the same key string.
                sql =   "delete from " 
                    + "Relationship" 
                    + " where leftKey = ? or rightKey = ?";

                stmt.execute("CREATE STATEMENT " + procName3 + " AS " + sql);
                
                stmtAuxAccess   = con.prepareStatement("EXECUTE STATEMENT " + procName1);
            }
        }
            
        // Runs outside the lock, because only name resolution and creation need to be serialized.
        // The row counts are kept in result but not checked, so deleting zero rows is not an
        // error.
        stmtAuxAccess.setInt   (1, objKey);
        stmtAuxAccess.setLong(2, versionID);
        int result = stmtAuxAccess.executeUpdate();
        stmtAuxAccess.close();

        stmtAuxAccess   = con.prepareStatement("EXECUTE STATEMENT " + procName2);
        stmtAuxAccess.setInt   (1, objKey);
        stmtAuxAccess.setLong(2, versionID);
        result = stmtAuxAccess.executeUpdate();
        stmtAuxAccess.close();
            
        
        stmtAuxAccess = con.prepareStatement("EXECUTE STATEMENT " + procName3);
        // Relationship rows are keyed by the NsKey string built from typeSN and objKey, not by the
        // int objKey. The same string is bound to both parameters, so rows with the object on
        // either side are removed.
        NsKey key = new NsKey("", typeSN, NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, objKey);

        stmtAuxAccess.setString   (1, key.toString());
        stmtAuxAccess.setString   (2, key.toString());
        result = stmtAuxAccess.executeUpdate();
        stmtAuxAccess.close();
       
            
        return;
    }

    /**
     * Calls the procedure to erase child object records based
     * on the object type's simple name.
     */
    public static void procedureDeleteChildObjects(String typeSN, int objKey, long versionID, int viewID, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelChildren = null;
        String sql = null;
        
        // Same resolve-or-create pattern as above, here with a single statement name.
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "delete" + typeSN + "children";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "delete" + typeSN + "children" + i++;
            }
            
            try { 
                stmtDelChildren = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {

                // We do not have a stored statement named "procName0".
                // We need to create it.

                sql =   "delete from " 
                            + typeSN
                            + "_objects where objParent = ? and versionID = ?";

                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDelChildren   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDelChildren.setInt   (1, objKey);
        stmtDelChildren.setLong(2, versionID);
        stmtDelChildren.executeUpdate();
        stmtDelChildren.close();
        return;
    }

    public static void procedureDeletePropertyFields(long propertyKey, Connection con)
            throws SQLException {    

        PreparedStatement stmtDelPF = null;
        String sql = null;

        synchronized (spsLock) {

            // Names listed as broken are skipped by appending an
            // increasing index to the base name.

            String procName0 = "deletePropertyFields1";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deletePropertyFields1" + i++;
            }

            try { 
                stmtDelPF = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {

                // We do not have a stored statement named "procName0".
                // We need to create it.

                sql =   "delete from PropertyField where propertyKey = ?";

                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDelPF   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }

        stmtDelPF.setLong(1, propertyKey);
        stmtDelPF.executeUpdate();
        stmtDelPF.close();
        return;
    }
    
    
    /**
     * Records a key in DeletedData. It is an insert, not a delete, so calling it twice with the
     * same key adds two rows unless the table rejects duplicates.
     */
    public static void procedurePutDeleteKey(long key, Connection con)
            throws SQLException {
        
        PreparedStatement stmtPut = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "putDeleteKey";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "putDeleteKey" + i++;
            }
            
            try { 
                stmtPut = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                String sql =   "Insert into DeletedData values (?)";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtPut      = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtPut.setLong(1, key);
        stmtPut.executeUpdate();
        stmtPut.close();
        return;
    }    
    
    /**
     * Narrower than the one-argument overload: only fields of the given subPropertyIndex are
     * deleted.
     */
    public static void procedureDeletePropertyFields(long propertyKey, int subPropertyIndex, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelPF = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deletePropertyFields2";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deletePropertyFields2" + i++;
            }
            
            try { 
                stmtDelPF = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from PropertyField where propertyKey = ? and subPropertyIndex = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDelPF   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDelPF.setLong(1, propertyKey);
        stmtDelPF.setInt(2, subPropertyIndex);
        stmtDelPF.executeUpdate();
        stmtDelPF.close();
        return;
    }
    public static void procedureDeleteSubProperties(long propertyKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelSP = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deleteSubProperties";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deleteSubProperties" + i++;
            }
            
            try { 
                stmtDelSP = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from SubProperty where propertyKey = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDelSP   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDelSP.setLong(1, propertyKey);
        stmtDelSP.executeUpdate();
        stmtDelSP.close();
        return;
    }    
    
    
    
    public static void procedureDeleteDiffPropertyFields(long propertyKey, int subPropertyIndex, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelPF = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deleteDiffPropertyFields1";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deleteDiffPropertyFields1" + i++;
            }
            
            try { 
                stmtDelPF = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from DiffPropertyField where propertyKey = ? and subPropertyIndex = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDelPF   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDelPF.setLong(1, propertyKey);
        stmtDelPF.setInt(2, subPropertyIndex);
        stmtDelPF.executeUpdate();
        stmtDelPF.close();
        return;
    }    

    /**
     * Deletes every DiffPropertyField row of the property regardless of index. Its stored name
     * differs from the public overload's so the two SQL texts never collide.
     */
    private static void procedureDeleteDiffPropertyFields(long propertyKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelPF = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deleteDiffPropertyFields2";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deleteDiffPropertyFields2" + i++;
            }
            
            try { 
                stmtDelPF = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from DiffPropertyField where propertyKey = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDelPF   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDelPF.setLong(1, propertyKey);
        stmtDelPF.executeUpdate();
        stmtDelPF.close();
        return;
    }    

    /**
     * dummy is never read. It only separates this signature from the public (long, Connection)
     * overload. The value is matched against the propertyKey column, while the public overload
     * matches propertyFieldKey.
     */
    private static void procedureDeleteJustifications(long propertyFieldKey, Connection con, boolean dummy)
            throws SQLException {
        
        PreparedStatement stmtDelJustif = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deleteJustifications2";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deleteJustifications2" + i++;
            }
            
            try { 
                stmtDelJustif = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from Justification where propertyKey = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDelJustif   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDelJustif.setLong(1, propertyFieldKey);
        stmtDelJustif.executeUpdate();
        stmtDelJustif.close();
        return;
    }    

    /**
     * Matches the propertyFieldKey column, unlike the private overload, which matches propertyKey.
     */
    public static void procedureDeleteJustifications(long propertyFieldKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelJustif = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deleteJustifications1";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deleteJustifications1" + i++;
            }
            
            try { 
                stmtDelJustif = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from Justification where propertyFieldKey = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDelJustif   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDelJustif.setLong(1, propertyFieldKey);
        stmtDelJustif.executeUpdate();
        stmtDelJustif.close();
        return;
    }    
    
    
    /**
     * Matches DiffPair rows by propertyFieldKey. The private overload with the extra flag matches
     * propertyKey instead.
     */
    public static void procedureDeleteDiffPairs(long propertyFieldKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDeleteDiffPairs = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deleteDiffPairs1";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deleteDiffPairs1" + i++;
            }
            
            try { 
            	stmtDeleteDiffPairs = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from DiffPair where propertyFieldKey = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDeleteDiffPairs   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDeleteDiffPairs.setLong(1, propertyFieldKey);
        stmtDeleteDiffPairs.executeUpdate();
        stmtDeleteDiffPairs.close();
        return;
    }        
    
    /**
     * dummy is never read and only separates this signature from the public overload. The value
     * binds the propertyKey column.
     */
    private static void procedureDeleteDiffPairs(long propertyKey, Connection con, boolean dummy)
            throws SQLException {
        
        PreparedStatement stmtDeleteDiffPairs = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deleteDiffPairs2";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deleteDiffPairs2" + i++;
            }
            
            try { 
            	stmtDeleteDiffPairs = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from DiffPair where propertyKey = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDeleteDiffPairs   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDeleteDiffPairs.setLong(1, propertyKey);
        stmtDeleteDiffPairs.executeUpdate();
        stmtDeleteDiffPairs.close();
        return;
    }        

    /**
     * Deletes Justification rows by propertyKey, under its own stored name deleteDiffEntries2.
     */
    private static void procedureDeleteDiffEntries(long propertyKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelJustif = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deleteDiffEntries2";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deleteDiffEntries2" + i++;
            }
            
            try { 
                stmtDelJustif = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from Justification where propertyKey = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDelJustif   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDelJustif.setLong(1, propertyKey);
        stmtDelJustif.executeUpdate();
        stmtDelJustif.close();
        stmtDelJustif = null;
        return;
    }       
    
    /**
     * Deletes Justification rows for one field, limited to a single diffPairIndex.
     */
    public static void procedureDeleteDiffEntries(long propertyFieldKey, int diffPairIndex, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDeleteDiffEntries = null;
        String sql = null;
        
        synchronized (spsLock) {
            
            // Names listed as broken are skipped by appending an
            // increasing index to the base name.
            
            String procName0 = "deleteDiffEntries1";
            int i = 0;
            while (CloudscapeStorage.brokenStatements.contains(procName0.toUpperCase())) {
                procName0 = "deleteDiffEntries1" + i++;
            }
            
            try { 
            	stmtDeleteDiffEntries = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
            catch (SQLException ex) {
                
                // We do not have a stored statement named "procName0".
                // We need to create it.
                
                sql =   "delete from Justification where propertyFieldKey = ? and diffPairIndex = ?";
                
                Statement stmt = con.createStatement();
                stmt.execute("CREATE STATEMENT " + procName0 + " AS " + sql);
                stmtDeleteDiffEntries   = con.prepareStatement("EXECUTE STATEMENT " + procName0);
            }
        }
            
        stmtDeleteDiffEntries.setLong(1, propertyFieldKey);
        stmtDeleteDiffEntries.setInt(2, diffPairIndex);
        stmtDeleteDiffEntries.executeUpdate();
        stmtDeleteDiffEntries.close();
        stmtDeleteDiffEntries = null;
        return;
    }
    
}

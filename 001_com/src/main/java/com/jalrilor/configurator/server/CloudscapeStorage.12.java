package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.QueryConstraint;
import com.jalrilor.util.NsLog;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class CloudscapeStorage extends Storage {

    private static Integer spsLock = new Integer(2);
    private static Vector brokenStatements = new Vector();

	public boolean deletePropertyField(long propertyFieldKey, Connection con) {
		PreparedStatement ps = null;
		boolean r = true;
        synchronized(spsLock) {
            String s = "deletePropertyField";
            // skip stored statement names that are known to be broken
            for (int i = 0; brokenStatements.contains(s.toUpperCase()); s = "deletePropertyField" + (i++));
            try {
                ps = con.prepareStatement("EXECUTE STATEMENT " + s);
            } catch (SQLException e1) {
                try {
                    String str = "delete from PropertyField where propertyFieldKey = ?";
                    Statement st = con.createStatement();
                    st.execute("CREATE STATEMENT " + s + " AS " + str);
                    ps = con.prepareStatement("EXECUTE STATEMENT " + s);
                } catch (SQLException e) {
                    r = false;
                    NsLog.error("SQLException caught in CloudscapeStorage::deletePropertyField() while compiling prepared statements:  (" +
                                          e.getSQLState() + ")", e);
                }
            }
        }
        try {
            if (r) {
                ps.setLong(1, propertyFieldKey);
                ps.executeUpdate();
            }
		} catch (SQLException e2) {
            r = false;
            dbError = e2.getErrorCode();
			throwWellKnownExceptions(e2);
			NsLog.error("SQLException caught in CloudscapeStorage::deletePropertyField():  (" +
								  e2.getSQLState() + ")", e2);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException e3) {
				NsLog.error("SQLException caught in CloudscapeStorage::deletePropertyField() 'finally' clause:  (" +
									  e3.getSQLState() + ")", e3);
			}
		}
		
		return r;
	}
    
    private Hashtable storedSchemas = null;
    public boolean schemaStored(String driverName, int driverVersion, Connection con) {
        if (storedSchemas == null)
            storedSchemas = new Hashtable();
        else {
            Boolean b = (Boolean)storedSchemas.get(driverName + "---" + Integer.toString(driverVersion));
            if (b != null)
                return b.booleanValue();
        }
        String sqlString =
            "select count(*) from driver_info where driverName = ? and driverVersion = ?";
        PreparedStatement st = null;
        ResultSet rs = null;
        int n = -1;
        try {
            st = con.prepareStatement(sqlString);
            st.setString(1, driverName);
            st.setInt(2, driverVersion);
            rs = st.executeQuery();
            if (rs.next())
                n = rs.getInt(1);
        } catch (SQLException e2) {
            dbError = e2.getErrorCode();
            if (checkForTimeout(e2))
                n = -1;
            else {
                NsLog.error("SQLException caught in CloudscapeStorage::schemaStored():  (" +
                                                                               e2.getSQLState() + ")", e2);
                NsLog.error("   SQL expression was:  " + sqlString);
            }
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (st != null)
                    st.close();
            } catch (SQLException e3) {
                NsLog.error("SQLException caught in CloudscapeStorage::schemaStored() 'finally' clause:  (" +
                                                     e3.getSQLState() + ")", e3);
            }
        }
        Boolean b = new Boolean(n > 0);
        storedSchemas.put(driverName + "---" + Integer.toString(driverVersion), b);
        return b.booleanValue(); 
    }

    public boolean storeSchemaElement(String driverName, int driverVersion,
                                      String modelName, String nmlFileContents, Connection con) {
		boolean r = true;
		String str = "insert into driver_info (modelName, driverName, driverVersion, modelMetaData) values (?, ?, ?, ?)";
		PreparedStatement ps = null;
		try {
			ps = con.prepareStatement(str);
			ps.setString(1, modelName);
			ps.setString(2, driverName);
			ps.setInt(3, driverVersion);

			ps.setString(4, nmlFileContents);

			ps.executeUpdate();
		} catch (SQLException e) {
			r = false;
			dbError = e.getErrorCode();
			if (checkForTimeout(e)) {
				NsLog.warning("=============================================================");
				NsLog.warning("request timed out - " + str);
				NsLog.warning("=============================================================");
			} else if (e.getSQLState().equals("23500")) {
					r = true;
			} else {
				NsLog.error("SQLException caught in CloudscapeStorage::storeSchemaElement():  (" +
									  e.getSQLState() + ")", e);
				r = false;
			}
		} finally {
			try {
				if (ps != null)
					ps.close();
				return r;
			} catch (SQLException e2) {
				NsLog.error("SQLException caught in CloudscapeStorage::storeSchemaElement() 'finally' clause:  (" +
									  e2.getSQLState() + ")", e2);
			}
		}
		return r;
    }

	protected Vector searchPropertyKeys(
		long[] propertyKeys,
		Connection con) {
        try {
                Connection c = getNewConnection(true);
                Statement st = null;
                ResultSet rs = null;
                String sql = null;
		Vector res = new Vector();
		try {
			st = c.createStatement();
			sql = "select propertySetKey, propertySetType, displayText, propertyGroup "
				+ "from SingleProperty where propertyKey in (";
			String tmp = new String();
			for (int i = 0; i < propertyKeys.length; i++) {
				if (i > 0)
					tmp += ", ";
				tmp += String.valueOf(propertyKeys[i]);
			}
			sql += tmp + ")";
			rs = st.executeQuery(sql);
			SearchResult sr;
			int propertySetKey;
			String propertySetType;
			String displayText;
			String propertyGroup;

			while (rs.next()) {
                                propertySetKey = rs.getInt(1);
                                propertySetType = rs.getString(2);
                                displayText = rs.getString(3);
                                propertyGroup = rs.getString(4);
                                sr =
                                        new SearchResult(
                                                new NsKey("", propertySetType, "objects", propertySetKey),
                                                propertyGroup,
                                                displayText);

                                res.addElement(sr);
                        }
			
			rs.close();
			sql = "select propertySetKey, propertySetType, displayText, propertyGroup "
				+ "from MultipleProperty where propertyKey in (";
			sql += tmp + ")";
			rs = st.executeQuery(sql);

			while (rs.next()) {
                                propertySetKey = rs.getInt(1);
                                propertySetType = rs.getString(2);
                                displayText = rs.getString(3);
                                propertyGroup = rs.getString(4);
                                sr =
                                        new SearchResult(
                                                new NsKey("", propertySetType, "objects", propertySetKey),
                                                propertyGroup,
                                                displayText);

                                res.addElement(sr);
                        }
                } catch (SQLException e2) {
                        if (dbError == 30000) {
                            try {
                                c.close();
                            } catch (SQLException ecc) {
                                // ignore close failures before retrying
                            }

                            return searchPropertyKeys(propertyKeys, con);
                        } else {
                            NsLog.error("SQLException caught in CloudscapeStorage::searchPropertyKeys():  (" +
                                                  e2.getSQLState() + ")", e2);
                            NsLog.error("     SQL string was:  " + sql);
                        }
                } finally {
                        try {
                                if (c != null && !c.isClosed()) {
                                        if (rs != null) rs.close();
                                        if (st != null) st.close();
                                        c.close();
                                }
                        } catch (SQLException e3) {
                                NsLog.error("SQLException caught in CloudscapeStorage::searchPropertyKeys() 'finally' clause:  (" +
                                                     e3.getSQLState() + ")", e3);
                        }
                }
		
		return res;
        } catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
    }

	protected long[] getPropertyKeys(QueryConstraint qc, Connection con) {
		try {
        int nRows = 0;
        int maxRows = 20;
		long[] keys = new long[maxRows]; //result
                String sql =
			"select propertyKey " + "from PropertyField where "
				+ qc.toSql();
			Statement st = null;
			ResultSet rs = null;
			Connection c = getNewConnection(true);
			long propertyKey = 0; //to be read
			NsLog.trace("in CloudscapeStorage::getPropertyKeys(), sql is: " + sql);
            try {
                    st = c.createStatement();
                    rs = st.executeQuery(sql);
                    while (rs.next()) {
                            propertyKey = rs.getLong(1);
                            if (nRows >= maxRows) {
                                    long[] s = new long[maxRows * 2];
                                    System.arraycopy(keys, 0, s, 0, nRows);
                                    keys = s;
                                    maxRows *= 2;
                            }
                            keys[nRows] = propertyKey;
                            nRows++;
                    }
            } catch (SQLException e2) {
                    dbError = e2.getErrorCode();
                    if (checkForTimeout(e2)) {
                        try {
                            c.close();
                        } catch (SQLException ecc) {
                            // ignore close failures before retrying
                        }

                        return getPropertyKeys(qc, con);
                    } else {
                            NsLog.error("SQLException caught in CloudscapeStorage::getPropertyKeys():  (" +
                                                  e2.getSQLState() + ")", e2);
                            NsLog.error("     SQL string was:  " + sql);
                    }
            } finally {
                    try {
                            if (c != null && !c.isClosed()) {
                                    if (rs != null) rs.close();
                                    if (st != null) st.close();
                                    c.close();
                            }
                    } catch (SQLException e3) {
                            NsLog.error("SQLException caught in CloudscapeStorage::getPropertyKeys() 'finally' clause:  (" +
                                                 e3.getSQLState() + ")", e3);
                    }
            }

		long[] res = new long[nRows];
		System.arraycopy(keys, 0, res, 0, nRows);
		return res;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	protected Vector searchProperty(
		String tableName,
		QueryConstraint qc,
		Connection con) {
		try {
			Connection c = getNewConnection(true);
			Statement st = null;
			ResultSet rs = null;
			String sql = null;
			Vector res = new Vector();
			try {
				st = c.createStatement();
				sql =
					"select propertySetKey, propertySetType, displayText, propertyGroup "
						+ "from "
						+ tableName
						+ " where "
						+ qc.toSql();
				NsLog.trace("in CloudscapeStorage::searchProperty(), sql is: " + sql);
				rs = st.executeQuery(sql);
				SearchResult sr;
				int propertySetKey;
				String propertySetType;
				String displayText;
				String propertyGroup;

				while (rs.next()) {
					propertySetKey = rs.getInt(1);
					propertySetType = rs.getString(2);
					displayText = rs.getString(3);
					propertyGroup = rs.getString(4);
					sr =
						new SearchResult(
							new NsKey("", propertySetType, "objects", propertySetKey),
							propertyGroup,
							displayText);

					res.addElement(sr);
				}
			rs.close();
			st.close();
			} catch (SQLException e2) {
				if (dbError == 30000) {
					try {
						c.close();
					} catch (SQLException ecc) {
						// ignore close failures before retrying
					}

                                        return searchProperty(tableName, qc, con);
				} else {
					NsLog.error("SQLException caught in CloudscapeStorage::searchProperty():  (" +
										  e2.getSQLState() + ")", e2);
					NsLog.error("     SQL string was:  " + sql);
				}
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						if (rs != null) rs.close();
						if (st != null) st.close();
						c.close();
					}
				} catch (SQLException e3) {
					NsLog.error("SQLException caught in CloudscapeStorage::searchProperty():  (" +
										  e3.getSQLState() + ")", e3);
				}
			}

                        return res;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

}

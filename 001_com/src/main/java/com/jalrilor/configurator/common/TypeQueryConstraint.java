/*
 * Constrains query results by type name. toSql renders an equality or inequality predicate on the
 * name column with quotes escaped, and toString reuses it. matches tests an entry against the type
 * name through NsInstanceChecker. Construction also records the current storage backend in a
 * static field.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.configurator.server.CloudscapeStorage;
import com.jalrilor.configurator.server.OracleStorage;
import com.jalrilor.util.NsInstanceChecker;

public class TypeQueryConstraint extends QueryConstraint {
  private String typeName = null;

  /**
   * Static, so each new constraint overwrites it for all instances; when the current storage is
   * neither Oracle nor Cloudscape, the previous value is kept.
   */
  private static int databaseType = 0;
  private static final int databaseTypeNone = 0;
  private static final int databaseTypeOracle = 1;
  private static final int databaseTypeCloudscape = 2;


public TypeQueryConstraint(String typeName, int comparator) {
  this.typeName = typeName;
  this.comparator = comparator;
  init();
}

private void init() {
  if (StorageMechanism.getCurrent().storage instanceof OracleStorage) {
    databaseType = databaseTypeOracle;
  }
  else if (StorageMechanism.getCurrent().storage instanceof CloudscapeStorage) {
    databaseType = databaseTypeCloudscape;
  }
}

  public String toSql() {
    // Comparators other than stringEquals and stringNotEquals give null, and so does toString.
    switch (comparator)
    {
    case stringEquals:
      // Example: typeName a'b yields name = 'a''b'.
      return "name = '"+escapeSql(typeName)+"'";
    case stringNotEquals:
      return "name != '"+escapeSql(typeName)+"'";
    default:
      return null;
    }
  }

  // doubles single quotes so the value stays inside the SQL string literal
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  public boolean valid() {
    return typeName != null;
  }

  public String toString() {
    return toSql();
  }

  /**
   * Only typeName and entry are consulted; an entry whose class cannot be loaded counts as no
   * match.
   */
  public boolean matches(PropertySet o, String typeField, String entry) {
    try {
      return NsInstanceChecker.instanceOf(typeName, entry);
    } catch (ClassNotFoundException e) {
      return false;
    }
  }
}

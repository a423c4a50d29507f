/*
 * Restricts a query by object name, either as a SQL fragment from toSql or in memory through
 * matches. The database kind is detected from the current storage at construction and kept in a
 * static field, so every instance shares it.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.configurator.server.CloudscapeStorage;
import com.jalrilor.configurator.server.OracleStorage;

public class NameQueryConstraint extends QueryConstraint {
	private String namePattern = null ;
	private boolean caseSensitive = true ;

	public static final int equals = 1 ;
	public static final int notEquals = 2 ;
	public static final int like = 3 ;
	
	/**
	 * init leaves this unchanged when the storage is neither Oracle nor Cloudscape, so it keeps
	 * whatever value it had before.
	 */
	private static int databaseType = 0 ;
        private static final int databaseTypeNone = 0;
        private static final int databaseTypeOracle = 1;
        private static final int databaseTypeCloudscape = 2;
	
	public NameQueryConstraint(String namePattern, int comparator) {
		this.namePattern = namePattern;
		this.comparator = comparator;
		init();
	}
	
	/** With caseSensitive false, name and pattern are compared in upper case. */
	public NameQueryConstraint(String namePattern, int comparator, boolean caseSensitive) {
		this(namePattern, comparator);
		this.caseSensitive = caseSensitive;
	}
	
	private void init() {
		if (StorageMechanism.getCurrent().storage instanceof OracleStorage) {
			databaseType = databaseTypeOracle;
		} else if (StorageMechanism.getCurrent().storage instanceof CloudscapeStorage) {
			databaseType = databaseTypeCloudscape;
		}
	}

	// Doubles single quotes so the pattern stays inside its SQL string literal
	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public String toSql() {
		String queryString = null;
		
		// Case-insensitive matching upper-cases the column with the function each database
		// supports, and the pattern is upper-cased below. For example, Oracle with like and "ab%"
		// gives UPPER(name) like 'AB%'.
		if (caseSensitive)
			queryString = "name";
		else if (databaseType == databaseTypeOracle)
			queryString = "UPPER(name)";
		else if (databaseType == databaseTypeCloudscape)
			queryString = "name.toUpperCase()";
		
		// Comparator equals or 4 builds an equality test, notEquals or 5 an inequality and like
		// or 6 a LIKE. Any other value returns the column expression alone.
		switch (comparator) {
			case equals:
			case stringEquals:
				// Quoting keeps the pattern inside its literal: equals with O'Brien gives name =
				// 'O''Brien'.
				if (caseSensitive)
					queryString += " = '" + quote(namePattern) + "'";
				else
					queryString += " = '" + quote(namePattern.toUpperCase()) + "'";
				break;
			case notEquals:
			case stringNotEquals:
				// The inequality operator differs per database; when neither database was
				// detected, nothing is appended.
				if (databaseType == databaseTypeCloudscape) {
					if (caseSensitive)
						queryString += " != '" + quote(namePattern) + "'";
					else
						queryString += " != '" + quote(namePattern.toUpperCase()) + "'";
				}					
				else if (databaseType == databaseTypeOracle) {
					if (caseSensitive)
						queryString += " <> '" + quote(namePattern) + "'";
					else
						queryString += " <> '" + quote(namePattern.toUpperCase()) + "'";
				}
				break;
			case like:
			case stringLike:
				if (caseSensitive)
					queryString += " like '" + quote(namePattern) + "'";
				else
					queryString += " like '" + quote(namePattern.toUpperCase()) + "'";
				break;
		}
		return (queryString);
	}
	
	public boolean valid() {
		return namePattern != null;
	}
	
	public String toString() {
		return toSql();
	}
	
	/**
	 * Only the key argument is tested against the pattern; propSet, value and caseSensitive play
	 * no part here.
	 */
	public boolean matches(PropertySet propSet, String key, String value) {
		return matchPattern(namePattern, key);
	}
}

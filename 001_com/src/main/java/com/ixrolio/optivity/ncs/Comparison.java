package com.ixrolio.optivity.ncs;

/**
 * Result of comparing two directory entries. The row overloads check a single row of an indexed
 * table. Each previous-value overload returns the type its attribute ID stores.
 */
public interface Comparison {
	DirectoryEntry getRoot();
	boolean isAdded(DirectoryEntry noself);
	boolean isDeleted(DirectoryEntry noself);
	boolean isAdded(DirectoryEntry noself, TableID table, RowID row);
	boolean isDeleted(DirectoryEntry noself, TableID table, RowID row);
	boolean isAttributeDifferent(DirectoryEntry noself, AttributeID a);
	String getPreviousAttributeValue(DirectoryEntry self, TextAttributeID a);
	boolean getPreviousAttributeValue(DirectoryEntry noself, BooleanAttributeID a);
	long getPreviousAttributeValue(DirectoryEntry noself, IntegralAttributeID a);
	String getPreviousAttributeValue(DirectoryEntry noself, ListAttributeID a);
	String getPreviousAttributeValue(DirectoryEntry self, IndexedTextAttributeID a, RowID row);
	boolean getPreviousAttributeValue(DirectoryEntry noself, IndexedBooleanAttributeID a, RowID row);
	long getPreviousAttributeValue(DirectoryEntry noself, IndexedIntegralAttributeID a, RowID row);
	String getPreviousAttributeValue(DirectoryEntry noself, IndexedListAttributeID a, RowID row);
}

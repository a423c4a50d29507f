/*
 * Answers questions about a comparison whose root entry getRoot returns: whether an entry, or a
 * row of one of its tables, was added or deleted, whether an attribute differs, and what an
 * attribute held before. Every query takes the entry, the indexed attribute kinds also take the
 * row, and each value kind has its own return type.
 */
package com.ixrolio.optivity.ncs;

public interface Comparison {
	DirectoryEntry getRoot();
	boolean isAdded(DirectoryEntry self);
	boolean isDeleted(DirectoryEntry self);
	boolean isAdded(DirectoryEntry self, TableID table, RowID row);
	boolean isDeleted(DirectoryEntry self, TableID table, RowID row);
	boolean isAttributeDifferent(DirectoryEntry self, AttributeID a);
	String getPreviousAttributeValue(DirectoryEntry self, TextAttributeID a);
	boolean getPreviousAttributeValue(DirectoryEntry self, BooleanAttributeID a);
	long getPreviousAttributeValue(DirectoryEntry self, IntegralAttributeID a);
	String getPreviousAttributeValue(DirectoryEntry self, ListAttributeID a);
	String getPreviousAttributeValue(DirectoryEntry self, IndexedTextAttributeID a, RowID row);
	boolean getPreviousAttributeValue(DirectoryEntry self, IndexedBooleanAttributeID a, RowID row);
	long getPreviousAttributeValue(DirectoryEntry self, IndexedIntegralAttributeID a, RowID row);
	String getPreviousAttributeValue(DirectoryEntry self, IndexedListAttributeID a, RowID row);
}

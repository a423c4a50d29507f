package com.ixrolio.optivity.ncs;

/**
 * The direction of a DirectoryEntry.find: see DirectoryEntry.SEARCH_UP and SEARCH_DOWN.
 */
public interface SearchPredicate {
}

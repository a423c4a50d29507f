package com.ixrolio.optivity.ncs;

/**
 * Searches from an entry down through its children (DirectoryEntry.SEARCH_DOWN).
 */
public class DownwardSearchPredicate implements SearchPredicate {
    public DownwardSearchPredicate() {
    }
}

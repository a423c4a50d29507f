package com.ixrolio.optivity.ncs;

/**
 * Searches from an entry towards the root (DirectoryEntry.SEARCH_UP).
 */
public class UpwardSearchPredicate implements SearchPredicate {
    public UpwardSearchPredicate() {
    }
}

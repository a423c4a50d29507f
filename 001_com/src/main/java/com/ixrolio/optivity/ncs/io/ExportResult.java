package com.ixrolio.optivity.ncs.io;

/**
 * Store results of the <code>exportDevice</code> method.
 * No instances can be created outside this class; only <code>OK</code> is available.
 */
public class ExportResult {

    public final static ExportResult OK = new ExportResult();
    
    /**
     * The constructor is private, so OK is the only instance and == comparison is enough.
     */
    private ExportResult() {}
}

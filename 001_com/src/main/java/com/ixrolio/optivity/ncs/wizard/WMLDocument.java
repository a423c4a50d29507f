package com.ixrolio.optivity.ncs.wizard;

/**
 * The WMLDocument class represents a WML document for the wizard interface.
 * This class is provided to hide the WML details from the driver code.
 */
public class WMLDocument {
    
    private String _wmlText;
    
    /**
     * an empty WML document that can be returned from the
     * getNextPage() or getPreviousPage() methods in order
     * to skip part of the page sequence.
     */
    public static WMLDocument EMPTY_DOCUMENT = new WMLDocument (null);
    
    /**
     * constructs a new WMLDocument from the specified WML text.
     */
    public WMLDocument(String wmlText) {
        // Null text is accepted and is what the empty document holds.
        _wmlText = wmlText;
    }
    
    /**
     * returns the underlying WML text
     */
    public String toString() {
        // Returns null for EMPTY_DOCUMENT, so test for it before using the text.
        return _wmlText;
    }
}

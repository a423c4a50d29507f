package com.ixrolio.optivity.ncs.wizard;

/**
 * The WMLObject class represents a WML object (section) for the wizard interface.
 * This class is provided to hide the WML details from the driver code.
 */
public class WMLObject {
    
    private String _wmlText;
    
    /**
     * an empty WML object
     */
    public static WMLObject EMPTY_OBJECT = new WMLObject (null);
    
    /**
     * constructs a new WMLObject from the specified WML text.
     */    
    public WMLObject(String wmlText) {
        // The text is kept as given, null included.
        _wmlText = wmlText;
    }
    
    /**
     * returns the underlying WML text
     */
    public String toString() {
        // Returns null for EMPTY_OBJECT, which wraps no text.
        return _wmlText;
    }
}

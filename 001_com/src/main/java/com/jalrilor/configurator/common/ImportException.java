package com.jalrilor.configurator.common;

/**
 * This exception is different than IOException in that it's long hand
 * error text is returned to the user through a dialog box.
 */
public class ImportException extends Exception {

    String _text;

    public ImportException ( String text) {
        super(text);
        _text = text;
    }

    /**
     * Returns the constructor text unchanged, as shown to the user in a dialog.
     */
    public String getMessage() {
        return _text;
    }
}

/*
 * Reports SAX parse events on standard error, each with the system ID, line and column of the
 * problem. Warnings and errors are only printed, so the parser carries on. Fatal errors are
 * printed and then rethrown to stop the parse. Processing instructions are echoed as well.
 */
package com.jalrilor.configurator.common;

import org.xml.sax.ErrorHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

    class  TypeSAXErrorHandler extends HandlerBase {

        /**
         * The handler methods use no fields, so this one shared instance can serve every parser
         * that is given it.
         */
        static final ErrorHandler instance = new TypeSAXErrorHandler();

        public void warning(SAXParseException exception) throws SAXException {
	    String s = "Warning at (file " + exception.getSystemId() + ", line "
                    + exception.getLineNumber() + ", char "
                    + exception.getColumnNumber() + "): "
                    + exception.getMessage();
	    System.err.println(s);
        }

        public void error(SAXParseException exception) throws SAXException {
	    String s = "Error at (file " + exception.getSystemId() + ", line "
                    + exception.getLineNumber() + ", char "
                    + exception.getColumnNumber() + "): "
                    + exception.getMessage();
	    System.err.println(s);
        }

        public void fatalError(SAXParseException exception) throws SAXException {
	    String s = "Fatal Error at (file " + exception.getSystemId() + ", line "
                    + exception.getLineNumber() + ", char "
                    + exception.getColumnNumber() + "): "
                    + exception.getMessage();
	    System.err.println(s);
            // Rethrowing hands the exception back to the parser, which ends the parse with it.
            throw exception;
        }

        public void processingInstruction(String target, String data) throws SAXException {
	    String s = "Processing instruction: " + target + " " + data;
	    System.err.println(s);
        }
}

package com.jalrilor.configurator.common.tools;

/**
 * Thrown when the objects handed to the comparator cannot be compared.
 */

class CompObjsException extends Exception {

    Object obj1 = null;

    Object obj2 = null;

    String msg = "";

    /**
     * msg is kept here and not passed to Exception, so getMessage() returns null; toString()
     * carries the text.
     */
    public CompObjsException(Object obj1, Object obj2, String msg) {
        this.obj1 = obj1;
        this.obj2 = obj2;
        this.msg = msg;
    }

    /**
     * Produces e.g. "first object|A->second object|B->msg|text". If either object is null, it uses
     * the null wording instead of class names.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();

        if (obj1 != null && obj2 != null) {
            //construct the name of the objects then
            strBuf.append("first object|");
            strBuf.append(obj1.getClass().getName());
            strBuf.append("->second object|");
            strBuf.append(obj2.getClass().getName());
        }
        else {
            strBuf.append("object being compared is null");
        }
        strBuf.append("->msg|");
        strBuf.append(msg);

        return (strBuf.toString());
    }

}

package com.jalrilor.configurator.common.tools;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Comparator tool classes
 * Parent node that holds information about changes to attributes, fields and objects.
 * 
 *  
 */

abstract public class DataChanges {

    String oldvalue = "";

    String newvalue = "";

    String name = "";

    String descr = "";

    /**
     * Nested DataChanges. size() and isEmpty() count only these direct children, so a node holding
     * only old and new values counts as empty.
     */
    Vector myChildren = new Vector();

    public DataChanges() {
    }

    /**
     * returns data change as string object
     */
    public String toString() {
        // Format: name | descr | old | new.
        return (name + " | " + descr + " | " + oldvalue + " | " + newvalue);
    }

    /**
     * returns number of children that information is stored in
     */
    public long size() {
        return (myChildren.size());
    }

    /**
     * If this data has no child nodes, call it empty
     */
    public boolean isEmpty() {
        return (size() <= 0);

    }

    /**
     * print out data to standard out
     */
    public void dumpData() {
        //print this node, then its children
        System.out.println("" + "" + (this).toString());

        // Prints depth-first, each node before its children, with no indentation by level.
        if (myChildren.size() <= 0) {
            return;
        }
        else { //we have childs
            for (int i = 0; i < myChildren.size(); i++) {
                ((DataChanges) myChildren.elementAt(i)).dumpData();
            }
        }
    }

    /**
     * write out all change information to a file.
     */
    public void dumpData(String fileName) {

        // System.out is process-wide, so anything else printing meanwhile also goes to the file.
        // If the file cannot be opened, output goes to the original stream, which is restored at
        // the end either way.
        PrintStream pout = System.out;
        FileOutputStream fout;
        PrintStream fileOut = null;
        try {
            fout = new FileOutputStream(fileName);
            fileOut = new PrintStream(fout);
            System.setOut(fileOut);
        }
        catch (Exception e) {
            System.err.println("could not open file:" + fileName);
            System.err.println(e.toString());
        }

        this.dumpData();

        System.setOut(pout);
        if (fileOut != null) {
            fileOut.close();
        }

    }

}

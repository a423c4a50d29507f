/*
 * Compares two configurable objects and reports how their properties differ. The constructors
 * check that both objects are NsConfigurableObject instances and fill a PropertySet for each. They
 * then record a header AttribChange with both versions and store the differences that
 * ComparePropertySet computes. dump prints the header and then each PropertyChange to standard
 * output. dumpToFile prints the same text while System.out is pointed at a file. main takes two
 * class names and an optional output file.
 */
package com.jalrilor.configurator.common.tools;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class DiffPropertySet {
    PropertySet myPs1 = new PropertySet();

    PropertySet myPs2 = new PropertySet();

    NsConfigurableObject myNsco1 = null;

    NsConfigurableObject myNsco2 = null;

    public String class1 = "";

    public String class2 = "";

    AttribChange myDetails = null;

    Vector diffPropVector = null;

    /**
     * Loads each class by name and builds an instance with its no-argument constructor; a lookup
     * or instantiation failure propagates before the type check runs.
     */
    public DiffPropertySet(String class1, String class2) throws Exception {
        this(Class.forName(class1).newInstance(), Class.forName(class2).newInstance());
    }

    /**
     * Both arguments must implement NsConfigurableObject, otherwise CompObjsException is thrown
     * before any field is filled.
     */
    public DiffPropertySet(Object ps1, Object ps2) throws CompObjsException {
        if (!(ps1 instanceof NsConfigurableObject))
            throw new CompObjsException(ps1, ps2, "Must be NsConfigurableObjects");
        if (!(ps2 instanceof NsConfigurableObject))
            throw new CompObjsException(ps1, ps2, "Must be NsConfigurableObjects");
        this.myNsco1 = (NsConfigurableObject) ps1;
        this.myNsco2 = (NsConfigurableObject) ps2;
        this.myNsco1.populatePropertySet(this.myPs1);
        this.myNsco2.populatePropertySet(this.myPs2);
        // The header carries both versions but only the first object's class name.
        this.myDetails = new AttribChange(this.myNsco1.getVersion(),
                this.myNsco2.getVersion(), this.myNsco1.getClass().getName(),
                "comparing");
        // now do the diff
        ComparePropertySet differ = new ComparePropertySet(this.myNsco1, this.myNsco2);
        // The dump methods cast every element of this vector to PropertyChange.
        this.diffPropVector = differ.compareEm();
    }

    public void dumpToFile(final String fName) {
        PrintStream origPS = null;
        PrintStream diffPS = null;

        // When no diff vector exists, nothing is written, not even the header.
        if (diffPropVector == null)
            return;

        // redirect System.out to the file while dumping, then restore it
        if (origPS == null) {
            // The original stream is saved before redirection so it can be restored after the
            // dump.
            origPS = System.out;
            try {
                FileOutputStream diffFOS = new FileOutputStream(fName);
                diffPS = new PrintStream(diffFOS);
                System.setOut(diffPS);
            } catch (Exception e) {
                // If the file cannot be opened, System.out is left as it was, so the dump goes to
                // the console instead.
                System.err.println("could not open file:" + fName);
                System.err.println(e.toString());
            }
        }
        myDetails.dumpData();
        for (int i = 0; i < diffPropVector.size(); i++) {
            PropertyChange pc = (PropertyChange) diffPropVector.elementAt(i);
            pc.dumpData();
        }
        // System.out is restored before the file stream is closed, so later prints do not go to a
        // closed stream.
        System.setOut(origPS);
        if (diffPS != null)
            diffPS.close();
    }

    public void dump() {
        if (diffPropVector == null)
            return;
        myDetails.dumpData();
        for (int i = 0; i < diffPropVector.size(); i++) {
            PropertyChange pc = (PropertyChange) diffPropVector.elementAt(i);
            pc.dumpData();
        }
    }
    
    public static void main(String args[]) {
        String classname1 = "";
        String classname2 = "";
        String outputfile = "";

        // Accepts two or three arguments; any other count prints usage and exits with status 1.
        if (args.length < 2 || args.length > 3) {
            System.err.println("Usage :  java DiffPropertySet <classname1> <classname2> [<output_file>]");
            System.exit(1);
        } else {
            classname1 = args[0];
            classname2 = args[1];
            if (args.length == 3)
                outputfile = args[2];
        }
        try {
            DiffPropertySet psDiff = new DiffPropertySet(classname1,classname2);
            // An empty name means no third argument was given, so output goes to the console.
            if (outputfile != null && !outputfile.equals("")) {
                psDiff.dumpToFile(outputfile);
            } else {
                psDiff.dump();
            }
        } catch (Exception e) {
            // Failures from loading the classes or from the comparison are printed rather than
            // rethrown.
            e.printStackTrace();
        }
    }
    

}

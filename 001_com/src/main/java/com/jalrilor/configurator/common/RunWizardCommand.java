/*
 * Command that names a wizard implementation class and a list of target keys, both kept in the
 * inherited value store. The name-only constructor starts an empty target Vector, the key
 * constructor appends one key to it, and the Vector constructor replaces it. On dispatch the named
 * class is loaded and instantiated. The new wizard then receives the targets, the command sink and
 * this command as its source.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.ICommandSink;

import java.util.Vector;

/**
 * Runs the wizard given by the name of a class implementing
 * IWizardInterface. The class is loaded by name when the command is
 * dispatched.
 * <br> <br>
 *
 * Usage:   <br>
 * <code>
 * RunWizardCommand cmd = new RunWizardCommand("wizard_class_name");
 * </code>
 * <br> <br>
 *
 *
 */
public class RunWizardCommand extends GenericCommand implements
        IWizardInterfaceSource {
    private final static String _targets = "_targets";
    private final static String _interface = "_interface";

    public RunWizardCommand() {
        // default constructor for inflation
    }

    public RunWizardCommand(String interfaceClass) {
        super();
        set(_interface,interfaceClass);
        set(_targets,new Vector());
    }

    protected void setTargets(Vector v) {
        set(_targets,v);
    }

    public RunWizardCommand(String interfaceClass,NsKey key) {
        this(interfaceClass);
        Vector targets = (Vector) get(_targets);
        targets.addElement(key);
    }

    public RunWizardCommand(String interfaceClass,Vector keyVector) {
        this(interfaceClass);
        set(_targets,keyVector);
    }

    public Vector getTargets() {
        return (Vector) get(_targets);
    }

    public void dispatch(ICommandSink commandSink) {
        String interfaceClass = (String) get(_interface);
        try {
            // Loads the class through this class's loader without running static initializers;
            // initialization happens at newInstance.
            Class wizardClass = Class.forName(interfaceClass, false,
                    RunWizardCommand.class.getClassLoader());
            // Checked before instantiation, so a class of the wrong type is rejected without
            // creating an object.
            if (!IWizardInterface.class.isAssignableFrom(wizardClass)) {
                throw new IllegalArgumentException(interfaceClass +
                        " does not implement IWizardInterface");
            }
            IWizardInterface interfaceObject =
                    (IWizardInterface) wizardClass.newInstance();
            interfaceObject.dispatch(getTargets(),commandSink,this);
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
            throw new IllegalArgumentException(interfaceClass +
                    " not found");
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new IllegalArgumentException(interfaceClass +
                    " is not accessible");
        } catch (InstantiationException ie) {
            ie.printStackTrace();
            throw new IllegalArgumentException(interfaceClass +
                    " can not be instantiated");
        } catch (ClassCastException cce) {
            cce.printStackTrace();
            throw new IllegalArgumentException(interfaceClass +
                    " does not implement IWizardInterface");
        }
    }
}

/*
 * Wizard command fixed to the ScriptedWizard client class that adds script text and a replacement
 * target list.
 */
package com.jalrilor.configurator.common;

import java.util.Vector;

public class ScriptWizardCommand extends RunWizardCommand {
    private final static String _scriptText = "scriptText";

    public ScriptWizardCommand() {
        super("com.jalrilor.configurator.client.ScriptedWizard");
    }

    public ScriptWizardCommand(Vector targets,String s) {
        this();
        // Replaces the empty target Vector set by the base constructor.
        setTargets(targets);
        set(_scriptText,s);
    }

    public String getText() {
        return (String) get(_scriptText);
    }
}

/*
 * Carries a login-conflict exchange as named values in the inherited command store: the other
 * user's name, a mode, an action and a delay, each under its own key. Mode and action are plain
 * ints, so any of the codes 0 to 7 below can be stored in either.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.util.GenericCommand;

public class LoginConflictCommand extends GenericCommand {
    public static int CONTROL = 0;
    public static int REQUEST = 1;
    public static int CANCEL = 2;
    public static int ALLOW = 3;
    public static int BLOCK = 4;
    public static int TRY_LATER = 5;
    public static int REQUEST_DENIED = 6;
    public static int INFO = 7;

    /**
     * Every new command starts with delay 60, stored under "delay".
     */
    public LoginConflictCommand() {
        setDelay(60);
    }

    public void setOtherUser(String u) {
        set("otherUser", u);
    }

    public String getOtherUser() {
        return getString("otherUser");
    }

    public void setMode(int m) {
        set("mode", m);
    }

    public int getMode() {
        return getInt("mode");
    }

    public void setAction(int a) {
        set("action", a);
    }

    public int getAction() {
        return getInt("action");
    }

    public void setDelay(int d) {
        set("delay", d);
    }

    public int getDelay() {
        return getInt("delay");
    }
}

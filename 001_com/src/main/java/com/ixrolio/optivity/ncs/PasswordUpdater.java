package com.ixrolio.optivity.ncs;

/**
 * A driver's hook for the password wizard, handed out by Driver.getPasswordUpdater.
 */
public interface PasswordUpdater {
}

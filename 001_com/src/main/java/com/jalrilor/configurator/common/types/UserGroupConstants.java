/*
 * Declares the attribute IDs for the group's function properties, each pairing a UserFunctions
 * category with one function, 25 IDs in all. Interface fields are implicitly public, static and
 * final. These therefore carry only the final modifier yet behave like the public static ones in
 * UserConstants. Both interfaces use the same names, so a class implementing both would have to
 * qualify each reference.
 */
package com.jalrilor.configurator.common.types;

import com.ixrolio.optivity.ncs.BooleanAttributeID;
import com.jalrilor.configurator.common.UserFunctions;

public interface  UserGroupConstants
{
    /**
     * The FILE group has four IDs; each pairs UserFunctions.FILE with one function constant,
     * matching the FILE__ IDs in UserConstants. Because both interfaces build their IDs from the
     * same UserFunctions constants, any change to those constants reaches both together.
     */
    final BooleanAttributeID FILE__GET = new BooleanAttributeID(UserFunctions.FILE,
            UserFunctions.GET);

    final BooleanAttributeID FILE__PUT = new BooleanAttributeID(UserFunctions.FILE,
            UserFunctions.PUT);

    final BooleanAttributeID FILE__BOOT = new BooleanAttributeID(UserFunctions.FILE,
            UserFunctions.BOOT);

    final BooleanAttributeID FILE__UPDATE = new BooleanAttributeID(UserFunctions.FILE,
            UserFunctions.UPDATE);

    /**
     * The EDIT group, built from UserFunctions.EDIT, has six IDs, the same six as in
     * UserConstants.
     */
    final BooleanAttributeID EDIT__UNDO = new BooleanAttributeID(UserFunctions.EDIT,
            UserFunctions.UNDO);

    final BooleanAttributeID EDIT__RENAME = new BooleanAttributeID(UserFunctions.EDIT,
            UserFunctions.RENAME);

    final BooleanAttributeID EDIT__COPY = new BooleanAttributeID(UserFunctions.EDIT,
            UserFunctions.COPY);

    final BooleanAttributeID EDIT__FIND = new BooleanAttributeID(UserFunctions.EDIT,
            UserFunctions.FIND);

    final BooleanAttributeID EDIT__DELETE = new BooleanAttributeID(UserFunctions.EDIT,
            UserFunctions.DELETE);

    final BooleanAttributeID EDIT__REPLACE = new BooleanAttributeID(UserFunctions.EDIT,
            UserFunctions.REPLACE);

    /**
     * The CONFIG group, built from UserFunctions.CONFIG, has eight IDs.
     */
    final BooleanAttributeID CONFIG__IMPORT = new BooleanAttributeID(UserFunctions.CONFIG,
            UserFunctions.IMPORT);

    final BooleanAttributeID CONFIG__EXPORT = new BooleanAttributeID(UserFunctions.CONFIG,
            UserFunctions.EXPORT);

    final BooleanAttributeID CONFIG__REIMPORT = new BooleanAttributeID(UserFunctions.CONFIG,
            UserFunctions.REIMPORT);

    final BooleanAttributeID CONFIG__COMPARE = new BooleanAttributeID(UserFunctions.CONFIG,
            UserFunctions.COMPARE);

    final BooleanAttributeID CONFIG__ARCHIVE = new BooleanAttributeID(UserFunctions.CONFIG,
            UserFunctions.ARCHIVE);

    final BooleanAttributeID CONFIG__LOCK = new BooleanAttributeID(UserFunctions.CONFIG,
            UserFunctions.LOCK);

    final BooleanAttributeID CONFIG__UNLOCK = new BooleanAttributeID(UserFunctions.CONFIG,
            UserFunctions.UNLOCK);

    final BooleanAttributeID CONFIG__VALIDATE = new BooleanAttributeID(UserFunctions.CONFIG,
            UserFunctions.VALIDATE);

    /**
     * The TOOLS group, built from UserFunctions.TOOLS, has seven IDs.
     */
    final BooleanAttributeID TOOLS__SHELL = new BooleanAttributeID(UserFunctions.TOOLS,
            UserFunctions.SHELL);

    final BooleanAttributeID TOOLS__TELNET = new BooleanAttributeID(UserFunctions.TOOLS,
            UserFunctions.TELNET);

    final BooleanAttributeID TOOLS__SYSLOG = new BooleanAttributeID(UserFunctions.TOOLS,
            UserFunctions.SYSLOG);

    final BooleanAttributeID TOOLS__AUDITLOG = new BooleanAttributeID(UserFunctions.TOOLS,
            UserFunctions.AUDITLOG);

    final BooleanAttributeID TOOLS__RUNSCRIPT = new BooleanAttributeID(UserFunctions.TOOLS,
            UserFunctions.RUNSCRIPT);

    final BooleanAttributeID TOOLS__LOGINPASSWORD = new BooleanAttributeID(UserFunctions.TOOLS,
            UserFunctions.LOGINPASSWORD);

    final BooleanAttributeID TOOLS__EXECWIZARDS = new BooleanAttributeID(UserFunctions.TOOLS,
            UserFunctions.EXECWIZARDS);
}  // UserGroupConstants

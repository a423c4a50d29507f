/*
 * Holds the keys for user properties in two forms. Plain and compound strings are used by User's
 * property set and help text, and attribute ID objects pair a group name with a field name. The
 * function IDs are built from UserFunctions category and function constants, one ID per function,
 * and the same names are declared again in UserGroupConstants. The address book is exposed as a
 * table ID plus an indexed text ID for its EMAIL column.
 */
package com.jalrilor.configurator.common.types;

import com.ixrolio.optivity.ncs.BooleanAttributeID;
import com.ixrolio.optivity.ncs.IndexedTextAttributeID;
import com.ixrolio.optivity.ncs.TableID;
import com.ixrolio.optivity.ncs.TextAttributeID;
import com.jalrilor.configurator.common.UserFunctions;

public interface  UserConstants
{
    public static final String USER_NAME = "USER_NAME";

    /**
     * Compound keys are the group name, a dot and the field name. USER_NAME.USER_NAME names the
     * USER_NAME field inside the USER_NAME property, and validate compares against it.
     */
    public static final String USER_NAME__USER_NAME = "USER_NAME.USER_NAME";

    public static final String REAL_NAME = "REAL_NAME";

    public static final String REAL_NAME__REAL_NAME = "REAL_NAME.REAL_NAME";

    public static final String PASSWORD = "PASSWORD";

    public static final String PASSWORD__PASSWORD = "PASSWORD.PASSWORD";

    public static final String EMAIL = "EMAIL";

    public static final String EMAIL__EMAIL = "EMAIL.EMAIL";

    public static final String ENABLE_RADIUS = "ENABLE_RADIUS";

    public static final String ENABLE_RADIUS__ENABLE_RADIUS = "ENABLE_RADIUS.ENABLE_RADIUS";

    public static final String FIRSTNAME = "FIRSTNAME";

    public static final String LASTNAME = "LASTNAME";

    /**
     * Each text attribute ID repeats the plain name as both group and field, matching the compound
     * strings above; for example, USER_NAME is paired with USER_NAME.
     */
    public static final TextAttributeID UserName__UserName
        = new TextAttributeID( USER_NAME, USER_NAME );

    public static final TextAttributeID RealName__RealName
        = new TextAttributeID( REAL_NAME, REAL_NAME );

    public static final TextAttributeID Password__Password
        = new TextAttributeID( PASSWORD, PASSWORD );

    public static final TextAttributeID Email__Email
        = new TextAttributeID( EMAIL, EMAIL );

    /**
     * This boolean ID uses the literal "OVERRIDE" for both parts rather than the OVERRIDE constant
     * declared below, so changing one does not change the other.
     */
    public static final BooleanAttributeID OVERRIDE__ENABLED
        = new BooleanAttributeID( "OVERRIDE", "OVERRIDE" );

    public static final String OVERRIDE = "OVERRIDE";

    public static final String OVERRIDE__OVERRIDE = "OVERRIDE.OVERRIDE";

    /**
     * The FILE group: each ID pairs UserFunctions.FILE with one function constant, so renaming a
     * constant in UserFunctions changes the ID these resolve to.
     */
    public static final BooleanAttributeID FILE__GET
        = new BooleanAttributeID( UserFunctions.FILE, UserFunctions.GET);

    public static final BooleanAttributeID FILE__PUT
        = new BooleanAttributeID( UserFunctions.FILE, UserFunctions.PUT);

    public static final BooleanAttributeID FILE__BOOT
        = new BooleanAttributeID( UserFunctions.FILE, UserFunctions.BOOT);

    public static final BooleanAttributeID FILE__UPDATE
        = new BooleanAttributeID( UserFunctions.FILE, UserFunctions.UPDATE);

    /**
     * The EDIT group, built the same way from UserFunctions.EDIT.
     */
    public static final BooleanAttributeID EDIT__UNDO
        = new BooleanAttributeID( UserFunctions.EDIT, UserFunctions.UNDO);

    public static final BooleanAttributeID EDIT__RENAME
        = new BooleanAttributeID( UserFunctions.EDIT, UserFunctions.RENAME);

    public static final BooleanAttributeID EDIT__COPY
        = new BooleanAttributeID( UserFunctions.EDIT, UserFunctions.COPY);

    public static final BooleanAttributeID EDIT__FIND
        = new BooleanAttributeID( UserFunctions.EDIT, UserFunctions.FIND);

    public static final BooleanAttributeID EDIT__DELETE
        = new BooleanAttributeID( UserFunctions.EDIT, UserFunctions.DELETE);

    public static final BooleanAttributeID EDIT__REPLACE
        = new BooleanAttributeID( UserFunctions.EDIT, UserFunctions.REPLACE);

    /**
     * The CONFIG group, built from UserFunctions.CONFIG.
     */
    public static final BooleanAttributeID CONFIG__IMPORT
        = new BooleanAttributeID( UserFunctions.CONFIG, UserFunctions.IMPORT);

    public static final BooleanAttributeID CONFIG__EXPORT
        = new BooleanAttributeID( UserFunctions.CONFIG, UserFunctions.EXPORT);

    public static final BooleanAttributeID CONFIG__REIMPORT
        = new BooleanAttributeID( UserFunctions.CONFIG, UserFunctions.REIMPORT);

    public static final BooleanAttributeID CONFIG__COMPARE
        = new BooleanAttributeID( UserFunctions.CONFIG, UserFunctions.COMPARE);

    public static final BooleanAttributeID CONFIG__ARCHIVE
        = new BooleanAttributeID( UserFunctions.CONFIG, UserFunctions.ARCHIVE);

    public static final BooleanAttributeID CONFIG__LOCK
        = new BooleanAttributeID( UserFunctions.CONFIG, UserFunctions.LOCK);

    public static final BooleanAttributeID CONFIG__UNLOCK
        = new BooleanAttributeID( UserFunctions.CONFIG, UserFunctions.UNLOCK);

    public static final BooleanAttributeID CONFIG__VALIDATE
        = new BooleanAttributeID( UserFunctions.CONFIG, UserFunctions.VALIDATE);

    /**
     * The TOOLS group, built from UserFunctions.TOOLS.
     */
    public static final BooleanAttributeID TOOLS__SHELL
        = new BooleanAttributeID( UserFunctions.TOOLS, UserFunctions.SHELL);

    public static final BooleanAttributeID TOOLS__TELNET
        = new BooleanAttributeID( UserFunctions.TOOLS, UserFunctions.TELNET);

    public static final BooleanAttributeID TOOLS__SYSLOG
        = new BooleanAttributeID( UserFunctions.TOOLS, UserFunctions.SYSLOG);

    public static final BooleanAttributeID TOOLS__AUDITLOG
        = new BooleanAttributeID( UserFunctions.TOOLS, UserFunctions.AUDITLOG);

    public static final BooleanAttributeID TOOLS__RUNSCRIPT
        = new BooleanAttributeID( UserFunctions.TOOLS, UserFunctions.RUNSCRIPT);

    public static final BooleanAttributeID TOOLS__LOGINPASSWORD
        = new BooleanAttributeID( UserFunctions.TOOLS, UserFunctions.LOGINPASSWORD);

    public static final BooleanAttributeID TOOLS__EXECWIZARDS
        = new BooleanAttributeID( UserFunctions.TOOLS, UserFunctions.EXECWIZARDS);

    public static final String EMAIL_ADDRESSES = "EMAIL_ADDRESSES";

    public static final String EMAIL_ADDRESSES__EMAIL = "EMAIL_ADDRESSES.EMAIL";
        
    /**
     * The table ID and the indexed ID share the name EMAIL_ADDRESSES, and the column is EMAIL.
     * This matches the field User adds to that multiple property, and EMAIL_ADDRESSES.EMAIL is the
     * compound form.
     */
    public static final TableID EMAIL__ADDRESSES = new TableID( EMAIL_ADDRESSES );

    public static final IndexedTextAttributeID Address__Entry = new IndexedTextAttributeID( EMAIL_ADDRESSES,
            EMAIL );
}  // UserConstants

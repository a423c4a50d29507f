/*
 * Holds the group and field names for the email settings. It also holds the dotted group.field
 * identifiers used for validation and help lookup, and typed attribute IDs built from each group
 * and field pair.
 */
package com.jalrilor.configurator.common.types.email;

import com.ixrolio.optivity.ncs.BooleanAttributeID;
import com.ixrolio.optivity.ncs.IntegralAttributeID;
import com.ixrolio.optivity.ncs.TextAttributeID;

public interface EmailNotificationConstants
{
    static final String ENABLED = "ENABLED";
    static final String ENABLED__ENABLED = "ENABLED.ENABLED";

    static final String SMTP = "SMTP";
    static final String HOST = "HOST";
    static final String SMTP__HOST = "SMTP.HOST";

    static final String PORT = "PORT";
    static final String PORT__PORT = "PORT.PORT";

    static final String FROM = "FROM";
    static final String EMAIL = "EMAIL";
    static final String FROM__EMAIL = "FROM.EMAIL";

    /**
     * ENABLED is both the group and the field name, so its identifier is ENABLED.ENABLED. PORT
     * works the same way.
     */
    static final BooleanAttributeID Enabled__Enabled = new BooleanAttributeID(ENABLED, ENABLED);
    static final TextAttributeID Smtp__Host = new TextAttributeID(SMTP, HOST);
    static final IntegralAttributeID Port__Port = new IntegralAttributeID(PORT, PORT);
    static final TextAttributeID From__Email = new TextAttributeID(FROM, EMAIL);
}

/*
 * Names the wildcard expression property, group REGULAR_EXPRESSION with field EXPRESSION. It
 * builds an indexed text attribute ID for it, matching the multi-valued field that SyslogEmail
 * creates.
 */
package com.jalrilor.configurator.common.types.email;

import com.ixrolio.optivity.ncs.IndexedTextAttributeID;

public interface SyslogEmailConstants extends EmailNotificationSourceConstants
{
    static final String REGULAR_EXPRESSION = "REGULAR_EXPRESSION";
    static final String EXPRESSION = "EXPRESSION";
    static final String REGULAR_EXPRESSION__EXPRESSION = "REGULAR_EXPRESSION.EXPRESSION";

    static final IndexedTextAttributeID RegularExpression__Expression = new IndexedTextAttributeID(
            REGULAR_EXPRESSION, EXPRESSION);
}

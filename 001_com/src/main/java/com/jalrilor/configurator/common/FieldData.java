/*
 * Mutable record for one field (id, display text, value, default, numeric range, radix, flags and
 * choices) that reset clears so a pool can hand it out again.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.Resettable;

import java.util.Vector;

class FieldData implements Resettable {

    public String ID;
    public String displayText;
    public String value;
    public String defaultValue;
    public long min;
    public long max;
    public int radix;
    public long flags;
    public Vector choiceVector = new Vector();
    public boolean overloaded = false;

    public void reset() {

	ID = null;
	value = null;
	displayText = null;
	defaultValue = null;
	min = 0;
	max = 0;
	radix = 10;
	flags = 0;
	// Empties the same Vector in place rather than replacing it.
	choiceVector.removeAllElements();
    }
}

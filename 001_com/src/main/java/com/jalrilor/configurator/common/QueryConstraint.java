/*
 * Base for query conditions that can render themselves as SQL, check their own validity and test a
 * PropertySet field in memory. Subclasses set comparator to one of the codes below and then call
 * matchPattern for strings or matchNumber for numbers; each helper returns false for a code
 * outside its own group.
 */
package com.jalrilor.configurator.common;

public abstract class QueryConstraint implements com.ixrolio.optivity.ncs.query.QueryConstraint {
    /**
     * Codes 0 to 3 are read by matchNumber, and codes 4 to 6 by matchPattern.
     */
    protected int comparator;
    
    public static final int numEquals = 0;
    public static final int numGreaterThan = 1;
    public static final int numLessThan = 2;
    public static final int numNotEquals = 3;

    public static final int stringEquals = 4;
    public static final int stringNotEquals = 5;
    public static final int stringLike = 6;
    
    public abstract String toSql();
    public abstract boolean valid();
    public abstract boolean matches(PropertySet ps, String fieldId, String fieldType);
    
    protected boolean matchPattern(String pattern, String string) {
	boolean result = false;

	if (pattern == null || string == null)
	    return false;

	switch (comparator)
	{
	case stringEquals:
	    result = pattern.equals(string);
	    break;
	case stringNotEquals:
	    result = !pattern.equals(string);
	    break;
	case stringLike:
	    try {
		// eliminate the simple cases first
		if (pattern.equals("*") || pattern.equals("%"))
		    return true;

		// An empty string matches only an empty pattern or a lone "*" or "%".
		if (string.length() == 0) {
		    if (pattern.length() == 0)
			return true;
		    return false;
		}

		// '*' or '%' matches any run of characters, '_' or '?' matches exactly one, and anything
		// else matches itself; the recursion works because comparator stays stringLike. Example:
		// "a%c" against "abc" matches 'a', then '%' tries "c" against "bc" and then against "c",
		// which succeeds.
		char c = pattern.charAt(0);
		switch (c) {
		case '*':
		case '%':
		    if (matchPattern(pattern.substring(1), string))
			return true;
		
		    for (int i = 0; !result && i < string.length(); ++i)
			result = matchPattern(pattern.substring(1), string.substring(i));
		    break;
		
		case '_':
		case '?':
		    result = matchPattern(pattern.substring(1), string.substring(1));
		    break;

		default:
		    if (c == string.charAt(0))
			result = matchPattern(pattern.substring(1), string.substring(1));
		    else
			result = false;
		    break;
		}
	    }
	    catch (IndexOutOfBoundsException e) {
		return false;
	    }
	    break;

	default:
	    result = false;
	    break;
	}

	return result;
    }

    protected boolean matchNumber(long lhs, long rhs)
    {
	boolean result = false;
	switch(comparator)
	{
	case numEquals:
	    result = (lhs == rhs);
	    break;
	// Argument order matters: numGreaterThan is true when rhs exceeds lhs, so matchNumber(5, 7) is
	// true and matchNumber(7, 5) is false.
	case numGreaterThan:
	    result = (rhs > lhs);
	    break;
	case numLessThan:
	    result = (rhs < lhs);
	    break;
	case numNotEquals:
	    result = (lhs != rhs);
	    break;
	}
	return result;
    }
}

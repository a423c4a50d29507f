package com.jalrilor.configurator.common;

import java.util.Vector;

public class CompoundQueryConstraint extends QueryConstraint
{
	private int joiner = -1;
	private Vector constraints = null;

	public static final int joinerAnd = 0;
	public static final int joinerOr = 1;

	public CompoundQueryConstraint(int joiner)
	{
			constraints = new Vector();
		this.joiner = joiner;
	}

	public CompoundQueryConstraint(int joiner, Vector constraints)
	{
		this.joiner = joiner;
		this.constraints = constraints;
	}

	public void addConstraint(QueryConstraint constraint)
	{
		constraints.addElement(constraint);
	}

	public String toSql()
	{
		// For example, constraints A and B with joinerAnd give "( A ) and ( B )". No constraints
		// give an empty string.
		String sql = new String();
		// slap together the constraints with the joiner string
		for (int i=0; i<constraints.size(); i++)
		{
			// don't put the joiner on the front
			if (i > 0)
				sql = sql + getJoiner();
			QueryConstraint c = (QueryConstraint)constraints.elementAt(i);
			sql += "( " + c.toSql() + " )";
		}
		return sql;
	}

	private String getJoiner()
	{
		switch (joiner)
		{
			case joinerAnd : return " and ";
			case joinerOr  : return " or ";
		}
		return null;
	}

	/**
	 * Requires joinerAnd or joinerOr, at least one constraint, and every constraint valid. The
	 * loop stops at the first invalid one.
	 */
	public boolean valid()
	{
		// make sure we have at least one
		//  sub-element & we have a
		//   valid joiner
		boolean valid = ((joiner == joinerAnd) || (joiner == joinerOr))
							&& (constraints.size() > 0);
		for (int i=0; valid && (i<constraints.size()); i++)
		{
			QueryConstraint c = (QueryConstraint)constraints.elementAt(i);
			valid = c.valid();
		}
		return valid;
	}

	public String toString()
	{
		return toSql();
	}

		/**
	   * Checks whether the property set satisfies the combined constraints.
	   *
	   * @param o the object on which the criteria is to be applied.
	   * @param fName the name of the field.
	   * @param name the field to be compared against.
	   * @return true if the object matches the rule, false otherwise.
	   */
	  public boolean matches(PropertySet o, String fName, String name)
	  {
	    // if this is an 'and'
	    if (joiner == joinerAnd)
	    {
	      // go through and make sure all of the elements match
	      for (int i=0; i<constraints.size(); i++)
	      {
	        // With no constraints, the and branch returns true.
	        QueryConstraint c = (QueryConstraint)constraints.elementAt(i);

	        if (!c.matches(o, fName, name))
	          return false;
	      }

	      // everything matched!
	      return true;
	    }
	    else
	    {
	      // go through and look for any matching element
	      for (int i=0; i<constraints.size(); i++)
	      {
	        // Every joiner other than joinerAnd takes this branch. With no constraints it returns
	        // false.
	        QueryConstraint c = (QueryConstraint)constraints.elementAt(i);

	        if (c.matches(o, fName, name))
	          return true;
	      }

	      // no matches found
	      return false;
	    }
	  }

}

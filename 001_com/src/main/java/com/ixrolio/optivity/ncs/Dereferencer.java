/*
 * Replaces each entry of an enumeration with what its dereference returns, drops repeats and keeps
 * the order in which entries were first seen.
 */
package com.ixrolio.optivity.ncs;

import java.util.Vector;

public final class Dereferencer implements Transform {
	public Dereferencer() {
	}
	public DirectoryEntryEnumeration transform(DirectoryEntryEnumeration input) {
		Vector vector;
		for(vector = new Vector(); input.hasMoreElements();)
		{
			DirectoryEntry entry = (input.nextElement()).dereference();
			// Vector.indexOf compares with equals(Object), so an entry already present is not
			// added again.
			if(vector.indexOf(entry) == -1)
				vector.addElement(entry);
		}
		DirectoryEntry entries[] = new DirectoryEntry[vector.size()];
		vector.copyInto(entries);
		return new DirectoryEntryEnumerationImpl(entries);
	}
}

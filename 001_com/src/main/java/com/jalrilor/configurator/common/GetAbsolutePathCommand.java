package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

/**
 * This command is used to get the path from some NsKey up to the root of the tree.
 */

public class GetAbsolutePathCommand extends GenericCommand {

	/**
	 * Key whose path to the root is requested; toString dereferences it, so it must be set before
	 * printing.
	 */
	public NsKey	target;		// the key of the target object
	public Vector	lineage;	// the keys along the path

	public GetAbsolutePathCommand() {
		lineage = new Vector();
	}

	public String toString() {
		String s = "";

		s += "Target: " + target.toString();

		s += "Lineage: \n";

		for (int i = 0; i < lineage.size(); ++i)
			s += "   " + (NsKey) lineage.elementAt(i) + "\n";
		return s;
	}

	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation tvr;

		// A null target flattens to the class tag alone, so any lineage is dropped and inflate
		// leaves target null and lineage untouched.
		tvr = new NsTagValueRepresentation(this.getClass());

		if (target == null)
			return (tvr);

		tvr.addTag("target", target);

		for (int i = 0; i < lineage.size(); ++i)
			tvr.addTag("lineage", (NsKey) lineage.elementAt(i));

		return (tvr);
	}

	public Serializable inflate(NsTagValueRepresentation tvr) {
		NsTagValueRepresentation	subTag;

		subTag = tvr.getSubTag("target");

		if (subTag != null)
			target = (NsKey) subTag.inflate();

		// Reads lineage tags until getSubTag returns null, appending each key to whatever lineage
		// already holds.
		while ((subTag = tvr.getSubTag("lineage")) != null)
			lineage.addElement(subTag.inflate());

		return (this);
	}
}

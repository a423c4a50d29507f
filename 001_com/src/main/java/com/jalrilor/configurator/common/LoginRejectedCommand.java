/*
 * Carries the text explaining a refused login. flatten stores it under the tag "reason" in a
 * representation typed by this class, and inflate reads that tag back into this same object.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class LoginRejectedCommand extends GenericCommand {
	public String reason ;
	
	public LoginRejectedCommand() { }
	public LoginRejectedCommand(String why) { reason = why ; }

	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation rep = new NsTagValueRepresentation(this.getClass()) ;
		rep.addTag("reason", reason) ;
		return rep ;
	}
	
	public Serializable inflate(NsTagValueRepresentation rep) {
		reason = rep.getValue("reason") ;
		return this ;
	}
}

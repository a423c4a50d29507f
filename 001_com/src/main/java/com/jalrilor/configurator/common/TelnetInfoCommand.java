/*
 * Holds a key, host name, password and user id, and converts them to and from a tag-value
 * representation that uses the same tag names in both directions.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class TelnetInfoCommand extends GenericCommand {
	public NsKey key;
	public String hostname;
	public String password;
	public String userid;

	public TelnetInfoCommand() {
	}
	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation nstvr = new NsTagValueRepresentation(getClass());
		// key must be set before flatten is called. It is stored as a nested representation, which
		// inflate reads back through getSubTag.
		nstvr.addTag("key", key.flatten());
		nstvr.addTag("hostname", this.hostname);
		nstvr.addTag("password", this.password);
		nstvr.addTag("userid", this.userid);
		return nstvr;
	 	}
	public Serializable inflate(NsTagValueRepresentation nstvr){
		key = (NsKey) nstvr.getSubTag("key").inflate();
		hostname = nstvr.getValue("hostname");
		password = nstvr.getValue("password");
		userid = nstvr.getValue("userid");

		return this;
	 }
}

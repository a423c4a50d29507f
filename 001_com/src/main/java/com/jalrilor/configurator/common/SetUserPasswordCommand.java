/*
 * Command carrying a user ID with an old and a new password. flatten writes the ID as a nested tag
 * and both passwords as string values, and inflate reads them back.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.UserID;

public class SetUserPasswordCommand extends GenericCommand{
    public UserID id;
    public String oldPassword;
    public String newPassword;

    public SetUserPasswordCommand() {}

    public SetUserPasswordCommand(UserID id, String oldPassword, String newPassword){
        this.id=id;
        this.oldPassword=oldPassword;
        this.newPassword=newPassword;
    }

    public NsTagValueRepresentation flatten() {
	 
	 NsTagValueRepresentation r = new NsTagValueRepresentation(getClass());
	 r.addTag("id", id);
         r.addTag("oldPassword",oldPassword);
         r.addTag("newPassword",newPassword);
	 return r;
    }

    public Serializable inflate(NsTagValueRepresentation r) {
         // Expects an "id" subtag to be present, as flatten writes one, because inflate is called
         // on it directly.
         id=(UserID) r.getSubTag("id").inflate();
         oldPassword=r.getValue("oldPassword");
         newPassword=r.getValue("newPassword");
         return this;
    }     
}

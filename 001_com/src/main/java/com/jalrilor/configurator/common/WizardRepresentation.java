/*
 * Holds a wizard's class name and description and turns them into a tag-value form and back.
 * flatten writes both fields under the tags "className" and "description". inflate reads the same
 * tags into this object and returns it.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class WizardRepresentation implements Serializable {

   public String className;
   public String description;


   public WizardRepresentation() {}

   public WizardRepresentation(String clsName, String descr) {
      className = clsName;
      description = descr;
   }

   public NsTagValueRepresentation flatten() {
      NsTagValueRepresentation ret = new NsTagValueRepresentation(getClass());
      ret.addTag("className", className);
      ret.addTag("description", description);
      return ret;
   }

   public Serializable inflate(NsTagValueRepresentation rep) {
      className = rep.getValue("className");
      description = rep.getValue("description");
      return this;
   }

   /**
    * This body is empty, so tags from any version are read unchanged.
    */
   public void migrateTags(NsTagValueRepresentation rep, int version) {};

   public long getVersion() {
      return  2000;
   }


}

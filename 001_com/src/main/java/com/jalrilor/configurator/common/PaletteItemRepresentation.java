/*
 * Plain data record for a palette entry, with a class name, text, icon and flags in public fields.
 * It is serialized through tag-value flatten and inflate and is also marked java.io.Serializable.
 * Flags are stored in the tags as a single long and rebuilt into a new Flags object on inflate.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.Flags;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class PaletteItemRepresentation implements Serializable, java.io.Serializable {
   public String className;
   public String text;
   public String icon; 
   public Flags    flags;

   public PaletteItemRepresentation() {}

   public PaletteItemRepresentation(String className, String text, String icon, Flags flags) {
      this.className = className;
      this.text = text;
      this.icon = icon;
      this.flags = flags;
   }

   public Serializable inflate(NsTagValueRepresentation aTvr) {
      className = aTvr.getValue("className");
      text =  aTvr.getValue("text");
      icon =  aTvr.getValue("icon");
      flags = new Flags(aTvr.getLong("flags"));
      return this;
   } 

   /**
    * flags must be set before flattening, since asLong is called on it directly; a null flags
    * throws NullPointerException.
    */
   public NsTagValueRepresentation flatten() {
      NsTagValueRepresentation aTvr = new NsTagValueRepresentation(this.getClass());
      aTvr.addTag("className",className);
      aTvr.addTag("text",text);
      aTvr.addTag("icon", icon);
      aTvr.addTag("flags", flags.asLong());
      return aTvr;
   }


   public void migrateTags(NsTagValueRepresentation aTvr, int aRev) {}
   public long getVersion() { return 2000; }

}

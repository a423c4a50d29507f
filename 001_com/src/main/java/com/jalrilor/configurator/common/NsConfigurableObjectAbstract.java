package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.AttributeID;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.Application;
import com.jalrilor.util.Flags;
import com.jalrilor.util.JavaSerializable;
import com.jalrilor.util.NsInstanceChecker;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.UserID;
import com.jalrilor.util.XmlMunger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * All configurable objects must extend from this class.
 *
 * Use flags.set(flg) to turn on a flag or flags.unset(flg) to
 * turn off a flag.
 */

public abstract class NsConfigurableObjectAbstract extends JavaSerializable implements
        Serializable, Cloneable {

    // set automatically from getClass().getName() in constructor
    protected String className;

    // force implementation of a signature vector
    public abstract Vector getSignatureVector();

    // force implementation of a vector of order dependent properties
    public abstract Vector getOrderDependentPropertiesVector();

    // by default, there are no group signatures defined
    public String getGroupSignature() {
        return null;
    }

    public abstract boolean isAbstract();

    // by default, objects have children.
    // override for entities which don't.
    public boolean hasChildren() {
        return true;
    }

    /**
     * className records the runtime subclass, which the clone fallback uses to create a new
     * instance.
     */
    public NsConfigurableObjectAbstract() {
        className = this.getClass().getName();
    }

    /**
     * Used to validate that this object is an instance of the
     * specified configurable object class (capitalization and
     * all parts of the dotted structure matter).  See the static
     * validator class NsInstanceChecker for more detail.
     *
     * @param otherClass   The classpec of the other class.
     *
     * @return True if this object is an instance of the specified
     *          other non-interface class.  False if not.
     *
     * @throws RuntimeException when the name of the class is not
     *                          a valid CO class.
     **/
    public boolean isa(String otherClass) throws RuntimeException {
        try {
            return NsInstanceChecker.instanceOf(this, otherClass);
        } catch (ClassNotFoundException cnfe) {
            // Only the exception's text is kept; the ClassNotFoundException is not attached as the
            // cause.
            throw new RuntimeException(cnfe.toString());
        }
    }
    
    /**
     * Used to validate that this object is an instance of the
     * specified configurable object class.  See the static
     * validator class NsInstanceChecker for more detail.
     *
     * @param o   Instance of an NsConfigurableObjectAbstract
     *            class.
     *
     * @return True if this object is an instance of the specified
     *          other non-interface class.  False if not.
     *
     **/
    public boolean isa(NsConfigurableObjectAbstract o) {
        return NsInstanceChecker.instanceOf(this, o);
    }
    
    /**
     * Used to validate that this object is an instance of the
     * specified class.  See the static
     * validator class NsInstanceChecker for more detail.
     *
     * @param c   Instance of the Java Class object
     *
     * @return True if this object is an instance of the specified
     *          other non-interface class.  False if not.
     *
     **/
    public boolean isa(Class c) {
        return NsInstanceChecker.instanceOf(this, c);
    }
    
    /**
     * @return True if the flag is set (i.e. the object has
     *          been deleted (in the NS model).
     **/
    public boolean hasBeenDeleted() {return flags.isSet(NsConfigurableObjectAbstract.HAS_BEEN_DELETED);}
    public boolean isAdded() {return flags.isSet(NsConfigurableObjectAbstract.IS_ADDED);}

    public AttributeID getAttributeID(String attributeName) {
        // Returns null for an unknown name; Hashtable throws NullPointerException for a null name.
        return (AttributeID) _attributeLookupTable.get(attributeName);
    }

    /**
     * Collection containing AttributeIDs keyed by attribute name.
     */
    protected Hashtable _attributeLookupTable = new Hashtable();

    /**
     *
     * Copy the basics of this object (sans IDs and relationships).
     * If shallow cloning is not supported, a new instance of type
     * className is created instead.
     *
     * @return A copy of this configurable object.
     *
     **/
    public Object clone() {
        NsConfigurableObjectAbstract ans=null;
        try {
            // shallow clone first, perhaps this will work
            ans= (NsConfigurableObjectAbstract)super.clone();
            // Key and relationships are cleared so the copy is neither identified as this object
            // nor linked to its relationships.
            ans.flags = new Flags(flags.asLong());
            ans.setKey(null);
            ans.setRelationships(null);
        } catch (CloneNotSupportedException cne) {
            try {
                ans= (NsConfigurableObjectAbstract)
                    Application.loadClass(className).newInstance();
            } catch (ClassNotFoundException e1) {
                NsLog.error("Could not find class: "+className);
            } catch (IllegalAccessException e1) {
                NsLog.error("Could not access class: "+className);
            } catch (java.lang.InstantiationException e1) {
                NsLog.error("Failed to load class: "+className);
            }

            // The fallback copies only display text, autotext and icon; flags and all other fields
            // keep the new instance's defaults.
            ans.setDisplayText(this.getDisplayText());
            ans.setAutoText( this.getAutoText() );
            ans.setIcon(this.getIcon());
            ans.setKey(null);
            ans.setRelationships(null);
        }
        return ans;
    }

    public String getTypeName() {
      return this.getClass().getName();
    }

    /**
     * New objects start with the six permission bits of ALL set, including
     * ACCEPTED_AS_SHORTCUT_ONLY.
     */
    public Flags flags = new Flags(ALL);
    /**
     * Each flag is a single bit, so flags combine with | and are tested one bit at a time.
     */
    public static final long 	NONE								= 0L; 
    public static final long 	DELETEABLE							= 0x0001L;
    public static final long 	RENAMEABLE							= 0x0002L;
    public static final long 	SHORTCUTS_RENAMEABLE				= 0x0004L;
    public static final long 	MOVEABLE							= 0x0008L;
    public static final long 	CAN_HAVE_SHORTCUTS					= 0x0010L;
    public static final long 	ACCEPTED_AS_SHORTCUT_ONLY			= 0x0020L;
    public static final long 	MODIFIED							= 0x0040L;
    public static final long 	HAS_MODIFIED_SUBOBJECTS				= 0x0080L;
    public static final long 	JOB_RUNNING							= 0x0100L;
    public static final long 	FAILED								= 0x0200L;
    public static final long 	OK									= 0x0400L;
    public static final long 	HAS_BEEN_DELETED					= 0x0800L;
    public static final long 	IS_DIFFERENT						= 0x1000L;
    public static final long 	IS_ADDED							= 0x2000L;
    // marks an object as a hidden debugging feature.
    public static final long 	IS_HIDDEN_FEATURE					= 0x4000L;

    /**
     * ALL covers only the first six bits: 0x01|0x02|0x04|0x08|0x10|0x20 = 0x3F, DELETEABLE through
     * ACCEPTED_AS_SHORTCUT_ONLY. DEFAULT_FLAGS, 0x1F, is the same set without
     * ACCEPTED_AS_SHORTCUT_ONLY.
     */
    public static final long   ALL                                  = 0x003FL;
    public static final long   DEFAULT_FLAGS                         = 0x001FL;
    
    /**
     * Lists only the flags up to HAS_BEEN_DELETED; IS_DIFFERENT, IS_ADDED and IS_HIDDEN_FEATURE
     * are never shown.
     */
    public String flagsToString() { // shows which of the above flags are SET.
        String ans= "  The following flags are SET:\n";
    	if (flags.isSet(DELETEABLE)) ans+= "    DELETEABLE \n";
    	if (flags.isSet(RENAMEABLE)) ans+= "    RENAMEABLE \n";
    	if (flags.isSet(SHORTCUTS_RENAMEABLE)) ans+= "    SHORTCUTS_RENAMEABLE \n";
    	if (flags.isSet(MOVEABLE)) ans+= "    MOVEABLE\n";
    	if (flags.isSet(CAN_HAVE_SHORTCUTS)) ans+= "    CAN_HAVE_SHORTCUTS\n";
    	if (flags.isSet(ACCEPTED_AS_SHORTCUT_ONLY)) ans+= "    ACCEPTED_AS_SHORTCUT_ONLY\n";
    	if (flags.isSet(MODIFIED)) ans+= "    MODIFIED \n";
    	if (flags.isSet(HAS_MODIFIED_SUBOBJECTS)) ans+= "    HAS_MODIFIED_SUBOBJECTS \n";
    	if (flags.isSet(JOB_RUNNING)) ans+= "    JOB_RUNNING \n";
    	if (flags.isSet(FAILED)) ans+= "    FAILED \n";
    	if (flags.isSet(OK)) ans+= "    OK \n";
    	if (flags.isSet(HAS_BEEN_DELETED)) ans+= "    HAS_BEEN_DELETED \n";
        return ans;
    }

    /**
     * Parent defaults to the local root key. Key stays null until set or inflated, and toXML calls
     * toString on both.
     */
    private NsKey myParent = NsConstants.LOCAL_ROOT_KEY;
    private NsKey key = null;
    private String displayText = "";
    private String autotext = null;
    private String theIcon = "";
    private Hashtable relationships = null;
    /**
     * -1 is the unmarked state, so isMarkedForDeletion(-1) is true for an object that was never
     * marked.
     */
    private int markForDeletion = -1;

    public void setParent(NsKey parent) {
        this.myParent = parent;
    }

    public NsKey getParent() {
        return myParent;
    }

    public final void setDisplayText(String text) {
        this.displayText = text;
    }

    public void setAutoText(String str) {
        this.autotext = str;
    }

    public final String getDisplayText() {
        return displayText;
    }

    public String getAutoText() {
        return autotext;
    }

    public final NsKey getKey() {
        return key;
    }

    public final void setKey(NsKey k) {
        this.key = k;
    }

    public final void setIcon(String str) {
        this.theIcon = str;
    }

    public final String getIcon() {
        return theIcon;
    }

    /**
     * Every Configurable Object must declare an operational version.
     */
    public long getVersion() {
        return 2000;
    }

    /**
     * @param name-  name of the relationship
     * @return Vector of NsKeys, or null if there are no relationships.
     **/
    public Vector getRelated(String name) {
        if( relationships==null ) { return null; }
        // The stored vector itself is returned, not a copy, so changes to it alter this object's
        // relationships.
        return (Vector)relationships.get(name);
    }

    /**
     * This is to set many relationships at once.
     **/
    public void setRelationships(Hashtable relationships) {
        // The table is kept as given; null means no relationships.
        this.relationships= relationships;
    }

    /**
     * @return The hashtable of relationships.  May be null.
     **/
    public Hashtable getRelationships( ) {
        return relationships;
    }
    
    /**
     * This is to add relationships; can just call again to erase before resetting.
    **/
    public void setRelated(String name, Vector vectorOfRelated) {
        if( relationships==null ) { relationships= new Hashtable(); }
        // Replaces any vector already stored under this name; the vector is stored as given.
        relationships.put(name, vectorOfRelated);
    }

    /**
     * Four cases. Name only removes that whole relation. Key only removes every occurrence of the
     * key from every relation and drops relations left empty. Both removes the first occurrence
     * from that relation and keeps it even if empty. Neither does nothing.
     */
    public void unrelate(String name, NsKey key) {
        if( relationships==null ) { return; }
        if( key==null ){
            if( name!=null ) {
                relationships.remove(name); // remove specific relation only.
            }
        } else {  // key != null
            if( name==null ) {
                // remove from any relations hashed.
                Enumeration e= relationships.keys();
                while(e.hasMoreElements()) {
                    String enm= (String)e.nextElement();
                    Vector v= (Vector)relationships.get(enm);
                    if( v==null ) { continue; }
                    // Walking backwards means remove(i) shifts only entries that were already
                    // checked.
                    for (int i=v.size()-1; i>=0; i--) {
                        // Relation vectors must hold NsKeys; any other element throws
                        // ClassCastException.
                        if ( ((NsKey)v.elementAt(i)).equals(key) ) {
                            v.remove(i);
                            if( v.size()==0 ) {
                                relationships.remove(enm);
                            }
                        }
                    }
                }
            } else {
                // remove a specific relation.
                Vector v= (Vector)relationships.get(name);
                if ( v!=null ) {
                    v.remove(key);
                }
            } 
        }
    }

    public AccessControl getDefaultAccessControl(UserID user) {
        return new AccessControl(user);
    }

    public NsTagValueRepresentation flatten() {

      // The tag names written here must match the ones inflate reads back.
      NsTagValueRepresentation ans = NsTagValueRepresentation.createTagValue(getTypeName());

      ans.addTag("name", displayText);

      ans.addTag("parent", myParent);
      ans.addTag("flags", flags.asLong());
      ans.addTag("key", key);
      // autotext can be null
      if (autotext != null) {
        ans.addTag("autotext", autotext);
      }
      ans.addTag("icon", theIcon);
      return ans;
    }

    public Serializable inflate(NsTagValueRepresentation tvr) {
        displayText = tvr.getValue("name");
        myParent = (NsKey) ((tvr.getSubTag("parent")).inflate());
        // A new Flags object replaces the old one, so a Flags reference obtained earlier no longer
        // reflects this object.
        flags = new Flags(tvr.getLong("flags"));
        key = (NsKey) ((tvr.getSubTag("key")).inflate());
        autotext = tvr.getValue("autotext"); // may be null
        theIcon = tvr.getValue("icon");
        return this;
    }

    /**
     * Builds the XML attributes describing this object.
     **/
    public String toXML(String indent, String parentPath, boolean compactMode) {
        // subclasses will print props and cfch 
        // by default, don't use newlines.
        String ans=
            " key=\""+key.toString()+"\"" +
            " parent=\""+myParent.toString()+"\" type=\""+getTypeName()+"\"" +
            " path=\""+XmlMunger.convertToXml(parentPath)+"\"" +
            " name=\""+XmlMunger.convertToXml(displayText)+"\"" +
            " autotext=\"" + ( (autotext==null)?"":XmlMunger.convertToXml(autotext) )
            +"\""+
            " icon=\""+XmlMunger.convertToXml(theIcon)+"\"";
        if (compactMode) {
            // The whole flag word is written; fromXML reads it back with Long.parseLong, so it
            // must print as a decimal long.
            ans+= " flags=\""+flags+"\"";
        } else {
            // Only the six permission bits are written, so state bits such as MODIFIED or FAILED
            // do not survive the full XML form.
            ans+= 
                " deleteable=\""+(flags.isSet(DELETEABLE)?"yes":"no")+"\""+
                " renameable=\""+(flags.isSet(RENAMEABLE)?"yes":"no")+"\""+
                " shortcutsRenameable=\""+(flags.isSet(SHORTCUTS_RENAMEABLE)?"yes":"no")+"\""+
                " moveable=\""+(flags.isSet(MOVEABLE)?"yes":"no")+"\""+
                " canHaveShortcuts=\""+(flags.isSet(CAN_HAVE_SHORTCUTS)?"yes":"no")+"\""+
                " acceptedAsShortcutOnly=\""+(flags.isSet(ACCEPTED_AS_SHORTCUT_ONLY)?"yes":"no")+"\"";
        }
        return ans;
    }

    /**
     * Restores this object's basic attributes from the given XML node.
     **/
    public void fromXML(Node node, boolean compactMode) {
        Attr a;
        NamedNodeMap attrs= node.getAttributes();
        a= (Attr)attrs.getNamedItem("key");
        Attr pa= (Attr)attrs.getNamedItem("parent");
        Attr path= (Attr)attrs.getNamedItem("path");
        Attr nm= (Attr)attrs.getNamedItem("name");
        Attr auto= (Attr)attrs.getNamedItem("autotext");
        Attr ico= (Attr)attrs.getNamedItem("icon");

        // Every attribute read above must be present or getValue throws NullPointerException; path
        // is required but its value is not used.
        String keys= a.getValue();
        String parentKeys= pa.getValue();
        path.getValue();
        String name= nm.getValue();
        String autotext= auto.getValue();
        String icon= ico.getValue();

        setKey(new NsKey(keys));
        setParent(new NsKey(parentKeys));
        setDisplayText(name);
        setAutoText(autotext);
        setIcon(icon);
        
        long lf;
        if (compactMode) {
            a= (Attr)attrs.getNamedItem("flags");
            lf= Long.parseLong(a.getValue());
            flags = new Flags(lf);
        } else {
            Attr ic= (Attr)attrs.getNamedItem("deleteable");
            Attr ir= (Attr)attrs.getNamedItem("renameable");
            Attr isc= (Attr)attrs.getNamedItem("shortcutsRenameable");            
            Attr im= (Attr)attrs.getNamedItem("moveable");
            Attr ich= (Attr)attrs.getNamedItem("canHaveShortcuts");
            Attr iaso= (Attr)attrs.getNamedItem("acceptedAsShortcutOnly");
            // Only the exact value "yes" sets a flag; "true" or any other value clears it.
            boolean flgDel= (ic.getValue().equals("yes")?true:false);
            boolean flgRen= (ir.getValue().equals("yes")?true:false);            
            boolean flgSrn= (isc.getValue().equals("yes")?true:false);            
            boolean flgMov= (im.getValue().equals("yes")?true:false);            
            boolean flgShc= (ich.getValue().equals("yes")?true:false);            
            boolean flgAso= (iaso.getValue().equals("yes")?true:false);            
            // Starting from ALL and then setting or clearing each of its six bits leaves exactly
            // the bits marked "yes". For example, deleteable and moveable alone give 0x01|0x08 =
            // 0x09, and all state bits start cleared.
            flags = new Flags(NsConfigurableObjectAbstract.ALL);
            if (flgDel) flags.set(NsConfigurableObjectAbstract.DELETEABLE);
            else flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
	        if (flgRen) flags.set(NsConfigurableObjectAbstract.RENAMEABLE);
            else flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
	        if (flgSrn) flags.set(NsConfigurableObjectAbstract.SHORTCUTS_RENAMEABLE);
            else flags.unset(NsConfigurableObjectAbstract.SHORTCUTS_RENAMEABLE);
	        if (flgMov) flags.set(NsConfigurableObjectAbstract.MOVEABLE);
            else flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
            if (flgShc) flags.set(NsConfigurableObjectAbstract.CAN_HAVE_SHORTCUTS);
            else flags.unset(NsConfigurableObjectAbstract.CAN_HAVE_SHORTCUTS);
	        if (flgAso) flags.set(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY);
            else flags.unset(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY);
        }
    }
    
  /**
   * @param tvr  The tag being migrated.
   * @param dataVersion
   *             The version of the tag data being migrated.
   */
  public void migrateTags(NsTagValueRepresentation tvr, int dataVersion) {
      // Data versions not listed need no change.
      switch (dataVersion) {
          case 4:
            // migrating parents that used to be deleteable.
            tvr.addTag("deleteable","true");
            break;
	  case 1009:
	    // Load and dump so data with new type is written out.
	    key= (NsKey)((tvr.getSubTag("key")).inflate());
	    tvr.addTag("key", key.toString());
            myParent= (NsKey)((tvr.getSubTag("parent")).inflate());
            // If old parent relative was stored, convert it to an absolute
            if (myParent.toString().equals("..")) myParent= NsConstants.LOCAL_ROOT_KEY;
	    tvr.addTag("parent", myParent.toString());
	    break;
          default:
            break;
      }
  }

    /**
     * Return true if this object has the markForDeletion field equal to
     * the specified value.
     * @param markValue
     *        If the markForDeletion value currently matches the value
     *        specified by the caller, then this object is marked for
     *        deletion and we return true.
     */
    public boolean isMarkedForDeletion(int markValue) {
        // Matching is by equality only, so once a different mark value is used, objects carrying
        // an older mark stop matching.
        return this.markForDeletion==markValue;
    }
    
    /**
     * Mark this object for deletion with the given mark value.
     */
    public void markForDeletion(int markValue) {
        // Set to new value to overwrite any pre-existing mark value.
        this.markForDeletion= markValue;
    }
}

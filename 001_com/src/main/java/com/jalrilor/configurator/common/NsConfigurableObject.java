package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.AttributeID;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.MigrationException;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.util.Application;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
   This class is the base class of all configurable objects.
*/
public abstract class NsConfigurableObject extends NsConfigurableObjectAbstract implements Serializable {

   private static final Hashtable _configurableObjectInstances = new Hashtable();
   private Vector hyperLinkVector = new Vector();
   private Vector appLinkVector = new Vector();
   private Vector newDefaultObjectVector = new Vector();
   private Vector childVector = new Vector();
   private Vector shortcutVector = new Vector();
   protected static final boolean ABSTRACT = true;
   protected static final boolean CONCRETE = false;
   public static String m_dataDirectory;

   private class IsAFunctor extends InheritanceTreeFunctor {
      Object object;
      boolean result = false;
      IsAFunctor (final Object object) {
         this.object = object;
      }
      public boolean invoke (final NsConfigurableObject o) {
         if (o.getClass().isInstance (object)) {
            result = true;
            finished = true;
            return InheritanceTreeFunctor.STOP;
         }
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   private class PopupHelpFunctor extends InheritanceTreeFunctor {
      String popupHelp = null;
      PopupHelpFunctor (final int language, final String attributeName) {
         this.language = language;
         this.attributeName = attributeName;
      }
      public boolean invoke (final NsConfigurableObject o) {
         final String text = o.getHelpText (this.language, this.attributeName);
         if (text != null) {
            popupHelp = text;
         }
         return InheritanceTreeFunctor.CONTINUE;
      }
      private int language;
      private String attributeName;
   }

   private class LocalValidateFunctor extends InheritanceTreeFunctor {
       boolean accumulatedResult = false;
       LocalValidateFunctor (final String id, final int index, final PropertySet set, final NsKey k) {
          this.id = id;
          this.index = index;
          this.properties = set;
          this.key = k;
       }
       public boolean invoke (final NsConfigurableObject o) {
          final boolean ret = o.validate (id, index, properties, key);
          this.accumulatedResult |= ret;
          return InheritanceTreeFunctor.CONTINUE;
       }
       private String id;
       private int index;
       private PropertySet properties;
       private NsKey key;
   }

   private class URLFunctor extends InheritanceTreeFunctor {
      Vector urlVector = new Vector();
      public boolean invoke (final NsConfigurableObject o) {
         o.populateURLVector (urlVector);
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   private class IconFunctor extends InheritanceTreeFunctor {
      String icon = null;
      public boolean invoke (final NsConfigurableObject o) {
         final String text = o.getDefaultIcon();
         if (text != null) {
            icon = text;
         }
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   private class AutoTextFunctor extends InheritanceTreeFunctor {
      String autoText = null;
      public boolean invoke (final NsConfigurableObject o) {
         final String text = o.getAutoText();
         if (text != null) {
            autoText = text;
         }
         return InheritanceTreeFunctor.CONTINUE;
      }
   }


   private class DisplayTextFunctor extends InheritanceTreeFunctor {
      String displayText = null;
      public boolean invoke (final NsConfigurableObject o) {
         final String text = o.getDefaultText();
         if (text != null) {
            displayText = text;
         }
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   private class ChildFunctor extends InheritanceTreeFunctor {
      Vector childVector = new Vector();
      public boolean invoke (final NsConfigurableObject o) {
         o.populateChildVector (childVector);
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   private class AcceptsFunctor extends InheritanceTreeFunctor {
      Vector acceptsVector = new Vector();
      public boolean invoke (final NsConfigurableObject o) {
         o.populateAcceptsVector (acceptsVector);
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   /**
    * This functor collects the order dependent properties of every type in the inheritance tree.
    */
   private class OrderedPropertiesFunctor extends InheritanceTreeFunctor {
      public Vector _propertiesVector = new Vector();

      public boolean invoke (final NsConfigurableObject o) {
         final Vector signature = o.getOrderDependentProperties();

         if (signature != null) {
            for (int i = 0; i < signature.size(); i++) {
               this._propertiesVector.addElement (signature.elementAt (i));
            }

            return InheritanceTreeFunctor.CONTINUE;
         }
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   private class SignatureFunctor extends InheritanceTreeFunctor {
      public Vector _signatureVector = new Vector();

      public boolean invoke (final NsConfigurableObject o) {
         final Vector signature = o.getSignature();

         if (signature != null) {
            for (int i = 0; i < signature.size(); i++) {
               this._signatureVector.addElement (signature.elementAt (i));
            }
            return InheritanceTreeFunctor.CONTINUE;
         }
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   private class AttributeLookupTableFunctor extends InheritanceTreeFunctor {
      public Hashtable _lookupTable = new Hashtable();

      public boolean invoke (final NsConfigurableObject o) {
         o.populateAttributeLookupTable (this._lookupTable);
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   private class PropertyFunctor extends InheritanceTreeFunctor {
      PropertySet properties = new PropertySet();
      public boolean invoke (final NsConfigurableObject o) {
         o.populatePropertySet (this.properties);
         return InheritanceTreeFunctor.CONTINUE;
      }
   }

   private abstract static class InheritanceTreeFunctor {
      boolean finished = false;
      static final boolean CONTINUE = true;
      static final boolean STOP = false;
      abstract boolean invoke (final NsConfigurableObject o);
      final boolean isFinished() {
         return this.finished;
      }
   }

   private static TypeFactory _typeFactory = new TypeFactory();

   public TypeFactory getTypeFactory() {
      return NsConfigurableObject._typeFactory;
   }

   /**
    * Get the factory instance associated with the given type name.
    * @param name The name of the type that the factory creates instances of
    * @return The factory instance
    */
   public static final NsConfigurableObject getInstance (final String name) {
      NsConfigurableObject instance = (NsConfigurableObject)NsConfigurableObject._configurableObjectInstances.get (name);
      if (instance == null) {
         try {
            instance = NsConfigurableObject._typeFactory.newInstance (name, false);
            if (instance != null) {
               NsConfigurableObject._configurableObjectInstances.put (name, instance);
            }
         }
         catch (final ClassNotFoundException e) {
            e.printStackTrace();
         }
      }

      return instance;
   }
   /**
    * Get an instance of the given named type
    * @param type The type name
    * @return An instance of the given type
    * @throws ClassNotFoundException
    */
   public static final NsConfigurableObject newInstance (final String type) throws ClassNotFoundException {
      return NsConfigurableObject._typeFactory.newInstance(type);
   }

   private static final boolean WALK_PRIMARY = true;
   private static final boolean WALK_ALL = false;

   private InheritanceTreeFunctor walkInheritanceTree (InheritanceTreeFunctor func, boolean walkPrimary) {
      try {
         func = NsConfigurableObject.recursiveWalk (this, func, walkPrimary);
         if (!func.isFinished()) {
            func.invoke (this);
         }
      } catch (Throwable t) {
         t.printStackTrace();
      }
      return func;
   }

   private static InheritanceTreeFunctor recursiveWalk (final NsConfigurableObject o, InheritanceTreeFunctor func, boolean w)
         throws ClassNotFoundException, InstantiationException, IllegalAccessException {
      final String[] s = o.getSuperClasses();
      if (s != null) {
         for (int i=0; i < s.length; i++) {
            final NsConfigurableObject model = NsConfigurableObject.getInstance (s[i]);
            if (!func.invoke (model)) {
               break;
            }
         }
      } else {
         NsLog.severe ("Unable to load superclasses for model: " + o.getTypeName());
         NsLog.trace (new Throwable());
      }
      return func;
   }

   public static final Class[] getSuperclasses (final Class clazz) {
      return NsConfigurableObject.getSuperclasses (clazz, false);
   }

   private static final Hashtable _superclasses = new Hashtable();

   public static final Class[] getSuperclasses (final Class clazz, final boolean includeDescendants) {
      return NsConfigurableObject.getSuperClasses (clazz, includeDescendants, null);
   }

   public static final Class[] getSuperClasses (final Class clazz, final boolean includeDescendants, Vector v) {
      final boolean debug = false;
      Class[] superclasses = (Class[])NsConfigurableObject._superclasses.get (clazz);
      try {
         if (superclasses == null) {
            boolean observer = false;
            if (v == null) {
               observer = true;
               v = new Vector();
            }
            final Class[] interfaces = clazz.getInterfaces();
            if (interfaces.length > 0) {
               final Class[] xsuperclasses = interfaces[0].getInterfaces();
               int len = 0;
               if (includeDescendants) {
                  len = (xsuperclasses.length == 0) ? 0 : 1;
               } else {
                  len = xsuperclasses.length;
               }
               for (int ii=0; ii < len; ii++) {
                  final String name = xsuperclasses[ii].getName();

                  int pre = name.indexOf ("$Constants");
                  if ( pre == -1 ) {
                     pre = name.indexOf ("Constants");
                  }
                  final String substring = name.substring (0, pre);
                  final Class superclass = Application.loadClass (substring);
                  final Class[] superclass_of_superclass = NsConfigurableObject.getSuperClasses (superclass, includeDescendants, v);
                  for (int jj=0; jj < superclass_of_superclass.length; jj++) {
                     if (!v.contains (superclass_of_superclass[jj])) {
                        v.addElement (superclass_of_superclass[jj]);
                     }
                  }
                  if (!v.contains (superclass)) {
                     v.addElement (superclass);
                  }
               }
            }
            final int z = v.size();
            superclasses = new Class[z];
            v.copyInto (superclasses);
            if (observer) {
               if (debug) {
                  for (int i=0; i < z; i++) {
                     System.err.println (superclasses[i]);
                  }
               }
               NsConfigurableObject._superclasses.put (clazz, superclasses);
            }
         }
      } catch (ClassNotFoundException e) {
          e.printStackTrace();
      }
      return superclasses;
   }

   public final PropertySet getDefaultPropertyVector() {
      return ((PropertyFunctor)walkInheritanceTree (new PropertyFunctor(), WALK_ALL)).properties;
   }

   /**
    * This function is provided for the subclasses to add their default properties to the given set.
    */
   public void populatePropertySet (final PropertySet properties) {
   }

   public void populateAttributeLookupTable (final Hashtable s) {
   }

   public AttributeID getAttributeID (final String name) {
      if (this._attributeLookupTable == null || this._attributeLookupTable.size() == 0) {
         this._attributeLookupTable = ((AttributeLookupTableFunctor)walkInheritanceTree (new AttributeLookupTableFunctor(), WALK_ALL))._lookupTable;
      }
      return super.getAttributeID (name);
   }

   public Vector getSignature() {
      return null;
   }

   public Vector getSignatureVector() {
      return ((SignatureFunctor)walkInheritanceTree (new SignatureFunctor(), WALK_ALL))._signatureVector;
   }

   public Vector getOrderDependentProperties() {
      return null;
   }

   public Vector getOrderDependentPropertiesVector() {
      return ((OrderedPropertiesFunctor)walkInheritanceTree (new OrderedPropertiesFunctor(), WALK_ALL))._propertiesVector;
   }

   public final Vector getDefaultAcceptsVector() {
      Vector v = ((AcceptsFunctor)walkInheritanceTree (new AcceptsFunctor(), WALK_ALL)).acceptsVector;
      if (NsConfigurableObject._acceptsScripts && ServerContext.scriptingVisibility) {
         v.addElement (new AcceptsObject ("com.jalrilor.configurator.common.types.ScriptObject", -1, 0, ACCEPTED_AS_SHORTCUT_ONLY));
      }
      return v;
   }

   /**
    * This function is provided for the subclasses to add their accepting types to the given vector.
    */
   public void populateAcceptsVector (final Vector acceptsVector) {
   }

   public final Vector getDefaultChildrenVector() {
      return ((ChildFunctor)walkInheritanceTree (new ChildFunctor(), WALK_ALL)).childVector;
   }

   /**
    * This function is provided for the subclasses to add their default children to the given vector.
    */
   public void populateChildVector (final Vector childVector) {
   }

   /**
    * Method which returns a text that can be shown as default label for the configurable object
    *
    * @return defaultText
    * @see NsConfigurableObjectAbstract
    */
   public final String getDefaultDisplayText() {
      return ((DisplayTextFunctor)walkInheritanceTree (new DisplayTextFunctor(), WALK_ALL)).displayText;
   }

   public String getDefaultText() {
      return null;
   }

   /**
    * Method which returns a text that can be used to describe the configurable object briefly
    *
    * @return autoText
    * @see NsConfigurableObjectAbstract
    */
   public final String getDefaultAutoText() {
      return ((AutoTextFunctor)walkInheritanceTree (new AutoTextFunctor(), WALK_ALL)).autoText;
   }

   /**
    * Method which returns the url to the icon whick must be used to render an object of this class
    *
    * @return icon the url to the icon for this object
    * @see NsConfigurableObjectAbstract
    */
   public final String getDefaultIconURL() {
      String s = ((IconFunctor)walkInheritanceTree (new IconFunctor(), WALK_ALL)).icon;
      if (s == null) {
         s = "icons/folder.gif";
      }
      return s;
   }

   public String getDefaultIcon() {
      return null;
   }

   public final Vector getDefaultURLVector() {
      return ((URLFunctor)walkInheritanceTree (new URLFunctor(), WALK_ALL)).urlVector;
   }

   public void populateURLVector (final Vector urlVector) {
   }

   public final boolean localValidate (final String id, final int index, final PropertySet properties) {
      return (((LocalValidateFunctor)walkInheritanceTree (new LocalValidateFunctor (id, index, properties, getKey()), WALK_ALL)).accumulatedResult);
   }

   public boolean validate (final String id, final int index, final PropertySet properties) {
      return false;
   }

   public final boolean localValidate (final String id, final int index, final PropertySet properties, final NsKey parent) {
      return (((LocalValidateFunctor)walkInheritanceTree (new LocalValidateFunctor (id, index, properties, parent), WALK_ALL)).accumulatedResult);
   }

   public boolean validate (final String id, final int index, final PropertySet properties, final NsKey parent) {
      return false;
   }

   /**
    * Method which returns popup help text for a certain attribute if such text is available
    *
    * @param language indicates the language in which the popup help text should be rendered
    * @param attributeName indicates the name of the attribute for which the popup help text should be rendered
    * @return The popup text
    * @see NsConfigurableObject
    */
   public final String getPopupHelp (final int language, final String attributeName) {
      return ((PopupHelpFunctor)walkInheritanceTree (new PopupHelpFunctor (language, attributeName), WALK_ALL)).popupHelp;
   }

   /**
    * Method which returns the help text (can be a lot of text) for a certain attribute if such text is available
    *
    * @param language indicates the language in which the popup help text should be rendered
    * @param attributeName indicates the name of the attribute for which the popup help text should be rendered
    * @return The help text or null if none is available
    * @see NsConfigurableObject
    */
   public String getHelpText (final int language, final String attributeName) {
      return null;
   }

   /**
    * Tests to see if this object is fundamentally of same general type that
    * is named in the given string argument.
    * @param type The name of the type to compare this object's type to
    * @return True if this object is fundamentally of the given type or its subclass
    */
   public boolean isa(String type) {
     boolean newisa = false;
      try {
         newisa = this.newIsa(getTypeName(), type);
      }
      catch (Throwable t) {
         if (!type.startsWith("com.jalrilor.configurator.drivers.cisco") && !type.startsWith("com.jalrilor.configurator.drivers.bay")) {
            t.printStackTrace();
         }
      }
      return newisa;
   }

   public boolean isa(Class clazz) {
      System.err.println ("isa(Class) doesn't make sense");
      new Throwable().printStackTrace();
      return this.newIsa(this.getTypeName(), clazz.getName());
   }

   public static final boolean isa (final String a, final String b) {
      return newIsa (a, b);
   }

   /**
    * Tests to see if the two given types are fundamentally of the same type and subtype
    * @param a
    * @param b
    * @return True if the types are fundamentally the same type and subtype
    */
   public static final boolean isa (final Class a, final Class b) {
      System.err.println ("isa (class, class) doesn't make sense");
      new Throwable().printStackTrace();
      return NsConfigurableObject.newIsa (a.getName(), b.getName());
   }

   /**
    * Tests to see if the two given types are fundamentally of the same type and subtype
    * @param a
    * @param b
    * @return True if the types are fundamentally the same type and subtype
    */
   public static final boolean newIsa (final String a, final String b) {
      return NsConfigurableObject._typeFactory.isa (a, b);
   }

   /**
    * Tests to see if the passed in object is fundamentally of same general type that
    * the received object.  This method isn't supported for Class type arguments.
    * @param ncoa The object to compare this object's type to
    * @return True if this object is fundamentally of the given type or its subclass
    */
   public final boolean isa (final NsConfigurableObjectAbstract ncoa) {
      System.err.println ("isa: typename: " + getTypeName());
      return NsConfigurableObject.newIsa (getTypeName(), ((NsConfigurableObject) ncoa).getTypeName());
   }

   /**
    * A means for a super class to register a default instance of another class with the obvious purpose
    * of having an instance created automatically under a configuration.
    */
   public final void addNewDefaultObject (final DefaultObject o) {
      this.newDefaultObjectVector.addElement (o);
   }

   public final Vector getNewDefaultObjectVector() {
      return this.newDefaultObjectVector;
   }

   /**
    * Method which allows you to retrieve every shortcut which is pointing to this object
    *
    * @return The vector
    */
   public final Vector getShortcuts() {
      synchronized (this.shortcutVector) {
         return (Vector) this.shortcutVector.clone();
      }
   }

   /**
    * Method which clears the shortcuts
    *
    * @see NsConfigurableObject
    */
   public final void clearShortcuts() {
      synchronized (this.shortcutVector) {
         this.shortcutVector.removeAllElements();
      }
   }

   /**
    * Method which allows you to add a shortcut pointing to this object
    *
    * @param k the key of an hypothetical configurableobject which contains the shortcut
    * @see NsConfigurableObjectAbstract
    */
   public final void addShortcut (final NsKey k) {
      synchronized (this.shortcutVector) {
         this.shortcutVector.addElement (k);
      }
   }

   /**
    * Method which allows you to remove a shortcut pointing to this object
    *
    * @param k the key of an hypothetical configurableobject which contains the shortcut
    * @see NsConfigurableObjectAbstract
    */
   public final void removeShortcut (final NsKey k) {
      boolean looking = true;
      int i=0;
      synchronized (this.shortcutVector) {
         while (looking && (i < this.shortcutVector.size())) {
            final NsKey key = (NsKey) this.shortcutVector.elementAt (i);
            if (k.equals (key)) {
               this.shortcutVector.removeElementAt (i);
               looking = false;
            }
            else {
               i++;
            }
         }
      }
   }

   /**
    * Method that returns each object in the tree that has this as its parent
    *
    * @return vector of children
    * @see NsConfigurableObject
    */
   public final Vector getSubObjects() {
      synchronized (this.childVector) {
         return this.childVector;
      }
   }

   public final int getSubObjectsSize() {
      synchronized (this.childVector) {
         return this.childVector.size();
      }
   }

   /**
    * Method for setting the vector of children
    *
    * @param subobjects The new vector of children
    * @see NsConfigurableObject
    */
   public final void setSubObjects (final Vector subobjects) {
      synchronized (this.childVector) {
         if (subobjects != this.childVector) {
            this.childVector.removeAllElements();
            this.childVector.addAll (subobjects);
         }
      }
   }

   /**
    * Method for adding a child to the vector of children
    *
    * @param k The key of the object to add as a child
    * @see NsConfigurableObject
    */
   public final void addSubObject (final NsKey k) {
      synchronized (this.childVector) {
         if (this.childVector.contains (k)) {
            return;
         }
         if (subtreeTypes != null)
            addTypesFromChild(k);
         this.childVector.addElement (k);
      }
   }

   /**
    * Method for removing a child from the vector of children
    *
    * @param k The key of the object to remove as a child
    * @see NsConfigurableObject
    */
   public final void removeSubObject (final NsKey k) {
      synchronized (this.childVector) {
         this.childVector.removeElement (k);
      }
   }

   /**
    * Method to determine if the object has any children
    *
    * @return TRUE if the object has children, FALSE otherwise
    * @see NsConfigurableObject
    */
   public final boolean hasChildren() {
      return (this.childVector.size() > 0) ? true : false;
   }

   public boolean isDuplicateObject (final NsConfigurableObject o, final String host, final String swVersion, final int index) {
      return false;
   }

   /**
    * Method which allows you to create a shortcut that will point to this object
    *
    * @param k the key from an hypothetical shortcut
    * @return the configurableobjectshortcut
    * @see NsConfigurableObjectAbstract
    */
   public final NsConfigurableObjectAbstract createShortcut (final NsKey k) {
      final NsConfigurableObjectProxy shortcut = new NsConfigurableObjectProxy();
      shortcut.setIcon (this.getIcon());
      shortcut.setKey (k);
      shortcut.setKeyToRealObject (this.getKey());
      shortcutVector.addElement(k);
      return shortcut;
   }

   public synchronized Object clone() {
      final NsConfigurableObject o = (NsConfigurableObject) super.clone();
      o.shortcutVector = (Vector)this.shortcutVector.clone();
      o.hyperLinkVector = (Vector)this.hyperLinkVector.clone();
      o.appLinkVector = (Vector)this.appLinkVector.clone();
      o.newDefaultObjectVector = (Vector)this.newDefaultObjectVector.clone();
      if (this.genericData != null) {
         o.genericData = (Hashtable)this.genericData.clone();
      }
      o.childVector = new Vector();
      return o;
   }

   /**
    * Method to register a hyperLink at this configurable object
    *
    * @param h the hyperLink that this configurableobject is having
    */
   public final synchronized void addHyperLink (final NsHyperLink h) {
      this.hyperLinkVector.addElement (h);
   }

   /**
    * Method to change a hyperLink from this configurable object
    *
    * @param oldhyperLink the old hyperLink
    * @param newhyperLink the new hyperLink
    */
   public final void changeHyperLink (final NsHyperLink oldhyperLink, final NsHyperLink newhyperLink) {
      boolean hyperFound = false;
      for (int i = 0; i < this.hyperLinkVector.size(); i++) {
         final NsHyperLink h = (NsHyperLink) this.hyperLinkVector.elementAt (i);
         if (oldhyperLink.url.equals (h.url)) {
            this.hyperLinkVector.setElementAt (newhyperLink, i);
            hyperFound = true;
         }
      }
      if (!hyperFound) {
         this.addHyperLink (newhyperLink);
      }
   }

   /**
    * Method to delete a hyperLink from this configurable object
    *
    * @param oldhyperLink the old hyperLink
    */
   public final void deleteHyperLink (final NsHyperLink oldhyperLink) {
      for (int i = 0; i < this.hyperLinkVector.size(); i++) {
         final NsHyperLink h = (NsHyperLink) this.hyperLinkVector.elementAt (i);
         if (oldhyperLink.url.equals (h.url)) {
            this.hyperLinkVector.removeElementAt (i);
            i--;
         }
      }
   }

   /**
    * Method to get all hyperLinks from this configurableobject
    *
    * @return Vector
    */
   public final Vector getHyperLinkVector() {
      return this.hyperLinkVector;
   }

   /**
    * Method to set all hyperLinks from this configurableobject
    *
    * @param hyperLinkVector the new hyperLinks
    */
   public final void setHyperLinkVector (final Vector hyperLinkVector) {
      this.hyperLinkVector = hyperLinkVector;
   }

   /**
    * Method to register a applUrl at this configurable object
    *
    * @param h the applUrl that this configurableobject is having
    */
   public final synchronized void addApplicationLink (final ApplicationLink h) {
      this.appLinkVector.addElement (h);
   }

   /**
    * Method to change a application from this configurable object
    *
    * @param oldapplication the old application link
    * @param newapplication the new application link
    */
   public final void changeApplicationLink (final ApplicationLink oldapplication, final ApplicationLink newapplication) {
      boolean hyperFound = false;
      for (int i = 0; i < this.appLinkVector.size(); i++) {
         final ApplicationLink h = (ApplicationLink) this.appLinkVector.elementAt (i);
         if (oldapplication.command.equals (h.command)) {
            this.appLinkVector.setElementAt (newapplication, i);
            hyperFound = true;
         }
      }
      if (!hyperFound) {
         this.addApplicationLink (newapplication);
      }
   }

   /**
    * Method to delete an application from this configurable object
    *
    * @param oldapplication the old application link
    */
   public final void deleteApplicationLink (final ApplicationLink oldapplication) {
      for (int i = 0; i < this.appLinkVector.size(); i++) {
         final ApplicationLink h = (ApplicationLink) this.appLinkVector.elementAt (i);
         if (oldapplication.command.equals (h.command)) {
            this.appLinkVector.removeElementAt (i);
            i--;
         }
      }
   }

   /**
    * Method to get all applications from this configurableobject
    *
    * @return Vector
    */
   public final Vector getApplicationLinkVector() {
      return this.appLinkVector;
   }

   /**
    * Method to set all applications from this configurableobject
    *
    * @param applicationLinkVector the new application links
    */
   public final void setApplicationLinkVector (final Vector applicationLinkVector) {
      this.appLinkVector = applicationLinkVector;
   }

   /**
    * Override or specialize the equals method so we can compare two objects to see if
    * they are the same type.
    * @param o String object or any other object
    * @return returns true if both objects are the same class type (or the names match)
    */
   public boolean equals(Object o) {

     Boolean b;
       if (o == null) {
         return false;
       }
       if (o instanceof String) {
         b = new Boolean(this.getClass().getName().equals( o));
       }
       else {
         b = new Boolean(this.getClass().getName().equals(o.getClass().getName()));
       }
      return b.booleanValue();
   }

   private Hashtable genericData = null;

   public void setGenericObject (final String key, final java.io.Serializable object) {
      if (genericData == null) {
         genericData = new Hashtable();
      }
      genericData.put (key, object);
   }

   public java.io.Serializable getGenericObject (final String key) {
      if (genericData == null) {
         return null;
      }
      return (java.io.Serializable) genericData.get (key);
   }

   public static boolean _acceptsScripts = true;

   // For Serializable Interface
   public synchronized NsTagValueRepresentation flatten() {

     NsTagValueRepresentation tvr = super.flatten();

     for (int i=0; i<shortcutVector.size(); i++) {
        tvr.addTag("shortcut", (NsKey)(shortcutVector.elementAt(i)));
     }
     // Now for hyperLinks and application links
     for (int i=0; i<hyperLinkVector.size(); i++) {
        tvr.addTag("hyperlink", (NsHyperLink)(hyperLinkVector.elementAt(i)));
     }

     for (int i=0; i<appLinkVector.size(); i++) {
        tvr.addTag("applicationlink", (ApplicationLink)(appLinkVector.elementAt(i)));
     }

      if (genericData != null) {
         Enumeration enumeration = genericData.keys();
         while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            java.io.Serializable object = (java.io.Serializable)genericData.get (key);
            try {
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               ObjectOutputStream oos = new ObjectOutputStream (baos);
               oos.writeObject (key);
               oos.writeObject (object);
               oos.flush();
               tvr.addTag ("genericObject", baos.toByteArray());
               oos.close();
            }
            catch (IOException e) {
               NsLog.error ("IOException caught in NsConfigurableObject::flatten()", e);
            }
         }
      }

     return tvr;
  }

  public Serializable inflate(NsTagValueRepresentation tvr) {

    super.inflate(tvr);

    NsTagValueRepresentation subTVR;

    while ((subTVR = tvr.getSubTag("shortcut")) != null)
      shortcutVector.addElement(subTVR.inflate());

    // Now for hyperLinks and application links
    while ((subTVR = tvr.getSubTag("hyperlink")) != null)
      hyperLinkVector.addElement(subTVR.inflate());

    while ((subTVR = tvr.getSubTag("applicationlink")) != null)
      appLinkVector.addElement(subTVR.inflate());
      while (tvr.hasTag ("genericObject")) {
         byte[] b = tvr.getBlob ("genericObject");
         try {
            ByteArrayInputStream bais = new ByteArrayInputStream (b);
            ObjectInputStream ois = new ObjectInputStream (bais);
            String key = (String)ois.readObject();
            java.io.Serializable object = (java.io.Serializable)ois.readObject();
            if (genericData == null) {
               genericData = new Hashtable();
            }
            genericData.put (key, object);
         }
         catch (ClassNotFoundException e) {
            NsLog.error ("ClassNotFoundException caught in NsConfigurableObject::inflate()", e);
         }
         catch (IOException e) {
            NsLog.error ("IOException caught in NsConfigurableObject::inflate()", e);
         }
      }
    return this;
  }

  public String toXML(final String tabs, final String mod, final boolean abbr) {
     final String elementTag;
     String shortcutTag = null;
     String hyperlinkTag = null;
     String childCountTag;
     if (abbr) {
        elementTag = "cnf";
        shortcutTag = "sc";
        childCountTag = "cc";
     }
     else {
        elementTag = "configurable";
        shortcutTag = "shortcut";
        childCountTag = "childCount";
     }
     String xml = tabs + "<" + elementTag + super.toXML(tabs, mod, abbr) + " " + childCountTag + " =\"" + getSubObjectsSize() +"\">\n";

     for (int i=0; i<shortcutVector.size(); i++) {
        xml += tabs + "    <" + shortcutTag + ">" +
       ((NsKey)(shortcutVector.elementAt(i))).toString() +
              "</" + shortcutTag + ">\n";
     }
     // Now for hyperLinks and application links
     for (int i=0; i<hyperLinkVector.size(); i++) {
        xml += ((NsHyperLink)(hyperLinkVector.elementAt(i))).toXML(tabs + "    ", abbr);
     }
     for (int i=0; i<appLinkVector.size(); i++) {
        xml += ((ApplicationLink)(appLinkVector.elementAt(i))).toXML(tabs + "    ", abbr);
     }

     return xml + tabs + "</" + elementTag + ">\n";
  }

  public static NsConfigurableObject fromXML(final Node node, final boolean abbreviations, final boolean abbr) throws MigrationException {

    final NamedNodeMap nnm = node.getAttributes();
    final Attr atype = (Attr) nnm.getNamedItem("type");
    final String type = atype.getValue();

    final NsConfigurableObject object = StorageMechanism.getCurrent().createInstance(type);
    if (object == null)
      throw new MigrationException("Unknown type: " + type);

    object.fromXML(node, abbr);

    object.setHyperLinkVector(new Vector()); // clear it
    object.setApplicationLinkVector(new Vector());

    final NodeList nl = node.getChildNodes();
    for (int n=0; n<nl.getLength(); n++) {
      final Node next = nl.item(n);
      if (next.getNodeName().equals(abbr ? "hl" : "hyperlink"))
        object.addHyperLink(NsHyperLink.fromXML(next, abbr));
      else if (next.getNodeName().equals(abbr ? "al" : "applicationlink"))
        object.addApplicationLink(ApplicationLink.fromXML(next, abbr));
    }
    return object;
  }

  public void migrateTags(final NsTagValueRepresentation tvr, final int version) {
    super.migrateTags(tvr, version);
  }

  private transient Hashtable subtreeTypes = null;

  public long getVersion() {
   return 2000L;
  }

  public String getPaletteParent() {
   return "com.jalrilor.configurator.common.NsConfigurableObject";
  }

  public String inheritancePaletteParent() {
   return "com.jalrilor.configurator.common.NsConfigurableObject";
  }

  public static final String[] getSuperClasses (final String type) {
      return NsConfigurableObject._typeFactory.getSuperClasses(type);
  }

  public final String[] getSuperClasses() {
      return NsConfigurableObject._typeFactory.getSuperClasses(getTypeName());
  }

  public static final AttributeID[] getAttributeIDs (final String type) {
      return NsConfigurableObject._typeFactory.getAttributeIDs (type);
  }

  // Builds this object's view of the types in its subtree.
  // Basically just traverses the tree, building up a Hashtable of
  // the types contained in its subtree

  public void setSubtreeTypes() {

    if (subtreeTypes == null) {
        this.subtreeTypes = new Hashtable();
        this.subtreeTypes.put(getTypeName(), getTypeName());
        String[] s = getSuperClasses();
        for (int i=0; s != null && i < s.length; i++) {
           this.subtreeTypes.put(s[i], s[i]);
        }
    }

    Vector v = getSubObjects();
    for (int i=0; i<v.size(); i++) {
      try {
        // Sub objects that are not configurable objects are skipped
        NsKey key = (NsKey)(v.elementAt(i));
        NsConfigurableObject o = (NsConfigurableObject)LowLevelServices.getCurrent().loadConfigurableObject (key);
        if (o != null) {
          o.setSubtreeTypes();
          addTypes(LowLevelServices.getCurrent(), o.getSubtreeTypes(), true);
        }
      }
      catch (ClassCastException cce) { // Do nothing...
      }
    }
  }

  // Takes the Hashtable of the types that the object has in its tree
  // as input, and sets it to _this_ object's view of subtypes.
  // If recurse is set, the types are also added to the parent's view.

  public void setSubtreeTypes (LowLevelServices lls, Hashtable h, boolean recurse) {
    this.subtreeTypes = h;
    if (recurse) {
      NsKey k = getParent();
      if (k != null && k.getObject() != 0) {
        // Now process the parents
        NsConfigurableObjectAbstract o = lls.loadConfigurableObject(k);
        if (o != null && o instanceof NsConfigurableObject) {
          // Propagate this change up the hierarchy
          NsConfigurableObject c = (NsConfigurableObject)o;
          c.addTypes(lls, subtreeTypes, true);
        }
      }
    }
  }

  public Hashtable getSubtreeTypes() {
    return subtreeTypes;
  }

  public boolean hasSubtreeTypes() {
    return (subtreeTypes != null);
  }

  public void addTypesFromChild(NsKey key) {
    try {
       // Children that are not configurable objects are skipped
       NsConfigurableObject o = (NsConfigurableObject)LowLevelServices.getCurrent().loadConfigurableObject (key);
       if (o != null) {
          o.setSubtreeTypes();
          Hashtable h = o.getSubtreeTypes();
          addTypes(LowLevelServices.getCurrent(), h, true);
       }
    } catch (ClassCastException cce) { // Do nothing...
    }
  }

  public void addTypesFromChild(LowLevelServices lls, Hashtable h) {
    addTypes(lls, h, true);
  }

  private void addTypes(LowLevelServices lls, Hashtable h, boolean recurse) {

    boolean addedSomething = false;
    if (subtreeTypes == null)
      return; // Don't add to something that doesn't have a 'view of it's subtree' yet.

    Enumeration e = h.keys();
    while (e.hasMoreElements()) {
      String s = (String)e.nextElement();
      if (!subtreeTypes.containsKey(s)) {
        subtreeTypes.put(s, s);
        addedSomething = true;
      }
    }
    if (addedSomething && recurse && getKey().getObject() > 0)  {
      // Now process the parents
      NsKey k = getParent();
      if (k == null)
        return;
      NsConfigurableObjectAbstract o = lls.loadConfigurableObject(k);
      if (o != null && o instanceof NsConfigurableObject) {
        // Propagate this change up the hierarchy
        NsConfigurableObject c = (NsConfigurableObject)o;
        c.addTypes(lls, subtreeTypes, true);
      }
    }
  }
}

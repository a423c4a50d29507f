/*
 * Generates one XML type description file per configurable model class found as compiled classes
 * in the working directory. main takes the package from TypeFactory and passes the class names to
 * the private constructor, which loads each class and instantiates the NsConfigurableObject ones.
 * writeSchema then hands each instance to writeConfigurableObject, which builds a DOM tree of
 * type, extends, child, signature, row and table elements. writeDocument prints that tree through
 * its own pretty printer into ShortName.nml. A single instance cache, _objectInstances, is shared
 * by the constructor, getPaletteParent and getInstance, so each class is instantiated at most once
 * per run.
 */
package com.jalrilor.configurator.common;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.DocumentTypeImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class NmlConverter {
   // used for caching previously generated class instances
   private Hashtable _objectInstances         = new Hashtable();

   /**
    * The types to convert, in the order of the class names given, holding only those that are
    * NsConfigurableObject subclasses and could be instantiated.
    */
   private NsConfigurableObject[]  _typeArray;
   private String                  _packageName;

   private static final String tabIncrement = "    "; // 4 spaces
   private static final int streamBufferSize = 8192;

   /**
    * A class that cannot be found ends the whole run with exit status 1, while classes that are
    * not NsConfigurableObject subclasses are skipped silently and ones that fail to instantiate
    * are reported and skipped.
    */
   private NmlConverter(String[] classNames, String packageName) {
      this._packageName = packageName;

      Vector instances = new Vector();
      for (int i = 0; i < classNames.length; i++) {
         try {
            Class cls = Class.forName(classNames[i]);
            if (NsConfigurableObject.class.isAssignableFrom(cls))
            {
               // Goes through the cache, so the same instance is reused later when
               // getPaletteParent asks this class for its palette parent.
               NsConfigurableObject instance = getInstance(cls);
               if (instance == null) {
                  System.err.println("Unable to instantiate: " + classNames[i]);
               }
               else {
                  instances.addElement(instance);
               }
            }
         }
         catch (ClassNotFoundException cnfe) {
            System.err.println("    Error: class not found: " + classNames[i]);
            System.exit(1);
         }
      }
      _typeArray  = new NsConfigurableObject[instances.size()];
      instances.copyInto(_typeArray);
   }


   //
   // Writer methods
   //

   private void writeSchema() {
      // A ConversionException for one type is printed and the loop moves on to the next type; any
      // other runtime exception escapes to main, which prints it and exits with status 1.
      for (int i = 0; i < _typeArray.length; i++) {
         try {
            writeConfigurableObject(_typeArray[i]);
         }
         catch (ConversionException ce) {
            System.err.println("****************************************************************");
            System.err.println("***   " + ce + "   ***");
            System.err.println("****************************************************************");

            ce.printStackTrace();
         }
      }
   }


   /**
    * Builds a root type element in a fixed order: attributes, extends entries, accepted children,
    * default children, signature, then one row or table per property. It finishes by writing the
    * document.
    */
   private void writeConfigurableObject(NsConfigurableObject type) {
      Document doc  = new DocumentImpl();
      new DocumentTypeImpl((DocumentImpl) doc, "nml");
      String className = type.getClass().getName();

      // set up a new DOM tree based on the specified object
      Element root     = doc.createElement("type");
      // The first extends element always names the type's own class; the loop below adds one more
      // for each class returned by getSuperclasses, in that array's order.
      Element extend   = doc.createElement("extends");
      Element child    = null;
      Element sig      = null;

      root.setAttribute("id", type.getClass().getName());

      if (type.getDefaultIcon() != null)
         root.setAttribute("icon", type.getDefaultIcon());
      
      if (type.getDefaultText() != null)
         root.setAttribute("text", type.getDefaultText());

      if (type.getAutoText() != null)
         root.setAttribute("autotext", type.getAutoText());

      // Resolved by walking the type and its superclasses in getPaletteParent; falls back to
      // NsConfigurableObject when no explicit parent is found.
      root.setAttribute("paletteParent",
                        getPaletteParent(type.getClass()).getName());

      root.setAttribute("abstract",
                        String.valueOf(type.isAbstract()));

      Class[] superclasses = NsConfigurableObject.getSuperclasses(type.getClass());

      extend.setAttribute("model",
                          type.getClass().getName());

      root.appendChild(extend);

      for (int i = 0; i < superclasses.length; i++) {
         extend = doc.createElement("extends");

         extend.setAttribute("model",
                             superclasses[i].getName());

         root.appendChild(extend);
      }

      // put in our accepted children
      Vector acceptsVector = new Vector();
      // The type fills the vector itself; it is copied into an array so that each entry can be
      // read as an AcceptsObject.
      type.populateAcceptsVector(acceptsVector);
      AcceptsObject[] acceptsObjects = new AcceptsObject[acceptsVector.size()];
      acceptsVector.copyInto(acceptsObjects);
      // Null entries are skipped. Accepted children get min 0 and a max from getMaxAccepted, while
      // default children are fixed at min 1 and max 1. default is the number of children that
      // NewInstanceHandler creates with the object.
      for (int i = 0; i < acceptsObjects.length; i++) {
         AcceptsObject obj = acceptsObjects[i];
         if (obj != null) {
            child = doc.createElement("child");

            child.setAttribute("name", obj.objectClassName);
            child.setAttribute("default", "0");
            child.setAttribute("min", "0");
            // Accepted children are optional (min 0), so only the upper bound varies per entry.
            child.setAttribute("max", String.valueOf(obj.getMaxAccepted()));
            child.setAttribute("renameable",
                               obj.flags.isSet(NsConfigurableObjectAbstract.RENAMEABLE)
                               ? "yes" : "no");
            child.setAttribute("referenceOnly",
                               obj.flags.isSet(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY)
                               ? "yes" : "no");

           root.appendChild(child);
         }
      }

      // put in our default children
      Vector childVector = new Vector();
      type.populateChildVector(childVector);
      DefaultObject[] defaultChildren = new DefaultObject[childVector.size()];
      childVector.copyInto(defaultChildren);
      for (int i = 0; i < defaultChildren.length; i++) {
         DefaultObject obj = defaultChildren[i];
         if (obj != null) {
            child = doc.createElement("child");

            child.setAttribute("name", obj.objectClassName);
            child.setAttribute("default", "1");
            child.setAttribute("min", "1");
            child.setAttribute("max", "1");
            child.setAttribute("renameable", obj.flags.isSet(NsConfigurableObjectAbstract.RENAMEABLE) ? "yes" : "no");
            child.setAttribute("referenceOnly", obj.flags.isSet(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY) ? "yes" : "no");

            root.appendChild(child);
         }
      }

      // put in the signature vector
      Vector sigVector = type.getSignature();
      if (sigVector != null) {
         String[] sigArray = new String[sigVector.size()];
         sigVector.copyInto(sigArray);

         Element sigElement = doc.createElement("signature");

         for (int i = 0; i < sigArray.length; i++) {
            if (sigArray[i] != null) {
               sig = doc.createElement("sigelement");

               sig.setAttribute("key", sigArray[i]);

               sigElement.appendChild(sig);
            }
         }

         root.appendChild(sigElement);
      }

      PropertySet  rows = new PropertySet();  // Only single and multiple properties belong in here

      // If populatePropertySet throws, the error is printed and conversion continues with whatever
      // properties were added before the failure.
      try {
         type.populatePropertySet(rows);
      }
      catch (Exception ex) {
         System.err.println("*******************************************************************");
         ex.printStackTrace();
         System.err.println(className + " manipulates its property set in an unwholesome way in:");
      }

      NsProperty properties[] = new NsProperty[rows.size()];
      rows.copyInto(properties);
      for (int i = 0; i < properties.length; i++) {
         NsProperty r = properties[i]; // The current row or table belonging to this NsConfigurableObject

         // Each row or multiple has a number of fields.

         Element entry = null;
         NsPropertyField f[] = null;
         // Single properties become row elements and take their fields from getFieldVector;
         // multiple properties become table elements with min and max counts and take their fields
         // from the reference field vector.
         if (r instanceof NsSingleProperty)  {
            entry = doc.createElement("row");
            NsSingleProperty rw = (NsSingleProperty) r;
            Vector v = rw.getFieldVector();
            f = new NsPropertyField[v.size()];
            v.copyInto(f);
         }
         else if (r instanceof NsMultipleProperty) {
            entry = doc.createElement("table");
            NsMultipleProperty tbl = (NsMultipleProperty) r;
            entry.setAttribute("min",  String.valueOf(tbl.getMinCount()));
            entry.setAttribute("max",  String.valueOf(tbl.getMaxCount()));
            Vector v = tbl.getReferencePropertyFieldVector();
            f = new NsPropertyField[v.size()];
            v.copyInto(f);
         }

         // Generate the actual elements. The specified property may have
         // anything from no fields to several fields.
         for (int j = 0; j < f.length; j++) {
            // The property id is passed along so that the field's help text can be looked up under
            // a row.field key.
            Element newElt = getFieldElement(doc, r.getId(), type, f[j]);
            entry.appendChild(newElt);
         }

         if (entry == null)
            throw new ConversionException
               (this, "Failed to convert property: " + r.getId() +
                        "in class: " + className);

         // The id, group and display text are set only after the field elements have been
         // appended, so they apply to both rows and tables.
         entry.setAttribute("id",   r.getId());
         entry.setAttribute("group", r.getGroup());
         entry.setAttribute("text",  r.getDisplayText());
         root.appendChild(entry);
      }
      doc.appendChild(root);

      String cls = type.getClass().getName();
      // The output name is the simple class name; for example a.b.Widget has its last dot at index
      // 3, so substring(4) gives Widget and the file is Widget.nml in the working directory. A
      // name with no dot gives lastIndexOf -1, and adding one keeps the whole name.
      String shortName = cls.substring(cls.lastIndexOf('.') + 1);
      writeDocument(doc, shortName + ".nml");
   }

   // Responsible for constructing the element that represents a
   // single configurable property.
   private Element getFieldElement(Document doc, String rowId, NsConfigurableObject instance, NsPropertyField v) {
      // The first instanceof test that matches decides the element name. A field type that matches
      // none of the tests leaves entry null and ends in the ConversionException below.
      Element entry = null;

      if (v instanceof NumericField) {
         NumericField nf = (NumericField) v;
         entry = doc.createElement("integer");
         entry.setAttribute("min",   String.valueOf(nf.getMin()));
         entry.setAttribute("max",   String.valueOf(nf.getMax()));
         entry.setAttribute("radix", String.valueOf(nf.getRadix()));
      }
      else if (v instanceof NsTextPropertyField) {
         NsTextPropertyField sv = (NsTextPropertyField) v;
         entry = doc.createElement("text");
         // Text fields are always written as enabled, whatever their flags say.
         entry.setAttribute("enabled"  , "yes");
         entry.setAttribute("visible"  , sv.isSet(NsPropertyField.IS_VISIBLE)  ? "yes" : "no");
         // Required is the inverse of BLANK_ALLOWED: a field that may be left blank is written
         // with required="no".
         entry.setAttribute("required" , sv.isSet(NsPropertyField.BLANK_ALLOWED) ? "no"  : "yes");
         entry.setAttribute("advanced" , sv.isSet(NsPropertyField.IS_ADVANCED) ? "yes" : "no");
         entry.setAttribute("secret"   , sv.isSet(NsPropertyField.SECRET)  ? "yes" : "no");
      }
      else if (v instanceof NsMultiLineTextPropertyField) {
         NsMultiLineTextPropertyField tf = (NsMultiLineTextPropertyField) v;
         entry = doc.createElement("multilinetext");
      }
      else if (v instanceof NsChoicePropertyField) {
         NsChoicePropertyField cf = (NsChoicePropertyField) v;
         entry = doc.createElement("choice");

         Vector choices = cf.getChoiceVector();
         String[] choicearray = new String[choices.size()];
         choices.copyInto(choicearray);

         for (int i = 0; i < choicearray.length; i++) {
            Element option = doc.createElement("option");
            option.setAttribute("text", choicearray[i]);
            entry.appendChild(option);
         }
      }
      else if (v instanceof NsBooleanPropertyField) {
         NsBooleanPropertyField bf = (NsBooleanPropertyField)v;
         entry = doc.createElement("boolean");
      }

      if (entry != null) {
         entry.setAttribute("id",   v.getId());
         entry.setAttribute("text", v.getDisplayText());
         entry.setAttribute("default", v.getDefaultFieldValue());


         // Help is looked up with the key rowId.fieldId, for example row net and field port give
         // net.port; a null result is written as an empty help attribute.
         String help = instance.getHelpText(1, rowId + "." + v.getId());
         if (help == null)
            help = "";
         // Double and single quotes in help text become backticks before writing, so escapeAttr
         // only has to deal with & and < in this value.
         entry.setAttribute("help",    help.replace('"', '`').replace('\'', '`'));
         
         return entry;
      }
      else {
         // throw an exception if we get this far and entry is still null
         throw new ConversionException
            (this, "Conversion failed for field type: " + v.getClass());
      }
   }

   /**
    * Writes the XML declaration and a DOCTYPE pointing at nml.dtd, then the element tree; an
    * IOException is printed and not rethrown, so a failed file does not stop the remaining types.
    */
   private void writeDocument(Document doc, String filename) {
      try {
         FileWriter fw = new FileWriter(filename);
         BufferedWriter bw = new BufferedWriter(fw, streamBufferSize);
         PrintWriter pw = new PrintWriter(bw);

         pw.println("<?xml version='1.0'?>");
         pw.println("<!DOCTYPE type SYSTEM 'nml.dtd'>");

         writeNode(pw, doc.getDocumentElement(), 0);
         pw.flush();
         pw.close();
      }
      catch (IOException ioe) {
         ioe.printStackTrace();
      }
   }

   /**
    * Writes one node per call and recurses into its children with an indent one level (four
    * spaces) deeper. An element without children is self-closed; one with children gets a closing
    * tag on its own line.
    */
   private void writeNode(PrintWriter pw, Node node, int indent) {
      if (node == null)
         return;

      String indentStr = "";
      for (int i = 0; i < indent; i++)
         indentStr += tabIncrement;

      String tag = null;

      NodeList children = node.getChildNodes();
      int numChildren = children.getLength();

      if (node instanceof Element) {
         tag = ((Element) node).getTagName();

         pw.print(indentStr + "<" + tag);
         NamedNodeMap attributes = node.getAttributes();
         if (attributes != null) {
            int numAtts = attributes.getLength();
            for (int i = 0; i < numAtts; i++) {
               Attr attribute = (Attr) attributes.item(i);
               // Only the first attribute sits on the tag's line; each further attribute goes on a
               // new line indented one step past the tag. For example, an element with id and text
               // attributes prints as <row id="x" and then text="y" on the next line.
               if (i > 0)
                  pw.print("\n" + indentStr + tabIncrement);
               else // first attribute, "pull up" beside element name
                  pw.print(" ");

               pw.print(attribute.getName() + "=\"" + escapeAttr(attribute.getValue()) + "\"");
            }
         }

         if (numChildren > 0)
            pw.println(">");
         else
            pw.println("/>");
      }
      else if (node instanceof Text) {
         Text t = (Text) node;
         pw.println(indentStr + tabIncrement + t.getNodeValue());
      }
      // Children are written for any node type, but a closing tag is printed only when the node
      // was an element, since tag stays null otherwise.
      if (numChildren > 0) {
         for (int i = 0; i < numChildren; i++)
            writeNode(pw, children.item(i), indent + 1);

         if (tag != null)
            pw.println(indentStr + "</" + tag + ">");
      }
   }

   /**
    * Escapes only &, < and double quote, which is enough for a value written inside double quotes;
    * for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
    */
   private static String escapeAttr(String s) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (c == '&') sb.append("&amp;");
         else if (c == '<') sb.append("&lt;");
         else if (c == '"') sb.append("&quot;");
         else sb.append(c);
      }
      return sb.toString();
   }

   /**
    * Scans every direct child and overwrites text each time a Text node is found, so the result is
    * the value of the last Text child, or null when there is none.
    */
   private String getFirstTextNodeValue(Node node) {
      String text = null;


      NodeList children  = node.getChildNodes();
      int      nchildren = children.getLength();

      for (int i = 0; i < nchildren; i++) {
         Node child = children.item(i);
         if (child instanceof Text)
            text = ((Text) child).getNodeValue();
      }

      return text;
   }

   /**
    * First asks the type's own instance for getPaletteParent. If that names NsConfigurableObject,
    * it walks the superclasses from getSuperclasses and asks each one for getPaletteParent and
    * then inheritancePaletteParent. The first answer other than NsConfigurableObject is returned;
    * if none is found, or a named class cannot be loaded, the result is NsConfigurableObject.
    */
   private final Class getPaletteParent(Class type) {
      Class nsConfigurableObjectClass = NsConfigurableObject.class;
      try {
         // because we can't necessarily instantiate the actual class that we're
         // looking to determine the palette parent for, we have to ask as many super-
         // classes as it takes to find the real classname that will provide us with
         // our introspection
         NsConfigurableObject obj = getInstance(type);
         Class cls = Class.forName(obj.getPaletteParent());

         // if the paletteParent isn't explicitly defined, traverse the superclass
         // tree looking for a hit
         if (cls != nsConfigurableObjectClass)
            return cls;

         Class[] superclasses  = NsConfigurableObject.getSuperclasses(type);

         for (int i = 0; i < superclasses.length; i++) {
            obj = getInstance(superclasses[i]);

            try {
               // When a superclass cannot be instantiated, an instance of the original type is
               // used in its place and cached under that type.
               if (obj == null) {
                  obj = (NsConfigurableObject) type.newInstance();
                  _objectInstances.put(type, obj);
               }
            }
            catch (InstantiationException ie) {
               ie.printStackTrace();
            }
            catch (IllegalAccessException iae) {
               iae.printStackTrace();
            }

            cls = Class.forName(obj.getPaletteParent());

            // if the paletteParent isn't explicitly defined, traverse the superclass
            // tree looking for a hit
            if (cls != nsConfigurableObjectClass)
               return cls;


            cls = Class.forName(obj.inheritancePaletteParent());

            // if the paletteParent isn't explicitly defined, traverse the superclass
            // tree looking for a hit
            if (cls != nsConfigurableObjectClass)
               return cls;
         }
      }
      catch (ClassNotFoundException e) {
         e.printStackTrace();
      }

      return nsConfigurableObjectClass;
   }

   // attempt to look up this CLASS in the _objectInstances hashtable. if we can't find it,
   // create one via introspection, put that into the hashtable, and return it.
   private final NsConfigurableObject getInstance(Class type) {
      // NsConfigurableObject itself is never instantiated, so it yields null unless it is already
      // cached. Instantiation failures are printed and return null without caching, so a later
      // call tries again.
      NsConfigurableObject obj = (NsConfigurableObject) _objectInstances.get(type);

      try {
         if ((obj == null) && (type != NsConfigurableObject.class)) {
            obj = (NsConfigurableObject) type.newInstance();
            _objectInstances.put(type, obj);
         }
      }
      catch (InstantiationException ie) {
         ie.printStackTrace();
      }
      catch (IllegalAccessException iae) {
         iae.printStackTrace();
      }

      return obj;
   }

   /**
    * The conversion runs only when there are no arguments, and then exits with status 0; any
    * argument only prints the usage message. An uncaught Throwable leads to exit status 1.
    */
   public static void main(String[] args) {
      System.err.println("    Converting Types To XML");


      String package_ = "";

      try {
         if (args.length == 0) {
            // The package is not taken from the command line; TypeFactory supplies it and it is
            // prefixed to every class file name found.
            String cp = TypeFactory.getCurrentPackage();
            makeSchema(cp);
            System.exit(0);
         }
         else
            usage();
      }
      catch (EOFException eof) {
         System.err.println("Schema file: " + package_ + " is corrupted. Delete it and try again.");
         System.exit(1);
      }
      catch (Throwable t) {
         t.printStackTrace();
         System.exit(1);
      }
   }

   /**
    * Looks only at .class files directly in the working directory, not in subdirectories. Each
    * file name is cut at .class and prefixed with the package, for example Widget.class in package
    * a.b becomes a.b.Widget. If no class files are found, a hint is printed and nothing is
    * written.
    */
   private final static void makeSchema(String package_)
      throws IOException, ClassNotFoundException
   {
      File f1 = new File(".");
      String[] fls = f1.list(new FilenameFilter() {
         public boolean accept(File dir, String name) {
            return name.endsWith(".class");
         }
      });

      if (fls.length == 0) {
         System.err.println("No model components were found. Did you forget to compile " +
                            "the *.model files into *.class files?");
         System.err.println("See the SDK documentation for further details on how to " +
                            "compile model files.");
         return;
      }
      Vector v = new Vector();
      boolean found = true;

      for (int i = 0; i < fls.length; i++) {
         String fn = fls[i];

         File f  = new File(fn);
         String nfn = fn.substring(0, fn.indexOf(".class"));
         if (package_.length() > 0) {
            nfn = package_ + "." + nfn;
         }

         v.addElement(nfn);
      }

      if (found) {
         String[] classNames = new String[v.size()];
         v.copyInto(classNames);
         writeSchema(classNames, package_);
      }
   }

   /**
    * Creates the converter, which loads and instantiates the classes, and only then writes one
    * file per loaded type.
    */
   private final static void writeSchema(String[] classNames, String packageName)
      throws IOException
   {
      NmlConverter converter = new NmlConverter(classNames, packageName);
      converter.writeSchema();
   }

   private final static void usage() {
      System.err.println("something went wrong");
   }


   // EXCEPTIONS: ***************************************************************

   static class ConversionException extends RuntimeException {
      private final NmlConverter converter ;

      ConversionException(NmlConverter converter, String message) {
         super(message);
         this.converter = converter;
      }
   }
}

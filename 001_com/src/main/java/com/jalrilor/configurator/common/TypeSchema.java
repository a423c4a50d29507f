/*
 * Builds, serializes and reloads a catalogue of Type descriptors for configurable object classes.
 * main either dumps a stored schema or calls makeSchema, which turns the .class files in the
 * working directory into class names. When any is newer than the schema file, or the file cannot
 * be read, writeSchema constructs a TypeSchema, serializes it and writes help files. The
 * constructor caches one instance per class, runs checks that print errors and may set the static
 * status used as exit code, and makes a Type for each. loadSchemaDefinition merges serialized
 * schemas named in a definition file.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.ClassRegistry;
import com.jalrilor.util.ClassRegistryException;
import com.jalrilor.util.FileClassRegistry;
import com.jalrilor.util.NsLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class TypeSchema implements java.io.Serializable,Schema {
  /**
   * Kept fixed so stored schemas stay readable; a schema written with another value fails in
   * makeSchema with InvalidClassException, which forces a rebuild.
   */
  private static final long serialVersionUID = 6498987413993519L;
        /**
         * Maps class name to cached instance, filled by getInstance and getPaletteParent.
         * writeObject builds the stored Types from these entries rather than from _typeArray.
         */
        private java.util.Hashtable _objectInstances = new java.util.Hashtable();
        /**
         * Name to Type lookup for getElement; _typeArray holds the same Types in construction or
         * load order for elements and select.
         */
        private java.util.Hashtable _types = new java.util.Hashtable();
        private Type[] _typeArray;
        private String _packageName;
        private String[] _classNames;
        /**
         * Fully qualified name of the base class, used as the isa root for accepted classes and as
         * the default palette parent.
         */
        private static final String basename = NsConfigurableObject.class.getName();
        /**
         * Child classes already reported for lacking a signature, so each is reported at most once
         * per schema.
         */
        java.util.Hashtable objectWithoutSignature = new java.util.Hashtable();

    /**
     * Text after this character on a schema definition line is logged as that schema's
     * description.
     */
    private static final char titleMarker = '@';
    private static final String commentMarker = "#";
    private static final int streamBufferSize = 8192;
    /**
     * Process-wide result of the semantic checks: 0 until a check calls setStatus(1). main passes
     * it to System.exit, so check errors found while building a schema make the tool fail.
     */
    static int status = 0;

    /**
     * Only classes that isa reports as configurable objects get a Type; other names are skipped.
     * Types keep the order of classNames.
     */
    private TypeSchema (String[] classNames, String packageName) {
          this._packageName = packageName;
          this._classNames = classNames;
          java.util.Vector types = new java.util.Vector();
          String name;
            for (int i = 0; i < classNames.length; i++) {
              name = classNames[i];
              if (NsConfigurableObject.isa(name, basename)) {
                // getInstance caches this instance, so the checks, getPaletteParent and
                // writeObject later reuse it.
                NsConfigurableObject object = getInstance(name);
                checkSemantics(object);
                Type t = Type.newType (
                        name,
                        getPaletteParent(name),
                        object.getDefaultIconURL(),
                        object.getDefaultDisplayText(),
                        object.getDefaultAutoText(),
                        object.isAbstract(),
                        NsConfigurableObject.getSuperClasses(name)
                    );
                types.addElement(t);
                _types.put(classNames[i],t);
              }
            }
            _typeArray = new Type[types.size()];
            types.copyInto(_typeArray);
    }

   /**
    * Runs the duplicate, child-signature and signature checks in that order. Each only prints and
    * at most sets status, so construction continues after errors.
    */
   void checkSemantics(NsConfigurableObject object) {
          PropertySet defaultPropertyVector = object.getDefaultPropertyVector();
          checkForDuplicateProperties(object,defaultPropertyVector);
          checkForChildrenWithoutSignatures(object);
          checkSignatures(object,defaultPropertyVector);
   }


    /**
     * Applies to accepted child types that may occur more than once: a max of -1 (any number) or
     * above 1. For those, a concrete child class must define a non-empty signature. The error is
     * printed but status is not set, so it leaves the exit code unchanged.
     */
    void checkForChildrenWithoutSignatures(NsConfigurableObject object) {
       java.util.Vector defaultAcceptsVector = object.getDefaultAcceptsVector();
       AcceptsObject[] acceptsObjects = new AcceptsObject[defaultAcceptsVector.size()];
       defaultAcceptsVector.copyInto(acceptsObjects);
       for (int i = 0; i < acceptsObjects.length; i++) {
          AcceptsObject acceptsObject = acceptsObjects[i];
          NsConfigurableObject child;
          int max = acceptsObject.getMaxAccepted();
          // Example: max 1 is skipped, max 3 prints "3 children" and max -1 prints "any number of
          // children".
          if (max == -1 || max > 1 ) {
            if (!acceptsObject.objectClassName.endsWith("NsConfigurableObject")) {
               try {
                  // Loading the class first sends a missing class to the empty catch below, so
                  // unknown child types are skipped without a message.
                  Class.forName(acceptsObject.objectClassName);
                  child = NsConfigurableObject.newInstance(acceptsObject.objectClassName);
                  if (child != null && !child.isAbstract()) {
                      if ((child.getSignatureVector() == null || child.getSignatureVector().size() == 0) &&
                         !objectWithoutSignature.containsKey(acceptsObject.objectClassName)) {
                         // script objects are exempt from the signature check
                         if (!acceptsObject.objectClassName.endsWith("common.types.ScriptObject")) {
                           objectWithoutSignature.put(acceptsObject.objectClassName,acceptsObject.objectClassName);
                           String countString = max == -1 ? "any number of" : Integer.toString(max);
                           System.err.println(
                               "Error: " + object.getTypeName() + " accepts\n"
                            +"       "+ countString + " children of type "
                            +acceptsObject.objectClassName + " which\n"
                            +"       does not define a signature. It must have a signature."
                           );
                        }
                    }
                  }
               } catch (ClassNotFoundException ex) {

               }
           }
         }
       }
    }

    /**
     * Reports property ids that occur more than once in the default property vector; every
     * occurrence after the first is reported. The supertypes that also define the id are listed.
     * status becomes 1 only when such a supertype exists, so a duplicate within the type alone is
     * printed but leaves the exit code unchanged.
     */
    void checkForDuplicateProperties(NsConfigurableObject object, PropertySet propertyVector) {
       NsProperty [] propertyArray = new NsProperty[propertyVector.size()];
       propertyVector.copyInto(propertyArray);
       java.util.Hashtable seenIds = new java.util.Hashtable();
       for (int i = 0; i < propertyArray.length; i++) {
          String id = propertyArray[i].getId();
          if (seenIds.containsKey(id)) {
             System.err.println("Error: type "+object.getTypeName()+"\n"+
                                "  table or row name: " + id + " is duplicated."
             );
             String [] superTypes = object.getSuperClasses();
             for (int j = 0; j < superTypes.length; j++) {
                 try {
                 NsConfigurableObject superObject = NsConfigurableObject.newInstance(superTypes[j]);
                 if (superObject != null && superObject.getDefaultPropertyVector().getProperty(id) != null) {
                        System.err.println("  extended type "+superTypes[j] + " ["+id+"]");
                        setStatus(1);
                 }
                 } catch (ClassNotFoundException ex) { ex.printStackTrace(); }
             }
          }
          seenIds.put(id,id);
       }
   }

   /**
    * Each signature entry names a row field as table.row, split at the first dot. For example,
    * address.city gives table address and row city, and a.b.c gives table a and row b.c.
    */
   void checkSignatures(NsConfigurableObject object,PropertySet propertyVector) {
      Vector signatureVector = object.getSignatureVector();
      // A type without a signature vector passes with no checks.
      if (signatureVector == null) return;
      String [] signatureArray = new String[signatureVector.size()];
      signatureVector.copyInto(signatureArray);
      for (int i = 0; i < signatureArray.length; i++) {
        String name = signatureArray[i];
        String tableName = name.substring(0,name.indexOf('.'));
        String rowName = name.substring(name.indexOf('.') + 1);
        NsProperty tableOrRow = propertyVector.getProperty(tableName);
        // When no property carries the table name, the whole entry is tried as a class name. If it
        // loads, as java.lang.String would, the entry is accepted without error.
        if (tableOrRow == null) {
           boolean foundClass = false;
           try {
            Class.forName(signatureArray[i]);
            foundClass = true;
           } catch (ClassNotFoundException ex) {
           } catch (IllegalArgumentException ex) {
           } catch (Exception ex) {
           }
           if (!foundClass) {
            System.err.println("Error: type "+object.getTypeName()+"'s signature contains " + name + "\n"
               + "       but the type does not contain a field by that name. Check the model's source file."
            );
            System.err.println(propertyVector);
            setStatus(1);
           }
        } else {
           // Table properties are rejected outright, before any field lookup.
           if (tableOrRow instanceof NsMultipleProperty) {
              System.err.println("Error: type "+object.getTypeName()+"'s signature contains " + name + "\n"
               + "       which is field in a table. Only row elements can be used in signatures."
              );
              setStatus(1);
           } else {
             boolean found = false;
             // Any property that is not an NsMultipleProperty is treated as an NsSingleProperty
             // here, and its fields are searched for an id equal to the row part.
             Vector fieldVector = ((NsSingleProperty)tableOrRow).getFieldVector();
             NsPropertyField[] field = new NsPropertyField[fieldVector.size()];
             fieldVector.copyInto(field);
             for (int j = 0; j < field.length; j++) {
                 if (rowName.equals(field[j].getId())) {
                         found = true;
                         break;
                 }
             }
             if (!found) {
               System.err.println("Error: type "+object.getTypeName()+"'s signature contains " + name + "\n"
                + "       but the field was not found in the type. Check the model's source files."
               );
               setStatus(1);
             }
           }
        }
      }
    }




  /**
   * Instance method, but it writes the static field, so the value is shared by every schema built
   * in the process.
   */
  void setStatus(int status) {
    TypeSchema.status = status;
  }



        /**
         * Returns null for an unknown name, as Hashtable.get does.
         */
        public Object getElement (Object key) {
                return _types.get(key);
        }

        /**
         * Returns the current array itself. addElements swaps in a new array rather than growing
         * this one, so an array obtained earlier keeps the old contents.
         */
        public Object[] elements () {
                return _typeArray;
        }

        /**
         * Appends Types after the existing ones: 3 existing and 2 new give a 5-entry array with
         * the new ones at indices 3 and 4. A name already present is replaced in _types but stays
         * in the array, so both copies are listed by elements and select. Every element must be a
         * Type or the cast fails.
         */
        public synchronized void addElements (Object[] elements) {
            for (int i = 0; i < elements.length; i++) {
                Type t =  (Type)elements[i];
                String name = t.getName();
                _types.put(name,t);
            }
            Type[] newArray = new Type[_typeArray.length + elements.length];
            System.arraycopy(_typeArray,0,newArray,0,_typeArray.length);
            System.arraycopy(elements,0,newArray,_typeArray.length,elements.length);
            _typeArray = newArray;
        }

        /**
         * Returns the accepted Types in array order as an enumeration over a fresh Vector, so
         * later addElements calls do not affect it.
         */
        public Enumeration select (Filter filter) {
          java.util.Vector vector = new java.util.Vector();
            for (int i = 0; i < _typeArray.length; i++) {
              if (filter.accepts(_typeArray[i])) {
                vector.addElement(_typeArray[i]);
              }
            }
            return vector.elements();
        }

        /**
         * Custom format: an int count followed by that many Types, with no default field data. The
         * Types are rebuilt from cached instances whose type names start with _packageName. With
         * package com.x.model, a name in com.x.modelextra would also pass this prefix test. Order
         * follows Hashtable enumeration, which need not match _typeArray.
         */
        private void writeObject (ObjectOutputStream out) throws IOException {

                java.util.Vector vector = new java.util.Vector();
              String name;
                Enumeration e = _objectInstances.elements();
                while (e.hasMoreElements()) {
                  NsConfigurableObject object = (NsConfigurableObject)e.nextElement();
                  name = object.getTypeName();
                        if (name.startsWith(_packageName)) {
                                Class type = object.getClass();
                                vector.addElement(
                                        Type.newType (
                                                name,
                                                getPaletteParent(name),
                                                object.getDefaultIconURL(),
                                                object.getDefaultDisplayText(),
                                                object.getDefaultAutoText(),
                                                object.isAbstract(),
                                                NsConfigurableObject.getSuperClasses(name)
                                        )
                                );
                };
                }
                Type[] array = new Type[vector.size()];
                vector.copyInto(array);
                out.writeInt(array.length);
                for (int i = 0; i < array.length; i++) {
                        out.writeObject(array[i]);
                }
        }

        /**
         * Mirrors writeObject: reads the count, then that many Types into both _types and
         * _typeArray. Only those two fields are set on a loaded schema.
         */
        private void readObject (ObjectInputStream in) throws IOException,ClassNotFoundException {

                int length = in.readInt();
                _types = new java.util.Hashtable();
                _typeArray = new Type[length];
                Type t;
                for (int i = 0; i < length; i++) {
                        t = (Type) in.readObject();
                        _types.put(t.getName(),t);
                        _typeArray[i] = t;
                }
        }

        /**
         * Concatenates each Type's text with no separator, in Hashtable order.
         */
        public String toString() {
                Enumeration e = _types.elements();
          String result = "";
                while (e.hasMoreElements()) {
                        result += ((Type) e.nextElement()).toString();
                }
                return result;
        }

    private void print () {
      Object[] array = elements();
      for (int i = 0; i < array.length; i++) {
                System.out.println(array[i]);
              }
    }

        /**
         * Chooses the palette parent. A value the class itself returns, other than the base name,
         * wins. Otherwise the supertypes are tried in getSuperClasses order, taking the first
         * whose getPaletteParent, or failing that inheritancePaletteParent, is non-null and
         * differs from the base name. If none qualifies, the base name is returned.
         */
        private final String getPaletteParent (String name) {
                String result = basename;
                String p = (getInstance(name)).getPaletteParent();
                if (!result.equals(p)) {
                        // the class itself declared the parent explicitly
                        return p;
                }
                else {
                        String[] supers = NsConfigurableObject.getSuperClasses(name);
                        for (int i = 0; i < supers.length; i++) {
                          NsConfigurableObject object = getInstance(supers[i]);
                          if (object == null) {
                            try {
                              object = NsConfigurableObject.newInstance(name);
                              _objectInstances.put(name,object);
                            }
                            catch (ClassNotFoundException e) {
                              e.printStackTrace();
                            }
                          }
                                 p = object.getPaletteParent();
                              if ((p != null) && !p.equals(result)) {
                                      result = p;
                                      break;
                                 }
                                  else {
                                      // Check to see if 'inheritance' is set.
                                      p = object.inheritancePaletteParent();
                                      if ((p != null) && !p.equals(result)) {
                                              result = p;
                                              break;
                                      }
                                  }
                        };
                        return result;
                }
        }

   private final NsConfigurableObject getInstance (Class c) {
     return getInstance(c.getName());
   }

   /**
    * Returns the cached instance or creates and caches one; the base class itself is never
    * instantiated and yields null. A class that cannot be found prints a stack trace, returns null
    * and is not cached, so a later call tries again.
    */
   private final NsConfigurableObject getInstance (String name) {
     NsConfigurableObject object = (NsConfigurableObject) _objectInstances.get(name);
     if (object == null && !NsConfigurableObject.class.getName().equals(name)) {
                        try {
                          object = NsConfigurableObject.newInstance(name);
                          _objectInstances.put(name,object);
                        }
                        catch (ClassNotFoundException e) {
                          e.printStackTrace();
                        }
      }
      return object;
   }

        /**
         * Reads a definition file listing serialized schema files, one per non-blank line not
         * starting with #. The first whitespace-separated token is the file name, resolved against
         * the definition file's directory. The first schema read becomes the result and later ones
         * are appended through addElements. Returns null when no entry is listed; read or class
         * errors end the process.
         */
        public static final synchronized Schema loadSchemaDefinition (String schemaFileNames) {
                Schema typeSchema = null;
                try {
                        BufferedReader schemaDefinition = new BufferedReader (
                                new FileReader(schemaFileNames)
                        );
                        String path = new File(schemaFileNames).getParent();
              String line = schemaDefinition.readLine();
                        while (line != null) {
                          // Only a # in the first column marks a comment; an indented # line is
                          // treated as an entry.
                          if (line.trim().length() > 0 && !line.startsWith(commentMarker)) {
                            // get the first token, split on white space
                            String name = new StringTokenizer(line).nextToken();
                            // Example: for conf/defs.txt the entry core.ser resolves to
                            // conf/core.ser with the platform separator. For a bare defs.txt the
                            // parent is null and core.ser is used as is.
                            String schemaPath = path == null ? name : path + File.separator + name;

                            // the line may be terminated with a magic comment. This is a
                            // description of the schema that will be logged to the console.
                            String schemaDescription = getTypeLibraryDescription(line);
                            // Example: the line core.ser @Core types logs Core types, indented by
                            // five spaces.
                            if (schemaDescription != null) NsLog.inform("     " + schemaDescription);

                            ObjectInputStream in = null;
                              in = new ObjectInputStream (
                                         new BufferedInputStream (
                                               new FileInputStream(schemaPath),streamBufferSize
                                         )
                             	      );
                            Schema newSchema = (Schema)in.readObject();
                            in.close();
                            if (typeSchema == null) {
                                typeSchema = newSchema;
                            }
                            else {
                                // Merging appends, so a type defined in two files appears twice in
                                // elements, with the later one in the name map.
                                typeSchema.addElements(newSchema.elements());
                            }
                          }
                          line = schemaDefinition.readLine();
                        };
                        schemaDefinition.close();
                }
                catch (EOFException e) {
                      // A truncated schema file stops the whole load, even after earlier files
                      // were merged.
                      logErrorAndExit("Schema file: "+schemaFileNames+" is corrupted. Delete it and try again.");
                }
                catch (IOException e) {
                        e.printStackTrace();
                        System.exit(1);
                } catch (ClassNotFoundException e) {
                 e.printStackTrace();
        System.exit(1);
      }

                return typeSchema;
        }

   /**
    * Returns everything after the first @, which is empty when @ ends the line, or null when the
    * line has no @.
    */
   private static String getTypeLibraryDescription(String line) {
       String p = null;
       int i = line.indexOf(titleMarker);
       if (i > -1) p = line.substring(i+1);
       return p;
    }



   /**
    * Writes one help file per configurable class in _classNames into the working directory, named
    * after the simple class name: com.x.model.Foo gives Foo.help. A class that cannot be
    * instantiated only prints a stack trace, while any I/O or other exception ends the process.
    * _classNames is set only by the constructor.
    */
   private final void writeHelpFiles () {
        PrintWriter writer;

        System.err.println("    Writing popup help resources.");
        for (int i = 0; i < _classNames.length; i++) {
          try {
        String typeName = _classNames[i];
        if (NsConfigurableObject.isa(_classNames[i], basename)) {
         // write the help file for class: classNames[i]
          String filename = typeName.substring(typeName.lastIndexOf('.')+1)+".help";
          writer = new PrintWriter (
             new BufferedWriter (
                new FileWriter (filename),streamBufferSize
             )
          );
                try {
                        HelpWriter.writeHelp(NsConfigurableObject.newInstance(_classNames[i]),writer);
                }
                catch (ClassNotFoundException e) {
                  e.printStackTrace();
                }
        }
      }
      catch (java.io.IOException e) {
        logErrorAndExit("Unable to write help file for class: " + _classNames[i]);
      }
      catch (Exception e) {
        logErrorAndExit("Unable to write help file for class: " + _classNames[i]);
      }
    }
   }

   /**
    * Prefixes the message with ERROR: and exits with code 1 regardless of the status field.
    */
   private static void logErrorAndExit(String message) {
                      System.err.println("ERROR: " +  message);
      System.exit(1);
   }

        /**
         * Like the private variant, but mirrors the package path under baseDir: com.x.model.Foo
         * with baseDir out gives out/com/x/model/Foo.help. The directories must already exist,
         * since FileWriter does not create them and the IOException ends the process. Here a
         * ClassNotFoundException reaches the Exception handler and also ends the process.
         */
        public final void writeHelpFiles (String baseDir) {
                PrintWriter writer;

                System.err.println("    Writing popup help resources.");
          for (int i = 0; i < _classNames.length; i++) {
            try {
                                String typeName = _classNames[i];
              if (NsConfigurableObject.isa(_classNames[i], basename)) {
                 // write the help file for class: classNames[i]
                                String filename = typeName.replace('.','/')+".help";
                                filename = baseDir + "/" + filename;
                                writer = new PrintWriter (
                                        new BufferedWriter (
                                                new FileWriter (filename),streamBufferSize
                                        )
                                );
                         HelpWriter.writeHelp(NsConfigurableObject.newInstance(_classNames[i]),writer);
              }
            }
                        catch (java.io.IOException e) {
                    logErrorAndExit("Unable to write help file for class: " + _classNames[i]);
                        }
                        catch (Exception e) {
                    logErrorAndExit("Unable to write help file for class: " + _classNames[i]);
                        }
          }
        }

    /**
     * Command-line entry point. -r file prints each Type of a stored schema, while package file or
     * -make package file builds the schema through makeSchema. Any other argument shape prints
     * usage. Normal completion exits with status, and failures exit with 1.
     */
    public static void main(String[] args)
    {
      if (args.length > 0) {
        String schemaFileName = "";
        try {
          if (args[0].equals("-r")) {
            if (args.length == 2) {
                        schemaFileName = args[1];
                                    ObjectInputStream in = new ObjectInputStream(
                  new BufferedInputStream
                            (
                                               new FileInputStream(schemaFileName),streamBufferSize
              )
                          );
                        long startLoad = System.currentTimeMillis();
                        TypeSchema schema = (TypeSchema) in.readObject();
                        long loadTime = System.currentTimeMillis() - startLoad;
                        // print lists the Types restored by readObject, one per line through their
                        // toString.
                        schema.print();
            }
            else {
              usage();
            }
          }
          else {
            // Any two-argument form whose first argument is not -r is taken as package and schema
            // file, so -make with one more argument uses -make as the package.
            if (args.length == 2)
            {
              String javaPackage = args[0];
              schemaFileName = args[1];
              makeSchema(javaPackage,schemaFileName);
            }
            else {
              if (args.length == 3 && args[0].equals("-make")) {
                String javaPackage = args[1];
                schemaFileName = args[2];
                makeSchema(javaPackage,schemaFileName);
              }
                          else
                          {
                                    usage();
                    }
            }
          }
        }
        catch (EOFException e) {
          logErrorAndExit("Schema file " + schemaFileName + " is corrupted. Delete it and try again.");
        }
        catch (Throwable e) {
          e.printStackTrace();
          System.exit(1);
        }
      }
                  else
                  {
                          usage();
          }
      // Also reached after usage, which therefore exits with status, normally 0.
      System.exit(status);
    }


        /**
         * The schemaVersion parameter receives the package name from main. Class names come from
         * .class files in the working directory, prefixed with the package: Foo.class in package
         * com.x.model gives com.x.model.Foo. The schema is rebuilt when any class file is newer
         * than the schema file or the existing file cannot be read back; otherwise nothing is
         * written.
         */
        private final static void makeSchema(String schemaVersion, String schemaFileName)
        throws IOException,ClassRegistryException,ClassNotFoundException
        {
                File schemaFile = new File(schemaFileName);
                FilenameFilter filter = new FilenameFilter() {
                        public boolean accept(File directory, String name) { return name.endsWith(".class"); }
                };
                String[] classNames = new File(".").list(filter);

                // Returns without writing and without touching status, so main still exits with 0.
                if (classNames.length == 0) {
                        System.err.println("No model components were found. Did you forget to compile the *.model files into *.class files?");
                        System.err.println("See the SDK documentation for further details on how to compile model files.");
                        return;
                };
                // lastModified is 0 for a missing schema file, so every class file then counts as
                // newer.
                long schemaLastModified = schemaFile.lastModified();
                boolean classesModified = false;
                Vector vector = new Vector();
                for (int i = 0; i < classNames.length; i++) {
                        String className = classNames[i];
                        File classFile = new File(className);
                        if (classFile.lastModified() > schemaLastModified) classesModified = true;
                        // The name is cut at the first .class, which drops the extension.
                        vector.addElement(schemaVersion+"."+className.substring(0,className.indexOf(".class")));
                }

                // always recompute if the schema has been previously written in a different
                // format.
                TypeSchema schema;
                FileInputStream schemaInput = null;
                try {
                        // The stored schema is read only to confirm it can still be read in the
                        // current format. A ClassNotFoundException is not caught here and
                        // propagates to main.
                        schemaInput = new FileInputStream(schemaFileName);
                        ObjectInputStream input = new ObjectInputStream (
                                                   new BufferedInputStream (
                                                      schemaInput,streamBufferSize
                                                   )
                         );
                        schema = (TypeSchema)input.readObject();
                }
                catch (EOFException e) {
                        classesModified = true;
                }
                catch(InvalidClassException ex){
                  classesModified = true;
                }
                catch( FileNotFoundException f)
                {
                        classesModified = true;
                }
                catch (IOException e) {
                        // just recompute for most exceptions that are thrown
                        classesModified = true;
                }
                finally {
                        // Only the underlying file stream is closed, in every outcome.
                        if (schemaInput != null) schemaInput.close();
                }



                if (classesModified) {
                        System.err.println("    making schema: "+ schemaFileName);
                        String[] signatures = new String[vector.size()];
                        vector.copyInto(signatures);
                        writeSchema(signatures, schemaVersion, schemaFileName);
                }
                else {
                     System.err.println("    schema: " + schemaFileName +" is up-to-date");
                }
        }

        /**
         * Takes the class names from a FileClassRegistry built from the given argument, then
         * writes as the array variant does.
         */
        private final static void writeSchema(String classRegistry, String schemaVersion, String schemaFileName)
        throws IOException,ClassRegistryException
        {
                ClassRegistry classFiles = new FileClassRegistry(classRegistry);
                String[] signatures = classFiles.getClassNameArray();
                writeSchema(signatures, schemaVersion, schemaFileName);
        }

        /**
         * An existing read-only file is reported and left alone, without changing status.
         * Otherwise the output file is opened and the TypeSchema constructed, which runs the
         * semantic checks. It is then serialized through writeObject, and the help files go to the
         * working directory.
         */
        private final static void writeSchema(String[] classFiles, String schemaVersion, String schemaFileName)
        throws IOException,ClassRegistryException
        {
                // Check to see if the file is writable first
                File file = new File(schemaFileName);
                if (file.exists() && !file.canWrite()) {
                        System.err.println("File: "+ schemaFileName + " is not writable. Remove this file or make it writable.");
                }
                else {
                        ObjectOutputStream out = new ObjectOutputStream(
                          new BufferedOutputStream(
                             new FileOutputStream(schemaFileName),streamBufferSize
                          )
                        );
                        TypeSchema schema = new TypeSchema(classFiles, schemaVersion);
                        out.writeObject(schema);
                        out.close();
                        schema.writeHelpFiles();
                }
        }

        /**
         * The text covers the two-argument build form and -r; the -make form that main accepts is
         * not listed.
         */
        private final static void usage()
        {
                System.err.println("usage:");
                System.err.println("   schemac java-package schema-file-name");
                System.err.println("      write the schema defined by the classes in the current directory (package) if and only if the ");
                System.err.println("      classes in the package have been updated since the schema file was last written.");
                System.err.println("   schemac -r schema-file-name");
                System.err.println("      dump the contents of the schema in human readable form to standard output");
        }
}

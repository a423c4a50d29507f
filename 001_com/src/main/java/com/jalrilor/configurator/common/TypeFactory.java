/*
 * Builds configurable-object prototypes by type name and answers is-a and attribute-id queries
 * about them. newInstance looks for a /pkg/Name.nml resource and parses it with a SAX handler that
 * fills an XmlObject; without that resource it instantiates the compiled class and records its
 * Java superclasses. Each built object gets its default texts, links and icon, and a clone is
 * cached together with its is-a set. isa, typesForClass and getSuperClasses fill these maps lazily
 * through getInstance.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.Model;
import com.jalrilor.util.NsLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.ParserFactory;

public class TypeFactory
{
  public static final boolean validate = true;
  /**
   * Type name to a Hashtable of every name that type is-a, each mapped to itself; filled in
   * newInstance after a successful build.
   */
  private Hashtable _isaMap = new Hashtable();
  /**
   * Type name to an untouched clone of its prototype. getInstance hands this object out directly,
   * while newInstance clones it.
   */
  private Hashtable _instanceCache = new Hashtable();
  /**
   * The pools, with capacities 50, 100 and 200, are shared by every NewInstanceHandler this
   * factory creates.
   */
  private com.jalrilor.util.ObjectPool _vectorPool =
            new com.jalrilor.util.ResettableVectorPool(50);
  private com.jalrilor.util.ObjectPool _propertyDataPool =
            new PropertyDataPool(100);
  private com.jalrilor.util.ObjectPool _fieldDataPool =
            new FieldDataPool(200);
  private Hashtable _superClassMap = new Hashtable();

  /**
   * A new is-a set always starts with these two base class names.
   */
  private static final String allTypesBaseClass;
  private static final String allTypesBaseClassBase;

  static {
    allTypesBaseClass = NsConfigurableObject.class.getName();
    allTypesBaseClassBase = NsConfigurableObjectAbstract.class.getName();
  }

  /**
   * Cache keyed by the class name directly followed by the attribute name, so "a.B" and "size"
   * give the key "a.Bsize".
   */
  private Hashtable _attributeMap = new Hashtable();

  /**
   * Strips the first class-path directory that is a case-insensitive prefix of the working
   * directory. For example, class path /w/classes and working directory /w/classes/com/x give
   * "com.x"; when nothing matches, the result is an empty string.
   */
  static String getCurrentPackage()
    throws IOException
  {
    String thispackage = "";

    // figure out current package
    String pwd = (new File(".")).getCanonicalPath();
    String classpath = System.getProperties().
                       getProperty("java.class.path");

    for (StringTokenizer st = new StringTokenizer(classpath,
                                                  File.pathSeparator);
         st.hasMoreElements(); )
    {
      String path = ((String)st.nextElement());
      if ((new File(path)).isDirectory() &&
          pwd.toLowerCase().startsWith(path.toLowerCase()))
      {
        thispackage = pwd.substring(path.length());
        if (thispackage.startsWith(File.separator)) {
          thispackage = thispackage.substring(1);
        }
        break;
      }
    }
    return thispackage.replace(File.separatorChar, '.');
  }

	void setSuperClasses(String className, String[] superclasses)
	{
		_superClassMap.put(className, superclasses);
	}

	String[] getSuperClasses(String className)
	{
		// On a miss, getInstance builds the type, which may record its superclasses. A type that
		// is still unknown yields an empty array rather than null.
		String superclasses[] = (String[])_superClassMap.get(className);
    if(superclasses == null) {
			try {
				getInstance(className);
      } catch (ClassNotFoundException e) { e.printStackTrace(); }
			superclasses = (String[])_superClassMap.get(className);
		}
		if(superclasses == null) {
			superclasses = new String[0];
		}
		return superclasses;
	}

	public boolean isa(String toTypeName, String superTypeName)
  {
    // Null names and the proxy type never match anything.
    if (toTypeName == null || superTypeName == null ||
        toTypeName.equals("com.jalrilor.configurator.common.NsConfigurableObjectProxy")) {
      return false;
    }

    Hashtable isaSet = (Hashtable)_isaMap.get(toTypeName);

    // An unknown type is built on demand so that its is-a set gets recorded; if the build fails,
    // the failure is printed and the answer is false.
    if (isaSet == null) {
      try {
        getInstance(toTypeName);
        isaSet = (Hashtable)_isaMap.get(toTypeName);
      } catch (ClassNotFoundException e) {
        System.err.println("Type not found in isa: " + toTypeName);
        e.printStackTrace();
      }
    }

    if (isaSet != null) {
      return isaSet.containsKey(superTypeName);
    }
    return false;
  }

  /**
   * Returns the names in the given type's is-a set, building the type first if needed. The result
   * is null when the type cannot be built, or when it is not yet known and its name starts with
   * the NsConfigurableObject class name.
   */
  public Enumeration typesForClass(String superTypeName)
  {
    Hashtable isaSet = (Hashtable)_isaMap.get(superTypeName);
    if (isaSet == null) {
      try {
        // allow to dig up dynamic class hierarchies, but not base class info
        if(superTypeName.startsWith("com.jalrilor.configurator.common.NsConfigurableObject")) {
          return null;
        }
        getInstance(superTypeName);
        isaSet = (Hashtable)_isaMap.get(superTypeName);
      } catch (ClassNotFoundException e) {
        return null;
      }
    }
    return isaSet == null ? null : isaSet.keys();
  }


  public NsConfigurableObject getInstance(String typeName)
    throws ClassNotFoundException
  {
    NsConfigurableObject instance;

    // Returns the cached prototype itself rather than a copy, so callers must not change it; a
    // miss builds and caches a new one.
    instance = (NsConfigurableObject)_instanceCache.get(typeName);
    if (instance == null) {
      instance = newInstance(typeName, true);
    }
    return instance;
  }

  public NsConfigurableObject newInstance(String typeName)
    throws ClassNotFoundException
  {
    return newInstance(typeName, true);
  }

  /**
   * A cache hit returns a clone, so each caller gets its own object.
   */
  public NsConfigurableObject newInstance(String typeName, boolean isCached)
    throws ClassNotFoundException
  {
    NsConfigurableObject instance;
    Hashtable isaSet;

    instance = (NsConfigurableObject)_instanceCache.get(typeName);
    if (instance != null) {
      return (NsConfigurableObject)instance.clone();
    }

    isaSet = (Hashtable)_isaMap.get(typeName);
    if (isaSet == null) {
      isaSet = new Hashtable();
      isaSet.put(allTypesBaseClass, allTypesBaseClass);
      isaSet.put(allTypesBaseClassBase, allTypesBaseClassBase);
      isaSet.put(typeName, typeName);
    }

    // Type names map to class-path resources, so com.a.Router becomes /com/a/Router.nml.
    String docname = "/"+typeName.replace('.', '/')+".nml";
    InputStream in = com.jalrilor.util.Application.getResourceAsStream(docname);
    // Without an .nml resource the compiled class is used. If that class is not an
    // NsConfigurableObject, instance stays null and null is returned without caching anything.
    if(in == null)
	{
      // this is a compiled valid java class with no nml file
      Class cls = com.jalrilor.util.Application.loadClass(typeName);

      if (NsConfigurableObject.class.isAssignableFrom(cls)) {
        try {
          instance = (NsConfigurableObject) cls.newInstance();
          Vector v = new Vector();
          // Each superclass from NsConfigurableObject.getSuperclasses goes into the is-a set and
          // is recorded for getSuperClasses and getAttributeID.
          Class classes[] = NsConfigurableObject.getSuperclasses(cls);
          for(int i=0;i < classes.length;i++)
		  {
            String classname = classes[i].getName();
            v.addElement(classname);
            isaSet.put(classname, classname);
          }
              isaSet.put(typeName, typeName);
          String arr[] = new String[v.size()];
          v.copyInto(arr);
          // try to resurrect this lost information.
          setSuperClasses(typeName, arr);
        } catch (IllegalAccessException e) { e.printStackTrace();; } catch (InstantiationException e2){e2.printStackTrace();}
        // item wasn't found
        if(instance == null) {
          // The class is a configurable object but could not be instantiated, so the failure
          // surfaces as an Error rather than a ClassNotFoundException.
          NsLog.trace(new Throwable());
          throw new Error("Type not found: " + typeName);
        }
      }
    } else {
      // The .nml document drives construction through the SAX handler. The stream is closed
      // whatever the outcome, and a failure to close it is ignored.
      try {
        instance = newInstance(
            typeName,
            docname,
            new BufferedInputStream(in, 8192),
            isaSet);
      } finally {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }

    // Defaults are copied into the live fields before caching, so the returned object and every
    // later clone start with them.
    if (instance != null) {
      instance.setDisplayText(instance.getDefaultDisplayText());
			instance.setAutoText(instance.getDefaultAutoText());
      instance.setHyperLinkVector(instance.getDefaultURLVector());
      instance.setIcon(instance.getDefaultIconURL());
      // The cache gets a clone, so changes the caller makes to the returned instance do not reach
      // later requests.
      _instanceCache.put(typeName, instance.clone());
      _isaMap.put(typeName, isaSet);
    }
    return instance;
  }

  /**
   * NewInstanceHandler fills the XmlObject while parsing, and that object is the result rather
   * than the value transformDocument returns.
   */
  private NsConfigurableObject newInstance(String className, String publicURL,
                      InputStream in, Hashtable isaSet)
    throws ClassNotFoundException
  {
    XmlObject o = new XmlObject();
    try {
      transformDocument(
                        className,
                        publicURL,
                        in,
                        new NewInstanceHandler(this, o, isaSet,
                                               _vectorPool,
                                               _fieldDataPool,
                                               _propertyDataPool));
    } catch (ClassNotFoundException e) {
			throw e;
		}
    return o;
  }

	/**
	 * Creates the Model subclass with its no-arg constructor to read its attribute ids. Failures
	 * are printed and give null, and so does a class that is not a Model.
	 */
	public AttributeID [] getAttributeIDs(String className)
	{
		AttributeID[] ids = null;

		try
		{
			Class cls = com.jalrilor.util.Application.loadClass(className);
			if (Model.class.isAssignableFrom(cls))
			{
				Model model = (Model)cls.newInstance();
				ids = model.getAttributeIDs();
			}
		} 
		catch (InstantiationException e) { e.printStackTrace();; } 
		catch (IllegalAccessException e2){e2.printStackTrace();}
		catch (ClassNotFoundException e3){e3.printStackTrace();}

		return ids;
	}

	/**
	 * Checks the cache, then the class's own Model instance, then each recorded superclass
	 * recursively. Found ids are cached under the original class name; a miss is not cached, so
	 * the same search runs again next time.
	 */
	public AttributeID getAttributeID(String className, String attrName)
	{
		AttributeID id = (AttributeID)_attributeMap.get(className + attrName);

		if (id == null)
		{
			try
			{
				Class cls = com.jalrilor.util.Application.loadClass(className);
				if (Model.class.isAssignableFrom(cls))
				{
					Model model = (Model)cls.newInstance();
					id =  model.getAttributeID(attrName);
					if (id == null)
					{
						// walk up the class hierarchy until the attribute is found.

						String []superclasses = getSuperClasses(className);

						for (int i=0 ; i < superclasses.length ; i++)
						{
							// Skipping its own name keeps the recursion from calling itself with
							// the same arguments.
							if (superclasses[i].equals(className))
								continue;

							id = getAttributeID(superclasses[i], attrName);

							if (id != null)
							{
								_attributeMap.put(className + attrName, id);
								return id;
							}
						}
					}
					else
					{
						_attributeMap.put(className + attrName, id);
					}
				}
			} 
			catch (InstantiationException e) { e.printStackTrace();; } 
			catch (IllegalAccessException e2){e2.printStackTrace();}
			catch (ClassNotFoundException e3){e3.printStackTrace();}
		}

		return id;
	}

  /**
   * Parses with the Xerces SAX parser, resolving the DTD and .nml references through
   * TypeEntityResolver. Every parse, I/O or reflection failure is reported and rethrown as
   * ClassNotFoundException for className, and the parsed data reach the caller only through the
   * handler.
   */
  private NsConfigurableObject transformDocument(String className, String uri, InputStream in,
                                     DocumentHandler handler)
    throws ClassNotFoundException
  {
    NsConfigurableObject model = null;

    try
	{
      Parser parser = ParserFactory.makeParser("org.apache.xerces.parsers.SAXParser");

      parser.setEntityResolver(TypeEntityResolver.instance);

      InputSource source = new InputSource(in);
      source.setSystemId(uri);
      parser.setEntityResolver(TypeEntityResolver.instance);
      parser.setDocumentHandler(handler);
      parser.setErrorHandler(new TypeSAXErrorHandler());

      parser.parse(source);

    }
	catch (ClassNotFoundException e)
	{
		e.printStackTrace();
		throw e;
	}
	catch (org.xml.sax.SAXParseException e)
	{
      // A parse error prints its line and system id before it becomes a ClassNotFoundException.
      System.out.println("** Parsing error" + ", line "+e.getLineNumber() +
                         ", uri " + e.getSystemId());
      System.out.println("   " + e.getMessage());
      throw new ClassNotFoundException(className);
    }
	catch (org.xml.sax.SAXException e)
	{
      Exception ee = e;
      if (e.getException() != null)
        ee = e.getException();
      ee.printStackTrace();
           throw new ClassNotFoundException(className);
    } 
  	catch (InstantiationException e){e.printStackTrace(); throw new ClassNotFoundException(className);} 
    catch (IllegalAccessException e2){e2.printStackTrace();throw new ClassNotFoundException(className);}
    catch (IOException e3){e3.printStackTrace();throw new ClassNotFoundException(className);}

    return model;
  }

  /**
   * Parse the document read from the given InputStream, without validation,
   * and return it as a DOM Document.
   */
  public final static Document parseDocument(InputStream in)
  	throws IOException, SAXException
  {
    return parseDocument("document", in, false);
	}

	public final static Document parseDocument(String public_id, InputStream in, boolean validate)
  	throws IOException, SAXException
	{
    InputSource source = new InputSource(in);
    // The same id serves as public and system id. validate checks the document against its DTD,
    // with the error handler reporting what does not match.
    source.setPublicId(public_id);
    source.setSystemId(public_id);

    DOMParser parser = new DOMParser();
    if(validate) {
        parser.setFeature("http://xml.org/sax/features/validation", true);
        parser.setErrorHandler(new TypeSAXErrorHandler());
    }
    parser.setEntityResolver(TypeEntityResolver.instance);
    parser.parse(source);

    return parser.getDocument();
  }

  /**
   * With -v, ".nml" is appended to each later argument and that file is parsed with validation.
   * Otherwise each argument is built through newInstance with the package derived from the working
   * directory in front, so Router run from com/x gives com.x.Router.
   */
  public static void main(String[] args)
  {
    try {
      if (args.length > 0) {
        String thispackage = getCurrentPackage();

        if (args[0].equals("-v")) {
					for (int i = 1; i < args.length; i++) {
            parseDocument(
                              args[i], 
                              new FileInputStream(args[i]+".nml"), 
                              true);
          }
          return;
        } else {
          TypeFactory loader = new TypeFactory();
          for (int i = 0; i < args.length; i++) {
            loader.newInstance(thispackage.length() == 0 ? args[i] : thispackage+ '.' + args[i]);
          }
        }
      }
    } catch (org.xml.sax.SAXParseException e) {
      System.out.println("** Parsing error" + ", line "+e.getLineNumber() +
                         ", uri " + e.getSystemId());
      System.out.println("   " + e.getMessage());
    } catch (org.xml.sax.SAXException e) {
      Exception ee = e;
      if (e.getException() != null)
        ee = e.getException();
      ee.printStackTrace();
    } catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) { e.printStackTrace(); }
  }
}

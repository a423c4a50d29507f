/*
 * Generates a set of linked HTML pages documenting configurable types: it loads the type names
 * from a registry, instantiates each one reflectively, and writes one page per type plus a
 * root-level tree page and a flat index page. The work starts in the constructor. It first builds
 * the type array. It then walks the inheritance graph from the root-level types, writing each
 * type's page the first time it is reached. Finally it writes the index. Page writers share the
 * mutable title settings, the cache of instances and the table of pages already written. An
 * optional tab-separated help text file is filled during the same walk.
 */
package com.jalrilor.configurator.common.tools;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.ApplyButtonField;
import com.jalrilor.configurator.common.ButtonField;
import com.jalrilor.configurator.common.DateField;
import com.jalrilor.configurator.common.DefaultObject;
import com.jalrilor.configurator.common.DigitalClockField;
import com.jalrilor.configurator.common.HardwareAddressField;
import com.jalrilor.configurator.common.HostnameField;
import com.jalrilor.configurator.common.HostnameORAddressField;
import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.IPSubnetMaskField;
import com.jalrilor.configurator.common.IPXAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsHyperLink;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.Type;
import com.jalrilor.configurator.common.TypeLoader;
import com.jalrilor.configurator.common.TypeSchema;
import com.jalrilor.util.DirectedGraph;
import com.jalrilor.util.HTMLPage;
import com.jalrilor.util.HTMLProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * TypeBrowser is a class-level documentation tool by which HTML documentation is generated
 * describing the types listed in a registry file.
 */
public class TypeBrowser {


  private DirectedGraph hierarchy;
  private TypeLoader typeLoader;
  private String directory;
  private HTMLPage classIndex;

  /**
   * Set once from the command line. It decides both whether help.txt is opened and whether
   * printFields writes to it, so the two stay in step.
   */
  private boolean m_makeHelp = false;



  /**
   * Holds the types that were instantiated successfully, in registry order. Root detection,
   * subtype lookup and the index page all scan this array.
   */
  NsConfigurableObject[] types;
  /**
   * Shared by every page except the index. Its title is overwritten just before each HTMLPage is
   * constructed, so the title must be set first.
   */
  private HTMLProperties properties = new HTMLProperties();
  private HTMLProperties indexProperties = new HTMLProperties();
  private Vector rootLevelNodes = new Vector();
  private FileWriter helpFile;
  private static final boolean INCLUDE_NAME = true;
  private static final boolean NO_NAME = false;
  /**
   * Keyed by page file name. It serves as the visited set that stops the recursive walk from
   * writing a page twice or looping forever.
   */
  private Hashtable pageTable = new Hashtable();

  private int currentCount = 0;

  /**
   * Progress messages go to standard output while this is true.
   */
  private static boolean traceon = true;

  /**
   * Overwritten by the constructor with the dev directory plus a file separator. getSourceURL
   * builds its paths from this value.
   */
  private static String rootDevDir = "\\dev\\";

  /**
   * This is the length of the shared package prefix, which printClassName strips off. For example,
   * "com.jalrilor.configurator.common.DateField" is shown as "common.DateField". A class name
   * shorter than this prefix makes substring throw StringIndexOutOfBoundsException.
   */
  static int startPoint = "com.jalrilor.configurator.".length();

  /**
   * Caches one instance per class name so repeated lookups reuse it. A class that fails to
   * instantiate is not cached and is retried on each lookup.
   */
  private Hashtable instances = new Hashtable();

  public static void main( String[] args )
  throws java.io.IOException {

  	boolean makeHelp = false;

    // Fewer than three arguments prints usage and exits with status 1. The help file is enabled
    // only when there are exactly four arguments and the fourth is "-h". Any other fourth
    // argument, or more than four arguments, leaves it off.
    if ( args.length < 3 ) {
      usage();
      System.exit( 1 );
    }
    else {
    	if (  ( args.length == 4 ) && ( args[ 3 ].equals( "-h" ) )  ) {
    		makeHelp = true;
    	}
    }

    // All of the output is produced inside the constructor, so nothing remains to do afterwards
    // but exit.
    new TypeBrowser( args[ 0 ], args[ 1 ], args[ 2 ], makeHelp );
    System.exit( 0 );
  }

  private TypeBrowser( String registry, String directory, String theDevDirectory, boolean makeHelpFile )
  throws java.io.IOException {

  	// The separator is appended here, so the dev directory is given without a trailing one. The
  	// output directory, by contrast, is joined to file names as-is and needs its trailing
  	// separator.
  	rootDevDir = theDevDirectory + File.separator;
  	m_makeHelp = makeHelpFile;

    trace( "Loading types..." );

    // Types must be loaded before either index is built, because both indexes read the types
    // array.
    types = getConfigurableObjectArray( TypeSchema.loadSchemaDefinition( registry ).elements() );

    // Assigned before the index builders run, since every output path is built from it.
    this.directory = directory;


    trace( "Building hierarchical index..." );
    makeHierarchicalIndex();
    trace( "Building alphabetical index..." );
    makeAlphabeticIndex();

  }

  /**
   * Each element is cast to Type and its name loaded as a class with a no-argument constructor. A
   * missing class or a failed construction prints a stack trace and is skipped. The result can
   * therefore be shorter than the input, though it keeps the input order.
   */
  public NsConfigurableObject[] getConfigurableObjectArray( Object[] theTypes ) {
    Vector configurableObjects = new Vector();
    for (int i = 0; i < theTypes.length; i++) {
       try {
         configurableObjects.addElement(  ( NsConfigurableObject ) Class.forName( ( ( Type ) theTypes[ i ] ).getName() ).newInstance()  );
       } catch (ClassNotFoundException e) {
           e.printStackTrace();
       } catch (IllegalAccessException e) {
           e.printStackTrace();
       } catch (InstantiationException e) {
           e.printStackTrace();
       }
    }
    NsConfigurableObject[] configurableObjectArray = new NsConfigurableObject[ configurableObjects.size() ];
    configurableObjects.copyInto( configurableObjectArray );
    return       configurableObjectArray;
  }

  /**
   * Writes tree.html and, through makeClassList, triggers the recursive writing of every type page
   * reachable from the root types.
   */
  private void makeHierarchicalIndex()
  throws java.io.IOException {
  	
  	// The help file is filled by printHelpFile during the tree walk below. It is closed once
  	// makeClassList has finished, whether or not it throws.
  	if ( m_makeHelp ) {
  		helpFile = new FileWriter( directory + "help.txt" );
  	}

    properties.title = "Root Types";
    HTMLPage page = new HTMLPage( directory + "tree.html", properties );

    makeLinks( page );
    page
      .print( "This list shows all types which are root-level, in that they do not inherit from " )
      .print( "any other type. Types in <i>italics</i> are concrete (a user can create instances of them), whereas " )
      .print( "types in normal font face are abstract (users cannot create instances of them)." )
      .newParagraph()
      .sectionHeader( "Top-Level Index" );
    // The field is replaced with the freshly computed root list.
    rootLevelNodes = getRootLevelNodes();
    // Any Throwable from the walk is only printed. The tree page is still closed, so a partial set
    // of pages can be left on disk.
    try {
      trace( "Making Type Tables..." );
      makeClassList( page, rootLevelNodes, true );
    } catch ( Throwable th ) {
      th.printStackTrace();
    } finally {
      if ( m_makeHelp ) {
		helpFile.close();
      }
    }

    page.close();
  }

  /**
   * Writes one type page: a header with icon, name and display text; side-by-side supertype and
   * subtype lists; then the palette, default children, URL and property sections. Each of those
   * four sections is omitted when empty.
   */
  private void makeClassDescription( NsConfigurableObject o )
  throws java.io.IOException {

    // Without this check, a type would recurse back into its supertype's page, because each
    // supertype page lists the type among its subtypes.
    if ( pageTable.get( getPageName( o ) ) != null ) return;

    currentCount++;

    properties.title = o.getClass().getName();

    HTMLPage page = new HTMLPage( directory + getPageName( o ), properties );
    // The page is registered before the nested makeClassList calls below. For example, if A is a
    // supertype of B, A's page reaches B, and B's page lists A again, but A is already in the
    // table, so the recursion stops.
    pageTable.put( getPageName( o ), page );
    page.startTable( "640", "#ffffff", 0 ).startRow().startCell();
    makeLinks( page );
    // The single-cell yellow banner holds the icon, the name at font size 5 and the quoted display
    // text.
    page.newParagraph().startTable( "100%", "#ffffaa", 0 ).startRow().startCell( "left", "top", "#ffffaa" ).image( getIcon( o ), o.getDefaultIconURL() );
    page.startBold();
    printClassName( page, o.getClass().getName(), o.isAbstract(), 5 );
    page.endBold().print( "<br>" );
    printDisplayText( page, o );
    page.endCell().endRow().endTable();
    page.startTable( "100%", "#ffffff", 0 ).startRow().startCell( "left", "top", "#ffffff", "50%" );
    // The named anchors let other pages link straight to these sections.
    page.newParagraph().name( "SUPER_TYPES" ).sectionHeader( "Inherits from", "#dddddd", "#000000", 3, "left" );
    makeClassList( page, immediateSuperClasses( o ), false );
    page.endCell().startCell( "left", "top", "#ffffff", "50%" );
    page.newParagraph().name( "SUB_TYPES" ).sectionHeader( "Inherited by", "#dddddd", "#000000", 3, "left" );
    makeClassList( page, immediateSubClasses( o ), false );
    page.endCell().endRow().endTable();
    makeAcceptsList( page, o );
    makeChildList( page, o );
    makeURLList( page, o );
    makePropertyList( page, o );

    page.endCell().endRow().endTable();
    page.close();
  }


  /**
   * One row is written per AcceptsObject, showing the short class name, its flags and its maximum
   * count.
   */
  private void makeAcceptsList( HTMLPage page, NsConfigurableObject o ) {
    Vector accepts = o.getDefaultAcceptsVector();

    if ( accepts.size() == 0 )
      return;

    page.newParagraph().name( "ACCEPTS_VECTOR" ).sectionHeader( "Palette", "#dddddd", "#000000", 3, "left" );
    page
      .startTable( "100%", "#ffffff", 1 )
      .startRow()
      .startCell( "left" ).startBold().print( "Class" ).endBold().endCell()
      .startCell( "left" ).startBold().print( "Flags" ).endBold().endCell()
      .startCell( "left" ).startBold().print( "Max#" ).endBold().endCell()
      .endRow();
    for ( int i = 0; i < accepts.size(); i++ ) {
      AcceptsObject acceptsObject = ( AcceptsObject )accepts.elementAt( i );
      page.startRow();
      page.startCell();
      printClassName( page, acceptsObject.objectClassName, NO_NAME );
      page
        .endCell()
        .startCell()
        .print( acceptsObject.flagsToString() )
        .endCell()
        .startCell();
      // A negative maximum is shown as "-". Zero and above are printed as the number.
      if ( acceptsObject.getMaxAccepted() >= 0 )
        page.print( String.valueOf(acceptsObject.getMaxAccepted()) );
      else
        page.print("-");
      page.endCell().endRow();
    }
    page.endTable();
  }

  /**
   * Lists the objects created by default with this type, each with its icon and display text when
   * the child class can be instantiated.
   */
  private void makeChildList( HTMLPage page, NsConfigurableObject o ) {
    Vector children = o.getDefaultChildrenVector();
    if ( children.size() == 0 )
      return;

    page.newParagraph().name( "DEFAULT_CHILDREN" ).sectionHeader( "Default subobjects (at creation)", "#dddddd", "#000000", 3, "left" );
    page
      .startTable( "100%", "#ffffff", 1 )
      .startRow()
      .startCell( "left", "top", "#ffffff", "30" )
      .startBold().print( "Icon" ).endBold().endCell()
      .startCell( "left" ).startBold().print( "Display Text" ).endBold().endCell()
      .startCell( "left" ).startBold().print( "Class" ).endBold().endCell()
      .startCell( "left" ).startBold().print( "Flags" ).endBold().endCell()
      .endRow();
    for ( int i = 0; i < children.size(); i++ ) {
      DefaultObject defaultObjectChild = ( DefaultObject )children.elementAt( i );
      page.startRow();
      NsConfigurableObject child = instance( defaultObjectChild.objectClassName );
      // When the child cannot be instantiated, the row has only the class and flags cells, so they
      // sit under the Icon and Display Text headers.
      if ( child != null ) {
        page.startCell( "left", "top", "#ffffff", "30" );
        page.image( getIcon( child ), child.getDefaultIconURL() );
        page.endCell().startCell();
        printDisplayText( page, child );
        page.endCell();
      }
      page
        .startCell();
      printClassName( page, defaultObjectChild.objectClassName, NO_NAME );
      page
        .endCell()
        .startCell()
        .print( defaultObjectChild.flagsToString() )
        .endCell()
        .endRow();
    }
    page.endTable();

  }

  /**
   * Each URL is rendered both as the link target and as the visible link text, with its
   * description in a second column.
   */
  private void makeURLList( HTMLPage page, NsConfigurableObject o ) {
    Vector children = o.getDefaultURLVector();
    if ( children.size() == 0 )
      return;

    page.newParagraph().name( "DEFAULT_URLS" ).sectionHeader( "Default URL's", "#dddddd", "#000000", 3, "left" );
    page
      .startTable( "100%", "#ffffff", 1 )
      .startRow()
      .startCell( "left" ).startBold().print( "URL" ).endBold().endCell()
      .startCell( "left" ).startBold().print( "Description" ).endBold().endCell()
      .endRow();
    for ( int i = 0; i < children.size(); i++ ) {
      NsHyperLink link = ( NsHyperLink )children.elementAt( i );
      page
        .startRow()
        .startCell( "left", "top", "#ffffff", "50%" )
        .startReference( link.url ).print( link.url ).endReference()
        .endCell()
        .startCell( "left", "top", "#ffffff" )
        .print( link.description )
        .endCell()
        .endRow();
    }
    page.endTable();

  }


  /**
   * Renders a list of class names as icon-and-name rows. Before rendering each row it writes that
   * class's own page, which is what makes the walk recursive. An empty list prints an italic
   * "none" instead of a table.
   */
  private void makeClassList( HTMLPage page, Vector classes, boolean renderURL )
  throws java.io.IOException {

    if ( classes.size() == 0 ) {
      page.println( "<i>none</i>" );
      return;
    }

    // renderURL is true only for the root-level list on tree.html. There, the name cell takes half
    // the width and a third cell shows the display text. Otherwise the name cell spans two columns
    // at full width.
    page.startTable( "100%", "#ffffff", 0 );
    for ( int i = 0; i < classes.size(); i++ ) {
      NsConfigurableObject o = instance( ( ( String )classes.elementAt( i ) ) );
      makeClassDescription( o );
      page
        .startRow()
        .startCell( "left", "top", "#ffffff", "10" )
        .image( getIcon( o ), o.getDefaultIconURL() )
        .endCell()
        .startCell( "left", "top", "#ffffff", ( renderURL? "50%" : "100%" ), ( renderURL? 1 : 2 ) );
      printClassName( page, o.getClass().getName(), o.isAbstract() );
      page.endCell();
      if ( renderURL ) {
        page.startCell( "left", "top", "#ffffff" );
        printDisplayText( page, o );
        page.endCell();
      }
      page.endRow();
    }
    page.endTable();

  }



  /**
   * All three overloads reduce to the class name, so a type's page file name and the links
   * pointing to it always agree.
   */
  private String getPageName( NsConfigurableObject o ) {
    return getPageName( o.getClass() );
  }
  private String getPageName( Class c ) {
    return getPageName( c.getName() );
  }
  /**
   * For example, "com.jalrilor.configurator.common.DateField" gives
   * "type_com.jalrilor.configurator.common.DateField.html".
   */
  private String getPageName( String s ) {
    return "type_"+s+".html";
  }

  private String getIcon( NsConfigurableObject o ) {
    return o.getDefaultIconURL();
  }

  /**
   * Writes classIndex.html with one linked name per line. It follows the order of the types array,
   * and abstract names are italicised.
   */
  private void makeAlphabeticIndex()
  throws java.io.IOException {
    indexProperties.title = "Type Index";
    classIndex = new HTMLPage( directory + "classIndex.html", indexProperties );
    makeLinks( classIndex );
    for ( int i = 0; i < types.length; i++ ) {
      printClassName( classIndex, types[ i ].getClass().getName(), types[ i ].isAbstract() );
      classIndex.println( "" );
    }
    classIndex.close();
  }

  private static void usage() {
    System.err.println( "Usage: java com.jalrilor.configurator.common.tools.TypeBrowser registry destination dev_dir" );
    System.err.println( "       registry: The registry file specifying types to be loaded" );
    System.err.println( "       destination: The target directory for output files" );
    System.err.println( "       dev_dir: The directory in which source code is contained" );
  }

  private static void trace( String s ) {
    if ( traceon ) System.out.println( s );
  }

  /**
   * Uses the static superclass lookup by type name rather than the instance method, and returns
   * type names, not objects.
   */
  private Vector getRootLevelNodes() {
    Vector v = new Vector();
    for ( int i = 0; i < types.length; i++ ) {
      String name = types[ i ].getTypeName();
      String supers[] = NsConfigurableObject.getSuperClasses( name );
      // A root-level type has no superclasses and is not NsConfigurableObject itself.
      if ( supers.length == 0 )
        if ( !name.equals( NsConfigurableObject.class.getName() ) )
          v.addElement( name );
    }
    return v;
  }

  /**
   * Copies the names returned by the instance into a Vector, in the order they are given.
   */
  private Vector immediateSuperClasses( NsConfigurableObject o ) {
    Vector v = new Vector();
    String[] s = o.getSuperClasses();
    for ( int i = 0; i < s.length; i++ ) {
      v.addElement( s[ i ] );
    }
    return v;
  }

  /**
   * Finds subtypes by scanning every loaded type for one whose direct superclass list contains
   * this type's name. Only types in the types array can appear, and a type is added once for each
   * matching entry.
   */
  private Vector immediateSubClasses( NsConfigurableObject o ) {
    Vector v = new Vector();
    String name = o.getTypeName();
    for ( int i = 0; i < types.length; i++ ) {
      String[] supers = types[ i ].getSuperClasses();
      for ( int j = 0; j < supers.length; j++ )
        if ( supers[ j ].equals( name ) )
          v.addElement( types[ i ].getTypeName() );
    }
    return v;
  }


  /**
   * Drains the enumeration into a Vector of names, dropping the NsConfigurableObject name itself.
   */
  private Vector toVector( Enumeration e ) {
    Vector v = new Vector();
    while ( e.hasMoreElements() ) {
      String name = ( String )e.nextElement();
      if ( "com.jalrilor.configurator.common.NsConfigurableObject".equals( name ) )
        continue;
      v.addElement( name );
    }
    return v;
  }

  /**
   * Maps a dotted class name to a backslash-separated .java path under rootDevDir. For example,
   * "a.b.C" with root "\dev\" gives "\dev\a\b\C.java".
   */
  private String getSourceURL( String className ) {
    String s;
    String t = className.replace( '.', '\\' );
    s = t + ".java";
    return rootDevDir + s;
  }




  /**
   * Uses font size 2 for names in lists and tables. The type page header uses 5.
   */
  private void printClassName( HTMLPage page, String className, boolean isAbstract ) {
    printClassName( page, className, isAbstract, 2 );
  }

  private void printClassName( HTMLPage page, String className, boolean isAbstract, int fontSize ) {
    // The link target uses the full class name, while the visible text has the shared prefix
    // stripped.
    page.startFontSize( fontSize ).startReference( getPageName( className ) );
    if ( isAbstract )
      page.print( "<i>" );
    page.print( className.substring( startPoint, className.length() ) );
    if ( isAbstract )
      page.print( "</i>" );
    page.endReference().endFontSize();
  }


  /**
   * Returns null for the NsConfigurableObject name and when instantiation fails. A failure prints
   * a stack trace rather than throwing.
   */
  private NsConfigurableObject instance( String name ) {
    if ( name.equals( "com.jalrilor.configurator.common.NsConfigurableObject" ) )
      return null;

    NsConfigurableObject retVal = ( NsConfigurableObject )instances.get( name );
    if ( retVal != null )
      return retVal;

    try {
      retVal = ( NsConfigurableObject )Class.forName( name ).newInstance();
      instances.put( name, retVal );
    } catch ( Throwable t ) {
      t.printStackTrace();
    }
    return retVal;
  }

  /**
   * A null display text is shown as "?". In every case the text is wrapped in double quotes.
   */
  private void printDisplayText( HTMLPage page, NsConfigurableObject o ) {
    String dispText = o.getDefaultDisplayText();
    if ( dispText == null )
      dispText = "?";
    page.print( "\"" + dispText + "\"" );
  }

  /**
   * Each property gets a yellow heading row spanning the seven field columns, followed by
   * printFields' header row and one row per field.
   */
  private void makePropertyList( HTMLPage p, NsConfigurableObject o ) {
    PropertySet properties = o.getDefaultPropertyVector();
    if ( properties.size() == 0 ) return;

    p.newParagraph().name( "PROPERTIES" ).sectionHeader( "Properties", "#dddddd", "#000000", 3, "left" );

    p.startTable( "100%", "#ffffff", 1 );
    for ( int i = 0; i < properties.size(); i++ ) {

      NsProperty property = ( NsProperty )properties.elementAt( i );
      p.startRow();

      p.startCell( "left", "top", "#ffffaa", "100%", 7 );
      // An empty group is shown as "Basic". For example, group "" with display text "Speed" prints
      // "Basic.Speed", and group "Net" prints "Net.Speed".
      if ( property.getGroup().equals( "" ) )
        p.startBold().print( "\"Basic." + property.getDisplayText() + "\"" ).endBold();
      else
        p.startBold().print( "\"" + property.getGroup() + "." + property.getDisplayText() + "\"" ).endBold();
      p.print( ": " + property.getId() );
      if ( property instanceof NsMultipleProperty )
        p.print( " (multiple property)" );
      p.endCell();

      p.endRow();

      printFields( p, property, o );
    }
    p.endTable();

  }

  /**
   * Writes the column header row and then one row per field. When help output is on, each field
   * also goes to help.txt.
   */
  private void printFields( HTMLPage p, NsProperty property, NsConfigurableObject o ) {
    NsPropertyField field = null;
    Vector fields;
    // Any property that is not an NsSingleProperty is cast to NsMultipleProperty and its reference
    // fields are used.
    if ( property instanceof NsSingleProperty )
      fields = ( ( NsSingleProperty )property ).getFieldVector();
    else
      fields = ( ( NsMultipleProperty )property ).getReferencePropertyFieldVector();

    // The seven header cells match, in order, the seven cells written for each field row below.
    p.startRow()
      .startCell( "left", "top", "#ffffaa" )
      .print( "Text" )
      .endCell()
      .startCell( "left", "top", "#ffffaa" )
      .print( "ID" )
      .endCell()
      .startCell( "left", "top", "#ffffaa" )
      .print( "Type" )
      .endCell()
      .startCell( "left", "top", "#ffffaa" )
      .print( "Default" )
      .endCell()
      .startCell( "left", "top", "#ffffaa" )
      .print( "Strategy" )
      .endCell()
      .startCell( "left", "top", "#ffffaa" )
      .print( "Help" )
      .endCell()
      .startCell( "left", "top", "#ffffaa" )
      .print( "Flags" )
      .endCell()
      .endRow();
    for ( int i = 0; i < fields.size(); i++ ) {
      field = ( NsPropertyField )fields.elementAt( i );

      if ( m_makeHelp ) {
      	printHelpFile( o, property, field );
      }

      p.startRow()
        .startCell()
        .println( "\"" + field.getDisplayText() + "\"" );
      if ( field.isSet( NsPropertyField.IS_ADVANCED ) )
        p.print( "(advanced)" );
      p.endCell()
        .startCell().print( field.getId() ).endCell();
      p.startCell();

      // The first matching instanceof test wins. A type listed here that extends another listed
      // type must therefore come before it to get its own label. An unmatched field shows its full
      // class name.
      if ( field instanceof ApplyButtonField ) p.print( "Apply Button" );
      else if ( field instanceof ButtonField ) p.print( "Generic Button" );
      else if ( field instanceof DateField ) p.print( "Date" );
      else if ( field instanceof DigitalClockField ) p.print( "Digital Clock" );
      else if ( field instanceof HardwareAddressField ) p.print( "Hardware (MAC) Address" );
      else if ( field instanceof HostnameField ) p.print( "Hostname" );
      else if ( field instanceof HostnameORAddressField ) p.print( "Hostname/IP Address" );
      else if ( field instanceof IPAddressField ) p.print( "IP Address" );
      else if ( field instanceof IPSubnetMaskField ) p.print( "Subnet Mask" );
      else if ( field instanceof IPXAddressField ) p.print( "IPX Address" );
      else if ( field instanceof NsBooleanPropertyField ) p.print( "Boolean" );
      else if ( field instanceof NsChoicePropertyField ) p.print( "Drop-down List" );
      else if ( field instanceof NsMultiLineTextPropertyField ) p.print( "Multi-line Text" );
      else if ( field instanceof NsTextPropertyField ) p.print( "Single-line Text" );
      else if ( field instanceof NumericField ) p.print( "Numeric" );
      else p.print( field.getClass().getName() );


      p.endCell();

      // An empty default value is shown as "-".
      if ( field.getDefaultFieldValue().equals( "" ) )
        p.startCell().print( "-" ).endCell();
      else
        p.startCell().print( field.getDefaultFieldValue() ).endCell();

      String help;
      // Help is looked up with level 1 and the key "propertyId.fieldId". A missing entry only
      // produces a warning on standard error. The same lookup is repeated for the Help cell, so
      // the row is still written.
      help = o.getPopupHelp( 1, property.getId() + "." + field.getId() );
      if ( help == null ) {
        System.err.println( "Warning: No help text defined: " + o.getClass().getName() + "." + property.getId() + "." + field.getId() );
      }

      p.startCell().print( field.getStrategyText() ).endCell()
        .startCell().print( "\"" + o.getPopupHelp( 1, property.getId() + "." + field.getId() ) + "\"" ).endCell()
        .startCell().print( field.flagsToString() ).endCell()
        .endRow();
    }
  }

  /**
   * Appends one line of the form class, property id, field id and quoted help text, separated by
   * tabs and ended with CRLF. This must run between the opening of helpFile in
   * makeHierarchicalIndex and its close.
   */
  private void printHelpFile( NsConfigurableObject o, NsProperty property, NsPropertyField field ) {
      String className = o.getClass().getName();
      String propertyId = property.getId();
      String fieldId = field.getId();
      String helpString = o.getPopupHelp( 1, property.getId() + "." + field.getId() );

      try {
      	// A write failure is printed and generation continues, so the help file may lack lines.
      	helpFile.write( className + "\t" + propertyId + "\t" + fieldId + "\t\"" + helpString + "\"\r\n" );
      } catch ( IOException e ) {
      	e.printStackTrace();
      }

  }

  /**
   * The links are relative, which works because every page is written into the same output
   * directory.
   */
  private void makeLinks( HTMLPage page ) {
    page
      .startCenter()
      .print( " [ " )
      .startReference( "tree.html" )
      .print( "<b>Home</b>" )
      .endReference()
      .print( " | " )
      .startReference( "classIndex.html" )
      .print( "<b>Index</b>" )
      .endReference()
      .print( " ] " )
      .endCenter().newParagraph();
  }
}

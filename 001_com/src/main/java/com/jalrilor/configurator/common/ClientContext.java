/*
 * Holds client-wide settings as static fields and saves or restores a chosen subset of them
 * through the tag-value serialization interface. flatten copies the static values into a new
 * NsTagValueRepresentation under fixed tag names. inflate reads those same names back into the
 * statics and returns this, so every instance reads and writes one shared state. A tag name added
 * to one method needs the matching name in the other. Static accessors manage the permission list
 * and the cached user key, and flatten also saves the key.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.configurator.common.LookAndFeelSettingSerializable;
import com.jalrilor.configurator.client.DragDropCoordinator;
import com.jalrilor.gui.Screen;
import com.jalrilor.net.terminals.TerminalSettings;
import com.jalrilor.util.ClientMC;
import com.jalrilor.util.CommonMC;
import com.jalrilor.util.History;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.UIResource;
import com.jalrilor.util.UserID;

import java.applet.Applet;
import java.util.Vector;

/**
 * This is the client context object used to pass info/settings between the
 * server and the client.
 *
 * CAUTION: When adding new fields here it is necessary to add calls to
 * the flatten() and inflate() methods as well so this class is conserved
 * between sessions.
 *
 **/

public class ClientContext implements Serializable, java.io.Serializable{

  /**
   * Every field here is static; fields that flatten does not write, such as host, user, applet and
   * dragging, keep their initializer or runtime values and are never restored by inflate.
   */
  public static Object globalLock = new Object();
  public static String host = "";
  public static String user = "";
  public static String userPassword = "";
  public static UserID userID = null;

  public static ClientMC clientMC = new ClientMC();
  public static CommonMC commonMC = new CommonMC();

  public static Applet applet;

  public static int language;

  public static boolean dragging = false;

  // Location
  public static int x_location = 0;
  public static int y_location = 0;

  // Size
  public static int width = 750;
  /**
   * These defaults apply until inflate runs; inflate then replaces all four with the values
   * Screen.fit leaves in Screen, not with the raw stored ones.
   */
  public static int height = 600;

  // Split Bar Position
  public static double splitBarPosition = 0.3;
  public static double vsplitBarPosition = 0.6;

  // Help
  public static boolean useFlyoverHelp = true;

  // Group Tabs
  public static boolean useGroupTabs = true;

  // Auto Test String
  public static String autoTest = null;

  public static boolean workSheet = false;

  public static boolean showModified = false;

  // for user permissions
  private static Vector permissions = new Vector();

  // Cached copy of the user key.
  private static NsKey _userKey;

  public static boolean swingClient = false;

  // server operating system
  public static String serverOS = "windows";  // default to windows

  // Object for setting icons
  public static Object iconServer;

  // Drag and Drop
  public static DragDropCoordinator dragDropCoordinator;

  // Panel preferences

  // Palette panel preferences.
  public static ConfigurablePreferences palettePreferences = new
  ConfigurablePreferences("Palette Panel");

  // Tree panel preferences.
  public static ConfigurablePreferences treePreferences = new
  ConfigurablePreferences("Hierarchy");

  // Toolbar preferences.
  public static ConfigurablePreferences toolbarPreferences = new
  ConfigurablePreferences("Toolbar", 1L);

  // Wizard preferences.
  public static ConfigurablePreferences wizardPreferences = new
  ConfigurablePreferences("Wizard Panel");

  // Property preferences.
  public static ConfigurablePreferences propertyPreferences = new
  ConfigurablePreferences("Properties Panel", 22L);

  // Access preferences.
  public static ConfigurablePreferences accessPreferences = new
  ConfigurablePreferences("Access Panel", 4L);

  // Shortcuts preferences.
  public static ConfigurablePreferences shortcutsPreferences = new
  ConfigurablePreferences("Shortcuts Panel");

  // Web pages preferences.
  public static ConfigurablePreferences webPreferences = new
  ConfigurablePreferences("Web Pages Panel");

  // Installation Specific Look & Feel
  public static LookAndFeelSettingSerializable _lookAndFeelSettingSerializable =
  new LookAndFeelSettingSerializable();
  /**
   * Rebuilt by inflate from repeated telnetHistory tags; while it is null, flatten writes no
   * history entries.
   */
  public static Vector telnetHistory;
  public static TerminalSettings telnetSettings = new TerminalSettings();
  public static TerminalSettings shellSettings = new TerminalSettings();

  public static int proxyPort = 5000;

  public static History shellHistory = new History();

  public static boolean contextPermissions = false;
  public static boolean contextURLs = false;
  public static boolean contextWizards = true;
  public static boolean contextApps = false;

  // UI Resource bundle.
  public static UIResource resources = null;

  public static String brandingFile = null;
  
  public static boolean progressWindowOptionRemove = false;
  public static boolean progressWindowOptionDismiss = false;
  public static boolean progressWindowOptionRemoveSuccessful = false;
  
  public static LoadedDriverInfo loadedDriverInfo = new LoadedDriverInfo();
  
  public static boolean scriptingEnabled = false;

  public ClientContext()
  {
  }

  /**
   * Writes the same tags on every call; serverOS, the user key and resources are added only when
   * non-null, so inflate must cope with their absence.
   */
  public NsTagValueRepresentation flatten(){

    NsTagValueRepresentation n = new NsTagValueRepresentation(this.getClass());

    n.addTag("splitBarPosition", splitBarPosition);
    n.addTag("vsplitBarPosition", vsplitBarPosition);

    n.addTag("xlocation", x_location);
    n.addTag("ylocation", y_location);

    n.addTag("width", width);
    n.addTag("height", height);

    n.addTag("useFlyoverHelp", useFlyoverHelp);
    n.addTag("useGroupTabs", useGroupTabs);

    n.addTag("palettePreferences", palettePreferences);
    n.addTag("treePreferences", treePreferences);
    n.addTag("toolbarPreferences", toolbarPreferences);
    n.addTag("wizardPreferences", wizardPreferences);
    n.addTag("propertyPreferences", propertyPreferences);
    n.addTag("accessPreferences", accessPreferences);
    n.addTag("shortcutsPreferences", shortcutsPreferences);
    n.addTag("webPreferences", webPreferences);

    n.addTag("lookAndFeelSettingSerializable", _lookAndFeelSettingSerializable);

    if (telnetHistory != null) {
      // Each history entry becomes its own telnetHistory tag in vector order, and every element
      // must be a String or the cast throws ClassCastException.
      for (int i=0; i< telnetHistory.size(); i++)
        n.addTag("telnetHistory", (String) telnetHistory.elementAt(i));
    }

    n.addTag("telnetSettings", telnetSettings);
    n.addTag("shellSettings", shellSettings);
    n.addTag("shellHistory", shellHistory);

    n.addTag("showModified", showModified);

    n.addTag("contextPermissions", contextPermissions);
    n.addTag("contextURLs", contextURLs);
    n.addTag("contextWizards", contextWizards);
    n.addTag("contextApps", contextApps);

    if (ClientContext.serverOS != null)
      n.addTag("serverOS", ClientContext.serverOS);

    if (_userKey != null)
      n.addTag("userKey", _userKey);

    if (resources != null)
      n.addTag("uiresource", resources);
      
    n.addTag("progressWindowOptionRemove", progressWindowOptionRemove);
    n.addTag("progressWindowOptionDismiss", progressWindowOptionDismiss);
    n.addTag("progressWindowOptionRemoveSuccessful", progressWindowOptionRemoveSuccessful);
                
    n.addTag("loadedDriverInfo", loadedDriverInfo);
    
    // The tag is named scriptingVisibility although the field is scriptingEnabled; inflate reads
    // the same tag name.
    n.addTag("scriptingVisibility", scriptingEnabled);
       
    return(n);
  }

  /**
   * Sub-objects are replaced only when their sub-tag exists, so a stream lacking one keeps the
   * current static value, while the scalar tags are read unconditionally.
   */
  public Serializable inflate(NsTagValueRepresentation n){

    // Double.valueOf throws NullPointerException on a missing tag and NumberFormatException on
    // text that is not a number, so both split positions must be present and numeric.
    splitBarPosition =
      Double.valueOf(n.getValue("splitBarPosition")).doubleValue();
    vsplitBarPosition =
      Double.valueOf(n.getValue("vsplitBarPosition")).doubleValue();

    x_location = n.getInt("xlocation");
    y_location = n.getInt("ylocation");

    width = n.getInt("width");
    height = n.getInt("height");

    NsTagValueRepresentation t =
      (NsTagValueRepresentation) n.getSubTag("palettePreferences");
    if (t != null) {
      palettePreferences = (ConfigurablePreferences) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("treePreferences");
    if (t != null) {
      treePreferences = (ConfigurablePreferences) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("toolbarPreferences");
    if (t != null) {
      toolbarPreferences = (ConfigurablePreferences) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("wizardPreferences");
    if (t != null) {
      wizardPreferences = (ConfigurablePreferences) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("propertyPreferences");
    if (t != null) {
      propertyPreferences = (ConfigurablePreferences) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("accessPreferences");
    if (t != null) {
      accessPreferences = (ConfigurablePreferences) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("shortcutsPreferences");
    if (t != null) {
      shortcutsPreferences = (ConfigurablePreferences) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("webPreferences");
    if (t != null) {
      webPreferences = (ConfigurablePreferences) t.inflate();
    }

    useFlyoverHelp = n.getBoolean("useFlyoverHelp");
    useGroupTabs = n.getBoolean("useGroupTabs");

    // Fit component's Location and Size into the real world.

    Screen.fit(x_location, y_location,
      width, height, 250, 200);

    // Screen.fit, called just above with the loaded geometry and the fixed arguments 250 and 200,
    // leaves its result in Screen's static fields, so these reads must follow that call to pick up
    // the adjusted values.
    x_location = Screen.x_location;
    y_location = Screen.y_location;

    width = Screen.width;
    height = Screen.height;

    // A new vector replaces any earlier history, so entries never accumulate across repeated
    // inflates, even when the stream holds none.
    telnetHistory = new Vector();
    String telnetHistoryElement;

    // The loop stops only when getValue returns null, so it depends on successive calls yielding
    // the successive repeated telnetHistory values that flatten wrote; for example, three saved
    // entries give a three-element vector in the same order.
    while ((telnetHistoryElement = n.getValue("telnetHistory")) != null)
      telnetHistory.addElement(telnetHistoryElement);

    t = (NsTagValueRepresentation) n.getSubTag("telnetSettings");
    if (t != null) {
      telnetSettings = (TerminalSettings) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("shellSettings");
    if (t != null) {
      shellSettings = (TerminalSettings) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("shellHistory");
    if (t != null) {
      shellHistory = (History) t.inflate();
    }

    showModified = n.getBoolean("showModified");

    t = (NsTagValueRepresentation) n.getSubTag("lookAndFeelSettingSerializable");
    if (t != null) {
      _lookAndFeelSettingSerializable =
        (LookAndFeelSettingSerializable) t.inflate();
    }

    contextPermissions = n.getBoolean("contextPermissions");
    contextURLs = n.getBoolean("contextURLs");
    contextWizards = n.getBoolean("contextWizards");
    contextApps = n.getBoolean("contextApps");

    t = (NsTagValueRepresentation) n.getSubTag("userKey");
    if (t != null) {
      _userKey = (NsKey) t.inflate();
    }

    t = (NsTagValueRepresentation) n.getSubTag("uiresource");
    if (t != null) {
      resources = (UIResource) t.inflate();
    }

	// Only a non-empty serverOS overrides the current value, so a missing or empty tag leaves it
	// unchanged, initially windows.
	String serverOSString = n.getValue("serverOS");
	if(serverOSString!= null && serverOSString.length()>0){
    		ClientContext.serverOS = serverOSString;
	}
    
    progressWindowOptionRemove = n.getBoolean("progressWindowOptionRemove");
    progressWindowOptionDismiss =  n.getBoolean("progressWindowOptionDismiss");
    progressWindowOptionRemoveSuccessful =  n.getBoolean("progressWindowOptionRemoveSuccessful");
                
    t = (NsTagValueRepresentation) n.getSubTag("loadedDriverInfo");
    if (t != null)
      ClientContext.loadedDriverInfo = (LoadedDriverInfo) t.inflate();

    scriptingEnabled = n.getBoolean("scriptingVisibility");

    return(this);
  }

  /**
   * Leaves every tag unchanged for any fromVersion.
   */
  public void migrateTags(NsTagValueRepresentation n, int fromVersion) {
    // no tags need migrating
  }

  /**
  * Returns the serialization version of this class.
  */
  public long getVersion(){
    // Constant version reported for every ClientContext stream.
    return(2000L);
  }

  /**
   * Gets the list of user permissions.
  */
  public static Vector getPermissions() {
    // Returns the shared vector itself, so changes a caller makes to it are seen by every other
    // caller until setPermissions replaces it.
    return(permissions);
  }

  public static void setPermissions(Vector perm) {
    // Replaces the reference without copying; a null argument is stored as is, and the list is not
    // part of flatten or inflate.
    permissions = perm;
  }

  /**
   * Sets the cached user key.
   */
  public static void setUserKey(NsKey userKey) {
    // The key set here is the one flatten saves under userKey when non-null, and inflate
    // overwrites it whenever a userKey sub-tag is present.
    _userKey = userKey;
  }

  /**
   * Gets the cached user key.
   */
  public static NsKey getUserKey() {
    return(_userKey);
  }
}

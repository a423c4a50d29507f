/*
 * Thread that records on a configurable object the set of type names found in its subtree: the
 * object's own type and its superclasses, merged with those collected from each loaded child.
 * Children are loaded in one storage transaction under the kernel user context. Each child is then
 * handled by a new loader thread that is joined before the next starts, so the tree is walked
 * depth first, with each level's thread waiting on the next.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;

import java.util.Hashtable;
import java.util.Vector;

public class SubtreeTypeLoader extends Thread {
  private LowLevelServices lowLevelServices = null;
  private NsConfigurableObject theObject = null;
  private NsConfigurationUserContext userContext = null;
  private TypeFactory typeFactory = null;

  public SubtreeTypeLoader(LowLevelServices lls, 
                           NsConfigurableObject theObjectParam, 
                           TypeFactory tf) {
     super("SubtreeTypeLoader");
     lowLevelServices = lls;
     theObject = theObjectParam;
     typeFactory = tf;
     userContext = NsConfigurationUserContext.getKernelUserContext();
  }
  
  public void run() {
     boolean commit = true;
     Vector subkeys = theObject.getSubObjects();

     Hashtable types = new Hashtable();
     types.put(theObject.getTypeName(), theObject.getTypeName());
     String[] superClasses = typeFactory.getSuperClasses(theObject.getTypeName());
     for (int i=0; i<superClasses.length; i++) {
       types.put(superClasses[i], superClasses[i]);
     }
     // The object's own types are stored before any child is loaded, so a leaf ends with just
     // these.
     theObject.setSubtreeTypes(lowLevelServices, types, false);

     if (subkeys == null || subkeys.size() <= 0) 
        return;
 
     int transId = lowLevelServices.beginTransaction(userContext);

     Vector objectVector = new Vector();
     NsConfigurableObjectAbstract object;
     NsKey key;
     commit = false;
     try {
     for (int i=0; i<subkeys.size(); i++) {
        key = (NsKey) subkeys.elementAt(i);
        object = lowLevelServices.loadConfigurableObject(userContext, key, transId);
        if (object instanceof NsConfigurableObject) {
           objectVector.addElement((NsConfigurableObject) object);
        }
     }
     // Reached only when every child loaded without an exception; otherwise the finally block
     // rolls back, and the exception ends this thread before any child is walked.
     commit = true;
     } finally {
     if (commit) {
        lowLevelServices.commitTransaction(transId);
     } else {
        lowLevelServices.rollbackTransaction(transId);
     }
     }
     
     NsConfigurableObject configurableObject;
     SubtreeTypeLoader stl;
     Hashtable childTypes;
     for (int i=0; i<objectVector.size(); i++) {
        configurableObject = (NsConfigurableObject) objectVector.elementAt(i);
        stl = new SubtreeTypeLoader(lowLevelServices,
                                    configurableObject,
                                    typeFactory);
        stl.start();
        try {
          stl.join();
        } catch(InterruptedException ie) {}

        childTypes = configurableObject.getSubtreeTypes();
        theObject.addTypesFromChild(lowLevelServices, childTypes);
     }
  }
}

/*
 * Manages per-object palettes: lists of AcceptsObject entries that say which object classes a
 * configurable object accepts as children, with flags and min/max counts. A palette is stored
 * under the object's key with the table swapped for the palette table. When none is stored, the
 * object's default accepts vector is used. Most public methods come in pairs: the plain form
 * checks whether the current thread is a ServerOperation and, if so, forwards to the form taking
 * that operation's user context and transaction ID. Palettes are turned into item lists or type
 * trees, checked before children are added or removed, and edited, with a PaletteChangedDataEvent
 * sent after set, add and remove. Separately, buildPaletteTree maps every TypeLoader type into a
 * class tree held in static tables and publishes it in rootNode, and doCommand waits for it before
 * answering PaletteTreeCommand requests.
 */
package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PaletteChangedDataEvent;
import com.jalrilor.configurator.common.PaletteItemRepresentation;
import com.jalrilor.configurator.common.PaletteTreeCommand;
import com.jalrilor.configurator.common.Type;
import com.jalrilor.configurator.common.TypeLoader;
import com.jalrilor.gui.TreeNode;
import com.jalrilor.util.CommandListener;
import com.jalrilor.util.Flags;
import com.jalrilor.util.ICommand;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PaletteService extends HighLevelService implements CommandListener
{
    /**
     * Holds whichever instance was constructed last; getCurrent returns it, or null before any
     * instance exists.
     */
    private static PaletteService singleton = null;
    /**
     * The full class tree made by buildPaletteTree. It stays null until that build finishes and is
     * written under this object's monitor, which doCommand waits on.
     */
    TreeNode rootNode; 
    /**
     * Maps each Class to its TreeNode while buildPaletteTree runs. It is static and is set to null
     * once the build finishes, so map can only be used during that one build.
     */
    private static Hashtable  _map = new Hashtable();
    /**
     * Caches one sample instance per Class so a class can be asked for its palette parent and
     * display data without creating it again; also set to null after the build.
     */
    private static Hashtable  _instances = new Hashtable();

    public PaletteService()
    {
        singleton = this;
    }

    public static PaletteService getCurrent()
    {
        return singleton;
    }

    /**
     * Removes only the stored palette record, not the object itself, so a later loadPalette for a
     * still existing object falls back to its default accepts vector. Does nothing when no
     * low-level services are bound.
     */
    public void deletePalette(
        NsKey key
        )
    {
        if (super.lowLevelServices == null)
            return;

        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            deletePalette(
                oper.getUserContext(), key, oper.getTransactID());
        } else {
            // The palette lives under the same server, database and object as key, with only the
            // table replaced by the palette table; every load and save in this class builds its
            // key this way.
            NsKey paletteKey = new NsKey(key.getServer(), key.getDatabase(), 
                NsConstants.TABLE_NAME__PALETTE, key.getObject());

            super.lowLevelServices.deleteObject(paletteKey);
        }
    }

    public void deletePalette(
        NsConfigurationUserContext      user, 
        NsKey                               key, 
        int                                 transactID
        )
    {
        if (super.lowLevelServices == null)
            return;

        NsKey paletteKey = new NsKey(key.getServer(), key.getDatabase(), 
            NsConstants.TABLE_NAME__PALETTE, key.getObject());

        super.lowLevelServices.deleteObject(user, paletteKey, transactID);
    }

   /**
    * Copies only a stored palette, read with loadObject rather than loadPalette, so a source that
    * still uses its default palette writes nothing and the target keeps whatever it had.
    */
   public void copyPalette(NsKey fromKey, NsKey toKey)
   {
        NsKey fromPaletteKey = new NsKey(fromKey.getServer(), fromKey.getDatabase(), 
            NsConstants.TABLE_NAME__PALETTE, fromKey.getObject());

        NsKey toPaletteKey = new NsKey(toKey.getServer(), toKey.getDatabase(), 
            NsConstants.TABLE_NAME__PALETTE, toKey.getObject());

        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            copyPalette(
                oper.getUserContext(), fromKey, toKey, oper.getTransactID());
        } else {
            Palette fromPalette = (Palette)
                super.lowLevelServices.loadObject(fromPaletteKey);
            if (fromPalette != null) {
                Palette toPalette = new Palette(fromPalette);
                savePalette(toPaletteKey, toPalette);
            }
        }
    }

    public void copyPalette(
        NsConfigurationUserContext      user, 
        NsKey                               fromKey, 
        NsKey                               toKey, 
        int                                 transactID)
    {
        NsKey fromPaletteKey = new NsKey(fromKey.getServer(), fromKey.getDatabase(), 
            NsConstants.TABLE_NAME__PALETTE, fromKey.getObject());

        NsKey toPaletteKey = new NsKey(toKey.getServer(), toKey.getDatabase(), 
            NsConstants.TABLE_NAME__PALETTE, toKey.getObject());

        Palette fromPalette = (Palette)
            super.lowLevelServices.loadObject(user, fromPaletteKey, transactID);
        if (fromPalette != null) {
            Palette toPalette = new Palette(fromPalette);
            savePalette(user, toPaletteKey, toPalette, transactID);
        }
    }

    /**
     * Returns null when key has neither a stored palette nor an existing object; otherwise it
     * returns the items built by the private overload.
     */
    public Vector getPalette(NsKey key)
    {
        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            return getPalette(oper.getUserContext(), key, oper.getTransactID());
        }

        Palette p = loadPalette(key);
        return getPalette(key, p);
    }

    public Vector getPalette(
        NsConfigurationUserContext      user, 
        NsKey                               key, 
        int                                 transactID
        )
    {
        Palette p = loadPalette(user, key, transactID);
        return getPalette(key, p);
    }

    /**
     * Pairs every non-null acceptor with every instantiable type that isa the acceptor's class.
     * For example, an acceptor for class X with flags F, against types A (instantiable, isa X) and
     * B (not instantiable), gives one item for A carrying F. A type that matches two acceptors
     * appears twice, once with each acceptor's flags.
     */
    private Vector getPalette(NsKey key, Palette p)
    {
        Vector results = new Vector();
        if (p != null) { // we have a set of what is accepted at the target
            // Copies the entries into an array so the nested loops index a fixed snapshot of the
            // palette.
            AcceptsObject[] acceptors = new AcceptsObject[p.size()];
			p.copyInto(acceptors);
            // now for each acceptor we look through all types
            // in the type table to find the instantiable ones
            Type[] types = super.lowLevelServices.getTypes();
            for (int acceptorIndex = 0; acceptorIndex < acceptors.length;
				acceptorIndex++) {
                AcceptsObject acceptor = acceptors[acceptorIndex];
                if (acceptor == null)
                    continue; // the palette may contain null entries
                for (int typeIndex = 0; typeIndex < types.length; typeIndex++) {
                    Type type = types[typeIndex];
                    if (type == null)
                        continue;
                    if (type.isInstantiable() && type.isa(acceptor.objectClassName)) {
                        PaletteItemRepresentation paletteItemRep =
                            new PaletteItemRepresentation(type.getName(),
                                type.getText(), type.getIcon(), acceptor.flags);
                        results.addElement(paletteItemRep);
                    }
                }
            }
        } else {
            // Null signals that no palette was found, while an existing but empty palette yields
            // an empty Vector; callers can tell the two apart.
            results = null;
        }
        return results;
    }

    /**
     * Builds a tree of the instantiable types the target accepts, each hung under its chain of
     * palette parents up to a root named after NsConfigurableObject. Without a palette the bare
     * root is returned.
     */
    TreeNode getPaletteTree(NsKey key)
    {
		String rootName = NsConfigurableObject.class.getName();
        // The root is created abstract with empty flags, so it carries no acceptor's settings.
        TreeNode root = getTreeNode(rootName, "", null, true, new Flags());
        Palette p = loadPalette(key);
        if (p != null) { // we have a set of what is accepted at the target
            AcceptsObject[] acceptors = new AcceptsObject[p.size()];
			p.copyInto(acceptors);
            // now for each acceptor we look through all types
            // in the type table to find the instantiable ones
            Hashtable nodes = new Hashtable();
            nodes.put(rootName, root);
            Type rootType = super.lowLevelServices.getType(rootName);
            // Registering the root under its Type lets mapType attach types whose palette parent
            // is the root class straight to this node instead of building a second one.
            if (rootType != null)
                nodes.put(rootType, root);
            Type[] types = super.lowLevelServices.getTypes();
            for (int acceptorIndex = 0; acceptorIndex < acceptors.length;
                acceptorIndex++) {
                AcceptsObject acceptor = acceptors[acceptorIndex];
                if (acceptor == null)
                    continue; // the palette may contain null entries
				// Entries whose maximum equals their minimum are left out. For example, min 1 and
				// max 1 means the count is fixed, so the palette offers nothing new to add.
				if (acceptor.getMaxAccepted() == acceptor.getMinRequired())
					continue; 
                // this type exists but cannot add new members, so
                // we can omit it
                for (int typeIndex = 0; typeIndex < types.length; typeIndex++) {
                    Type type = types[typeIndex];
                    if (type == null)
                        continue;
                    if (type.isInstantiable() && type.isa(acceptor.objectClassName)) {
                        // mapType adds the node to the table and the tree
                        mapType(root, nodes, type, acceptor.flags);
                    }
                }
            }
            return root;
        } else {
			// nothing is accepted, so return the bare root
			return root;
        }
    }

    /**
     * Returns the node for type, creating it and its missing ancestors on first use. Because nodes
     * are cached per Type, a type matched by several acceptors keeps the flags of the first match
     * only.
     */
    private final TreeNode mapType(TreeNode root, Hashtable nodes, Type type, Flags flags)
    {
        TreeNode node = (TreeNode) nodes.get(type);
        if (node == null) { // not mapped yet
            node = getTreeNode(type.getName(), type.getText(), type.getIcon(),
				type.isAbstract(), flags);
            // The node is registered before its parent is looked up, so the recursion below never
            // builds this type twice.
            nodes.put(type, node);
            Type parentType = super.lowLevelServices.getType(type.getPaletteParent());
            if (parentType == null) {
                root.addChild(node); // this is now top level
            } else {
                // An ancestor that is created here only as a parent gets empty Flags. If an
                // acceptor matches it later, the cached node is reused and its flags are not
                // updated.
                TreeNode parent = (TreeNode) nodes.get(parentType);
                // map the parent first if it is not in the tree yet
                if (parent == null)
                    parent = mapType(root, nodes, parentType, new Flags());
                parent.addChild(node);
            }
        }
        return node;
    }

    /**
     * Passes the acceptor's flags through to the node, so the client sees the same flags that
     * getPalette puts on its items.
     */
    private final static TreeNode getTreeNode(String name, String text, String icon,
		boolean isAbstract, Flags flags)
	{
		if (flags.isSet(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY))
			isAbstract = true;
		// a target that only accepts shortcuts offers no instantiable items
        return new TreeNode(name, text, icon, null, null, isAbstract, flags);
	}

    /**
     * Returns false and saves nothing when key names no existing object. Otherwise it replaces the
     * whole palette with the vector's entries and sends a change event.
     */
    public boolean setPalette(
        NsKey key, 
        Vector acceptsVector
        )
    {
        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            return setPalette(
                oper.getUserContext(), key, 
                acceptsVector, oper.getTransactID());
        }

        NsConfigurableObject object = 
            super.lowLevelServices.loadRealConfigurableObject(key);
        if (object == null)
            return false;

        Palette thePalette = new Palette(acceptsVector);
        savePalette(key, thePalette);
        super.lowLevelServices.notify(new PaletteChangedDataEvent(key));
        return true;
    }

    public boolean setPalette(
        NsConfigurationUserContext      user, 
        NsKey                               key, 
        Vector                              acceptsVector, 
        int                                 transactID
        )
    {
        NsConfigurableObject object = 
            super.lowLevelServices.loadRealConfigurableObject(
                user, key, transactID);
        if (object == null)
            return false;

        Palette thePalette = new Palette(acceptsVector);
        savePalette(user, key, thePalette, transactID);
        super.lowLevelServices.notify(new PaletteChangedDataEvent(key));
        return true;
    }

    /**
     * Loads the object in the current operation's context if there is one. savePalette repeats the
     * same thread check, so the save runs in that same context.
     */
    public boolean setPaletteToDefault(NsKey key)
    {
        NsConfigurableObject object = null;
        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            object = super.lowLevelServices.loadRealConfigurableObject(
                oper.getUserContext(), key, oper.getTransactID());
        } else {
            object = super.lowLevelServices.loadRealConfigurableObject(key);
        }
        if (object == null)
            return false;

        // Storing the default explicitly means loadPalette will find this stored record first from
        // now on, rather than rebuilding from the object's default each time.
        Palette thePalette = new Palette(object.getDefaultAcceptsVector());
        savePalette(key, thePalette);
        super.lowLevelServices.notify(new PaletteChangedDataEvent(key));
        return true;
    }

    /**
     * Loads the source as a real object in the same context as the check and hands it to the
     * object-based overload.
     */
    public boolean targetAcceptsObject(
        NsKey target, NsKey source, boolean asShortcut)
    {
        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            return targetAcceptsObject(
                oper.getUserContext(), target, 
                super.lowLevelServices.loadRealConfigurableObject(
                    oper.getUserContext(), source, oper.getTransactID()), 
                    asShortcut, oper.getTransactID());

        }

        return targetAcceptsObject(target, 
            super.lowLevelServices.loadRealConfigurableObject(source), asShortcut);
    }

    public boolean targetAcceptsObject(
        NsConfigurationUserContext      user, 
        NsKey                               target,
        NsKey                               source, 
        boolean                             asShortcut, 
        int                                 transactID
        )
    {
            return targetAcceptsObject(
                user, target, 
                super.lowLevelServices.loadRealConfigurableObject(
                    user, source, transactID), 
                    asShortcut, transactID);
    }

    /**
     * Creates a sample instance of className to test against the palette. Any Throwable, including
     * one thrown by the palette check itself, is rethrown as an IllegalArgumentException that
     * carries only the cause's text.
     */
    public boolean targetAcceptsObject(
        NsKey target, 
        String className, 
        boolean asShortcut)
    {
        try {
            // instantiate a sample object of the class passed in
            // to test against the palette
            NsConfigurableObjectAbstract object =
				NsConfigurableObject.newInstance(className);
            return targetAcceptsObject(target, object, asShortcut);
        } catch(Throwable e) {
            throw new IllegalArgumentException(e.toString());
        }
    }
    public boolean targetAcceptsObject(
        NsConfigurationUserContext      user, 
        NsKey                               target, 
        String                              className, 
        boolean                             asShortcut, 
        int                                 transactID
        )
    {
        try {
            // instantiate a sample object of the class passed in
            // to test against the palette
            NsConfigurableObjectAbstract object =
				NsConfigurableObject.newInstance(className);
            return targetAcceptsObject(user, target, object, asShortcut, transactID);
        } catch(Throwable e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Accepts object only if some palette entry's class matches it under the shortcut rules, and
     * that entry's maximum, when set, is not yet reached by the target's children of the same
     * class. A target without a palette accepts nothing.
     */
    public boolean targetAcceptsObject(
        NsConfigurationUserContext      user, 
        NsKey                               target,
        NsConfigurableObjectAbstract        object, 
        boolean                             asShortcut, 
        int                                 transactID
        )
    {
        // get the vector for target and see if it would accept it at all
        Palette thePalette = loadPalette(user, target, transactID);
        if (thePalette == null) {
            return false;
        }
        // loop over the vector asking objects to be accepted if they
        // are a (assignment compatible) with the passed object.

        boolean accepted = false;
        AcceptsObject ao = null;
        // The first entry whose class the object isa decides the result, because the loop breaks
        // there even when that entry rejects. For example, with entries [X shortcut-only, Y], an
        // object that isa both X and Y and asShortcut false stops at X and is refused, although Y
        // would accept it.
        for (int i = 0; i < thePalette.size(); i++) {
            ao = (AcceptsObject) thePalette.elementAt(i);
            if (ao == null)
                continue; // the palette may contain null entries
            if (object.isa(ao.objectClassName)) {
				// Shortcut-only entries accept only when asShortcut is true. Entries without that
				// flag accept in both cases. A shortcut-only entry with asShortcut false leaves
				// accepted false.
				if (asShortcut && ao.flags.isSet(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY))
					accepted = true; // a shortcut where only shortcuts are accepted
				else if (!ao.flags.isSet(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY))
					accepted = true; // the entry does not restrict to shortcuts
                break;
            }
        }
        // in the case that it is accepted make sure there is room
		// for more members
        if (accepted) {
            // a maximum of -1 means there is no limit
            int maxAccepted = ao.getMaxAccepted();
            int numHas = 0;
            // ao here is the entry that matched, since the loop broke on it. Only a real maximum
            // needs the children to be counted.
            if (maxAccepted != -1) {
                CConfigurable targetObject =
                    CConfigurable.loadConfigurable(
                        target, super.lowLevelServices, user, transactID
                        );
                if (targetObject != null) {
                    // If listing the children throws AccessViolationException, or the target
                    // cannot be loaded, the count is abandoned and the earlier accepted result
                    // stands.
                    try {
                        CConfigurable[] children = targetObject.children(transactID);
                        // Counts the children that are of the entry's class. For example, with
                        // maxAccepted 3, three such children give numHas 3 >= 3 and a refusal,
                        // while two still accept.
                        for (int childIndex = 0; childIndex < children.length; childIndex++) {
                            if (children[childIndex].isa(ao.objectClassName))
                                numHas++;
                        }
                        if (numHas >= maxAccepted)
                            accepted = false;
                    } catch (AccessViolationException e) {}
                }
            }
        }
        return accepted;
    }

    /**
     * Same logic as the context overload when no ServerOperation is running, except that the
     * target's children are read with the kernel user context rather than a caller's.
     */
    public boolean targetAcceptsObject(
        NsKey target, 
        NsConfigurableObjectAbstract object, 
        boolean asShortcut)
    {

        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            return targetAcceptsObject(
                oper.getUserContext(), target, 
                object, asShortcut, oper.getTransactID());
        }

        // get the vector for target and see if it would accept it at all
        Palette thePalette = loadPalette(target);
        if (thePalette == null) {
            return false;
        }
        // loop over the vector asking objects to be accepted if they
        // are a (assignment compatible) with the passed object.

        boolean accepted = false;
        AcceptsObject ao = null;
        for (int i = 0; i < thePalette.size(); i++) {
            ao = (AcceptsObject) thePalette.elementAt(i);
            if (ao == null)
                continue; // the palette may contain null entries
            if (object.isa(ao.objectClassName)) {
				if (asShortcut && ao.flags.isSet(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY))
					accepted = true; // a shortcut where only shortcuts are accepted
				else if (!ao.flags.isSet(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY))
					accepted = true; // the entry does not restrict to shortcuts
                break;
            }
        }
        // in the case that it is accepted make sure there is room
		// for more members
        if (accepted) {
            // a maximum of -1 means there is no limit
            int maxAccepted = ao.getMaxAccepted();
            int numHas = 0;
            if (maxAccepted != -1) {
                CConfigurable targetObject =
                    CConfigurable.loadConfigurable(
                        target, super.lowLevelServices, 
                        NsConfigurationUserContext.getKernelUserContext());
                if (targetObject != null) {
                    try {
                        CConfigurable[] children = targetObject.children();
                        for (int childIndex = 0; childIndex < children.length; childIndex++) {
                            if (children[childIndex].isa(ao.objectClassName))
                                numHas++;
                        }
                        if (numHas >= maxAccepted)
                            accepted = false;
                    } catch (AccessViolationException e) {}
                }
            }
        }
        return accepted;
    }

    /**
     * A target with no palette puts no minimum on its children, so removal is allowed.
     */
    public boolean isTargetDeleteable(NsKey target, CConfigurable toRemove,
        int numChildren)
    {
        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            return isTargetDeleteable(
                oper.getUserContext(), target, 
                toRemove, numChildren, oper.getTransactID());
        }

        Palette thePalette = loadPalette(target);
        if (thePalette == null)
            return true;
        
        return isTargetDeleteable(target, toRemove, numChildren, thePalette);
    }

    public boolean isTargetDeleteable(
        NsConfigurationUserContext      user, 
        NsKey                               target,
        CConfigurable                       toRemove, 
        int                                 numChildren, 
        int                                 transactID
        )
    {
        Palette thePalette = loadPalette(user, target, transactID);
        if (thePalette == null)
            return true;

        return isTargetDeleteable(target, toRemove, numChildren, thePalette);
    }

    /**
     * Checks every entry whose class name equals toRemove's type exactly, not by isa, so
     * subclasses are not held to the entry's minimum. Any one matching entry can refuse the
     * removal.
     */
    private boolean isTargetDeleteable(
        NsKey                               target, 
        CConfigurable                       toRemove, 
        int                                 numChildren,
        Palette                             thePalette)
    {
        boolean isDeleteable = true;
        // An AccessViolationException from reading toRemove's type stops the scan and returns what
        // was decided so far.
        try {
            AcceptsObject ao = null;
            for (int i = 0; i < thePalette.size(); i++) {
                ao = (AcceptsObject) thePalette.elementAt(i);
                if (ao == null)
                    continue; // the palette may contain null entries
                int min = ao.getMinRequired();
                String aoClassName = ao.getObjectClassName();
                if (aoClassName.equals(toRemove.type())) {
                    // For example, with a minimum of 2, a numChildren of 2 refuses the removal and
                    // 3 allows it.
                    if (numChildren <= min) { // removal would go below the minimum
                        isDeleteable = false;
                    }
                }
            }
        } catch (AccessViolationException e) {}
        return isDeleteable;
    }

    /**
     * Duplicates are judged by AcceptsObject equality through indexOf. It returns false without
     * saving when the entry is already there or the target has no palette. If the target was still
     * using its default palette, the default plus the new entry is saved as its stored palette.
     */
    public boolean addPaletteItem(NsKey target, AcceptsObject acceptsObject)
    {
        Palette thePalette = loadPalette(target);
        if (thePalette == null) {
            return false;
        }
        if (thePalette.indexOf(acceptsObject) == -1) {
            thePalette.addElement(acceptsObject);
            savePalette(target, thePalette);
            super.lowLevelServices.notify(new PaletteChangedDataEvent(target));
            return true;
        }
        return false;
    }

    /**
     * Returns false when the target has no palette or the entry is not in it. removeElement drops
     * only the first equal entry.
     */
    public boolean removePaletteItem(NsKey target, AcceptsObject acceptsObject)
    {
        Palette thePalette = loadPalette(target);
        if (thePalette == null) {
            return false;
        }
        if (thePalette.indexOf(acceptsObject) >= 0) {
            thePalette.removeElement(acceptsObject);
            savePalette(target, thePalette);
            super.lowLevelServices.notify(new PaletteChangedDataEvent(target));
            return true;
        }
        return false;
    }

	public String getDescription() {return "Palette service";}

    /**
     * Returns an empty palette for the local root, the stored palette if there is one, or else a
     * new palette from the object's default accepts vector. It returns null only when neither a
     * stored palette nor the object exists.
     */
    public Palette loadPalette(
        NsConfigurationUserContext      user, 
        NsKey                               key, 
        int                                 transactID
        )
    {
        if (key.equals(NsConstants.LOCAL_ROOT_KEY)) {
            return new Palette(); // the 'virtual' root gets an empty palette
        }
        NsKey paletteKey = new NsKey(key.getServer(), key.getDatabase(), 
            NsConstants.TABLE_NAME__PALETTE, key.getObject());

        Palette thePalette = (Palette)
            super.lowLevelServices.loadObject(user, paletteKey, transactID);
        if (thePalette == null) {
            NsConfigurableObject object =
                super.lowLevelServices.loadRealConfigurableObject(
                    user, key, transactID);
            if (object == null) {
                return null;
            }
			thePalette = new Palette(object.getDefaultAcceptsVector());
        }
        return thePalette;
    }

    /**
     * Unlike loadPalette, it makes no default palette: whatever the version lookup returns, null
     * included, is passed back.
     */
    public Palette loadPaletteVersion(
        NsConfigurationUserContext      user, 
        NsKey                               key, 
        long                                versionID, 
        int                                 transactID
        )
    {
        if (key.equals(NsConstants.LOCAL_ROOT_KEY)) {
            return new Palette(); // the 'virtual' root gets an empty palette
        }
        NsKey paletteKey = new NsKey(key.getServer(), key.getDatabase(), 
            NsConstants.TABLE_NAME__PALETTE, key.getObject());

        return (Palette)
            super.lowLevelServices.getObjectVersion(
                user, paletteKey, transactID, versionID);
    }

    /**
     * The local root check comes before the thread check, so the local root never reaches either
     * store.
     */
    public Palette loadPalette(NsKey key)
    {
        if (key.equals(NsConstants.LOCAL_ROOT_KEY)) {
            return new Palette(); // the 'virtual' root gets an empty palette
        }

        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            return loadPalette(
                oper.getUserContext(), key, oper.getTransactID());
        }

        NsKey paletteKey = new NsKey(key.getServer(), key.getDatabase(), 
            NsConstants.TABLE_NAME__PALETTE, key.getObject());

        Palette thePalette = (Palette)
            super.lowLevelServices.loadObject(paletteKey);
        if (thePalette == null) {
            NsConfigurableObject object =
                super.lowLevelServices.loadRealConfigurableObject(key);
            if (object == null) {
                return null;
            }
			thePalette = new Palette(object.getDefaultAcceptsVector());
        }
        return thePalette;
    }

    /**
     * Writes palette under the palette-table form of key, inside the given transaction.
     */
    private void savePalette(
        NsConfigurationUserContext      user, 
        NsKey                           key, 
        Palette                         palette, 
        int                             transactID
        )
    {
        NsKey paletteKey = new NsKey(key.getServer(), key.getDatabase(), 
            NsConstants.TABLE_NAME__PALETTE, key.getObject());
        super.lowLevelServices.saveObject(user, paletteKey, palette, transactID);
    }

    /**
     * Forwards to the transactional save when running inside a ServerOperation; otherwise it saves
     * directly through the low-level services.
     */
    private void savePalette(NsKey key, Palette palette)
    {
        if (Thread.currentThread() instanceof ServerOperation) {
            ServerOperation oper = (ServerOperation) Thread.currentThread();
            savePalette(
                oper.getUserContext(), key, palette, oper.getTransactID());
        } else {
            NsKey paletteKey = new NsKey(key.getServer(), key.getDatabase(), 
                NsConstants.TABLE_NAME__PALETTE, key.getObject());
            super.lowLevelServices.saveObject(paletteKey, palette);
        }
    }

    /**
     * Registers this service with the message server so that PaletteTreeCommand requests reach
     * doCommand; messageServer must already be set when this runs.
     */
    public void postBind()
    {
        super.messageServer.register(this);
    }

    /**
     * Answers a PaletteTreeCommand by sending the finished class tree to the user context passed
     * in as context, and returns true. Any other command returns false, as does an interrupted
     * wait.
     */
    public boolean doCommand(ICommand command, Object context)
    {
        try {
            if (command instanceof PaletteTreeCommand) {
                PaletteTreeCommand paletteCommand = (PaletteTreeCommand) command;

                // wait until rootNode is set by the Initialization thread
                synchronized(this) {
                    // The condition is tested under the lock before each wait, so a tree published
                    // earlier is seen at once. The 200 ms timeout also wakes waiters that a single
                    // notify did not reach.
                    while (rootNode == null) {
                        wait(200);
                    }
                }
                // The reply is a new command holding the shared rootNode; nothing in the incoming
                // command is used.
                PaletteTreeCommand pCommand = new PaletteTreeCommand(rootNode);
                NsConfigurationUserContext userContext =
                    (NsConfigurationUserContext) context;
                userContext.send(pCommand);
                return true;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag the wait cleared, so callers up the stack can still see
            // it; the method then returns false.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The root is keyed by NsConfigurableObject.class, so map stops climbing palette parents once
     * it reaches this class.
     */
    private TreeNode initPaletteTree() {
        TreeNode root 
            = new TreeNode(NsConfigurableObject.class.getName(),
                "Palette Items", "", null, null, true);
        _map.put(NsConfigurableObject.class, root);
        return root;
    }

    /**
     * Run once: it sets the static tables to null when it is done, so a second run would find no
     * tables for map and getInstance.
     */
    private void buildPaletteTree() {
        TreeNode root = initPaletteTree();

        // map every type known to the type loader into the tree
        TypeLoader typeLoader = TypeLoader.getTypeLoader();

        if (typeLoader != null) {
            NsConfigurableObject objects[] = typeLoader.getTypeArray();
            for (int objectIndex = 0; objectIndex < objects.length; objectIndex++) {
                map(objects[objectIndex]);
            }
        }
        // The tree is finished before it is published, so threads waiting in doCommand only ever
        // see the complete tree.
        root.superFlatten();

        // notify wakes one waiter; the others in doCommand pick up rootNode on their next 200 ms
        // timeout.
        synchronized(this) {
            rootNode = root;
            notify();
        }
        // free up the references to these, never needed again
        _map = null;
        _instances = null;
    }

    /**
     * Returns the node for the class of object, creating it and any missing palette-parent
     * ancestors. Display text defaults to the last part of the class name, for example
     * NsConfigurableObject, and a missing icon becomes an empty string.
     */
    private static final TreeNode map(NsConfigurableObject object)
    {
        Class c = object.getClass();
        TreeNode node = (TreeNode) _map.get(c);
        if (node == null) { // not mapped yet
            String displayText = object.getDefaultDisplayText();
            String iconURL = object.getDefaultIconURL();
            node = new TreeNode(
                object.getClass().getName(),
                displayText == null ? truncateName(c.getName()) : displayText,
                iconURL == null ? "" : iconURL,
                null, null,
				object.isAbstract()
			);
            Class parentType = getPaletteParent(c);
            // Stored before the parent is mapped, so a palette-parent chain that leads back to
            // this class finds this node instead of building it again.
            _map.put(c, node);
            TreeNode parent = (TreeNode) _map.get(parentType);
            // map the parent first if it is not in the tree yet
            if (parent == null) {
                // The recursion climbs palette parents until it reaches a class already in _map;
                // NsConfigurableObject.class, registered by initPaletteTree, is where it ends at
                // the latest.
                parent = map(getInstance(parentType));
            }
                parent.addChild(node);
        }
        return node;
    }

    /**
     * Uses the class's own palette parent if it differs from NsConfigurableObject. Otherwise it
     * walks the superclasses in order and takes the first one whose palette parent, or whose
     * inheritance palette parent, differs. When none differs, the root class is returned.
     */
    private static final Class getPaletteParent(Class c)
    {
        Class parent = NsConfigurableObject.class;

        try {
            NsConfigurableObject thisobject = getInstance(c);
            Class thisone = Class.forName(thisobject.getPaletteParent());

            if (thisone != parent) {
                // we have overriden.
                return thisone;
            }
            // not overridden, well but did we extend something that
            // overrode it... if not then we will reach root
            Class[] superclasses =
                NsConfigurableObject.getSuperclasses(c);
            for (int superIndex = 0; superIndex < superclasses.length; superIndex++) {
                NsConfigurableObject object =
                    getInstance(superclasses[superIndex]);
                Class next =
                    Class.forName(object.getPaletteParent());
                if (next != parent) {
                    // parent is still NsConfigurableObject.class at every comparison, because each
                    // assignment is followed by an immediate return.
                    return (parent = next);
                }
                // or our super classes override the inherited palette parent
                next = Class.forName(object.inheritancePaletteParent());
                if (next != parent) {
                    return (parent = next);
                }
            }

        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded ends the search, and the root class is returned.
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * Creates instances through the class's no-argument constructor. When creation fails, the
     * error is printed and null is returned without caching anything, so the next call tries
     * again.
     */
    private static final NsConfigurableObject getInstance(Class c)
    {
        NsConfigurableObject object =
            (NsConfigurableObject) _instances.get(c);
        try {
            if (object == null) {
                object = (NsConfigurableObject) c.newInstance();
                _instances.put(c, object);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Keeps the last dot-separated part: "com.jalrilor.configurator.common.NsConfigurableObject"
     * becomes "NsConfigurableObject". A name without dots is returned unchanged.
     */
    private static String truncateName(String name) {
        StringTokenizer tokenizer = new StringTokenizer(name, ".");
        int count = tokenizer.countTokens();
        String truncName = name;
        for (int i = 0; i < count; i++) {
            truncName = tokenizer.nextToken();
        }
        return truncName;
    }

    /**
     * Only constructs a service, which makes it the singleton; nothing is bound, registered or
     * built.
     */
    public static final void main(String[] args)
    {
        try {
            new PaletteService();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs buildPaletteTree for the given service on whichever thread executes it; doCommand calls
     * wait until that run has published rootNode.
     */
    class Initialization implements Runnable {
        PaletteService _service;

        Initialization(PaletteService service) {
            _service = service;
        }

        public void run() {
            _service.buildPaletteTree();
        }
    }

}

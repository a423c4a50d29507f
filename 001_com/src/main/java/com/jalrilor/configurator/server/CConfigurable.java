package com.jalrilor.configurator.server;

import com.ixrolio.optivity.ncs.Progress;
import com.jalrilor.configurator.common.ConfigurableObjectRepresentation;
import com.jalrilor.configurator.common.FieldChangedDataEvent;
import com.jalrilor.configurator.common.FieldFlagsChangedDataEvent;
import com.jalrilor.configurator.common.FlagsChangedDataEvent;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsConfigurableObjectProxy;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsHyperLink;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.ObjectAccessControlUpdatedDataEvent;
import com.jalrilor.configurator.common.ObjectDeletedDataEvent;
import com.jalrilor.configurator.common.PropertyChangedDataEvent;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.ShortcutCreatedDataEvent;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.Flags;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.Privilege;
import com.jalrilor.util.Sector;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.UserID;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The server-side wrapper of one configurable object as one user sees it. It holds the object's
 * key, the LowLevelServices and the user context, does its work through LowLevelServices and
 * checks the user's privileges against the object's AccessControl first. Methods taking a
 * transaction ID work in that transaction; with a negative ID, and in the forms without one, the
 * thread's transaction is used, or one of their own when the thread has none.
 *
 * The static part reads back the XML dump of a root folder that dumpXML writes, and keeps the
 * objects created in the temp database until their transaction ends.
 */
public class CConfigurable
{
	/**
	 * The temp folder, set by LowLevelServices.getTempFolder. LowLevelServices asks it for temp
	 * objects that storage no longer holds.
	 */
	public static CConfigurable tempRootConfig = null;

	/** Temp objects created through newChild: NsKey to NsConfigurableObjectAbstract. */
	private static Hashtable tempObjects = new Hashtable();
	/** The keys of those objects per transaction: Integer to Vector of NsKey. */
	private static Hashtable tempTransactions = new Hashtable();

	/**
	 * Node elements loadXML put off (each an Object[] of the element and Boolean compact):
	 * objects of types not known before the drivers are loaded, and shortcuts whose object does
	 * not exist yet.
	 */
	private static Vector deferredNodes = new Vector();
	private static Vector deferredShortcuts = new Vector();

	// Element names of the dump. Inside a node, the object, property set, access and palette
	// elements are written and read by the types' own toXML and fromXML methods.
	static final String DOCUMENT = "configurationdata";
	static final String DOCUMENT_COMPACT = "cd";
	static final String NODE = "node";
	static final String NODE_COMPACT = "nd";

	private NsKey key;
	private LowLevelServices lowLevelServices;
	private NsConfigurationUserContext userContext;
	/** The object as loaded; stands in when storage no longer returns it. */
	private NsConfigurableObjectAbstract object;

	private CConfigurable(NsConfigurableObjectAbstract object, LowLevelServices lowLevelServices,
			NsConfigurationUserContext userContext)
	{
		this.object = object;
		this.key = object.getKey();
		this.lowLevelServices = lowLevelServices;
		// Same fallback as LowLevelServices.beginTransaction.
		this.userContext = (userContext == null) ? NsConfigurationUserContext.getKernelUserContext() : userContext;
	}

	/**
	 * @return the wrapper, or null when no object has this key.
	 */
	public static CConfigurable loadConfigurable(NsKey key, LowLevelServices lowLevelServices,
			NsConfigurationUserContext userContext)
	{
		if (key == null)
			return null;
		return loadConfigurable(lowLevelServices.loadConfigurableObject(userContext, key),
				lowLevelServices, userContext);
	}

	public static CConfigurable loadConfigurable(NsKey key, LowLevelServices lowLevelServices,
			NsConfigurationUserContext userContext, int transactID)
	{
		if (transactID < 0)
			return loadConfigurable(key, lowLevelServices, userContext);
		if (key == null)
			return null;
		return loadConfigurable(lowLevelServices.loadConfigurableObject(userContext, key, transactID),
				lowLevelServices, userContext);
	}

	public static CConfigurable loadConfigurable(NsConfigurableObjectAbstract object,
			LowLevelServices lowLevelServices, NsConfigurationUserContext userContext)
	{
		if (object == null || object.getKey() == null)
			return null;
		return new CConfigurable(object, lowLevelServices, userContext);
	}

	// ------------------------------------------------------------------ transactions

	private int currentTransaction()
	{
		return lowLevelServices.getTransactID(Thread.currentThread());
	}

	/** The given transaction, or a new one when the given ID is negative. */
	private int begin(int transactID)
	{
		if (transactID >= 0)
			return transactID;
		return lowLevelServices.beginTransaction(userContext);
	}

	/** Commits or rolls back the transaction that begin made, if it made one. */
	private void end(int requested, int used, boolean commit)
	{
		if (requested >= 0)
			return;
		if (commit)
			lowLevelServices.commitTransaction(used);
		else
			lowLevelServices.rollbackTransaction(used);
	}

	// ------------------------------------------------------------------ loading and access

	private NsConfigurableObjectAbstract object(int transactID)
	{
		NsConfigurableObjectAbstract o = (transactID < 0)
				? lowLevelServices.loadConfigurableObject(userContext, key)
				: lowLevelServices.loadConfigurableObject(userContext, key, transactID);
		return (o == null) ? object : o;
	}

	/** The object a shortcut leads to, through further shortcuts; else the object itself. */
	private NsConfigurableObject real(int transactID)
	{
		NsConfigurableObjectAbstract o = object(transactID);
		if (o instanceof NsConfigurableObjectProxy)
			return (transactID < 0)
					? lowLevelServices.loadRealConfigurableObject(userContext, key)
					: lowLevelServices.loadRealConfigurableObject(userContext, key, transactID);
		return (o instanceof NsConfigurableObject) ? (NsConfigurableObject)o : null;
	}

	private NsKey realKey(int transactID)
	{
		NsConfigurableObject r = real(transactID);
		return (r == null) ? key : r.getKey();
	}

	/** The key of the object's row in another table: same server, database and number. */
	private static NsKey relatedKey(NsKey objectKey, String table)
	{
		return new NsKey(objectKey.getServer(), objectKey.getDatabase(), table, objectKey.getObject());
	}

	/** null for the in-memory root and for an object without a stored AccessControl. */
	private AccessControl accessControl(NsKey objectKey, int transactID)
	{
		if (objectKey.getObject() < 0)
			return null;
		Serializable acl = lowLevelServices.loadObject(userContext,
				relatedKey(objectKey, NsConstants.TABLE_NAME__ACCESS), transactID);
		return (acl instanceof AccessControl) ? (AccessControl)acl : null;
	}

	/**
	 * Read needs the read privilege. Any other privilege also needs the object not to be locked
	 * by another user.
	 */
	private boolean permits(UserID user, Privilege privilege, int transactID)
	{
		AccessControl acl = accessControl(key, transactID);
		if (acl == null)
			return true;
		if (!acl.permits(user, privilege))
			return false;
		return privilege == Privilege.READ || !acl.locked() || acl.lockedBy(user);
	}

	private AccessViolationException violation(String problem, int transactID)
	{
		NsConfigurableObjectAbstract o = object(transactID);
		return new AccessViolationException(userContext.getUserName(), problem,
				(o == null) ? key.toString() : o.getDisplayText());
	}

	private void check(Privilege privilege, String problem, int transactID)
			throws AccessViolationException
	{
		if (!permits(userContext.getUserID(), privilege, transactID))
			throw violation(problem, transactID);
	}

	private void checkRead(int transactID) throws AccessViolationException
	{
		check(Privilege.READ, "has no read access to ", transactID);
	}

	private void checkWrite(int transactID) throws AccessViolationException
	{
		check(Privilege.WRITE, "has no write access to ", transactID);
	}

	// ------------------------------------------------------------------ identity and tree

	public NsKey key()
	{
		return key;
	}

	public String name() throws AccessViolationException
	{
		int transactID = currentTransaction();
		int t = begin(transactID);
		try {
			checkRead(t);
			return object(t).getDisplayText();
		} finally {
			end(transactID, t, true);
		}
	}

	public String type() throws AccessViolationException
	{
		return type(currentTransaction());
	}

	public String type(int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		try {
			checkRead(t);
			return object(t).getTypeName();
		} finally {
			end(transactID, t, true);
		}
	}

	public String fullName() throws AccessViolationException
	{
		return fullName(currentTransaction());
	}

	/**
	 * The display texts from the root folder down to this object, joined by "/".
	 */
	public String fullName(int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		try {
			checkRead(t);
			if (key.getObject() < 0)
				return object(t).getDisplayText();
			Vector lineage = lowLevelServices.getLineageVector(userContext, key, t);
			String name = "";
			for (int i = lineage.size() - 1; i >= 0; i--) {
				NsConfigurableObjectAbstract o =
					lowLevelServices.loadConfigurableObject(userContext, (NsKey)lineage.elementAt(i), t);
				if (o != null)
					name += (name.length() > 0 ? "/" : "") + o.getDisplayText();
			}
			return name;
		} finally {
			end(transactID, t, true);
		}
	}

	/**
	 * @return the parent; the in-memory root for a root folder, null for the root itself.
	 */
	public CConfigurable parent(int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		try {
			checkRead(t);
			NsKey parentKey = object(t).getParent();
			if (parentKey == null || key.equals(NsConstants.LOCAL_ROOT_KEY))
				return null;
			return loadConfigurable(parentKey, lowLevelServices, userContext, t);
		} finally {
			end(transactID, t, true);
		}
	}

	public CConfigurable[] children() throws AccessViolationException
	{
		return children(currentTransaction());
	}

	/**
	 * The children of this object, or of the object a shortcut leads to. Children the user may
	 * not read are included; their own methods refuse.
	 */
	public CConfigurable[] children(int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		try {
			checkRead(t);
			NsConfigurableObject r = real(t);
			Vector result = new Vector();
			Vector keys = (r == null) ? new Vector() : (Vector)r.getSubObjects().clone();
			for (int i = 0; i < keys.size(); i++) {
				CConfigurable child = loadConfigurable((NsKey)keys.elementAt(i), lowLevelServices, userContext, t);
				if (child != null)
					result.addElement(child);
			}
			CConfigurable[] children = new CConfigurable[result.size()];
			result.copyInto(children);
			return children;
		} finally {
			end(transactID, t, true);
		}
	}

	/**
	 * The shortcuts to this object (to the object a shortcut leads to), with recurse also those
	 * to the objects below it.
	 */
	public CConfigurable[] shortcuts(boolean recurse, int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		try {
			checkRead(t);
			Vector result = new Vector();
			addShortcuts(real(t), recurse, result, t);
			CConfigurable[] shortcuts = new CConfigurable[result.size()];
			result.copyInto(shortcuts);
			return shortcuts;
		} finally {
			end(transactID, t, true);
		}
	}

	private void addShortcuts(NsConfigurableObject o, boolean recurse, Vector result, int t)
	{
		if (o == null)
			return;
		Vector keys = o.getShortcuts();
		for (int i = 0; i < keys.size(); i++) {
			CConfigurable shortcut = loadConfigurable((NsKey)keys.elementAt(i), lowLevelServices, userContext, t);
			if (shortcut != null)
				result.addElement(shortcut);
		}
		if (recurse) {
			Vector children = o.getSubObjects();
			for (int i = 0; i < children.size(); i++) {
				NsConfigurableObjectAbstract child =
					lowLevelServices.loadConfigurableObject(userContext, (NsKey)children.elementAt(i), t);
				if (child instanceof NsConfigurableObject)
					addShortcuts((NsConfigurableObject)child, true, result, t);
			}
		}
	}

	/**
	 * @return the object a shortcut leads to (null when it is gone), or this object when it is
	 * no shortcut.
	 */
	public CConfigurable target() throws AccessViolationException
	{
		int transactID = currentTransaction();
		int t = begin(transactID);
		try {
			checkRead(t);
			if (!(object(t) instanceof NsConfigurableObjectProxy))
				return this;
			return loadConfigurable(real(t), lowLevelServices, userContext);
		} finally {
			end(transactID, t, true);
		}
	}

	public boolean isShortcut()
	{
		return object(currentTransaction()) instanceof NsConfigurableObjectProxy;
	}

	public boolean isa(String type)
	{
		return object(currentTransaction()).isa(type);
	}

	// ------------------------------------------------------------------ properties

	public PropertySet getPropertySet() throws AccessViolationException
	{
		return getPropertySet(currentTransaction());
	}

	/**
	 * The stored property set of the object (of the object a shortcut leads to). A missing one
	 * is made from the type's defaults and stored, as PropertySetService does.
	 */
	public PropertySet getPropertySet(int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		try {
			checkRead(t);
			return propertySet(t);
		} finally {
			end(transactID, t, true);
		}
	}

	private PropertySet propertySet(int t)
	{
		if (key.equals(NsConstants.LOCAL_ROOT_KEY))
			return new PropertySet();
		NsKey psKey = relatedKey(realKey(t), NsConstants.TABLE_NAME__PROPERTY);
		PropertySet ps = lowLevelServices.loadPropertySet(psKey, t);
		if (ps == null) {
			NsConfigurableObject r = real(t);
			if (r == null)
				return null;
			ps = r.getDefaultPropertyVector();
			lowLevelServices.createPropertySet(ps, psKey, t);
		}
		return ps;
	}

	/**
	 * Storage keeps no updated sets of the temp database, so there the set is stored anew.
	 */
	private boolean savePropertySet(PropertySet ps, int t)
	{
		NsKey psKey = relatedKey(realKey(t), NsConstants.TABLE_NAME__PROPERTY);
		if (NsConstants.TEMP_DIRECTORY.equals(psKey.getDatabase()))
			return lowLevelServices.createPropertySet(ps, psKey, t);
		return lowLevelServices.updatePropertySet(psKey, ps, t);
	}

	public void setPropertySet(PropertySet ps) throws AccessViolationException
	{
		setPropertySet(ps, currentTransaction());
	}

	public void setPropertySet(PropertySet ps, int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			done = savePropertySet(ps, t);
		} finally {
			end(transactID, t, done);
		}
	}

	public NsProperty getProperty(String id, int transactID) throws AccessViolationException
	{
		PropertySet ps = getPropertySet(transactID);
		return (ps == null) ? null : ps.getProperty(id);
	}

	/**
	 * Puts the property in place of the one with its id, or adds it, and tells the listeners.
	 */
	public void setProperty(NsProperty property, int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			PropertySet ps = propertySet(t);
			// A stored single property keeps its fields (and their storage keys): the new values
			// are written field by field, as storage finds no change in a set altered in place.
			if (property instanceof NsSingleProperty && ps.getProperty(property.getId()) instanceof NsSingleProperty) {
				for (java.util.Enumeration e = ((NsSingleProperty)property).getFields(); e.hasMoreElements(); ) {
					NsPropertyField f = (NsPropertyField)e.nextElement();
					setFieldValue(property.getId() + "." + f.getId(), -1, f.getFieldValue(), t);
				}
				done = true;
			} else {
				if (ps.replaceProperty(property) == null)
					ps.addElement(property);
				done = savePropertySet(ps, t);
			}
			if (done)
				lowLevelServices.notify(new PropertyChangedDataEvent(key, property.getId(), property));
		} finally {
			end(transactID, t, done);
		}
	}

	/**
	 * @param id "property.field" of a single property.
	 */
	public String getFieldValue(String id) throws AccessViolationException
	{
		PropertySet ps = getPropertySet(currentTransaction());
		return (ps == null) ? null : ps.getValue(id);
	}

	public void setFieldValue(String id, String value) throws AccessViolationException
	{
		setFieldValue(id, -1, value, currentTransaction());
	}

	/**
	 * Sets one field (index -1: of a single property, else of that row of a multiple property)
	 * and tells the listeners when the value changed. A field that does not exist is refused
	 * like a missing privilege.
	 */
	public void setFieldValue(String id, int index, String value, int transactID)
			throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			PropertySet ps = propertySet(t);
			NsPropertyField field = (ps == null) ? null : ps.getField(id, index);
			if (field == null)
				throw violation("attempted to set the non-existent field " + id + " of ", t);
			NsPropertyField oldField = (NsPropertyField)field.clone();
			if (field.setFieldValue(value)) {
				lowLevelServices.updatePropertyField(realKey(t), field, oldField, t);
				lowLevelServices.notify(new FieldChangedDataEvent(key, id, index));
			}
			done = true;
		} finally {
			end(transactID, t, done);
		}
	}

	/**
	 * Sets a flag of the field "property.field".
	 */
	public void setFlag(String id, long flag) throws AccessViolationException
	{
		int transactID = currentTransaction();
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			PropertySet ps = propertySet(t);
			done = true;
			if (ps != null && ps.setFlag(id, flag)) {
				done = savePropertySet(ps, t);
				if (done)
					lowLevelServices.notify(new FieldFlagsChangedDataEvent(key, id));
			}
		} finally {
			end(transactID, t, done);
		}
	}

	public Flags flags()
	{
		return new Flags(object(currentTransaction()).flags);
	}

	public void setFlags(Flags flags) throws AccessViolationException
	{
		int transactID = currentTransaction();
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			NsConfigurableObjectAbstract o = object(t);
			o.flags = new Flags(flags);
			done = lowLevelServices.saveObject(userContext, o, t) != null;
			if (done)
				lowLevelServices.notify(new FlagsChangedDataEvent(key));
		} finally {
			end(transactID, t, done);
		}
	}

	public int insertRow(String propertyId) throws AccessViolationException
	{
		return insertRow(propertyId, -1, currentTransaction());
	}

	/**
	 * Inserts a row of default values into a multiple property, at index or, when index is out
	 * of range, at the end.
	 *
	 * @return the index of the new row
	 */
	public int insertRow(String propertyId, int index, int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			PropertySet ps = propertySet(t);
			int row = multipleProperty(ps, propertyId, t).addPropertyFieldVector(index);
			done = savePropertySet(ps, t);
			return row;
		} finally {
			end(transactID, t, done);
		}
	}

	public void deleteSubProperty(String propertyId, int index, int transactID)
			throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			PropertySet ps = propertySet(t);
			multipleProperty(ps, propertyId, t).deletePropertyFieldVector(index);
			done = savePropertySet(ps, t);
		} finally {
			end(transactID, t, done);
		}
	}

	private NsMultipleProperty multipleProperty(PropertySet ps, String propertyId, int t)
			throws AccessViolationException
	{
		NsProperty p = (ps == null) ? null : ps.getProperty(propertyId);
		if (!(p instanceof NsMultipleProperty))
			throw violation("attempted to change rows of the non-existent table " + propertyId + " of ", t);
		return (NsMultipleProperty)p;
	}

	/**
	 * Lets the object's types check a change of the field id (row index) in ps.
	 */
	public boolean localValidate(String id, int index, PropertySet ps)
	{
		NsConfigurableObject r = real(currentTransaction());
		return r != null && r.localValidate(id, index, ps);
	}

	// ------------------------------------------------------------------ creating and removing

	public CConfigurable newChild(String type, String name) throws AccessViolationException
	{
		return newChild(type, name, false, null, currentTransaction());
	}

	/**
	 * Creates an object of type, with its default children, below this object (below the object
	 * a shortcut leads to). The caller checks the palette first.
	 *
	 * @param quiet true to send no creation event
	 * @param progress a Progress for the creation of the default children, or null
	 * @return the new child, or null when storage made none
	 */
	public CConfigurable newChild(String type, String name, boolean quiet, Object progress,
			int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			NsKey newKey = lowLevelServices.createObject(userContext, realKey(t), type, true, !quiet,
					false, name, false, null, (progress instanceof Progress) ? (Progress)progress : null, t);
			CConfigurable child = loadConfigurable(newKey, lowLevelServices, userContext, t);
			if (child != null && NsConstants.TEMP_DIRECTORY.equals(newKey.getDatabase()))
				addTempObject(child.object, t);
			done = child != null;
			return child;
		} finally {
			end(transactID, t, done);
		}
	}

	public boolean rename(String newName) throws AccessViolationException
	{
		return rename(newName, currentTransaction());
	}

	/**
	 * @return false when the object may not be renamed (its flags, or for a shortcut those of
	 * the object it leads to, forbid it) or storage refuses.
	 */
	public boolean rename(String newName, int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			NsConfigurableObjectAbstract o = object(t);
			if (o instanceof NsConfigurableObjectProxy) {
				NsConfigurableObject r = real(t);
				if (r != null && !r.flags.isSet(NsConfigurableObjectAbstract.SHORTCUTS_RENAMEABLE))
					return false;
			} else if (!o.flags.isSet(NsConfigurableObjectAbstract.RENAMEABLE)) {
				return false;
			}
			done = lowLevelServices.rename(userContext, key, newName, true, t);
			return done;
		} finally {
			end(transactID, t, done);
		}
	}

	/**
	 * Deletes the object with everything below it and the shortcuts to it. Refused (false) when
	 * its flags forbid it or the parent's palette needs it.
	 *
	 * @param progress unused: the deletion reports no progress
	 * @param separateFromParent true to take the object out of its parent's children
	 */
	public boolean delete(Object progress, boolean separateFromParent, int transactID)
			throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			check(Privilege.DELETE, "has no delete access to ", t);
			NsConfigurableObjectAbstract o = object(t);
			if (!o.flags.isSet(NsConfigurableObjectAbstract.DELETEABLE))
				return false;
			NsKey parentKey = o.getParent();
			PaletteService palettes = PaletteService.getCurrent();
			if (separateFromParent && parentKey != null && palettes != null
					&& !palettes.isTargetDeleteable(userContext, parentKey, this, siblingsOfType(o, t), t))
				return false;
			done = deleteTree(key, false, t);
			if (done && separateFromParent && parentKey != null) {
				NsConfigurableObject parent = lowLevelServices.loadRealConfigurableObject(userContext, parentKey, t);
				if (parent != null) {
					parent.removeSubObject(key);
					if (parentKey.getObject() >= 0)
						done = lowLevelServices.saveObject(userContext, parent, t) != null;
				}
			}
			return done;
		} finally {
			end(transactID, t, done);
		}
	}

	/** The number of children of o's parent that have o's type, o included. */
	private int siblingsOfType(NsConfigurableObjectAbstract o, int t)
	{
		NsConfigurableObject parent = lowLevelServices.loadRealConfigurableObject(userContext, o.getParent(), t);
		if (parent == null)
			return 0;
		int count = 0;
		Vector siblings = parent.getSubObjects();
		for (int i = 0; i < siblings.size(); i++) {
			NsConfigurableObjectAbstract s =
				lowLevelServices.loadConfigurableObject(userContext, (NsKey)siblings.elementAt(i), t);
			if (s != null && s.getTypeName().equals(o.getTypeName()))
				count++;
		}
		return count;
	}

	/**
	 * The shortcuts to the object first, then its children, then the object. Each deletion event
	 * goes out while the object can still be loaded, so listeners can be chosen by its type.
	 *
	 * @param leaveReal true for a shortcut deleted because its object is deleted; its object's
	 * shortcut list is then not updated
	 */
	private boolean deleteTree(NsKey objectKey, boolean leaveReal, int t)
	{
		NsConfigurableObjectAbstract o = lowLevelServices.loadConfigurableObject(userContext, objectKey, t);
		if (o == null)
			return true;
		boolean done = true;
		if (o instanceof NsConfigurableObject) {
			NsConfigurableObject c = (NsConfigurableObject)o;
			Vector shortcuts = c.getShortcuts();
			for (int i = 0; done && i < shortcuts.size(); i++) {
				NsKey shortcutKey = (NsKey)shortcuts.elementAt(i);
				NsConfigurableObjectAbstract shortcut =
					lowLevelServices.loadConfigurableObject(userContext, shortcutKey, t);
				if (shortcut == null)
					continue;
				NsConfigurableObject holder =
					lowLevelServices.loadRealConfigurableObject(userContext, shortcut.getParent(), t);
				done = deleteTree(shortcutKey, true, t);
				if (done && holder != null) {
					holder.removeSubObject(shortcutKey);
					done = lowLevelServices.saveObject(userContext, holder, t) != null;
				}
			}
			Vector children = (Vector)c.getSubObjects().clone();
			for (int i = 0; done && i < children.size(); i++)
				done = deleteTree((NsKey)children.elementAt(i), false, t);
		} else if (o instanceof NsConfigurableObjectProxy && !leaveReal) {
			NsConfigurableObject r = lowLevelServices.loadRealConfigurableObject(userContext, objectKey, t);
			if (r != null) {
				r.removeShortcut(objectKey);
				done = lowLevelServices.saveObject(userContext, r, t) != null;
			}
		}
		if (!done)
			return false;
		lowLevelServices.notify(new ObjectDeletedDataEvent(objectKey));
		lowLevelServices.deletePropertySet(relatedKey(objectKey, NsConstants.TABLE_NAME__PROPERTY), t);
		lowLevelServices.deleteObject(userContext, relatedKey(objectKey, NsConstants.TABLE_NAME__ACCESS), t);
		lowLevelServices.deleteObject(userContext, relatedKey(objectKey, NsConstants.TABLE_NAME__PALETTE), t);
		return lowLevelServices.deleteConfigurableObject(userContext, objectKey, false, t);
	}

	/**
	 * Creates a shortcut to this object (to the object a shortcut leads to) below destination.
	 *
	 * @return the shortcut, or null when storage refuses it (the destination lies below the
	 * object, or the object allows no shortcuts)
	 */
	public CConfigurable createShortcut(CConfigurable destination) throws AccessViolationException
	{
		int transactID = currentTransaction();
		int t = begin(transactID);
		boolean done = false;
		try {
			checkRead(t);
			destination.checkWrite(t);
			NsKey shortcutKey = lowLevelServices.createShortcut(userContext, realKey(t), destination.key(), true, t);
			if (shortcutKey == null)
				return null;
			lowLevelServices.notify(new ShortcutCreatedDataEvent(shortcutKey, destination.key()));
			done = true;
			return loadConfigurable(shortcutKey, lowLevelServices, userContext, t);
		} finally {
			end(transactID, t, done);
		}
	}

	// ------------------------------------------------------------------ palette and links

	public boolean acceptsObject(NsKey source, boolean asShortcut)
	{
		PaletteService palettes = PaletteService.getCurrent();
		int transactID = currentTransaction();
		int t = begin(transactID);
		try {
			return palettes != null && palettes.targetAcceptsObject(userContext, key, source, asShortcut, t);
		} finally {
			end(transactID, t, true);
		}
	}

	public boolean acceptsObject(String className, boolean asShortcut)
	{
		PaletteService palettes = PaletteService.getCurrent();
		int transactID = currentTransaction();
		int t = begin(transactID);
		try {
			return palettes != null && palettes.targetAcceptsObject(userContext, key, className, asShortcut, t);
		} finally {
			end(transactID, t, true);
		}
	}

	/**
	 * The palette items that may be created below this object, as PaletteService lists them.
	 */
	public Vector getPalette() throws AccessViolationException
	{
		int transactID = currentTransaction();
		int t = begin(transactID);
		try {
			checkRead(t);
			PaletteService palettes = PaletteService.getCurrent();
			return (palettes == null) ? new Vector() : palettes.getPalette(userContext, key, t);
		} finally {
			end(transactID, t, true);
		}
	}

	/**
	 * Replaces the hyperlink to oldURL, or adds one when there is none.
	 */
	public void editLink(String oldURL, String newURL, String description, int transactID)
			throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			NsConfigurableObject r = real(t);
			r.changeHyperLink(new NsHyperLink(oldURL, ""), new NsHyperLink(newURL, description));
			done = lowLevelServices.saveObject(userContext, r, t) != null;
		} finally {
			end(transactID, t, done);
		}
	}

	public void deleteLink(String url, int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			checkWrite(t);
			NsConfigurableObject r = real(t);
			r.deleteHyperLink(new NsHyperLink(url, ""));
			done = lowLevelServices.saveObject(userContext, r, t) != null;
		} finally {
			end(transactID, t, done);
		}
	}

	// ------------------------------------------------------------------ access control

	/**
	 * Whether user holds privilege on this object; an object without an AccessControl allows
	 * everything.
	 */
	public boolean permits(UserID user, Privilege privilege)
	{
		int transactID = currentTransaction();
		int t = begin(transactID);
		try {
			return permits(user, privilege, t);
		} finally {
			end(transactID, t, true);
		}
	}

	/**
	 * Gives the object the owner, writer, privileges and groups of access, if the user may
	 * change them (AccessControl.set).
	 */
	public void setAccess(AccessControl access, int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		boolean done = false;
		try {
			AccessControl acl = accessControl(key, t);
			if (acl == null)
				acl = new AccessControl(access);
			else if (!acl.set(access, userContext.getUserID()))
				throw violation("may not change the access rights of ", t);
			done = lowLevelServices.saveObject(userContext, relatedKey(key, NsConstants.TABLE_NAME__ACCESS), acl, t) != null;
			if (done)
				lowLevelServices.notify(new ObjectAccessControlUpdatedDataEvent(key, key));
		} finally {
			end(transactID, t, done);
		}
	}

	/**
	 * Takes the write privilege away from the world sector.
	 */
	public void revokeWorldWriteAccess() throws AccessViolationException
	{
		int transactID = currentTransaction();
		int t = begin(transactID);
		boolean done = false;
		try {
			AccessControl acl = accessControl(key, t);
			if (acl == null) {
				done = true;
				return;
			}
			if (!acl.revoke(Sector.WORLD, Privilege.WRITE, userContext.getUserID()))
				throw violation("may not change the access rights of ", t);
			done = lowLevelServices.saveObject(userContext, relatedKey(key, NsConstants.TABLE_NAME__ACCESS), acl, t) != null;
		} finally {
			end(transactID, t, done);
		}
	}

	// ------------------------------------------------------------------ representation

	public ConfigurableObjectRepresentation representation() throws AccessViolationException
	{
		return representation(currentTransaction());
	}

	/**
	 * What a client is sent to show the object in its tree.
	 */
	public ConfigurableObjectRepresentation representation(int transactID) throws AccessViolationException
	{
		int t = begin(transactID);
		try {
			checkRead(t);
			NsConfigurableObjectAbstract o = object(t);
			NsConfigurableObject r = real(t);
			ConfigurableObjectRepresentation rep = new ConfigurableObjectRepresentation();
			rep.className = o.getTypeName();
			rep.name = o.getDisplayText();
			rep.icon = o.getIcon();
			rep.key = key;
			rep.realKey = (r == null) ? key : r.getKey();
			rep.isShortcut = o instanceof NsConfigurableObjectProxy;
			rep.hasChildren = r != null && r.hasChildren();
			rep.location = (key.getObject() < 0) ? "" : lowLevelServices.getFullPath(o);
			rep.flags = new Flags(o.flags);
			AccessControl acl = accessControl(key, t);
			if (acl != null)
				rep.access = acl;
			if (rep.isShortcut && r != null) {
				AccessControl realAcl = accessControl(r.getKey(), t);
				if (realAcl != null)
					rep.realObjectAccess = realAcl;
			}
			return rep;
		} finally {
			end(transactID, t, true);
		}
	}

	// ------------------------------------------------------------------ XML dump

	/**
	 * Writes this object and everything below it to "<database>.<object number>.xml" in the
	 * working directory; for a root folder that is the "<root>.0.xml" that loadXML reads back.
	 * Each object is a node element holding the object element, its property set, access and
	 * palette, and then the nodes of its children.
	 *
	 * @param compact the short element names of the types' toXML methods
	 */
	public void dumpXML(int transactID, boolean compact) throws AccessViolationException
	{
		int t = begin(transactID);
		try {
			checkRead(t);
			String fileName = key.getDatabase() + "." + key.getObject() + ".xml";
			Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
			try {
				String document = compact ? DOCUMENT_COMPACT : DOCUMENT;
				out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
				out.write("<" + document + ">\n");
				dumpNode(out, key, "", "    ", compact, t);
				out.write("</" + document + ">\n");
			} finally {
				out.close();
			}
			NsLog.inform("    ...wrote " + fileName);
		} catch (IOException e) {
			NsLog.error("IOException caught in CConfigurable::dumpXML(): ", e);
		} finally {
			end(transactID, t, true);
		}
	}

	private void dumpNode(Writer out, NsKey objectKey, String path, String indent, boolean compact, int t)
			throws IOException
	{
		NsConfigurableObjectAbstract o = lowLevelServices.loadConfigurableObject(userContext, objectKey, t);
		if (!(o instanceof NsConfigurableObject) && !(o instanceof NsConfigurableObjectProxy))
			return;
		String node = compact ? NODE_COMPACT : NODE;
		String inner = indent + "    ";
		out.write(indent + "<" + node + ">\n");
		out.write(o.toXML(inner, path, compact));
		if (o instanceof NsConfigurableObject) {
			out.write(MigratedEntry.dump(userContext, lowLevelServices, o, inner));
			PropertySet ps = lowLevelServices.loadPropertySet(relatedKey(objectKey, NsConstants.TABLE_NAME__PROPERTY), t);
			if (ps != null)
				out.write(ps.toXML(inner, compact));
		}
		Serializable acl = lowLevelServices.loadObject(userContext, relatedKey(objectKey, NsConstants.TABLE_NAME__ACCESS), t);
		if (acl instanceof AccessControl)
			out.write(((AccessControl)acl).toXML(inner, compact));
		if (o instanceof NsConfigurableObject) {
			Serializable palette = lowLevelServices.loadObject(userContext, relatedKey(objectKey, NsConstants.TABLE_NAME__PALETTE), t);
			if (palette instanceof Palette)
				out.write(((Palette)palette).toXML(inner, compact));
			String childPath = (path.length() > 0 ? path + "/" : "") + o.getDisplayText();
			Vector children = ((NsConfigurableObject)o).getSubObjects();
			for (int i = 0; i < children.size(); i++)
				dumpNode(out, (NsKey)children.elementAt(i), childPath, inner, compact, t);
		}
		out.write(indent + "</" + node + ">\n");
	}

	/**
	 * Stores the objects of a dump that dumpXML wrote, in the given transaction, keeping their
	 * keys (an object number below 0 gets a new key). Each object joins its parent's children;
	 * a root folder, whose parent number is -1, joins the in-memory root. Shortcuts also join
	 * the shortcut list of their object.
	 *
	 * @param defer true to keep objects of types not known yet (driver types) for
	 * loadDeferredNodes, and shortcuts to objects not there yet for createDeferredShortcuts,
	 * instead of failing
	 * @return false when the file could not be read or an object could not be stored
	 */
	public static boolean loadXML(int transactID, InputStream in, boolean defer)
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true); // the fields' fromXML read getLocalName
			Document document = factory.newDocumentBuilder().parse(in);
			Node root = document.getDocumentElement();
			boolean compact = root.getNodeName().equals(DOCUMENT_COMPACT);
			if (!compact && !root.getNodeName().equals(DOCUMENT)) {
				NsLog.error("CConfigurable::loadXML(): not a configuration dump: " + root.getNodeName());
				return false;
			}
			boolean success = true;
			NodeList nodes = root.getChildNodes();
			for (int i = 0; success && i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeName().equals(compact ? NODE_COMPACT : NODE))
					success = loadNode(LowLevelServices.getCurrent(), nodes.item(i), compact, transactID, defer, defer);
			}
			return success;
		} catch (Exception e) {
			NsLog.error("Exception caught in CConfigurable::loadXML(): ", e);
			return false;
		}
	}

	/**
	 * @param deferTypes keep an object of a type not known yet for loadDeferredNodes
	 * @param deferShortcuts keep a shortcut whose object is not there yet for
	 * createDeferredShortcuts
	 */
	private static boolean loadNode(LowLevelServices lls, Node node, boolean compact, int t,
			boolean deferTypes, boolean deferShortcuts) throws MigrationException
	{
		if (MigratedEntry.waits(node, deferTypes)) {
			deferredNodes.addElement(new Object[] { node, Boolean.valueOf(compact) });
			return true;
		}
		PropertySet migrated = MigratedEntry.load(lls, node, t);
		NsConfigurationUserContext kernel = NsConfigurationUserContext.getKernelUserContext();
		NodeList parts = node.getChildNodes();
		NsConfigurableObjectAbstract object = null;
		NsConfigurableObjectProxy proxy = null;
		int i = 0;
		for (; object == null && i < parts.getLength(); i++) {
			Node part = parts.item(i);
			if (part.getNodeName().equals(compact ? "cnfp" : "configurableproxy")) {
				proxy = NsConfigurableObjectProxy.fromXML(part, true, compact);
				if (!lls.exists(kernel, proxy.getKeyToRealObject(), t)) {
					if (!deferShortcuts)
						throw new MigrationException("Object " + proxy.getKeyToRealObject() + " of shortcut "
								+ proxy.getKey() + " not found");
					deferredShortcuts.addElement(new Object[] { node, Boolean.valueOf(compact) });
					return true;
				}
				object = proxy;
			} else if (part.getNodeName().equals(compact ? "cnf" : "configurable")) {
				try {
					object = NsConfigurableObject.fromXML(part, compact, compact);
				} catch (MigrationException e) {
					if (!deferTypes)
						throw e;
					NsLog.trace("deferring " + e + " until the drivers are loaded");
					deferredNodes.addElement(new Object[] { node, Boolean.valueOf(compact) });
					return true;
				}
			}
		}
		if (object == null)
			throw new MigrationException("No object in node element");
		object.setKey(lls.createKey(object, object.getKey(), t));
		NsKey objectKey = object.getKey();
		if (!lls.createMigratedObject(object, t))
			return false;

		StorageMechanism storage = StorageMechanism.getCurrent();
		boolean hasAccess = false;
		boolean hasPalette = false;
		Vector children = new Vector();
		for (; i < parts.getLength(); i++) {
			Node part = parts.item(i);
			String name = part.getNodeName();
			if (name.equals(compact ? "ps" : "propertyset")) {
				lls.createPropertySet(MigratedEntry.values(PropertySet.fromXML(part, compact), migrated),
						relatedKey(objectKey, NsConstants.TABLE_NAME__PROPERTY), t);
			} else if (name.equals(compact ? "acs" : "access")) {
				storage.insertObject(relatedKey(objectKey, NsConstants.TABLE_NAME__ACCESS),
						AccessControl.fromXML(part, compact), t);
				hasAccess = true;
			} else if (name.equals(compact ? "plt" : "palette")) {
				storage.insertObject(relatedKey(objectKey, NsConstants.TABLE_NAME__PALETTE),
						Palette.fromXML(part, compact), t);
				hasPalette = true;
			} else if (name.equals(compact ? NODE_COMPACT : NODE)) {
				children.addElement(part);
			}
		}
		if (!hasAccess)
			storage.insertObject(relatedKey(objectKey, NsConstants.TABLE_NAME__ACCESS),
					object.getDefaultAccessControl(kernel.getUserID()), t);
		if (!hasPalette && proxy == null)
			storage.insertObject(relatedKey(objectKey, NsConstants.TABLE_NAME__PALETTE),
					new Palette(((NsConfigurableObject)object).getDefaultAcceptsVector()), t);

		// join the parent (the in-memory root for a root folder, which is not stored)
		NsKey parentKey = object.getParent();
		NsConfigurableObjectAbstract parent = lls.loadConfigurableObject(kernel, parentKey, t);
		if (!(parent instanceof NsConfigurableObject))
			throw new MigrationException("Parent " + parentKey + " of " + objectKey + " not found");
		((NsConfigurableObject)parent).addSubObject(objectKey);
		if (parentKey.getObject() >= 0 && lls.saveObject(kernel, parent, t) == null)
			return false;
		if (proxy != null) {
			NsConfigurableObject real = lls.loadRealConfigurableObject(kernel, proxy.getKeyToRealObject(), t);
			real.addShortcut(objectKey);
			if (lls.saveObject(kernel, real, t) == null)
				return false;
		}

		boolean success = true;
		for (int c = 0; success && c < children.size(); c++)
			success = loadNode(lls, (Node)children.elementAt(c), compact, t, deferTypes, deferShortcuts);
		return success;
	}

	/**
	 * Stores the objects loadXML put off because their types were not known, now that the
	 * drivers are loaded, in a transaction of its own.
	 */
	public static boolean loadDeferredNodes()
	{
		return loadDeferred(deferredNodes, true);
	}

	/**
	 * Stores the shortcuts loadXML put off because their objects were not there yet, in a
	 * transaction of its own.
	 */
	public static boolean createDeferredShortcuts()
	{
		return loadDeferred(deferredShortcuts, false);
	}

	/**
	 * @param deferShortcuts true while shortcuts may still wait for createDeferredShortcuts
	 */
	private static boolean loadDeferred(Vector deferred, boolean deferShortcuts)
	{
		if (deferred.isEmpty())
			return true;
		Vector entries = (Vector)deferred.clone();
		deferred.removeAllElements();
		LowLevelServices lls = LowLevelServices.getCurrent();
		int transactID = lls.beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		boolean success = true;
		try {
			for (int i = 0; success && i < entries.size(); i++) {
				Object[] entry = (Object[])entries.elementAt(i);
				success = loadNode(lls, (Node)entry[0], ((Boolean)entry[1]).booleanValue(), transactID,
						false, deferShortcuts);
			}
		} catch (Exception e) {
			NsLog.error("Exception caught in CConfigurable::loadDeferred(): ", e);
			success = false;
		} finally {
			if (success)
				lls.commitTransaction(transactID);
			else
				lls.rollbackTransaction(transactID);
		}
		return success;
	}

	// ------------------------------------------------------------------ temp objects

	private static void addTempObject(NsConfigurableObjectAbstract o, int transactID)
	{
		synchronized (tempObjects) {
			tempObjects.put(o.getKey(), o);
			Integer id = new Integer(transactID);
			Vector keys = (Vector)tempTransactions.get(id);
			if (keys == null) {
				keys = new Vector();
				tempTransactions.put(id, keys);
			}
			keys.addElement(o.getKey());
		}
	}

	/**
	 * A temp object created in a transaction that has not ended yet, or null.
	 */
	public NsConfigurableObjectAbstract loadTempObject(NsKey tempKey)
	{
		return (NsConfigurableObjectAbstract)tempObjects.get(tempKey);
	}

	/**
	 * Forgets the temp objects created in the transaction, once it is committed or rolled back.
	 */
	public static void purgeTempObjects(int transactID)
	{
		synchronized (tempObjects) {
			Vector keys = (Vector)tempTransactions.remove(new Integer(transactID));
			for (int i = 0; keys != null && i < keys.size(); i++)
				tempObjects.remove(keys.elementAt(i));
		}
	}

	/**
	 * Logs the tree below the temp folder, one object a line.
	 */
	public static void dumpTempTree()
	{
		if (tempRootConfig != null)
			tempRootConfig.dumpTree(tempRootConfig.key, "  ");
	}

	private void dumpTree(NsKey objectKey, String indent)
	{
		NsConfigurableObjectAbstract o = lowLevelServices.loadConfigurableObject(userContext, objectKey);
		if (o == null)
			o = loadTempObject(objectKey);
		if (o == null) {
			NsLog.inform(indent + objectKey + " (missing)");
			return;
		}
		NsLog.inform(indent + objectKey + " " + o.getDisplayText() + " (" + o.getTypeName() + ")");
		if (o instanceof NsConfigurableObject) {
			Vector children = (Vector)((NsConfigurableObject)o).getSubObjects().clone();
			for (int i = 0; i < children.size(); i++)
				dumpTree((NsKey)children.elementAt(i), indent + "  ");
		}
	}
}

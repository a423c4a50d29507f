/*
 * Each instance keeps only a key and the context and services it was built with. Every call
 * reloads the stored object or its property set, so entries for the same key read the same stored
 * state. getDirectoryEntry is the only factory and checks that the key exists, so every navigation
 * method gives null rather than an entry for a missing object. Attribute calls all resolve through
 * field, which turns an AttributeID and a row index into a property-set lookup. The typed getters
 * and setters convert booleans and longs to and from the field's string form.
 */
package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.ncs.*;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsConfigurableObjectProxy;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.RadioButtonPropertyField;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.ixrolio.optivity.ncs.query.QueryConstraint;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The server's DirectoryEntry: a view, as one user sees it, of the configurable object stored
 * under a key. Reads go to LowLevelServices each time, nothing is cached. An attribute TABLE__COL
 * is the field COL of the property TABLE, in the given row for an indexed one. Value changes go
 * through LowLevelServices.changePropertyField, so they send their FieldChangedDataEvent; default
 * values, flags and choices are written straight to storage.
 * <p>
 * Only the members that the SDK's callers in this code base use are implemented; the others throw
 * UnsupportedOperationException.
 */
public class DirectoryEntryImpl implements DirectoryEntry {
    /**
     * The only identifying state; equals and hashCode compare this key and nothing else.
     */
    private NsKey key;
    /**
     * Marked transient, so if the entry is ever serialised only the key is written and these two
     * come back null.
     */
    private transient NsConfigurationUserContext userContext;
    private transient LowLevelServices services;

    /**
     * Private so that every entry is made through getDirectoryEntry, which checks existence first.
     */
    private DirectoryEntryImpl(NsConfigurationUserContext userContext, LowLevelServices services, NsKey key) {
        this.userContext = userContext;
        this.services = services;
        this.key = key;
    }

    /**
     * The entry for key, or null when key is null or no such object exists.
     */
    public static DirectoryEntry getDirectoryEntry(NsConfigurationUserContext userContext,
        LowLevelServices services, NsKey key) {
        // The null test comes first, so services.exists is never asked about a null key.
        if (key == null || !services.exists(userContext, key))
            return null;
        return new DirectoryEntryImpl(userContext, services, key);
    }

    /**
     * Navigation goes through here, so a key that no longer exists yields null instead of an entry
     * that fails on first use.
     */
    private DirectoryEntry entry(NsKey k) {
        return getDirectoryEntry(userContext, services, k);
    }

    /**
     * Loaded afresh on every call. If the object no longer loads, this throws rather than
     * returning null, so callers never get a null object.
     */
    private NsConfigurableObjectAbstract object() {
        NsConfigurableObjectAbstract o = services.loadConfigurableObject(userContext, key);
        if (o == null)
            throw new IllegalStateException("No object is stored under " + key);
        return o;
    }

    /**
     * Returns rather than throws the exception, so each stub can be written as throw
     * unsupported(...) and the compiler sees it end in a throw.
     */
    private static UnsupportedOperationException unsupported(String method) {
        return new UnsupportedOperationException("DirectoryEntry." + method + " is not implemented by the server");
    }

    /**
     * The server's checked access violation, as the SDK's unchecked one.
     */
    private static RuntimeException denied(com.jalrilor.configurator.server.AccessViolationException e) {
        // Copies user name, problem and object into the SDK's unchecked exception, since the
        // interface methods declare no checked access exception.
        return new com.ixrolio.optivity.ncs.exception.AccessViolationException(e.userName(), e.problem(), e.object());
    }

    /**
     * Loads through CConfigurable rather than object(), and it is this load that can raise the
     * access violation translated below.
     */
    private PropertySet propertySet() {
        try {
            // Each call loads the property set again, so a getter and a later setter each do their
            // own load.
            return CConfigurable.loadConfigurable(key, services, userContext).getPropertySet();
        } catch (com.jalrilor.configurator.server.AccessViolationException e) {
            throw denied(e);
        }
    }

    /**
     * A null row marks a non-indexed attribute and maps to -1, the index that every non-indexed
     * accessor also passes. A non-null row must be a RowIDImpl, or the cast throws
     * ClassCastException.
     */
    private static int index(RowID row) {
        return (row == null) ? -1 : ((RowIDImpl)row).getIndex();
    }

    private NsPropertyField field(PropertySet ps, AttributeID aid, int index) {
        // The field name is the table and the column joined by a dot, so table T and column C look
        // up T.C. A null property set and an unknown name both end in the IllegalArgumentException
        // below.
        NsPropertyField f = (ps == null) ? null : ps.getField(aid.getTable() + "." + aid.getColumn(), index);
        if (f == null)
            throw new IllegalArgumentException(aid + " is not an attribute of " + getDirectoryEntryClass());
        return f;
    }

    /**
     * Convenience form that always works on a freshly loaded property set.
     */
    private NsPropertyField field(AttributeID aid, int index) {
        return field(propertySet(), aid, index);
    }

    /**
     * Returns the field's stored string as it is; the typed getters convert it afterwards.
     */
    private String value(AttributeID aid, int index) {
        return field(aid, index).getFieldValue();
    }

    private String defaultValue(AttributeID aid, int index) {
        return field(aid, index).getDefaultFieldValue();
    }

    /**
     * Sets the value through LowLevelServices, which stores it and sends the change event.
     */
    private void setValue(AttributeID aid, int index, String value) {
        // Works on a clone, so the freshly loaded field is left alone and only the clone carries
        // the new value to changePropertyField.
        NsPropertyField f = (NsPropertyField)field(aid, index).clone();
        // Only an equal non-null value returns early and sends no event. A null value always goes
        // on to setFieldValue.
        if (value != null && value.equals(f.getFieldValue()))
            return; // the fields refuse an unchanged value
        // A false return means the field rejected the string, and nothing has been stored or sent
        // when this throws.
        if (!f.setFieldValue(value))
            throw new IllegalArgumentException(value + " is not a valid value for " + aid);
        // The table name is passed beside the field, with index -1 for a non-indexed attribute or
        // the row's index for an indexed one.
        services.changePropertyField(key, aid.getTable(), f, index);
    }

    /**
     * Writes a field changed in place (default, flags, choices) to storage.
     */
    private void store(NsPropertyField field, NsPropertyField old) {
        // The transaction is the one LowLevelServices reports for the calling thread, so the write
        // joins whatever transaction that thread is running.
        services.updatePropertyField(key, field, old, services.getTransactID(Thread.currentThread()));
    }

    /**
     * Unlike setValue, this changes the loaded field in place and has no equality check, so
     * setting the same default still writes.
     */
    private void setDefault(AttributeID aid, int index, String value) {
        NsPropertyField f = field(aid, index);
        // The clone is taken before the change, so old keeps the previous state that
        // updatePropertyField receives beside the new one.
        NsPropertyField old = (NsPropertyField)f.clone();
        f.setDefaultFieldValue(value);
        store(f, old);
    }

    /**
     * Flags are read and written on the non-indexed field only (index -1). The justification goes
     * to the field with the set or unset.
     */
    private void setFlag(AttributeID aid, long flag, boolean on, Justification justification) {
        NsPropertyField f = field(aid, -1);
        // As in setDefault, the clone taken before the change holds the state the store call needs
        // as old.
        NsPropertyField old = (NsPropertyField)f.clone();
        if (on)
            f.setFlag(flag, justification);
        else
            f.unsetFlag(flag, justification);
        store(f, old);
    }

    /**
     * An empty array stores an empty choice list. A null array throws NullPointerException before
     * anything is stored.
     */
    private void setChoices(AttributeID aid, String[] choices) {
        NsPropertyField f = field(aid, -1);
        NsPropertyField old = (NsPropertyField)f.clone();
        // The choice fields take a Vector, so the array is copied into one in order, duplicates
        // included.
        Vector v = new Vector();
        for (int i = 0; i < choices.length; i++)
            v.addElement(choices[i]);
        // Only list and radio fields carry choices. Any other field type throws here, after the
        // copy but before anything is stored.
        if (f instanceof NsChoicePropertyField)
            ((NsChoicePropertyField)f).setChoices(v);
        else if (f instanceof RadioButtonPropertyField)
            ((RadioButtonPropertyField)f).setChoices(v);
        else
            throw new IllegalArgumentException(aid + " has no choices");
        store(f, old);
    }

    /**
     * A null or empty string reads as 0 and "12" as 12. Any other non-numeric text, such as "1.5",
     * throws NumberFormatException.
     */
    private static long toLong(String s) { return (s == null || s.length() == 0) ? 0 : Long.parseLong(s); }

    /**
     * Compares case-insensitively with the field's TRUE constant; null and every other string read
     * as false.
     */
    private static boolean toBoolean(String s) { return NsBooleanPropertyField.TRUE.equalsIgnoreCase(s); }

    /**
     * Writes lower-case literals; toBoolean reads them back as true only when they match
     * NsBooleanPropertyField.TRUE, ignoring case.
     */
    private static String toString(boolean b) { return b ? "true" : "false"; }

    // Navigation

    public DirectoryEntry getParent() {
        // A null parent key, or a parent that no longer exists, gives null.
        return entry(object().getParent());
    }

    public DirectoryEntry addChild(DirectoryEntryClass c) {
        // The class is passed by its type name. The new key goes through entry, so a key that does
        // not exist after creation gives null.
        return entry(services.createObject(userContext, key, c.toString(), null));
    }

    public boolean isReference() {
        // References are stored as proxy objects; any other stored object counts as a real entry.
        return object() instanceof NsConfigurableObjectProxy;
    }

    /**
     * The referenced entry for a reference, else this entry.
     */
    public DirectoryEntry dereference() {
        // Loaded once, so the type test and the cast below see the same object.
        NsConfigurableObjectAbstract o = object();
        if (o instanceof NsConfigurableObjectProxy)
            return entry(((NsConfigurableObjectProxy)o).getKeyToRealObject());
        return this;
    }

    public DirectoryEntryEnumeration getReferences() {
        Vector result = new Vector();
        NsConfigurableObjectAbstract o = object();
        // Only real objects carry shortcuts; a proxy or another kind of object yields an empty
        // enumeration, not null.
        Vector shortcuts = (o instanceof NsConfigurableObject) ? ((NsConfigurableObject)o).getShortcuts() : null;
        for (int i = 0; shortcuts != null && i < shortcuts.size(); i++) {
            // Each shortcut key is checked again, so keys that no longer exist are left out.
            DirectoryEntry e = entry((NsKey)shortcuts.elementAt(i));
            if (e != null)
                result.addElement(e);
        }
        return new DirectoryEntryEnumerationImpl(result);
    }

    /**
     * The entries of class c in the subtree below this one, references followed.
     */
    public DirectoryEntryEnumeration find(DirectoryEntryClass c) throws DriverInterruptedException {
        Vector result = new Vector();
        // The type name and this entry's key scope the query; the meaning of the boolean switches
        // is left to select.
        Enumeration keys = services.select(userContext, c.toString(), key, true, false, true);
        while (keys.hasMoreElements()) {
            // Every returned key is checked for existence again before it is wrapped; keys that
            // fail are dropped.
            DirectoryEntry e = entry((NsKey)keys.nextElement());
            if (e != null)
                result.addElement(e);
        }
        return new DirectoryEntryEnumerationImpl(result);
    }

    // Naming and classification

    public String getName() { return object().getDisplayText(); }

    /**
     * Like every read, this loads the object again.
     */
    public String getIcon() { return object().getIcon(); }

    /**
     * Renaming goes straight to services, not through a property field, so it does not pass
     * through setValue's checks.
     */
    public void setName(String name) { services.rename(userContext, key, name); }

    /**
     * Passes the class as its type name to the stored object's own isa test.
     */
    public boolean isa(DirectoryEntryClass c) { return object().isa(c.toString()); }

    public DirectoryEntryClass getDirectoryEntryClass() {
        // A new class object on each call. These compare equal by type name, so use equals, not
        // ==.
        return new DirectoryEntryClassImpl(services.typeOf(key));
    }

    /**
     * The stored NsKey is returned itself, and it is this key that equals and hashCode use.
     */
    public DirectoryEntryKey getDirectoryEntryKey() { return key; }

    /**
     * Entries are equal when their keys are equal, whatever user context or services each one
     * holds.
     */
    public boolean equals(DirectoryEntry obj) {
        return obj != null && key.equals(obj.getDirectoryEntryKey());
    }

    public boolean equals(Object o) {
        // An overload, not an override of the method above. It catches calls typed as Object and
        // agrees with hashCode.
        return (o instanceof DirectoryEntry) && equals((DirectoryEntry)o);
    }

    /**
     * Hashing the key alone keeps hashCode consistent with both equals methods.
     */
    public int hashCode() { return key.hashCode(); }

    // Attribute values

    public String getAttributeValue(TextAttributeID ta) { return value(ta, -1); }
    /**
     * Each getter passes -1 for a non-indexed attribute or index(row) for an indexed one, then
     * converts with toBoolean or toLong where the type needs it.
     */
    public boolean getAttributeValue(BooleanAttributeID ba) { return toBoolean(value(ba, -1)); }
    public long getAttributeValue(IntegralAttributeID ia) { return toLong(value(ia, -1)); }
    public String getAttributeValue(ListAttributeID la) { return value(la, -1); }
    public String getAttributeValue(RadioAttributeID ra) { return value(ra, -1); }
    /**
     * Indexed forms need a RowIDImpl; a null row reads the non-indexed field at -1.
     */
    public boolean getAttributeValue(IndexedBooleanAttributeID iba, RowID row) { return toBoolean(value(iba, index(row))); }
    public String getAttributeValue(IndexedTextAttributeID ita, RowID row) { return value(ita, index(row)); }
    public long getAttributeValue(IndexedIntegralAttributeID iia, RowID row) { return toLong(value(iia, index(row))); }
    public String getAttributeValue(IndexedListAttributeID ila, RowID row) { return value(ila, index(row)); }
    public String getAttributeValue(IndexedRadioAttributeID ira, RowID row) { return value(ira, index(row)); }

    /**
     * Each setter turns its value into a string first, so 42L becomes "42" and true becomes
     * "true". setValue then stores it and sends the change event.
     */
    public void setAttributeValue(TextAttributeID ta, String value) { setValue(ta, -1, value); }
    public void setAttributeValue(BooleanAttributeID ba, boolean value) { setValue(ba, -1, toString(value)); }
    public void setAttributeValue(IntegralAttributeID ia, long value) { setValue(ia, -1, Long.toString(value)); }
    public void setAttributeValue(ListAttributeID la, String value) { setValue(la, -1, value); }
    public void setAttributeValue(RadioAttributeID ra, String value) { setValue(ra, -1, value); }
    /**
     * Indexed setters use the row's index, so the row must be a RowIDImpl or null.
     */
    public void setAttributeValue(IndexedBooleanAttributeID iba, RowID row, boolean value) { setValue(iba, index(row), toString(value)); }
    public void setAttributeValue(IndexedTextAttributeID ita, RowID row, String value) { setValue(ita, index(row), value); }
    public void setAttributeValue(IndexedIntegralAttributeID iia, RowID row, long value) { setValue(iia, index(row), Long.toString(value)); }
    public void setAttributeValue(IndexedListAttributeID ila, RowID row, String value) { setValue(ila, index(row), value); }
    public void setAttributeValue(IndexedRadioAttributeID ira, RowID row, String value) { setValue(ira, index(row), value); }

    /**
     * Same conversions as the setters, but through setDefault, which writes in place without an
     * equality check or a change event.
     */
    public void setDefaultAttributeValue(TextAttributeID ta, String value) { setDefault(ta, -1, value); }
    public void setDefaultAttributeValue(BooleanAttributeID ba, boolean value) { setDefault(ba, -1, toString(value)); }
    public void setDefaultAttributeValue(IntegralAttributeID ia, long value) { setDefault(ia, -1, Long.toString(value)); }
    public void setDefaultAttributeValue(ListAttributeID la, String value) { setDefault(la, -1, value); }
    public void setDefaultAttributeValue(RadioAttributeID ra, String value) { setDefault(ra, -1, value); }
    /**
     * Indexed defaults follow the same row rule as the indexed setters.
     */
    public void setDefaultAttributeValue(IndexedBooleanAttributeID iba, RowID row, boolean value) { setDefault(iba, index(row), toString(value)); }
    public void setDefaultAttributeValue(IndexedTextAttributeID ita, RowID row, String value) { setDefault(ita, index(row), value); }
    public void setDefaultAttributeValue(IndexedIntegralAttributeID iia, RowID row, long value) { setDefault(iia, index(row), Long.toString(value)); }
    public void setDefaultAttributeValue(IndexedListAttributeID ila, RowID row, String value) { setDefault(ila, index(row), value); }
    public void setDefaultAttributeValue(IndexedRadioAttributeID ira, RowID row, String value) { setDefault(ira, index(row), value); }

    /**
     * Reads the field's default string with the same conversions, so an empty integral default
     * reads as 0.
     */
    public boolean getDefaultAttributeValue(BooleanAttributeID ba) { return toBoolean(defaultValue(ba, -1)); }
    public String getDefaultAttributeValue(TextAttributeID ta) { return defaultValue(ta, -1); }
    public long getDefaultAttributeValue(IntegralAttributeID ia) { return toLong(defaultValue(ia, -1)); }
    public String getDefaultAttributeValue(ListAttributeID la) { return defaultValue(la, -1); }
    public String getDefaultAttributeValue(RadioAttributeID ra) { return defaultValue(ra, -1); }
    /**
     * Indexed defaults use index(row), as the indexed getters do.
     */
    public boolean getDefaultAttributeValue(IndexedBooleanAttributeID iba, RowID row) { return toBoolean(defaultValue(iba, index(row))); }
    public String getDefaultAttributeValue(IndexedTextAttributeID ita, RowID row) { return defaultValue(ita, index(row)); }
    public long getDefaultAttributeValue(IndexedIntegralAttributeID iia, RowID row) { return toLong(defaultValue(iia, index(row))); }
    public String getDefaultAttributeValue(IndexedListAttributeID ila, RowID row) { return defaultValue(ila, index(row)); }
    public String getDefaultAttributeValue(IndexedRadioAttributeID ira, RowID row) { return defaultValue(ira, index(row)); }

    // Flags, ranges and choices

    public boolean isAttributeEnabled(AttributeID aid) { return !field(aid, -1).isSet(NsPropertyField.DISABLED); }

    /**
     * Valid means IS_VALID is set, while enabled means DISABLED is not set. Both read the
     * non-indexed field only.
     */
    public boolean isAttributeValid(AttributeID aid) { return field(aid, -1).isSet(NsPropertyField.IS_VALID); }

    public void setAttributeEnabled(AttributeID aid, boolean enabled, Justification justification) {
        // The flag is inverted: enabling clears DISABLED, and disabling sets it.
        setFlag(aid, NsPropertyField.DISABLED, !enabled, justification);
    }

    public void setAttributeValid(AttributeID aid, boolean valid, Justification justification) {
        // Valid maps directly, so setting it true sets IS_VALID.
        setFlag(aid, NsPropertyField.IS_VALID, valid, justification);
    }

    public AttributeRange getAttributeRange(IntegralAttributeID aid) {
        NsPropertyField f = field(aid, -1);
        // Only numeric fields carry a minimum and maximum; other field kinds throw.
        if (!(f instanceof NumericField))
            throw new IllegalArgumentException(aid + " has no range");
        return new AttributeRange(((NumericField)f).getMin(), ((NumericField)f).getMax());
    }

    /**
     * Replaces the whole choice list with no default choice; the three-argument form below is not
     * implemented.
     */
    public void setAttributeChoices(ListAttributeID la, String[] choices) { setChoices(la, choices); }

    public void setAttributeChoices(RadioAttributeID ra, String[] choices) { setChoices(ra, choices); }

    // Not used by the SDK's callers in this code base

    public DirectoryEntryEnumeration getChildren() {
        // From here on, every member throws UnsupportedOperationException naming itself. Callers
        // find this at run time, because the interface still compiles.
        throw unsupported("getChildren");
    }

    public DirectoryEntry copyTo(DirectoryEntry newParent) throws DriverInterruptedException {
        throw unsupported("copyTo");
    }

    public DirectoryEntryPath getFullPath() {
        throw unsupported("getFullPath");
    }

    public void moveTo(DirectoryEntry newParent) {
        throw unsupported("moveTo");
    }

    public void delete() throws DriverInterruptedException {
        throw unsupported("delete");
    }

    public DirectoryEntry addReferenceTo(DirectoryEntry target) {
        throw unsupported("addReferenceTo");
    }

    /**
     * The filter, predicate and query forms of find all throw; only find(DirectoryEntryClass)
     * above returns results.
     */
    public DirectoryEntryEnumeration find(DirectoryEntryFilter filter) throws DriverInterruptedException {
        throw unsupported("find");
    }

    public DirectoryEntryEnumeration find(DirectoryEntryFilter filter, SearchPredicate predicate) throws DriverInterruptedException {
        throw unsupported("find");
    }

    public DirectoryEntryEnumeration find(DirectoryEntryClass c, QueryConstraint qc) throws DriverInterruptedException {
        throw unsupported("find");
    }

    public DirectoryEntryEnumeration find(QueryConstraint qc) throws DriverInterruptedException {
        throw unsupported("find");
    }

    public DirectoryEntryEnumeration find(DirectoryEntryClass c, SearchPredicate predicate) throws DriverInterruptedException {
        throw unsupported("find");
    }

    public DirectoryEntryEnumeration getInvalidEntries(boolean flag) throws DriverInterruptedException {
        throw unsupported("getInvalidEntries");
    }

    /**
     * Only getName above gives a name; the automatic name is not available.
     */
    public String getAutoName() {
        throw unsupported("getAutoName");
    }

    public void setNameAndReferenceNames(String name) {
        throw unsupported("setNameAndReferenceNames");
    }

    public void setIcon(String icon) {
        throw unsupported("setIcon");
    }

    /**
     * Palette membership cannot be read or changed through this class.
     */
    public void addToPalette(PaletteEntry e) {
        throw unsupported("addToPalette");
    }

    public void deleteFromPalette(PaletteEntry e) {
        throw unsupported("deleteFromPalette");
    }

    public void deleteAllFromPalette() {
        throw unsupported("deleteAllFromPalette");
    }

    public PaletteEntry isInPalette(DirectoryEntryClass c) {
        throw unsupported("isInPalette");
    }

    public PaletteEntry[] getPalette() {
        throw unsupported("getPalette");
    }

    public boolean isDeletableByUser() {
        throw unsupported("isDeletableByUser");
    }

    public boolean isDeletableByUser(TableID table, RowID row) {
        throw unsupported("isDeletableByUser");
    }

    public boolean isRenamableByUser() {
        throw unsupported("isRenamableByUser");
    }

    public void setDeletableByUser(boolean deletable) {
        throw unsupported("setDeletableByUser");
    }

    public void setDeletableByUser(TableID table, RowID row, boolean deletable, Justification justification) {
        throw unsupported("setDeletableByUser");
    }

    public void setRenamableByUser(boolean renamable) {
        throw unsupported("setRenamableByUser");
    }

    public void addURL(DirectoryEntryURL url) {
        throw unsupported("addURL");
    }

    public void deleteURL(DirectoryEntryURL url) {
        throw unsupported("deleteURL");
    }

    public DirectoryEntryURL[] getURLs() {
        throw unsupported("getURLs");
    }

    public void addApplicationLink(DirectoryEntryAppLink link) {
        throw unsupported("addApplicationLink");
    }

    public void deleteApplicationLink(DirectoryEntryAppLink link) {
        throw unsupported("deleteApplicationLink");
    }

    public DirectoryEntryAppLink[] getApplicationLinks() {
        throw unsupported("getApplicationLinks");
    }

    /**
     * Previous values are not available here, and every form of getPreviousAttributeValue throws.
     */
    public String getPreviousAttributeValue(TextAttributeID ta) {
        throw unsupported("getPreviousAttributeValue");
    }

    public boolean getPreviousAttributeValue(BooleanAttributeID ba) {
        throw unsupported("getPreviousAttributeValue");
    }

    public long getPreviousAttributeValue(IntegralAttributeID ia) {
        throw unsupported("getPreviousAttributeValue");
    }

    public String getPreviousAttributeValue(ListAttributeID la) {
        throw unsupported("getPreviousAttributeValue");
    }

    public String getPreviousAttributeValue(RadioAttributeID ra) {
        throw unsupported("getPreviousAttributeValue");
    }

    public boolean getPreviousAttributeValue(IndexedBooleanAttributeID iba, RowID row) {
        throw unsupported("getPreviousAttributeValue");
    }

    public String getPreviousAttributeValue(IndexedTextAttributeID ita, RowID row) {
        throw unsupported("getPreviousAttributeValue");
    }

    public long getPreviousAttributeValue(IndexedIntegralAttributeID iia, RowID row) {
        throw unsupported("getPreviousAttributeValue");
    }

    public String getPreviousAttributeValue(IndexedListAttributeID ila, RowID row) {
        throw unsupported("getPreviousAttributeValue");
    }

    public String getPreviousAttributeValue(IndexedRadioAttributeID ira, RowID row) {
        throw unsupported("getPreviousAttributeValue");
    }

    public String getFieldName(AttributeID aid) {
        throw unsupported("getFieldName");
    }

    public long getUserMinimumAttributeRows(TableID table) {
        throw unsupported("getUserMinimumAttributeRows");
    }

    public long getUserMaximumAttributeRows(TableID table) {
        throw unsupported("getUserMaximumAttributeRows");
    }

    /**
     * Rows cannot be listed, inserted or deleted here, so the indexed getters and setters need a
     * RowIDImpl obtained by other means.
     */
    public RowID[] getRowIDs(TableID table) {
        throw unsupported("getRowIDs");
    }

    public RowID insertAttributeRow(TableID table, RowID row) {
        throw unsupported("insertAttributeRow");
    }

    public RowID insertAttributeRow(TableID table) {
        throw unsupported("insertAttributeRow");
    }

    public void deleteAttributeRow(TableID table, RowID row) {
        throw unsupported("deleteAttributeRow");
    }

    /**
     * Attribute IDs cannot be enumerated, so callers must already know each table and column.
     */
    public AttributeID[] getAttributeIDs() {
        throw unsupported("getAttributeIDs");
    }

    public boolean isSameObject(DirectoryEntry obj) {
        throw unsupported("isSameObject");
    }

    public boolean isAttributeSecret(AttributeID aid) {
        throw unsupported("isAttributeSecret");
    }

    public boolean isAttributeVisible(AttributeID aid) {
        throw unsupported("isAttributeVisible");
    }

    public boolean isAttributeRequired(AttributeID aid) {
        throw unsupported("isAttributeRequired");
    }

    /**
     * The indexed flag queries throw even where the non-indexed isAttributeEnabled and
     * isAttributeValid above work.
     */
    public boolean isAttributeSecret(IndexedAttributeID iattrid, RowID row) {
        throw unsupported("isAttributeSecret");
    }

    public boolean isAttributeVisible(IndexedAttributeID iattrid, RowID row) {
        throw unsupported("isAttributeVisible");
    }

    public boolean isAttributeEnabled(IndexedAttributeID iattrid, RowID row) {
        throw unsupported("isAttributeEnabled");
    }

    public boolean isAttributeValid(IndexedAttributeID iattrid, RowID row) {
        throw unsupported("isAttributeValid");
    }

    public boolean isAttributeRequired(IndexedAttributeID iattrid, RowID row) {
        throw unsupported("isAttributeRequired");
    }

    public void setAttributeVisible(AttributeID aid, boolean visible, Justification justification) {
        throw unsupported("setAttributeVisible");
    }

    public void setAttributeRequired(AttributeID aid, boolean required, Justification justification) {
        throw unsupported("setAttributeRequired");
    }

    public void setAttributeVisible(IndexedAttributeID iattrid, TableID table, boolean visible, Justification justification) {
        throw unsupported("setAttributeVisible");
    }

    /**
     * Only the non-indexed setAttributeEnabled and setAttributeValid above change flags; these row
     * forms throw.
     */
    public void setAttributeEnabled(IndexedAttributeID iattrid, RowID row, boolean enabled, Justification justification) {
        throw unsupported("setAttributeEnabled");
    }

    public void setAttributeRowEnabled(TableID table, RowID row, boolean enabled, Justification justification) {
        throw unsupported("setAttributeRowEnabled");
    }

    public void setAttributeValid(IndexedAttributeID iattrid, RowID row, boolean valid, Justification justification) {
        throw unsupported("setAttributeValid");
    }

    public void setAttributeRequired(IndexedAttributeID iattrid, RowID row, boolean required, Justification justification) {
        throw unsupported("setAttributeRequired");
    }

    /**
     * Ranges can be read for non-indexed integral fields above but never set.
     */
    public void setAttributeRange(IntegralAttributeID ia, AttributeRange range) {
        throw unsupported("setAttributeRange");
    }

    public void setAttributeRange(IntegralAttributeID ia, AttributeRange range, long l) {
        throw unsupported("setAttributeRange");
    }

    public void setAttributeRange(IndexedIntegralAttributeID iia, RowID row, AttributeRange range) {
        throw unsupported("setAttributeRange");
    }

    public void setAttributeRange(IndexedIntegralAttributeID iia, RowID row, AttributeRange range, long l) {
        throw unsupported("setAttributeRange");
    }

    public void setTableRange(TableID table, TableRange range) {
        throw unsupported("setTableRange");
    }

    public TableRange getTableRange(TableID table) {
        throw unsupported("getTableRange");
    }

    /**
     * The indexed range form throws; only the non-indexed getAttributeRange reads min and max.
     */
    public AttributeRange getAttributeRange(IndexedIntegralAttributeID iia, RowID row) {
        throw unsupported("getAttributeRange");
    }

    public void setAttributeRadix(IntegralAttributeID ia, long radix) {
        throw unsupported("setAttributeRadix");
    }

    public long getAttributeRadix(IntegralAttributeID ia) {
        throw unsupported("getAttributeRadix");
    }

    public void setAttributeRadix(IndexedIntegralAttributeID iia, RowID row, long radix) {
        throw unsupported("setAttributeRadix");
    }

    public long getAttributeRadix(IndexedIntegralAttributeID iia, RowID row) {
        throw unsupported("getAttributeRadix");
    }

    public void addAttributeChoice(ListAttributeID la, String choice) {
        throw unsupported("addAttributeChoice");
    }

    public void addAttributeChoice(RadioAttributeID ra, String choice) {
        throw unsupported("addAttributeChoice");
    }

    public void removeAttributeChoice(ListAttributeID la, String choice) {
        throw unsupported("removeAttributeChoice");
    }

    public void removeAttributeChoice(RadioAttributeID ra, String choice) {
        throw unsupported("removeAttributeChoice");
    }

    public void setAttributeChoices(ListAttributeID la, String[] choices, String defaultChoice) {
        throw unsupported("setAttributeChoices");
    }

    public void setAttributeChoices(RadioAttributeID ra, String[] choices, String defaultChoice) {
        throw unsupported("setAttributeChoices");
    }

    /**
     * Choices can be replaced through the two-argument setAttributeChoices above but not read back
     * here.
     */
    public String[] getAttributeChoices(ListAttributeID la) {
        throw unsupported("getAttributeChoices");
    }

    public String[] getAttributeChoices(RadioAttributeID ra) {
        throw unsupported("getAttributeChoices");
    }

    public void addAttributeChoice(IndexedListAttributeID ilattrid, RowID row, String chc) {
        throw unsupported("addAttributeChoice");
    }

    public void addAttributeChoice(IndexedRadioAttributeID iraid, RowID row, String chc) {
        throw unsupported("addAttributeChoice");
    }

    public void removeAttributeChoice(IndexedListAttributeID ilattrid, RowID row, String chc) {
        throw unsupported("removeAttributeChoice");
    }

    public void removeAttributeChoice(IndexedRadioAttributeID iraid, RowID row, String chc) {
        throw unsupported("removeAttributeChoice");
    }

    /**
     * Choices on indexed list and radio attributes cannot be changed here.
     */
    public void setAttributeChoices(IndexedListAttributeID ilattrid, RowID row, String[] chc) {
        throw unsupported("setAttributeChoices");
    }

    public void setAttributeChoices(IndexedRadioAttributeID iraid, RowID row, String[] chc) {
        throw unsupported("setAttributeChoices");
    }

    public void setAttributeChoices(IndexedListAttributeID ilattrid, RowID row, String[] chc, String defchc) {
        throw unsupported("setAttributeChoices");
    }

    public void setAttributeChoices(IndexedRadioAttributeID iraid, RowID row, String[] chc, String defchc) {
        throw unsupported("setAttributeChoices");
    }

    public String[] getAttributeChoices(IndexedListAttributeID ilattrid, RowID row) {
        throw unsupported("getAttributeChoices");
    }

    public String[] getAttributeChoices(IndexedRadioAttributeID iraid, RowID row) {
        throw unsupported("getAttributeChoices");
    }

    public String getSignature() {
        throw unsupported("getSignature");
    }

    public AttributeID[] getSignatureIDs() {
        throw unsupported("getSignatureIDs");
    }

    /**
     * Entry-to-entry comparison is not available through this class, and neither are
     * transformations between entries.
     */
    public Comparison compareTo(DirectoryEntry obj) throws DriverInterruptedException {
        throw unsupported("compareTo");
    }

    public Comparison compareTo(DirectoryEntry obj, Progress progress) throws DriverInterruptedException {
        throw unsupported("compareTo");
    }

    public Comparison computeTransformation(DirectoryEntry obj) throws DriverInterruptedException {
        throw unsupported("computeTransformation");
    }

    public Comparison computeTransformation(DirectoryEntry obj, Progress progress) throws DriverInterruptedException {
        throw unsupported("computeTransformation");
    }

    /**
     * Relations between entries cannot be added, removed or listed here.
     */
    public void relate(DirectoryEntry entry, String relation, String description) {
        throw unsupported("relate");
    }

    public void unrelate(String relation) {
        throw unsupported("unrelate");
    }

    public void unrelate(DirectoryEntry related, String relation) {
        throw unsupported("unrelate");
    }

    public DirectoryEntryEnumeration getRelated(String relation) {
        throw unsupported("getRelated");
    }

    public int getChildCount() {
        throw unsupported("getChildCount");
    }

    /**
     * Baselines cannot be set, read, compared or restored through this class.
     */
    public void setBaseline() throws DriverInterruptedException {
        throw unsupported("setBaseline");
    }

    public DirectoryEntry getBaseline() throws DriverInterruptedException {
        throw unsupported("getBaseline");
    }

    public Comparison compareToBaseline() throws DriverInterruptedException {
        throw unsupported("compareToBaseline");
    }

    public Comparison compareToBaseline(Progress progress) throws DriverInterruptedException {
        throw unsupported("compareToBaseline");
    }

    public void revertToBaseline() throws DriverInterruptedException {
        throw unsupported("revertToBaseline");
    }

    public boolean accepts(DirectoryEntryClass c, boolean flag) {
        throw unsupported("accepts");
    }

    /**
     * Locking is not available, so nothing here holds an entry against other writers.
     */
    public void lock(boolean flag) throws DriverInterruptedException {
        throw unsupported("lock");
    }

    public void unlock(boolean flag) throws DriverInterruptedException {
        throw unsupported("unlock");
    }

    public String getFieldHelp(AttributeID attrid) {
        throw unsupported("getFieldHelp");
    }

    public void setAccess(String user, String group, String class_name) {
        throw unsupported("setAccess");
    }

    /**
     * Every form of toXML throws the unchecked exception, never the declared
     * DirectoryEntryException.
     */
    public String toXML(DirectoryEntryXMLFilter filter) throws DirectoryEntryException {
        throw unsupported("toXML");
    }

    public String toXML() throws DirectoryEntryException {
        throw unsupported("toXML");
    }
}

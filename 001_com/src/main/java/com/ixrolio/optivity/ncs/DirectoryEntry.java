/*
 * Declares the operations on one node of a tree of entries: walking to parent and children,
 * copying, moving and deleting, following references, searching, and reading and writing typed
 * attribute values, some of them in rows of indexed tables. Each attribute kind has its own
 * overload, so the identifier's class picks both the method and the Java value type. The same
 * interface covers defaults, previous values, per-attribute flags, ranges, choices, comparison
 * with another entry or a baseline, relations, locking and XML output. Because it extends
 * Serializable, an implementation's non-transient state must be serializable for an entry to be
 * written out.
 */
package com.ixrolio.optivity.ncs;

import com.ixrolio.optivity.ncs.query.QueryConstraint;

import java.io.Serializable;

public interface DirectoryEntry extends Serializable {
    // Navigation methods
    DirectoryEntry getParent();
    DirectoryEntryEnumeration getChildren();
    /**
     * Takes a DirectoryEntryClass rather than an entry, so the caller picks the kind of child, and
     * returns a DirectoryEntry.
     */
    DirectoryEntry addChild(DirectoryEntryClass c);

    //Modification methods
    DirectoryEntry copyTo(DirectoryEntry newParent) throws DriverInterruptedException;
    DirectoryEntryPath getFullPath();
    void moveTo(DirectoryEntry newParent);
    void delete() throws DriverInterruptedException;
    /**
     * These four methods deal with reference entries; Dereferencer relies on dereference to map
     * each element of an enumeration.
     */
    boolean isReference();
    DirectoryEntry dereference();
    DirectoryEntryEnumeration getReferences();
    DirectoryEntry addReferenceTo(DirectoryEntry target);

    // Searching methods
    DirectoryEntryEnumeration find(DirectoryEntryFilter filter) throws DriverInterruptedException;
    DirectoryEntryEnumeration find(DirectoryEntryFilter filter, SearchPredicate predicate)
        throws DriverInterruptedException;

    DirectoryEntryEnumeration find(DirectoryEntryClass c) throws DriverInterruptedException;

    DirectoryEntryEnumeration find(DirectoryEntryClass c, QueryConstraint qc)
            throws DriverInterruptedException;

    DirectoryEntryEnumeration find(QueryConstraint qc) throws DriverInterruptedException;

    DirectoryEntryEnumeration find(DirectoryEntryClass c, SearchPredicate predicate)
        throws DriverInterruptedException;

    DirectoryEntryEnumeration getInvalidEntries(boolean flag) throws DriverInterruptedException;
    /**
     * Interface fields are implicitly public static final, so SEARCH_UP and SEARCH_DOWN are single
     * shared predicate instances, created when the interface is initialized, for use with the
     * predicate overloads of find.
     */
    SearchPredicate SEARCH_UP = new UpwardSearchPredicate();
    SearchPredicate SEARCH_DOWN = new DownwardSearchPredicate();

    // Naming
    String getName();
    String getAutoName();
    String getIcon();
    void setName(String name);
    void setNameAndReferenceNames(String name);
    void setIcon(String icon);

    // Classification
    boolean isa(DirectoryEntryClass c);
    DirectoryEntryClass getDirectoryEntryClass();

    // Palette
    void addToPalette(PaletteEntry e);
    void deleteFromPalette(PaletteEntry e);
    void deleteAllFromPalette();
    /**
     * Returns a PaletteEntry rather than a boolean, so callers get the matching palette entry
     * itself.
     */
    PaletteEntry isInPalette(DirectoryEntryClass c);
    PaletteEntry[] getPalette();

    // User access
    boolean isDeletableByUser();
    /**
     * The RowID overloads apply the same permission to one row of an indexed table, which is named
     * by a TableID.
     */
    boolean isDeletableByUser(TableID table, RowID row);
    boolean isRenamableByUser();
    void setDeletableByUser(boolean deletable);
    /**
     * This row setter also takes a Justification, as do the flag setters below, while the
     * whole-entry setters do not.
     */
    void setDeletableByUser(TableID table, RowID row, boolean deletable, Justification justification);
    void setRenamableByUser(boolean renamable);

    // URLs
    void addURL(DirectoryEntryURL url);
    void deleteURL(DirectoryEntryURL url);
    DirectoryEntryURL[] getURLs();

    // ApplicationLinks
    void addApplicationLink(DirectoryEntryAppLink link);
    void deleteApplicationLink(DirectoryEntryAppLink link);
    DirectoryEntryAppLink[] getApplicationLinks();

    // Get/Set attribute values
    void setAttributeValue(TextAttributeID ta, String value);
    void setAttributeValue(BooleanAttributeID ba, boolean value);
    void setAttributeValue(IntegralAttributeID ia, long value);
    void setAttributeValue(ListAttributeID la, String value);
    void setAttributeValue(RadioAttributeID ra, String value);
    void setAttributeValue(IndexedBooleanAttributeID iba, RowID row, boolean value);
    void setAttributeValue(IndexedTextAttributeID ita, RowID row, String value);
    void setAttributeValue(IndexedIntegralAttributeID iia, RowID row, long value);
    void setAttributeValue(IndexedListAttributeID ila, RowID row, String value);
    void setAttributeValue(IndexedRadioAttributeID ira, RowID row, String value);
    /**
     * The getters mirror the setters one for one and take the same identifier and row arguments.
     */
    String getAttributeValue(TextAttributeID ta);
    boolean getAttributeValue(BooleanAttributeID ba);
    long getAttributeValue(IntegralAttributeID ia);
    String getAttributeValue(ListAttributeID la);
    String getAttributeValue(RadioAttributeID ra);
    boolean getAttributeValue(IndexedBooleanAttributeID iba, RowID row);
    String getAttributeValue(IndexedTextAttributeID ita, RowID row);
    long getAttributeValue(IndexedIntegralAttributeID iia, RowID row);
    String getAttributeValue(IndexedListAttributeID ila, RowID row);
    String getAttributeValue(IndexedRadioAttributeID ira, RowID row);

    // Get previous attribute values
    String getPreviousAttributeValue(TextAttributeID ta);
    boolean getPreviousAttributeValue(BooleanAttributeID ba);
    long getPreviousAttributeValue(IntegralAttributeID ia);
    String getPreviousAttributeValue(ListAttributeID la);
    String getPreviousAttributeValue(RadioAttributeID ra);
    boolean getPreviousAttributeValue(IndexedBooleanAttributeID iba, RowID row);
    String getPreviousAttributeValue(IndexedTextAttributeID ita, RowID row);
    long getPreviousAttributeValue(IndexedIntegralAttributeID iia, RowID row);
    String getPreviousAttributeValue(IndexedListAttributeID ila, RowID row);
    String getPreviousAttributeValue(IndexedRadioAttributeID ira, RowID row);

    // Set/Get default attribute values
    void setDefaultAttributeValue(TextAttributeID ta, String value);
    void setDefaultAttributeValue(BooleanAttributeID ba, boolean value);
    void setDefaultAttributeValue(IntegralAttributeID ia, long value);
    void setDefaultAttributeValue(ListAttributeID la, String value);
    void setDefaultAttributeValue(RadioAttributeID ra, String value);
    void setDefaultAttributeValue(IndexedBooleanAttributeID iba, RowID row, boolean value);
    void setDefaultAttributeValue(IndexedTextAttributeID ita, RowID row, String value);
    void setDefaultAttributeValue(IndexedIntegralAttributeID iia, RowID row, long value);
    void setDefaultAttributeValue(IndexedListAttributeID ila, RowID row, String value);
    void setDefaultAttributeValue(IndexedRadioAttributeID ira, RowID row, String value);
    boolean getDefaultAttributeValue(BooleanAttributeID ba);
    String getDefaultAttributeValue(TextAttributeID ta);
    long getDefaultAttributeValue(IntegralAttributeID ia);
    String getDefaultAttributeValue(ListAttributeID la);
    String getDefaultAttributeValue(RadioAttributeID ra);
    boolean getDefaultAttributeValue(IndexedBooleanAttributeID iba, RowID row);
    String getDefaultAttributeValue(IndexedTextAttributeID ita, RowID row);
    long getDefaultAttributeValue(IndexedIntegralAttributeID iia, RowID row);
    String getDefaultAttributeValue(IndexedListAttributeID ila, RowID row);
    String getDefaultAttributeValue(IndexedRadioAttributeID ira, RowID row);

    String getFieldName(AttributeID aid);
    long getUserMinimumAttributeRows(TableID table);
    long getUserMaximumAttributeRows(TableID table);
    RowID[] getRowIDs(TableID table);
    RowID insertAttributeRow(TableID table, RowID row);
    /**
     * Both insertAttributeRow overloads return a RowID, and one of them also takes an existing
     * RowID.
     */
    RowID insertAttributeRow(TableID table);
    void deleteAttributeRow(TableID table, RowID row);
    AttributeID[] getAttributeIDs();

    // Other
    boolean equals(DirectoryEntry obj);
    boolean isSameObject(DirectoryEntry obj);
    /**
     * Flag queries come in a whole-attribute form and an indexed form keyed by RowID, and the
     * matching setters add a Justification argument.
     */
    boolean isAttributeSecret(AttributeID aid);
    boolean isAttributeVisible(AttributeID aid);
    boolean isAttributeEnabled(AttributeID aid);
    boolean isAttributeValid(AttributeID aid);
    boolean isAttributeRequired(AttributeID aid);
    boolean isAttributeSecret(IndexedAttributeID iattrid, RowID row);
    boolean isAttributeVisible(IndexedAttributeID iattrid, RowID row);
    boolean isAttributeEnabled(IndexedAttributeID iattrid, RowID row);
    boolean isAttributeValid(IndexedAttributeID iattrid, RowID row);
    boolean isAttributeRequired(IndexedAttributeID iattrid, RowID row);
    void setAttributeVisible(AttributeID aid, boolean visible, Justification justification);
    void setAttributeEnabled(AttributeID aid, boolean enabled, Justification justification);
    void setAttributeValid(AttributeID aid, boolean valid, Justification justification);
    void setAttributeRequired(AttributeID aid, boolean required, Justification justification);
    /**
     * Unlike the other indexed flag setters, this one takes a TableID where they take a RowID.
     */
    void setAttributeVisible(IndexedAttributeID iattrid, TableID table, boolean visible, Justification justification);
    void setAttributeEnabled(IndexedAttributeID iattrid, RowID row, boolean enabled, Justification justification);
    /**
     * Sets the enabled flag for a whole row of a table rather than for one attribute.
     */
    void setAttributeRowEnabled(TableID table, RowID row, boolean enabled, Justification justification);
    void setAttributeValid(IndexedAttributeID iattrid, RowID row, boolean valid, Justification justification);
    void setAttributeRequired(IndexedAttributeID iattrid, RowID row, boolean required, Justification justification);

    // Ranges
    void setAttributeRange(IntegralAttributeID ia, AttributeRange range);
    void setAttributeRange(IntegralAttributeID ia, AttributeRange range, long l);
    void setAttributeRange(IndexedIntegralAttributeID iia, RowID row, AttributeRange range);
    void setAttributeRange(IndexedIntegralAttributeID iia, RowID row, AttributeRange range, long l);
    void setTableRange(TableID table, TableRange range);

    TableRange getTableRange(TableID table);
    AttributeRange getAttributeRange(IntegralAttributeID ia);
    AttributeRange getAttributeRange(IndexedIntegralAttributeID iia, RowID row);
    /**
     * Radix is likewise Integral-only and is passed as a long.
     */
    void setAttributeRadix(IntegralAttributeID ia, long radix);
    long getAttributeRadix(IntegralAttributeID ia);
    void setAttributeRadix(IndexedIntegralAttributeID iia, RowID row, long radix);
    long getAttributeRadix(IndexedIntegralAttributeID iia, RowID row);

    // ChoiceAttribute modification methods
    void addAttributeChoice(ListAttributeID la, String choice);
    void addAttributeChoice(RadioAttributeID ra, String choice);
    void removeAttributeChoice(ListAttributeID la, String choice);
    void removeAttributeChoice(RadioAttributeID ra, String choice);
    void setAttributeChoices(ListAttributeID la, String choices[]);
    void setAttributeChoices(RadioAttributeID ra, String choices[]);
    void setAttributeChoices(ListAttributeID la, String choices[], String defaultChoice);
    void setAttributeChoices(RadioAttributeID ra, String choices[], String defaultChoice);
    String[] getAttributeChoices(ListAttributeID la);
    String[] getAttributeChoices(RadioAttributeID ra);

    // IndexedChoiceAttribute modification methods
    void addAttributeChoice(IndexedListAttributeID ilattrid, RowID row, String chc);
    void addAttributeChoice(IndexedRadioAttributeID iraid, RowID row, String chc);
    void removeAttributeChoice(IndexedListAttributeID ilattrid, RowID row, String chc);
    void removeAttributeChoice(IndexedRadioAttributeID iraid, RowID row, String chc);
    void setAttributeChoices(IndexedListAttributeID ilattrid, RowID row, String chc[]);
    void setAttributeChoices(IndexedRadioAttributeID iraid, RowID row, String chc[]);
    void setAttributeChoices(IndexedListAttributeID ilattrid, RowID row, String chc[],
        String defchc);
    void setAttributeChoices(IndexedRadioAttributeID iraid, RowID row, String chc[],
        String defchc);
    String[] getAttributeChoices(IndexedListAttributeID ilattrid, RowID row);
    String[] getAttributeChoices(IndexedRadioAttributeID iraid, RowID row);

    // Diff, Merge, etc.
    String getSignature();
    AttributeID[] getSignatureIDs();
    /**
     * compareTo and computeTransformation each return a Comparison, can report to a Progress, and
     * declare DriverInterruptedException.
     */
    Comparison compareTo(DirectoryEntry obj) throws DriverInterruptedException;
    Comparison compareTo(DirectoryEntry obj, Progress progress) throws DriverInterruptedException;
    Comparison computeTransformation(DirectoryEntry obj) throws DriverInterruptedException;
    Comparison computeTransformation(DirectoryEntry obj, Progress progress)
        throws DriverInterruptedException;

    // Relations
    void relate(DirectoryEntry entry, String relation, String description);
    void unrelate(String relation);
    void unrelate(DirectoryEntry related, String relation);
    DirectoryEntryEnumeration getRelated(String relation);

    int getChildCount();

    // Baselining
    void setBaseline() throws DriverInterruptedException;
    DirectoryEntry getBaseline() throws DriverInterruptedException;
    Comparison compareToBaseline() throws DriverInterruptedException;
    Comparison compareToBaseline(Progress progress) throws DriverInterruptedException;
    void revertToBaseline() throws DriverInterruptedException;

    // Convenience methods
    boolean accepts(DirectoryEntryClass c, boolean flag);
    void lock(boolean flag) throws DriverInterruptedException;
    void unlock(boolean flag) throws DriverInterruptedException;
    public String getFieldHelp(AttributeID attrid);


    // Security
    public void setAccess(String user, String group, String class_name);
    public DirectoryEntryKey getDirectoryEntryKey();

    /**
     * Both toXML forms declare the checked DirectoryEntryException rather than
     * DriverInterruptedException, and one of them takes a filter.
     */
    String toXML(DirectoryEntryXMLFilter filter) throws DirectoryEntryException;
    String toXML() throws DirectoryEntryException;
}

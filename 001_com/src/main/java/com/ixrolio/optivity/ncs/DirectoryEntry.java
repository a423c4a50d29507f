package com.ixrolio.optivity.ncs;

import com.ixrolio.optivity.ncs.query.QueryConstraint;

import java.io.Serializable;

/**
 * Serializable, so every non-transient field of an implementation must be serializable too, or
 * writing the entry fails at runtime.
 */
public interface DirectoryEntry extends Serializable {
    // Navigation methods
    DirectoryEntry getParent();
    DirectoryEntryEnumeration getChildren();
    DirectoryEntry addChild(DirectoryEntryClass c);

    //Modification methods
    DirectoryEntry copyTo(DirectoryEntry newParent) throws DriverInterruptedException;
    DirectoryEntryPath getFullPath();
    void moveTo(DirectoryEntry newParent);
    void delete() throws DriverInterruptedException;
    boolean isReference();
    DirectoryEntry dereference();
    DirectoryEntryEnumeration getReferences();
    DirectoryEntry addReferenceTo(DirectoryEntry target);

    // Searching methods
    DirectoryEntryEnumeration find(DirectoryEntryFilter filter) throws DriverInterruptedException;
    /**
     * Every find overload declares DriverInterruptedException, which callers must catch or
     * declare.
     */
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
     * Interface fields are implicitly public static final, so every caller and implementation
     * shares these two predicate instances.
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
    PaletteEntry isInPalette(DirectoryEntryClass c);
    PaletteEntry[] getPalette();

    // User access
    boolean isDeletableByUser();
    boolean isDeletableByUser(TableID table, RowID row);
    boolean isRenamableByUser();
    void setDeletableByUser(boolean flag);
    void setDeletableByUser(TableID table, RowID row, boolean flag, Justification justification);
    void setRenamableByUser(boolean flag);

    // URLs
    void addURL(DirectoryEntryURL url);
    void deleteURL(DirectoryEntryURL url);
    DirectoryEntryURL[] getURLs();

    // ApplicationLinks
    void addApplicationLink(DirectoryEntryAppLink applicationlink);
    void deleteApplicationLink(DirectoryEntryAppLink applicationlink);
    DirectoryEntryAppLink[] getApplicationLinks();

    // Get/Set attribute values
    void setAttributeValue(TextAttributeID ta, String s);
    void setAttributeValue(BooleanAttributeID ba, boolean flag);
    void setAttributeValue(IntegralAttributeID ia, long l);
    void setAttributeValue(ListAttributeID la, String s);
    void setAttributeValue(RadioAttributeID ra, String s);
    void setAttributeValue(IndexedBooleanAttributeID iba, RowID row, boolean flag);
    void setAttributeValue(IndexedTextAttributeID ita, RowID row, String s);
    void setAttributeValue(IndexedIntegralAttributeID iia, RowID row, long l);
    void setAttributeValue(IndexedListAttributeID ila, RowID row, String s);
    void setAttributeValue(IndexedRadioAttributeID ira, RowID row, String s);
    /**
     * Return types follow the ID: boolean for Boolean, long for Integral, and String for Text,
     * List and Radio.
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
    void setDefaultAttributeValue(TextAttributeID ta, String s);
    void setDefaultAttributeValue(BooleanAttributeID ba, boolean flag);
    void setDefaultAttributeValue(IntegralAttributeID ia, long l);
    void setDefaultAttributeValue(ListAttributeID la, String s);
    void setDefaultAttributeValue(RadioAttributeID ra, String s);
    void setDefaultAttributeValue(IndexedBooleanAttributeID iba, RowID row, boolean flag);
    void setDefaultAttributeValue(IndexedTextAttributeID ita, RowID row, String s);
    void setDefaultAttributeValue(IndexedIntegralAttributeID iia, RowID row, long l);
    void setDefaultAttributeValue(IndexedListAttributeID ila, RowID row, String s);
    void setDefaultAttributeValue(IndexedRadioAttributeID ira, RowID row, String s);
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
    RowID[] getRowIDs(TableID tableid);
    RowID insertAttributeRow(TableID table, RowID row);
    RowID insertAttributeRow(TableID table);
    void deleteAttributeRow(TableID table, RowID row);
    AttributeID[] getAttributeIDs();

    // Other
    boolean equals(DirectoryEntry obj);
    boolean isSameObject(DirectoryEntry obj);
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
    void setAttributeVisible(AttributeID aid, boolean flag, Justification justification);
    void setAttributeEnabled(AttributeID aid, boolean flag, Justification justification);
    void setAttributeValid(AttributeID aid, boolean flag, Justification justification);
    void setAttributeRequired(AttributeID aid, boolean flag, Justification justification);
    /**
     * Unlike the other indexed setters, this one takes a TableID, not a RowID.
     */
    void setAttributeVisible(IndexedAttributeID iattrid, TableID table, boolean flag, Justification justification);
    void setAttributeEnabled(IndexedAttributeID iattrid, RowID row, boolean flag, Justification justification);
    /**
     * Applies to a whole row of the table rather than to one attribute.
     */
    void setAttributeRowEnabled(TableID table, RowID row, boolean flag, Justification justification);
    void setAttributeValid(IndexedAttributeID iattrid, RowID row, boolean flag, Justification justification);
    void setAttributeRequired(IndexedAttributeID iattrid, RowID row, boolean flag, Justification justification);

    // Ranges
    void setAttributeRange(IntegralAttributeID integralattributeid, AttributeRange attributerange);
    void setAttributeRange(IntegralAttributeID integralattributeid, AttributeRange attributerange, long l);
    void setAttributeRange(IndexedIntegralAttributeID indexedintegralattributeid, RowID row, AttributeRange attributerange);
    void setAttributeRange(IndexedIntegralAttributeID indexedintegralattributeid, RowID row, AttributeRange attributerange, long l);
    void setTableRange(TableID table, TableRange tablerange);

    TableRange getTableRange(TableID table);
    AttributeRange getAttributeRange(IntegralAttributeID integralattributeid);
    AttributeRange getAttributeRange(IndexedIntegralAttributeID indexedintegralattributeid, RowID row);
    void setAttributeRadix(IntegralAttributeID integralattributeid, long l);
    long getAttributeRadix(IntegralAttributeID integralattributeid);
    void setAttributeRadix(IndexedIntegralAttributeID indexedintegralattributeid, RowID row, long l);
    long getAttributeRadix(IndexedIntegralAttributeID indexedintegralattributeid, RowID row);

    // ChoiceAttribute modification methods
    void addAttributeChoice(ListAttributeID listattributeid, String s);
    void addAttributeChoice(RadioAttributeID radioattributeid, String s);
    void removeAttributeChoice(ListAttributeID listattributeid, String s);
    void removeAttributeChoice(RadioAttributeID radioattributeid, String s);
    void setAttributeChoices(ListAttributeID listattributeid, String as[]);
    void setAttributeChoices(RadioAttributeID radioattributeid, String as[]);
    void setAttributeChoices(ListAttributeID listattributeid, String as[], String s);
    void setAttributeChoices(RadioAttributeID radioattributeid, String as[], String s);
    String[] getAttributeChoices(ListAttributeID listattributeid);
    String[] getAttributeChoices(RadioAttributeID radioattributeid);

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
     * Returns a Comparison object, not an int. It has nothing to do with Comparable.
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
    boolean accepts(DirectoryEntryClass directoryentryclass, boolean flag);
    void lock(boolean flag) throws DriverInterruptedException;
    void unlock(boolean flag) throws DriverInterruptedException;
    public String getFieldHelp(AttributeID attrid);


    // Security
    public void setAccess(String user, String group, String class_name);
    public DirectoryEntryKey getDirectoryEntryKey();

    /**
     * DirectoryEntryException is checked, so callers must catch or declare it.
     */
    String toXML(DirectoryEntryXMLFilter filter) throws DirectoryEntryException;
    String toXML() throws DirectoryEntryException;
}

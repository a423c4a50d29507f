/*
 * Command describing a search: the text, flags choosing what to search and how to match, and the
 * keys of the objects to search under. Matches are added one at a time as
 * ConfigurableObjectRepresentation entries and read back as an array. flatten writes the keys,
 * matches, text and every flag as tagged values, and inflate reads them back. The same command
 * therefore carries both the request and its results.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

public class SearchCommand extends GenericCommand {
    public String      searchText;
    public boolean     searchItemNames        = false;
    public boolean     searchItemValues       = false;
    public boolean     searchItemOwnerNames   = false;
    public boolean     searchPopupHelp        = false;
    public boolean     searchFieldNames       = false;
    public boolean     searchRecursively      = false;
    public boolean     global                 = false;
    public boolean     fuzzy                  = false;
    /**
     * Wildcard matching is the only flag that is on by default.
     */
    public boolean     wildcard               = true;
    public boolean     caseSensitive          = false;
    public boolean     exact = false;
    private Vector     searchKeys             = new Vector();

    /**
     * Not written by flatten, so this value does not survive flattening.
     */
    public Object      localContext;
    Vector matches=new Vector();

    public void addSearchKey(NsKey key) {
        searchKeys.addElement(key);
    }

    /**
     * Builds a representation from the given values and appends it to matches, recreating the
     * Vector first if it is null.
     */
    public void addMatchingItem(String icon, String name, String location, NsKey key, NsKey realkey, boolean isShortcut) {
        if (matches==null) matches=new Vector();
        ConfigurableObjectRepresentation o = new ConfigurableObjectRepresentation();
        o.name = name;
        o.icon = icon;
        o.location = location;
        o.key = key;
        o.realKey = realkey;
        o.isShortcut = isShortcut;
        matches.addElement(o);
    }

    /**
     * Returns a new array holding the current matches, or null when the list is absent.
     */
    public ConfigurableObjectRepresentation[] getMatchingItems() {
         if (matches==null) return null;
         ConfigurableObjectRepresentation res[]=new ConfigurableObjectRepresentation[matches.size()];
         matches.copyInto(res);
         return res;
    }

    public Vector getSearchKeys() {
        return searchKeys;
    }

    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation r = new NsTagValueRepresentation(getClass());
        for (int i=0;i<searchKeys.size();i++) r.addTag("key",(NsKey)searchKeys.elementAt(i));
        for (int i=0;i<matches.size();i++) r.addTag("match",(ConfigurableObjectRepresentation)matches.elementAt(i));

        r.addTag("searchText", searchText);
        r.addTag("names", searchItemNames);
        r.addTag("values", searchItemValues);
        r.addTag("ownernames", searchItemOwnerNames);
        r.addTag("fuzzy",fuzzy);
        r.addTag("wildcard",wildcard);
        r.addTag("caseSensitive", caseSensitive);
        r.addTag("searchPopupHelp", searchPopupHelp);
        r.addTag("searchFieldNames", searchFieldNames);
        r.addTag("searchRecursively", searchRecursively);
        r.addTag("global",global);
        r.addTag("exact",exact);
        return r;
    }

    public Serializable inflate(NsTagValueRepresentation r) {
        NsTagValueRepresentation oneTag;
        // The key and match loops below append to the lists this instance already holds; each loop
        // ends when getSubTag returns null.
        this.searchText = r.getValue("searchText");
        while ((oneTag=r.getSubTag("key"))!=null) searchKeys.addElement(oneTag.inflate());
        while ((oneTag=r.getSubTag("match"))!=null) matches.addElement(oneTag.inflate());

        // Each flag is read under the tag name flatten used for it; for example, searchItemNames
        // is read from "names".
        this.fuzzy=r.getBoolean("fuzzy");
        this.wildcard=r.getBoolean("wildcard");
        this.caseSensitive=r.getBoolean("caseSensitive");
        this.searchPopupHelp=r.getBoolean("searchPopupHelp");
        this.searchFieldNames=r.getBoolean("searchFieldNames");
        this.searchRecursively=r.getBoolean("searchRecursively");
        this.global=r.getBoolean("global");
        this.searchItemNames=r.getBoolean("names");
        this.searchItemValues=r.getBoolean("values");
        this.searchItemOwnerNames=r.getBoolean("ownernames");
        this.exact=r.getBoolean("exact");
        return this;
    }

}

/*
 * Pairs an importer class name and a host with an optional PropertySet, and converts them to and
 * from tagged form. IpAddressImportCommand stores these as its field results.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class IpAddressImportEntry implements Serializable {
    public String _importerClass;
    public String _host;
    public PropertySet _importPropertySet;

    /**
     * Leaves the property set null. Only the three-argument constructor or inflate sets all three
     * fields.
     */
    public IpAddressImportEntry() {
        _importerClass = null;
        _host = null;
    }

    public IpAddressImportEntry(PropertySet ps) {
        _importerClass = null;
        _host = null;
        _importPropertySet = ps;
    }

    public IpAddressImportEntry(PropertySet ps, String className, String host) {
        _importerClass = className;
        _host = host;
        _importPropertySet = ps;
    }

    /**
     * The class name and host are always tagged. The property set is tagged only when present.
     */
    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation rep = new NsTagValueRepresentation(getClass());
        rep.addTag("importerClass", _importerClass);
        rep.addTag("host", _host);
        if (_importPropertySet != null)
            rep.addTag("importPropertySet", _importPropertySet);

        return rep;
    }

    public Serializable inflate(NsTagValueRepresentation rep) {
        // A missing importPropertySet tag resets the set to null, so a reused entry doesn't keep
        // an earlier set.
        NsTagValueRepresentation psrep = rep.getSubTag("importPropertySet");

        _importerClass = rep.getValue("importerClass");
        _host = rep.getValue("host");
        if (psrep != null)
            _importPropertySet = (PropertySet) psrep.inflate();
        else
            _importPropertySet = null;

        return this;
    }

    /**
     * The version is 2000 and migrateTags is empty, so no tags are changed during migration.
     */
    public long getVersion() {
        return 2000;
    }

    public void migrateTags(NsTagValueRepresentation rep, int version) {
    }
}

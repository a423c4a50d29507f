package com.ixrolio.optivity.ncs.net.snmp;

/**
 * There is no equals override, so types compare by identity. Use these shared constants; the
 * constructor is package-private.
 */
public final class SNMPType {
	//Essentially a decorated String class so that
	//as a type its clear what argument is expected
	//In methods that use this data type
	public static final SNMPType Bits = new SNMPType("bits");
	public static final SNMPType Counter32 = new SNMPType("counter32");
	public static final SNMPType Counter64 = new SNMPType("counter64");
	public static final SNMPType Gauge32 = new SNMPType("gauge32");
	public static final SNMPType Integer = new SNMPType("integer");
	public static final SNMPType IpAddress = new SNMPType("ipaddress");
	public static final SNMPType ObjectID = new SNMPType("objectid");
	public static final SNMPType OctetString = new SNMPType("octetstring");
	public static final SNMPType Opaque = new SNMPType("opaque");
	public static final SNMPType DisplayString = new SNMPType("displaystring");
	public static final SNMPType TimeTicks = new SNMPType("timesticks");
	public static final SNMPType NetworkAddress = new SNMPType("networkaddress");
	public static final SNMPType Unsigned32 = new SNMPType("unsigned32");

	private String _type;

	SNMPType(String id) {
		_type = id;
	}

	String getSNMPType() {
		return _type;
	}

	public String toString() {
		return _type;
	}

}

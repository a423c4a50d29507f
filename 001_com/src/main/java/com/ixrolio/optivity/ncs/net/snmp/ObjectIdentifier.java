/*
 * Abstract SNMP object identifier that pairs a required name with a required SNMPType; instances
 * are built through a factory registered once in a static field.
 */
package com.ixrolio.optivity.ncs.net.snmp;

public abstract class ObjectIdentifier {
	private SNMPType _type;
	private String _name;

	/**
	 * Null name or type is rejected here, so every instance holds both.
	 */
	protected ObjectIdentifier(String name, SNMPType type) {
		if (name == null) {
			throw new NullPointerException("Null object identifier string constructing ObjectIdentifier java object.");
		}
		if (type == null) {
			throw new NullPointerException("Null snmp object type constructing object identifier.");
		}
		_name = name;
		_type = type;
	}

	public String getName() {
		return _name;
	}

	public String toString() {
		return _name + ": " + _type;
	}

	public SNMPType getType() {
		return _type;
	}

	private static SNMPSessionFactory _snmpSessionFactory;

	/**
	 * Once a non-null factory is stored, later calls are ignored.
	 */
	public static final void setSNMPSessionFactory(SNMPSessionFactory factory) {
		if (_snmpSessionFactory == null) {
			_snmpSessionFactory = factory;
		}
	}

	/**
	 * Throws NullPointerException if no factory has been registered yet.
	 */
	public static final ObjectIdentifier createObjectIdentifier(String oid, SNMPType type) {
		return _snmpSessionFactory.createObjectIdentifier(oid, type);
	}

}

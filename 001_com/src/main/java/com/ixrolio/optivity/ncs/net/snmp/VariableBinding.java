/*
 * Abstract pairing of a required ObjectIdentifier with a mutable string value. New bindings come
 * from a factory kept in a static field of their own, separate from the one ObjectIdentifier
 * holds, so both setters must be called before creating either.
 */
package com.ixrolio.optivity.ncs.net.snmp;

public abstract class VariableBinding {
	private ObjectIdentifier _oid;
	private String _value;

	protected VariableBinding(ObjectIdentifier oid, String value) {
		if (oid == null) {
			throw new NullPointerException("Null object identifier in construction of VariableBinding");
		}
		_oid = oid;
		_value = value;
	}

	private static SNMPSessionFactory _snmpSessionFactory;

	public static final void setVariableBindingFactory(SNMPSessionFactory factory) {
		if (_snmpSessionFactory == null) {
			_snmpSessionFactory = factory;
		}
	}

	public static final VariableBinding createVariableBinding(ObjectIdentifier oid, String value) {
		return _snmpSessionFactory.createVariableBinding(oid, value);
	}

	/**
	 * The factory gets a null value, which the constructor allows, unlike a null oid.
	 */
	public static final VariableBinding createVariableBinding(ObjectIdentifier oid) {
		return _snmpSessionFactory.createVariableBinding(oid, null);
	}

	public ObjectIdentifier getOid() {
		return _oid;
	}

	public String getValue() {
		return _value;
	}

	// set the value of this variable binding
	public void setValue(String value) {
		_value = value;
	}

}

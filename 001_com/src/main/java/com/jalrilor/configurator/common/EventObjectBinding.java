package com.jalrilor.configurator.common;

/**
  * Represents a binding between an event class and an object class.
  */
public class EventObjectBinding
{
    protected String eventType() {
        return _dataEventClassName;
    }
    
    protected String objectType() {
        return _objectClassName;
    }
    
    /**
     * Only the class names are stored; nothing checks that the classes exist.
     */
    public EventObjectBinding(String dataEventClassName, String objectClassName) {
        _dataEventClassName = dataEventClassName;
        _objectClassName = objectClassName;
    }
    
    private String _dataEventClassName;
    private String _objectClassName;
}

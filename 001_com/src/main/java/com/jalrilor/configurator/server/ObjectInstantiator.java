package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.util.Application;

/**
 * Instantiates objects, trying NsConfigurableObject first.
 */
class ObjectInstantiator implements Application.Instantiator {

    /**
     * Instantiates an object with name <var className> with public default constructor.
     *
     * @param className the fully-qualified-name of a class.
     * @return an object of type <var className> if the class is instantiable.
     * @exception ClassNotFoundException, InstantiationException, IllegalAccessException
     *            the class must be instantiable.
     */
    public Object
    newInstance (String className) throws ClassNotFoundException,
                                          IllegalAccessException,
                                          InstantiationException {
        Object instance = null;

        // Try JalriLor way first.
        instance = NsConfigurableObject.newInstance(className);
        // Only a null result from the first attempt triggers the reflection fallback. The declared
        // exceptions may come from either call.
        if (instance == null)
            // Fallback to java reflection.
            instance = Application.defaultNewInstance(className);

        return instance;
    }
}

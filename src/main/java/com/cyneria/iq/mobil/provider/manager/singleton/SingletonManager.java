package com.cyneria.iq.mobil.provider.manager.singleton;

import com.google.gson.internal.Primitives;

import java.util.HashMap;

/**
 * Class: SingletonManager
 *
 * SingletonManager is a global object that can store any type of object.
 * Can have same type multiple times but not same key.
 * Useful when you want to share object between many components.
 *
 */
public final class SingletonManager {

    // Instance
    private static SingletonManager singletonManager;
    // Storage map
    private final HashMap<String, Object> objectMap;

    /**
     * Get instance of SingletonManager
     *
     * @return SingletonManager
     */
    public static synchronized SingletonManager getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (singletonManager == null) {
            singletonManager = new SingletonManager();
        }
        return singletonManager;
    }

    /**
     * Private constructor
     */
    private SingletonManager() {
        objectMap = new HashMap<>();
    }

    /**
     * Put an object with any type
     *
     * @param singletonKey Unique key
     * @param object Any object type
     * @param <T> Object type
     */
    public <T> void putObject(SingletonKey singletonKey, T object) {
        // A later put with the same key replaces the earlier object. A null object is stored, and
        // reads back as null.
        objectMap.put(singletonKey.name(), object);
    }

    /**
     * Get object with any type
     *
     * @param key Unique key
     * @param type Class object of given type (Casting)
     * @param <T> Object type
     * @return Return saved object with same name and type
     */
    public <T> T getObject(SingletonKey key, Class<T> type) {
        Object object = objectMap.get(key.name());
        // Primitives.wrap lets a primitive class such as int.class cast a stored Integer. A
        // missing key yields null, and a stored object of another type throws ClassCastException.
        return Primitives.wrap(type).cast(object);
    }

}

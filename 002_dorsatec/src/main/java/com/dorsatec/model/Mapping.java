/*
 * Keeps one process-wide Mapper per class, built on first use and reused afterwards. The
 * system-property overrides a Mapper reads are therefore fixed at that first use. The static
 * helpers expose a class's node, id index name, load and save through that cache.
 */
package com.dorsatec.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mapping {
    private static final Logger log = LoggerFactory.getLogger(Mapping.class);
    /**
     * Cache shared by all callers; entries are never removed.
     */
    private static Map<Class, Mapper> mappers = new ConcurrentHashMap<>();

    public static <T> T load(T instance, Map<String, String> fields) {
        return (T) ((Mapper) mapper(instance.getClass())).load(instance, fields);
    }

    /**
     * Builds the Mapper only when none is cached yet, then stores it for later calls.
     */
    public static <T> Mapper<T> mapper(Class<T> clz) {
        Mapper<T> mapper = mappers.get(clz);
        if (mapper == null) {
            mapper = new Mapper(clz);
            mappers.put(clz, mapper);
        }
        return mapper;
    }

    public static String getTable(Class clz) {
        // Returns the node, which a "<table>.node" property may have overridden, not the raw table
        // name.
        return mapper(clz).node;
    }

    public static String getId(Class clz) {
        return mapper(clz).idIndex;
    }

    /**
     * Keys the cache by the instance's runtime class, so a subclass gets its own Mapper.
     */
    public static Map<String, String> save(Object instance) {
        Class clz = instance.getClass();
        Mapper mapper = mappers.get(clz);
        if (mapper == null) {
            mapper = new Mapper(clz);
            mappers.put(clz, mapper);
        }
        return mapper.save(instance);
    }
}

/*
 * Keeps named entities whose instances are resolved lazily, and records their ids in a JSON file
 * so a later run can find the same records again. load replaces the saved name-to-id map with the
 * file's contents. add registers an Entity and resolves it at once, so load must come before add
 * for saved ids to be used; otherwise every entity is created fresh from its supplier. save writes
 * each resolved instance's getId() under its name, which requires every instance to implement
 * Identifiable, or the cast throws ClassCastException.
 */
package com.dorsatec.remote;

import com.dorsatec.model.PaperTrailModel;
import com.dorsatec.utils.ANSI;
import com.dorsatec.utils.Identifiable;
import com.dorsatec.utils.Is;
import com.dorsatec.utils.JSON;
import com.dorsatec.utils.io.IO;
import com.dorsatec.utils.reflection.Reflection;

import groovy.lang.Closure;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelSet {

    private static final Logger log = LoggerFactory.getLogger(ModelSet.class);

    /**
     * Relative path, so it resolves against the process working directory.
     */
    private File file = new File("test.json");
    /**
     * Keyed by name, so adding an existing name replaces its Entity and drops any instance that
     * Entity had kept.
     */
    private Map<String, Entity> entities = new HashMap<>();

    /**
     * Shared with every Entity through the inner class. Entries for names that are not re-added
     * survive a save unchanged.
     */
    private JSON saved = new JSON();

    public ModelSet load() {
        // A missing file yields an empty map, so each later get takes the create branch.
        saved =  file.exists() ? new JSON(IO.read(file)) : new JSON();
        return this;
    }


    public ModelSet save() {
        System.out.println(entities);
        entities.entrySet().forEach(e -> {
            // get returns the kept instance; if none was kept, for example because the supplier
            // returned null, the lookup or supplier runs again here.
            Identifiable instance = (Identifiable)e.getValue().get();
            if(instance != null) {
                saved.put(e.getKey(), instance.getId());
            }
        });

        IO.write(saved.toString(), file);
        return this;
    }

    public ModelSet delete() {
        return this;
    }


    /**
     * The Supplier is raw and the cast to T is unchecked. clazz chooses the lookup strategy but is
     * never checked against the object returned.
     */
    public <T> T add(Class<T> clazz, String name, Supplier fn) {
        entities.put(name, new Entity(clazz, name, fn));
        return (T)entities.get(name).get();
    }

    public <T> T add(Class<T> clazz, String name, Closure fn) {
        // Adapts a Groovy closure to the Supplier path; it is called with no arguments.
        return add(clazz, name, () -> fn.call());
    }

    private class Entity {

        public String name;
        public Class clz;
        public Supplier fn;
        public Object instance;

        public Entity(Class clz, String name, Supplier fn) {
            this.fn = fn;
            this.name = name;
            this.clz =clz;
        }

        /**
         * Lookup order: the kept instance, else create when no id is saved, else find a
         * PaperTrailModel by id, else call a static find(id); if either lookup misses, a new
         * instance comes from the supplier. A created or found instance is kept.
         */
        public Object get() {
            if (instance != null) {
                return instance;
            }
            // The saved value is cast to String, so a non-string id in the file throws
            // ClassCastException.
            String id = (String) saved.get(name);
            if(instance == null && Is.empty(id)) {
                //no saved id: create a new instance
                log.warn(ANSI.green("Creating new {}"), name);
                instance = fn.get();
                return instance;
            }else if(PaperTrailModel.class.isAssignableFrom(clz)) {
                instance = PaperTrailModel.findById(clz, id);
                if(instance == null ) {
                    log.warn(ANSI.cyan("Could not find {} using {}"), clz.getName(), id);
                }else {
                    log.debug(ANSI.green("Found {} using {}"), clz.getName(), id);
                    return instance;
                }
            }else if(!Is.empty(id)) {
                instance = Reflection.getClazz(clz).getMethod("find").invoke(null, id);
                if (instance == null) {
                    log.warn(ANSI.cyan("Could not find {} using .find method with {}"), clz.getName(), id);
                } else {
                    log.debug(ANSI.green("Found {} using find method with {}"), clz.getName(), id);
                    return instance;
                }
            }
            // Reached after a failed lookup: the supplier makes a new instance.
            instance = fn.get();
            return instance;
        }
    }
}

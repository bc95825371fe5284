/*
 * Adds, removes and lists group entries; mutators return Groups for chaining.
 */
package com.dorsatec.party;

import java.util.List;

public interface Groups {

    Groups add(Object object);

    Groups addAll(String path);

    Groups remove(Object object);

    List<String> getAll();
}

/*
 * Declares the persistence contract for a model: insert, update, delete, and loading from a
 * DocumentModel.
 */
package com.dorsatec.model;

import com.dorsatec.DocumentModel;

public interface Model {
    public Model insert();

    public Model update();

    public void delete();

    public void loadFrom(DocumentModel model);

}

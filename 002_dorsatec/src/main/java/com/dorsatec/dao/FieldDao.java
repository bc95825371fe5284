/*
 * Declares persistence operations for metadata model fields. It narrows the generic DAO's remove
 * and create to return the field, and adds cloning a node's model under a name and removing an
 * index by field name.
 */
package com.dorsatec.dao;

import com.dorsatec.data.node.MetaModel;
import com.dorsatec.data.node.MetaModelField;
import com.dorsatec.data.node.Node;
import com.dorsatec.kernel.db.dao.DAO;

public interface FieldDao extends DAO<MetaModelField>{


    @Override
    public MetaModelField remove(MetaModelField item);


    @Override
    public MetaModelField create(MetaModelField metaModelField);


    MetaModel clone(Node node, String cloneName) ;

    void removeIndex(Node node, String field);
}

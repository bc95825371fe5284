/*
 * Declares node persistence beyond the generic DAO. It covers a node's index fields, addressed
 * either by field object or by field name, and links from a node. Links can be validated into a
 * list of errors. Nodes can also be mirrored onto another node, or moved under a new parent.
 */
package com.dorsatec.dao;

import com.dorsatec.data.node.MetaModelField;
import com.dorsatec.data.node.Node;
import com.dorsatec.data.node.NodeLink;
import com.dorsatec.kernel.db.dao.DAO;
import com.dorsatec.kernel.db.dao.ValidationError;

import java.util.List;

public interface NodeDao extends DAO<Node> {


    void addIndex(Node node, MetaModelField field);

    /**
     * Finds and adds as  indexing field
     */
    void addIndex(Node node, String field);


    void updateIndex(Node node, MetaModelField field);

    void removeIndex(Node node, MetaModelField field);


    Node mirrorNode(Node source, Node toNode);

    void removeIndex(Node node, String field);

    MetaModelField getIndex(Node node, String field);

    void addLink(Node fromNode, NodeLink link);

    void updateLink(Node fromNode, NodeLink link);

    void removeLink(Node fromNode, NodeLink link);

    /**
     * Problems come back as a list of validation errors, so the caller inspects the list to learn
     * whether the link is acceptable.
     */
    List<ValidationError> validateLink(NodeLink link);

    @Override
    Node create(Node node);

    Node move(Node node, Node newParent);
}

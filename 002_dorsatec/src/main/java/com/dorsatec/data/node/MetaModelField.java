package com.dorsatec.data.node;

/**
 * One index field of a node's model.
 */
public class MetaModelField {
}

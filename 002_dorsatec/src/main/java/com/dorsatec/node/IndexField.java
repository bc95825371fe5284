package com.dorsatec.node;

/**
 * An index field of a node.
 */
public class IndexField {
}

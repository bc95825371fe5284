package com.dorsatec.data.node;

/**
 * The index model of a node.
 */
public class MetaModel {
}

package com.dorsatec.data.node;

/**
 * A link between two nodes.
 */
public class NodeLink {
}

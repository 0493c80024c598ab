package com.melririx.audio.core.graph.node.impl;

import com.melririx.audio.core.graph.node.Node;

/**
 * Implements Node and adds no state or behaviour of its own.
 */
public class NodeImpl implements Node {
}

package com.melririx.audio.core.graph.node.impl;

import com.melririx.audio.core.graph.node.Node2;

/**
 * Implements Node2 and adds no state or behaviour of its own.
 */
public class NodeImpl implements Node2 {
}

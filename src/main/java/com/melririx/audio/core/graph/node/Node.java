/*
 * Empty interface with no methods, implemented by NodeImpl.
 */
package com.melririx.audio.core.graph.node;

public interface Node {
}

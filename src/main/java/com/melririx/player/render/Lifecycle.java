/*
 * A component that is started with a single start call.
 */
package com.melririx.player.render;

public interface Lifecycle {
    void start();
}

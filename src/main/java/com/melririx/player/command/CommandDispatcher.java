/*
 * Takes a Runnable to be run later, for example on CommandProcessor's thread.
 */
package com.melririx.player.command;

public interface CommandDispatcher {
    void dispatch( Runnable cmd );
}
